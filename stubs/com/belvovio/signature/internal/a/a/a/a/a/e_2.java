// Stand-in for the embedded archive engine's archive stream factory (e_2), on java.util.zip and
// commons-compress (tar).
package com.belvovio.signature.internal.a.a.a.a.a;

import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Creates an archive reader by archiver name.
 */
public class e_2 {
    /**
     * Opens {@code in} as an archive of the named kind: "zip" gives a g.H, "tar" a TarArchiveInputStream.
     *
     * @param archiverName "zip" or "tar" (case ignored)
     * @param in the archive bytes
     * @return the reader, positioned before the first entry
     * @throws IOException for any other archiver name
     */
    public InputStream createArchiveInputStream(String archiverName, InputStream in) throws IOException {
        if (archiverName == null || in == null) {
            throw new IllegalArgumentException("Archiver name and stream must not be null.");
        }
        if ("zip".equalsIgnoreCase(archiverName)) {
            return new com.belvovio.signature.internal.a.a.a.a.a.g.H(in);
        }
        if ("tar".equalsIgnoreCase(archiverName)) {
            return new TarArchiveInputStream(in);
        }
        throw new IOException("Archiver: " + archiverName + " not found.");
    }
}
