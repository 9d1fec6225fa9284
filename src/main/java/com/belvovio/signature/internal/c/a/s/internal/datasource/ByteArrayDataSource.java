/*
 * Wraps an existing byte array as a Blob with no extra storage or cleanup: getBytes returns the
 * same array, getStream wraps it in a new memory stream per call, and dispose does nothing.
 */
package com.belvovio.signature.internal.c.a.s.internal.datasource;

import com.belvovio.signature.internal.blob.Blob;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ByteArrayDataSource implements Blob {
    private final byte[] data;

    public ByteArrayDataSource(byte[] data) {
        this.data = data;
    }

    @Override
    public final byte[] getBytes() {
        return data;
    }

    @Override
    public final Stream2 getStream() {
        return new MemoryStream2(data);
    }

    @Override
    public final long getSize() {
        return TypeHelper.convert(data == null ? 0 : data.length, 9);
    }

    @Override
    public final void dispose() {

    }
}
