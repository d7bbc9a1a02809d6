/*
 * Holds a print template of label or ticket type: page size, printer margins and an ordered list
 * of pages, each made of header, detail and footer bands that contain shapes. toXml writes the
 * whole tree as one XML string. loadFromXml or loadFromFile clear the pages, parse the XML into a
 * DOM and rebuild settings and pages through parseDocument, getPage and getObject, which recurses
 * into band children. The pages list is the shared state, and each access to it locks on the list
 * itself. The type must be set before pages are built, because each new TemplatePage lays out its
 * default bands from it.
 */
package com.fenmeria.print;

import com.fenmeria.print.editor.TemplateEditor;

import java.awt.Color;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Template {
    /**
     * The last parsed DOM; parseDocument reads from it, so parseXml or loadFromFile must set it
     * first.
     */
    private Document dom;
    /**
     * Final so it can serve as the lock object for all page access; addPage keeps it to at most 10
     * pages, and to 1 for a ticket.
     */
    private final List<TemplatePage> pages;
    /**
     * Sizes in pixels; pageHeight is written to and read from XML as pageLen, while pageWidth is
     * not in the XML and keeps its constructor or setter value.
     */
    private int pageHeight, pageWidth;
    private PrinterMargins margins;
    private TemplateType type;
    
    
    /**
     * Each constant returns the text stored in the ttype element; strToTemplateType maps that text
     * back to the constant.
     */
    public static enum TemplateType {
        LABEL {
            @Override public String getType() { return "label"; }
        },
        TICKET {
            @Override public String getType() { return "ticket"; }
        };
        
        public abstract String getType();
    }
    
    /**
     * Width always starts as Config.WIDTH_PIXELS; only the length is chosen by the caller, and the
     * page list starts empty.
     */
    public Template(TemplateType ttype, int length, PrinterMargins printMargins) {
        type = ttype;
        margins = printMargins;
        pages = new ArrayList<>();
        pageHeight = length;
        pageWidth = Config.WIDTH_PIXELS;
    }
    
    /**
     * Defaults to a label 336 pixels long with a fresh PrinterMargins.
     */
    public Template() {
        this(TemplateType.LABEL,
             336,
             new PrinterMargins());
    }
    
    /**
     * Builds a default label and then loads the XML over it; an IOException is only logged, not
     * passed on, so the caller may get a template that is partly loaded or still at its defaults.
     */
    public Template(String xmlTemplate) {
        this();
        try {
            loadFromXml(xmlTemplate);
        } catch (IOException ex) {
            Logger.getLogger(Template.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    public int getPageCount() {
        return pages.size();
    }
    
    /**
     * Returns a copy, so callers can iterate while pages are added or removed; it locks the pages
     * list as the mutators do.
     */
    public TemplatePage[] getPageList() {
        synchronized(pages) {
            return pages.toArray(new TemplatePage[0]);
        }
    }
    
    public int getPageHeight() {
        return pageHeight;
    }
    
    public int getPageWidth() {
        return pageWidth;
    }
    
    public PrinterMargins getMargins() {
        return margins;
    }
    
    public Template.TemplateType getType() {
        return type;
    }
    
    public void setPageHeight(int pageLen) {
        pageHeight = pageLen;
    }
    
    public void setPageWidth(int width) {
        pageWidth = width;
    }
    
    public void setMargins(PrinterMargins margins) {
        this.margins = margins;
    }
    
    /**
     * Silently ignores the page once 10 pages exist, or when a ticket already has one; the count
     * and the add happen under one lock, so two callers cannot both pass the check.
     */
    public void addPage(TemplatePage page) {        
        synchronized(pages) {
            int pagesCount = pages.size();
            if (pagesCount >= 10) return;
            if (TemplateType.TICKET.equals(type) && pagesCount > 0) return;
            pages.add(page);
        }
    }
    
    /**
     * Removes the first equal page, if any; a page not in the list changes nothing.
     */
    public void removePage(TemplatePage page) {
        synchronized(pages) {
            if (pages.contains(page)) {
                pages.remove(page);
            }
        }
    }
    
    public void removeAllPages() {
        synchronized(pages) {
            pages.clear();
        }
    }
    
    /**
     * Writes elements in a fixed order: ttype, the four margins, pageLen, then each page's
     * TemplatePage element in list order; parseDocument reads these same tag names.
     */
    public String toXml() {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        xml += "<template>";
        xml += "<ttype>" + type.getType() + "</ttype>";
        xml += "<marginTop>" + margins.getTop() + "</marginTop>";
        xml += "<marginBottom>" + margins.getBottom() + "</marginBottom>";
        xml += "<marginLeft>" + margins.getLeft() + "</marginLeft>";
        xml += "<marginRight>" + margins.getRight() + "</marginRight>";
        xml += "<pageLen>" + pageHeight + "</pageLen>";
        // Iterates under the pages lock, like the other list accesses.
        synchronized(pages) {
            for (TemplatePage page : pages) {
                xml += page.toXml();
            }
        }
        xml += "</template>";        
        return xml;
    }
    
    /**
     * A parse error reaches the caller as an IOException, so parseDocument never reads a missing
     * or earlier document.
     */
    private void parseXml(String xmlString) throws IOException {
        // The string is parsed through a StringReader, so it is read as characters and the
        // encoding named in the XML declaration does not govern decoding.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = null;
        
        try {
            // Templates never carry a DOCTYPE; refusing it blocks external entities
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xmlString));
            dom = db.parse(is);
        } catch (ParserConfigurationException | SAXException e) { throw new IOException(e); }
    }
    
    /**
     * Margins are set on the existing PrinterMargins object, so anyone holding the result of
     * getMargins sees the loaded values.
     */
    private void parseDocument() throws IOException {
        Element docEle = dom.getDocumentElement();
        
        margins.setBottom(XmlUtils.getIntValue(docEle, "marginBottom"));
        margins.setTop(XmlUtils.getIntValue(docEle, "marginTop"));
        margins.setRight(XmlUtils.getIntValue(docEle, "marginRight"));
        margins.setLeft(XmlUtils.getIntValue(docEle, "marginLeft"));
        
        pageHeight = XmlUtils.getIntValue(docEle, "pageLen");
        
        String typeStr = XmlUtils.getTextValue(docEle, "ttype");
        // Type is set before any page is built, since each TemplatePage constructor reads the
        // parent's type and page height to lay out its default bands.
        type = strToTemplateType(typeStr);
        
        // getElementsByTagName searches all descendants in document order, so pages come back in
        // the order they were written.
        NodeList nl = docEle.getElementsByTagName("TemplatePage");
        
        // Pages are appended to whatever the list holds, which is why both load methods clear it
        // first; this loop does not apply addPage's 10-page or single-ticket limits.
        synchronized(pages) {
            if (nl != null && nl.getLength() > 0){
                for(int i = 0 ; i < nl.getLength();i++) {
                    Element el = (Element)nl.item(i);
                    TemplatePage page = getPage(el);
                    if (page != null) pages.add(page);
                }
            } 
        }
    }
    
    /**
     * Starts from a page with the default bands for the template type and replaces a band for each
     * band child found; non-band children, and bands with an unknown bandType, leave the defaults
     * in place.
     */
    private TemplatePage getPage(Element element) throws IOException {
        if (!element.getNodeName().equals("TemplatePage")) return null;
        TemplatePage page = new TemplatePage(this);
        UCShape obj;        
        NodeList nl = element.getChildNodes();        
        for (int i = 0 ; i < nl.getLength();i++) {
            Element el = (Element)nl.item(i);
            obj = getObject(el);
            if (obj instanceof UCBand) {
                UCBand band = (UCBand)obj;
                // getObject only returns a band whose type is one of the three, so the final else
                // receives FOOTER bands.
                if (UCBand.BandType.HEADER.equals(band.getType())) page.setHeader(band);
                else if (UCBand.BandType.DETAIL.equals(band.getType())) page.setDetail(band);
                else page.setFooter(band);
            }
        }        
        return page;
    }

    /**
     * Builds one shape from a UCShape element, choosing the class by its type attribute; x, y, w
     * and h are read for every kind, and an unknown type yields null, which callers skip.
     */
    private UCShape getObject(Element elem) throws IOException {
        String elemType = elem.getAttribute("type");
        UCShape shape;        
        int x = XmlUtils.getIntValue(elem, "x");
        int y = XmlUtils.getIntValue(elem, "y");
        int w = XmlUtils.getIntValue(elem, "w");
        int h = XmlUtils.getIntValue(elem, "h");
        
        switch(elemType) {
            case "UCImage":
                Color color = XmlUtils.getColorValue(elem, "col");
                Image image = XmlUtils.getImageValue(elem, "img");
                // The field element holds an index into a list: images look it up in
                // Config.IMAGE_FIELDS, text in TemplateEditor.getFields and barcodes in
                // Config.BARCODE_FIELDS.
                int fieldIndex = XmlUtils.getIntValue(elem, "field");
                Field field = Config.IMAGE_FIELDS.get(fieldIndex);
                shape = new UCImage(x, y, field, w, h, color, image);
                break;
            case "UCLine":
                color = XmlUtils.getColorValue(elem, "col");
                int border = XmlUtils.getIntValue(elem, "border");
                shape = new UCLine(x, y, w, h, border, color);
                break;
            case "UCOval":
                color = XmlUtils.getColorValue(elem, "col");
                border = XmlUtils.getIntValue(elem, "border");
                boolean solid = XmlUtils.getBooleanValue(elem, "solid");
                shape = new UCOval(x, y, w, h, border, color, solid);
                break;
            case "UCRect":
                color = XmlUtils.getColorValue(elem, "col");
                border = XmlUtils.getIntValue(elem, "border");
                solid = XmlUtils.getBooleanValue(elem, "solid");
                int rw = XmlUtils.getIntValue(elem, "rw");
                int rh = XmlUtils.getIntValue(elem, "rh");
                shape = new UCRect(x, y, w, h, border, color, solid, rw, rh);
                break;
            // The stored type name is RegPolygon, while the class built is UCRegPolygon.
            case "RegPolygon":
                color = XmlUtils.getColorValue(elem, "col");
                border = XmlUtils.getIntValue(elem, "border");
                solid = XmlUtils.getBooleanValue(elem, "solid");
                int s = XmlUtils.getIntValue(elem, "s");
                shape = new UCRegPolygon(x, y, w, h, s, border, color, solid);
                break;
            case "UCText":
                color = XmlUtils.getColorValue(elem, "col");
                String str = XmlUtils.getTextValue(elem, "text");
                String fontName = XmlUtils.getTextValue(elem, "font");
                int style = XmlUtils.getIntValue(elem, "style");
                int size = XmlUtils.getIntValue(elem, "size");
                fieldIndex = XmlUtils.getIntValue(elem, "field");
                field = TemplateEditor.getFields().get(fieldIndex);
                int fontWidth = XmlUtils.getIntValue(elem, "fontWidth");
                int fontHeight = XmlUtils.getIntValue(elem, "fontHeight");
                int alignment = XmlUtils.getIntValue(elem, "align");
                shape = new UCText(x, y, w, h, field, str, fontName, style, size, fontWidth, fontHeight, alignment, color);
                break;
            case "UCBarcode":
                String value = XmlUtils.getTextValue(elem, "value");
                int ori = XmlUtils.getIntValue(elem, "ori");
                int bh = XmlUtils.getIntValue(elem, "bh");
                int bc = XmlUtils.getIntValue(elem, "bc");
                double mw = XmlUtils.getDoubleValue(elem, "mw");
                fieldIndex = XmlUtils.getIntValue(elem, "field");
                field = Config.BARCODE_FIELDS.get(fieldIndex);
                shape = new UCBarcode(x, y, field, value, ori, mw, bh, bc);
                break;
            case "UCNutInfoTable":
                int headerHeight = XmlUtils.getIntValue(elem, "hh");
                int rowHeight = XmlUtils.getIntValue(elem, "rh");
                fontName = XmlUtils.getTextValue(elem, "font");
                style = XmlUtils.getIntValue(elem, "style");
                size = XmlUtils.getIntValue(elem, "size");
                String title = XmlUtils.getTextValue(elem, "title");
                String titleFontName = XmlUtils.getTextValue(elem, "title_font");
                int titleStyle = XmlUtils.getIntValue(elem, "title_style");
                int titleSize = XmlUtils.getIntValue(elem, "title_size");
                boolean showFootnote = XmlUtils.getBooleanValue(elem, "show_footnote");
                String footnote = XmlUtils.getTextValue(elem, "footnote");
                String footnoteFontName = XmlUtils.getTextValue(elem, "footnote_font");
                int footnoteStyle = XmlUtils.getIntValue(elem, "footnote_style");
                int footnoteSize = XmlUtils.getIntValue(elem, "footnote_size");
                boolean vlines = XmlUtils.getBooleanValue(elem, "vlines");
                boolean hlines = XmlUtils.getBooleanValue(elem, "hlines");
                int outline = XmlUtils.getIntValue(elem, "outline");
                int stroke = XmlUtils.getIntValue(elem, "stroke");
                shape = new UCNutInfoTable(x, y, w, h, headerHeight, rowHeight, title, titleFontName,
                                    titleStyle, titleSize, null, fontName, style, size, showFootnote,
                                    footnote, footnoteFontName, footnoteStyle, footnoteSize, hlines,
                                    vlines, outline, stroke);
                break;
            // Bands return directly instead of through the shared return; children are parsed by
            // recursion, so a band can hold nested bands, and children that yield null are
            // dropped.
            case "UCBand":                
                String bandTypeStr = XmlUtils.getTextValue(elem, "bandType");
                UCBand.BandType bandType = UCBand.strToBandType(bandTypeStr);
                // A band whose bandType text matches none of Header, Detail or Footer is dropped
                // along with all its children.
                if (bandType == null) return null;
                UCBand band = new UCBand(bandType, x, y, w, h);
                UCShape cshape;
                NodeList nl = elem.getChildNodes();
                for (int i = 0; i < nl.getLength(); i++) {
                    Element cel = (Element)nl.item(i);
                    cshape = getObject(cel);
                    if (cshape != null) band.addShape(cshape);
                }                
                return band;
            default:
                return null;
        }        
        return shape;
    }
    
    /**
     * Pages are cleared before parsing, so a parse failure leaves the template with no pages but
     * with its earlier type, size and margins.
     */
    public void loadFromXml(String xmlString) throws IOException {        
        synchronized(pages) {
            pages.clear();
        }        
        parseXml(xmlString);
        parseDocument();        
    }
    
    /**
     * Works like loadFromXml but parses the file directly, so parser errors reach the caller as
     * ParserConfigurationException or SAXException instead of IOException.
     */
    public void loadFromFile(String pathname) throws ParserConfigurationException, SAXException, IOException {
        File file = new File(pathname);
        synchronized(pages) {
            pages.clear();
        }
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Applies the same DOCTYPE refusal as parseXml, so both load paths accept the same
        // documents.
        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder db = dbf.newDocumentBuilder();
        dom = db.parse(file);
        parseDocument();
    }
    
    /**
     * Only the exact text ticket gives TICKET; any other string, or null, gives LABEL.
     */
    public static TemplateType strToTemplateType(String str) {
        if (TemplateType.TICKET.getType().equals(str)) return TemplateType.TICKET;
        else return TemplateType.LABEL;
    }
}
