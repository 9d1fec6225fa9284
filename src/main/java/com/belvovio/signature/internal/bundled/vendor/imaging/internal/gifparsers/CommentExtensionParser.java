package com.belvovio.signature.internal.bundled.vendor.imaging.internal.gifparsers;

import com.belvovio.signature.internal.bundled.vendor.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.errors.BlockParseException;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.gif.GifBlock;
import com.belvovio.signature.internal.gif2.GifStreamHelper;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.gifextensions.CommentExtension;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.rendering.RenderCallback;
import com.belvovio.signature.internal.imaging.cache.BoundedStream;
import com.belvovio.signature.internal.encoding.Encoding2;

/**
 * A parser for the Comment Extension.
 */
public class CommentExtensionParser extends GifBlockParser {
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
        // A short read near the end of the stream gives false rather than an exception.
        int readCount = streamContainer.readBytes(buffer);
        if (readCount == buffer.length) {
            // Matches the introducer 0x21 followed by the comment label 0xFE.
            retVal = buffer[0] == 0x21 && buffer[1] == ((byte) 0xFE);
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
        byte[] bBuffer = GifStreamHelper.readBytes(streamContainer, 2);

        // Extension Introducer
        if (bBuffer[0] != 0x21) {
            throw new BlockParseException("Extension introducer is unexpected for gif comment block.");
        }

        // Comment Label
        if (bBuffer[1] != ((byte) 0xFE)) {
            throw new BlockParseException("Extension label is unexpected for gif comment block.");
        }

        // read packed data
        byte[] data = GifStreamHelper.readSubBlocks(streamContainer);
        // The sub-block data arrives as one array and is decoded as ASCII in full, giving a single
        // comment string.
        String comment = Encoding2.getAscii().getString(data, 0, data.length);

        // create block
        CommentExtension retVal = new CommentExtension(comment);

        return retVal;
    }
}
