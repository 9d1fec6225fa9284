/*
 * Recognizes and parses the GIF plain text extension block. canOpen reads two bytes and checks
 * them for the extension introducer and the plain text label 1. open reads a fixed header and
 * verifies its introducer, label and block size 12. It then decodes the text grid position, size,
 * cell sizes and color indices, reads the following data sub-blocks as the text, and wraps
 * everything in a PlainTextExtension.
 */
package com.belvovio.signature.internal.codecs.lib.base.internal.gifreaders;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.gif.extensions.PlainTextExtension;
import com.belvovio.signature.internal.gif.Handler;
import com.belvovio.signature.internal.gif.ImageStreamUtils;
import com.belvovio.signature.internal.exceptions.ImageException2;
import com.belvovio.signature.internal.libs.barcode.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.BinaryConverter;

/**
 * Implements reader for plain text block.
 */
public class GifPlainTextReader extends GifBlockReader {
    @Override
    public boolean canOpen(OffsetStream streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException2("streamContainer");
        }

        // The result stays false when fewer than two bytes can be read, so an exhausted stream
        // simply does not match instead of failing.
        boolean result = false;
        byte[] buffer = new byte[2];
        int bytesRead = streamContainer.readBytes(buffer);
        if (bytesRead == buffer.length) {
            result = TypeHelper.castToInt(Byte.valueOf(buffer[0]), 6) == TypeHelper.castToInt(Byte.valueOf((byte) 33), 6) &&
                    TypeHelper.castToInt(Byte.valueOf(buffer[1]), 6) == TypeHelper.castToInt(Byte.valueOf((byte) 1), 6);
        }

        return result;
    }

    @Override
    public Handler open(OffsetStream streamContainer, IndexedPalette palette) {
        // The header length comes from PlainTextExtension. The reads below use indices up to 14,
        // so it must be at least 15 bytes: introducer, label, size byte and twelve payload bytes.
        final byte[] headerBuffer = ImageStreamUtils.readBytes(streamContainer, TypeHelper.castToInt(PlainTextExtension.HeaderLength, 6));

        if (TypeHelper.castToInt(Byte.valueOf(headerBuffer[0]), 6) != TypeHelper.castToInt(Byte.valueOf((byte) 33), 6))
        {
            throw new ImageException2("Extension introducer is unexpected for plain text extension block.");
        }

        if (TypeHelper.castToInt(Byte.valueOf(headerBuffer[1]), 6) != TypeHelper.castToInt(Byte.valueOf((byte) 1), 6))
        {
            throw new ImageException2("Extension label is unexpected for plain text extension block.");
        }

        // The size byte must be exactly 12, matching the twelve payload bytes at indices 3 through
        // 14 that are decoded below.
        if (TypeHelper.castToInt(Byte.valueOf(headerBuffer[2]), 6) != TypeHelper.castToInt(Byte.valueOf((byte) 12), 6))
        {
            throw new ImageException2("Extension block size is unexpected for plain text extension block.");
        }

        // Four unsigned 16-bit fields at offsets 3, 5, 7 and 9 give the left, top, width and
        // height of the text grid, each in the range 0 to 65535.
        final int textBlockLeft = BinaryConverter.toUInt16(headerBuffer, 3);
        final int textBlockTop = BinaryConverter.toUInt16(headerBuffer, 5);
        final int textBlockWidth = BinaryConverter.toUInt16(headerBuffer, 7);
        final int textBlockHeight = BinaryConverter.toUInt16(headerBuffer, 9);
        // These four single bytes are kept as raw Java bytes, so stored values above 127 appear
        // negative here.
        final byte gridCellWidth = headerBuffer[11];
        final byte gridCellHeight = headerBuffer[12];
        final byte foregroundColorIndex = headerBuffer[13];
        final byte backgroundColorIndex = headerBuffer[14];

        // The text lies outside the fixed header and is read as data sub-blocks in one call, only
        // after every header check has passed.
        final byte[] textBuffer = ImageStreamUtils.readBlocksFromStream(streamContainer);

        return new PlainTextExtension(textBlockLeft, textBlockTop, textBlockWidth, textBlockHeight,
                gridCellWidth, gridCellHeight, foregroundColorIndex, backgroundColorIndex, textBuffer);
    }
}
