/*
 * Stands for a directory entry whose type has no dedicated value class. It keeps the raw entry
 * fields and the reader it came from, so callers can inspect them. It cannot hold or convert data:
 * every data access, read and write method throws NotImplementedException. Only the count, the
 * type, the accessors, cloning and toString work.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiffvalues;

import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.NumberFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.tiff2.TiffDataType;
import com.belvovio.signature.internal.c.a.pd.internal.tiff2.TiffTagId;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag;

public final class UnsupportedTagValue extends TiffTag {
    private final long count;
    private final long undefinedValue;
    private final int tagType;

    private final StreamReader2 reader;

    /**
     * The raw type, count and value are stored exactly as given; no data is read from the reader
     * here.
     */
    public UnsupportedTagValue(StreamReader2 reader, int type, int id, long count, long undefinedValue) {
        super(id);
        this.reader = reader;
        this.count = count;
        this.tagType = type;
        this.undefinedValue = undefinedValue;
    }

    @Override
    public long getCount() {
        return this.count;
    }

    public long getUndefinedValue() {
        return this.undefinedValue;
    }

    public StreamReader2 getReader() {
        return this.reader;
    }

    @Override
    public int getTagType() {
        // Only the low 16 bits are reported, so a stored type of 0x1000B reads as 11.
        return this.tagType & 0xFFFF;
    }

    @Override
    public long getDataSize() {
        throw new NotImplementedException();
    }

    @Override
    public Object getValue() {
        throw new NotImplementedException();
    }

    @Override
    public void setValue(Object value) {
        throw new NotImplementedException();
    }

    @Override
    public long writeAdditionalData(StreamWriter2 dataStream) {
        throw new NotImplementedException();
    }

    @Override
    protected void readData(StreamReader2 stream, long dataOffset, long length) {
        throw new NotImplementedException();
    }

    @Override
    protected void writeTagValueOrOffset(StreamWriter2 binaryStream, long dataOffset) {
        throw new NotImplementedException();
    }

    @Override
    protected TiffTag createInstance() {
        // The unmasked type is passed along, so the copy reports the same masked type.
        return new UnsupportedTagValue(this.reader, this.tagType, this.getTagId(), this.count, this.undefinedValue);
    }

    @Override
    public String toString() {
        // Tag and type are shown by name through EnumBase lookups, and count and value as
        // formatted numbers.
        return StringUtils.concat(new String[]{
                "Tag: ", EnumBase.getName(TiffTagId.class, this.getTagId()),
                " Type: ", EnumBase.getName(TiffDataType.class, this.getTagType()),
                " Count: ", NumberFormatter.format(this.count),
                " Undefined value: ", NumberFormatter.format(this.undefinedValue)
        });
    }
}
