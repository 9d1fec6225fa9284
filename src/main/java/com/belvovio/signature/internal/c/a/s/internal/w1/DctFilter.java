/*
 * Passes image data through a FilterStreamBase wrapper and marks the stream with the /DCTDecode
 * filter, writing no decode parameters.
 */
package com.belvovio.signature.internal.c.a.s.internal.w1;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;
import com.belvovio.signature.internal.c.a.s.internal.filters3.FilterStreamBase;

public class DctFilter extends StreamFilter {
	@Override
	public Stream2 wrapStream(Stream2 innerStream) {
		return new FilterStreamBase(innerStream);
	}

	@Override
	public void writeTo(XrefWriter cb) {
		cb.writeNameEntry("/Filter", "/DCTDecode");
	}
}
