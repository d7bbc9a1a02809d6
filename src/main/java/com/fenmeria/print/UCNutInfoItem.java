package com.fenmeria.print;

/**
 * One cell of the nutrition table. A cell may span columns up to colTo and rows up to rowTo.
 */
public class UCNutInfoItem {
    /**
     * The fields are public and read directly. The constructor takes them in the same order they
     * are declared.
     */
    public String value;
    public int row;
    public int col;
    public int alignment;
    public boolean hasJoinedColumns;
    public int colTo;
    public boolean hasJoinedRows;
    public int rowTo;

    public UCNutInfoItem(String value, int row, int col, int alignment,
                         boolean hasJoinedColumns, int colTo,
                         boolean hasJoinedRows, int rowTo) {
        this.value = value;
        this.row = row;
        this.col = col;
        this.alignment = alignment;
        this.hasJoinedColumns = hasJoinedColumns;
        this.colTo = colTo;
        this.hasJoinedRows = hasJoinedRows;
        this.rowTo = rowTo;
    }
}
