/*
 * Parses the 16-bit clipboard metafile header as four consecutive 16-bit fields. version must be 1
 * through 8, and the object and handle counts must be at least 1, or RenderException is thrown.
 */
package com.belvovio.signature.internal.imaging.core.shared.graphics.wmf;

import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;

/**
 * The Class WMFClipboard16Metaheader.
 */
public final class ClipboardHeader16 extends ClipboardHeader {

    @Override
    public int read(byte[] bytes, int stream) throws RenderException {
        this.version = ByteUtils.readShort(bytes, stream);
        stream += 2;
        if (this.version < 1 || this.version > 8) {
            throw new RenderException("Error reading WMFClipboard16Metaheader.");
        }

        this.numObjects = ByteUtils.readShort(bytes, stream);
        stream += 2;
        // readShort yields a signed short, so a count of 0x8000 or more reads as negative and is
        // rejected like zero.
        if (this.numObjects < 1) {
            throw new RenderException("Error reading WMFClipboard16Metaheader.");
        }
        this.numHandles = ByteUtils.readShort(bytes, stream);
        stream += 2;
        if (this.numHandles < 1) {
            throw new RenderException("Error reading WMFClipboard16Metaheader.");
        }
        // memorySize is stored as read, without any range check.
        this.memorySize = ByteUtils.readShort(bytes, stream);
        stream += 2;
        // Reports 8 bytes consumed. The caller must advance its own offset, because stream is only
        // a local copy.
        return 8;
    }
}
