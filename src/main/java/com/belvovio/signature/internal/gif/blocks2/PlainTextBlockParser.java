/*
 * Recognizes and decodes a GIF plain text extension into a PlainTextExtension. matches checks the
 * two lead bytes. parse reads a fixed header of PlainTextExtension.HEADER_SIZE bytes starting at
 * the introducer, so it needs the stream at the block start. It validates that header, unpacks the
 * text grid fields and gathers the trailing sub-blocks.
 */
package com.belvovio.signature.internal.gif.blocks2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.gif3.GifBlock;
import com.belvovio.signature.internal.c.a.s.internal.gif3.PaletteStreams;
import com.belvovio.signature.internal.c.a.s.internal.errors4.CommentParseException;
import com.belvovio.signature.internal.c.a.s.internal.gif2.PlainTextExtension;
import com.belvovio.signature.internal.imaging.SubStream;
import com.belvovio.signature.internal.c.a.s.internal.streams3.IndexMap;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.common.imaging.shared.ms.System.ByteConverter;

/**
 * Parses plain text blocks.
 */

public class PlainTextBlockParser extends GifBlockParser {

    @Override
    public boolean matches(SubStream streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }

        // Stays false when fewer than two bytes remain.
        boolean result = false;
        byte[] bytes = new byte[2];

        // Extension introducer 0x21 followed by plain text label 0x01.
        if (streamContainer.read(bytes) == bytes.length) {
            result = TypeHelper.castToInt(Byte.valueOf(bytes[0]), 6) ==
                    TypeHelper.castToInt(Byte.valueOf((byte) 33), 6)
                    && TypeHelper.castToInt(Byte.valueOf(bytes[1]), 6) == TypeHelper.castToInt(Byte.valueOf((byte) 1), 6);
        }

        return result;
    }

    @Override
    public GifBlock parse(SubStream streamContainer, IndexMap globalPalette) {
        // Fields are read up to index 14, so the header must hold at least 15 bytes: the
        // introducer, the label, the size byte and the 12 bytes that size declares.
        final byte[] header = PaletteStreams.readBytes(streamContainer, TypeHelper.castToInt(Byte.valueOf(PlainTextExtension.HEADER_SIZE), 6));
        if (TypeHelper.castToInt(Byte.valueOf(header[0]), 6) != TypeHelper.castToInt(Byte.valueOf((byte) 33), 6)) {
            throw new CommentParseException("Extension introducer is unexpected for plain text extension block.");
        }

        if (TypeHelper.castToInt(Byte.valueOf(header[1]), 6) != TypeHelper.castToInt(Byte.valueOf((byte) 1), 6)) {
            throw new CommentParseException("Extension label is unexpected for plain text extension block.");
        }

        // A size of 12 (0x0C) covers indices 3 to 14, which hold the grid and cell fields read
        // below.
        if (TypeHelper.castToInt(Byte.valueOf(header[2]), 6) != TypeHelper.castToInt(Byte.valueOf((byte) 0x0C), 6)) {
            throw new CommentParseException("Extension block size is unexpected for plain text extension block.");
        }

        // Grid left, top, width and height are unsigned 16-bit values at offsets 3, 5, 7 and 9.
        final int textGridLeftPosition = ByteConverter.readUInt16(header, 3);
        final int textGridTopPosition = ByteConverter.readUInt16(header, 5);
        final int textGridWidth = ByteConverter.readUInt16(header, 7);
        final int textGridHeight = ByteConverter.readUInt16(header, 9);
        // Cell size and the two color indices are single bytes at 11 to 14, passed on unconverted.
        final byte characterCellWidth = header[11];
        final byte characterCellHeight = header[12];
        final byte textForegroundColorIndex = header[13];
        final byte textBackgroundColorIndex = header[14];
        // The sub-blocks after the header are passed along as raw bytes rather than decoded to
        // text.
        final byte[] dataBlocks = PaletteStreams.readDataBlocks(streamContainer);
        return new PlainTextExtension(textGridLeftPosition, textGridTopPosition, textGridWidth, textGridHeight,
                characterCellWidth, characterCellHeight, textForegroundColorIndex, textBackgroundColorIndex, dataBlocks);
    }
}
