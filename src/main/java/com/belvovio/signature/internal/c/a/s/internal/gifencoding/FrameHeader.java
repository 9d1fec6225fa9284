/*
 * Writes an image frame header: left, top, right and bottom as 16-bit values, followed by one
 * packed flag byte. The flag byte combines the encoded palette size with an interlace bit (0x40)
 * and a local-palette bit (0x20). encodeSize is also used by ImageDescriptor to pack its size
 * field. Copy, clone and value-equality helpers copy or compare all seven fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.gifencoding;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.helpers.Power2;
import com.belvovio.signature.internal.c.a.s.internal.helpers.ShortWriter;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

/**
 * Image frame header.
 */
public class FrameHeader
        extends CloneableBase {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public boolean interlaced;
    public boolean hasLocalPalette;
    public int paletteSize;


    public final void writeTo(Stream2 output) {
        // Masking keeps only the low 16 bits, so a value of 70000 would be written as 4464.
        ShortWriter.writeShort(output, (int) this.left & 0xFFFF);
        ShortWriter.writeShort(output, (int) this.top & 0xFFFF);
        ShortWriter.writeShort(output, (int) this.right & 0xFFFF);
        ShortWriter.writeShort(output, (int) this.bottom & 0xFFFF);

        byte flags = encodeSize(this.paletteSize);
        // encodeSize uses only 0x80 and bits 0 to 2, so ORing in 0x40 and 0x20 never overwrites
        // the size bits.
        if (this.interlaced)
            flags = (byte) (flags & 0xFF | ((byte) 0x40));
        if (this.hasLocalPalette)
            flags = (byte) (flags & 0xFF | ((byte) 0x20));

        output.writeByte(flags);
    }

    public static byte encodeSize(int paletteSize) {
        // Sizes outside 0 to 256 throw before anything is computed.
        if (paletteSize < 0 || paletteSize > 256) {
            throw new ArgumentOutOfRangeException("size");
        }
        byte result = 0;
        // A size of zero leaves the byte as 0. Otherwise the high bit 0x80 is set, and the low
        // three bits hold Power2.log2(size) minus one, masked by 0x07 so any larger value wraps.
        if (paletteSize > 0) {
            byte exponent = (byte) (Power2.log2(paletteSize) - 1);
            result = (byte) (result & 0xFF | ((byte) 0x80));
            result = (byte) (result & 0xFF | ((byte) (exponent & ((byte) 0x07))));
        }
        return result;
    }

    public void copyTo(FrameHeader target) {
        target.left = this.left;
        target.top = this.top;
        target.right = this.right;
        target.bottom = this.bottom;
        target.interlaced = this.interlaced;
        target.hasLocalPalette = this.hasLocalPalette;
        target.paletteSize = this.paletteSize;
    }

    public FrameHeader copy() {
        FrameHeader clone = new FrameHeader();
        this.copyTo(clone);
        return clone;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    private boolean valueEquals(FrameHeader other) {
        return other.left == this.left && other.top == this.top && other.right == this.right
                && other.bottom == this.bottom && other.interlaced == this.interlaced
                && other.hasLocalPalette == this.hasLocalPalette && other.paletteSize == this.paletteSize;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj))
            return false;

        if (ObjectUtils.referenceEquals(this, obj))
            return true;

        if (!(obj instanceof FrameHeader))
            return false;

        return this.valueEquals((FrameHeader) obj);
    }



    /**
     * These CloneableBase overrides reuse copy and copyTo. CloneTo requires slot to be a
     * FrameHeader, or the cast throws.
     */
    @Override
    public Object Clone() {
        return this.copy() ;
    }

    @Override
    public void CloneTo(Object slot) {
        this.copyTo((FrameHeader) slot);
    }
}
