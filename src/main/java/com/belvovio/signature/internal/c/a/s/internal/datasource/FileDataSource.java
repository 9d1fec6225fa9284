/*
 * Exposes a file path as a Blob: getBytes reads the whole file once and caches it, getStream opens
 * a new file stream on each call, and exists checks the path on disk. getSize reports the cached
 * length, so it stays 0 until getBytes has run, and dispose leaves the file in place.
 */
package com.belvovio.signature.internal.c.a.s.internal.datasource;

import com.belvovio.signature.internal.blob.Blob;
import com.belvovio.signature.internal.io4.FileStream2;
import com.belvovio.signature.internal.io4.FileUtils;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class FileDataSource
        implements Blob {
    private final String filePath;
    private byte[] cachedBytes;

    public FileDataSource(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public final void dispose() {

    }

    @Override
    public final byte[] getBytes() {
        if (cachedBytes == null)
            cachedBytes = FileUtils.readAllBytes(filePath);

        return cachedBytes;
    }

    @Override
    public final Stream2 getStream() {
        return new FileStream2(filePath, 3, 1);
    }

    @Override
    public final long getSize() {
        return TypeHelper.convert(cachedBytes == null ? 0 : cachedBytes.length, 9);
    }

    public final String getFilePath() {
        return filePath;
    }

    public final boolean exists() {
        return FileUtils.exists(filePath);
    }
}
