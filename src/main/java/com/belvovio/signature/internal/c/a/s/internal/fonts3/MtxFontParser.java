/*
 * Splits MTX font bytes into three arrays after checking the version and the order of the blocks.
 * The bytes from 10 up to block2Offset go to cmapData, the bytes from block2Offset up to
 * block3Offset go to charStringData, and the bytes from block3Offset to the end go to trailerData.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.BlockCopy;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

class MtxFontParser {
    public MtxHeader header;
    public byte[] cmapData;
    public byte[] charStringData;
    public byte[] trailerData;

    public MtxFontParser(byte[] mtxData) {
        header = new MtxHeader(mtxData);
        if (TypeHelper.toInt(header.version, 6) != 3)
            throw new InvalidOperationException(StringHelper.concat(new String[]{"Mtx font version is incorrect. Supported '3' but was ", ByteHelper.formatByte(header.version)}));

        // The header allows the two offsets to be equal, but this check rejects that case, so
        // charStringData always has at least one byte.
        if (header.block3Offset <= header.block2Offset)
            throw new InvalidOperationException("Incorrect structure of Mtx font. CodeBlockOffset less or equal to DataBlockOffset.");

        // copy portions of file to the arrays
        cmapData = new byte[header.block2Offset - TypeHelper.toInt((byte) 10, 6)];
        charStringData = new byte[header.block3Offset - header.block2Offset];
        trailerData = new byte[mtxData.length - header.block3Offset];
        BlockCopy.copy(SystemArray.wrap(mtxData), TypeHelper.toInt((byte) 10, 6), SystemArray.wrap(cmapData), 0, cmapData.length);
        BlockCopy.copy(SystemArray.wrap(mtxData), header.block2Offset, SystemArray.wrap(charStringData), 0, charStringData.length);
        BlockCopy.copy(SystemArray.wrap(mtxData), header.block3Offset, SystemArray.wrap(trailerData), 0, trailerData.length);
    }
}
