/*
 * Wraps the stream in a RunLengthEncodeStream and declares it with the /RunLengthDecode filter;
 * this filter takes no decode parameters, so none are written.
 */
package com.belvovio.signature.internal.c.a.s.internal.w1;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;
import com.belvovio.signature.internal.c.a.s.internal.filters3.RunLengthEncodeStream;

public class RunLengthFilter extends StreamFilter {
    @Override
    public Stream2 wrapStream(Stream2 innerStream) {
        return new RunLengthEncodeStream(innerStream);
    }

    @Override
    public void writeTo(XrefWriter cb) {
        cb.writeNameEntry("/Filter", "/RunLengthDecode");
    }
}
