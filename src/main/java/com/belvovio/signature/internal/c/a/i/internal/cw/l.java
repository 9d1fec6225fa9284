/*
 * Chunk whose payload is turned into a cA.a by that class's constructor. It is read lazily from
 * the a_6 value and size d() recorded during parsing, then cached by b().
 */
package com.belvovio.signature.internal.c.a.i.internal.cw;

import com.belvovio.signature.internal.c.a.i.fileformats.djvu.DjvuImage;

public class l extends e {
	private long a_6;

	public l(com.belvovio.signature.internal.c.a.i.internal.cu.k stream, e parent, DjvuImage image) {
		super(stream, parent, image);
	}

	@Override
	public int a() {
		return com.belvovio.signature.internal.c.a.i.internal.cz.a.s;
	}

	private com.belvovio.signature.internal.c.a.i.internal.cA.a b;

	public com.belvovio.signature.internal.c.a.i.internal.cA.a b() {
		if (b == null) {
			b = k();
		}

		return b;
	}

	/**
	 * b() runs before the comparison, so an unparsed chunk is parsed even when its value is about
	 * to be replaced. A null value makes the next b() parse again.
	 */
	public final void a(com.belvovio.signature.internal.c.a.i.internal.cA.a value) {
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
	 * The slice is released with u() once the cA.a constructor returns or throws. A failure
	 * propagates and leaves b null.
	 */
	private com.belvovio.signature.internal.c.a.i.internal.cA.a k() {
		com.belvovio.signature.internal.c.a.i.internal.cu.k stream = j().a(a_6, d());
		try {
			return new com.belvovio.signature.internal.c.a.i.internal.cA.a(stream);
		} finally {
			if (stream != null) {
				stream.u();
			}
		}
	}
}
