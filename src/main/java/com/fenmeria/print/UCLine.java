/*
 * Draws a straight segment from x, y to x + width, y + height, with a stroke as thick as border,
 * and writes those same numbers to XML. The constructor's third and fourth arguments are stored in
 * width and height, so they act as offsets from the start point.
 */
package com.fenmeria.print;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class UCLine extends UCShape {

    protected int border;

    public UCLine(int x, int y, int x2, int y2, int border, Color color) {
        super(x, y, x2, y2, color, false);
        this.border = border;
    }

    public UCLine(UCLine line) {
        super(line.x, line.y, line.width, line.height, line.color, false);
        this.border = line.border;
    }

    @Override
    public String toXml() {
        String xml = "<UCShape type=\"UCLine\">";
        xml += "<x>" + this.x + "</x>";
        xml += "<y>" + this.y + "</y>";
        xml += "<w>" + this.width + "</w>";
        xml += "<h>" + this.height + "</h>";
        xml += "<col>" + this.color.getRGB() + "</col>";
        xml += "<border>" + this.border + "</border>";
        xml += "</UCShape>";
        return xml;
    }

    @Override
    public void draw(Graphics g) {
        // A negative width moves the start to the other end point, so the same segment is kept
        // with a positive width; the height stays negative only for a line that rises to the right.
        if (this.width < 0) {
            // Example: x 10, y 5, width -20, height 4 becomes x -10, y 9, width 20, height -4,
            // which is the same segment traced from its other end.
            this.x += this.width;
            this.width = -1 * this.width;
            this.y += this.height;
            this.height = -1 * this.height;
        }
        // A vertical line pointing upward is flipped the same way. These changes stay in the
        // fields, so toXml writes the normalised form.
        if (this.height < 0 && this.width == 0) {
            this.y += this.height;
            this.height = -1 * this.height;
        }
        Graphics2D g2d = (Graphics2D) g;
        g2d.setStroke(new BasicStroke(this.border));
        g.setColor(this.color);
        g2d.drawLine(this.x, this.y, this.x + this.width, this.y + this.height);
    }

    @Override
    public String getName() {
        return "UCLine";
    }

    public int getBorder() {
        return border;
    }

    public void setBorder(int border) {
        this.border = border;
    }
}
