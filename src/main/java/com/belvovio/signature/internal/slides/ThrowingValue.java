/*
 * A TextProvider that carries only a message. createFrame always throws a ValueException with that
 * message, while getText ignores the cell address and returns the message through toString.
 */
package com.belvovio.signature.internal.slides;

class ThrowingValue implements TextProvider {

    private final String message;

    public final String getMessage() {
        return this.message;
    }

    public ThrowingValue(String str) {
        this.message = str;
    }

    @Override
    public final CellValue createFrame(ObjectHolder holder) {
        throw new ValueException(getMessage());
    }

    @Override
    public final String getText(CellAddress cellAddress) {
        return toString();
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
