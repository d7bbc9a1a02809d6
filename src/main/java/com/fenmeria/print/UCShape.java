package com.fenmeria.print;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Base of every shape on a page: a box with a colour. The base itself draws and writes nothing.
 */
public class UCShape {
    protected int x, y, width, height;
    protected Color color;
    protected boolean solid;
    /**
     * Changed only by select and deselect. highlight draws the outline whether or not this is set.
     */
    private boolean selected;

    public UCShape(int x, int y, int w, int h, Color color, boolean solid) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
        this.color = color;
        this.solid = solid;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public boolean isSolid() {
        return solid;
    }

    /**
     * Whether the point lies in the box the shape covers; a box still dragged up or left has a
     * negative width or height.
     */
    public boolean hasXY(int px, int py) {
        // With x 100 and width -40 the box runs from 60 to 100. Both edges count as inside.
        int left = Math.min(x, x + width);
        int top = Math.min(y, y + height);
        return px >= left && px <= left + Math.abs(width)
                && py >= top && py <= top + Math.abs(height);
    }

    public void select() {
        selected = true;
    }

    public void deselect() {
        selected = false;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The dashed outline around a selected shape.
     */
    public void highlight(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        g2d.setStroke(Config.DASHED_STROKE);
        g2d.setColor(Color.BLUE);
        // The outline sits 2 dots outside the box on each side, hence 4 added to the width and the
        // height.
        g2d.drawRect(Math.min(x, x + width) - 2, Math.min(y, y + height) - 2,
                Math.abs(width) + 4, Math.abs(height) + 4);
    }

    /**
     * Moves the shape so that its centre follows the pointer.
     */
    public void drag(int px, int py) {
        // Integer halves: a 40 by 20 shape dragged to (100, 200) lands at (80, 190). An odd size
        // rounds down.
        setX(px - width / 2);
        setY(py - height / 2);
    }

    public void preview(Graphics g) {
        // Draws the shape exactly as draw does unless a subclass overrides it.
        draw(g);
    }

    public void draw(Graphics g) {
    }

    public String toXml() {
        // Empty here; each subclass writes its own XML.
        return "";
    }

    public String getName() {
        return "UCShape";
    }
}
