/*
 * Holds a 32-bit blend value split into four single-byte fields and packs them back on demand. The
 * constructor unpacks a long into the fields through the setters, and getData reverses that, so
 * the bytes that are kept round-trip. The setter holds the flags byte at zero. toString names the
 * alpha format through the nested AlphaFormat registration. Equality and hashing use only the four
 * bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.ms.System.ByteHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

/**
 * Blend Function
 * <p>
 * A 32-bit unsigned integer that specifies the blend function and the source alpha format.
 */
public class BlendRecord {
    private byte blendOperation;
    private byte blendFlags;
    private byte srcConstantAlpha;
    private byte alphaFormat;

    /**
     * Bits 0–7 become the operation, bits 16–23 the constant alpha and bits 24–31 the alpha
     * format. Bits 8–15 and any bits above 31 are dropped, and flags are set to zero so the
     * setter's check passes. For 0x01FF0000 the operation is 0, the alpha is 0xFF (byte -1) and
     * the format is 1.
     */
    public BlendRecord(long data) {
        setBlendOperation((byte) (data & 0xFF));
        setBlendFlags((byte) 0);
        setSrcConstantAlpha((byte) ((data & 0x00FF0000L) >> 16));
        setAlphaFormat((byte) ((data & 0xFF000000L) >> 24));
    }

    public final long getData() {
        // Each byte is masked with 0xFF to undo sign extension before shifting. The format is
        // widened to long so that a value of 0x80 or more does not turn the result negative.
        // Example: alpha byte -1 and format 1 give 0xFF0000 | 0x1000000 = 0x01FF0000.
        return (long) (((getBlendOperation() & 0xFF)
                | ((getBlendFlags() & 0xFF) << 8)
                | ((getSrcConstantAlpha() & 0xFF) << 16)
                | (((getAlphaFormat() & 0xFF) & 0xFFFFFFFFL) << 24)) & 0xFFFFFFFFL);
    }

    public final byte getBlendOperation() {
        return blendOperation;
    }

    public final void setBlendOperation(byte value) {
        blendOperation = value;
    }

    /**
     * A 1-byte unsigned integer. This member MUST be 0x00.
     */
    public final byte getBlendFlags() {
        return blendFlags;
    }

    /**
     * A 1-byte unsigned integer. Value: 0x00
     */
    public final void setBlendFlags(byte value) {
        // Any nonzero byte is rejected, so the field can only ever hold zero.
        if ((value & 0xFF) != 0x00) {
            throw new ArgumentOutOfRangeException("value");
        }

        blendFlags = value;
    }

    public final byte getSrcConstantAlpha() {
        return srcConstantAlpha;
    }

    public final void setSrcConstantAlpha(byte value) {
        srcConstantAlpha = value;
    }

    /**
     * A 1-byte unsigned integer that specifies the format of the source bitmap. These values are defined in the AlphaFormat enumeration.
     */
    public final byte getAlphaFormat() {
        return alphaFormat;
    }

    public final void setAlphaFormat(byte value) {
        alphaFormat = value;
    }

    @Override
    public String toString() {
        return StringHelper.format("Data: {0}, BlendOperation: {1}, BlendFlags: {2}, SrcConstantAlpha: {3}, AlphaFormat: {4}", new Object[]{getData(), getBlendOperation(), getBlendFlags(), getSrcConstantAlpha(), EnumFormatter.format(AlphaFormat.class, getAlphaFormat())});
    }

    protected final boolean equalsFields(BlendRecord value) {
        return blendOperation == value.blendOperation && blendFlags == value.blendFlags && srcConstantAlpha == value.srcConstantAlpha && alphaFormat == value.alphaFormat;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        // Objects whose ObjectUtils.getType results differ are unequal before any field is
        // compared.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }
        return equalsFields((BlendRecord) obj);
    }

    @Override
    public int hashCode() {
        // Folds the four bytes in field order with multiplier 397. The order matters, because
        // swapping two fields generally changes the hash.
        int result = ByteHelper.toUnsignedInt(blendOperation);
        result = (result * 397) ^ ByteHelper.toUnsignedInt(blendFlags);
        result = (result * 397) ^ ByteHelper.toUnsignedInt(srcConstantAlpha);
        result = (result * 397) ^ (alphaFormat & 0xFF);
        return result;
    }

    public static final class AlphaFormat extends com.belvovio.signature.internal.c.a.s.ms.System.Enum {
        private AlphaFormat() {
        }

        static {
            // Registers the two byte-backed names that toString prints through EnumFormatter. The
            // registration runs once, when the class is initialized.
            register(new PlainEnumInfo(AlphaFormat.class, Byte.class) {
                {
                    addConstant("NotTransparency", 0L);
                    addConstant("AC_SRC_ALPHA", 1L);
                }
            });
        }
    }

}
