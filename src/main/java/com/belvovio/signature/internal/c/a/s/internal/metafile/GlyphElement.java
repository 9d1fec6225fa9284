/*
 * Holds an offset, an array of LongPair glyph entries and a raw byte array on top of an
 * AbstractRecord. Equality compares all three after the base fields, and the arrays are compared
 * by their contents.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.LongPair;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;

public class GlyphElement extends AbstractRecord {

    public GlyphElement(RecordHeader header) {
        super(header);
    }

    private long offset;

    public final long getOffset() {
        return offset;
    }

    public final void setOffset(long value) {
        offset = value;
    }

    private LongPair[] glyphs;

    public final LongPair[] getGlyphs() {
        return glyphs;
    }

    public final void setGlyphs(LongPair[] value) {
        glyphs = value;
    }

    private byte[] data;

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value;
    }

    //region Equality members

    protected final boolean equalsFields(GlyphElement other) {
        // The arrays go through DocumentUtils helpers rather than ==, so elements built from
        // separate arrays with equal contents can match; the offset is compared as a full 64-bit
        // value.
        return super.equalsFields(other) &&
                offset == other.offset &&
                DocumentUtils.objectArraysEqual(glyphs, other.glyphs) &&
                DocumentUtils.byteArraysEqual(data, other.data);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (ObjectUtils.getType(obj) !=
                ObjectUtils.getType(this)) {
            return false;
        }
        return equalsFields((GlyphElement) obj);
    }

    @Override
    public int hashCode() {
        // Four values are folded from left to right, each step multiplying the hash so far by 397
        // and XOR-ing in the next one. (int) offset keeps only the low 32 bits, so offsets 5 and
        // 4294967301 hash alike even though equals tells them apart. Null arrays add 0, and the
        // glyph array is cast to Object to pick that wrap overload.
        return ((super.hashCode() * 397 ^ (int) offset) * 397 ^
                (glyphs != null ? SystemArray.wrap((Object) glyphs).hashCode() : 0)) * 397 ^
                (data != null ? SystemArray.wrap(data).hashCode() : 0);
    }

    //endregion
}
