/*
 * Base class for the special characters that mark a field. It keeps the field type and the locked,
 * dirty and suppressed flags. getField rebuilds the Field that encloses this char by locating its
 * start, separator and end through FieldNodeRange.
 */
package com.belvovio.signature.internal.layout5;

public abstract class FieldChar extends SpecialChar {

    private int fieldType;
    private boolean locked;
    private boolean dirty;

    private boolean suppressed;

    FieldChar(DocumentBase document, char c, InlineProperties properties, int fieldType) {
        super(document, c, properties);
        this.fieldType = fieldType;
    }

    public Field getField() {
        FieldNodeRange range = FieldNodeRange.createFromChar(this);
        // A new Field wrapper is created on each call from the nodes found in the range.
        return TableUtil.createField(range.getStart(), range.getSeparator(), range.getEnd());
    }

    public int getFieldType() {
        return this.fieldType;
    }

    final void setFieldType(int value) {
        this.fieldType = value;
    }

    public boolean isLocked() {
        return this.locked;
    }

    /**
     * The setter shares its name with the getter and differs only by the boolean parameter;
     * isDirty follows the same pattern.
     */
    public void isLocked(boolean value) {
        this.locked = value;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public void isDirty(boolean value) {
        this.dirty = value;
    }

    final boolean isSuppressed() {
        return this.suppressed;
    }

    final void setSuppressed(boolean value) {
        this.suppressed = value;
    }
}
