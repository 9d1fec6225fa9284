/*
 * A ResourceTypes record holding an owned Guid2 name, an offset, a byte array and an EncodingInfo.
 * Its setters add two guards. setFlags takes only zero, and setName takes only a Guid2 whose
 * string form FormatGuids.isKnownGuid accepts. A value that fails either guard throws
 * ArgumentOutOfRangeException and leaves the stored state unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records3;

import com.belvovio.signature.internal.c.a.pd.internal.data.EncodingInfo;
import com.belvovio.signature.internal.pd.internal.enums.FormatGuids;
import com.belvovio.signature.internal.c.a.pd.internal.guids.Guid2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;

public final class NameHolder extends ResourceTypes {
    /**
     * Final and created with the object. setName copies into it, so getName always returns this
     * same instance.
     */
    private final Guid2 name = new Guid2();
    private int offset;
    private byte[] bytes;
    private EncodingInfo encodingInfo;

    public NameHolder(PdfObjectBase header) {
        super(header);
    }

    @Override
    public short getFlags() {
        return super.getFlags();
    }

    /**
     * Any nonzero value throws before super.setFlags runs. This guard applies only to calls that
     * go through this method.
     */
    @Override
    public void setFlags(short value) {
        if (value != 0) {
            throw new ArgumentOutOfRangeException("value");
        }

        super.setFlags(value);
    }

    public Guid2 getName() {
        return this.name;
    }

    /**
     * Checks value.toString() against the known list before copying, so a rejected Guid2 never
     * reaches the name field.
     */
    public void setName(Guid2 value) {
        if (!FormatGuids.isKnownGuid(value.toString())) {
            throw new ArgumentOutOfRangeException("value");
        }

        value.copyTo(this.name);
    }

    public int getOffset() {
        return this.offset;
    }

    public void setOffset(int value) {
        this.offset = value;
    }

    public byte[] getBytes() {
        return this.bytes;
    }

    /**
     * The array is stored by reference, and later changes to its bytes show through getBytes.
     */
    public void setBytes(byte[] value) {
        this.bytes = value;
    }

    public EncodingInfo getEncodingInfo() {
        return this.encodingInfo;
    }

    public void setEncodingInfo(EncodingInfo value) {
        this.encodingInfo = value;
    }
}
