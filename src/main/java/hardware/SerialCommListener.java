package hardware;

import java.util.EventListener;

/**
 * Callbacks for serial-port events; dataReceived is invoked from a separate notifier thread, not
 * the port's event thread, so implementations must handle concurrency themselves.
 */
public interface SerialCommListener extends EventListener
{
		/* Receive data. */
	public void dataReceived(byte[] data);

		/* Output buffer is empty. */
	public void bufferEmpty();

		/* Output on flow control pin is empty.*/
	public void flowCtrlOutputEmpty();

		/* Flow control pin CTS. */
	public void flowCtrlCTS();

		/* Flow control pin DSR. */
	public void flowCtrlDSR();

		/* Ring indicator. */
	public void flowCtrlRingIndicator();

		/* Carrier detect. */
	public void flowCtrlCarrierDetect();

		/* Overrun error. */
	public void flowCtrlOverrunError();

		/* Parity error. */
	public void flowCtrlParityError();

		/* Framing error. */
	public void flowCtrlFramingError();

		/* Break interrupt. */
	public void flowCtrlBreakInterrupt();
}
