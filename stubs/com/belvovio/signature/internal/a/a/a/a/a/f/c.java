// Stand-in for the embedded archive engine's tar writer (f.c), on commons-compress
// TarArchiveOutputStream.
package com.belvovio.signature.internal.a.a.a.a.a.f;

import com.belvovio.signature.internal.a.a.a.a.a.d_2;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a tar archive: putArchiveEntry(entry) with its size set, exactly that many bytes, closeArchiveEntry(); finish()
 * after the last entry.
 */
public class c extends d_2 {
    private final TarArchiveOutputStream tar;

    public c(OutputStream out) {
        this.tar = new TarArchiveOutputStream(out);
        // Entry names longer than the 100 characters of the classic header are kept (POSIX form).
        this.tar.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
    }

    /**
     * Writes the entry's header; the bytes written next are its data.
     */
    public void putArchiveEntry(TarArchiveEntry entry) throws IOException {
        tar.putArchiveEntry(entry);
    }

    /**
     * Ends the current entry (pads its data to the block size).
     */
    public void closeArchiveEntry() throws IOException {
        tar.closeArchiveEntry();
    }

    @Override
    public void write(int b) throws IOException {
        tar.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        tar.write(b, off, len);
    }

    @Override
    public void finish() throws IOException {
        tar.finish();
    }
}
