/*
 * Opens an archive from a stream and hands out its entries one at a time, in iteration order.
 * readValue, readBytes and writeTo each advance the same iterator by exactly one entry, so callers
 * check hasMore before each read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatting;

import com.belvovio.signature.internal.c.a.pd.internal.zip.ArchiveEngine;
import com.belvovio.signature.internal.c.a.pd.internal.zip.ArchiveEntry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

public class ObjectReader {
    private final ArchiveEngine document;
    private final IEnumerator2<ArchiveEntry> objectIterator;

    public ObjectReader(Stream inputStream) {
        document = ArchiveEngine.open(inputStream);
        objectIterator = document.iterator();
    }

    public boolean hasMore() {
        return objectIterator.hasNext();
    }

    public String readValue() {
        return nextObject().getValue();
    }

    /**
     * Copies the next entry into a new memory stream and rewinds it to position 0, so the caller
     * reads from the start.
     */
    public MemoryStream2 readBytes() {
        MemoryStream2 contentStream = new MemoryStream2();
        writeTo(contentStream);
        contentStream.setPosition(0L);

        return contentStream;
    }

    public void writeTo(Stream outputStream) {
        nextObject().writeTo(outputStream);
    }

    private ArchiveEntry nextObject() {
        return objectIterator.next();
    }
}
