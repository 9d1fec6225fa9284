/*
 * Reads and checks a 10-byte block header: a version byte that must be 3, followed by three 24-bit
 * offsets. The second offset may not be past the third, and the third may not be past the end of
 * the data.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.vendor.common.graphics.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.runtime.Debug2;

class BlockHeader {
    public static final byte HEADER_LENGTH = 10;
    public byte version;
    public int firstOffset;
    public int secondOffset;
    public int thirdOffset;

    public BlockHeader(byte[] data) {
        Debug2.assertTrue(data != null, "Data cannot be null");
        Debug2.assertTrue(data.length >= HEADER_LENGTH, "Lenght of data array must be at least 10");
        this.version = data[0];
        if (this.version != 3) {
            throw new InvalidOperationException("Version number must be 3. Maybe data is corrupted");
        }
        // Offsets are stored as 24-bit big-endian values
        this.firstOffset = ((data[1] & 0xff) << 16) | ((data[2] & 0xff) << 8) | (data[3] & 0xff);
        this.secondOffset = ((data[4] & 0xff) << 16) | ((data[5] & 0xff) << 8) | (data[6] & 0xff);
        this.thirdOffset = ((data[7] & 0xff) << 16) | ((data[8] & 0xff) << 8) | (data[9] & 0xff);
        // Equal second and third offsets pass this check, which allows an empty second block.
        if (this.secondOffset > this.thirdOffset) {
            throw new InvalidOperationException("Offset of second block is more than offset of third block. Maybe data is corrupted");
        }
        if (this.thirdOffset > data.length) {
            throw new InvalidOperationException("Offset of third block is more total file length. Maybe data is corrupted");
        }
    }
}
