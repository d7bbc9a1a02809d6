package hardware;

import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utilidad para comunicarse con un puerto USB
 *
 */
public class SerialComm implements SerialPortEventListener {
	
	private static final String PORT_NAME = "/dev/ttyUSB0";
	
	/** Tiempo de espera al abrir el puerto, en milisegundos. */
	private final int PORT_TIMEOUT = 2000;

	private static final int BUFFER_SIZE = 100000;
	
	//
	// Objects
	//
	private SerialPort serialPort;
	private InputStream inputStream;
	private OutputStream outputStream;

	// Auxiliary
	protected final List<Byte> receivedBytes = new ArrayList<Byte>();
	
	// Listener
	private List<SerialCommListener> commListeners;

	
	/////////////////////////////////////////////
	///////////////// METODOS ///////////////////
	/////////////////////////////////////////////
	/**
	 * 
	 * @param baudrate 		Velocidad de transmisión de bits sobre la conexión. p.ej. 57600,9600.
	 * @param databits   	databits:Número de bits de datos. Aquí se indica como una constante de JAVA. p.ej. SerialPort.DATABITS_8
	 * @param stopbits   	stopbits:Número de bits de parada. Aquí se indica como usa constante de JAVA. p.ej. SerialPort.STOPBITS_1
     * @param parity     	parity:	Tipo de paridad. Aquí se indica como una constante de JAVA. p.ej. SerialPort.PARITY_NONE
     * @param flowctrl  	flowctrl:Tipo de control de flujo Aquí se indica como una constate de JAVA. p.ej.: SerialPort.FLOWCONTROL_RTSCTS_OUT
     * @throws IOException 
     */
	public SerialComm(CommPortIdentifier portId, String portName, int baudrate, int databits, int stopbits, int parity, int flowctrl) throws IOException{
		// A default name is filled in only when a portId was passed; with both null the search
		// looks for a null name and ends in the not-found exception.
		if (portName == null && portId != null){
			portName = PORT_NAME;
		}
		Enumeration<?> portList;
		boolean isPortFound = false;
		portList = CommPortIdentifier.getPortIdentifiers();

		
		// The loop reuses portId, so the argument passed in is replaced by each enumerated
		// identifier and matching is done by name only.
		while(portList.hasMoreElements()){
			portId = (CommPortIdentifier) portList.nextElement();
			if(portId.getPortType() == CommPortIdentifier.PORT_SERIAL){
				Logger.getLogger(SerialComm.class.getName()).log(Level.INFO, portId.getName());
				if(portId.getName().equals(portName)){
					Logger.getLogger(SerialComm.class.getName()).log(Level.INFO, "Puerto encontrado{0}", portName);
					isPortFound = true;
					break;
				}
			}
		}
		// On a miss portId holds the last enumerated identifier, so isPortFound is what decides
		// success.
		if(isPortFound && portId!=null){
			try {
				Logger.getLogger(SerialComm.class.getName()).log(Level.INFO, "Abriendo el puerto...");
				// Blocks up to PORT_TIMEOUT (2000 ms) if another owner holds the port, then fails
				// with PortInUseException.
				serialPort = (SerialPort) portId.open("USBCommunicator", PORT_TIMEOUT);
				Logger.getLogger(SerialComm.class.getName()).log(Level.INFO, "Apertura de puerto USB realizada");

				inputStream = serialPort.getInputStream();
				outputStream = serialPort.getOutputStream();
				// Waits one second after opening before applying the line parameters.
				Thread.sleep(1000);
				//Configuración del puerto
				serialPort.setSerialPortParams(baudrate, databits, stopbits, parity);
				serialPort.setFlowControlMode(flowctrl);

				Logger.getLogger(SerialComm.class.getName()).log(Level.INFO, "Puerto configurado correctamente");

				// Only one listener per port is accepted; a second registration throws
				// TooManyListenersException.
				serialPort.addEventListener(this);
				serialPort.notifyOnDataAvailable(true);			
				
			}catch (PortInUseException | IOException | TooManyListenersException | InterruptedException | UnsupportedCommOperationException ex){
				Logger.getLogger(SerialComm.class.getName()).log(Level.SEVERE, "Error en la configuración del puerto", ex);
				// A port opened before the failure is closed, so a later open does not find it in use.
				if (serialPort != null) serialPort.close();
				// Every open or configuration failure is rethrown as IOException carrying only the
				// message, so the original type and stack are lost to callers.
				throw new IOException(ex.getMessage());
			}
			// The listener list exists only after a successful open; any failure above throws
			// before reaching this.
			commListeners = new ArrayList<>();
		}
		else{
			throw new IOException("Puerto " + portName + " no encontrado.");
		}
	}
		

	/////////////////////////////////////////////
	///////////////// METODOS ///////////////////
	/////////////////////////////////////////////
	/**
	 * Cierra el puerto y sus flujos de entrada y salida.
	 * @return true si se cerró correctamente, false si hubo un error.
	 */
	public boolean closePort(){
		try {
			// Closing stops at the first IOException, so later streams may be left open when this
			// returns false.
			if (serialPort != null) serialPort.close();
			if (inputStream != null) inputStream.close();
			if (outputStream != null) outputStream.close();
			return true;
		} catch (IOException ex) {
			Logger.getLogger(SerialComm.class.getName()).log(Level.SEVERE, "Error al intentar cerrar el puerto", ex);
			return false;
		}
	}

	@Override
	public void serialEvent(SerialPortEvent oEvent) {
		// Data-available events read what has arrived and hand it to the listeners; event types
		// without a case fall to default and are ignored.
		switch (oEvent.getEventType()){
		case SerialPortEvent.DATA_AVAILABLE:
			try {
				byte[] buffer = new byte[BUFFER_SIZE];
				int length = inputStream.read(buffer);
				if (length > 0) notifyOnDataAvailable(Arrays.copyOf(buffer, length));
			} catch (IOException ex) {
				Logger.getLogger(SerialComm.class.getName()).log(Level.SEVERE, "Error al leer el puerto", ex);
			}
			break;
		case SerialPortEvent.BI:
			notifyOnBreakInterrupt();
			break;
		case SerialPortEvent.CD:
			notifyOnCarrierDetect();
			break;
		case SerialPortEvent.CTS:
			notifyOnCTS();
			break;
		case SerialPortEvent.DSR:
			notifyOnDSR();
			break;
		case SerialPortEvent.FE:
			notifyOnFramingError();
			break;
		case SerialPortEvent.OE:
			notifyOnOverrunError();
			break;
		case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
			notifyBufferEmpty();
			break;
		case SerialPortEvent.PE:
			notifyOnParityError();
			break;
		case SerialPortEvent.RI:
			notifyOnRingIndicator();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Escribe en el outputStream de la comunicación serie actual.
	 * @param buffer  
	 * @throws java.io.IOException  
	 */
	synchronized public void write(byte[] buffer) throws IOException{
		outputStream.write(buffer);
		outputStream.flush();
	}
	
	/**
	 * Lee del inputStream de la comunicación serie actual
	 * @return el byte leído, o -1 si se alcanzó el final del flujo.
	 * @throws java.io.IOException  
	 */
	public int read() throws IOException{
		return this.inputStream.read();
	}

	
	/**
	 * Añade un Listener USBListener  
	 * @param listener Escuchador que queremos añadir.
	 */
	public void addUSBCommListener(SerialCommListener listener){
		// Null listeners are ignored; the same listener may be added more than once and is then
		// notified once per entry.
		if(listener != null){
		    commListeners.add(listener);
		}
	}
	
	/**
	 * Borra un Listener USBListener
	 * @param listener Escuchador que queremos eliminar. 
	 */
	public void removeUSBCommListener(SerialCommListener listener){
		if(listener != null){
		    // remove drops only the first matching entry.
		    commListeners.remove(listener);
		}
	}
	

	
	protected void notifyOnDataAvailable(byte[] data) {
		// Listeners are copied to an array so later add or remove calls do not affect this
		// delivery; each call starts a new thread, so successive deliveries may reach listeners
		// out of order.
		NotifyDataAvailThread notifyThread = new NotifyDataAvailThread(commListeners.toArray(new SerialCommListener[0]), data);
		notifyThread.start();
	}

	public void notifyBufferEmpty() {
	}

	public void notifyOnOutputEmpty() {
	}

	public void notifyOnCTS() {
	}

	public void notifyOnDSR() {
	}

	public void notifyOnRingIndicator() {
	}

	public void notifyOnCarrierDetect() {
	}

	public void notifyOnOverrunError() {
	}

	public void notifyOnParityError() {
	}

	public void notifyOnFramingError() {
	}

	public void notifyOnBreakInterrupt() {
	}
	
}
