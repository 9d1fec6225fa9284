/*
 * Reads the version byte and the three block offsets from the start of the data and rejects any
 * version other than 3, a second offset past the third, or a third offset past the data length,
 * each with an InvalidOperationException. The data must hold at least the 10 header bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Header of an MTX font: a version byte followed by three 24-bit block offsets (10 bytes in total).
 */
class MtxHeader {
    public byte version;
    public int block1Offset;
    public int block2Offset;
    public int block3Offset;

    public MtxHeader(byte[] mtxData) {
        version = mtxData[0];
        if (TypeHelper.toInt(version, 6) != TypeHelper.toInt((byte) 3, 6))
            throw new InvalidOperationException("Version number must be 3. Maybe data is corrupted");

        // Each offset is assembled big-endian from three bytes; for example, bytes 00 01 2C give
        // 256 + 44 = 300.
        block1Offset = (TypeHelper.toInt(mtxData[1], 6) << 16) | (TypeHelper.toInt(mtxData[2], 6) << 8) | (TypeHelper.toInt(mtxData[3], 6));
        block2Offset = (TypeHelper.toInt(mtxData[4], 6) << 16) | (TypeHelper.toInt(mtxData[5], 6) << 8) | (TypeHelper.toInt(mtxData[6], 6));
        block3Offset = (TypeHelper.toInt(mtxData[7], 6) << 16) | (TypeHelper.toInt(mtxData[8], 6) << 8) | (TypeHelper.toInt(mtxData[9], 6));

        if (block2Offset > block3Offset)
            throw new InvalidOperationException("Offset of second block is more than offset of third block. Maybe data is corrupted");

        if (block3Offset > mtxData.length)
            throw new InvalidOperationException("Offset of third block is more total file length. Maybe data is corrupted");
    }
}
