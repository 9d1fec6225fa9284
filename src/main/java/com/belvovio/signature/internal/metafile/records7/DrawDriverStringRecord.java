/*
 * Holds a text-drawing record: a brush id, option flags, a glyph count, glyph codes with their
 * positions, a glyph string, a matrix-present value and a transform matrix. Every field is a plain
 * stored value and the setters do no cross-checks, so glyphCount, glyphs and glyphPos agree only
 * if whoever fills them keeps them in step. The object id and the colour bit come from the
 * inherited flags rather than from fields. Equality, hashing and the text form cover all eight
 * stored fields.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.ext.lib.core.ms.System.EnumFormatter;
import com.belvovio.signature.internal.ext.lib.core.ms.System.ObjectUtils;
import com.belvovio.signature.internal.ext.lib.core.ms.System.StringHelper;
import com.belvovio.signature.internal.ext.lib.core.ms.System.SystemArray;
import com.belvovio.signature.internal.emfplus.Matrix2x3;
import com.belvovio.signature.internal.emfplus.PointF2;
import com.belvovio.signature.internal.gdiplus.enums.DriverStringOptions;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;

/**
 * Draw driver string record
 */
public class DrawDriverStringRecord extends ObjectRecordBase {
    private int brushId;
    private long driverStringOptionsFlags;
    private int glyphCount;
    private PointF2[] glyphPos;
    private short[] glyphs;
    private String glyphsString;
    private long matrixPresent;
    private Matrix2x3 transformMatrix;

    /**
     * Only a context constructor exists, so no record type is stamped here; the type comes from
     * the superclass.
     */
    public DrawDriverStringRecord(RecordBase3 context) {
        super(context);
    }

    public final byte getObjectId() {
        return getFlagsByte();
    }

    public final int getBrushId() {
        return brushId;
    }

    public final void setBrushId(int value) {
        brushId = value;
    }

    public final long getDriverStringOptionsFlags() {
        return driverStringOptionsFlags;
    }

    public final void setDriverStringOptionsFlags(long value) {
        driverStringOptionsFlags = value;
    }

    public final int getGlyphCount() {
        return glyphCount;
    }

    public final void setGlyphCount(int value) {
        // The count is not checked against the lengths of glyphs or glyphPos.
        glyphCount = value;
    }

    public final PointF2[] getGlyphPos() {
        return glyphPos;
    }

    public final void setGlyphPos(PointF2[] value) {
        glyphPos = value;
    }

    public final short[] getGlyphs() {
        return glyphs;
    }

    public final void setGlyphs(short[] value) {
        glyphs = value;
    }

    public final String getGlyphsString() {
        return glyphsString;
    }

    public final void setGlyphsString(String value) {
        glyphsString = value;
    }

    public final boolean isColor() {
        // Bit 15 of the inherited flags is read directly, and no setter for it exists here.
        return isFlagSet(15);
    }

    public final long getMatrixPresent() {
        return matrixPresent;
    }

    public final void setMatrixPresent(long value) {
        matrixPresent = value;
    }

    public final Matrix2x3 getTransformMatrix() {
        return transformMatrix;
    }

    public final void setTransformMatrix(Matrix2x3 value) {
        transformMatrix = value;
    }

    @Override
    public String toString() {
        // The option flags are rendered by name through DriverStringOptions; every other value is
        // passed to the formatter as it is.
        return StringHelper.format(
                "{0}, ObjectId: {1}, BrushId: {2}, DriverStringOptionsFlags: {3}, GlyphCount: {4}, GlyphPos: {5}, Glyphs: {6}, GlyphsString: {7}, IsColor: {8}, MatrixPresent: {9}, TransformMatrix: {10}",
                new Object[]{super.toString(), this.getObjectId(), this.getBrushId(),
                        EnumFormatter.format(DriverStringOptions.class, this.getDriverStringOptionsFlags()), this.getGlyphCount(),
                        this.getGlyphPos(), this.getGlyphs(), this.getGlyphsString(), this.isColor(), this.getMatrixPresent(),
                        this.getTransformMatrix()});
    }

    protected final boolean deepEquals(DrawDriverStringRecord other) {
        // The arrays are compared element by element through DocumentUtils, and the glyph string
        // through StringHelper.stringEquals. The flag-derived values, the object id and the colour
        // bit, take no part in the comparison.
        return (this.brushId == other.brushId) && (this.driverStringOptionsFlags == other.driverStringOptionsFlags)
                && (this.glyphCount == other.glyphCount) && DocumentUtils.objectArraysEqual(this.glyphPos, other.glyphPos)
                && DocumentUtils.shortArraysEqual(this.glyphs, other.glyphs) && (this.matrixPresent == other.matrixPresent)
                && ObjectUtils.safeEquals(this.transformMatrix, other.transformMatrix)
                && StringHelper.stringEquals(this.getGlyphsString(), other.getGlyphsString());
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }

        return deepEquals((DrawDriverStringRecord) obj);
    }

    @Override
    public int hashCode() {
        int hashCode = this.brushId;
        // The cast keeps only the low 32 bits of the long. For example, 1 and 4294967297L both
        // contribute 1 to the hash.
        hashCode = (hashCode * 397) ^ (int) this.driverStringOptionsFlags;
        hashCode = (hashCode * 397) ^ this.glyphCount;
        // A null glyphPos or glyphs array contributes 0. A non-null array is hashed by wrapping it
        // with SystemArray.wrap.
        hashCode = (hashCode * 397)
                ^ ((this.glyphPos != null) ? SystemArray.wrap((Object) this.glyphPos).hashCode() : 0);
        hashCode = (hashCode * 397) ^ ((this.glyphs != null) ? SystemArray.wrap(this.glyphs).hashCode() : 0);
        // This uses the same low-32-bit narrowing as the option flags.
        hashCode = (hashCode * 397) ^ (int) this.matrixPresent;
        hashCode = (hashCode * 397) ^ ((this.transformMatrix != null) ? this.transformMatrix.hashCode() : 0);
        hashCode = (hashCode * 397) ^ ((this.getGlyphsString() != null) ? this.getGlyphsString().hashCode() : 0);
        return hashCode;
    }
}
