/*
 * Builds on a copied header whose attributes can only be set to zero, and holds a class id, a
 * length, a data buffer and a brush. The class id is checked against ClassIdCatalog before it is
 * stored, so an unknown id leaves the old one in place. Length and data are separate fields and
 * nothing ties one to the other.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.drawing.text.core.guid.Guid2;
import com.belvovio.signature.internal.c.a.a.g.ku.ClassIdCatalog;
import com.belvovio.signature.internal.c.a.a.g.e.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.records4.BaseRecord;

public final class ShapeDataRecord extends ExtendedRecord {
    private Guid2 text = new Guid2();
    private int length;
    private byte[] data;
    private BaseRecord brush;

    public ShapeDataRecord( BaseRecord2 baseRecord) {
        super(baseRecord);
    }

    @Override
    public short getAttributes() {
        return super.getAttributes();
    }

    @Override
    public void setAttributes(short value) {
        // Nonzero attributes throw ArgumentOutOfRangeException2, so this setter stores only zero.
        if (value != 0) {
            throw new ArgumentOutOfRangeException2("value");
        }
        super.setAttributes(value);
    }

    public Guid2 getText() {
        return this.text;
    }

    public void setText(Guid2 value) {
        // A null value fails here with NullPointerException from toString before any check is
        // made.
        if (!ClassIdCatalog.isKnownClassId(value.toString())) {
            throw new ArgumentOutOfRangeException2("value");
        }
        // Stores through the held instance via copyTo, so the field keeps the same Guid2 object.
        value.copyTo(text);
    }

    public int getLength() {
        return this.length;
    }

    public void setLength(int value) {
        this.length = value;
    }

    public byte[] getData() {
        return this.data;
    }

    /**
     * Keeps the caller's array itself; later changes to it show through getData.
     */
    public void setData(byte[] value) {
        this.data = value;
    }



    public void setBrush(BaseRecord value) {
        this.brush = value;
    }
}
