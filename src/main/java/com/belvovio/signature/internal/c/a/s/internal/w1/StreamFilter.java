/*
 * Base for filters whose wrapStream output must match the /Filter entries that writeTo emits.
 */
package com.belvovio.signature.internal.c.a.s.internal.w1;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;

public abstract class StreamFilter {
	public abstract Stream2 wrapStream(Stream2 innerStream);

	public abstract void writeTo(XrefWriter cb);
}
