/*
 * Shows a dialog that sends the given Template to one device, or to every device, in
 * TemplateEditor.devices, over a serial port or a TCP socket. The user picks a device entry and a
 * label format. sendButtonActionPerformed then opens a connection for each chosen device, keeps it
 * in commList or lstTCP, and starts one TemplateSenderThread per device. Progress and results come
 * back through ActualizarProgressBar and done, and done closes the finished sender's port or
 * socket. Texts come from LocaleUtil and are set again when the locale changes.
 */
package com.fenmeria.print.editor;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortInvalidPortException;
import com.fenmeria.print.Template;
import com.ucod.lang.LocaleChangeListener;
import com.ucod.lang.LocaleUtil;
import com.ucod.swingplus.ModalResult;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;

/**
 * Entry 0 of TemplateEditor.devices is read as the all-devices choice (IDX_ALL_EQUIP), so single
 * devices sit at index 1 and up.
 */
public class SendDialog extends JDialog implements LocaleChangeListener {

    /**
     * Set to CANCEL by the cancel button and to OK by a successful done. It stays null if the
     * window frame closes the dialog first, because DISPOSE_ON_CLOSE does not touch it.
     */
    private ModalResult modalResult;

    private SerialPort serialComm;
    /**
     * Serial ports of senders started by this dialog; each is added just before its thread starts
     * and removed and closed in done.
     */
    private List<SerialPort> commList;
    /**
     * Connected sockets of senders started by this dialog, handled like commList.
     */
    private List<Socket> lstTCP;
    /**
     * Handed unchanged to every sender thread this dialog starts.
     */
    private final Template template;


    /**
     * Combo index that means send to every device; the send loop starts at 1, so this entry is
     * never used as a device itself.
     */
    private static final int IDX_ALL_EQUIP = 0;

    private JButton cancelButton;
    private JComboBox devComboBox;
    private JComboBox formatComboBox;
    private JButton helpButton;
    private JButton jButton1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JSeparator jSeparator1;
    private JProgressBar prgProgreso;
    private JButton sendButton;


    /**
     * initComponents must run before displayValues and the model setup, which write to the
     * components it creates. Its pack gives the size that setLocationRelativeTo(null) uses to
     * center the dialog on screen.
     */
    public SendDialog(Frame parent, boolean modal, Template template) {
        super(parent, modal);
        this.template = template;
        initComponents();
        setLocationRelativeTo(null);
        displayValues();
        // Replaces the placeholder items, so combo index i matches TemplateEditor.devices index i,
        // which sendButtonActionPerformed relies on.
        devComboBox.setModel(new DefaultComboBoxModel<>(TemplateEditor.devices.toArray(new Device[0])));
        // Deshabilito el botón de envío si no se cargó ningún equipo
        sendButton.setEnabled(TemplateEditor.devices.size() > 1);
        // done checks both lists for null, which covers a call before these lines have run.
        this.commList = new LinkedList<>();
        this.lstTCP = new LinkedList<>();
    }


    /**
     * Only the selected index of the format list, not its text, goes to each sender, so
     * LISTA_FORMATOS must keep its order. A new model selects its first entry, so each call resets
     * the chosen format.
     */
    private void displayValues() {
        cancelButton.setText(LocaleUtil.getMessage("CANCELAR"));
        sendButton.setText(LocaleUtil.getMessage("ENVIAR"));
        jLabel2.setText(LocaleUtil.getMessage("EQUIPO").concat(":"));
        jLabel3.setText(LocaleUtil.getMessage("FORMATO").concat(":"));
        formatComboBox.setModel(new DefaultComboBoxModel<>(LocaleUtil.getStringArray("LISTA_FORMATOS")));
    }


    /**
     * The Spanish texts and placeholder device items set here are replaced by displayValues and
     * the constructor.
     */
    private void initComponents() {

        jButton1 = new JButton();
        cancelButton = new JButton();
        sendButton = new JButton();
        jLabel2 = new JLabel();
        devComboBox = new JComboBox();
        formatComboBox = new JComboBox();
        jLabel3 = new JLabel();
        jSeparator1 = new JSeparator();
        helpButton = new JButton();
        prgProgreso = new JProgressBar();

        jButton1.setText("jButton1");

        // Closing from the window frame disposes the dialog, while the cancel button only hides
        // it.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        cancelButton.setText("Cancelar");
        cancelButton.setToolTipText("Cancela el envío del diseño de etiqueta");
        cancelButton.setDefaultCapable(false);
        cancelButton.setFocusable(false);
        cancelButton.setPreferredSize(new Dimension(100, 32));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        sendButton.setText("Transmitir");
        sendButton.setToolTipText("Envía el diseño de etiqueta al equipo seleccionado");
        sendButton.setPreferredSize(new Dimension(100, 32));
        sendButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                sendButtonActionPerformed(evt);
            }
        });

        jLabel2.setText("Equipo:");

        devComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        devComboBox.setToolTipText("Selecciona el equipo a enviar el diseño de etiqueta");
        devComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                devComboBoxActionPerformed(evt);
            }
        });

        formatComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "Venta directa pesables", "Venta directa unitarios", "Pre-empaque de pesables", "Pre-empaque de unitarios", "Productos congelados", "Productos escurridos" }));
        formatComboBox.setToolTipText("Selecciona el formato de etiqueta de la operación");
        formatComboBox.setMinimumSize(new Dimension(100, 20));

        jLabel3.setText("Formato:");

        jSeparator1.setPreferredSize(new Dimension(4, 5));

        // getResource gives null if the icon is not on the classpath, and ImageIcon then throws,
        // so the dialog cannot be built without it.
        helpButton.setIcon(new ImageIcon(getClass().getResource("/com/fenmeria/resources/Help-20.png"))); // NOI18N
        helpButton.setToolTipText("Si su equipo no esta en la lista, realize un reconocimiento desde Qendra e intente nuevamente");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The two label rows share a non-resizable group so both combos line up. The format combo
        // is fixed at 269 pixels, and a stretchable gap pushes cancel and send to opposite edges.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(sendButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel3)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(formatComboBox, GroupLayout.PREFERRED_SIZE, 269, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(devComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(helpButton, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addGap(17, 17, 17))
                    .addComponent(prgProgreso, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Top to bottom: device row, format row, a 9-pixel progress bar, the separator, then the
        // buttons, with 18-pixel gaps between rows.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(helpButton, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(devComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2)))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(formatComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addGap(18, 18, 18)
                .addComponent(prgProgreso, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(sendButton, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                .addGap(24, 24, 24))
        );

        pack();
    }

    /**
     * Hides instead of disposing, so this instance and its components stay usable.
     */
    private void cancelButtonActionPerformed(ActionEvent evt) {
        modalResult = ModalResult.CANCEL;
        this.setVisible(false);
    }

    /**
     * Both lists are cleared first, so they only hold connections from this click onward.
     */
    private void sendButtonActionPerformed(ActionEvent evt) {
        // Selecciono el equipo de envío
        commList.clear();
        lstTCP.clear();
        // -1 means nothing is selected; the upper bound guards against a selection past the
        // current device list.
        int idx = devComboBox.getSelectedIndex();
        if (idx != -1 && idx < TemplateEditor.devices.size()) {
            // With 3 entries and idx 0, index runs 1 and 2 and both devices get a sender. With idx
            // 2, the first pass picks entry 2 and the finally block breaks, so one sender starts.
            // With a single entry the body never runs.
            for (int index = 1; index < TemplateEditor.devices.size(); index++) {
                Device dev;
                if (idx != IDX_ALL_EQUIP) {
                    dev = TemplateEditor.devices.get(idx);
                } else {
                    dev = TemplateEditor.devices.get(index);
                }
                // An IOException here, such as a refused TCP connection, shows the failure for that
                // device. No sender thread is started for it, and in "all devices" mode the rest
                // are still tried.
                try {
                    if (!dev.bUsar_TCP) { //Si utilizo por puerto COM
                        // getCommPort only builds the handle without opening it, and throws
                        // SerialPortInvalidPortException for a name it cannot resolve.
                        SerialPort port = SerialPort.getCommPort(dev.getPortName());
                        // 115200 baud, 8 data bits, one stop bit, no parity.
                        port.setComPortParameters(115200, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
                        commList.add(port);
                    } else {//Si utilizo TCP
                        //Conecto el socket
                        Socket socket_Aux = new Socket(dev.Direccion_IP, dev.Puerto_IP);
                        // The Socket constructor has already connected, blocking the event thread
                        // until then, so only connected sockets reach this list.
                        lstTCP.add(socket_Aux);
                    }

                    TemplateSenderThread senderThread;
                    if (!dev.bUsar_TCP) { //Si utilizo por puerto COM
                        // The port or socket just added is the list's last element. The dialog
                        // itself is passed in, and done later reads the thread's port and socket
                        // fields to close them.
                        senderThread = new TemplateSenderThread(commList.get(commList.size()-1), template, formatComboBox.getSelectedIndex(), dev.getId(), this, null, dev.bUsar_TCP);
                    } else {//Si utilizo TCP
                        senderThread = new TemplateSenderThread(null, template, formatComboBox.getSelectedIndex(), dev.getId(), this, lstTCP.get(lstTCP.size()-1), dev.bUsar_TCP);
                    }
                    senderThread.start();
                } catch (SerialPortInvalidPortException ex) {
                    // No such port: nothing answers there.
                    done(true, LocaleUtil.getMessage("ERROR_ESCRITURA_PUERTO").concat(": ").concat(dev.getPortName()));
                } catch (IOException ex) {
                    // done runs here on the event thread, so it finds no sender thread and closes
                    // nothing; a failed connect added nothing to either list.
                    done(true, LocaleUtil.getMessage("ERROR_ESCRITURA_PUERTO").concat(": ").concat(ex.getLocalizedMessage()));
                } finally {
                    // Runs after success and failure alike, so a single-device send stops after
                    // one pass even when it failed.
                    if (idx != IDX_ALL_EQUIP) {
                        break;
                    }
                }
            }
        } else { // No selecciono ningún puerto de envío
            // Reached when nothing is selected or the index lies past the device list.
            JOptionPane.showMessageDialog(this, LocaleUtil.getMessage("SELECCIONAR_PUERTOS"), LocaleUtil.getMessage("PUERTO_NO_SELECCIONADO"), JOptionPane.WARNING_MESSAGE);
            devComboBox.requestFocusInWindow();
        }
    }

    private void devComboBoxActionPerformed(ActionEvent evt) {
    }

    protected void ActualizarProgressBar(int iValue) {
        // The bar keeps its default 0 to 100 range, so iValue is read against that; its model
        // clamps values outside it.
        prgProgreso.setValue(iValue);
    }

    /**
     * This is called once per finished sender thread, on that thread, and closes the serial port
     * or socket of that sender. With three devices, three calls empty both lists. A failure shows
     * an error and leaves the dialog open. A success shows a confirmation, sets OK and hides the
     * dialog, so in "all devices" mode the first success hides it.
     */
    protected void done(boolean failed, String exceptionMessage) {
        // Each call shows its own message box, so an all-devices send can show one box per device.
        if (failed) {
            JOptionPane.showMessageDialog(this, LocaleUtil.getMessage("TRANSMISION_FALLO") + " " + LocaleUtil.getMessage("ERROR_REPORTADO").concat(": ")
                    .concat(exceptionMessage), LocaleUtil.getMessage("ERROR"), JOptionPane.ERROR_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(this, LocaleUtil.getMessage("TRANSMISION_OK"), LocaleUtil.getMessage("INFORMACION"), JOptionPane.INFORMATION_MESSAGE);
            modalResult = ModalResult.OK;
            this.setVisible(false);
        }
        //Cierro el puerto y el socket del envío que terminó
        Thread sender = Thread.currentThread();
        // The instanceof test skips cleanup when done is not called from a sender thread, such as
        // the calls from the send handler's catch blocks.
        if (commList != null && sender instanceof TemplateSenderThread) {
            SerialPort port = ((TemplateSenderThread) sender).port;
            if (port != null) {
                // Removed before closing, so the list only holds ports whose sender has not
                // finished.
                commList.remove(port);
                port.closePort();
            }
        }
        if (lstTCP != null && sender instanceof TemplateSenderThread) {
            Socket socket = ((TemplateSenderThread) sender).socket;
            if (socket != null) {
                try {
                    // Same as for ports: the socket leaves the list before it is closed.
                    lstTCP.remove(socket);
                    socket.close();
                } catch (UnknownHostException ex) {
                    System.out.println("Server no econtrado. Mensaje: " + ex.getMessage());
                } catch (IOException ex) {
                    System.out.println("I/O. Mensaje: " + ex.getMessage());
                }
            }
        }
    }


    @Override
    public void localeChanged(Locale oldLocale, Locale newLocale) {
        // Both locale arguments are ignored; displayValues reads the current texts from
        // LocaleUtil.
        displayValues();
    }

}
