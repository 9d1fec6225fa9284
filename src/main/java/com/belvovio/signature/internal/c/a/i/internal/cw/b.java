/*
 * Chunk built on cx.d that gets its payload slice in two steps: j().b(offset) gives an
 * intermediate, and a(d()) on that intermediate gives the result.
 */
package com.belvovio.signature.internal.c.a.i.internal.cw;

import com.belvovio.signature.internal.c.a.i.fileformats.djvu.DjvuImage;

public class b extends com.belvovio.signature.internal.c.a.i.internal.cx.d {
	public b(com.belvovio.signature.internal.c.a.i.internal.cu.k stream, e parent, DjvuImage image) {
		super(stream, parent, image);
	}

	@Override
	public int a() {
		return com.belvovio.signature.internal.c.a.i.internal.cz.a.j;
	}

	@Override
	protected com.belvovio.signature.internal.c.a.i.internal.cu.k a(long offset) {
		// The intermediate is released with u() after a(d()) returns or throws. Only the value
		// from a(d()) leaves this method.
		com.belvovio.signature.internal.c.a.i.internal.cu.k slice = j().b(offset);
		try {
			return slice.a(d());
		} finally {
			slice.u();
		}
	}
}
