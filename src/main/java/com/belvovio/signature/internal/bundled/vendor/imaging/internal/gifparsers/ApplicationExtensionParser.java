package com.belvovio.signature.internal.bundled.vendor.imaging.internal.gifparsers;

import com.belvovio.signature.internal.bundled.vendor.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.errors.BlockParseException;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.gif.GifBlock;
import com.belvovio.signature.internal.gif2.GifStreamHelper;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.gifextensions.ApplicationExtension;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.rendering.RenderCallback;
import com.belvovio.signature.internal.imaging.cache.BoundedStream;
import com.belvovio.signature.internal.encoding.Encoding2;

/**
 * A parser for the Application Extension.
 */
public class ApplicationExtensionParser extends GifBlockParser {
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
            // Matches the introducer 0x21 followed by the application extension label 0xFF.
            retVal = buffer[0] == 0x21 && buffer[1] == ((byte) 0xFF);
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
        byte[] bBuffer = GifStreamHelper.readBytes(streamContainer, 14);

        // Extension Introducer
        if (bBuffer[0] != 0x21) {
            throw new BlockParseException("Extension introducer is unexpected for gif application extension block.");
        }

        // ApplicationExtension Label
        if (bBuffer[1] != ((byte) 0xFF)) {
            throw new BlockParseException("Extension label is unexpected for gif application extension block.");
        }

        // Block Size
        int blockSize = (int) (bBuffer[2] & 0xFF);
        Encoding2 ascii = Encoding2.getAscii();
        // Only a block whose 11 identifier bytes read ICCRGBG1012 may declare a size above 11; any
        // other size throws. The bytes beyond 11 are skipped so the sub-blocks are read from the
        // right place.
        if (blockSize != 11) {
            if (!ascii.getString(bBuffer, 3, 11).equals("ICCRGBG1012") || blockSize <= 11) {
                throw new BlockParseException("Block size is incorrect for gif application extension block.");
            }
            // skip some data
            streamContainer.seek(blockSize - 11, 1);
        }

        // Layout of the 14 bytes: introducer, label, size, an 8-byte identifier at offset 3, then
        // a 3-byte authentication code at offsets 11 to 13.
        String appIdentifier = ascii.getString(bBuffer, 3, 8);

        byte[] appAuthCode = new byte[3];
        System.arraycopy(bBuffer, 11, appAuthCode, 0, 3);

        // read packed data
        byte[] data = GifStreamHelper.readSubBlocks(streamContainer);

        return new ApplicationExtension(appIdentifier, appAuthCode, data);
    }
}
