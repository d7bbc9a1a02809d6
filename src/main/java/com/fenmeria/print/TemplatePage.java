/*
 * Represents one page of a template, holding its header, detail and footer bands and a link back
 * to the owning template; toXml writes the three bands in that order inside a TemplatePage
 * element.
 */
package com.fenmeria.print;

import java.io.Serializable;

public class TemplatePage implements Serializable {
    private final static int DEFAULT_HEADER_HEIGHT = 320, DEFAULT_DETAIL_HEIGHT = 32,
                             DEFAULT_FOOTER_HEIGHT = 320;
    
    private final Template parent;
    private UCBand header, detail, footer;
    
    /**
     * The default layout depends on the parent's type: a label gets a header that fills the page
     * height, with zero-size detail and footer bands at its bottom edge; a ticket stacks a 320
     * header, a 32 detail at y 320 and a 320 footer at y 352.
     */
    public TemplatePage(Template parent) {
        int x = 0, y = 0, h, w = Config.WIDTH_PIXELS;
        if (Template.TemplateType.LABEL.equals(parent.getType())) {
            h = parent.getPageHeight();
            header = new UCBand(UCBand.BandType.HEADER, x, y, w, h);
            y += h;
            detail = new UCBand(UCBand.BandType.DETAIL, x, y, 0, 0);
            footer = new UCBand(UCBand.BandType.FOOTER, x, y, 0, 0);
        } else {
            h = DEFAULT_HEADER_HEIGHT;
            header = new UCBand(UCBand.BandType.HEADER, x, y, w, h);
            y += h;
            h = DEFAULT_DETAIL_HEIGHT;
            detail = new UCBand(UCBand.BandType.DETAIL, x, y, w, h);
            y += h;
            h = DEFAULT_FOOTER_HEIGHT;
            footer = new UCBand(UCBand.BandType.FOOTER, x, y, w, h);
        }
        this.parent = parent;
    }
    
    public String toXml() { 
        String xml = "<TemplatePage>";
        xml += header.toXml();
        xml += detail.toXml();
        xml += footer.toXml();
        xml += "</TemplatePage>";
        return xml;
    }
    
    public Template getParent() {
        return parent;
    }

    public UCBand getHeader() {
        return header;
    }

    public void setHeader(UCBand header) {
        this.header = header;
    }

    public UCBand getDetail() {
        return detail;
    }

    public void setDetail(UCBand detail) {
        this.detail = detail;
    }

    public UCBand getFooter() {
        return footer;
    }

    public void setFooter(UCBand footer) {
        this.footer = footer;
    }
}
