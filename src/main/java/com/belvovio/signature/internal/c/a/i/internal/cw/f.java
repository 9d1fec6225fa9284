/*
 * Parsing reads one byte holding a flag and a seven-bit count, then a file count, then one
 * stream.n() value per file, each wrapped in a cy.a item. It then records the stream.a() value in
 * b and the remaining payload length in c, and skips that remainder. l() decodes the remainder on
 * its first successful call, filling each existing item in three passes.
 */
package com.belvovio.signature.internal.c.a.i.internal.cw;

import com.belvovio.signature.internal.c.a.i.fileformats.djvu.DjvuImage;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class f extends e {
	public f(com.belvovio.signature.internal.c.a.i.internal.cu.k stream, e parent, DjvuImage image) {
		super(stream, parent, image);
	}

	@Override
	public int a() {
		return com.belvovio.signature.internal.c.a.i.internal.cz.a.g;
	}

	private boolean d;

	public boolean b() {
		return d;
	}

	private void a(boolean value) {
		if (d != value) {
			d = value;
		}
	}

	private int e;

	public int k() {
		return e;
	}

	private void b(int value) {
		if (e != value) {
			e = value;
		}
	}

	private com.belvovio.signature.internal.c.a.i.internal.cy.a[] f;
	private long b;
	private boolean a_6;
	private int c;

	/**
	 * a_6 turns true only after a complete decode, so a failed decode is tried again on the next
	 * call. The items in f are filled in place, so arrays returned earlier also see the decoded
	 * values.
	 */
	public com.belvovio.signature.internal.c.a.i.internal.cy.a[] l() {
		// the item details are decoded on first access
		if (!a_6) {
			com.belvovio.signature.internal.c.a.i.internal.cu.k itemsStream = j().a(b, d());
			try {
				a(itemsStream, f.length, c);
			} finally {
				if (itemsStream != null) {
					itemsStream.u();
				}
			}
		}
		return f;
	}

	@Override
	protected void a(com.belvovio.signature.internal.c.a.i.internal.cu.k stream) {
		// high bit is the flag, the low seven bits the count
		byte bits = stream.A();
		// For a byte of 0x85, (0x85 & 0xFF) >>> 7 is 1, so b() is true, and 0x85 & 0x7F gives a
		// k() of 5. The & 0xFF stops a negative byte from sign-extending before the shift.
		a(((bits & 0xFF) >>> 7) == 1);
		b(bits & 0x7F);

		int fileCount = stream.m();

		a(stream, fileCount);
	}

	private void a(com.belvovio.signature.internal.c.a.i.internal.cu.k stream, int fileCount) {
		List<com.belvovio.signature.internal.c.a.i.internal.cy.a> filesBuilder = new List<com.belvovio.signature.internal.c.a.i.internal.cy.a>();

		for (int i = 0; i < fileCount; i++) {
			int offset = stream.n();
			filesBuilder.addItem(new com.belvovio.signature.internal.c.a.i.internal.cy.a(offset));
		}

		b = stream.a();
		a_6 = false;
		// c is d() minus the header bytes counted from f() plus 12. For d() of 40, f() of 100 and
		// stream.a() of 125, 125 - 100 - 12 is 13, so c is 27. A negative c means the offsets read
		// went past the declared size.
		c = (int) (d() - (stream.a() - f() - 12L));
		if (c < 0) {
			throw new IllegalStateException("Invalid directory chunk size: " + d());
		}

		stream.a(stream.a() + c);

		this.f = (com.belvovio.signature.internal.c.a.i.internal.cy.a[]) filesBuilder.toArray(new com.belvovio.signature.internal.c.a.i.internal.cy.a[0]);
	}

	/**
	 * The passes run column by column: first every item's j() value, then every item's A() byte,
	 * then each item's h() values. Within the last pass, that item's f() and g() decide whether
	 * one or two further h() reads follow. Changing the pass order would assign values to the
	 * wrong items.
	 */
	private void a(com.belvovio.signature.internal.c.a.i.internal.cu.k data, int fileCount, int dataSize) {
		com.belvovio.signature.internal.c.a.i.internal.cu.k reader = data.a(dataSize);

		for (int i = 0; i < fileCount; i++) {
			f[i].a(reader.j());
		}

		for (int i = 0; i < fileCount; i++) {
			f[i].a(reader.A());
		}

		for (int i = 0; i < fileCount; i++) {
			f[i].a(reader.h());
			if (f[i].f()) {
				f[i].b(reader.h());
			}

			if (f[i].g()) {
				f[i].c(reader.h());
			}
		}

		reader.u();
		a_6 = true;
	}
}
