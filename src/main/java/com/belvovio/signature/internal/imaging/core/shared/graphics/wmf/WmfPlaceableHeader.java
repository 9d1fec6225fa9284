package com.belvovio.signature.internal.imaging.core.shared.graphics.wmf;

import java.awt.Rectangle;

import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;

/**
 * This helper class represents WMF file placeable header
 *
 */
public final class WmfPlaceableHeader {

    /**
     * Bounding Rectangle
     */
    public Rectangle bounds;

    /**
     * Units Per Inch - Metric Resolution of the metafile. This may be any value the application requires.
     */
    public short unitsPerInch;

    /**
     * True if the image is mirrored on Y axis.
     */
    boolean mirroredX = false;

    /**
     * True if the image is mirrored on X axis.
     */
    boolean mirroredY = false;

    /**
     * Reads a WMF placeable header structure from the specified byte array.
     * <exception cref="RenderException">if error occurred</exception>
     *
     * @param bytes  Byte array containing input data
     * @param stream The offset to start reading at.
     * @return int Number of bytes read
     */
    public int read(byte[] bytes, int stream) throws RenderException {
        // Read "magic bytes"
        if ((ByteUtils.readInt(bytes, stream)) != -1698247209) {
            throw new RenderException("Error reading WMFPlaceableHeader");
        }
        // Keep check sum to validate data, starting with both halves of the key
        short checkSum = ByteUtils.readShort(bytes, stream);
        // The key check did not move the offset, so the key is XORed in as its two 16-bit halves,
        // then the handle word.
        stream += 2;
        checkSum ^= ByteUtils.readShort(bytes, stream);
        stream += 2;
        checkSum ^= ByteUtils.readShort(bytes, stream);
        stream += 2;
        // Reads the rectangle without moving the offset; the four words it spans are then XORed
        // and skipped one by one.
        this.bounds = ByteUtils.readRectangleShort(bytes, stream);
        checkSum ^= ByteUtils.readShort(bytes, stream);
        stream += 2;
        checkSum ^= ByteUtils.readShort(bytes, stream);
        stream += 2;
        checkSum ^= ByteUtils.readShort(bytes, stream);
        stream += 2;
        checkSum ^= ByteUtils.readShort(bytes, stream);
        stream += 2;

        // invert dimension
        if (this.bounds.width < 0) {
            // A negative extent means the rectangle runs backwards: move the origin to the smaller
            // edge and make the extent positive. Example: x 100, width -40 becomes x 60, width 40,
            // and the flag records the flip.
            this.bounds.x += this.bounds.width;
            this.bounds.width = -this.bounds.width;
            this.mirroredX = true;
        }
        // Same normalization for the vertical extent.
        if (this.bounds.height < 0) {
            this.bounds.y += this.bounds.height;
            this.bounds.height = -this.bounds.height;
            this.mirroredY = true;
        }

        this.unitsPerInch = ByteUtils.readShort(bytes, stream);
        checkSum ^= this.unitsPerInch;
        stream += 2;
        // Zero or negative resolution falls back to 1440; the checksum has already taken the raw
        // value.
        if (this.unitsPerInch < 1) {
            this.unitsPerInch = 1440; // twips per inch
        }
        // Reserved
        ByteUtils.readInt(bytes, stream);
        // The reserved words are XORed in like the others; the readInt above does not move the
        // offset.
        checkSum ^= ByteUtils.readShort(bytes, stream);
        stream += 2;
        checkSum ^= ByteUtils.readShort(bytes, stream);
        stream += 2;
        // The offset now points at the stored checksum. XORing it in gives 0 only if it equals the
        // XOR of the ten preceding words.
        checkSum ^= ByteUtils.readShort(bytes, stream);

        if (checkSum != 0) {
            throw new RenderException("Error reading WMFPlaceableHeader");
        }

        ByteUtils.readShort(bytes, stream); // Checksum
        // Fixed 22 bytes: key 4, handle 2, rectangle 8, resolution 2, reserved 4, checksum 2.
        return 22;
    }

    /**
     * Gets the size.
     *
     * @return The actual size.
     */
    public int getSize() {
        return 22;
    }

    /**
     * Writes a WMF placeable header structure to the specified byte array.
     *
     * @param bits   Array of bits.
     * @param offset The offset to start writing at.
     * @return The offset after the written data.
     */
    public int write(byte[] bits, int offset) {
        // Running XOR of the 16-bit words written; the handle and reserved words are zero and add
        // nothing to it.
        int checkSum = 0;
        ByteUtils.writeInt(bits, offset, -1698247209);
        offset += 4;
        // Keep check sum to validate data
        checkSum ^= 0x5711;

        // Write Handle
        ByteUtils.writeShort(bits, offset, (short) 0);
        offset += 2;

        // Write Bounding Rectangle
        short x = (short) this.bounds.x;
        short y = (short) this.bounds.y;
        // Edges are written as origin plus extent, e.g. x 60 with width 40 gives right 100; the
        // short casts keep only the low 16 bits.
        short right = (short) (this.bounds.x + this.bounds.width);
        short bottom = (short) (this.bounds.y + this.bounds.height);

        // Write Left
        ByteUtils.writeShort(bits, offset, x);
        checkSum ^= x;
        offset += 2;

        // Write Top
        ByteUtils.writeShort(bits, offset, y);
        checkSum ^= y;
        offset += 2;

        // Write Right
        ByteUtils.writeShort(bits, offset, right);
        checkSum ^= right;
        offset += 2;

        // Write Bottom
        ByteUtils.writeShort(bits, offset, bottom);
        checkSum ^= bottom;
        offset += 2;

        // Write UnitsPerInch
        ByteUtils.writeShort(bits, offset, this.unitsPerInch);
        checkSum ^= this.unitsPerInch;
        offset += 2;

        // Write Reserved
        ByteUtils.writeInt(bits, offset, 0);
        offset += 4;

        // Write Checksum
        ByteUtils.writeShort(bits, offset, (short) checkSum);
        offset += 2;

        // Returns the offset after the 22 written bytes.
        return offset;
    }
}
