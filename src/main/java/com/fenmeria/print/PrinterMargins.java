/*
 * Holds the four edges of a printer's printable area in dots, as mutable values. The default
 * constructor gives zero for every edge, and no value is checked or limited, so negative numbers
 * are stored as given.
 */
package com.fenmeria.print;

/**
 * The edges of the printable area in dots, in the order of java.awt.Insets.
 */
public class PrinterMargins {
    /**
     * Declared in the same top, left, bottom, right order as the constructor's parameters.
     */
    private int top;
    private int left;
    private int bottom;
    private int right;

    public PrinterMargins() {
        this(0, 0, 0, 0);
    }

    public PrinterMargins(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }
}
