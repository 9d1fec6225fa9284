/*
 * Converts between byte arrays and streams by handing each direction to GifStreamHelper's
 * sub-block reader or writer, after rejecting null arguments with ArgumentNullException.
 */
package com.belvovio.signature.internal.streams;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.gifpixels.GifStreamHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * <class-description> Default implementation for <see cref="BasePathRenderer"/> interface.</class-description>
 *
 */
public class DefaultByteStreamHandler implements BasePathRenderer {
    @Override
    public byte[] toBytes(StreamContainer streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }

        // The result comes entirely from readSubBlocks; this method adds only the null check.
        return GifStreamHelper.readSubBlocks(streamContainer);
    }

    @Override
    public void writeBytes(byte[] data, Stream stream) {
        if (data == null) {
            throw new ArgumentNullException("data");
        }
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        // Both arguments are checked before this call, so a null data or stream fails before
        // anything is written.
        GifStreamHelper.writeSubBlocks(data, stream);
    }
}
