/*
 * Passes one received byte array to each non-null listener on its own thread, and does nothing if
 * listeners or data are null.
 */
package hardware;

class NotifyDataAvailThread extends Thread {

	private final byte[] data;
	private final SerialCommListener[] listeners;
	
	NotifyDataAvailThread(SerialCommListener[] listeners, byte[] data) {
		super();
		this.data = data;
		this.listeners = listeners;
	}

	@Override
	public void run() {
		if ((listeners != null) && (data != null)) {
			for (SerialCommListener listener : listeners) {
				if (listener != null) {
					// Every listener gets the same array instance, so changes one listener makes
					// are seen by later ones.
					listener.dataReceived(data);
				}
			}
		}
	}
	
}
