/*
 * Wraps a byte array in a ByteArrayDataSource so that callers receive it as a Blob.
 */
package com.belvovio.signature.internal.blob;

import com.belvovio.signature.internal.c.a.s.internal.datasource.ByteArrayDataSource;

public class BlobFactory {
    public static Blob createBlob(byte[] buffer) {
        return new ByteArrayDataSource(buffer);
    }
}
