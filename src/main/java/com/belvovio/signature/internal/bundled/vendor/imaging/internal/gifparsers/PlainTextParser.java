package com.belvovio.signature.internal.bundled.vendor.imaging.internal.gifparsers;

import com.belvovio.signature.internal.bundled.vendor.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.errors.BlockParseException;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.gif.GifBlock;
import com.belvovio.signature.internal.gif2.GifStreamHelper;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.gifextensions.PlainTextExtension;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.rendering.RenderCallback;
import com.belvovio.signature.internal.imaging.cache.BoundedStream;

/**
 * A parser for the plain text extension.
 */
public class PlainTextParser extends GifBlockParser {
    /**
     * Determines whether this parser can read from a specific stream at the current position.
     *
     * @param streamContainer The stream to test.
     * @return A value indicating whether this parser can read from the provided stream.
     */
    @Override
    public boolean canRead(BoundedStream streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }

        boolean retVal = false;
        byte[] buffer = new byte[2];
        int readCount = streamContainer.readBytes(buffer);
        if (readCount == buffer.length) {
            // Matches the introducer 0x21 followed by the plain text label 0x01.
            retVal = buffer[0] == 0x21 && buffer[1] == 1;
        }

        return retVal;
    }

    /**
     * Parses from a specific stream, starting at the current position.
     *
     * @param streamContainer The stream containing the block to read.
     * @param callback        A callback to handle the graphic's rendering..
     * @return The newly parsed block.
     * @throws BlockParseException Block is incorrect or corrupted.
     */
    @Override
    public GifBlock parse(BoundedStream streamContainer, RenderCallback callback) {
        // read the block from the stream
        byte[] bBuffer = GifStreamHelper.readBytes(streamContainer, 15);

        // Extension Introducer
        if (bBuffer[0] != 0x21) {
            throw new BlockParseException("Extension introducer is unexpected for plain text extension block.");
        }

        // Extension Label
        if (bBuffer[1] != PlainTextExtension.EXTENSION_LABEL) {
            throw new BlockParseException("Extension label is unexpected for plain text extension block.");
        }

        // Block size
        if (bBuffer[2] != PlainTextExtension.BLOCK_SIZE) {
            // The size byte must be exactly 12, since the fixed 15-byte read covers only the
            // standard fields.
            throw new BlockParseException("Extension block size is unexpected for plain text extension block.");
        }

        // Four unsigned 16-bit values at offsets 3, 5, 7 and 9, so each lies in 0..65535.
        int gridLeft = BitConverter2.toUInt16(bBuffer, 3);
        int gridTop = BitConverter2.toUInt16(bBuffer, 5);
        int gridWidth = BitConverter2.toUInt16(bBuffer, 7);
        int gridHeight = BitConverter2.toUInt16(bBuffer, 9);
        // Colors and cell sizes are single bytes at offsets 11 to 14, kept as signed Java bytes.
        // Mask with 0xFF to get 0..255.
        byte foregroundColor = bBuffer[13];
        byte backgroundColor = bBuffer[14];
        byte cellWidth = bBuffer[11];
        byte cellHeight = bBuffer[12];

        // The text sub-blocks follow the fixed 15 bytes. The resulting array goes to the
        // constructor directly, not through setText.
        byte[] text = GifStreamHelper.readSubBlocks(streamContainer);

        return new PlainTextExtension(gridLeft, gridTop, gridWidth, gridHeight, foregroundColor, backgroundColor,
                cellWidth, cellHeight, text);
    }
}
