/*
 * Collects named stream and byte-array entries in a container object and writes them all to the
 * stream given at construction when save is called, so entries must be added before save.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonts2;

import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentLocation;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class StreamObjectWriter {
    private final Stream stream;
    private final DocumentLocation writer = new DocumentLocation();
    
    public StreamObjectWriter(Stream stream) {
        writer.setVersion(5);
        this.stream = stream;
    }
    
    public void addStream(String name, Stream contents) {
        writer.addStreamObject(name, null, contents);
    }
    
    public void addBytes(String name, byte[] contents) {
        // Byte entries have their flags reset to 0.
        writer.addBytesObject(name, null, contents).setFlags((short)0);
    }
    
    public void save() {
        writer.save(stream);
    }
}
