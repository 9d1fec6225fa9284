package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.gdiplus.enums.BrushDataFlags;
import com.belvovio.signature.internal.gdiplus.enums.WrapMode;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 The BrushRecord object defines the attributes of a brush.
 @see  EmfPlusBrush2
 */
public final class BrushRecord extends EmfPlusBrush2 {
    /**
     * A set of BrushDataFlags bits held as a long. toString prints it through EnumFormatter.
     */
    private long brushDataFlags;
    private long wrapMode;
    /**
     * May be null, in which case sizeInBytes adds nothing for it.
     */
    private TransformedImage optionalData;

    /**
     Gets the brush data flags.
     @return  A combination of the BrushDataFlags enumeration.
     */
    public final long getBrushDataFlags() {
        return brushDataFlags;
    }

    /**
     Sets the brush data flags.
     @param value  A combination of the BrushDataFlags enumeration.
     */
    public final void setBrushDataFlags(long value) {
        brushDataFlags = value;
    }

    /**
     Gets the wrap mode.
     @return  A WrapMode enumeration value.
     */
    public final long getWrapMode() {
        return wrapMode;
    }

    /**
     Sets the wrap mode.
     @param value  A WrapMode enumeration value.
     */
    public final void setWrapMode(long value) {
        wrapMode = value;
    }

    /**
     Gets the optional data.
     @return  A TransformedImage object.
     */
    public final TransformedImage getOptionalData() {
        return optionalData;
    }

    /**
     Sets the optional data.
     @param value  A TransformedImage object.
     */
    public final void setOptionalData(TransformedImage value) {
        optionalData = value;
    }

    @Override
    public String toString() {
        return StringHelper.format("BrushDataFlags: {0}, WrapMode: {1}, OptionalData: [{2}]",
                new Object[]{
                        EnumFormatter.format(BrushDataFlags.class, brushDataFlags),
                        EnumFormatter.format(WrapMode.class, wrapMode),
                        optionalData
                }
        );
    }

    /**
     * optionalData goes through safeEquals so that a null value can be compared. Both numeric
     * fields must match exactly.
     */
    private boolean isEqualTo(BrushRecord other) {
        return brushDataFlags == other.brushDataFlags &&
                wrapMode == other.wrapMode &&
                ObjectUtils.safeEquals(optionalData, other.optionalData);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // The class is final, so this instance check accepts only exact BrushRecord objects.
        return TypeHelper.isInstance(obj, BrushRecord.class) && isEqualTo((BrushRecord) obj);
    }

    @Override
    public int hashCode() {
        // Only the low 32 bits of each long field enter the hash, and a null optionalData hashes
        // as 0.
        int result = (int) brushDataFlags;
        result = result * 397 ^ (int) wrapMode;
        result = result * 397 ^ (optionalData != null ? optionalData.hashCode() : 0);
        return result;
    }

    @Override
    public int sizeInBytes() {
        // Eight bytes for the flags and wrap mode, then the image data. For example, a 20-byte
        // image gives 28.
        return 8 + (optionalData != null ? optionalData.sizeInBytes() : 0);
    }
}
