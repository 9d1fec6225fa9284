/*
 * Gives style lookups for one node. The constructor gets a property map stored on the node, or
 * builds it with the engine taken from the node's z37 and stores it back, so every z13 on the same
 * node and mode key reads one shared map. Each accessor turns a z19 property into a typed value,
 * either by wrapping the z25 result of m2 or through the class-typed m1 overload; other accessors
 * pass this instance to a helper object. Instances for other z1 modes are built on the same node,
 * and two of them plus one z79 are cached after first use. The nested classes list or test which
 * property indexes have entries in the map.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p715;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.z51;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.z192;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p66.z40;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p80.z37;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p80.z38;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z30;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z33;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z34;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z35;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z36;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z39;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z41;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z42;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z45;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z48;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z52;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z53;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z56;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z59;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z61;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z63;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z74;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z75;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z79;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z81;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z82;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z100;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z101;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z102;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z103;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z104;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z106;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z112;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z122;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z123;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z124;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z125;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z31;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z43;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z44;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z46;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z50;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z57;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z58;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z60;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z77;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z78;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z86;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z87;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z88;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z89;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z90;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z91;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z93;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z94;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z96;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z99;
import com.belvovio.signature.internal.c.a.pd.internal.l59n.lb;
import com.belvovio.signature.internal.c.a.pd.internal.l59n.lt;
import com.belvovio.signature.internal.c.a.pd.internal.l59n.lu;

public class z13 extends z15 {
	/**
	 * Static per-thread integer shared by all instances. m4() reads it and m1(int) writes it; a
	 * thread that never calls m1(int) reads 0 from initialValue.
	 */
	@z51
	private static final ThreadLocal<Integer> m1 = new ThreadLocal<Integer>() {
		@Override
		protected Integer initialValue() {
			return Integer.valueOf(0);
			
		}
	};
	/**
	 * Style source taken from the node; its m2() gives the engine kept in m4, so it must be
	 * assigned before m4.
	 */
	private final z37 m2;
	/**
	 * Node whose stored map this instance uses. It is also passed, as a z38, on every m2/m1
	 * property lookup, and every derived instance is built on it.
	 */
	private final z40 m3;
	/**
	 * Engine that turns a z19 into a map index and back, builds the map, and resolves property
	 * values.
	 */
	private final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p292.z27 m4;
	/**
	 * String key for this instance's mode. It is null for the default mode z1.m2, so all
	 * default-mode instances share the map stored under the null key.
	 */
	private final String m5;
	/**
	 * Map read from or stored on the node under m5. It is indexed by the engine's property index,
	 * and a null entry means the property has no value there.
	 */
	private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p610.z16 m6;
	/**
	 * Derived instances for modes z1.m8 (m7) and z1.m10 (m8). Each stays null until m6() or m5()
	 * first runs, and after that the same object is returned.
	 */
	private z13 m7 = null, m8 = null;
	/**
	 * z79 built once by m32() and reused on later calls.
	 */
	private z79 m9 = null;

	public z13(z40 node) {
		// Delegates with the default mode z1.m2, which leaves m5 null.
		this(node, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p715.z1.m2);
	}

	/**
	 * Runs four steps in order, each using the result of the one before: get the style source, get
	 * the engine, get the mode key, then find or build the map.
	 */
	public z13(z40 node, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p715.z1 mode) {
		this.m3 = node;
		// z4.m1 takes the node's m11() result as a z37, and the engine is then read from that z37.
		m2 = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p826.z4.m1(node.m11(), z37.class);
		m4 = (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p292.z27) m2.m2();
		// Only the default mode skips the key lookup. Every other mode is turned into its string
		// key through the z12 mapping for z1.
		if (mode.equals(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p715.z1.m2)) {
			m5 = null;
		} else {
			m5 = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p186.z12.m2(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p715.z1.class)
					.m1(mode);
		}
		// reuse the map stored on the node, or build one and store it there
		this.m6 = ((z38) node).m1(m5);
		// A null result means no map is stored under this key yet. Building the map through m4 and
		// storing it on the node lets later instances for the same node and key read it instead of
		// building it again.
		if (this.m6 == null) {
			this.m6 = m4.m1(node, m5);
			((z38) node).m1(m5, this.m6);
		}

	}

	/**
	 * Returns a z3 that checks property presence against this instance's map; the z3 gets its
	 * engine from m2 again.
	 */
	public z3 m1() {
		return new z3(m6, m2);
	}

	/**
	 * Reads the calling thread's value; it is 0 until m1(int) runs on that thread.
	 */
	public static int m4() {
		return m1.get().intValue();
	}

	/**
	 * Sets the value only for the calling thread; other threads keep their own value.
	 */
	public static void m1(int value) {
		m1.set(Integer.valueOf(value));
	}

	/**
	 * Builds a new instance on the same node for mode z1.m4 on every call. It shares data with
	 * this object only through the map stored on the node.
	 */
	public z13 m2() {
		return m1(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p715.z1.m4);
	}

	public z13 m3() {
		return m1(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p715.z1.m6);
	}

	/**
	 * Cached form of the mode accessors: the z1.m10 instance is built on the first call and the
	 * stored object is returned after that.
	 */
	public z13 m5() {
		if (m8 == null) {
			z13 created = m1(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p715.z1.m10);
			this.m8 = created;
			return created;
		}
		return m8;
	}

	/**
	 * Same caching as m5(), here for mode z1.m8 and stored in m7.
	 */
	public z13 m6() {
		if (m7 == null) {
			z13 created = m1(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p715.z1.m8);
			this.m7 = created;
			return created;
		}
		return m7;
	}

	/**
	 * Like m2(), the methods m7() through m13() build a new instance for their mode on each call,
	 * with no caching.
	 */
	public z13 m7() {
		return m1(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p715.z1.m20);
	}

	public z13 m8() {
		return m1(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p715.z1.m30);
	}

	public z13 m9() {
		return m1(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p715.z1.m22);
	}

	public z13 m10() {
		return m1(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p715.z1.m26);
	}

	public z13 m11() {
		return m1(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p715.z1.m32);
	}

	public z13 m12() {
		return m1(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p715.z1.m34);
	}

	public z13 m13() {
		return m1(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p715.z1.m12);
	}

	/**
	 * Helper-object accessors such as this one wrap this instance in a new p856 object on each
	 * call and read no property themselves.
	 */
	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z1 m14() {
		return new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z1(this);
	}

	/**
	 * Accessors that pass a class object go through the class-typed m1 overload, which this class
	 * does not declare.
	 */
	public z103 m15() {
		return m1(z19.m4, z103.class);
	}

	/**
	 * Accessors of this form read the raw z25 for the property from m2 and let the target type's
	 * static m1 turn it into that type.
	 */
	public z59 m16() {
		return z59.m1(m2(z19.m8));
	}

	public z106 m17() {
		return m1(z19.m10, z106.class);
	}

	public z104 m18() {
		return m1(z19.m6, z104.class);
	}

	public z104 m19() {
		return m1(z19.m12, z104.class);
	}

	public z61 m20() {
		return z61.m1(m2(z19.m32));
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z2 m21() {
		return new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z2(this);
	}

	public z63 m22() {
		return z63.m1(m2(z19.m54));
	}

	public z112 m23() {
		return m1(z19.m34, z112.class);
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z4 m24() {
		return new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z4(this);
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z3 m25() {
		return new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z3(this);
	}

	public z36 m26() {
		return z36.m1(m2(z19.m132));
	}

	public z124 m27() {
		return m1(z19.m140, z124.class);
	}

	public z125 m28() {
		return m1(z19.m142, z125.class);
	}

	public z75 m29() {
		return z75.m1(m2(z19.m144));
	}

	public z81 m30() {
		return z81.m1(m2(z19.m174));
	}

	/**
	 * m31 and the package-private m148 both read z19.m146 through m3.
	 */
	public z192 m31() {
		return m3(z19.m146);
	}

	/**
	 * On the first call, builds the z79 from the z19.m168 value and the z19.m434 value read as a
	 * string with a null second argument. Later calls return the stored object without reading
	 * either property again.
	 */
	public z79 m32() {
		if (m9 == null) {
			z79 created = z79.m1(m2(z19.m168), m1(z19.m434, (String) null));
			this.m9 = created;
			return created;
		}
		return m9;
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z6 m33() {
		return new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z6(this);
	}

	public z56 m34() {
		return z56.m1(m2(z19.m178));
	}

	public z56 m35() {
		return z56.m1(m2(z19.m180));
	}

	public z82 m36() {
		return z82.m1(m2(z19.m182));
	}

	public z74 m37() {
		return z74.m1(m2(z19.m136));
	}

	public z122 m38() {
		return m1(z19.m138, z122.class);
	}

	public z123 m39() {
		return m1(z19.m584, z123.class);
	}

	public z123 m40() {
		return m1(z19.m586, z123.class);
	}

	public z123 m41() {
		return m1(z19.m588, z123.class);
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z5 m42() {
		return m1(z19.m184, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z5.class);
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z1 m43() {
		return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z1.m1(m2(z19.m186));
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z7 m44() {
		return m1(z19.m188, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z7.class);
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z8 m45() {
		return new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z8(this);
	}

	public z56 m46() {
		return z56.m1(m2(z19.m290));
	}

	/**
	 * Reads z19.m292 through m4, as the other z21-returning accessors do for their own properties.
	 */
	public z21 m47() {
		return m4(z19.m292);
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z18 m48() {
		return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z18.m1(m2(z19.m294));
	}

	public z28 m49() {
		return m1(z19.m296, z28.class);
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z20 m50() {
		return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z20.m1(m2(z19.m298));
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z8 m51() {
		return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z8.m1(m2(z19.m202));
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z11 m52() {
		return m1(z19.m204, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z11.class);
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z15 m53() {
		return m1(z19.m224, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z15.class);
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z10 m54() {
		return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z10.m1(m2(z19.m226));
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z9 m55() {
		return new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z9(this);
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z10 m56() {
		return new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z10(this);
	}

	public z60 m57() {
		return m1(z19.m300, z60.class);
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z12 m58() {
		return new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z12(this);
	}

	public z57 m59() {
		return m1(z19.m284, z57.class);
	}

	public z36 m60() {
		return z36.m1(m2(z19.m286));
	}

	public z58 m61() {
		return m1(z19.m288, z58.class);
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z21 m62() {
		return new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z21(this);
	}

	public z36 m63() {
		return z36.m1(m2(z19.m302));
	}

	public z42 m64() {
		return z42.m1(m2(z19.m304));
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z61 m65() {
		return m1(z19.m306, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z61.class);
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z21 m66() {
		return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z21.m1(m2(z19.m308));
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z15 m67() {
		return new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z15(this);
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z23 m68() {
		return new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z23(this);
	}

	public z12 m69() {
		return new z12(this);
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z2 m70() {
		return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z2.m1(m2(z19.m348));
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z2 m71() {
		return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z2.m1(m2(z19.m350));
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z2 m72() {
		return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z2.m1(m2(z19.m352));
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z2 m73() {
		return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z2.m1(m2(z19.m354));
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z23 m74() {
		return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z23.m1(m2(z19.m356));
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z74 m75() {
		return m1(z19.m368, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z74.class);
	}

	public z35 m76() {
		return z35.m1(m2(z19.m370));
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z16 m77() {
		return new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z16(this);
	}

	/**
	 * Returns the float given by m2() on the m4 result for z19.m372.
	 */
	public float m78() {
		return m4(z19.m372).m2();
	}

	/**
	 * Turns the float from the z19.m376 value into an int through z4.m5; m80 and m141 do the same
	 * for z19.m374 and z19.m570.
	 */
	public int m79() {
		return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p826.z4.m5(m4(z19.m376).m2());
	}

	public int m80() {
		return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p826.z4.m5(m4(z19.m374).m2());
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z17 m81() {
		return new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z17(this);
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z18 m82() {
		return new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z18(this);
	}

	public z77 m83() {
		return m1(z19.m392, z77.class);
	}

	public z16 m84() {
		return new z16(this);
	}

	public z78 m85() {
		return m1(z19.m408, z78.class);
	}

	public z78 m86() {
		return m1(z19.m410, z78.class);
	}

	public z78 m87() {
		return m1(z19.m412, z78.class);
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z28 m88() {
		return m1(z19.m414, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z28.class);
	}

	public z18 m89() {
		return new z18(this);
	}

	public z21 m90() {
		return m4(z19.m428);
	}

	public z33 m91() {
		return z33.m1(m2(z19.m426));
	}

	/**
	 * m92 and m94 both read z19.m430: this one wraps the raw z25 in z34, while m94 reads it
	 * through m4.
	 */
	public z34 m92() {
		return z34.m1(m2(z19.m430));
	}

	public z31 m93() {
		return m1(z19.m432, z31.class);
	}

	public z41 m94() {
		return m4(z19.m430);
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z24 m95() {
		return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z24.m1(m2(z19.m424));
	}

	/**
	 * Wraps the z19.m434 value in p859.z37 and returns its m1() as a lu of z37.z1. m32 reads the
	 * same property as a string.
	 */
	public lu<com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z37.z1> m96() {
		return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z37.m1(m2(z19.m434)).m1();
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z35 m97() {
		return m1(z19.m436, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z35.class);
	}

	public z20 m98() {
		return new z20(this);
	}

	public z21 m99() {
		return m4(z19.m444);
	}

	public z36 m100() {
		return z36.m1(m2(z19.m446));
	}

	public z21 m101() {
		return m4(z19.m448);
	}

	public z39 m102() {
		return z39.m1(m2(z19.m450));
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z20 m103() {
		return new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z20(this);
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z42 m104() {
		return m1(z19.m466, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z42.class);
	}

	public z43 m105() {
		return m1(z19.m468, z43.class);
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z40 m106() {
		return m1(z19.m462, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z40.class);
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z41 m107() {
		return m1(z19.m464, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z41.class);
	}

	public z21 m108() {
		return m4(z19.m474);
	}

	public z45 m109() {
		return z45.m1(m2(z19.m476));
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z43 m110() {
		return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z43.m1(m2(z19.m472));
	}

	public z44 m111() {
		return m1(z19.m470, z44.class);
	}

	public z21 m112() {
		return m4(z19.m480);
	}

	public z46 m113() {
		return m1(z19.m478, z46.class);
	}

	public z50 m114() {
		return m1(z19.m482, z50.class);
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z51 m115() {
		return m1(z19.m484, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p860.z51.class);
	}

	public z48 m116() {
		return z48.m1(m2(z19.m486));
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z22 m117() {
		return new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p856.z22(this);
	}

	public z22 m118() {
		return new z22(this);
	}

	public z21 m119() {
		return m4(z19.m510);
	}

	public z87 m120() {
		return m1(z19.m512, z87.class);
	}

	public z86 m121() {
		return m1(z19.m508, z86.class);
	}

	public z88 m122() {
		return m1(z19.m514, z88.class);
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z51 m123() {
		return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z51.m1(m2(z19.m516));
	}

	public z52 m124() {
		return z52.m1(m2(z19.m518));
	}

	public z89 m125() {
		return m1(z19.m520, z89.class);
	}

	public z90 m126() {
		return m1(z19.m522, z90.class);
	}

	public z91 m127() {
		return m1(z19.m524, z91.class);
	}

	/**
	 * Unlike the methods around it, returns a new p855.z18 without passing this instance or
	 * reading any property.
	 */
	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p855.z18 m128() {
		return new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p855.z18();
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z24 m129() {
		return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z24.m1(m2(z19.m530));
	}

	public z23 m130() {
		return new z23(this);
	}

	public z93 m131() {
		return m1(z19.m532, z93.class);
	}

	public z36 m132() {
		return z36.m1(m2(z19.m526));
	}

	public z94 m133() {
		return m1(z19.m544, z94.class);
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z28 m134() {
		return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z28.m1(m2(z19.m546));
	}

	public z96 m135() {
		return m1(z19.m548, z96.class);
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z31 m136() {
		return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z31.m1(m2(z19.m566));
	}

	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z29 m137() {
		return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p859.z29.m1(m2(z19.m550));
	}

	public z53 m138() {
		return z53.m1(m2(z19.m552));
	}

	/**
	 * Same pattern as m96: wraps the z19.m554 value in z30 and returns its lu of z30.z1.
	 */
	public lu<z30.z1> m139() {
		return z30.m1(m2(z19.m554)).m1();
	}

	public z99 m140() {
		return m1(z19.m568, z99.class);
	}

	public int m141() {
		return com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p826.z4.m5(m4(z19.m570).m2());
	}

	public z36 m142() {
		return z36.m1(m2(z19.m572));
	}

	public z42 m143() {
		return z42.m1(m2(z19.m576));
	}

	public z100 m144() {
		return m1(z19.m574, z100.class);
	}

	public z101 m145() {
		return m1(z19.m582, z101.class);
	}

	public z102 m146() {
		return m1(z19.m578, z102.class);
	}

	public z36 m147() {
		return z36.m1(m2(z19.m580));
	}

	/**
	 * Package-private twin of m31 that reads the same property.
	 */
	z192 m148() {
		return m3(z19.m146);
	}

	/**
	 * Static factory equal to the one-argument constructor, so the result uses the default mode.
	 */
	public static z13 m1(z40 node) {
		return new z13(node);
	}

	/**
	 * Maps the property to its index through m4 and reports whether m6 has a non-null entry at
	 * that index. It only checks the stored map and resolves no value.
	 */
	public boolean m1(z19 property) {
		int idx = m4.m2(property);
		return m6.m1(idx) != null;
	}

	/**
	 * Resolves the value through the engine from the node (taken as a z38 through z4.m1), this
	 * instance's key m5 and the property's index. It does not read m6 directly.
	 */
	@Override
	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p80.z25 m2(z19 property) {
		int idx = m4.m2(property);
		return m4.m1(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p826.z4.m1(m3, z38.class), this.m5, idx);
	}

	/**
	 * Same resolution as m2(z19), but with the caller's key in place of m5, so one instance can
	 * read values under any key.
	 */
	@Override
	public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p80.z25 m1(z19 property, String pseudoElement) {
		int idx = m4.m2(property);
		return m4.m1(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p826.z4.m1(m3, z38.class), pseudoElement, idx);
	}

	/**
	 * Creates an instance on the same node for the given mode. Its constructor finds or builds the
	 * map for that mode's key.
	 */
	private z13 m1(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p715.z1 mode) {
		return new z13(m3, mode);
	}

	/**
	 * Returns an iterable over the properties that have entries in this instance's map.
	 */
	public z1 m149() {
		return new z1(m6, m4);
	}

	/**
	 * Iterates map indexes from 0 up to, but not including, engine.m8(), yielding the z19 for each
	 * index with a non-null entry. hasNext does the advancing and next only returns what was
	 * found, so calls must alternate: a second hasNext without next skips an entry. Example: with
	 * m8() returning 5 and entries at 1 and 3, the first hasNext scans 0 and 1, stores index 1's
	 * property and leaves m3 at 2. The second stops at 3 and leaves m3 at 4. The third scans 4 and
	 * returns false.
	 */
	private static class z2 implements lb {
		/**
		 * Next index to scan.
		 */
		private int m3;
		/**
		 * Upper bound, not included in the scan; the engine's m8() is read once at construction.
		 */
		private final int m1;
		/**
		 * Property found by the last successful hasNext. Before anything is found it holds a new
		 * z19.
		 */
		private z19 m5;
		private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p292.z27 m2;
		private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p610.z16 m4;

		public z2(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p610.z16 cache,
				com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p292.z27 engine) {
			this.m3 = 0;
			this.m5 = new z19();

			this.m4 = cache;
			this.m2 = engine;
			this.m1 = engine.m8();
		}

		/**
		 * Always throws, so no entry can be removed through this iterator.
		 */
		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}

		/**
		 * Releases the map and engine references, so the iterator must not be scanned after this.
		 */
		@Override
		public void dispose() {
			m4 = null;
			m2 = null;
		}

		@Override
		public boolean hasNext() {
			// skip indexes that have no entry in the map
			while (this.m3 < this.m1) {
				// A null entry means no value at this index, so the loop moves on without
				// stopping.
				Object obj = this.m4.m1(this.m3);
				if (obj != null) {
					// The engine maps the index back to its z19 before m3 moves forward, so the
					// stored property belongs to the index just found.
					this.m5 = this.m2.m2(this.m3);
					this.m3 += 1;
					return true;
				}
				this.m3 += 1;
			}
			return false;
		}

		/**
		 * Restarts the scan at index 0 but keeps m5. A next before the following hasNext still
		 * returns the last property found.
		 */
		@Override
		public void reset() {
			this.m3 = 0;
		}

		/**
		 * Returns the property stored by the last hasNext. next delegates here and does not move
		 * the index.
		 */
		public z19 m1() {
			if (this.m3 == -1)
				return z19.m2;
			return this.m5;
		}

		@Override
		public Object next() {
			return m1();
		}
	}

	/**
	 * Iterable over one map and engine. Each iterator() call starts a separate z2 at index 0, so
	 * the same properties can be walked more than once.
	 */
	public static class z1 implements lt<z19> {
		private final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p292.z27 m1;
		private final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p610.z16 m2;

		z1(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p610.z16 cache,
				com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p292.z27 engine) {
			this.m2 = cache;
			this.m1 = engine;
		}

		@Override
		public lb<z19> iterator() {
			return new z13.z2(this.m2, this.m1);
		}
	}

	/**
	 * Presence checker that holds the map and an engine taken from the given z37 but not the node.
	 * It answers the same way as z13.m1(z19).
	 */
	public static class z3 {
		private final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p292.z27 m1;
		private final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p610.z16 m2;

		z3(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p610.z16 cache, z37 styleSource) {
			this.m2 = cache;
			this.m1 = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p826.z4.m1(styleSource.m2(),
					com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p292.z27.class);
		}

		/**
		 * True only when the map has a non-null entry at the engine's index for the property.
		 */
		public boolean m1(z19 property) {
			return this.m2.m1(this.m1.m2(property)) != null;
		}
	}
}
