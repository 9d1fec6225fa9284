/*
 * Collects named entries in an ArchiveEngine set to mode 5, then writes them all to the output
 * stream given at construction when save is called.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatting;

import com.belvovio.signature.internal.c.a.pd.internal.zip.ArchiveEngine;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class ContentWriter {
    private final ArchiveEngine engine = new ArchiveEngine();
    private final Stream stream;

    public ContentWriter(Stream outputStream) {
        engine.setMode(5);
        stream = outputStream;
    }

    public void addStream(String streamName, Stream entryStream) {
        engine.addEntry(streamName, null, entryStream);
    }

    /**
     * Entries added from bytes have their flags set to 0; entries added from streams keep the
     * flags the engine gives them.
     */
    public void addBytes(String streamName, byte[] bytes) {
        engine.addEntry(streamName, null, bytes).setFlags((short) 0);
    }

    /**
     * Nothing reaches the output stream before this call.
     */
    public void save() {
        engine.write(stream);
    }
}
