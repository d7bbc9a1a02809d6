/*
 * Starts the editor through TemplateEditor.main against a temporary working directory that holds a
 * device file and a settings file, then drives the one shared window through Gui. Before each
 * test, New clears the design and the drawing field is reset to the first field, and most tests
 * then act on the first page's header shapes. @Order puts the start check first, before the design
 * changes, and the page-settings test last, because it changes the label size and the language
 * stored in user.props. Tests that start a second window or build their own editor set the static
 * props field aside and restore it in finally.
 */
package com.fenmeria.print.editor;

import static com.fenmeria.print.editor.Gui.answer;
import static com.fenmeria.print.editor.Gui.click;
import static com.fenmeria.print.editor.Gui.clickAt;
import static com.fenmeria.print.editor.Gui.clickLater;
import static com.fenmeria.print.editor.Gui.drag;
import static com.fenmeria.print.editor.Gui.find;
import static com.fenmeria.print.editor.Gui.get;
import static com.fenmeria.print.editor.Gui.onEdt;
import static com.fenmeria.print.editor.Gui.run;
import static com.fenmeria.print.editor.Gui.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenmeria.print.Config;
import com.fenmeria.print.DrawingArea;
import com.fenmeria.print.DrawingPanel;
import com.fenmeria.print.PrinterMargins;
import com.fenmeria.print.Template;
import com.fenmeria.print.UCBarcode;
import com.fenmeria.print.UCNutInfoTable;
import com.fenmeria.print.UCRect;
import com.fenmeria.print.UCShape;
import com.fenmeria.print.UCText;
import com.ucod.lang.LocaleUtil;
import com.ucod.util.PropFile;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The editor as TemplateEditor.main starts it: start, new, open, save, drawing, selecting,
 * properties, page settings and language, barcode errors, and the embedded editor's print.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TemplateEditorTest {

    /**
     * Used as user.dir; holds devices.txt, user.props and every file opened or saved.
     */
    static Path dir;
    static TemplateEditor editor;
    static DrawingArea da;

    @BeforeAll
    static void start() throws Exception {
        dir = Files.createTempDirectory("editor");
        // The first test reads "3;1;Scale" back as a device on COM3 with id 1 named Scale, and
        // "5;2" as one named COM-5.
        Files.writeString(dir.resolve("devices.txt"), "3;1;Scale\n5;2\n");
        // The last test later finds lang here rewritten as 0.
        Files.writeString(dir.resolve("user.props"), "lang=abc\n");
        // Set before main, so the settings file the last test reads is the one in this directory.
        System.setProperty("user.dir", dir.toString());
        editor = startMain(dir.resolve("devices.txt").toString());
        da = get(editor, "da");
    }

    static TemplateEditor startMain(String... args) throws Exception {
        // Frames open before main are excluded, so the wait picks only the window this call
        // opened, once it is visible.
        List<Frame> before = Arrays.asList(Frame.getFrames());
        TemplateEditor.main(args);
        return waitFor(() -> (TemplateEditor) Arrays.stream(Frame.getFrames())
                .filter(f -> f instanceof TemplateEditor && f.isVisible() && !before.contains(f))
                .findFirst().orElse(null));
    }

    @BeforeEach
    void blank() throws Exception {
        // The field is reset after New so any text drawn in a test starts on the first field,
        // whatever an earlier test chose.
        click(editor, "newButton");
        ((com.fenmeria.print.DrawEnv) get(da, "drawEnv")).setField(TemplateEditor.getFields().get(0));
    }

    DrawingPanel page() throws Exception {
        List<DrawingPanel> pages = get(da, "pages");
        return pages.get(0);
    }

    UCShape[] shapes() throws Exception {
        return page().getHeader().getShapeList();
    }

    /**
     * Picks the tool, drags on page one and takes the newly drawn shape as the last one in the
     * header's list.
     */
    UCShape draw(String tool, int x1, int y1, int x2, int y2) throws Exception {
        click(editor, tool);
        drag(page(), x1, y1, x2, y2);
        UCShape[] shapes = shapes();
        return shapes[shapes.length - 1];
    }

    void chooseFile(File file) throws Exception {
        // Waits for the chooser a preceding clickLater opened, then approves the file as a user
        // would.
        JFileChooser chooser = waitFor(() -> find(JFileChooser.class));
        run(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    @Test
    @Order(1)
    void startOpensTheMainWindowOnABlankLabelInTheStoredLanguage() throws Exception {
        // "lang" holds no number, so the start falls back to es-AR
        assertEquals("Editor de Etiquetas", editor.getTitle());
        Template template = da.getTemplate();
        // A blank label is one page, 448 by 320, with no shapes.
        assertEquals(1, template.getPageCount());
        assertEquals(448, template.getPageWidth());
        assertEquals(320, template.getPageHeight());
        assertEquals(0, shapes().length);

        // Two devices from the file plus the all-devices entry at index 0; the read list equals
        // the send list without that entry.
        assertEquals(3, TemplateEditor.devices.size());
        Device scale = TemplateEditor.devices.get(1);
        assertEquals("COM3", scale.getPortName());
        assertEquals(1, scale.getId());
        assertEquals("Scale", scale.getName());
        assertEquals("COM-5", TemplateEditor.devices.get(2).getName());
        assertEquals(TemplateEditor.devices.subList(1, 3), TemplateEditor.devices_Lectura);
    }

    @Test
    void startWithoutAUsableDeviceFileOpensNoWindow() throws Exception {
        // Counted first so the test can show neither failed start added an editor window.
        long frames = Arrays.stream(Frame.getFrames()).filter(f -> f instanceof TemplateEditor).count();
        // One start with no argument and one with a path that does not exist; one "INIT ERROR" box
        // is then found and answered.
        TemplateEditor.main(new String[0]);
        TemplateEditor.main(new String[] {dir.resolve("missing.txt").toString()});
        JOptionPane pane = waitFor(() -> find(JOptionPane.class));
        assertEquals("INIT ERROR", onEdt(() -> ((java.awt.Dialog) pane.getTopLevelAncestor()).getTitle()));
        answer(JOptionPane.OK_OPTION);
        assertEquals(frames, Arrays.stream(Frame.getFrames()).filter(f -> f instanceof TemplateEditor).count());
    }

    @Test
    void startWithAnUnreadableSettingsFileOpensInSpanish() throws Exception {
        Path other = Files.createTempDirectory("editor");
        // A directory named user.props cannot be read as a file, which makes the settings
        // unreadable.
        Files.createDirectory(other.resolve("user.props"));
        java.lang.reflect.Field props = TemplateEditor.class.getDeclaredField("props");
        props.setAccessible(true);
        Object mainProps = props.get(null);
        // props is cleared for this start and restored in finally together with user.dir, so later
        // tests see the shared editor's directory and settings.
        props.set(null, null);
        System.setProperty("user.dir", other.toString());
        try {
            TemplateEditor unread = startMain(dir.resolve("devices.txt").toString());
            assertEquals("Editor de Etiquetas", unread.getTitle());
            // Disposed so later searches and frame counts see only the shared window.
            run(() -> unread.dispose());
        } finally {
            System.setProperty("user.dir", dir.toString());
            props.set(null, mainProps);
        }
    }

    @Test
    void newReplacesTheDesignWithABlankLabel() throws Exception {
        // Loads the two-page demo first so New has pages and shapes to discard.
        run(() -> da.setTemplate(new Template(TemplateEditor.LABEL_DEMO)));
        click(editor, "newButton");

        assertEquals(1, da.getTemplate().getPageCount());
        assertEquals(0, shapes().length);
        assertEquals(1, ((JTabbedPane) get(da, "pagesPane")).getTabCount());
    }

    @Test
    void openShowsEveryPageOfTheFileWithItsShapes() throws Exception {
        File file = dir.resolve("demo.sfm").toFile();
        Files.writeString(file.toPath(), TemplateEditor.LABEL_DEMO);
        // openButton opens a modal file chooser, hence clickLater.
        clickLater(editor, "openButton");
        chooseFile(file);

        // The design loads after the chooser closes, so the page count is polled rather than read
        // at once.
        waitFor(() -> da.getTemplate().getPageCount() == 2);
        JTabbedPane tabs = get(da, "pagesPane");
        assertEquals(2, tabs.getTabCount());
        Template expected = new Template(TemplateEditor.LABEL_DEMO);
        List<DrawingPanel> pages = get(da, "pages");
        // Each page panel must hold as many header shapes as the same page parsed straight from
        // LABEL_DEMO.
        for (int i = 0; i < 2; i++) {
            assertEquals(expected.getPageList()[i].getHeader().getShapeList().length,
                    pages.get(i).getHeader().getShapeList().length);
        }

        // a ticket's page reaches down to the end of its footer
        Files.writeString(file.toPath(), TemplateEditor.EMPTY_TICKET);
        clickLater(editor, "openButton");
        chooseFile(file);
        // Polling for the TICKET type orders the height check after the second open.
        waitFor(() -> Template.TemplateType.TICKET.equals(da.getTemplate().getType()));
        assertEquals(672, page().getHeight());
    }

    @Test
    void saveWritesSfmThatOpensBackTheSameAndOverwritesOnlyAfterYes() throws Exception {
        draw("rectButton", 10, 10, 100, 60);
        draw("textToolButton", 10, 80, 200, 120);
        // drawing sets a text's font size, so the design is drawn before it is taken
        run(() -> page().paint(new BufferedImage(448, 320, BufferedImage.TYPE_INT_RGB).getGraphics()));
        // The expected file content is the design's own XML at the moment of saving.
        String xml = da.getTemplate().toXml();
        clickLater(editor, "saveButton");
        // Given without an extension; the file checked is saved.sfm, so the save adds it.
        chooseFile(dir.resolve("saved").toFile());

        Path saved = dir.resolve("saved.sfm");
        // The wait requires content as well as the file's existence.
        waitFor(() -> Files.exists(saved) && Files.size(saved) > 0);
        assertEquals(xml, Files.readString(saved, StandardCharsets.UTF_8));
        // Parsing the saved file and writing it out again must give the same XML string.
        Template reopened = new Template();
        reopened.loadFromFile(saved.toString());
        assertEquals(xml, reopened.toXml());

        // A third shape makes the design differ from the file, so an unchanged file after No shows
        // nothing was written.
        draw("rectButton", 200, 10, 300, 60);
        clickLater(editor, "saveButton");
        chooseFile(saved.toFile());
        // Choosing an existing file brings up the overwrite question; No keeps the file as it was.
        answer(JOptionPane.NO_OPTION);
        assertEquals(xml, Files.readString(saved, StandardCharsets.UTF_8));

        clickLater(editor, "saveButton");
        chooseFile(saved.toFile());
        // Yes overwrites it with the current design, third rectangle included.
        answer(JOptionPane.YES_OPTION);
        waitFor(() -> Files.readString(saved, StandardCharsets.UTF_8).equals(da.getTemplate().toXml()));

        // an empty text, a rectangle and a barcode missing their colour and module width, and
        // markup characters in a barcode's value and a table's title and footnote
        Files.writeString(saved, TemplateEditor.EMPTY_LABEL.replace("</UCShape></TemplatePage>",
                "<UCShape type=\"UCText\"><x>10</x><y>100</y><w>100</w><h>30</h><text></text>"
                + "<fontWidth>1</fontWidth><fontHeight>1</fontHeight><align>0</align></UCShape>"
                + "<UCShape type=\"UCRect\"><x>10</x><y>200</y><w>40</w><h>30</h><border>1</border></UCShape>"
                + "<UCShape type=\"UCBarcode\"><x>10</x><y>10</y><value>A&amp;B</value><bh>10</bh><bc>1</bc></UCShape>"
                + "<UCShape type=\"UCNutInfoTable\"><x>200</x><y>10</y><w>200</w><h>150</h><hh>40</hh>"
                + "<rh>20</rh><title>A &amp; B</title><footnote>x &lt; y</footnote></UCShape></UCShape></TemplatePage>"));
        // The markup file is opened through the chooser; its four shapes must appear before
        // painting and saving again.
        clickLater(editor, "openButton");
        chooseFile(saved.toFile());
        waitFor(() -> shapes().length == 4);
        // Painted before taking the XML, as with the first save, since the empty text also gets
        // its font size from drawing.
        run(() -> page().paint(new BufferedImage(448, 320, BufferedImage.TYPE_INT_RGB).getGraphics()));
        String marked = da.getTemplate().toXml();
        clickLater(editor, "saveButton");
        chooseFile(saved.toFile());
        answer(JOptionPane.YES_OPTION);
        // Saving the design read from the markup and reading it back gives equal XML, and the
        // escaped barcode value reads back unescaped.
        waitFor(() -> Files.readString(saved, StandardCharsets.UTF_8).equals(marked));
        reopened.loadFromFile(saved.toString());
        assertEquals(marked, reopened.toXml());
        assertEquals("A&B", ((UCBarcode) reopened.getPageList()[0].getHeader().getShapeList()[2]).getValue());
    }

    @Test
    void eachToolDrawsWhereDraggedSelectsTheShapeAndReturnsToSelection() throws Exception {
        // Each pair is a tool button and the shape class it must draw.
        Object[][] tools = {{"rectButton", UCRect.class}, {"textToolButton", UCText.class},
            {"barcodeToolButton", UCBarcode.class}, {"nutInfoButton", UCNutInfoTable.class}};
        int y = 10;
        for (Object[] tool : tools) {
            // Drags start at y 10, 60, 110 and 160, each 100 wide and 40 high, so the shapes do
            // not overlap.
            UCShape shape = draw((String) tool[0], 20, y, 120, y + 40);
            assertEquals(tool[1], shape.getClass());
            assertEquals(20, shape.getX());
            assertEquals(y, shape.getY());
            assertTrue(shape.isSelected());
            assertEquals(shape, page().getSelectedShape());
            // After each drawing the page and the toolbar are back in selection mode.
            assertEquals(Config.CMD_SELECT, page().getOperation());
            assertTrue(((JToggleButton) get(editor, "selToolButton")).isSelected());
            y += 50;
        }
        assertEquals(4, shapes().length);
    }

    @Test
    void selectPicksTheTopmostShapeADragMovesItAndTheEraserRemovesIt() throws Exception {
        // The second rectangle overlaps the first from 50,50 to 110,110.
        UCShape below = draw("rectButton", 10, 10, 110, 110);
        UCShape above = draw("rectButton", 50, 50, 150, 150);
        click(editor, "selToolButton");

        // 60,60 lies in both rectangles; the one drawn later is selected.
        clickAt(page(), 60, 60);
        assertTrue(above.isSelected());
        assertFalse(below.isSelected());
        BufferedImage outlined = page().renderImage();
        // 52,48 is two pixels right of and above the selected rectangle's corner at 50,50, and
        // must be black in the rendered page.
        assertEquals(0, outlined.getRGB(52, 48) & 0xffffff);

        // 20,20 lies only in the first rectangle.
        clickAt(page(), 20, 20);
        assertTrue(below.isSelected());
        assertFalse(above.isSelected());
        // Press, two drag steps and release go in one event-thread task, as a real move delivers
        // several drag events.
        run(() -> {
            Gui.mouse(page(), java.awt.event.MouseEvent.MOUSE_PRESSED, 20, 20);
            Gui.mouse(page(), java.awt.event.MouseEvent.MOUSE_DRAGGED, 40, 30);
            Gui.mouse(page(), java.awt.event.MouseEvent.MOUSE_DRAGGED, 60, 45);
            Gui.mouse(page(), java.awt.event.MouseEvent.MOUSE_RELEASED, 60, 45);
        });
        assertTrue(below.hasXY(60, 45));
        assertEquals(10, below.getX());
        assertEquals(-5, below.getY());

        // Delete removes the selected shape, leaving only the upper rectangle and no selection.
        click(editor, "deleteButton");
        assertEquals(Arrays.asList(above), Arrays.asList(shapes()));
        assertEquals(null, page().getSelectedShape());
        // a tool's click with no drag after the move draws nothing
        click(editor, "rectButton");
        clickAt(page(), 200, 200);
        assertEquals(1, shapes().length);
    }

    @Test
    void propertyPanelsShowTheSelectedShapeAndEachEditChangesItAtOnce() throws Exception {
        UCText text = (UCText) draw("textToolButton", 20, 20, 220, 60);
        FontPropPanel fontPanel = get(da, "fontPanel");
        FieldPropPanel fieldPanel = get(da, "fieldPanel");
        PosPropPanel posPanel = get(da, "posPanel");
        // A text shows the font, field and position panels and hides the barcode panel.
        assertTrue(fontPanel.isVisible() && fieldPanel.isVisible() && posPanel.isVisible());
        assertFalse(((BarcodePropPanel) get(da, "barcodePanel")).isVisible());
        assertEquals(text.getText(), fontPanel.getText());
        // Each panel edit reaches the shape with no apply step, as the asserts just after check.
        run(() -> fontPanel.setText("PRECIO"));
        click(fontPanel, "centerAlignButton");
        run(() -> posPanel.setPosX(100));
        assertEquals("PRECIO", text.getText());
        assertEquals(Config.TEXT_AL_CENTER, text.getAlignment());
        assertEquals(100, text.getX());
        // getFields index 4 gives a field whose id is 4.
        run(() -> fieldPanel.setField(TemplateEditor.getFields().get(4)));
        assertEquals(4, text.getField().getId());

        UCRect rect = (UCRect) draw("rectButton", 20, 100, 120, 150);
        // The border width and colour button act on the newly drawn, selected rectangle.
        run(() -> ((BorderPropPanel) get(da, "borderPanel")).setStrokeSize(5));
        click(get(da, "colorPanel"), "whiteButton");
        assertEquals(5, rect.getBorder());
        assertEquals(Config.WHITE, rect.getColor());
        // a white and a black rectangle opened from a file, selected after the white one
        String fileRect = "<UCShape type=\"UCRect\"><x>10</x><y>%d</y><w>40</w><h>30</h><col>%d</col>"
                + "<solid>true</solid><rw>0</rw><rh>0</rh><border>1</border></UCShape>";
        File file = dir.resolve("colours.sfm").toFile();
        // The rectangles go inside the band by replacing its closing tags: the first at y 10, the
        // second at y 60, each 40 by 30.
        Files.writeString(file.toPath(), TemplateEditor.EMPTY_LABEL.replace("</UCShape></TemplatePage>",
                String.format(fileRect, 10, -1) + String.format(fileRect, 60, -16777216) + "</UCShape></TemplatePage>"));
        clickLater(editor, "openButton");
        chooseFile(file);
        // Also requires the first shape to be a rectangle, so the wait cannot pass on the previous
        // design's four shapes.
        waitFor(() -> shapes().length == 2 && shapes()[0] instanceof UCRect);
        ColorPropPanel colorPanel = get(da, "colorPanel");
        // 20,70 is inside the second rectangle; the colour panel follows the selection.
        clickAt(page(), 20, 70);
        assertEquals(Config.BLACK, colorPanel.getColor());
        clickAt(page(), 20, 20);
        assertEquals(Config.WHITE, colorPanel.getColor());
        // The black button recolours the now selected first rectangle.
        click(colorPanel, "blackButton");
        assertEquals(Config.BLACK, shapes()[0].getColor());

        UCBarcode barcode = (UCBarcode) draw("barcodeToolButton", 20, 160, 120, 200);
        BarcodePropPanel barcodePanel = get(da, "barcodePanel");
        // Bar height and module width set through the panel reach the barcode as 20 and 0.125.
        run(() -> barcodePanel.setBarHeight(20));
        run(() -> barcodePanel.setModuleWidth(0.125));
        assertEquals(20, barcode.getBarHeight());
        assertEquals(0.125, barcode.getModuleWidth());

        UCNutInfoTable table = (UCNutInfoTable) draw("nutInfoButton", 20, 10, 60, 40);
        NutTablePropPanel tablePanel = get(da, "tablePanel");
        run(() -> tablePanel.setHeaderHeight(50));
        // Line visibility comes from the table panel, but footnote visibility from the font panel.
        click(tablePanel, "hLinesVisibleNoButton");
        click(fontPanel, "footnoteVisibleNoButton");
        assertEquals(50, table.getHeaderHeight());
        assertFalse(table.isDrawHLines());
        assertFalse(table.isShowFootnote());
    }

    @Test
    void fillingThePanelsFromOneShapeLeavesTheOtherUnchanged() throws Exception {
        // The first text gets its own text and right alignment before a second text is drawn.
        UCText first = (UCText) draw("textToolButton", 20, 20, 220, 60);
        FontPropPanel fontPanel = get(da, "fontPanel");
        run(() -> fontPanel.setText("FIRST"));
        click(fontPanel, "rightAlignButton");
        UCText second = (UCText) draw("textToolButton", 40, 100, 240, 140);

        // Selecting first, second, then first again refills the panels each time; no fill may
        // write one shape's values into the other.
        clickAt(page(), 30, 30);
        clickAt(page(), 50, 110);
        clickAt(page(), 30, 30);
        assertEquals("FIRST", first.getText());
        assertEquals(Config.TEXT_AL_RIGHT, first.getAlignment());
        assertArrayEquals(new int[] {20, 20}, new int[] {first.getX(), first.getY()});
        assertEquals(Config.TEXT_AL_LEFT, second.getAlignment());
        assertArrayEquals(new int[] {40, 100}, new int[] {second.getX(), second.getY()});
        assertEquals("FIRST", fontPanel.getText());
    }

    @Test
    void rejectedBarcodeShowsItsErrorInTheStatusBarForFiveSeconds() throws Exception {
        // The value 12AB is rejected when the design is set and replaced by the value asserted
        // below.
        String xml = TemplateEditor.EMPTY_LABEL.replace("</UCShape></TemplatePage>",
                "<UCShape type=\"UCBarcode\"><x>10</x><y>10</y><value>12AB</value><ori>0</ori>"
                + "<mw>0.25</mw><bh>10</bh><bc>11</bc></UCShape></UCShape></TemplatePage>");
        run(() -> da.setTemplate(new Template(xml)));
        JLabel status = get(editor, "statusLabel");
        waitFor(() -> !status.getText().isEmpty());
        // The timer clearing the status text starts with a 5000 ms delay; the last wait sees the
        // label empty again within its 15 second poll.
        Timer timer = get(editor, "timer");
        assertTrue(timer.isRunning());
        assertEquals(5000, timer.getInitialDelay());
        assertEquals("2050100002044", ((UCBarcode) shapes()[0]).getValue());
        waitFor(() -> status.getText().isEmpty());
    }

    @Test
    void embeddedEditorHandsTheRenderedDesignToItsListenersPrint() throws Exception {
        // Collects what the listener's print receives.
        List<BufferedImage> printed = new ArrayList<>();
        // as a host starts it, without main's settings file and nutrition defaults, then in the
        // README's order, with the host's own close operation
        java.lang.reflect.Field props = TemplateEditor.class.getDeclaredField("props");
        props.setAccessible(true);
        Object mainProps = props.get(null);
        props.set(null, null);
        TemplateEditor.NUT_FACTS_DEFAULT_DATA = null;
        // Built directly, with true as the second argument, instead of through main.
        TemplateEditor embedded = onEdt(() -> new TemplateEditor(new Template(TemplateEditor.LABEL_DEMO), true));
        // Only print is exercised; the other callbacks do nothing or return null.
        embedded.setEditorListener(new EditorActionListener() {
            public void save(String imagePath) {
            }

            public void saveAs(String imagePath) {
            }

            public String open() {
                return null;
            }

            public void print(BufferedImage image) {
                printed.add(image);
            }
        });
        try {
            run(() -> {
                embedded.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                embedded.setVisible(true);
                // Re-applies the current locale index after the window is shown.
                LocaleUtil.setCurrentLocaleByIndex(LocaleUtil.getCurrentLocaleIndex());
            });
            click(embedded, "nutInfoButton");
            List<DrawingPanel> pages = get(get(embedded, "da"), "pages");
            // A nutrition table dragged from 250,100 to 400,250 on the embedded page.
            drag(pages.get(0), 250, 100, 400, 250);
            // The print command goes straight to actionPerformed and must hand the listener one
            // image.
            run(() -> embedded.actionPerformed(new ActionEvent(embedded, ActionEvent.ACTION_PERFORMED, Config.CMD_PRINT)));
            // With DISPOSE_ON_CLOSE, the closing event must leave the window no longer
            // displayable.
            run(() -> embedded.dispatchEvent(new WindowEvent(embedded, WindowEvent.WINDOW_CLOSING)));
            assertFalse(embedded.isDisplayable());
        } finally {
            // Restored whatever happens above, so the shared editor keeps its settings object.
            props.set(null, mainProps);
        }

        // Exactly one image, as wide as the 448 label.
        assertEquals(1, printed.size());
        BufferedImage image = printed.get(0);
        assertEquals(448, image.getWidth());
        // the label's line at y 44
        assertEquals(0, image.getRGB(100, 44) & 0xffffff);
        // The pixel at 440,5 stays white.
        assertEquals(0xffffff, image.getRGB(440, 5) & 0xffffff);
        // the nutrition table's left edge
        assertEquals(0, image.getRGB(249, 130) & 0xffffff);
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void pageSettingsSizeTheLabelAndANewLanguageIsShownAndKept() throws Exception {
        // docPropsButton opens the modal page-settings dialog, so it is clicked later and found by
        // type.
        clickLater(editor, "docPropsButton");
        TemplatePropsDialog dialog = waitFor(() -> find(TemplatePropsDialog.class));
        JSpinner width = get(dialog, "widthSpinner");
        JSpinner height = get(dialog, "heightSpinner");
        run(() -> {
            // as the spinners' arrows do: 56 mm down to 40, 40 mm down to 30
            for (int i = 0; i < 16; i++) {
                width.setValue(width.getPreviousValue());
            }
            for (int i = 0; i < 10; i++) {
                height.setValue(height.getPreviousValue());
            }
            ((javax.swing.JComboBox<?>) get(dialog, "langComboBox")).setSelectedIndex(0);
            // The TICKET type is read back from the dialog before saving.
            dialog.setTemplateType(Template.TemplateType.TICKET);
        });
        assertEquals(Template.TemplateType.TICKET, dialog.getTemplateType());
        click(dialog, "saveButton");

        // Sizes go at 8 per millimetre: 56 mm gave 448, so 40 mm gives 320 and 30 mm gives 240.
        waitFor(() -> da.getTemplateWidth() == 320);
        assertEquals(240, da.getTemplateHeight());
        PrinterMargins margins = da.getTemplate().getMargins();
        // The narrower label sits at the right of the unchanged 448-wide page: left margin 128 is
        // 448 minus 320, and the bottom is the new height 240.
        assertArrayEquals(new int[] {0, 128, 240, 448},
                new int[] {margins.getTop(), margins.getLeft(), margins.getBottom(), margins.getRight()});
        DrawingPanel page = page();
        assertArrayEquals(new int[] {448, 240}, new int[] {page.getWidth(), page.getHeight()});
        // Inside the label both corners paint white, and the column just left of 128, outside the
        // label, paints grey.
        BufferedImage shown = new BufferedImage(448, 240, BufferedImage.TYPE_INT_RGB);
        run(() -> page.paint(shown.getGraphics()));
        assertEquals(0xffffff, shown.getRGB(128, 0) & 0xffffff);
        assertEquals(0xffffff, shown.getRGB(447, 239) & 0xffffff);
        assertEquals(0xdddddd, shown.getRGB(127, 100) & 0xffffff);
        // A rectangle at x 400, inside the label, keeps its x.
        UCShape drawn = draw("rectButton", 400, 200, 440, 230);
        assertEquals(400, drawn.getX());

        assertEquals("Visual Label Designer", editor.getTitle());
        // The position panel's border title follows the new language too.
        assertEquals(LocaleUtil.getMessage("POSICION"),
                ((TitledBorder) ((PosPropPanel) get(da, "posPanel")).getBorder()).getTitle());
        // The chosen language index is written to user.props as lang 0.
        assertEquals(0, new PropFile(dir.resolve("user.props").toString(), null).readInt("lang"));
        // A fresh start through main reads the stored language back, then is disposed.
        TemplateEditor next = startMain(dir.resolve("devices.txt").toString());
        assertEquals("Visual Label Designer", next.getTitle());
        run(() -> next.dispose());
    }
}
