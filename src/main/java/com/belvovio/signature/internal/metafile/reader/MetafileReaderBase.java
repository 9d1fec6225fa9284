/*
 * Keeps the stream a reader works on and disposes it when the reader is disposed, so the reader
 * owns the stream passed to its constructor.
 */
package com.belvovio.signature.internal.metafile.reader;

import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

/**
 * Base class for metafiles reader.
 */
public abstract class MetafileReaderBase implements IDisposable {
    private Stream stream;

    public MetafileReaderBase(Stream stream) {
        this.stream = stream;
    }

    public final Stream getStream() {
        return stream;
    }

    @Override
    public final void dispose() {
        // A reader created with a null stream can be disposed without error.
        if (stream != null) {
            stream.dispose();
        }
    }
}
