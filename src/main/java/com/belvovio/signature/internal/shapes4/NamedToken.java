/*
 * Wraps a name string as an indexed value whose getValue returns the text and whose getLength is
 * fixed at 3.
 */
package com.belvovio.signature.internal.shapes4;

class NamedToken extends IndexedValue {
    /**
     * Shared instance with the text "null" and the quoted flag set; the field is static and not
     * final.
     */
    static NamedToken NULL_VALUE = new NamedToken("null", true);

    String text;
    boolean quoted;

    NamedToken(String name) {
        text = name;
    }

    NamedToken(String name, boolean quoted) {
        text = name;
        this.quoted = quoted;
    }

    @Override
    int getLength() {
        return 3;
    }

    @Override
    Object getValue() {
        return text;
    }

    /**
     * Returns a new instance carrying the same text and quoted flag.
     */
    NamedToken copy() {
        NamedToken copy = new NamedToken(this.text);
        copy.quoted = this.quoted;
        return copy;
    }
}
