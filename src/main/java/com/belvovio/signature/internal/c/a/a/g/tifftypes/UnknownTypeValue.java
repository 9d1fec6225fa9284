/*
 * Represents a directory entry whose type has no dedicated class. It keeps the stream, type code,
 * tag, count and raw value passed to the constructor, and it reports tag, type and count. Every
 * operation on the value itself, namely length, get, set, read and write, throws
 * NotSupportedException2. createInstance rebuilds an instance from the same fields, and toString
 * gives a readable summary.
 */
package com.belvovio.signature.internal.c.a.a.g.tifftypes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.LongUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.tiffenums.TiffTag;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.tiffenums.TiffType;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.io.SeekableStream;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffDataType2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.thirdparty.lib.core.system.EnumBase;

public final class UnknownTypeValue extends TiffDataType2 {
    /**
     * All fields are final and set only by the constructor; dataStream is kept only to be handed
     * on to createInstance.
     */
    private final long undefinedValue;
    private final int type;
    private final long count;
    private final SeekableStream dataStream;

    public UnknownTypeValue(SeekableStream dataStream, int type, int tag, long count, long undefinedValue) {
        super(tag);
        this.dataStream = dataStream;
        this.count = count;
        this.type = type;
        this.undefinedValue = undefinedValue;
    }

    @Override
    public long getCount() {
        return this.count;
    }

    @Override
    public int getType() {
        return TypeUtils.toInt(Integer.valueOf(this.type), 8);
    }

    @Override
    public long getLength() {
        throw new NotSupportedException2();
    }

    @Override
    public Object getValue() {
        throw new NotSupportedException2();
    }

    @Override
    public void setValue(Object value) {
        throw new NotSupportedException2();
    }

    @Override
    public long writeData(SeekableStream dataStream) {
        throw new NotSupportedException2();
    }

    @Override
    protected void readValue(SeekableStream dataStream, long length) {
        throw new NotSupportedException2();
    }

    @Override
    protected void writeValue(SeekableStream dataStream, long length) {
        throw new NotSupportedException2();
    }

    @Override
    protected TiffDataType2 createInstance() {
        // The copy shares the same stream object and carries over the type, count and raw value
        // unchanged.
        return new UnknownTypeValue(this.dataStream, this.type, getTag(), this.count, this.undefinedValue);
    }

    @Override
    public String toString() {
        // Tag and type are shown by their names from TiffTag and TiffType, and the count and raw
        // value are shown as text.
        return StringUtils.concat(new String[]{"Tag: ", EnumBase.getName(TiffTag.class, getTag()), " Type: ", EnumBase.getName(TiffType.class, getType()), " Count: ", LongUtil.toStringDefault(getCount()), " Undefined value: ", LongUtil.toStringDefault(this.undefinedValue)});
    }
}
