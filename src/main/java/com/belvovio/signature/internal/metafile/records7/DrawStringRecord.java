/*
 * Holds the fields of one string-drawing record: brush and format ids, a length, a layout
 * rectangle, the text, and trailing padding bytes. The no-argument constructor stamps a fixed type
 * code, while the copy constructor hands an existing base record to the superclass. Equality,
 * hashing and toString all cover the six fields. sizeInBytes derives the payload size from the
 * rectangle, the length field and the padding. It counts two bytes per unit of length and never
 * looks at stringData itself.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.emfplus.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.compat.api.support.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.api.support.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.api.support.ms.System.SystemArray;

public class DrawStringRecord extends ObjectRecordBase {
    private int brushId;
    private int formatId;
    private int length;
    private RectangleF2 layoutRect;
    private String stringData;
    /**
     * Starts as an empty array rather than null, because toString and sizeInBytes read its length
     * directly.
     */
    private byte[] alignmentPadding = new byte[0];

    public DrawStringRecord() {
        setType((short) 16412);
    }

    public DrawStringRecord(RecordBase3 other) {
        super(other);
    }

    /**
     * Reads bit 15 of the base record's flags without interpreting it.
     */
    public final boolean hasFlagBit15() {
        return this.isFlagSet(15);
    }

    public final byte getObjectFlagsByte() {
        return this.getFlagsByte();
    }

    public final int getBrushId() {
        return brushId;
    }

    public final void setBrushId(int value) {
        brushId = value;
    }

    public final int getFormatId() {
        return formatId;
    }

    public final void setFormatId(int value) {
        formatId = value;
    }

    public final int getLength() {
        return length;
    }

    public final void setLength(int value) {
        length = value;
    }

    public final RectangleF2 getLayoutRect() {
        return layoutRect;
    }

    public final void setLayoutRect(RectangleF2 value) {
        layoutRect = value;
    }

    public final String getStringData() {
        return stringData;
    }

    public final void setStringData(String value) {
        stringData = value;
    }

    public final byte[] getAlignmentPadding() {
        return alignmentPadding;
    }

    public final void setAlignmentPadding(byte[] value) {
        alignmentPadding = value;
    }

    protected final boolean equalsRecord(DrawStringRecord other) {
        // The ints compare by value, the rectangle and text go through helper comparisons, and the
        // padding goes through an array comparison helper instead of reference equality.
        return brushId == other.brushId
                && formatId == other.formatId
                && length == other.length
                && ObjectUtils.safeEquals(layoutRect, other.layoutRect)
                && StringHelper.equals(stringData, other.stringData)
                && DocumentUtils.arraysEqual(alignmentPadding, other.alignmentPadding);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        // Both objects must report the same type, so an instance of a subclass never equals a
        // DrawStringRecord, even when all fields match.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }
        return equalsRecord((DrawStringRecord) obj);
    }

    @Override
    public int hashCode() {
        // Each field is folded in with multiply-by-397 then XOR, and null references contribute 0.
        // For example, brushId 1 and formatId 2 give (1*397)^2 = 399 before length is mixed in.
        int hashCode = brushId;
        hashCode = (hashCode * 397) ^ formatId;
        hashCode = (hashCode * 397) ^ length;
        hashCode = (hashCode * 397) ^ (layoutRect != null ? layoutRect.hashCode() : 0);
        hashCode = (hashCode * 397) ^ (stringData != null ? stringData.hashCode() : 0);
        // The padding is wrapped before hashing, in step with the array comparison used in
        // equalsRecord.
        hashCode = (hashCode * 397) ^ (alignmentPadding != null ? SystemArray.wrap(alignmentPadding).hashCode() : 0);
        return hashCode;
    }

    @Override
    public String toString() {
        // Only the padding's length is printed, not its bytes.
        return StringHelper.format(
                "{0}, BrushId: {1}, FormatId: {2}, Length: {3}, LayoutRect: {4}, StringData: {5}, AlignmentPadding: {6}",
                new Object[]{
                        super.toString(),
                        brushId,
                        formatId,
                        length,
                        layoutRect,
                        stringData,
                        alignmentPadding.length});
    }

    @Override
    public int sizeInBytes() {
        // The base is 12 bytes for the three 4-byte ints, plus the rectangle's own size, two bytes
        // per unit of length, and the padding. For example, length 5 with 2 padding bytes gives 12
        // + rect + 10 + 2.
        return 12 //brushId + formatId + length;
                + getLayoutRect().sizeInBytes()
                + (getLength() * 2)
                + getAlignmentPadding().length;
    }
}
