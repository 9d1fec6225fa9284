/*
 * Wraps another stream provider so that all streams handed out end up in a single MHTML output.
 * The first getStream call opens the real stream from the inner provider and writes the MIME
 * header with the boundary; later calls get in-memory streams. When that first stream is released,
 * each in-memory part is appended to it in the order it was created, the closing boundary is
 * written, and the real stream goes back to the inner provider.
 */
package com.belvovio.signature.internal.c.a.pd.internal.streamproviders;

import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;

/**
 * Builder for saving the document in MHTML format
 */
public class MhtmlStreamProvider implements StreamProvider {

    private final StreamProvider innerProvider;
    private final String boundary;
    private final GenericList<Stream> parts;

    /**
     * The provider to create streams for a given urls
     */
    public MhtmlStreamProvider(StreamProvider innerProvider, String boundary) {
        this.innerProvider = innerProvider;
        this.boundary = boundary;
        this.parts = new GenericList<Stream>();
    }

    @Override
    public Stream getStream(Url[] urls) {
        Stream stream;
        // An empty parts list means a new document is starting. This holds on the first call and
        // again after releaseStream clears the list.
        if (parts.size() == 0) {
            stream = innerProvider.getStream(urls);

            // write header for MHTML
            BinaryWriter writer = new BinaryWriter(stream);
            writer.writeLine("MIME-Version: 1.0");
            writer.writeFormatted("Content-Type: Multipart/related; boundary=\"{0}\";type=Text/HTML", boundary);
            writer.flush();
        } else {
            stream = new MemoryStream2();
        }
        parts.addItem(stream);
        return stream;
    }

    @Override
    public void releaseStream(Stream stream) {
        // Releasing any part other than the first does nothing, because its bytes are kept in
        // memory until the first stream is released.
        if (stream == parts.get_Item(0)) {
            // merge all parts to the first one
            for (int i = 1; i < parts.size(); i++) {
                // Each part is rewound to its start before copying, because writing to it left its
                // position at the end.
                parts.get_Item(i).seek(0, 0);
                CommonUtils.copyStream(parts.get_Item(i), stream);
                parts.get_Item(i).dispose();
            }

            BinaryWriter writer = new BinaryWriter(stream);
            // After a blank line the closing boundary is written with two hyphens on each side, so
            // with boundary "b1" the output ends in CRLF CRLF --b1--.
            writer.writeFormatted("\r\n\r\n--{0}--", boundary);
            writer.flush();
            // Clearing the list means the next getStream starts a fresh document and writes a new
            // header.
            parts.clear();
            innerProvider.releaseStream(stream);
        }
    }
}
