/*
 * Chunk whose payload is read into a cJ.e: either a cached instance built by b() or a
 * caller-supplied one filled by a(obj). Parsing only keeps the stream.a() value in a_6 and moves
 * the stream on by d(), so both readers slice j() at a_6 for d().
 */
package com.belvovio.signature.internal.c.a.i.internal.cw;

import com.belvovio.signature.internal.c.a.i.fileformats.djvu.DjvuImage;

public class c extends e {
	private long a_6;

	public c() {
	}

	/**
	 * This constructor is package-private, so code outside the package only has the no-argument
	 * constructor; e's factory method uses this one.
	 */
	c(com.belvovio.signature.internal.c.a.i.internal.cu.k stream, e parent, DjvuImage image) {
		super(stream, parent, image);
	}

	@Override
	public int a() {
		return com.belvovio.signature.internal.c.a.i.internal.cz.a.p;
	}

	private com.belvovio.signature.internal.c.a.i.internal.cJ.e b;

	public com.belvovio.signature.internal.c.a.i.internal.cJ.e b() {
		if (b == null) {
			b = k();
		}

		return b;
	}

	/**
	 * Fills obj from the same a_6 and d() region on every call and returns it. Nothing is cached,
	 * and exceptions from obj.a reach the caller.
	 */
	public com.belvovio.signature.internal.c.a.i.internal.cJ.e a(com.belvovio.signature.internal.c.a.i.internal.cJ.e obj) {
		com.belvovio.signature.internal.c.a.i.internal.cu.k stream = j().a(a_6, d());
		try {
			obj.a(stream);
		} finally {
			if (stream != null) {
				stream.u();
			}
		}
		return obj;
	}

	@Override
	protected void a(com.belvovio.signature.internal.c.a.i.internal.cu.k stream) {
		a_6 = stream.a();
		stream.a(stream.a() + d());
	}

	/**
	 * Returns null when the weakly held stream has been collected or when parsing throws a
	 * RuntimeException. Because null is not cached, b() retries on each later call.
	 */
	private com.belvovio.signature.internal.c.a.i.internal.cJ.e k() {
		if (j() == null) {
			return null;
		}

		com.belvovio.signature.internal.c.a.i.internal.cu.k stream = j().a(a_6, d());
		try {
			com.belvovio.signature.internal.c.a.i.internal.cJ.e obj = new com.belvovio.signature.internal.c.a.i.internal.cJ.e();
			try {
				obj.a(stream);
			} catch (RuntimeException ex) {
				return null;
			}

			return obj;
		} finally {
			if (stream != null) {
				stream.u();
			}
		}
	}
}
