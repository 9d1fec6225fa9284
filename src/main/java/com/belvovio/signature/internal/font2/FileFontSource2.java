package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.io4.FileUtils;
import com.belvovio.signature.internal.io4.Stream2;

/**
 * A font table source backed by a file path.
 */
public class FileFontSource2 extends FontTableSource {
    public final String getPath() {
        return _path;
    }

    private final String _path;

    /**
     * Initializes a new instance of the FileFontSource2 class.
     * 
     * @param path
     *            The path of the font file.
     */
    public FileFontSource2(String path) {
        _path = path;
    }

    @Override
    public Stream2 getTable() {
        // Each call opens the file again, and the caller must close the returned stream.
        return FileUtils.open(getPath());
    }

    @Override
    public boolean isAvailable() {
        // A null path reports unavailable instead of reaching the file check.
        if (getPath() == null) {
            return false;
        }
        return com.belvovio.signature.internal.io4.FileUtils.exists(getPath());
    }
}
