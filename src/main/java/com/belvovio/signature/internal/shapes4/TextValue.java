/*
 * ValueObject wrapping one string that is set in the constructor and read back through getText.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.cells.compat.system.ValueObject;

class TextValue extends ValueObject {
    private String text;

    public TextValue(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }
}
