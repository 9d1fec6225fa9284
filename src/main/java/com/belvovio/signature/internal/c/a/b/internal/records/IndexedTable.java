package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Bit 0x8000 of the second word is read as a flag, while the index keeps the low 15 bits.
 */
public class IndexedTable extends AbstractFloatBase {

    public IndexedTable(Register record) {
        super(record);
    }

    public final boolean isFlagSet() {
        return (getSecond() & 0x8000) != 0;
    }

    public final short getIndex() {
        // Example: a second word of 0x8123 gives index 0x0123.
        return (short) (getSecond() & 0x7FFF);
    }

    private Rectangle2[] elements;

    public final Rectangle2[] getElements() {
        return elements;
    }

    public final void setElements(Rectangle2[] value) {
        elements = value;
    }
}
