/*
 * Resolves a relative URI through an optional resource resolver and copies the whole returned
 * stream into an EncodedBytes. A missing resolver or a null stream yields an EncodedBytes holding
 * null, and the base URI is not used.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.resources3.EncodedBytes;
import com.belvovio.signature.internal.c.a.s.internal.resources3.Resolver;
import com.belvovio.signature.internal.c.a.s.internal.resources3.TextValue;

class ByteStreamLoader implements Resolver {
    private final ResourceResolver source;

    public ByteStreamLoader(ResourceResolver source) {
        this.source = source;
    }

    @Override
    public final EncodedBytes resolve(Object baseUri, TextValue relativeUri) {
        if (source == null) {
            return new EncodedBytes(null);
        }

        Stream2 stream = source.resolveEntity(relativeUri.getText());
        if (stream == null) {
            return new EncodedBytes(null);
        }

        MemoryStream2 ms = new MemoryStream2();
        try {
            int read;
            final int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            // Reads in 1024-byte chunks until read returns 0 or less; a 2500-byte stream takes
            // reads of 1024, 1024 and 452.
            while ((read = stream.read(buffer, 0, buffer.length)) > 0) {
                ms.write(buffer, 0, read);
            }
            return new EncodedBytes(ms.toArray());
        } finally {
            if (ms != null) {
                ms.dispose();
            }
        }
    }
}
