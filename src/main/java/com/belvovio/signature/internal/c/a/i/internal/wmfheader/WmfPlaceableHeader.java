/*
 * Reads and writes the fixed 22-byte placeable header: a 32-bit signature, a zero word, four
 * 16-bit bound coordinates, units per inch, a reserved 32-bit value and a 16-bit checksum. In both
 * directions an XOR checksum is split across two accumulators, key and checksum, and on read their
 * XOR with the stored checksum word must be zero. read also turns negative extents into positive
 * ones, recording flippedX or flippedY, and substitutes 1440 for a units-per-inch value below 1.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfheader;

import com.belvovio.signature.internal.graphics.vector.metafiles.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.graphics.vector.metafiles.internal.binary.BinaryAccessor;
import java.awt.Rectangle;

public final class WmfPlaceableHeader {
    public Rectangle bounds;
    /**
     * Set only by read, when a negative width was normalized.
     */
    boolean flippedX;
    boolean flippedY;
    public short unitsPerInch;

    public WmfPlaceableHeader() {
        this.flippedX = false;
        this.flippedY = false;
    }

    public int read(byte[] data, int offset) throws EmfException2 {
        // key and checksum together hold the XOR of the ten words before the checksum field
        int key = 0;
        int checksum = 0;
        if (BinaryAccessor.readInt(data, offset) != -1698247209) {
            throw new EmfException2("Error reading WMFPlaceableHeader");
        }
        offset += 4;
        key = (short) (key ^ 0x5711);
        checksum ^= BinaryAccessor.readShort(data, offset);
        offset += 2;
        // The Rectangle comes from a single readRectangle call at the coordinate offset; the four
        // words are then read again one at a time to feed the XOR.
        this.bounds = BinaryAccessor.readRectangle(data, offset);
        final short left = BinaryAccessor.readShort(data, offset);
        key ^= left;
        offset += 2;
        final short top = BinaryAccessor.readShort(data, offset);
        checksum ^= top;
        offset += 2;
        final short right = BinaryAccessor.readShort(data, offset);
        key ^= right;
        offset += 2;
        final short bottom = BinaryAccessor.readShort(data, offset);
        checksum ^= bottom;
        offset += 2;
        // Example: x 100 with width -40 becomes x 60 and width 40, and flippedX is set.
        if (this.bounds.width < 0) {
            this.bounds.x += this.bounds.width;
            this.bounds.width = -this.bounds.width;
            this.flippedX = true;
        }
        if (this.bounds.height < 0) {
            this.bounds.y += this.bounds.height;
            this.bounds.height = -this.bounds.height;
            this.flippedY = true;
        }
        // The raw value enters key before the 1440 substitution, so the checksum is verified
        // against what is stored in the data.
        key ^= (this.unitsPerInch = BinaryAccessor.readShort(data, offset));
        offset += 2;
        if (this.unitsPerInch < 1) {
            this.unitsPerInch = 1440;
        }
        BinaryAccessor.readInt(data, offset);
        key ^= BinaryAccessor.readShort(data, offset);
        offset += 2;
        checksum ^= BinaryAccessor.readShort(data, offset);
        offset += 2;
        // Passes only when the stored checksum equals key XOR checksum, which makes the whole
        // expression zero.
        if ((short) (key ^ checksum ^ BinaryAccessor.readShort(data, offset)) != 0) {
            throw new EmfException2("Error reading WMFPlaceableHeader");
        }
        BinaryAccessor.readShort(data, offset);
        return 22;
    }

    public int getSize() {
        return 22;
    }

    public int write(byte[] data, int offset) {
        short key = 0;
        short checksum = 0;
        BinaryAccessor.writeInt(data, offset, -1698247209);
        offset += 4;
        key = (short) (key ^ 0x5711);
        BinaryAccessor.writeShort(data, offset, (short) 0);
        offset += 2;
        final short left = (short) this.bounds.x;
        final short top = (short) this.bounds.y;
        final short right = (short) (this.bounds.x + this.bounds.width);
        final short bottom = (short) (this.bounds.y + this.bounds.height);
        BinaryAccessor.writeShort(data, offset, left);
        key ^= left;
        offset += 2;
        BinaryAccessor.writeShort(data, offset, top);
        checksum ^= top;
        offset += 2;
        BinaryAccessor.writeShort(data, offset, right);
        key ^= right;
        offset += 2;
        BinaryAccessor.writeShort(data, offset, bottom);
        checksum ^= bottom;
        offset += 2;
        // Written as held, so a value replaced by 1440 on read is written back as 1440.
        BinaryAccessor.writeShort(data, offset, this.unitsPerInch);
        key ^= this.unitsPerInch;
        offset += 2;
        BinaryAccessor.writeInt(data, offset, 0);
        offset += 4;
        // The zero words add nothing to the XOR. Example: bounds from 0,0 to 100,50 with 1440
        // units give key 0x5711^100^1440 = 0x52D5 and checksum 50, so 0x52E7 is written.
        BinaryAccessor.writeShort(data, offset, (short) (key ^ checksum));
        offset += 2;
        // Returns the end offset, which is the start plus 22, whereas read returns the byte count.
        return offset;
    }
}
