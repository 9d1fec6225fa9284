/*
 * Parses and writes the 22-byte placeable metafile header: a fixed 32-bit key, a word written as
 * 0, a bounding box, units per inch, a reserved 32-bit value and an XOR checksum over the ten
 * words before it. read validates the key and the checksum, turns negative extents positive and
 * records each flip in a flag. write rebuilds the checksum from the current bounds and units.
 */
package com.belvovio.signature.internal.c.a.b.internal.wmf;

import java.awt.Rectangle;

import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.vendor.imaging.core.internal.errors.FormatException2;

public final class WmfPlaceableHeader {
    public short unitsPerInch;
    boolean flippedHorizontally = false;
    boolean flippedVertically = false;
    public Rectangle bounds;

    public final int read(byte[] data, int offset) throws FormatException2 {
        if (ByteCodec.readInt(data, offset) != 0x9AC6CDD7) {
            throw new FormatException2("Error reading WMFPlaceableHeader");
        }

        // the checksum covers every word of the header, the key included
        int checksum = 0;

        // The key is checked as one integer but enters the checksum as its two words, followed by
        // the word after it.
        checksum ^= ByteCodec.readShort(data, offset);
        offset += 2;

        checksum ^= ByteCodec.readShort(data, offset);
        offset += 2;

        checksum ^= ByteCodec.readShort(data, offset);
        offset += 2;

        // The bounds are read without advancing offset, so the four XORs below walk the same eight
        // bytes.
        this.bounds = ByteCodec.readShortRectangle(data, offset);

        checksum ^= ByteCodec.readShort(data, offset);
        offset += 2;

        checksum ^= ByteCodec.readShort(data, offset);
        offset += 2;

        checksum ^= ByteCodec.readShort(data, offset);
        offset += 2;

        checksum ^= ByteCodec.readShort(data, offset);
        offset += 2;

        // A negative width puts the right edge left of x: for x 100 and width -40, x becomes 60,
        // width becomes 40, and the flip is recorded.
        if (this.bounds.width < 0) {
            this.bounds.x = this.bounds.x + this.bounds.width;
            this.bounds.width = -this.bounds.width;
            this.flippedHorizontally = true;
        }

        if (this.bounds.height < 0) {
            this.bounds.y = this.bounds.y + this.bounds.height;
            this.bounds.height = -this.bounds.height;
            this.flippedVertically = true;
        }

        this.unitsPerInch = ByteCodec.readShort(data, offset);
        // The stored value enters the checksum before any substitution, so a zero or negative
        // value still verifies against the data.
        checksum ^= this.unitsPerInch;
        offset += 2;

        if (this.unitsPerInch < 1) {
            // Non-positive units fall back to 1440, which a later write stores.
            this.unitsPerInch = 1440;
        }

        ByteCodec.readInt(data, offset);

        // These two words are the reserved 32-bit value, folded into the checksum one word at a
        // time.
        checksum ^= ByteCodec.readShort(data, offset);
        offset += 2;

        checksum ^= ByteCodec.readShort(data, offset);
        offset += 2;

        // The running XOR combined with the stored word is 0 only when the two are equal; the
        // short cast keeps only the low 16 bits.
        if ((short) (checksum ^ ByteCodec.readShort(data, offset)) != 0) {
            throw new FormatException2("Error reading WMFPlaceableHeader");
        }

        ByteCodec.readShort(data, offset);
        // Returns the number of bytes consumed, not the new offset.
        return 22;
    }

    /// <summary>
    /// Gets required size
    /// </summary>
    public int getSize() {
        return 22;
    }

    public int write(byte[] data, int offset) {
        int checksum = 0;
        ByteCodec.writeInt(data, offset, 0x9AC6CDD7);
        offset += 4;

        // XOR of the two words of the key
        checksum ^= 0x5711;
        // The word after the key is written as 0, so it leaves the checksum unchanged.
        ByteCodec.writeShort(data, offset, (short) 0);
        offset += 2;

        short left = (short) this.bounds.x;
        short top = (short) this.bounds.y;
        // The edges come from the normalized bounds and are truncated to 16 bits each; the flip
        // flags are not written back.
        short right = (short) (this.bounds.x + this.bounds.width);
        short bottom = (short) (this.bounds.y + this.bounds.height);

        ByteCodec.writeShort(data, offset, (left));
        checksum ^= left;
        offset += 2;

        ByteCodec.writeShort(data, offset, (top));
        checksum ^= top;
        offset += 2;

        ByteCodec.writeShort(data, offset, (right));
        checksum ^= right;
        offset += 2;

        ByteCodec.writeShort(data, offset, (bottom));
        checksum ^= bottom;
        offset += 2;

        ByteCodec.writeShort(data, offset, (this.unitsPerInch));
        checksum ^= this.unitsPerInch;
        offset += 2;

        // The reserved value is zero, so it adds nothing to the checksum.
        ByteCodec.writeInt(data, offset, 0);
        offset += 4;

        ByteCodec.writeShort(data, offset, (short) checksum);
        offset += 2;

        // Returns offset plus 22, the position just after the header.
        return offset;
    }

}
