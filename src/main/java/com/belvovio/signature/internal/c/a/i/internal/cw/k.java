/*
 * Chunk whose payload becomes a cJ.e lazily. Parsing records a_6 and moves the stream on by d();
 * b() builds, fills and caches the object.
 */
package com.belvovio.signature.internal.c.a.i.internal.cw;

import com.belvovio.signature.internal.c.a.i.fileformats.djvu.DjvuImage;

public class k extends e {
	public k(com.belvovio.signature.internal.c.a.i.internal.cu.k stream, e parent, DjvuImage image) {
		super(stream, parent, image);
	}

	@Override
	public int a() {
		return com.belvovio.signature.internal.c.a.i.internal.cz.a.o;
	}

	private long a_6;
	private com.belvovio.signature.internal.c.a.i.internal.cJ.e b;

	public com.belvovio.signature.internal.c.a.i.internal.cJ.e b() {
		if (b == null) {
			b = k();
		}

		return b;
	}

	/**
	 * Calls b() first, so on an unparsed chunk the payload is decoded, and may throw, before value
	 * replaces it. Setting null makes the next b() decode again.
	 */
	public final void a(com.belvovio.signature.internal.c.a.i.internal.cJ.e value) {
		if (b() != value) {
			b = value;
		}
	}

	@Override
	protected void a(com.belvovio.signature.internal.c.a.i.internal.cu.k stream) {
		a_6 = stream.a();
		stream.a(stream.a() + d());
	}

	/**
	 * Exceptions from obj.a, or from a collected stream reference, are not caught here. The slice
	 * is still released with u().
	 */
	private com.belvovio.signature.internal.c.a.i.internal.cJ.e k() {
		com.belvovio.signature.internal.c.a.i.internal.cu.k stream = j().a(a_6, d());
		try {
			com.belvovio.signature.internal.c.a.i.internal.cJ.e obj = new com.belvovio.signature.internal.c.a.i.internal.cJ.e();
			obj.a(stream);
			return obj;
		} finally {
			if (stream != null) {
				stream.u();
			}
		}
	}
}
