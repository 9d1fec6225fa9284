/*
 * Wraps a short array sized CodecLimits.SizeLimit at construction; setValues may replace it with
 * an array of any length, and getValue and setValue index it directly.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

import com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.CodecLimits;

public class ShortTable {
    private short[] values;

    public short[] getValues() {
        return this.values;
    }

    public void setValues(short[] value) {
        this.values = value;
    }

    public short getValue(int index) {
        return this.values[index];
    }

    public void setValue(int index, short value) {
        this.values[index] = value;
    }

    public ShortTable() {
        values = new short[CodecLimits.SizeLimit];
    }
}
