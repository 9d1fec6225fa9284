// Stand-in for the embedded archive engine's zip reader (g.H), on java.util.zip.ZipInputStream.
// Commons Compress's ZipArchiveInputStream would not do: it sets the sizes that a data descriptor
// gives only when it moves on to the next entry, so ZipArchive would copy -1 sizes.
package com.belvovio.signature.internal.a.a.a.a.a.g;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads a zip archive entry by entry; reading the stream reads the current entry's data.
 */
public class H extends ZipInputStream {
    public H(InputStream in) {
        super(in);
    }

    /**
     * Entries are made as G, so the sizes a data descriptor supplies after the data reach the
     * entry the caller holds.
     */
    @Override
    protected ZipEntry createZipEntry(String name) {
        return new G(name);
    }

    /**
     * Moves to the next entry and returns it, or null after the last one.
     */
    @Override
    public G getNextEntry() throws IOException {
        return (G) super.getNextEntry();
    }
}
