/*
 * Generic chunk for any type without a class of its own. While parsing it only passes stream.a()
 * plus d() back to stream.a() and logs any name other than "CIDa". Its payload slice is taken from
 * j() only when b() is first called, and b() then caches it.
 */
package com.belvovio.signature.internal.c.a.i.internal.cw;

import com.belvovio.signature.internal.c.a.i.fileformats.djvu.DjvuImage;
import com.belvovio.signature.internal.array.aV;

public class C extends e {
	public C(com.belvovio.signature.internal.c.a.i.internal.cu.k stream, e parent, DjvuImage image) {
		super(stream, parent, image);
	}

	@Override
	public int a() {
		return com.belvovio.signature.internal.c.a.i.internal.cz.a.x;
	}

	private com.belvovio.signature.internal.c.a.i.internal.cu.k a_6;

	public com.belvovio.signature.internal.c.a.i.internal.cu.k b() {
		if (a_6 == null) {
			a_6 = k();
		}

		return a_6;
	}

	@Override
	public String toString() {
		return aV.a("Unknown N:{0}; O:{1};", new Object[]{g(), f()});
	}

	@Override
	protected void a(com.belvovio.signature.internal.c.a.i.internal.cu.k stream) {
		stream.a(stream.a() + d());

		if (!"CIDa".equals(e())) {
			com.belvovio.signature.internal.c.a.i.internal.lH.a.b("Creating unknown chunk for: " + e());
		}
	}

	/**
	 * The slice offset is eight past f(), the two 4L steps, and its length is d(). For f() of 100
	 * and d() of 20 this calls j().a(108, 20). The cached slice is not released with u() here.
	 */
	private com.belvovio.signature.internal.c.a.i.internal.cu.k k() {
		return j()
				.a(f()
								+ 4L
								+ 4L,
						d());
	}
}
