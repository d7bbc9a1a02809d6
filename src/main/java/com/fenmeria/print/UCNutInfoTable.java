/*
 * Draws a boxed table with a header band holding a title, a grid of text cells placed by each
 * item's row and column with optional spans, and an optional footnote below, and writes its layout
 * and font settings to XML. Row 0 is the header band, headerHeight pixels high, and every later
 * row is rowHeight high. The three column right edges sit at fixed fractions of the width.
 * checkItems keeps rows one more than the highest item row, and draw uses it for every vertical
 * position.
 */
package com.fenmeria.print;

import com.fenmeria.print.editor.TemplateEditor;
import com.ucod.lang.LocaleUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class UCNutInfoTable extends UCShape {
    /**
     * Must equal the length of colsWidth, since the vertical-line loop indexes that array up to
     * cols - 1.
     */
    private static final int cols = 3;
    /**
     * Right edge of each column as a fraction of width. For a width of 400 these give 146, 344 and
     * 400 after truncation.
     */
    private static final double[] colsWidth = { 0.367, 0.862, 1d };
    public static final int TITLE_FONTSIZE = 12;
    public static final int TITLE_FONTSTYLE = Font.BOLD;
    public static final int FONTSIZE = 8;
    public static final int HEADER_HEIGHT = 40;
    public static final int ITEMS_HEIGHT = 20;
    public static final int WIDTH = 400;
    public static final int HEIGHT = 304;
    protected int headerHeight;
    protected int rowHeight;
    protected UCNutInfoItem[] items;
    protected String fontName;
    protected int fontStyle;
    protected int fontSize;
    protected String title;
    protected String titleFontName;
    protected int titleFontStyle;
    protected int titleFontSize;
    protected boolean showFootnote;
    protected String footnote;
    protected String fnFontName;
    protected int fnFontStyle;
    protected int fnFontSize;
    protected boolean drawHLines;
    protected boolean drawVLines;
    protected int outlineStroke;
    protected int intLinesStroke;
    /**
     * Derived by calcRowsNo from items, so keep it in step by changing items only through
     * checkItems.
     */
    private int rows;

    public UCNutInfoTable(int x, int y, int width, int height, int headerHeight,
                          int rowHeight, String title, String titleFontName,
                          int titleFontStyle, int titleFontSize,
                          UCNutInfoItem[] items, String fontName, int fontStyle,
                          int fontSize, boolean showFootnote, String footnote,
                          String fnFontName, int fnFontStyle, int fnFontSize,
                          boolean drawHLines, boolean drawVLines,
                          int outlineStroke, int intLinesStroke) {

        // The shape colour stays black and is used for all text. Lines are set to black
        // explicitly.
        super(x, y, width, height, Color.BLACK, true);

        this.headerHeight = headerHeight;
        this.rowHeight = rowHeight;
        // A null or empty title becomes the TABLA_NUT_TITULO message from LocaleUtil, and the
        // footnote below gets TABLA_NUT_PIE the same way.
        this.title = (title == null) ? LocaleUtil
                .getMessage("TABLA_NUT_TITULO") : title;
        if (this.title.equals("")) {
            this.title = LocaleUtil.getMessage("TABLA_NUT_TITULO");
        }
        this.titleFontName = titleFontName;
        this.titleFontSize = titleFontSize;
        this.titleFontStyle = titleFontStyle;
        checkItems(items);
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.fontStyle = fontStyle;
        this.showFootnote = showFootnote;
        this.footnote = (footnote == null) ? LocaleUtil
                .getMessage("TABLA_NUT_PIE") : footnote;
        if (this.footnote.equals("")) {
            this.footnote = LocaleUtil.getMessage("TABLA_NUT_PIE");
        }
        this.fnFontName = fnFontName;
        this.fnFontSize = fnFontSize;
        this.fnFontStyle = fnFontStyle;
        this.drawHLines = drawHLines;
        this.drawVLines = drawVLines;
        this.intLinesStroke = intLinesStroke;
        this.outlineStroke = outlineStroke;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public boolean isShowFootnote() {
        return showFootnote;
    }

    public void setShowFootnote(boolean showFooter) {
        this.showFootnote = showFooter;
    }

    public boolean isDrawHLines() {
        return drawHLines;
    }

    public void setDrawHLines(boolean drawHLines) {
        this.drawHLines = drawHLines;
    }

    public boolean isDrawVLines() {
        return drawVLines;
    }

    public void setDrawVLines(boolean drawVLines) {
        this.drawVLines = drawVLines;
    }

    public UCNutInfoItem[] getItems() {
        return items;
    }

    /**
     * A null array is replaced by TemplateEditor.getNutFactsData(), and rows is recomputed so that
     * draw sees the new item rows.
     */
    private void checkItems(UCNutInfoItem[] items) {
        if (items == null) {
            items = TemplateEditor.getNutFactsData(); // use defaults
        }
        this.items = items;
        calcRowsNo();
    }

    public void setItems(UCNutInfoItem[] items) {
        checkItems(items);
    }

    public String getTitleFontName() {
        return titleFontName;
    }

    public void setTitleFontName(String titleFontName) {
        this.titleFontName = titleFontName;
    }

    public int getTitleFontStyle() {
        return titleFontStyle;
    }

    public void setTitleFontStyle(int titleFontStyle) {
        this.titleFontStyle = titleFontStyle;
    }

    public int getTitleFontSize() {
        return titleFontSize;
    }

    public void setTitleFontSize(int titleFontSize) {
        this.titleFontSize = titleFontSize;
    }

    public int getOutlineStroke() {
        return outlineStroke;
    }

    public void setOutlineStroke(int outlineStroke) {
        this.outlineStroke = outlineStroke;
    }

    public int getIntLinesStroke() {
        return intLinesStroke;
    }

    public void setIntLinesStroke(int intLinesStroke) {
        this.intLinesStroke = intLinesStroke;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Unlike the constructor, this stores a null or empty title as given, with no localized
     * default. setFootnote behaves the same way.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Example: items on rows 0, 2 and 1 give rows = 3, and an empty array gives 0.
     */
    private void calcRowsNo() {
        rows = 0;
        if (items != null) { // find the number of rows
            for (UCNutInfoItem item : items) {
                if (rows <= item.row) {
                    rows = item.row + 1; // +1 because are 0 based
                }
            }
        }
    }

    public String getFootnote() {
        return footnote;
    }

    public void setFootnote(String footnote) {
        this.footnote = footnote;
    }

    public String getFootnoteFontName() {
        return fnFontName;
    }

    public void setFootnoteFontName(String fnFontName) {
        this.fnFontName = fnFontName;
    }

    public int getFootnoteFontStyle() {
        return fnFontStyle;
    }

    public void setFootnoteFontStyle(int fnFontStyle) {
        this.fnFontStyle = fnFontStyle;
    }

    public int getFootnoteFontSize() {
        return fnFontSize;
    }

    public void setFootnoteFontSize(int fnFontSize) {
        this.fnFontSize = fnFontSize;
    }

    @Override
    public void draw(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        BasicStroke outline = new BasicStroke(this.outlineStroke);
        BasicStroke internal = new BasicStroke(this.intLinesStroke);

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        g2d.setColor(Color.white); // fill with white
        // The whole shape is filled first, so the lines and text are drawn over an opaque white
        // box.
        g2d.fillRect(this.x, this.y, this.width, this.height);

        g2d.setColor(Color.black);

        if (drawHLines) {
            int y1;
            g2d.setStroke(outline);
            // The top edge uses the outline stroke. Only the inner lines take the internal stroke.
            g2d.drawLine(x, y, x + width, y);
            // line under the header
            y1 = y + headerHeight;
            g2d.setStroke(internal);
            // Example: with y 0, headerHeight 40, rowHeight 20 and rows 3, inner lines fall at 40
            // and 60 and the closing outline at 80. With rows 1 the loop is skipped and the
            // closing line sits at 40.
            for (int i = 1; i < rows; i++) { // draw inner horizontal lines
                g2d.drawLine(x, y1, x + width, y1);
                y1 += rowHeight; // next position
            }
            g2d.setStroke(outline);
            g2d.drawLine(x, y1, x + width, y1); // last one
        }

        if (drawVLines) { // vertical lines
            int y1 = y + headerHeight + (rows - 1) * rowHeight; // end of the
                                                                // table
            g2d.setStroke(outline);
            g2d.drawLine(x, y, x, y1); // first line
            g2d.drawLine(x + width, y, x + width, y1); // last line
            g2d.setStroke(internal);
            int x1;
            // Inner lines start below the header, so the title band has no dividers. The pass with
            // i = 2 uses fraction 1.0 and redraws the right edge with the internal stroke.
            for (int i = 0; i < cols; i++) { // internal lines
                x1 = (int) (x + (width * colsWidth[i]));
                g2d.drawLine(x1, y + headerHeight, x1, y1);
            }
        }

        // draw the title
        UCText text = new UCText(x + outlineStroke + 1, y + outlineStroke + 1,
                width - 2 * (outlineStroke + 1),
                (headerHeight - 2 * (outlineStroke + 1)) / 2, null, title,
                titleFontName, titleFontStyle, titleFontSize, 1,
                1, Config.TEXT_AL_CENTER, color);
        // The title box is inset by outlineStroke + 1 on every side and takes half of the
        // remaining header height. An outline of 2 and a headerHeight of 40 give an inset of 3 and
        // a box 17 high.
        text.draw(g2d);

        // draw the text in each cell
        for (UCNutInfoItem item : items) {
            // Row 0 cells start just under the title box and end at the header line. A cell on row
            // r, for r from 1 up, spans y + headerHeight + (r - 1) * rowHeight down to the next
            // row boundary.
            int x1, x2, y1, y2;
            // left border position
            x1 = (item.col == 0) ? x : (int) (x + (width * colsWidth[item.col - 1]));
            // top border position
            y1 = (item.row == 0) ? y + text.height + 1 : y + headerHeight + (item.row - 1) * rowHeight;
            // right border position
            if (item.hasJoinedColumns && item.colTo > item.col) {
                // Column spans include colTo: with width 400, a cell from col 1 to colTo 2 runs
                // from 146 to 400.
                x2 = (int) (x + (width * colsWidth[item.colTo]));
            } else {
                x2 = (int) (x + (width * colsWidth[item.col]));
            }
            // bottom border position
            if (item.hasJoinedRows && ((item.rowTo > item.row) && item.row != 0)) {
                // Row spans stop at the top of rowTo, so rowTo is exclusive. Row 1 to rowTo 3,
                // with headerHeight 40 and rowHeight 20, covers 40 to 80, which is rows 1 and 2.
                // Row 0 never spans.
                y2 = y + headerHeight + (item.rowTo - 1) * rowHeight;
            } else {
                y2 = (item.row == 0) ? (y + headerHeight) : y + headerHeight + (item.row) * rowHeight;
            }

            // Integer division: an outline of 0 or 1 gives an offset of 1, and 2 or 3 gives 2,
            // which keeps the text clear of the lines on each side.
            int offset = (this.outlineStroke / 2) + 1;
            x1 += offset;
            x2 -= offset;
            y1 += offset;
            y2 -= offset;

            // fill the cell
            if ((item.hasJoinedColumns || item.hasJoinedRows) && item.row != 0) {
                // Merged cells below the header are painted white to blank out the inner grid
                // lines already drawn across them. This is why cells are drawn after the lines.
                g2d.setColor(Color.white);
                g2d.fillRect(x1, y1, x2 - x1, y2 - y1 + 1);
                g2d.setColor(Color.black);
            }

            text = new UCText(x1, y1, x2 - x1, y2 - y1, null, item.value,
                    fontName, fontStyle, fontSize, 1,
                    1, item.alignment, color);

            text.draw(g2d);
        }

        if (showFootnote) {
            int y1, h1;
            // Starts below the closing table line, plus the outline and a 3-pixel gap. With y 0,
            // headerHeight 40, rows 3, rowHeight 20 and outline 2 that is 85, leaving h1 = 219 of
            // a 304 height.
            y1 = y + headerHeight + (rows - 1) * rowHeight + outlineStroke
                    + 3;
            h1 = y + height - y1;
            // draw the footnote
            text = new UCText(x, y1, width, h1, null, footnote,
                    fnFontName, fnFontStyle, fnFontSize, 1,
                    1, Config.TEXT_AL_LEFT, color);

            text.draw(g2d);
        }
    }

    @Override
    public String toXml() {
        String xml = "<UCShape type=\"UCNutInfoTable\">";
        xml = xml + "<x>" + x + "</x>";
        xml = xml + "<y>" + y + "</y>";
        xml = xml + "<w>" + width + "</w>";
        xml = xml + "<h>" + height + "</h>";
        xml = xml + "<hh>" + headerHeight + "</hh>";
        xml = xml + "<rh>" + rowHeight + "</rh>";
        xml = xml + "<font>" + fontName + "</font>";
        xml = xml + "<style>" + fontStyle + "</style>";
        xml = xml + "<size>" + fontSize + "</size>";
        xml = xml + "<title>" + UCText.escapeXml(title) + "</title>";
        xml = xml + "<title_font>" + titleFontName + "</title_font>";
        xml = xml + "<title_style>" + titleFontStyle + "</title_style>";
        xml = xml + "<title_size>" + titleFontSize + "</title_size>";
        xml = xml + "<show_footnote>" + showFootnote + "</show_footnote>";
        xml = xml + "<footnote>" + UCText.escapeXml(footnote) + "</footnote>";
        xml = xml + "<footnote_font>" + fnFontName + "</footnote_font>";
        xml = xml + "<footnote_style>" + fnFontStyle + "</footnote_style>";
        xml = xml + "<footnote_size>" + fnFontSize + "</footnote_size>";
        xml = xml + "<vlines>" + drawVLines + "</vlines>";
        xml = xml + "<hlines>" + drawHLines + "</hlines>";
        xml = xml + "<outline>" + outlineStroke + "</outline>";
        xml = xml + "<stroke>" + intLinesStroke + "</stroke>";
        xml = xml + "</UCShape>";
        return xml;
    }

    @Override
    public String getName() {
        return "UCNutInfoTable";
    }
}
