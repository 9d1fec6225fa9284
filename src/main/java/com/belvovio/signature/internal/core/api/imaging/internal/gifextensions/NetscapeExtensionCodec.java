/*
 * Reads and writes the data sub-block of a GIF Netscape 2.0 application extension. readData checks
 * the sub-block's fixed shape, returns the length byte with the three data bytes, and consumes the
 * trailing zero terminator. writeData writes a byte array as is and appends that terminator, so
 * whatever readData returns can be written back unchanged.
 */
package com.belvovio.signature.internal.core.api.imaging.internal.gifextensions;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.api.imaging.coreexceptions.imageformats.GifImageException;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.api.imaging.internal.blockcodecs.BlockCodec;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Represents a codec for a Netscape 2.0 Extension block.
 */
public class NetscapeExtensionCodec implements BlockCodec {
    private static final byte TERMINATOR = 0;
    private static final int BLOCK_LENGTH = 3;

    @Override
    public final byte[] readData(StreamContainer streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }

        // Kept so the stream can be rewound after the length byte and the first data byte have
        // been checked.
        long startPosition = streamContainer.getPosition();
        int length = streamContainer.readByte();
        // Holds the length byte plus the sub-block bytes; with the required length of 3 this is 4
        // bytes.
        byte[] data = new byte[length + 1];
        if (length != BLOCK_LENGTH) {
            throw new ArgumentException("Wrong sub data block length for NETSCAPE2.0 extension specified");
        }

        // The first data byte must be 1; the two bytes after it are not checked.
        if (streamContainer.readByte() != 1) {
            throw new ArgumentException("Wrong sub data block const byte for NETSCAPE2.0 extension specified");
        }

        // Rewind so the length byte is read back into the data block
        streamContainer.seek(startPosition, 0);
        // For a valid block, data[0] is 3 and data[1] is 1.
        streamContainer.read(data, 0, data.length);
        // A non-zero byte here throws GifImageException rather than ArgumentException.
        if (streamContainer.readByte() != TERMINATOR) {
            throw new GifImageException("Cannot load application data. The block terminator is expected after a sequence of data sub-blocks.");
        }

        return data;
    }

    @Override
    public final void writeData(byte[] data, Stream stream) {
        if (data == null) {
            throw new ArgumentNullException("data");
        }
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        // Content is not checked: the caller's array must already begin with the length byte, as
        // readData returns it.
        stream.write(data, 0, data.length);
        stream.writeByte(TERMINATOR);
    }
}
