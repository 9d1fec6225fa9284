/*
 * Value node holding one mutable string, which stays null until setValue is called.
 */
package com.belvovio.signature.internal.slides;

class TextValue extends ValueBase {
    private String value;

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
