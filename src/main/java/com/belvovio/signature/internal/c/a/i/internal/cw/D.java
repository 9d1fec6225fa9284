/*
 * Chunk whose payload is decoded into a cH.g only on demand. Parsing just keeps the stream.a()
 * value in a_6 and moves the stream on by d(). Later, b() slices j() at a_6 for d(), lets a fresh
 * cH.g read the slice, and caches the result.
 */
package com.belvovio.signature.internal.c.a.i.internal.cw;

import com.belvovio.signature.internal.c.a.i.fileformats.djvu.DjvuImage;

public class D extends e {
	private long a_6;

	public D(com.belvovio.signature.internal.c.a.i.internal.cu.k stream, e parent, DjvuImage image) {
		super(stream, parent, image);
	}

	@Override
	public int a() {
		return com.belvovio.signature.internal.c.a.i.internal.cz.a.r;
	}

	private com.belvovio.signature.internal.c.a.i.internal.cH.g b;

	public com.belvovio.signature.internal.c.a.i.internal.cH.g b() {
		if (b == null) {
			b = k();
		}

		return b;
	}

	@Override
	protected void a(com.belvovio.signature.internal.c.a.i.internal.cu.k stream) {
		a_6 = stream.a();
		stream.a(stream.a() + d());
	}

	/**
	 * The slice is released with u() whether or not image.a throws. A thrown exception leaves b
	 * null, so the next b() call tries again.
	 */
	private com.belvovio.signature.internal.c.a.i.internal.cH.g k() {
		com.belvovio.signature.internal.c.a.i.internal.cu.k stream = j().a(a_6, d());
		try {
			com.belvovio.signature.internal.c.a.i.internal.cH.g image = new com.belvovio.signature.internal.c.a.i.internal.cH.g();
			image.a(stream);
			return image;
		} finally {
			if (stream != null) {
				stream.u();
			}
		}
	}
}
