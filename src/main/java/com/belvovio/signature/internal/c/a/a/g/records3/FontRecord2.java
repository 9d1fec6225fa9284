/*
 * Holds a font record's index, an integer size and a Polygon font. It is built either around an
 * existing BaseRecord or from the value 75 passed to the superclass.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.core.records.Polygon;

public final class FontRecord2 extends AbstractHeaderRecord {
    private int index;
    private int size;
    private Polygon font;

    public FontRecord2(BaseRecord record) {
        super(record);
    }

    public FontRecord2() {
        super(75);
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * getSize8 and setSize5 read and write the same size field despite their different names.
     */
    public int getSize8() {
        return this.size;
    }

    public void setSize5(int size) {
        this.size = size;
    }

    public Polygon getFont() {
        return this.font;
    }

    public void setFont(Polygon font) {
        this.font = font;
    }
}
