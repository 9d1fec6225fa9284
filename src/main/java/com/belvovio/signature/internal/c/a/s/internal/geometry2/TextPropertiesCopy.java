/*
 * StyleCopy subclass with no fields of its own; copy and cloneT both build a new instance through
 * the private constructor, which hands the source to the StyleCopy constructor.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public final class TextPropertiesCopy extends StyleCopy {


    public TextPropertiesCopy() {

    }

    @Override
    public StyleCopy copy() {
        return new TextPropertiesCopy(this);
    }

    private TextPropertiesCopy(TextPropertiesCopy other) {
        super(other);
    }

    @Override
    public Object cloneT() {
        return copy();
    }
}
