package com.fenmeria.print;

/**
 * A data field that a shape can be bound to: the value comes from the scale when printing. Two
 * fields with the same id are the same field, whatever language built them.
 */
public class Field {
    private final int id;
    private final String source;
    private final String name;
    private final String title;

    public Field(int id, String source, String name, String title) {
        this.id = id;
        this.source = source;
        this.name = name;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the id counts, so two equal fields may differ in source, name and title. hashCode
        // keeps to the same rule.
        return obj instanceof Field && ((Field) obj).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * The title, as the field lists show it.
     */
    @Override
    public String toString() {
        return title;
    }
}
