/*
 * Collects named entries from streams or byte arrays into one ZipArchive, and writes the whole
 * archive to the stream given at construction only when save is called.
 */
package com.belvovio.signature.internal.c.a.i.internal.fonts;

import com.belvovio.signature.internal.shaded.engine.imaging.internal.zip.ZipArchive;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class ZipArchiveWriter {
    private final ZipArchive archive = new ZipArchive();
    private final Stream outputStream;

    public ZipArchiveWriter(Stream stream) {
        this.archive.setCompressionLevel(5);
        this.outputStream = stream;
    }

    public void addEntry(String name, Stream stream) {
        this.archive.addEntry(name, null, stream);
    }

    public void addEntry(String name, byte[] data) {
        // Entries added from byte arrays get their attributes set to zero; stream entries are left
        // as addEntry creates them.
        this.archive.addEntry(name, null, data).setAttributes((short) 0);
    }

    public void save() {
        this.archive.save(this.outputStream);
    }
}
