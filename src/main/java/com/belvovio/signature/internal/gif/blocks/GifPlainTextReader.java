/*
 * Parses a GIF plain text extension (introducer 0x21, label 0x01) into a PlainTextExtension with
 * the text grid geometry, cell size, color indices and raw text bytes. accepts reads the two lead
 * bytes and readBlock reads them again from the introducer, so the stream must be repositioned
 * between the two calls.
 */
package com.belvovio.signature.internal.gif.blocks;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.vendor.libs.core.graphics.encoding.EncoderStateException;
import com.belvovio.signature.internal.core.graphics.raster.image.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.extensions.PlainTextExtension;
import com.belvovio.signature.internal.c.a.a.g.gif.Block;
import com.belvovio.signature.internal.c.a.a.g.gif.GifIo;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;

/**
 * Reads plain text extension block of gif file
 */
public class GifPlainTextReader extends GifBlockReader {

    @Override
    public boolean accepts(SubStream streamContainer) {
        if (streamContainer == null)
            throw new ArgumentNullException2("streamContainer");
        boolean result = false;
        byte[] intro = new byte[2];
        if (streamContainer.readFully(intro) == intro.length) {
            result = (intro[0] == 0x21 && intro[1] == 1);
        }
        return result;
    }

    @Override
    public Block readBlock(SubStream streamContainer, PixelSource defaultPalette) {
        int gridLeft, gridTop, gridWidth, gridHeight;
        byte cellWidth, cellHeight, foreColorIndex, backColorIndex;
        byte[] result, data;

        // 15-byte header: introducer, label and block size 12, then the 12 grid and color bytes at
        // offsets 3 to 14; a size byte other than 12 is rejected.
        data = GifIo.readBytes(streamContainer, 15);

        if (data[0] != 0x21)
            throw new EncoderStateException("Extension introducer is unexpected for plain text extension block.");

        if (data[1] != 1)
            throw new EncoderStateException("Extension label is unexpected for plain text extension block.");

        if (data[2] != 12)
            throw new EncoderStateException("Extension block size is unexpected for plain text extension block.");

        // Extract information ...
        gridLeft = BitConverter2.readUInt16(data, 3);
        gridTop = BitConverter2.readUInt16(data, 5);
        gridWidth = BitConverter2.readUInt16(data, 7);
        gridHeight = BitConverter2.readUInt16(data, 9);
        // Cell sizes and color indices stay signed bytes, so values above 127 appear negative.
        cellWidth = data[11];
        cellHeight = data[12];
        foreColorIndex = data[13];
        backColorIndex = data[14];

        // The text stays as the raw sub-block bytes and is not decoded to a string.
        result = GifIo.readSubBlocks(streamContainer);

        return new PlainTextExtension(gridLeft, gridTop, gridWidth, gridHeight, cellWidth, cellHeight, foreColorIndex, backColorIndex, result);
    }
}
