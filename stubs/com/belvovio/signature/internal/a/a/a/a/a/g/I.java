// Stand-in for the embedded archive engine's zip writer (g.I), on java.util.zip.ZipOutputStream.
package com.belvovio.signature.internal.a.a.a.a.a.g;

import com.belvovio.signature.internal.a.a.a.a.a.d_2;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipOutputStream;

/**
 * Writes a zip archive: putArchiveEntry(entry), the entry's bytes, closeArchiveEntry(); finish() after the last entry.
 */
public class I extends d_2 {
    private final ZipOutputStream zip;

    public I(OutputStream out) {
        this.zip = new ZipOutputStream(out);
    }

    /**
     * Starts a new entry; the bytes written next are its data.
     */
    public void putArchiveEntry(G entry) throws IOException {
        zip.putNextEntry(entry);
    }

    /**
     * Ends the current entry.
     */
    public void closeArchiveEntry() throws IOException {
        zip.closeEntry();
    }

    @Override
    public void write(int b) throws IOException {
        zip.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        zip.write(b, off, len);
    }

    @Override
    public void finish() throws IOException {
        zip.finish();
    }
}
