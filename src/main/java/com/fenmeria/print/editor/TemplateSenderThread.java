/*
 * Sends a Template to a device, one frame per shape, over an already connected socket or a serial
 * port that run opens, and waits for an acknowledgement after each frame. run builds each shape's
 * frame from its type, text or field, font, position, size, alignment and color, writes it and
 * calls readData. readData watches the input for the ACK or error reply, or for 3 seconds of
 * silence. A page-break frame follows each page's shapes and an end frame follows all pages, and
 * all of them share one running item number. Results go straight to SendDialog.done, called from
 * this thread.
 */
package com.fenmeria.print.editor;

import com.fenmeria.print.Config;
import com.fenmeria.print.Template;
import com.fenmeria.print.TemplatePage;
import com.fenmeria.print.UCBand;
import com.fenmeria.print.UCBarcode;
import com.fenmeria.print.UCShape;
import com.fenmeria.print.UCText;
import com.ucod.lang.LocaleUtil;
import com.ucod.util.StringTools;

import com.fazecast.jSerialComm.SerialPort;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

class TemplateSenderThread extends Thread {

  /**
   * Serial port, used when useTCP is false; run opens it.
   */
  final SerialPort port;
  /**
   * Already connected socket, used when useTCP is true.
   */
  final Socket socket;
  private final boolean useTCP;
  /**
   * Streams chosen in run; readData reads replies from in and run writes frames to out.
   */
  private InputStream in;
  private OutputStream out;
  private final Template template;
  /**
   * Loop flag of readData; it is reset at the start of each call.
   */
  private volatile boolean stop;
  private final SendDialog sendDialog;
  private final int id;
  /**
   * Result codes returned by readData.
   */
  private static final int ACK = 0;
  private static final int TIMEOUT = -1;
  private static final int ERROR = 1;
  private final int address;
  /**
   * Fixed frames built at the start of run: the ACK and error replies that readData looks for, and
   * the page-break and end frames.
   */
  private byte[] packetACK, packetE, packetFF, packetEnd;

  TemplateSenderThread(final SerialPort port,
          final Template template,
          final int templateID,
          final int address,
          final SendDialog dialog,
          final Socket socket,
          final boolean useTCP) {
    super();
    this.port = port;
    this.socket = socket;
    this.useTCP = useTCP;
    this.template = template;
    this.sendDialog = dialog;
    this.id = templateID;
    this.stop = false;
    this.address = address;
  }

  @Override
  public void run() {
    int res;
    int shapeWidth;
    byte data[];

    // The serial port is opened here; SendDialog.done closes it, and the socket comes connected.
    try {
      if (this.useTCP) {
        this.in = this.socket.getInputStream();
        this.out = this.socket.getOutputStream();
      } else if (this.port.openPort()) {
        this.in = this.port.getInputStream();
        this.out = this.port.getOutputStream();
      } else {
        // Reports the failed open with the system port name and ends without sending anything.
        this.sendDialog.done(true, LocaleUtil.getMessage("ERROR_ESCRITURA_PUERTO").concat(": ").concat(this.port.getSystemPortName()));
        return;
      }
    } catch (IOException ex) {
      this.sendDialog.done(true, LocaleUtil.getMessage("ERROR_ESCRITURA_PUERTO").concat(": ").concat(ex.getLocalizedMessage()));
      return;
    }

    this.packetACK = new byte[6];
    this.packetACK[0] = (byte) (0xff & this.address);
    this.packetACK[1] = (byte) 'W';
    this.packetACK[2] = (byte) 'A';
    this.packetACK[3] = (byte) 'C';
    this.packetACK[4] = (byte) 'K';
    // ACK is the address, 'W', 'A', 'C', 'K' and the XOR of those five bytes.
    this.packetACK[5] = calcXOR(this.packetACK, 5);

    // The error reply has no checksum byte; readData matches these three bytes wherever they
    // appear in the input.
    this.packetE = new byte[3];
    this.packetE[0] = (byte) (0xff & this.address);
    this.packetE[1] = (byte) 'W';
    this.packetE[2] = (byte) 'E';

    // The page-break and end packets are 28-byte fixed frames, with type at [7], all numeric
    // fields '0', align 'L', color 'B' and the checksum of bytes 0..26 in [27]. Bytes 2..5 are
    // filled per send with the id and item number.
    this.packetFF = new byte[28];
    this.packetFF[0] = (byte) (0xff & this.address);
    this.packetFF[1] = (byte) 'W';
    this.packetFF[2] = (byte) '0';
    this.packetFF[3] = (byte) '0';
    this.packetFF[4] = (byte) '0';
    this.packetFF[5] = (byte) '0';
    this.packetFF[6] = (byte) 'A';
    this.packetFF[7] = (byte) '7';
    this.packetFF[8] = (byte) '0';
    this.packetFF[9] = (byte) '0';
    this.packetFF[10] = (byte) '0';
    this.packetFF[11] = (byte) '0';
    this.packetFF[12] = (byte) '0';
    this.packetFF[13] = (byte) '0';
    this.packetFF[14] = (byte) '0';
    this.packetFF[15] = (byte) '0';
    this.packetFF[16] = (byte) '0';
    this.packetFF[17] = (byte) '0';
    this.packetFF[18] = (byte) '0';
    this.packetFF[19] = (byte) '0';
    this.packetFF[20] = (byte) '0';
    this.packetFF[21] = (byte) '0';
    this.packetFF[22] = (byte) '0';
    this.packetFF[23] = (byte) '0';
    this.packetFF[24] = (byte) '0';
    this.packetFF[25] = (byte) 'L';
    this.packetFF[26] = (byte) 'B';
    this.packetFF[27] = 0;

    // Same layout as packetFF, but with type '0', which the reader treats as the end of the
    // template.
    this.packetEnd = new byte[28];
    this.packetEnd[0] = (byte) (0xff & this.address);
    this.packetEnd[1] = (byte) 'W';
    this.packetEnd[2] = (byte) '0';
    this.packetEnd[3] = (byte) '0';
    this.packetEnd[4] = (byte) '0';
    this.packetEnd[5] = (byte) '0';
    this.packetEnd[6] = (byte) 'A';
    this.packetEnd[7] = (byte) '0';
    this.packetEnd[8] = (byte) '0';
    this.packetEnd[9] = (byte) '0';
    this.packetEnd[10] = (byte) '0';
    this.packetEnd[11] = (byte) '0';
    this.packetEnd[12] = (byte) '0';
    this.packetEnd[13] = (byte) '0';
    this.packetEnd[14] = (byte) '0';
    this.packetEnd[15] = (byte) '0';
    this.packetEnd[16] = (byte) '0';
    this.packetEnd[17] = (byte) '0';
    this.packetEnd[18] = (byte) '0';
    this.packetEnd[19] = (byte) '0';
    this.packetEnd[20] = (byte) '0';
    this.packetEnd[21] = (byte) '0';
    this.packetEnd[22] = (byte) '0';
    this.packetEnd[23] = (byte) '0';
    this.packetEnd[24] = (byte) '0';
    this.packetEnd[25] = (byte) 'L';
    this.packetEnd[26] = (byte) 'B';
    this.packetEnd[27] = 0;

    // Shared by shape, page-break and end frames, so the numbers run on across pages. Example:
    // pages with 2 and 1 shapes use 0 and 1 for the shapes, 2 for the break, 3 for the next shape,
    // 4 for its break and 5 for the end.
    int itemCount = 0;
    ByteArrayOutputStream outBuf = new ByteArrayOutputStream();
    // envía los objetos de cada página seguidos de un packet FF
    for (TemplatePage page : this.template.getPageList()) {
      UCBand header = page.getHeader();

      for (UCShape shape : header.getShapeList()) {
        try {
          // data holds the text or field-id bytes; it stays null for shapes other than text.
          data = null;
          // envía packet N
          outBuf.reset();
          // dirección
          outBuf.write((byte) (0xff & this.address));
          // W
          outBuf.write('W');
          // ID de plantilla
          outBuf.write(StringTools.fillWithZero(this.id, 2).getBytes());
          // cada item tiene un número secuencial, comenzando desde 0
          outBuf.write(StringTools.fillWithZero(itemCount++, 2).getBytes());
          // marcador 'A'
          outBuf.write("A".getBytes());

          // máximo de objetos
          if (itemCount > 38) {
            this.sendDialog.done(true, LocaleUtil.getMessage("DEMASIADOS_OBJETOS"));
            return;
          }

          // For barcodes the width field carries a module code instead: 2 when the module is wider
          // than one dot, otherwise 1.
          shapeWidth = shape.getWidth();
          // The type digit is chosen by the shape's name string and must match the reader's type
          // digits.
          switch (shape.getName()) {
            case "UCText":
              outBuf.write("1".getBytes());
              break;
            case "UCNutInfoTable":
              outBuf.write("2".getBytes());
              break;
            case "UCBarcode":
              outBuf.write("3".getBytes());
              UCBarcode bc = (UCBarcode) shape;
              if (bc.getModuleWidth() > UCBarcode.dotSizeMM) {
                shapeWidth = 2;
              } else {
                shapeWidth = 1;
              }
              break;
            case "UCRect":
              outBuf.write("4".getBytes());
              break;
            case "UCLine":
              outBuf.write("5".getBytes());
              break;
            case "UCImage":
              outBuf.write("6".getBytes());
              break;
            default:
              break;
          }
          if (shape instanceof UCText) {
            UCText textObj = (UCText) shape;
            // A field other than the first one in the editor's list is sent as its id alone; a
            // null field or the first field sends the text instead.
            if (textObj.getField() != null && !TemplateEditor.getFields().get(0).equals(textObj.getField())) {
              // SOLO EL FIELD
              outBuf.write("1".getBytes());
              data = new byte[1];
              try {
                // Only the low 8 bits of the id fit in the single data byte.
                data[0] = (byte) (0xff & textObj.getField().getId());
              } catch (Exception ex) {
                this.sendDialog.done(true, LocaleUtil.getMessage("ERROR_PACKET").concat(" ").concat(ex.getLocalizedMessage()));
                return;
              }
            } else {
              // FIELD Y TEXTO FIJO
              outBuf.write("2".getBytes());
              data = textObj.getText().getBytes();
            }
          } else {
            // Non-text shapes send flag '0' and carry no data.
            outBuf.write("0".getBytes());
          }
          // font
          if (shape instanceof UCText) {
            UCText uct = (UCText) shape;
            // Font width first and then height, as String.valueOf writes them; the reader takes
            // one digit for each.
            outBuf.write(String.valueOf(uct.getFontWidth()).getBytes());
            outBuf.write(String.valueOf(uct.getFontHeight()).getBytes());
          } else {
            // font id
            outBuf.write("00".getBytes());
          }
          // x, y
          outBuf.write(StringTools.fillWithZero(shape.getX(), 4).getBytes());
          outBuf.write(StringTools.fillWithZero(shape.getY(), 4).getBytes());
          // w, h
          outBuf.write(StringTools.fillWithZero(shapeWidth, 3).getBytes());
          outBuf.write(StringTools.fillWithZero(shape.getHeight(), 3).getBytes());

          // alineación: sólo los textos la indican, el resto va centrado
          if (shape instanceof UCText) {
            switch (((UCText) shape).getAlignment()) {
              case Config.TEXT_AL_LEFT:
                outBuf.write(String.valueOf(Config.TEXT_AL_LEFT_CHAR).getBytes());
                break;
              case Config.TEXT_AL_RIGHT:
                outBuf.write(String.valueOf(Config.TEXT_AL_RIGHT_CHAR).getBytes());
                break;
              case Config.TEXT_AL_CENTER:
                outBuf.write(String.valueOf(Config.TEXT_AL_CENTER_CHAR).getBytes());
                break;
              default:
                break;
            }
          } else {
            outBuf.write(String.valueOf(Config.TEXT_AL_CENTER_CHAR).getBytes());
          }
          // color
          if (Config.BLACK.equals(shape.getColor())) {
            outBuf.write(String.valueOf(Config.CBLACK).getBytes());
          } else if (Config.GRAY.equals(shape.getColor())) {
            outBuf.write(String.valueOf(Config.CGRAY).getBytes());
          } else {
            outBuf.write(String.valueOf(Config.CWHITE).getBytes());
          }
          if (data != null) {
            outBuf.write(data);
          }
          // termina con 0
          outBuf.write(0);
          // calcula y escribe el checksum
          outBuf.write(calcXOR(outBuf.toByteArray()));
          // enviar el ítem al puerto
          this.out.write(outBuf.toByteArray());

          // lee la respuesta
          try {
            // Each frame must be acknowledged before the next one is written.
            res = readData();
          } catch (IOException ex) {
            this.sendDialog.done(true, LocaleUtil.getMessage("ERROR_LECTURA").concat(" ").concat(ex.getLocalizedMessage()));
            return;
          }
          if (res == TIMEOUT) {
            this.sendDialog.done(true, LocaleUtil.getMessage("ERROR_TRANSMISION"));
            return;
          } else if (res == ERROR) {
            this.sendDialog.done(true, LocaleUtil.getMessage("ERROR_EN_BALANZA"));
            return;
          }

        } catch (IOException ex) {
          this.sendDialog.done(true, LocaleUtil.getMessage("ERROR_ESCRITURA_PUERTO").concat(": ").concat(ex.getLocalizedMessage()));
          Logger.getLogger(TemplateSenderThread.class.getName()).log(Level.SEVERE, null, ex);
          return;
        }
      }

      // envía packet FF
      data = StringTools.fillWithZero(this.id, 2).getBytes();
      this.packetFF[2] = data[0];
      this.packetFF[3] = data[1];
      // cada item tiene un número secuencial, comenzando desde 0
      data = StringTools.fillWithZero(itemCount++, 2).getBytes();
      this.packetFF[4] = data[0];
      this.packetFF[5] = data[1];
      // calcula y escribe el checksum
      this.packetFF[27] = calcXOR(this.packetFF, 27);
      try {
        this.out.write(this.packetFF);
        try {
          res = readData();
        } catch (IOException ex) {
          this.sendDialog.done(true, "Error de lectura. ".concat(ex.getLocalizedMessage()));
          return;
        }
        if (res == TIMEOUT) {
          this.sendDialog.done(true, LocaleUtil.getMessage("ERROR_TRANSMISION"));
          return;
        } else if (res == ERROR) {
          this.sendDialog.done(true, LocaleUtil.getMessage("ERROR_LECTURA"));
          return;
        }
      } catch (IOException ex) {
        this.sendDialog.done(true, LocaleUtil.getMessage("ERROR_LECTURA").concat(": ").concat(ex.getLocalizedMessage()));
        Logger.getLogger(TemplateSenderThread.class.getName()).log(Level.SEVERE, null, ex);
        return;
      }
    }

    // envía packet de fin
    data = StringTools.fillWithZero(this.id, 2).getBytes();
    this.packetEnd[2] = data[0];
    this.packetEnd[3] = data[1];
    // cada item tiene un número secuencial, comenzando desde 0
    data = StringTools.fillWithZero(itemCount++, 2).getBytes();
    this.packetEnd[4] = data[0];
    this.packetEnd[5] = data[1];
    // calcula y escribe el checksum
    this.packetEnd[27] = calcXOR(this.packetEnd, 27);
    try {
      this.out.write(this.packetEnd);
      try {
        res = readData();
      } catch (IOException ex) {
        this.sendDialog.done(true, LocaleUtil.getMessage("ERROR_LECTURA").concat(" ").concat(ex.getLocalizedMessage()));
        return;
      }
      if (res == TIMEOUT) {
        this.sendDialog.done(true, LocaleUtil.getMessage("ERROR_TRANSMISION"));
        return;
      } else if (res == ERROR) {
        this.sendDialog.done(true, LocaleUtil.getMessage("ERROR_EN_BALANZA"));
        return;
      }
    } catch (IOException ex) {
      this.sendDialog.done(true, LocaleUtil.getMessage("ERROR_ESCRITURA_PUERTO").concat(": ").concat(ex.getLocalizedMessage()));
      Logger.getLogger(TemplateSenderThread.class.getName()).log(Level.SEVERE, null, ex);
      return;
    }
    // Reached only after every shape, page-break and end frame has been acknowledged.
    this.sendDialog.done(false, "");
  }

  /**
   * Collects incoming bytes as a hex string and searches it for the hex of the ACK and error
   * frames, so matching works on raw byte values. Returns ACK or ERROR as soon as one appears.
   * Returns TIMEOUT after 3000 ms without a new byte, or at once if in is null.
   */
  private int readData() throws IOException {
    // Reset so each call waits afresh, even if an earlier call set the flag to end its loop.
    this.stop = false;
    String buffer = "";
    Calendar cal = Calendar.getInstance();
    long oldTime = cal.getTimeInMillis();
    long newTime;
    while (this.in != null
            && !this.stop) {
      // Only what has arrived is read, so silence reads as -1.
      int c = this.in.available() > 0 ? this.in.read() : -1;
      if (c != -1) {
        cal = Calendar.getInstance();
        oldTime = cal.getTimeInMillis();
        buffer = buffer.concat(StringTools.byteToHex((byte) c));
      }
      int idx = buffer.indexOf(StringTools.bytesToHex(this.packetACK));
      if (idx != -1) {
        this.stop = true;
        return ACK;
      }
      idx = buffer.indexOf(StringTools.bytesToHex(this.packetE));
      if (idx != -1) {
        System.out.println("<-- ERROR ".concat(buffer));
        return ERROR;
      }
      cal = Calendar.getInstance();
      newTime = cal.getTimeInMillis();
      if (3000 < (newTime - oldTime)) {
        this.stop = true;
      }
    }
    return TIMEOUT;
  }

  private byte calcXOR(final byte[] data) {
    return calcXOR(data, data.length);
  }

  /**
   * XOR of the first len bytes, capped at the array length; arrays shorter than 2 bytes give 0.
   * Example: with len 27 the checksum of a page-break frame covers bytes 0..26 and leaves [27]
   * out.
   */
  private byte calcXOR(final byte[] data, final int len) {
    if (data.length < 2) {
      return 0;
    }
    final int size = (len < data.length) ? len : data.length;
    int res = data[0];
    for (int i = 1; i < size; i++) {
      res ^= data[i];
    }
    return (byte) (0xff & res);
  }

}
