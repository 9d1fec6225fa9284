// Stand-in for the embedded archive engine's tar reader (f.b), on commons-compress
// TarArchiveInputStream.
package com.belvovio.signature.internal.a.a.a.a.a.f;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a tar archive entry by entry; reading the stream reads the current entry's data.
 */
public class b extends TarArchiveInputStream {
    public b(InputStream in) {
        super(in);
    }

    /**
     * Moves to the next entry and returns its header, or null after the last one.
     */
    public TarArchiveEntry aJp() throws IOException {
        return getNextEntry();
    }
}
