/*
 * Models a band, a rectangular shape that contains other shapes: it moves them along with itself,
 * serializes them inside its own element and draws them over a filled area sized by band type and
 * template margins. Each access to the shapes list locks on it, and getShapeList hands out a copy
 * so callers can iterate while the list changes. strToBandType turns the stored band name back
 * into a type for the template loader.
 */
package com.fenmeria.print;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public class UCBand extends UCShape {
    /**
     * Final so it can serve as the lock; list order is drawing and serialization order, so later
     * shapes paint over earlier ones.
     */
    private final List<UCShape> shapes;
    private BandType type;
    
    public static enum BandType {
        HEADER {
            @Override public String getName() { return "Header"; }
        },
        DETAIL {
            @Override public String getName() { return "Detail"; }
        },
        FOOTER {
            @Override public String getName() { return "Footer"; }
        };
        
        public abstract String getName();
    }
    
    public UCBand(BandType type, int x, int y, int width, int height) {
        super(x, y, width, height, Color.BLACK, true);        
        this.x = x;
        this.y = y;
        this.height = height;
        this.width = width;
        this.type = type;
        shapes = new ArrayList<>();
    }
    
    @Override
    public void setX(int x) {
        // Children are shifted by the change rather than set, so their offsets within the band
        // stay the same; for example, moving a band from x 10 to 30 adds 20 to each child's x, and
        // setY works the same way.
        int deltaX = x - this.x;
        this.x = x;
        synchronized(shapes) {
            shapes.stream().forEach((shape) -> shape.x += deltaX);
        }
    }
    
    @Override
    public void setY(int y) {
        int deltaY = y - this.y;
        this.y = y;
        synchronized(shapes) {
            shapes.stream().forEach((shape) -> shape.y += deltaY);
        }
    }
    
    /**
     * Returns a copy for safe iteration; it locks the shapes list, as the other accesses do.
     */
    public UCShape[] getShapeList() {
        synchronized(shapes) {
            return shapes.toArray(new UCShape[0]);
        }
    }
    
    public void addShape(UCShape shape) {
        if (shape == null) return;        
        synchronized(shapes) {
            shapes.add(shape); 
        }
    }
    
    public void removeShape(UCShape shape)
    {
        if (shape == null) return;        
        synchronized(shapes) {
            if (shapes.contains(shape)) {
                shapes.remove(shape);
            }
        }
    }
    
    /**
     * Unlike removeShape, a bad index is not ignored: any index outside 0 to size minus 1 throws.
     */
    public void removeShapeAtIndex(int index) throws IndexOutOfBoundsException {
        synchronized(shapes) {
            if (index < 0 || index >= shapes.size()) throw new IndexOutOfBoundsException();
            shapes.remove(index);
        }
    }
    
    @Override    
    public String toXml() {
        // Uses the same UCShape element and type attribute as other shapes, so Template.getObject
        // can recognize and rebuild bands recursively; bandType holds the name that strToBandType
        // reads back.
        String xml = "<UCShape type=\"UCBand\">";
        xml += "<bandType>" + type.getName() + "</bandType>";        
        xml += "<x>" + x + "</x>";
        xml += "<y>" + y + "</y>";
        xml += "<w>" + width + "</w>";
        xml += "<h>" + height + "</h>";
        synchronized(shapes) {
            for (UCShape shape : shapes) { xml += shape.toXml(); }
        }
        xml += "</UCShape>";
        return xml;
    }

    @Override
    public void draw(Graphics g) {
        draw(g, null);
    }
    
    /**
     * With no template, margins are zero.
     */
    public void draw(Graphics g, Template template) {
        Graphics2D g2d = (Graphics2D)g;
        PrinterMargins margins;
        
        if (template == null) {
            margins = new PrinterMargins(0, 0, 0, 0);
        } else {
            margins = template.getMargins();
        }
        
        // First paints a light grey backdrop from the origin across the full configured width and
        // the band height, before the band's own area.
        g.setColor(new Color(0xdd, 0xdd, 0xdd));
        g.fillRect(0, 0, Config.WIDTH_PIXELS, height);
        
        int x1, y1, w, h;
        
        // The header area is sized from the template, or from the band itself when there is none.
        if (BandType.HEADER.equals(type)) {
            g2d.setColor(new Color(0xff, 0xff, 0xff));
            x1 = x + margins.getLeft();
            y1 = y + margins.getTop();
            w = (template == null) ? width : template.getPageWidth();
            h = (template == null) ? height : template.getPageHeight();
        } else if (BandType.DETAIL.equals(type)) {
            g2d.setColor(new Color(0xfd, 0xf6, 0xeb));
            x1 = x + margins.getLeft();
            y1 = y;
            w = width - margins.getLeft() - margins.getRight();
            h = height;
        } else {
            g2d.setColor(new Color(0xff, 0xff, 0xff));
            x1 = x + margins.getLeft();
            y1 = y;
            w = width - margins.getLeft() - margins.getRight();
            h = height - margins.getBottom();
        }
        
        g2d.fillRect(x1, y1, w, h);        
        // Children are drawn after the area fill so they appear on top, and each selected one gets
        // its highlight drawn right after it.
        synchronized(shapes) {
            for (UCShape shape : shapes) {
                shape.draw(g2d);
                if (shape.isSelected()) shape.highlight(g2d);
            }
        }
    }
    
    public BandType getType() {
        return type;
    }
    
    public void setType(BandType type) {
        this.type = type;
    }

    @Override
    public String getName() {
        return "UCBand";
    }
    
    /**
     * Matches the exact, case-sensitive names from getName; anything else returns null, which the
     * loader treats as an unknown band.
     */
    public static BandType strToBandType(String str) {
        if (BandType.DETAIL.getName().equals(str)) return BandType.DETAIL;
        else if (BandType.FOOTER.getName().equals(str)) return BandType.FOOTER;
        else if (BandType.HEADER.getName().equals(str)) return BandType.HEADER;
        else return null;
    }
}
