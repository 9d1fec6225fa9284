/*
 * Chunk whose payload is parsed into a cH.f on the first call to b(), using the a_6 value recorded
 * during parsing and the size d().
 */
package com.belvovio.signature.internal.c.a.i.internal.cw;

import com.belvovio.signature.internal.c.a.i.fileformats.djvu.DjvuImage;

public class g extends e {
	private long a_6;

	public g() {
	}

	public g(com.belvovio.signature.internal.c.a.i.internal.cu.k stream, e parent, DjvuImage image) {
		super(stream, parent, image);
	}

	@Override
	public int a() {
		return com.belvovio.signature.internal.c.a.i.internal.cz.a.m;
	}

	private com.belvovio.signature.internal.c.a.i.internal.cH.f b;

	public com.belvovio.signature.internal.c.a.i.internal.cH.f b() {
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
	 * Any RuntimeException, including one from a collected stream reference or from form.a, yields
	 * null. The slice is still released in finally, and because null is not cached, b() tries
	 * again next time.
	 */
	private com.belvovio.signature.internal.c.a.i.internal.cH.f k() {
		try {
			com.belvovio.signature.internal.c.a.i.internal.cu.k stream = j().a(a_6, d());
			try {
				com.belvovio.signature.internal.c.a.i.internal.cH.f form = new com.belvovio.signature.internal.c.a.i.internal.cH.f();
				form.a(stream);
				return form;
			} finally {
				if (stream != null) {
					stream.u();
				}
			}
		} catch (RuntimeException ex) {
			return null;
		}
	}
}
