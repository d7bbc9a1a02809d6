/*
 * Builds the template editor's work area: a tabbed pane in the centre with one DrawingPanel per
 * template page, and a scrolling column of eight property panels on the right. Every page and the
 * position, field, barcode and image panels are built on the same DrawEnv. A selection on a page
 * reaches valueChanged, and showSelection then shows the panels that fit the shape's type and
 * fills them from it. An edit in a panel comes back through stateChanged, which writes it into the
 * selected shape and repaints the page shown. The filling flag keeps these two paths from feeding
 * each other.
 */
package com.fenmeria.print;

import com.fenmeria.print.editor.BarcodePropPanel;
import com.fenmeria.print.editor.BorderPropPanel;
import com.fenmeria.print.editor.ColorPropPanel;
import com.fenmeria.print.editor.FieldPropPanel;
import com.fenmeria.print.editor.FontPropPanel;
import com.fenmeria.print.editor.ImagePropPanel;
import com.fenmeria.print.editor.NutTablePropPanel;
import com.fenmeria.print.editor.PosPropPanel;
import com.ucod.lang.LocaleChangeListener;
import com.ucod.lang.LocaleUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The editor's working area: one tab a template page, each a DrawingPanel, and beside them the
 * property panels of the selected shape. The pages and the panels share one DrawEnv.
 */
public class DrawingArea extends JPanel
        implements DrawListener, ChangeListener, LocaleChangeListener {

    /**
     * Width in pixels of the properties column; the holder's preferred size forces it whatever the
     * panels ask for.
     */
    private static final int PROPS_WIDTH = 260;
    /**
     * One instance, handed to every DrawingPanel and to the position, field, barcode and image
     * panels, so they all work on the same environment.
     */
    private final DrawEnv drawEnv = new DrawEnv();
    private final JTabbedPane pagesPane = new JTabbedPane();
    /**
     * Kept parallel to the tabs of pagesPane: index i of both is the same page, which currentPage
     * relies on.
     */
    private final List<DrawingPanel> pages = new ArrayList<>();
    /**
     * Listeners given from outside are stored so that setTemplate can attach them to the pages it
     * builds again.
     */
    private final List<DrawListener> drawListeners = new ArrayList<>();
    private final List<BarcodeErrorListener> errorListeners = new ArrayList<>();
    private final PosPropPanel posPanel;
    private final FieldPropPanel fieldPanel;
    private final FontPropPanel fontPanel;
    private final ColorPropPanel colorPanel;
    private final BorderPropPanel borderPanel;
    private final BarcodePropPanel barcodePanel;
    private final NutTablePropPanel tablePanel;
    private final ImagePropPanel imagePanel;
    private Template template;
    /**
     * The shape the panels show and stateChanged writes into; null when nothing is selected, and
     * then stateChanged does nothing.
     */
    private UCShape selected;
    /**
     * Set while the panels are filled from a shape, so their change events write nothing back.
     */
    private boolean filling;

    /**
     * @param owner the window the area is shown in
     * @param template the design to edit
     */
    public DrawingArea(Frame owner, Template template) throws IOException {
        super(new BorderLayout());
        posPanel = new PosPropPanel(drawEnv);
        fieldPanel = new FieldPropPanel(drawEnv);
        fontPanel = new FontPropPanel();
        colorPanel = new ColorPropPanel();
        borderPanel = new BorderPropPanel();
        barcodePanel = new BarcodePropPanel(drawEnv);
        tablePanel = new NutTablePropPanel();
        imagePanel = new ImagePropPanel(drawEnv);
        // Every panel reports to this area, and stateChanged tells them apart by the event source.
        posPanel.addChangeListener(this);
        fieldPanel.addChangeListener(this);
        fontPanel.addChangeListener(this);
        colorPanel.addChangeListener(this);
        borderPanel.addChangeListener(this);
        barcodePanel.addChangeListener(this);
        tablePanel.addChangeListener(this);
        imagePanel.addChangeListener(this);

        JPanel column = new JPanel();
        column.setLayout(new BoxLayout(column, BoxLayout.Y_AXIS));
        for (JPanel panel : new JPanel[] {posPanel, fieldPanel, fontPanel, colorPanel,
                borderPanel, barcodePanel, tablePanel, imagePanel}) {
            column.add(panel);
        }
        // Kept narrow: some panels ask for an unbounded width.
        JPanel columnHolder = new JPanel(new BorderLayout()) {
            @Override
            public Dimension getPreferredSize() {
                // Only the width is fixed; the height still follows the column, so the scroll pane
                // scrolls vertically while its horizontal bar stays off.
                return new Dimension(PROPS_WIDTH, super.getPreferredSize().height);
            }
        };
        // NORTH keeps the column at its own height at the top of the holder instead of stretching
        // it.
        columnHolder.add(column, BorderLayout.NORTH);
        add(pagesPane, BorderLayout.CENTER);
        add(new JScrollPane(columnHolder, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), BorderLayout.EAST);

        // Registers for locale switches so that the titles and tab names are set again in the new
        // language.
        LocaleUtil.addLocaleChangeListener(this);
        // Comes last because setTemplate calls showSelection and displayValues, which need every
        // panel to exist.
        setTemplate(template);
    }

    /**
     * Replaces every page; the listeners given before stay in force for the new pages.
     */
    public void setTemplate(Template template) throws IOException {
        this.template = template;
        pages.clear();
        pagesPane.removeAll();
        for (TemplatePage page : template.getPageList()) {
            DrawingPanel panel;
            // Any failure while building a page is rethrown as IOException; pages built before the
            // failure stay in the list and in the tabs.
            try {
                panel = new DrawingPanel(drawEnv, page);
            } catch (Exception ex) {
                throw new IOException(ex);
            }
            // The area listens to each page for selections; the stored outside listeners are added
            // next, so a listener given once also reaches the pages of every later template.
            panel.addDrawListener(this);
            drawListeners.forEach(panel::addDrawListener);
            errorListeners.forEach(panel::addErrorListener);
            // Only the shapes held directly by the header, detail and footer are walked; each
            // barcode among them reports its errors to the panel of its page.
            for (UCBand band : new UCBand[] {page.getHeader(), page.getDetail(), page.getFooter()}) {
                for (UCShape shape : band.getShapeList()) {
                    if (shape instanceof UCBarcode) {
                        ((UCBarcode) shape).addErrorListener(panel);
                    }
                }
            }
            pages.add(panel);
            // A leading FlowLayout with no gaps keeps the page at its own size in the top-left
            // corner of the scroll view rather than stretched to the tab.
            JPanel holder = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            holder.add(panel);
            // The title is left empty here; displayValues names every tab right after the loop.
            pagesPane.addTab("", new JScrollPane(holder));
        }
        displayValues();
        // Clears selected and hides every panel, so no edit can be written into a shape of the
        // previous template.
        showSelection(null);
        revalidate();
        repaint();
    }

    public Template getTemplate() {
        return template;
    }

    public int getTemplateWidth() {
        return template.getPageWidth();
    }

    public int getTemplateHeight() {
        return template.getPageHeight();
    }

    /**
     * Sets the page size in dots and lays the pages out again at that size.
     */
    public void setTemplateDimension(int width, int height) throws IOException {
        // Both sizes are written into the template before rebuilding, so every new DrawingPanel is
        // made at the new size; any selection is lost.
        template.setPageWidth(width);
        template.setPageHeight(height);
        setTemplate(template);
    }

    /**
     * The page shown, as its DrawingPanel renders it.
     */
    public BufferedImage renderImage() {
        return currentPage().renderImage();
    }

    /**
     * CMD_DELETE deletes the selected shape of the page shown; any other command is that page's
     * tool.
     */
    public void setOperation(String cmd) {
        // The constant is the receiver of equals, so a null command goes on to the page's
        // setOperation.
        if (Config.CMD_DELETE.equals(cmd)) {
            currentPage().delSelectedShape();
        } else {
            currentPage().setOperation(cmd);
        }
    }

    public void addDrawListener(DrawListener listener) {
        // Goes to the stored list and to the pages now present; adding the same listener twice
        // registers it twice.
        drawListeners.add(listener);
        pages.forEach(page -> page.addDrawListener(listener));
    }

    public void addErrorListener(BarcodeErrorListener listener) {
        errorListeners.add(listener);
        pages.forEach(page -> page.addErrorListener(listener));
    }

    private DrawingPanel currentPage() {
        // The page of the selected tab; with no tab selected, getSelectedIndex gives -1 and get
        // throws IndexOutOfBoundsException.
        return pages.get(pagesPane.getSelectedIndex());
    }

    private void displayValues() {
        // Only these four panels get titled borders here. Texts come from the current bundle, so
        // this runs again on every locale switch.
        posPanel.setBorder(BorderFactory.createTitledBorder(LocaleUtil.getMessage("POSICION")));
        colorPanel.setBorder(BorderFactory.createTitledBorder(LocaleUtil.getMessage("COLOR")));
        tablePanel.setBorder(BorderFactory.createTitledBorder(LocaleUtil.getMessage("TABLANUT")));
        imagePanel.setBorder(BorderFactory.createTitledBorder(LocaleUtil.getMessage("IMAGEN")));
        for (int i = 0; i < pagesPane.getTabCount(); i++) {
            // Tabs are numbered from 1: tab 0 gets the PAGINA message followed by " 1".
            pagesPane.setTitleAt(i, LocaleUtil.getMessage("PAGINA") + " " + (i + 1));
        }
    }

    /**
     * Shows the panels of the shape, filled from it; none for no shape.
     */
    private void showSelection(UCShape shape) {
        // instanceof is false for null, so with no shape every flag is false and only the position
        // panel's visibility depends on a separate null check. A UCRect, for example, shows the
        // position, colour and border panels.
        boolean text = shape instanceof UCText;
        boolean table = shape instanceof UCNutInfoTable;
        boolean border = shape instanceof UCRect || shape instanceof UCLine;
        // Set before the first setter, so change events fired while the panels are filled are
        // ignored by stateChanged; finally clears it even if a getter throws.
        filling = true;
        selected = shape;
        try {
            posPanel.setVisible(shape != null);
            fieldPanel.setVisible(text);
            fontPanel.setVisible(text || table);
            colorPanel.setVisible(text || border);
            borderPanel.setVisible(border);
            barcodePanel.setVisible(shape instanceof UCBarcode);
            tablePanel.setVisible(table);
            imagePanel.setVisible(shape instanceof UCImage);
            if (shape != null) {
                posPanel.setPosX(shape.getX());
                posPanel.setPosY(shape.getY());
                // Position and colour are filled for every shape, even when the colour panel stays
                // hidden.
                colorPanel.setColor(shape.getColor());
            }
            // Within the font panel, text shapes show the text and alignment parts, and a table
            // shows only the footnote part.
            fontPanel.setTextPanelVisible(text);
            fontPanel.setAlignmentPanelVisible(text);
            fontPanel.setFootnotePanelVisible(table);
            if (text) {
                UCText textShape = (UCText) shape;
                fieldPanel.setField(textShape.getField());
                fontPanel.setText(textShape.getText());
                fontPanel.setAlignment(textShape.getAlignment());
                fontPanel.setFontWidth(textShape.getFontWidth());
                fontPanel.setFontHeight(textShape.getFontHeight());
            } else if (table) {
                UCNutInfoTable tableShape = (UCNutInfoTable) shape;
                fontPanel.setFootnoteVisible(tableShape.isShowFootnote());
                tablePanel.setHeaderHeight(tableShape.getHeaderHeight());
                tablePanel.setRowHeight(tableShape.getRowHeight());
                tablePanel.setShowHLines(tableShape.isDrawHLines());
                tablePanel.setShowVLines(tableShape.isDrawVLines());
            } else if (shape instanceof UCRect) {
                borderPanel.setStrokeSize(((UCRect) shape).getBorder());
            } else if (shape instanceof UCLine) {
                borderPanel.setStrokeSize(((UCLine) shape).getBorder());
            } else if (shape instanceof UCBarcode) {
                barcodePanel.setModuleWidth(((UCBarcode) shape).getModuleWidth());
                barcodePanel.setBarHeight(((UCBarcode) shape).getBarHeight());
            } else if (shape instanceof UCImage) {
                imagePanel.setField(((UCImage) shape).getField());
            }
        } finally {
            filling = false;
        }
        // Lays the column out again after the visibility changes.
        revalidate();
    }

    @Override
    public void valueChanged(DrawingSelectionEvent event) {
        // The source is taken to be the DrawingPanel that raised the event; its selected shape, or
        // null, decides the panels.
        showSelection(((DrawingPanel) event.getSource()).getSelectedShape());
    }

    /**
     * Drawn shapes need nothing here; selection arrives through valueChanged.
     */
    @Override
    public void shapeDrawn(UCShape shape) {
    }

    /**
     * Writes the edit of one panel into the selected shape and shows it at once.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        // Skips the echo of showSelection's own fills, and any edit while nothing is selected.
        if (filling || selected == null) {
            return;
        }
        Object source = e.getSource();
        // Each branch checks both the source and the shape's type, so an event that fits neither
        // changes nothing but still repaints. The position panel writes X and Y together,
        // whichever one changed.
        if (source == posPanel) {
            selected.setX(posPanel.getPosX());
            selected.setY(posPanel.getPosY());
        } else if (source == colorPanel) {
            selected.setColor(colorPanel.getColor());
        } else if (source == fieldPanel && selected instanceof UCText) {
            ((UCText) selected).setField(fieldPanel.getField());
        } else if (source == fontPanel && selected instanceof UCText) {
            // All four values are copied from the font panel together, whichever one was edited.
            UCText text = (UCText) selected;
            text.setText(fontPanel.getText());
            text.setAlignment(fontPanel.getAlignment());
            text.setFontWidth(fontPanel.getFontWidth());
            text.setFontHeight(fontPanel.getFontHeight());
        } else if (source == fontPanel && selected instanceof UCNutInfoTable) {
            ((UCNutInfoTable) selected).setShowFootnote(fontPanel.isFootnoteVisible());
        } else if (source == borderPanel && selected instanceof UCRect) {
            ((UCRect) selected).setBorder(borderPanel.getStrokeSize());
        } else if (source == borderPanel && selected instanceof UCLine) {
            ((UCLine) selected).setBorder(borderPanel.getStrokeSize());
        } else if (source == barcodePanel && selected instanceof UCBarcode) {
            ((UCBarcode) selected).setModuleWidth(barcodePanel.getModuleWidth());
            ((UCBarcode) selected).setBarHeight(barcodePanel.getBarHeight());
        } else if (source == tablePanel && selected instanceof UCNutInfoTable) {
            // Header height, row height and both line flags are copied together from the table
            // panel.
            UCNutInfoTable table = (UCNutInfoTable) selected;
            table.setHeaderHeight(tablePanel.getHeaderHeight());
            table.setRowHeight(tablePanel.getRowHeight());
            table.setDrawHLines(tablePanel.showHorizontalLines());
            table.setDrawVLines(tablePanel.showVerticalLines());
        } else if (source == imagePanel && selected instanceof UCImage) {
            ((UCImage) selected).setField(imagePanel.getField());
        }
        // Only the page shown is repainted; the selection always comes from it.
        currentPage().repaint();
    }

    @Override
    public void localeChanged(Locale oldLocale, Locale newLocale) {
        // Only titles and tab names change; the selected shape and the values in the panels are
        // kept.
        displayValues();
    }
}
