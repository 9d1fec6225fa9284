/*
 * Stores one int size on AbstractShapeRecord, built from an existing record or with the fixed int
 * 36.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

public final class SizeRecord2 extends AbstractShapeRecord {
    private int size;

    public SizeRecord2(BaseRecord baseRecord) {
        super(baseRecord);
    }

    public SizeRecord2() {
        super(36);
    }

    /**
     * getSize6 and setSize3 read and write the same size field despite their different suffixes.
     */
    public int getSize6() {
        return this.size;
    }

    public void setSize3(int value) {
        this.size = value;
    }
}
