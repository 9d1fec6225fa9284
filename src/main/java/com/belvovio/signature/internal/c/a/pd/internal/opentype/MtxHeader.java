package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.process.Debug2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

/**
 * This class contains .eot file's header.
 */
class MtxHeader {
    /**
     * Length of eot header in bytes.
     */
    public static final byte HEADER_LENGTH = 0x0a;

    /**
     * Version number of eot format.
     */
    public byte version;

    /**
     * Offset of first block.
     */
    public int blockOneOffset;

    /**
     * Offset of second block.
     */
    public int blockTwoOffset;

    /**
     * Offset of third block.
     */
    public int blockThreeOffset;

    /**
     * Initializes a new instance of the MtxHeader class.
     *
     * @param data data which hold header information.
     */
    public MtxHeader(byte[] data) {
        Debug2.assertMessage(data != null, "Data cannot be null");

        Debug2.assertMessage(data.length >= HEADER_LENGTH, "Lenght of data array must be at least 10");

        // The version is a signed byte taken from the first byte of data.
        this.version = data[0];
        if (this.version != 3) {
            throw new InvalidOperationException2("Version number must be 3. Maybe data is corrupted");
        }

        // Offsets are 24-bit big-endian values.
        this.blockOneOffset = (data[1] & 0xFF) << 16 | (data[2] & 0xFF) << 8 | (data[3] & 0xFF) << 0;
        // For example, bytes 0x00 0x01 0x2C give 300; offsets range from 0 to 16,777,215.
        this.blockTwoOffset = (data[4] & 0xFF) << 16 | (data[5] & 0xFF) << 8 | (data[6] & 0xFF) << 0;
        this.blockThreeOffset = (data[7] & 0xFF) << 16 | (data[8] & 0xFF) << 8 | (data[9] & 0xFF) << 0;

        // Equal offsets pass here; MtxFont rejects them.
        if (this.blockTwoOffset > this.blockThreeOffset) {
            throw new InvalidOperationException2(
                    "Offset of second block is more than offset of third block. Maybe data is corrupted");
        }

        // An offset equal to data.length is accepted and yields an empty third block.
        if (this.blockThreeOffset > data.length) {
            throw new InvalidOperationException2(
                    "Offset of third block is more total file length. Maybe data is corrupted");
        }
    }
}
