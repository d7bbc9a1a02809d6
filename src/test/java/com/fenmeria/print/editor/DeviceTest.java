/*
 * Sends a fixed two-page label design to serial devices through SendDialog and reads it back
 * through ReadDialog, checking each shape of page one and the table of page two after the round
 * trip. The failure tests check the messages for an unheld format, a silent port, a missing port
 * and a closed TCP port. The class-wide setup starts two external processes, waits until both are
 * ready, then points TemplateEditor's static device lists at port 41. The failure test rebuilds
 * those lists several times and resets them to port 41 as its last step. Every dialog is driven
 * from the test thread through Gui, and message boxes are answered with Gui.answer.
 */
package com.fenmeria.print.editor;

import static com.fenmeria.print.editor.Gui.answer;
import static com.fenmeria.print.editor.Gui.get;
import static com.fenmeria.print.editor.Gui.onEdt;
import static com.fenmeria.print.editor.Gui.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import com.ucod.swingplus.ModalResult;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Sending to and reading from a device, through the dialogs and their threads, against the scale
 * stand-in of stubs/ on /dev/COM41 and a silent pseudo-terminal on /dev/COM42.
 */
class DeviceTest {

    /**
     * Process started from stubs/scale.sh with arguments 41 and 1; its combined output goes to a
     * temporary log that start polls for "ready".
     */
    static Process scale;
    /**
     * Linked pseudo-terminal pair at /dev/COM42 that never answers, used for the timeout path.
     */
    static Process silent;

    /**
     * One page with a single header band 448 by 320; the %s takes the band's shape elements, so
     * DESIGN formats it twice to build two pages.
     */
    static final String PAGE = "<TemplatePage><UCShape type=\"UCBand\"><bandType>Header</bandType>"
            + "<x>0</x><y>0</y><w>448</w><h>320</h>%s</UCShape></TemplatePage>";
    /**
     * Page one holds six shapes in a fixed order (literal text, text on field 4, rectangle,
     * barcode, line, image), which the read-back test checks by index; page two holds only a
     * nutrition table.
     */
    static final String DESIGN = "<template><ttype>label</ttype><pageLen>320</pageLen>"
            + String.format(PAGE, text(10, 20, "HOLA", 0) + text(10, 60, "x", 4)
                + "<UCShape type=\"UCRect\"><x>10</x><y>100</y><w>120</w><h>40</h><col>-16777216</col><border>1</border></UCShape>"
                + "<UCShape type=\"UCBarcode\"><x>10</x><y>150</y><value>2050100002044</value>"
                + "<mw>0.25</mw><bh>10</bh><bc>11</bc></UCShape>"
                + "<UCShape type=\"UCLine\"><x>10</x><y>200</y><w>100</w><h>0</h><col>-16777216</col><border>1</border></UCShape>"
                + "<UCShape type=\"UCImage\"><x>300</x><y>100</y><w>40</w><h>30</h><col>-16777216</col></UCShape>")
            + String.format(PAGE, "<UCShape type=\"UCNutInfoTable\"><x>24</x><y>10</y><w>400</w>"
                + "<h>304</h><hh>40</hh><rh>20</rh></UCShape>")
            + "</template>";

    /**
     * Builds one UCText element at (x, y), 200 by 30, font 1 by 2, align 2; after the round trip,
     * field 0 reads back as no field and field 4 reads back with id 4.
     */
    static String text(int x, int y, String text, int field) {
        return "<UCShape type=\"UCText\"><x>" + x + "</x><y>" + y + "</y><w>200</w><h>30</h><text>"
                + text + "</text><fontWidth>1</fontWidth><fontHeight>2</fontHeight><align>2</align>"
                + "<field>" + field + "</field><col>-16777216</col></UCShape>";
    }

    @BeforeAll
    static void start() throws Exception {
        // Registers two locales and selects index 1, es-AR, so the messages compared below come
        // from that locale.
        new LocaleUtil(new Locale[] {new Locale("en", "US"), new Locale("es", "AR")}, "Lang");
        LocaleUtil.setCurrentLocaleByIndex(1);
        Path log = Files.createTempFile("scale", ".log");
        // redirectErrorStream merges stderr into the same log, so "ready" on either stream ends
        // the wait below.
        scale = new ProcessBuilder("stubs/scale.sh", "41", "1").redirectErrorStream(true)
                .redirectOutput(log.toFile()).start();
        silent = new ProcessBuilder("socat", "pty,raw,echo=0,link=/dev/COM42", "pty,raw,echo=0").start();
        // Polls every 100 ms for up to 30 seconds until both the log's "ready" and the /dev/COM42
        // link exist; the assertion fails the setup if either never appears.
        long end = System.currentTimeMillis() + 30000;
        while (!(Files.readString(log).contains("ready") && new File("/dev/COM42").exists())) {
            assertTrue(System.currentTimeMillis() < end, "the stand-in did not start");
            Thread.sleep(100);
        }
        // With only port 41 listed, index 0 of the send list is the all-devices entry and index 1
        // is COM-41.
        devices(41);
    }

    /** The devices as main lists them from a device file, one a port. */
    static void devices(int... ports) {
        TemplateEditor.devices_Lectura = new ArrayList<>();
        for (int port : ports) {
            TemplateEditor.devices_Lectura.add(new Device(1, port, "COM-" + port, null, 0, false));
        }
        TemplateEditor.devices = new ArrayList<>(TemplateEditor.devices_Lectura);
        TemplateEditor.devices.add(0, new Device(0, 0, "Todos", null, 0, false));
    }

    @AfterAll
    static void stop() {
        scale.destroy();
        silent.destroy();
    }

    /** Sends to the device at that index of the send list, and gives the message shown. */
    static String send(Template design, int device, int format) throws Exception {
        // The dialog is built on the event thread, and the combo selections are made there too
        // before the click.
        SendDialog dialog = onEdt(() -> new SendDialog(null, true, design));
        run(() -> {
            ((JComboBox<?>) get(dialog, "devComboBox")).setSelectedIndex(device);
            ((JComboBox<?>) get(dialog, "formatComboBox")).setSelectedIndex(format);
        });
        // sendButton leads to a modal message box that would block a synchronous click; answer
        // then waits for that box, presses OK and returns its text.
        Gui.clickLater(dialog, "sendButton");
        String message = answer(JOptionPane.OK_OPTION);
        // The wait for modalResult is taken only after the success text; on failure the format
        // test shows the result staying null, so waiting would time out.
        if (message.equals(LocaleUtil.getMessage("TRANSMISION_OK"))) {
            Gui.waitFor(() -> ModalResult.OK.equals(get(dialog, "modalResult")));
        }
        return message;
    }

    /**
     * Unlike send, returns before any box is answered, so the caller must answer it or inspect the
     * reader thread first.
     */
    static ReadDialog read(int device, int format) throws Exception {
        ReadDialog dialog = onEdt(() -> new ReadDialog(null, true));
        run(() -> {
            ((JComboBox<?>) get(dialog, "devComboBox")).setSelectedIndex(device);
            ((JComboBox<?>) get(dialog, "formatComboBox")).setSelectedIndex(format);
        });
        Gui.clickLater(dialog, "readButton");
        return dialog;
    }

    @Test
    void aSentDesignIsReadBackWithItsShapesAndPages() throws Exception {
        Template design = new Template(DESIGN);
        // Sends to COM-41 alone in format 2, then to every device in format 3; both must succeed
        // before the read.
        assertEquals(LocaleUtil.getMessage("TRANSMISION_OK"), send(design, 1, 2));
        assertEquals(LocaleUtil.getMessage("TRANSMISION_OK"), send(design, 0, 3));

        // Reads from index 0 of the read list, COM-41, in format 2.
        ReadDialog dialog = read(0, 2);
        // a second click while it reads starts no second reader
        TemplateReaderThread reader = Gui.waitFor(() -> dialog.readThread);
        Gui.click(dialog, "readButton");
        assertSame(reader, dialog.readThread);
        assertEquals(LocaleUtil.getMessage("TRANSMISION_OK"), answer(JOptionPane.OK_OPTION));
        Gui.waitFor(() -> ModalResult.OK.equals(dialog.getModalResult()));
        // The two PAGE blocks come back as two pages, and page one's header keeps DESIGN's six
        // shapes in their order.
        TemplatePage[] pages = dialog.getTemplate().getPageList();
        assertEquals(2, pages.length);
        UCShape[] shapes = pages[0].getHeader().getShapeList();
        assertEquals(6, shapes.length);
        UCText literal = (UCText) shapes[0];
        assertEquals("HOLA", literal.getText());
        assertEquals(20, literal.getY());
        assertEquals(2, literal.getFontHeight());
        assertEquals(2, literal.getAlignment());
        assertNull(literal.getField());
        assertEquals(4, ((UCText) shapes[1]).getField().getId());
        UCRect rect = (UCRect) shapes[2];
        assertEquals(List.of(10, 100, 120, 40),
                List.of(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));
        UCBarcode barcode = (UCBarcode) shapes[3];
        assertEquals(List.of(10, 150), List.of(barcode.getX(), barcode.getY()));
        assertEquals(0.25, barcode.getModuleWidth());
        UCLine line = (UCLine) shapes[4];
        assertEquals(List.of(10, 200, 100, 0), List.of(line.getX(), line.getY(), line.getWidth(), line.getHeight()));
        UCImage image = (UCImage) shapes[5];
        assertEquals(List.of(300, 100, 40, 30),
                List.of(image.getX(), image.getY(), image.getWidth(), image.getHeight()));
        assertTrue(pages[1].getHeader().getShapeList()[0] instanceof UCNutInfoTable);
    }

    @Test
    void aFormatTheDeviceDoesNotHoldEndsInAnError() throws Exception {
        // Format 5 gives the failure box, and the dialog gets no modal result.
        ReadDialog dialog = read(0, 5);
        assertTrue(answer(JOptionPane.OK_OPTION).startsWith(LocaleUtil.getMessage("TRANSMISION_FALLO")));
        assertNull(dialog.getModalResult());
    }

    @Test
    void aSilentOrMissingDeviceEndsInTheFailureMessage() throws Exception {
        devices(42, 43);
        Template design = new Template(DESIGN);
        String silentMessage = send(design, 1, 0);
        assertTrue(silentMessage.startsWith(LocaleUtil.getMessage("TRANSMISION_FALLO")));
        // A silent port fails with the transmission-error text at the end; a missing port fails
        // with the port-write error instead.
        assertTrue(silentMessage.endsWith(LocaleUtil.getMessage("ERROR_TRANSMISION")));
        String missingMessage = send(design, 2, 0);
        assertTrue(missingMessage.contains(LocaleUtil.getMessage("ERROR_ESCRITURA_PUERTO")));
        int closedPort;
        // Binding port 0 takes a free port from the system; closing the socket leaves it with no
        // listener, so the TCP device added at index 3 gets the port-write error.
        try (ServerSocket server = new ServerSocket(0)) {
            closedPort = server.getLocalPort();
        }
        TemplateEditor.devices.add(new Device(1, 0, "TCP", "localhost", closedPort, true));
        assertTrue(send(design, 3, 0).contains(LocaleUtil.getMessage("ERROR_ESCRITURA_PUERTO")));

        // to all: the scale's success closes only its own port, so the silent one still times out
        devices(42, 41);
        // Two boxes appear: send answers the first, the success, and the following answer takes
        // the silent port's error.
        assertEquals(LocaleUtil.getMessage("TRANSMISION_OK"), send(design, 0, 0));
        assertTrue(answer(JOptionPane.OK_OPTION).endsWith(LocaleUtil.getMessage("ERROR_TRANSMISION")));
        // Restores the single COM-41 list the other tests expect.
        devices(41);
    }
}
