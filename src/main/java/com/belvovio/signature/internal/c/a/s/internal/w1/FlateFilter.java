/*
 * Wraps the stream in a ChunkedFilterStream and declares it with the /FlateDecode filter; no
 * /DecodeParms entry is written, so decoders use their default parameters.
 */
package com.belvovio.signature.internal.c.a.s.internal.w1;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;
import com.belvovio.signature.internal.c.a.s.internal.filters3.ChunkedFilterStream;

public class FlateFilter extends StreamFilter {
    @Override
    public Stream2 wrapStream(Stream2 innerStream) {
        return new ChunkedFilterStream(innerStream);
    }

    @Override
    public void writeTo(XrefWriter cb) {
        cb.writeNameEntry("/Filter", "/FlateDecode");
    }
}
