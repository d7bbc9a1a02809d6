/*
 * Holds one device's settings: an id, a serial port number, a display name, and an IP address and
 * port, with a flag choosing between serial and TCP. Getters and setters read and write each field
 * without checks, and toString builds a label whose connection part follows that flag.
 */
package com.fenmeria.print.editor;

public class Device{
	int id;
	int port;
	String name;
	
	String Direccion_IP;
	int Puerto_IP;
	boolean bUsar_TCP;
   
        public Device(int id, int port, String name, String strDireccion_IP, int iPuerto_IP, boolean bUsar_TCP )
	{            
		this.id= id;
		this.port= port;
		this.name= name;
                Direccion_IP = strDireccion_IP;
                Puerto_IP = iPuerto_IP;
                this.bUsar_TCP = bUsar_TCP;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getPort() {
		return port;
	}
	
	public String getPortName()
        {
            // Prefixes the number, so port 3 gives "COM3"; nothing checks the range, so 0 yields
            // "COM0".
            return "COM".concat(String.valueOf(getPort()));            
        }
	
	public void setPort(int port) {
		this.port = port;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
        

        public String getDireccion_IP() {
		return Direccion_IP;
	}
	public void setDireccion_IP(String strDireccion_IP) {
		this.Direccion_IP = strDireccion_IP;
	}
        public int getPuerto_IP() {
		return Puerto_IP;
	}
	public void setPuerto_IP(int iPuerto_IP) {
		this.Puerto_IP = iPuerto_IP;
	}
        public boolean getUsar_TCP() {
		return bUsar_TCP;
	}
	public void setUsar_TCP(boolean bUsar_TCP) {
		this.bUsar_TCP = bUsar_TCP;
	}



        @Override
        public String toString() {
          
            String strRetorno = "";
            if (bUsar_TCP)
            {
                strRetorno = String.valueOf(id) + " " + name + " (" + getDireccion_IP() + ")";
            }
            else
            {
                strRetorno = String.valueOf(id) + " " + name + " (" + getPortName() + ")";
            }
            return strRetorno;                   
        }
}
