/*
 * Reads and writes rendering options packed into the record flags: bit 0 is the anti-aliasing
 * switch and bits 1 to 7 hold a smoothing mode. The record carries nothing beyond its flags, so
 * getRecordSize reports 0.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.gdiplus.enums.SmoothingMode;
import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.EnumFormatter;
import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.StringHelper;

public class RenderingOptionsRecord extends AttributeRecord {
    public RenderingOptionsRecord() {
        setType((short) 16414);
    }

    public RenderingOptionsRecord(XmlElementBase element) {
        super(element);
    }

    /// <summary>
    ///     Gets the smoothing mode for the object.
    /// </summary>
    public final byte getSmoothingMode() {
        // Masks bits 1 to 7 and shifts them down by 1. Flags 0x05 give 0x04 and then 2, while bit
        // 0 stays with anti-aliasing.
        return (byte) ((getFlags() & 0xFE) >> 1);
    }

    public final void setSmoothingMode(byte value) {
        // Clears bits 1 to 7 but keeps bit 0 and bits 8 upward. The next line ORs in the value
        // shifted left by 1 and cut to 8 bits, so a value of 2 sets 0x04 and the value's top bit
        // is lost.
        setFlags((short) (getFlags() & ~0xFE));
        setFlags((short) (getFlags() | (byte) ((value & 0xFF) << 1) & 0xFF));
    }

    /// <summary>
    ///     Whether to anti-alias or not
    /// </summary>
    public final boolean isAntiAliasing() {
        return isFlagSet(0);
    }

    public final void setAntiAliasing(boolean value) {
        setFlag(0, value);
    }

    @Override
    public String toString() {
        return StringHelper.format("{0}, SmoothingMode: {1}, AntiAliasing: {2}", new Object[]{super.toString(), EnumFormatter.getName(SmoothingMode.class, getSmoothingMode()), isAntiAliasing()});
    }

    @Override
    public int getRecordSize() {
        return 0;
    }
}
