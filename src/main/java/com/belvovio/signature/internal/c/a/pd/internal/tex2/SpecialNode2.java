/*
 * Node that carries an int value and a PositionedNode reference, and matches compares it with
 * another node on both. Every constructor except the protected one fixes the kind at 5 and takes
 * the subtype as its first argument. DEFAULT is a shared instance built that way, with subtype 101
 * and value -1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class SpecialNode2 extends Node2 {
    static final SpecialNode2 DEFAULT = new SpecialNode2(101, -1);
    private int value;
    private PositionedNode data;

    protected SpecialNode2(int kind, int subtype, int value) {
        super(kind, subtype);
        this.value = value;
    }

    SpecialNode2(int type, int value) {
        super(5, type);
        this.value = value;
    }

    SpecialNode2(int type, PositionedNode data) {
        super(5, type);
        this.data = data;
    }

    /**
     * The byte is passed to the super constructor and filler becomes the value.
     */
    SpecialNode2(int type, byte value, int filler) {
        super(5, type, value);
        this.value = filler;
    }

    int getValue() {
        return value;
    }

    void setValue(int value) {
        this.value = value;
    }

    /**
     * Gets the data.
     *
     * @return The data.
     */
    PositionedNode getData() {
        return data;
    }

    /**
     * Sets the data.
     *
     * @param value The value.
     */
    void setData(PositionedNode value) {
        this.data = value;
    }

    @Override
    void release() {
    }

    @Override
    boolean matches(Node2 v, boolean fromPool) {
        if (!super.matches(v, fromPool)) {
            return false;
        }

        SpecialNode2 x = TypeConverter.cast(v, SpecialNode2.class);
        if (x == null) {
            return false;
        }
        // data is compared by reference, not with equals.
        return value == x.value && data == x.data;
    }
}
