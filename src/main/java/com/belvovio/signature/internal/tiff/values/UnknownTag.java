/*
 * Represents a tag whose type this package does not interpret, keeping only its id, type code,
 * count and an extra long read from the entry. Every value access, size query, read and write
 * throws NotSupportedException2, so the tag can be listed and described but not serialized or
 * edited. toString builds a readable line from enum names for the id and type, and createEmpty
 * makes a clone with the same fields.
 */
package com.belvovio.signature.internal.tiff.values;

import com.belvovio.signature.internal.c.a.a.g.arrays2.LongUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.common.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.enums.EnumBase;
import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.tiff.constants.DataType;
import com.belvovio.signature.internal.tiff.constants.TiffTagId;
import com.belvovio.signature.internal.tiff.io.TiffStreamReader;
import com.belvovio.signature.internal.tiff.io.TiffStreamWriter;

public final class UnknownTag extends TiffTag {
    /**
     * This value is shown only by toString and is not otherwise interpreted.
     */
    private final long undefinedValue;
    /**
     * Kept only to pass to the clone made by createEmpty, and nothing in this class reads from it.
     */
    private final TiffStreamReader stream;
    private final long count;
    private final int tagType;

    public UnknownTag(TiffStreamReader stream, int tagType, int tagId, long count, long undefinedValue) {
        super(tagId);
        this.stream = stream;
        this.count = count;
        this.tagType = tagType;
        this.undefinedValue = undefinedValue;
    }

    @Override
    public final long getCount() {
        return this.count;
    }

    @Override
    public final int getTagType() {
        // The mask keeps the low 16 bits, so a stored -1 is reported as 65535.
        return this.tagType & 0xFFFF;
    }

    @Override
    public final long getDataSize() {
        throw new NotSupportedException2();
    }

    @Override
    public final Object getValue() {
        throw new NotSupportedException2();
    }

    @Override
    public final void setValue(Object value) {
        throw new NotSupportedException2();
    }

    @Override
    public final long computeLength(TiffStreamWriter dataStream) {
        throw new NotSupportedException2();
    }

    @Override
    public final String toString() {
        // Joins the labelled fields in a fixed order: tag name, type name, count, then undefined
        // value.
        return StringUtils.concat(new String[]{"Tag: ", EnumBase.getName(TiffTagId.class, getTagId()), " Type: ", EnumBase.getName(DataType.class,
                getTagType()), " Count: ", LongUtil.toStringDefault(this.count), " Undefined value: ", LongUtil.toStringDefault(this.undefinedValue)});
    }

    @Override
    protected final void readValues(TiffStreamReader dataStream, long offset, long count) {
        throw new NotSupportedException2();
    }

    @Override
    protected final void writeValues(TiffStreamWriter dataStream, long offset) {
        throw new NotSupportedException2();
    }

    @Override
    protected final TiffTag createEmpty() {
        // The clone shares the same reader and copies every field, since there is no value to
        // copy.
        return new UnknownTag(this.stream, this.tagType, getTagId(), this.count, this.undefinedValue);
    }
}
