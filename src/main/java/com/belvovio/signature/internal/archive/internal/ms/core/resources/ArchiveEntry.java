/*
 * Pairs an entry name with its data stream for the archive reader and writer; the holder never
 * closes the stream, which is left to callers such as packFiles.
 */
package com.belvovio.signature.internal.archive.internal.ms.core.resources;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;

public final class ArchiveEntry {
    private String name;
    private AsyncStream stream;

    public ArchiveEntry(String name,AsyncStream stream) {
        this.name = name;
        this.stream = stream;
    }

    public String getName() {
        return name;
    }

    public AsyncStream getStream() {
        return stream;
    }
}
