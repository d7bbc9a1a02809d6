/*
 * Reads a label template back from a device over TCP or a 115200-baud 8N1 serial port, one item
 * per request, and rebuilds it as shapes on the pages of a new Template. run asks for item 0, 1, 2
 * and so on, collects the reply bytes, finds the expected reply header and parses the fixed-offset
 * fields after it into a shape, which goes into the header band of the current page. A page-break
 * item starts a new page, and an end item drops pages that got no shapes and finishes the read.
 * Results are passed through done to the ReadDialog on the AWT event thread. The port or socket is
 * closed when run ends, and getTemplate hands the rebuilt template to the caller.
 */
package com.fenmeria.print.editor;

import com.fenmeria.print.BarcodeType;
import com.fenmeria.print.Config;
import com.fenmeria.print.Field;
import com.fenmeria.print.Template;
import com.fenmeria.print.TemplatePage;
import com.fenmeria.print.UCBarcode;
import com.fenmeria.print.UCImage;
import com.fenmeria.print.UCLine;
import com.fenmeria.print.UCNutInfoTable;
import com.fenmeria.print.UCRect;
import com.fenmeria.print.UCShape;
import com.fenmeria.print.UCText;
import com.ucod.lang.LocaleUtil;
import com.ucod.util.NumbersTools;
import com.ucod.util.StringTools;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortInvalidPortException;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

class TemplateReaderThread extends Thread {

  /**
   * Serial port name, used only when useTCP is false; it is also the IOException message when the
   * port cannot be found or opened.
   */
  private final String port;
  /**
   * Filled in place by run; the reference is set only in the constructor.
   */
  private volatile Template template;
  /**
   * Ends the request loop; run sets it when the end item arrives or the line stays silent too
   * long.
   */
  private volatile boolean stop;
  private final ReadDialog readDialog;
  /**
   * Template number, sent as two zero-padded digits in every request.
   */
  private final int id;
  /**
   * Device address; only its low 8 bits go on the wire, as the first byte of each frame.
   */
  private final int address;
  private final String ipAddress;
  private final int ipPort;
  private final boolean useTCP;

  TemplateReaderThread(final String port,
          final int templateID,
          final int address,
          final ReadDialog dialog,
          final String ipAddress,
          final int ipPort,
          final boolean useTCP) {
    super();
    this.port = port;
    this.ipAddress = ipAddress;
    this.ipPort = ipPort;
    this.useTCP = useTCP;
    // Starts with one page so that pageIdx 0 is valid for items that arrive before any page-break
    // item.
    this.template = new Template();
    this.template.addPage(new TemplatePage(this.template));
    this.readDialog = dialog;
    this.id = templateID;
    this.stop = false;
    this.address = address;
  }

  /**
   * Returns the template being filled by run; it holds the whole read only after done has reported
   * success.
   */
  public Template getTemplate() {
    return this.template;
  }

  @Override
  public void run() {
    UCShape shape;
    SerialPort comm = null;
    Socket socket = null;
    InputStream in;
    OutputStream out;
    // packetE is the device's error reply for reads: the address byte, 'R', 'E'.
    byte data[], packetE[] = new byte[3];
    String buffer;
    ByteArrayOutputStream outBuf, inBuf;
    int idx, itemCount;
    Calendar cal;
    // Index of the page that receives parsed shapes; each page-break item moves it to the newest
    // page.
    int pageIdx = 0;

    // Only the low 8 bits of the address are sent, so address 300 goes out as 44.
    packetE[0] = (byte) (0xff & this.address);
    packetE[1] = (byte) 'R';
    packetE[2] = (byte) 'E';

    outBuf = new ByteArrayOutputStream();
    inBuf = new ByteArrayOutputStream();
    try {
      this.stop = false;
      itemCount = 0;
      if (this.useTCP) {
        socket = new Socket(this.ipAddress, this.ipPort);
        in = socket.getInputStream();
        out = socket.getOutputStream();
      } else {
        try {
          comm = SerialPort.getCommPort(this.port);
        } catch (SerialPortInvalidPortException ex) {
          // An unknown port name becomes an IOException carrying the name, so the outer catch
          // reports it as a read error.
          throw new IOException(this.port);
        }
        comm.setComPortParameters(115200, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
        if (!comm.openPort()) {
          throw new IOException(this.port);
        }
        in = comm.getInputStream();
        out = comm.getOutputStream();
      }
      // Each pass requests one item and waits until it is parsed, an error is reported, or the
      // line goes silent.
      while (!this.stop) {
        // envía packet N
        outBuf.reset();   // dirección
        outBuf.write((byte) (0xff & this.address));
        // R
        outBuf.write('R');
        // ID de plantilla
        outBuf.write(StringTools.fillWithZero(this.id, 2).getBytes(StandardCharsets.UTF_8));
        // cada item tiene un número secuencial, comenzando desde 0
        outBuf.write(StringTools.fillWithZero(itemCount++, 2).getBytes(StandardCharsets.UTF_8));
        // calcula y escribe el checksum
        outBuf.write(calcXOR(outBuf.toByteArray()));
        // construye el encabezado esperado en la respuesta
        byte[] packetStart = new byte[8];
        // Request layout: [0] address, [1] 'R', [2..3] template id, [4..5] item number, [6] XOR
        // checksum. The reply header repeats these with a '0' inserted before the id and before
        // the item number. For address 5, id 3 and item 7 that is 05 'R' '0' '0' '3' '0' '0' '7'.
        data = outBuf.toByteArray();
        packetStart[0] = data[0];
        packetStart[1] = data[1];
        packetStart[2] = (byte) '0';
        packetStart[3] = data[2];
        packetStart[4] = data[3];
        packetStart[5] = (byte) '0';
        packetStart[6] = data[4];
        packetStart[7] = data[5];
        // limpia el buffer de entrada para reutilizarlo
        inBuf.reset();
        // Envía el comando Read para leer un item
        out.write(outBuf.toByteArray());

        // The 3000 ms silence timer restarts here for each request and again on every byte
        // received.
        cal = Calendar.getInstance();
        long oldTime = cal.getTimeInMillis();
        shape = null;
        // Loops until an item is parsed into a shape. Unknown types leave shape null, so this keeps
        // waiting until the silence timeout ends the read.
        while (shape == null) {

          try {
            // Only what has arrived is read, so silence reads as -1.
            int c = in.available() > 0 ? in.read() : -1;
            if (c != -1) {
              inBuf.write((byte) c);
              cal = Calendar.getInstance();
              oldTime = cal.getTimeInMillis();
            }
          } catch (IOException ex) {
            done(true, LocaleUtil.getMessage("ERROR_LECTURA").concat(": ").concat(ex.getMessage()));
            return;
          }

          // 31 bytes is the shortest complete reply: 29 bytes of header and fields, the
          // terminating zero at offset 29 when there is no text, and the checksum at 30.
          if (inBuf.size() >= 31) {
            data = inBuf.toByteArray();
            buffer = new String(data);
            // busca el encabezado esperado
            idx = buffer.indexOf(new String(packetStart));
            // si no lo encuentra busca el packet de error
            if (idx == -1) {
              // The error reply is searched for only while the expected header is absent from the
              // buffer.
              idx = buffer.indexOf(new String(packetE));
              if (idx != -1) {
                done(true, LocaleUtil.getMessage("ERROR_EN_BALANZA"));
                return;
              }
            } else if (inBuf.size() >= idx + 30) {
              // calcula el tamaño esperado del packet
              int tSize;
              // The reply ends with a zero byte and then the checksum; the search starts at offset
              // 29, where text begins, so zero bytes among earlier fields are not taken as the
              // end.
              int nullIdx = buffer.indexOf((char) 0, idx + 29);   // packet de texto
              // No zero yet: tSize is set one past the buffer size so the size test below fails
              // and more bytes are awaited.
              if (nullIdx == -1) {
                tSize = (inBuf.size()) + 1;
              } else {
                // Example: header at 0, text "AB" at 29 and 30, zero at 31, so tSize is 33 and the
                // checksum is byte 32.
                tSize = nullIdx + 2;  // +2 para incluir el checksum
              }
              if (inBuf.size() >= tSize) {
                // posición x del encabezado (UCShape base)
                String subStr = buffer.substring(idx + 13, idx + 17);
                // Each numeric field must parse; a null from isNumeric ends the read with a packet
                // error.
                Integer x = NumbersTools.isNumeric(subStr);
                if (x == null) {
                  done(true, LocaleUtil.getMessage("ERROR_PACKET"));
                  return;
                }
                subStr = buffer.substring(idx + 17, idx + 21);
                Integer y = NumbersTools.isNumeric(subStr);
                if (y == null) {
                  done(true, LocaleUtil.getMessage("ERROR_PACKET"));
                  return;
                }
                subStr = buffer.substring(idx + 21, idx + 24);
                Integer w = NumbersTools.isNumeric(subStr);
                if (w == null) {
                  done(true, LocaleUtil.getMessage("ERROR_PACKET"));
                  return;
                }
                subStr = buffer.substring(idx + 24, idx + 27);
                Integer h = NumbersTools.isNumeric(subStr);
                if (h == null) {
                  done(true, LocaleUtil.getMessage("ERROR_PACKET"));
                  return;
                }
                subStr = buffer.substring(idx + 27, idx + 28);
                Integer align;
                // Align and color must be one of the listed letters; any other letter ends the
                // read with a packet error.
                switch (subStr) {
                  case "C":
                    align = Config.TEXT_AL_CENTER;
                    break;
                  case "L":
                    align = Config.TEXT_AL_LEFT;
                    break;
                  case "R":
                    align = Config.TEXT_AL_RIGHT;
                    break;
                  default:
                    done(true, LocaleUtil.getMessage("ERROR_PACKET"));
                    return;
                }
                subStr = buffer.substring(idx + 28, idx + 29);
                Color color;
                switch (subStr) {
                  case "B":
                    color = Config.BLACK;
                    break;
                  case "W":
                    color = Config.WHITE;
                    break;
                  case "G":
                    color = Config.GRAY;
                    break;
                  default:
                    done(true, LocaleUtil.getMessage("ERROR_PACKET"));
                    return;
                }

                // The type is read only after all common fields have parsed, so end and page-break
                // items must also carry valid position, size, align and color bytes.
                switch (buffer.substring(idx + 9, idx + 10)) {
                  // No more object
                  case "0":
                    // Pages whose header has no shapes are removed, for example the starting page
                    // when the very first item is a page break.
                    for (TemplatePage pg : this.template.getPageList()) {
                      if (pg.getHeader().getShapeList().length == 0) {
                        this.template.removePage(pg);
                      }
                    }
                    this.stop = true;
                    done(false, "");
                    return;
                  // TEXT
                  case "1":

                    // Font height and width are single digits and must lie in 0..2.
                    subStr = buffer.substring(idx + 12, idx + 13);
                    Integer fontH = NumbersTools.isNumeric(subStr);
                    if (fontH == null || fontH < 0 || fontH > 2) {
                      done(true, LocaleUtil.getMessage("ERROR_PACKET"));
                      return;
                    }
                    subStr = buffer.substring(idx + 11, idx + 12);
                    Integer fontW = NumbersTools.isNumeric(subStr);
                    if (fontW == null || fontW < 0 || fontW > 2) {
                      done(true, LocaleUtil.getMessage("ERROR_PACKET"));
                      return;
                    }
                    // Texto
                    String text = "";
                    Field field = null;
                    // Flag '1' means the byte at offset 29 is an index into the editor's field
                    // list; any other flag means text follows.
                    if (data[idx + 10] == '1') {
                      field = TemplateEditor.getFields().get((int) data[idx + 29]);
                    } else {
                      // Text runs from offset 29 up to, but not including, the last two bytes in
                      // the buffer.
                      text = buffer.substring(idx + 29, inBuf.size() - 2);
                    }   // "-2" para no incluir el NULL final ni el checksum

                    shape = new UCText(x,
                            y,
                            w,
                            h,
                            field,
                            text,
                            Config.FONTNAME,
                            Font.PLAIN,
                            0,
                            fontW,
                            fontH,
                            align,
                            color);
                    // The shape goes into the header band of the current page.
                    TemplatePage page = this.template.getPageList()[pageIdx];
                    if (page != null) {
                      page.getHeader().addShape(shape);
                    }
                    break;
                  // NUTRITIONAL INFO TABLE
                  case "2":
                    // Only the type comes from this item: the table is placed at 24,10 with its
                    // default sizes, title, data and footer, and the item's position, size and
                    // color are not used.
                    shape = new UCNutInfoTable(24,
                            10,
                            UCNutInfoTable.WIDTH,
                            UCNutInfoTable.HEIGHT,
                            UCNutInfoTable.HEADER_HEIGHT,
                            UCNutInfoTable.ITEMS_HEIGHT,
                            LocaleUtil.getMessage("TABLA_NUT_TITULO"),
                            Config.FONTNAME,
                            UCNutInfoTable.TITLE_FONTSTYLE,
                            UCNutInfoTable.TITLE_FONTSIZE,
                            TemplateEditor.getNutFactsData(),
                            Config.FONTNAME,
                            Font.PLAIN,
                            UCNutInfoTable.FONTSIZE,
                            true,
                            LocaleUtil.getMessage("TABLA_NUT_PIE"),
                            Config.FONTNAME,
                            Font.PLAIN,
                            8,
                            true,
                            true,
                            1,
                            1);
                    page = this.template.getPageList()[pageIdx];
                    if (page != null) {
                      page.getHeader().addShape(shape);
                    }
                    break;
                  // BARCODE
                  case "3":

                    // A width of 2 is what the sender writes for a module wider than one dot; any
                    // other value gives a one-dot module.
                    double bcWidth;
                    if (w == 2) {
                      bcWidth = UCBarcode.MODULE_WIDTH;
                    } else {
                      bcWidth = UCBarcode.dotSizeMM;
                    }

                    // Only position and module width come from the device; the barcode content and
                    // type are fixed values.
                    shape = new UCBarcode(x,
                            y,
                            null,
                            "2050100002044",
                            0,
                            bcWidth,
                            UCBarcode.BAR_HEIGHT,
                            BarcodeType.EAN13);
                    page = this.template.getPageList()[pageIdx];
                    if (page != null) {
                      page.getHeader().addShape(shape);
                    }
                    break;
                  // RECT
                  case "4":
                    // Position, size and color come from the item; the remaining arguments are
                    // fixed.
                    shape = new UCRect(x,
                            y,
                            w,
                            h,
                            1,
                            color,
                            false,
                            0,
                            0);
                    page = this.template.getPageList()[pageIdx];
                    if (page != null) {
                      page.getHeader().addShape(shape);
                    }
                    break;
                  // LINE
                  case "5":
                    shape = new UCLine(x, y, w, h, 1, color);
                    page = this.template.getPageList()[pageIdx];
                    if (page != null) {
                      page.getHeader().addShape(shape);
                    }
                    break;
                  // IMAGE
                  case "6":
                    // Only the place of the image comes on the wire, so it is read back without
                    // its picture.
                    shape = new UCImage(x, y, null, w, h, color, null);
                    page = this.template.getPageList()[pageIdx];
                    if (page != null) {
                      page.getHeader().addShape(shape);
                    }
                    break;
                  // PAGE
                  case "7":
                    // A page break adds a page and makes it current; the placeholder shape only
                    // ends the wait loop and is added to no page.
                    this.template.addPage(new TemplatePage(this.template));
                    pageIdx = this.template.getPageCount() - 1;
                    shape = new UCShape(x, y, w, h, color, false);
                    break;
                  default:
                    break;
                }
              }
            }
          }
          // Checked on every pass, so a request that gets no usable reply ends 3000 ms after its
          // last received byte.
          cal = Calendar.getInstance();
          if (3000 < (cal.getTimeInMillis() - oldTime)) {
            this.stop = true;
            done(true, LocaleUtil.getMessage("ERROR_TRANSMISION"));
            return;
          }
        }
      }
      done(false, "");
    } catch (IOException ex) {
      // Also catches failures to open the socket or the serial port.
      done(true, LocaleUtil.getMessage("ERROR_LECTURA").concat(": ").concat(ex.getLocalizedMessage()));
    } finally {
      // Runs on every exit, including the returns inside the loop, so the port or socket is
      // released each time.
      if (comm != null) {
        comm.closePort();
      }
      if (socket != null) {
        try {
          socket.close();
        } catch (IOException ex) {
          // already ended
        }
      }
    }
  }

  /**
   * Posts the result to the event dispatch thread so ReadDialog.done runs on the Swing thread
   * rather than on this reader thread.
   */
  private void done(final boolean error, final String exMessage) {
    EventQueue.invokeLater(() -> {
      this.readDialog.done(error, exMessage);
    });
  }

  private byte calcXOR(final byte[] data) {
    return calcXOR(data, data.length);
  }

  /**
   * XOR of the first len bytes, capped at the array length; arrays shorter than 2 bytes give 0.
   * Example: bytes 0x05 and 'R' (0x52) give 0x57.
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
