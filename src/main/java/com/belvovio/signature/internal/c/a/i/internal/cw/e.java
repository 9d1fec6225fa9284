/*
 * Abstract base for the chunks of a DjVu image. Its constructor reads a four-character name and,
 * except for container types, a size from the stream, then hands the stream to the subclass's
 * a(stream). The static a(stream, image, parent, type) picks the subclass for a cz.a type id, and
 * a(String) maps a name to such an id. a(Class) collects chunks of a requested class from a tree
 * whose inner nodes are n chunks. The stream, parent and image are held only weakly, so j(), c()
 * and i() return null once those objects have been collected.
 */
package com.belvovio.signature.internal.c.a.i.internal.cw;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.fileformats.djvu.DjvuImage;
import com.belvovio.signature.internal.array.aV;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;

abstract public class e extends DisposableObject {
	private WeakReference<com.belvovio.signature.internal.c.a.i.internal.cu.k> f_3;
	private WeakReference<e> e_3;

	/**
	 * f() is set from stream.a() minus 4 before any read, so a(stream) can use it. The name and
	 * size are read next, and a(stream) comes last because subclasses use d() there. A null stream
	 * skips all of this, leaving the name null and both size and offset at zero.
	 */
	protected e(com.belvovio.signature.internal.c.a.i.internal.cu.k stream, e parent, DjvuImage image) {
		this.f_3 = new WeakReference<com.belvovio.signature.internal.c.a.i.internal.cu.k>(stream);
		this.e_3 = new WeakReference<e>(parent);
		this.d_3 = new WeakReference<DjvuImage>(image);

		if (stream != null) {
			this.c_3 = stream.a() - 4L;

			b(stream);
			// This call runs before the subclass constructor body and its field initializers.
			// Subclass fields set in a(stream) must therefore have no initializer, or the
			// initializer would overwrite the value once super returns.
			a(stream);
		}
	}

	/**
	 * The weak references stay null here, so c(), i() and j() must not be called on an instance
	 * built this way.
	 */
	public e() {
	}

	@Override
	abstract public int a();

	public e c() {
		return e_3.get();
	}

	private int a_5;

	public int d() {
		return a_5;
	}

	protected void a(int value) {
		if (a_5 != value) {
			a_5 = value;
		}
	}

	private String b;

	public String e() {
		return b;
	}

	private void b(String value) {
		if (!aV.e(b, value)) {
			b = value;
		}
	}

	private long c_3;

	public long f() {
		return c_3;
	}

	protected void b(long value) {
		if (c_3 != value) {
			c_3 = value;
		}
	}

	public String g() {
		return aV.a(aV.m(EnumExtensions.toString(com.belvovio.signature.internal.c.a.i.internal.cz.a.class, a())), "_", ":");
	}

	/**
	 * True for the four types c, d, e and f. For these, b(stream) reads no size field, so d() is
	 * not set by the header read.
	 */
	public boolean h() {
		return a() == com.belvovio.signature.internal.c.a.i.internal.cz.a.d
				|| a() == com.belvovio.signature.internal.c.a.i.internal.cz.a.e
				|| a() == com.belvovio.signature.internal.c.a.i.internal.cz.a.f
				|| a() == com.belvovio.signature.internal.c.a.i.internal.cz.a.c;
	}

	private WeakReference<DjvuImage> d_3;

	public DjvuImage i() {
		return d_3.get();
	}

	/**
	 * Each listed cz.a id maps to one subclass. Every other id, including cz.a.a and any unknown
	 * value, produces a C. The chosen constructor parses from stream straight away whenever stream
	 * is not null.
	 */
	public static e a(com.belvovio.signature.internal.c.a.i.internal.cu.k stream, DjvuImage image, e parent, int type) {
		e chunk = null;
		if (type == com.belvovio.signature.internal.c.a.i.internal.cz.a.b) {
			chunk = new n(stream, parent, image);
		} else if (type == com.belvovio.signature.internal.c.a.i.internal.cz.a.c) {
			chunk = new i(stream, parent, image);
		} else if (type == com.belvovio.signature.internal.c.a.i.internal.cz.a.d) {
			chunk = new j(stream, parent, image);
		} else if (type == com.belvovio.signature.internal.c.a.i.internal.cz.a.e) {
			chunk = new h(stream, parent, image);
		} else if (type == com.belvovio.signature.internal.c.a.i.internal.cz.a.f) {
			chunk = new z(stream, parent, image);
		} else if (type == com.belvovio.signature.internal.c.a.i.internal.cz.a.g) {
			chunk = new f(stream, parent, image);
		} else if (type == com.belvovio.signature.internal.c.a.i.internal.cz.a.h) {
			chunk = new t(stream, parent, image);
		} else if (type == com.belvovio.signature.internal.c.a.i.internal.cz.a.i) {
			chunk = new a(stream, parent, image);
		} else if (type == com.belvovio.signature.internal.c.a.i.internal.cz.a.j) {
			chunk = new b(stream, parent, image);
		} else if (type == com.belvovio.signature.internal.c.a.i.internal.cz.a.k) {
			chunk = new A(stream, parent, image);
		} else if (type == com.belvovio.signature.internal.c.a.i.internal.cz.a.l) {
			chunk = new B(stream, parent, image);
		} else if (type == com.belvovio.signature.internal.c.a.i.internal.cz.a.m) {
			chunk = new g(stream, parent, image);
		} else if (type == com.belvovio.signature.internal.c.a.i.internal.cz.a.n) {
			chunk = new w(stream, parent, image);
		} else if (type == com.belvovio.signature.internal.c.a.i.internal.cz.a.o) {
			chunk = new k(stream, parent, image);
		} else if (type == com.belvovio.signature.internal.c.a.i.internal.cz.a.p) {
			chunk = new c(stream, parent, image);
		} else if (type == com.belvovio.signature.internal.c.a.i.internal.cz.a.q) {
			chunk = new y(stream, parent, image);
		} else if (type == com.belvovio.signature.internal.c.a.i.internal.cz.a.r) {
			chunk = new D(stream, parent, image);
		} else if (type == com.belvovio.signature.internal.c.a.i.internal.cz.a.s) {
			chunk = new l(stream, parent, image);
		} else if (type == com.belvovio.signature.internal.c.a.i.internal.cz.a.t) {
			chunk = new s(stream, parent, image);
		} else if (type == com.belvovio.signature.internal.c.a.i.internal.cz.a.u) {
			chunk = new r(stream, parent, image);
		} else if (type == com.belvovio.signature.internal.c.a.i.internal.cz.a.v) {
			chunk = new d(stream, parent, image);
		} else if (type == com.belvovio.signature.internal.c.a.i.internal.cz.a.w) {
			chunk = new m(stream, parent, image);
		} else if (type == com.belvovio.signature.internal.c.a.i.internal.cz.a.x) {
			chunk = new x(stream, parent, image);
		} else {
			// types without a dedicated class fall back to the generic chunk
			chunk = new C(stream, parent, image);
		}

		return chunk;
	}

	/**
	 * Walks cz.a's names and values in step and returns the id of the first name that matches
	 * after conversion; with no match it returns cz.a.a. The values array must be at least as long
	 * as the names array, since it is indexed with the same i.
	 */
	public static int a(String name) {
		name = aV.g(name);

		String[] names = com.belvovio.signature.internal.c.a.i.internal.cz.a.getNames(com.belvovio.signature.internal.c.a.i.internal.qE.d.a(com.belvovio.signature.internal.c.a.i.internal.cz.a.class));
		Long[] values = com.belvovio.signature.internal.c.a.i.internal.cz.a.getValues(com.belvovio.signature.internal.c.a.i.internal.cz.a.class);
		for (int i = 0; i < names.length; i++) {
			Long typeId = values[i];
			// type names are compared in lower case and without the "form_" prefix
			String type = aV.a(aV.g(names[i]),
					"form_", aV.a);

			if (aV.e(type, name)) {
				return typeId.intValue();
			}
		}

		return com.belvovio.signature.internal.c.a.i.internal.cz.a.a;
	}

	public com.belvovio.signature.internal.c.a.i.internal.cu.k j() {
		return f_3.get();
	}

	public <TItem extends e> TItem[] a(Class<?> type) {
		return a(this, type);
	}

	/**
	 * Depth-first search. A chunk accepted by qE.d.b is returned alone, and its own children are
	 * not searched. An n chunk returns its children's results from b(), joined in child order. Any
	 * other chunk gives an empty array whose component type is type. For an n root with children X
	 * and Y where only Y is accepted, the result is [Y].
	 */
	private <T extends e> T[] a(e chunk, Class<?> type) {
		if (com.belvovio.signature.internal.c.a.i.internal.qE.d.b(chunk, type)) {
			T[] arr = (T[]) Array.newInstance(type, 1);
			arr[0] = (T) chunk;
			return arr;
		} else if (chunk instanceof n) {
			List<e> results = new List<e>();

			for (e child : ((n) chunk).b()) {
				results.addRange(a(child, type));
			}

			return (T[]) results.toArray((e[]) Array.newInstance(type, 0));
		}

		return (T[]) Array.newInstance(type, 0);
	}

	@Override
	public String toString() {
		return aV.a("N:{0}; O:{1};", new Object[]{g(), c_3});
	}

	protected abstract void a(com.belvovio.signature.internal.c.a.i.internal.cu.k stream);

	/**
	 * A negative value from stream.n() throws IllegalStateException, so the size stored by this
	 * header read is never negative.
	 */
	private void b(com.belvovio.signature.internal.c.a.i.internal.cu.k stream) {
		b(stream.b(4));

		// containers carry no size field
		if (!h()) {
			int size = stream.n();
			if (size < 0) {
				throw new IllegalStateException("Invalid chunk size: " + size);
			}
			a(size);
		}
	}
}
