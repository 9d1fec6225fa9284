// Stand-in for the embedded archive engine's tar writer (f.c), a commons-compress
// TarArchiveOutputStream that keeps long entry names.
package com.belvovio.signature.internal.a.a.a.a.a.f;

import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

import java.io.OutputStream;

/**
 * Writes a tar archive: putArchiveEntry(entry) with its size set, exactly that many bytes,
 * closeArchiveEntry(); finish() after the last entry.
 */
public class c extends TarArchiveOutputStream {
    public c(OutputStream out) {
        super(out);
        // Entry names longer than the 100 characters of the classic header are kept (POSIX form);
        // a plain TarArchiveOutputStream refuses them.
        setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
    }
}
