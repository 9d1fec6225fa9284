/*
 * Parses the 32-bit clipboard metafile header: the same four fields as the 16-bit form, each read
 * as a 32-bit integer. It applies the same checks on version, object count and handle count.
 */
package com.belvovio.signature.internal.imaging.core.shared.graphics.wmf;

import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;

/**
 * The Class WMFClipboard32Metaheader.
 */
public final class ClipboardHeader32 extends ClipboardHeader {

    @Override
    public int read(byte[] bytes, int stream) throws RenderException {
        this.version = ByteUtils.readInt(bytes, stream);
        stream += 4;
        if (this.version < 1 || this.version > 8) {
            throw new RenderException("Error reading WMFClipboard32Metaheader.");
        }
        this.numObjects = ByteUtils.readInt(bytes, stream);
        stream += 4;
        // A count of zero, or one read as negative, fails here, and the fields already read stay
        // set.
        if (this.numObjects < 1) {
            throw new RenderException("Error reading WMFClipboard32Metaheader.");
        }
        this.numHandles = ByteUtils.readInt(bytes, stream);
        stream += 4;
        if (this.numHandles < 1) {
            throw new RenderException("Error reading WMFClipboard32Metaheader.");
        }

        // memorySize is stored as read, without any range check.
        this.memorySize = ByteUtils.readInt(bytes, stream);
        stream += 4;

        // Reports 16 bytes consumed for the four 4-byte fields; the stream increments are not seen
        // by the caller.
        return 16;
    }
}
