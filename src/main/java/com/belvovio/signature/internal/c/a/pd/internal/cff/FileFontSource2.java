package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileInfo;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

/**
 * The File font source.
 */
public class FileFontSource2 extends FontDataSource {
    /**
     * The path.
     */
    private final String path;

    /**
     * Initializes a new instance of the FileFontSource2 class.
     *
     * @param path The path.
     */
    public FileFontSource2(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * Opens the stream.
     *
     * @return the stream.
     */
    @Override
    public Stream openStream() {
        // Unlike getLength(), no existence check is made before opening.
        return FileStreams.openRead(getPath());
    }

    /**
     * Gets the font file length.
     *
     * @return the length.
     */
    @Override
    public int getLength() {
        // A null or missing path reports length 0 instead of reaching FileInfo.
        if (!exists()) {
            return 0;
        }
        return (int) new FileInfo(getPath()).getLength();
    }

    /**
     * Determines whether file with font data exists.
     *
     * @return true / false.
     */
    @Override
    public boolean exists() {
        // A null path counts as absent, so getLength() never builds FileInfo from null.
        if (getPath() == null) {
            return false;
        }
        return FileStreams.fileExists(getPath());
    }
}
