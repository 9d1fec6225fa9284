/*
 * Region record holding an index, a count, a bounds rectangle, a label, short values and a flag
 * byte. Bounds pass through Rectangle2.Clone on both get and set. The values array and label are
 * stored and returned by reference. Count is set independently and is not checked against the
 * array's length.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dib;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public class RegionInfo extends InfoBase {
    private int index;
    private int count;
    private Rectangle2 bounds = new Rectangle2();
    private String label;
    private short[] values;
    private byte flag;

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public Rectangle2 getBounds() {
        return this.bounds.Clone();
    }

    /**
     * A null argument throws NullPointerException before the field changes.
     */
    public void setBounds(Rectangle2 value) {
        this.bounds = value.Clone();
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public short[] getValues() {
        return this.values;
    }

    public void setValues(short[] value) {
        this.values = value;
    }

    public byte getFlag() {
        return this.flag;
    }

    public void setFlag(byte value) {
        this.flag = value;
    }
}
