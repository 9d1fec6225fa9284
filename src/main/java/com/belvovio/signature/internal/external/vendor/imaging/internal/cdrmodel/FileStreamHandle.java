/*
 * Wraps one stream obtained from a MemoryScope through createStream with the FileStream type and
 * the requested size. dispose releases that stream and clears the field, so getStream returns null
 * afterwards.
 */
package com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel;

import com.belvovio.signature.internal.buffer2.ByteBuffer2;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.external.vendor.imaging.internal.streams.StreamType;
import com.belvovio.signature.internal.external.vendor.imaging.system.IDisposable;

public class FileStreamHandle implements IDisposable {

    private ByteBuffer2 stream;

    public final ByteBuffer2 getStream() {
        return stream;
    }

    public static FileStreamHandle open(MemoryScope scope, long size) {
        FileStreamHandle handle = new FileStreamHandle();
        handle.stream = scope.createStream(size, true, Byte.valueOf((byte) 0), StreamType.FileStream);

        return handle;
    }

    @Override
    public void dispose() {
        // The null check means a second dispose call does nothing.
        if (stream != null) stream.dispose();
        stream = null;
    }
}
