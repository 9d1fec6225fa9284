/*
 * Reads a ZIP stream entry by entry using java.util.zip. moveNext advances to the next entry,
 * after which the entry's name can be read and its uncompressed bytes copied out. getEntryName
 * needs a prior moveNext that returned true, because currentEntry is null otherwise. I/O failures
 * are rethrown as CompressionException.
 */
package com.belvovio.signature.internal.c.a.i.internal.fonts;

import com.belvovio.signature.internal.c.a.i.internal.compression.CompressionException;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipReader {
    private final ZipInputStream zipStream;
    private ZipEntry currentEntry;

    public ZipReader(Stream stream) {
        this.zipStream = new ZipInputStream(stream.toInputStream());
    }

    public boolean moveNext() {
        try {
            this.currentEntry = this.zipStream.getNextEntry();
            return this.currentEntry != null;
        } catch (IOException e) {
            throw new CompressionException(e.getMessage(), e);
        }
    }

    public String getEntryName() {
        return this.currentEntry.getName();
    }

    public MemoryStream readEntry() {
        MemoryStream memoryStream = new MemoryStream();
        copyEntryTo(memoryStream);
        // Rewinds so the caller reads the entry from its first byte.
        memoryStream.setPosition(0L);
        return memoryStream;
    }

    public void copyEntryTo(Stream stream) {
        // read starts at 0 so the loop runs at least once, and the loop ends when ZipInputStream
        // returns -1 at the end of the current entry, not at the end of the archive.
        int read = 0;
        byte[] buffer = new byte[2048];
        while (true) {
            int i = read;
            if (i != -1) {
                try {
                    read = this.zipStream.read(buffer);
                    if (read > 0) {
                        stream.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    throw new CompressionException(e.getMessage(), e);
                }
            } else {
                return;
            }
        }
    }
}
