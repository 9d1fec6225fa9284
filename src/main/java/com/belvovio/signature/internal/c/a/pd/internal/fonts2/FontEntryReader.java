/*
 * Walks the entries of a DocumentLocation parsed from a stream, one at a time, through a single
 * iterator created once in the constructor. getFontName, getStream and writeTo each advance that
 * iterator. As a result, each call reads a different entry, and a name followed by content comes
 * from two consecutive entries.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonts2;

import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentLocation;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentSource;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.util.Iterator;

public class FontEntryReader {
    private final DocumentLocation entries;
    private final Iterator<DocumentSource> iterator;

    public FontEntryReader(Stream stream) {
        this.entries = DocumentLocation.fromStream(stream);
        this.iterator = this.entries.iterator();
    }

    public boolean hasNext() {
        return this.iterator.hasNext();
    }

    public String getFontName() {
        return nextEntry().getName();
    }

    public MemoryStream getStream() {
        MemoryStream memoryStream = new MemoryStream();
        writeTo(memoryStream);
        // Rewinds so the caller reads the copied content from its first byte.
        memoryStream.setPosition(0L);
        return memoryStream;
    }

    public void writeTo(Stream stream) {
        nextEntry().writeContent(stream);
    }

    private DocumentSource nextEntry() {
        return this.iterator.next();
    }
}
