/*
 * Wraps an immutable boolean as a text provider: getText ignores the cell and returns TRUE or
 * FALSE through toString, and createFrame wraps the same flag in a new CellValue.
 */
package com.belvovio.signature.internal.slides;

class BooleanValue implements TextProvider {

    private final boolean value;

    public final boolean getValue() {
        return this.value;
    }


    public BooleanValue(boolean value) {
        this.value = value;
    }

    @Override
    public final CellValue createFrame(ObjectHolder owner) {
        return new CellValue(this.getValue());
    }

    @Override
    public final String getText(CellAddress cell) {
        return toString();
    }


    @Override
    public String toString() {
        return this.getValue() ? "TRUE" : "FALSE";
    }
}
