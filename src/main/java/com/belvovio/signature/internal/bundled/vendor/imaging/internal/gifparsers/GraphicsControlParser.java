package com.belvovio.signature.internal.bundled.vendor.imaging.internal.gifparsers;

import com.belvovio.signature.internal.bundled.vendor.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.errors.BlockParseException;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.gif.GifBlock;
import com.belvovio.signature.internal.gif2.GifStreamHelper;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.gifextensions.GraphicsControlExtension;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.rendering.RenderCallback;
import com.belvovio.signature.internal.imaging.cache.BoundedStream;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * A parser for the Graphics Control Extension.
 */
public class GraphicsControlParser extends GifBlockParser {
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
            // Matches the introducer 0x21 followed by the graphics control label 0xF9.
            retVal = TypeHelper.castUnsignedValue(buffer[0], 6) == 0x21
                    && TypeHelper.castUnsignedValue(buffer[1], 6) == 0xF9;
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
    public GifBlock parse(BoundedStream streamContainer,
                                        RenderCallback callback) {
        // read the block from the stream
        byte[] bBuffer = GifStreamHelper.readBytes(streamContainer, 8);

        // Extension Introducer
        if (bBuffer[0] != 0x21) {
            throw new BlockParseException("Extension introducer is unexpected for graphics control block.");
        }

        // Extension Label
        if (bBuffer[1] != GraphicsControlExtension.EXTENSION_LABEL) {
            throw new BlockParseException("Extension label is unexpected for graphics control block.");
        }

        // Block size
        if (bBuffer[2] != GraphicsControlExtension.BLOCK_LENGTH) {
            // The size byte must be exactly 4. A larger block is rejected rather than skipped,
            // since the read above is a fixed 8 bytes.
            throw new BlockParseException("Extension block size is unexpected for graphics control block.");
        }

        // Block terminator
        if (bBuffer[7] != (byte) 0) {
            // Offset 7 must be the zero terminator, because the fixed 8-byte read leaves no room
            // for further sub-blocks.
            throw new BlockParseException("Extension block terminator value is unexpected for graphics control block.");
        }

        // The packed flags are kept as read, including reserved bits 5 to 7.
        byte packedFields = bBuffer[3];
        // The delay occupies offsets 4 and 5 as an unsigned 16-bit value. Example: bytes 0x0A,
        // 0x00 give 10.
        int delayTime = BitConverter2.toUInt16(bBuffer, 4);
        byte transparentColorIndex = bBuffer[6];

        return new GraphicsControlExtension(packedFields, delayTime, transparentColorIndex);
    }
}
