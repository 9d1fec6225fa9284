/*
 * Chunk built on cx.d that supplies its payload slice by calling j().a with the given offset and
 * the chunk's own d() as the length.
 */
package com.belvovio.signature.internal.c.a.i.internal.cw;

import com.belvovio.signature.internal.c.a.i.fileformats.djvu.DjvuImage;

public class a extends com.belvovio.signature.internal.c.a.i.internal.cx.d {
	public a(com.belvovio.signature.internal.c.a.i.internal.cu.k stream, e parent, DjvuImage image) {
		super(stream, parent, image);
	}

	public a() {
	}

	@Override
	public int a() {
		return com.belvovio.signature.internal.c.a.i.internal.cz.a.i;
	}

	@Override
	protected com.belvovio.signature.internal.c.a.i.internal.cu.k a(long offset) {
		return j().a(offset, d());
	}
}
