/*
 * Hands out cached Pen2 objects, one per numbered Color3 color from 1 to 141, each kept in a
 * private static field with the same number. Every getter runs the same path: test its field for
 * null, pass Color3.getColorN().toPen() to the Pen2 constructor, store the new pen, clear its
 * modifiable flag, and return it. Later calls skip the build and return the stored object, so
 * every caller of one getter shares a single instance. The getters share no state with each other
 * and need no particular call order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

// Lazily created, read-only pens, one for each predefined color.
public final class SharedInstances
{
	/**
	 * Private and empty, so no object of this class can be made. Every field and method is static,
	 * so callers go straight to the getters.
	 */
	private SharedInstances()
	{
	}
	/**
	 * Holds the pen for color 1. It starts as null, the default for a static reference, and that
	 * null is what tells getInstance1 to build. No code in this class sets it back to null, so
	 * once filled it stays for as long as the class is loaded.
	 */
	private static Pen2 instance1;

	/**
	 * Returns the shared pen for color 1. On the first call instance1 is null, so a pen is built
	 * from Color3.getColor1(), marked unmodifiable, stored and returned. On the second call
	 * instance1 is non-null, the branch is skipped, and the same object comes back, so
	 * getInstance1() == getInstance1() holds.
	 */
	public static Pen2 getInstance1()
	{
		// This null test alone decides whether to build. A constructor never yields null, so after
		// one successful build the test is false on every later call.
		if(instance1 == null)
		{
			// The color converts itself with toPen(), and that result goes to the Pen2
			// constructor. The field is assigned only after both calls return, so if either
			// throws, instance1 stays null and the next call tries again.
			instance1 = new Pen2(Color3.getColor1().toPen());
            // Cleared after the pen is stored and before it is returned, so every caller of
            // getInstance1 receives the pen with modifiable already false. A caller that needs a
            // changed pen should build its own instead of altering this shared one.
            instance1.modifiable = false;
		}
		// Both paths end here with a non-null field, so this getter never returns null; a failed
		// build throws instead of returning.
		return instance1;
	}
    /**
     * Cache for color 2, declared just above its getter like every other field here. The number in
     * the field name, the getter name and the Color3 call must match.
     */
    private static Pen2 instance2;

	/**
	 * Same lazy build as getInstance1, but for Color3.getColor2(). The two getters touch different
	 * fields, so calling one never creates or changes the other's pen.
	 */
	public static Pen2 getInstance2()
	{
		if(instance2 == null)
		{
			instance2 = new Pen2(Color3.getColor2().toPen());
            instance2.modifiable = false;
		}
		return instance2;
	}
    private static Pen2 instance3;

	/**
	 * Color 3: nothing is created until this method is first called, so a color whose getter is
	 * never called costs no Pen2 object.
	 */
	public static Pen2 getInstance3()
	{
		if(instance3 == null)
		{
			instance3 = new Pen2(Color3.getColor3().toPen());
            instance3.modifiable = false;
		}
		return instance3;
	}
    private static Pen2 instance4;

	/**
	 * Color 4: returns the same Pen2 on each call, so callers may compare pens returned here by
	 * identity.
	 */
	public static Pen2 getInstance4()
	{
		if(instance4 == null)
		{
			instance4 = new Pen2(Color3.getColor4().toPen());
            instance4.modifiable = false;
		}
		return instance4;
	}
    private static Pen2 instance5;

	/**
	 * Color 5 example: if the first call's getColor5().toPen() throws, instance5 stays null, and
	 * the next getInstance5() repeats the whole build.
	 */
	public static Pen2 getInstance5()
	{
		if(instance5 == null)
		{
			instance5 = new Pen2(Color3.getColor5().toPen());
            instance5.modifiable = false;
		}
		return instance5;
	}
    private static Pen2 instance6;

	/**
	 * Color 6 pen, shared by every caller of this class. Because the object is shared, a change
	 * made through one caller would be seen by all the others, and the flag below marks it as not
	 * for change.
	 */
	public static Pen2 getInstance6()
	{
		if(instance6 == null)
		{
			instance6 = new Pen2(Color3.getColor6().toPen());
            instance6.modifiable = false;
		}
		return instance6;
	}
    private static Pen2 instance7;

	/**
	 * Color 7: the build from getColor7 and the flag clearing happen together inside one branch,
	 * which runs only while instance7 is null.
	 */
	public static Pen2 getInstance7()
	{
		if(instance7 == null)
		{
			instance7 = new Pen2(Color3.getColor7().toPen());
            instance7.modifiable = false;
		}
		return instance7;
	}
    /**
     * Color 8 cache. It is private, so getInstance8 is the only way code outside this class
     * reaches the stored pen.
     */
    private static Pen2 instance8;

	public static Pen2 getInstance8()
	{
		if(instance8 == null)
		{
			instance8 = new Pen2(Color3.getColor8().toPen());
            instance8.modifiable = false;
		}
		return instance8;
	}
    private static Pen2 instance9;

	/**
	 * Color 9 getter: like the rest, it takes no arguments, and its only effect in this class is
	 * filling instance9 on its first successful call.
	 */
	public static Pen2 getInstance9()
	{
		if(instance9 == null)
		{
			instance9 = new Pen2(Color3.getColor9().toPen());
            instance9.modifiable = false;
		}
		return instance9;
	}
    private static Pen2 instance10;

	/**
	 * Color 10: after the first call, each call costs one null test and a field read.
	 */
	public static Pen2 getInstance10()
	{
		if(instance10 == null)
		{
			instance10 = new Pen2(Color3.getColor10().toPen());
            instance10.modifiable = false;
		}
		return instance10;
	}
    private static Pen2 instance11;

	/**
	 * Color 11 pen: the result of Color3.getColor11().toPen() is never returned directly, only the
	 * Pen2 built around it.
	 */
	public static Pen2 getInstance11()
	{
		if(instance11 == null)
		{
			instance11 = new Pen2(Color3.getColor11().toPen());
            instance11.modifiable = false;
		}
		return instance11;
	}
    private static Pen2 instance12;

	/**
	 * Color 12: to add a further color, copy one field and getter pair like this one and keep all
	 * three numbers in step.
	 */
	public static Pen2 getInstance12()
	{
		if(instance12 == null)
		{
			instance12 = new Pen2(Color3.getColor12().toPen());
            instance12.modifiable = false;
		}
		return instance12;
	}
    private static Pen2 instance13;

	/**
	 * Color 13: on the first call instance13 is null, because static reference fields start as
	 * null when they have no initializer.
	 */
	public static Pen2 getInstance13()
	{
		if(instance13 == null)
		{
			instance13 = new Pen2(Color3.getColor13().toPen());
            instance13.modifiable = false;
		}
		return instance13;
	}
    private static Pen2 instance14;

	public static Pen2 getInstance14()
	{
		if(instance14 == null)
		{
			instance14 = new Pen2(Color3.getColor14().toPen());
            instance14.modifiable = false;
		}
		return instance14;
	}
    private static Pen2 instance15;

	/**
	 * Color 15 pen: every call hands back the one object whose modifiable flag was cleared, not a
	 * fresh one.
	 */
	public static Pen2 getInstance15()
	{
		if(instance15 == null)
		{
			instance15 = new Pen2(Color3.getColor15().toPen());
            instance15.modifiable = false;
		}
		return instance15;
	}
    private static Pen2 instance16;

	public static Pen2 getInstance16()
	{
		if(instance16 == null)
		{
			instance16 = new Pen2(Color3.getColor16().toPen());
            instance16.modifiable = false;
		}
		return instance16;
	}
    private static Pen2 instance17;

	/**
	 * Color 17: each call after the first goes straight from the null test to the return and never
	 * touches Color3 again.
	 */
	public static Pen2 getInstance17()
	{
		if(instance17 == null)
		{
			instance17 = new Pen2(Color3.getColor17().toPen());
            instance17.modifiable = false;
		}
		return instance17;
	}
    private static Pen2 instance18;

	public static Pen2 getInstance18()
	{
		if(instance18 == null)
		{
			instance18 = new Pen2(Color3.getColor18().toPen());
            instance18.modifiable = false;
		}
		return instance18;
	}
    private static Pen2 instance19;

	/**
	 * Color 19: if the Pen2 constructor throws, instance19 is left null and no half-built pen is
	 * stored, so a later call starts the build over.
	 */
	public static Pen2 getInstance19()
	{
		if(instance19 == null)
		{
			instance19 = new Pen2(Color3.getColor19().toPen());
            instance19.modifiable = false;
		}
		return instance19;
	}
    private static Pen2 instance20;

	public static Pen2 getInstance20()
	{
		if(instance20 == null)
		{
			instance20 = new Pen2(Color3.getColor20().toPen());
            instance20.modifiable = false;
		}
		return instance20;
	}
    private static Pen2 instance21;

	/**
	 * Color 21: the pen lasts as long as the class is loaded, since nothing here clears instance21
	 * once it is set.
	 */
	public static Pen2 getInstance21()
	{
		if(instance21 == null)
		{
			instance21 = new Pen2(Color3.getColor21().toPen());
            instance21.modifiable = false;
		}
		return instance21;
	}
    private static Pen2 instance22;

	public static Pen2 getInstance22()
	{
		if(instance22 == null)
		{
			instance22 = new Pen2(Color3.getColor22().toPen());
            instance22.modifiable = false;
		}
		return instance22;
	}
    private static Pen2 instance23;

	/**
	 * Color 23: calling this getter does not build pens for other colors; each getter fills only
	 * its own field.
	 */
	public static Pen2 getInstance23()
	{
		if(instance23 == null)
		{
			instance23 = new Pen2(Color3.getColor23().toPen());
            instance23.modifiable = false;
		}
		return instance23;
	}
    private static Pen2 instance24;

	public static Pen2 getInstance24()
	{
		if(instance24 == null)
		{
			instance24 = new Pen2(Color3.getColor24().toPen());
            instance24.modifiable = false;
		}
		return instance24;
	}
    private static Pen2 instance25;

	/**
	 * Color 25 example: calling getInstance25() twice yields one object, while getInstance24() and
	 * getInstance25() yield two distinct objects held in separate fields.
	 */
	public static Pen2 getInstance25()
	{
		if(instance25 == null)
		{
			instance25 = new Pen2(Color3.getColor25().toPen());
            instance25.modifiable = false;
		}
		return instance25;
	}
    private static Pen2 instance26;

	public static Pen2 getInstance26()
	{
		if(instance26 == null)
		{
			instance26 = new Pen2(Color3.getColor26().toPen());
            instance26.modifiable = false;
		}
		return instance26;
	}
    private static Pen2 instance27;

	/**
	 * Color 27: callers who want a pen they can change should create their own Pen2 rather than
	 * edit this shared, unmodifiable one.
	 */
	public static Pen2 getInstance27()
	{
		if(instance27 == null)
		{
			instance27 = new Pen2(Color3.getColor27().toPen());
            instance27.modifiable = false;
		}
		return instance27;
	}
    private static Pen2 instance28;

	public static Pen2 getInstance28()
	{
		if(instance28 == null)
		{
			instance28 = new Pen2(Color3.getColor28().toPen());
            instance28.modifiable = false;
		}
		return instance28;
	}
    private static Pen2 instance29;

	/**
	 * Color 29: getColor29 is called only while instance29 is null, so Color3 is consulted for
	 * this color only on calls that build.
	 */
	public static Pen2 getInstance29()
	{
		if(instance29 == null)
		{
			instance29 = new Pen2(Color3.getColor29().toPen());
            instance29.modifiable = false;
		}
		return instance29;
	}
    private static Pen2 instance30;

	public static Pen2 getInstance30()
	{
		if(instance30 == null)
		{
			instance30 = new Pen2(Color3.getColor30().toPen());
            instance30.modifiable = false;
		}
		return instance30;
	}
    private static Pen2 instance31;

	/**
	 * Color 31 getter: the branch that sets instance31 also clears its flag before the return, so
	 * the two steps stay together.
	 */
	public static Pen2 getInstance31()
	{
		if(instance31 == null)
		{
			instance31 = new Pen2(Color3.getColor31().toPen());
            instance31.modifiable = false;
		}
		return instance31;
	}
    private static Pen2 instance32;

	public static Pen2 getInstance32()
	{
		if(instance32 == null)
		{
			instance32 = new Pen2(Color3.getColor32().toPen());
            instance32.modifiable = false;
		}
		return instance32;
	}
    private static Pen2 instance33;

	/**
	 * Color 33: returns a Pen2 whose modifiable field is false, whether this call built it or
	 * found it cached.
	 */
	public static Pen2 getInstance33()
	{
		if(instance33 == null)
		{
			instance33 = new Pen2(Color3.getColor33().toPen());
            instance33.modifiable = false;
		}
		return instance33;
	}
    private static Pen2 instance34;

	public static Pen2 getInstance34()
	{
		if(instance34 == null)
		{
			instance34 = new Pen2(Color3.getColor34().toPen());
            instance34.modifiable = false;
		}
		return instance34;
	}
    private static Pen2 instance35;

	/**
	 * Color 35: apart from its number, this getter matches getInstance1 line for line, and the
	 * trace given there applies here with 35 in place of 1.
	 */
	public static Pen2 getInstance35()
	{
		if(instance35 == null)
		{
			instance35 = new Pen2(Color3.getColor35().toPen());
            instance35.modifiable = false;
		}
		return instance35;
	}
    private static Pen2 instance36;

	public static Pen2 getInstance36()
	{
		if(instance36 == null)
		{
			instance36 = new Pen2(Color3.getColor36().toPen());
            instance36.modifiable = false;
		}
		return instance36;
	}
    private static Pen2 instance37;

	/**
	 * Color 37: the stored pen is built from getColor37 only. Changing that call to another number
	 * would make two getters serve the same color.
	 */
	public static Pen2 getInstance37()
	{
		if(instance37 == null)
		{
			instance37 = new Pen2(Color3.getColor37().toPen());
            instance37.modifiable = false;
		}
		return instance37;
	}
    private static Pen2 instance38;

	public static Pen2 getInstance38()
	{
		if(instance38 == null)
		{
			instance38 = new Pen2(Color3.getColor38().toPen());
            instance38.modifiable = false;
		}
		return instance38;
	}
    private static Pen2 instance39;

	public static Pen2 getInstance39()
	{
		if(instance39 == null)
		{
			instance39 = new Pen2(Color3.getColor39().toPen());
            instance39.modifiable = false;
		}
		return instance39;
	}
    private static Pen2 instance40;

	/**
	 * Color 40 pen: the first caller pays for toPen() and the Pen2 constructor, and every later
	 * caller pays only for a field read.
	 */
	public static Pen2 getInstance40()
	{
		if(instance40 == null)
		{
			instance40 = new Pen2(Color3.getColor40().toPen());
            instance40.modifiable = false;
		}
		return instance40;
	}
    private static Pen2 instance41;

	public static Pen2 getInstance41()
	{
		if(instance41 == null)
		{
			instance41 = new Pen2(Color3.getColor41().toPen());
            instance41.modifiable = false;
		}
		return instance41;
	}
    private static Pen2 instance42;

	public static Pen2 getInstance42()
	{
		if(instance42 == null)
		{
			instance42 = new Pen2(Color3.getColor42().toPen());
            instance42.modifiable = false;
		}
		return instance42;
	}
    private static Pen2 instance43;

	/**
	 * Color 43: inside the null branch the field is written first and its flag cleared next, both
	 * before the shared return below.
	 */
	public static Pen2 getInstance43()
	{
		if(instance43 == null)
		{
			instance43 = new Pen2(Color3.getColor43().toPen());
            instance43.modifiable = false;
		}
		return instance43;
	}
    private static Pen2 instance44;

	public static Pen2 getInstance44()
	{
		if(instance44 == null)
		{
			instance44 = new Pen2(Color3.getColor44().toPen());
            instance44.modifiable = false;
		}
		return instance44;
	}
    private static Pen2 instance45;

	public static Pen2 getInstance45()
	{
		if(instance45 == null)
		{
			instance45 = new Pen2(Color3.getColor45().toPen());
            instance45.modifiable = false;
		}
		return instance45;
	}
    private static Pen2 instance46;

	/**
	 * Color 46 example: with instance46 null, one call builds and stores a pen P, and the next ten
	 * calls each return P.
	 */
	public static Pen2 getInstance46()
	{
		if(instance46 == null)
		{
			instance46 = new Pen2(Color3.getColor46().toPen());
            instance46.modifiable = false;
		}
		return instance46;
	}
    private static Pen2 instance47;

	public static Pen2 getInstance47()
	{
		if(instance47 == null)
		{
			instance47 = new Pen2(Color3.getColor47().toPen());
            instance47.modifiable = false;
		}
		return instance47;
	}
    private static Pen2 instance48;

	public static Pen2 getInstance48()
	{
		if(instance48 == null)
		{
			instance48 = new Pen2(Color3.getColor48().toPen());
            instance48.modifiable = false;
		}
		return instance48;
	}
    private static Pen2 instance49;

	/**
	 * Color 49: no setup call is needed beforehand, because the first call itself triggers
	 * creation.
	 */
	public static Pen2 getInstance49()
	{
		if(instance49 == null)
		{
			instance49 = new Pen2(Color3.getColor49().toPen());
            instance49.modifiable = false;
		}
		return instance49;
	}
    private static Pen2 instance50;

	public static Pen2 getInstance50()
	{
		if(instance50 == null)
		{
			instance50 = new Pen2(Color3.getColor50().toPen());
            instance50.modifiable = false;
		}
		return instance50;
	}
    private static Pen2 instance51;

	public static Pen2 getInstance51()
	{
		if(instance51 == null)
		{
			instance51 = new Pen2(Color3.getColor51().toPen());
            instance51.modifiable = false;
		}
		return instance51;
	}
    private static Pen2 instance52;

	/**
	 * Color 52: a pen obtained here stays the same object on later calls, so storing it in caller
	 * code saves only the null test.
	 */
	public static Pen2 getInstance52()
	{
		if(instance52 == null)
		{
			instance52 = new Pen2(Color3.getColor52().toPen());
            instance52.modifiable = false;
		}
		return instance52;
	}
    private static Pen2 instance53;

	public static Pen2 getInstance53()
	{
		if(instance53 == null)
		{
			instance53 = new Pen2(Color3.getColor53().toPen());
            instance53.modifiable = false;
		}
		return instance53;
	}
    private static Pen2 instance54;

	public static Pen2 getInstance54()
	{
		if(instance54 == null)
		{
			instance54 = new Pen2(Color3.getColor54().toPen());
            instance54.modifiable = false;
		}
		return instance54;
	}
    private static Pen2 instance55;

	/**
	 * Color 55: the modifiable flag is set by a direct field assignment, not through a method, and
	 * only once per stored pen.
	 */
	public static Pen2 getInstance55()
	{
		if(instance55 == null)
		{
			instance55 = new Pen2(Color3.getColor55().toPen());
            instance55.modifiable = false;
		}
		return instance55;
	}
    private static Pen2 instance56;

	public static Pen2 getInstance56()
	{
		if(instance56 == null)
		{
			instance56 = new Pen2(Color3.getColor56().toPen());
            instance56.modifiable = false;
		}
		return instance56;
	}
    private static Pen2 instance57;

	public static Pen2 getInstance57()
	{
		if(instance57 == null)
		{
			instance57 = new Pen2(Color3.getColor57().toPen());
            instance57.modifiable = false;
		}
		return instance57;
	}
    private static Pen2 instance58;

	/**
	 * Color 58: if getColor58() or toPen() throws, that exception reaches the caller and
	 * instance58 stays null.
	 */
	public static Pen2 getInstance58()
	{
		if(instance58 == null)
		{
			instance58 = new Pen2(Color3.getColor58().toPen());
            instance58.modifiable = false;
		}
		return instance58;
	}
    private static Pen2 instance59;

	public static Pen2 getInstance59()
	{
		if(instance59 == null)
		{
			instance59 = new Pen2(Color3.getColor59().toPen());
            instance59.modifiable = false;
		}
		return instance59;
	}
    private static Pen2 instance60;

	public static Pen2 getInstance60()
	{
		if(instance60 == null)
		{
			instance60 = new Pen2(Color3.getColor60().toPen());
            instance60.modifiable = false;
		}
		return instance60;
	}
    private static Pen2 instance61;

	/**
	 * Color 61 pen: the result never depends on arguments or on which getter ran before.
	 */
	public static Pen2 getInstance61()
	{
		if(instance61 == null)
		{
			instance61 = new Pen2(Color3.getColor61().toPen());
            instance61.modifiable = false;
		}
		return instance61;
	}
    private static Pen2 instance62;

	public static Pen2 getInstance62()
	{
		if(instance62 == null)
		{
			instance62 = new Pen2(Color3.getColor62().toPen());
            instance62.modifiable = false;
		}
		return instance62;
	}
    private static Pen2 instance63;

	public static Pen2 getInstance63()
	{
		if(instance63 == null)
		{
			instance63 = new Pen2(Color3.getColor63().toPen());
            instance63.modifiable = false;
		}
		return instance63;
	}
    private static Pen2 instance64;

	/**
	 * Color 64: keeps the same order of null test, build, flag and return. Moving the flag line
	 * outside the branch would run it on every call.
	 */
	public static Pen2 getInstance64()
	{
		if(instance64 == null)
		{
			instance64 = new Pen2(Color3.getColor64().toPen());
            instance64.modifiable = false;
		}
		return instance64;
	}
    private static Pen2 instance65;

	public static Pen2 getInstance65()
	{
		if(instance65 == null)
		{
			instance65 = new Pen2(Color3.getColor65().toPen());
            instance65.modifiable = false;
		}
		return instance65;
	}
    private static Pen2 instance66;

	public static Pen2 getInstance66()
	{
		if(instance66 == null)
		{
			instance66 = new Pen2(Color3.getColor66().toPen());
            instance66.modifiable = false;
		}
		return instance66;
	}
    private static Pen2 instance67;

	/**
	 * Color 67: instance67 and getColor67 share the number 67, and keeping that pairing is what
	 * ties each getter to its color.
	 */
	public static Pen2 getInstance67()
	{
		if(instance67 == null)
		{
			instance67 = new Pen2(Color3.getColor67().toPen());
            instance67.modifiable = false;
		}
		return instance67;
	}
    private static Pen2 instance68;

	public static Pen2 getInstance68()
	{
		if(instance68 == null)
		{
			instance68 = new Pen2(Color3.getColor68().toPen());
            instance68.modifiable = false;
		}
		return instance68;
	}
    private static Pen2 instance69;

	public static Pen2 getInstance69()
	{
		if(instance69 == null)
		{
			instance69 = new Pen2(Color3.getColor69().toPen());
            instance69.modifiable = false;
		}
		return instance69;
	}
    private static Pen2 instance70;

	/**
	 * Color 70: the same object goes to every caller, so comparing a pen by reference with
	 * getInstance70() tells whether it is this shared one.
	 */
	public static Pen2 getInstance70()
	{
		if(instance70 == null)
		{
			instance70 = new Pen2(Color3.getColor70().toPen());
            instance70.modifiable = false;
		}
		return instance70;
	}
    private static Pen2 instance71;

	public static Pen2 getInstance71()
	{
		if(instance71 == null)
		{
			instance71 = new Pen2(Color3.getColor71().toPen());
            instance71.modifiable = false;
		}
		return instance71;
	}
    private static Pen2 instance72;

	public static Pen2 getInstance72()
	{
		if(instance72 == null)
		{
			instance72 = new Pen2(Color3.getColor72().toPen());
            instance72.modifiable = false;
		}
		return instance72;
	}
    private static Pen2 instance73;

	/**
	 * Color 73: the null branch holds the only write to instance73 in this class.
	 */
	public static Pen2 getInstance73()
	{
		if(instance73 == null)
		{
			instance73 = new Pen2(Color3.getColor73().toPen());
            instance73.modifiable = false;
		}
		return instance73;
	}
    private static Pen2 instance74;

	public static Pen2 getInstance74()
	{
		if(instance74 == null)
		{
			instance74 = new Pen2(Color3.getColor74().toPen());
            instance74.modifiable = false;
		}
		return instance74;
	}
    private static Pen2 instance75;

	public static Pen2 getInstance75()
	{
		if(instance75 == null)
		{
			instance75 = new Pen2(Color3.getColor75().toPen());
            instance75.modifiable = false;
		}
		return instance75;
	}
    private static Pen2 instance76;

	/**
	 * Color 76: the Pen2 returned has already had modifiable set to false, since that line runs
	 * before the branch ends.
	 */
	public static Pen2 getInstance76()
	{
		if(instance76 == null)
		{
			instance76 = new Pen2(Color3.getColor76().toPen());
            instance76.modifiable = false;
		}
		return instance76;
	}
    private static Pen2 instance77;

	public static Pen2 getInstance77()
	{
		if(instance77 == null)
		{
			instance77 = new Pen2(Color3.getColor77().toPen());
            instance77.modifiable = false;
		}
		return instance77;
	}
    private static Pen2 instance78;

	public static Pen2 getInstance78()
	{
		if(instance78 == null)
		{
			instance78 = new Pen2(Color3.getColor78().toPen());
            instance78.modifiable = false;
		}
		return instance78;
	}
    private static Pen2 instance79;

	/**
	 * Color 79 example: the first call finds null, calls Color3.getColor79(), toPen() and new
	 * Pen2, clears the flag and returns. The second call returns that pen at once.
	 */
	public static Pen2 getInstance79()
	{
		if(instance79 == null)
		{
			instance79 = new Pen2(Color3.getColor79().toPen());
            instance79.modifiable = false;
		}
		return instance79;
	}
    private static Pen2 instance80;

	public static Pen2 getInstance80()
	{
		if(instance80 == null)
		{
			instance80 = new Pen2(Color3.getColor80().toPen());
            instance80.modifiable = false;
		}
		return instance80;
	}
    private static Pen2 instance81;

	public static Pen2 getInstance81()
	{
		if(instance81 == null)
		{
			instance81 = new Pen2(Color3.getColor81().toPen());
            instance81.modifiable = false;
		}
		return instance81;
	}
    private static Pen2 instance82;

	/**
	 * Color 82: the toPen() result is wrapped once, and later calls never call toPen() again for
	 * this color.
	 */
	public static Pen2 getInstance82()
	{
		if(instance82 == null)
		{
			instance82 = new Pen2(Color3.getColor82().toPen());
            instance82.modifiable = false;
		}
		return instance82;
	}
    private static Pen2 instance83;

	public static Pen2 getInstance83()
	{
		if(instance83 == null)
		{
			instance83 = new Pen2(Color3.getColor83().toPen());
            instance83.modifiable = false;
		}
		return instance83;
	}
    private static Pen2 instance84;

	public static Pen2 getInstance84()
	{
		if(instance84 == null)
		{
			instance84 = new Pen2(Color3.getColor84().toPen());
            instance84.modifiable = false;
		}
		return instance84;
	}
    private static Pen2 instance85;

	/**
	 * Color 85: without the null test, each call would build and return a new pen, and callers
	 * could no longer rely on identity.
	 */
	public static Pen2 getInstance85()
	{
		if(instance85 == null)
		{
			instance85 = new Pen2(Color3.getColor85().toPen());
            instance85.modifiable = false;
		}
		return instance85;
	}
    private static Pen2 instance86;

	public static Pen2 getInstance86()
	{
		if(instance86 == null)
		{
			instance86 = new Pen2(Color3.getColor86().toPen());
            instance86.modifiable = false;
		}
		return instance86;
	}
    private static Pen2 instance87;

	public static Pen2 getInstance87()
	{
		if(instance87 == null)
		{
			instance87 = new Pen2(Color3.getColor87().toPen());
            instance87.modifiable = false;
		}
		return instance87;
	}
    private static Pen2 instance88;

	/**
	 * Color 88 pen: the getter is static, so callers use SharedInstances.getInstance88() without
	 * any object of this class.
	 */
	public static Pen2 getInstance88()
	{
		if(instance88 == null)
		{
			instance88 = new Pen2(Color3.getColor88().toPen());
            instance88.modifiable = false;
		}
		return instance88;
	}
    private static Pen2 instance89;

	public static Pen2 getInstance89()
	{
		if(instance89 == null)
		{
			instance89 = new Pen2(Color3.getColor89().toPen());
            instance89.modifiable = false;
		}
		return instance89;
	}
    private static Pen2 instance90;

	public static Pen2 getInstance90()
	{
		if(instance90 == null)
		{
			instance90 = new Pen2(Color3.getColor90().toPen());
            instance90.modifiable = false;
		}
		return instance90;
	}
    private static Pen2 instance91;

	/**
	 * Color 91: its field, instance91, is declared directly above, and the two stay adjacent like
	 * every pair in the class.
	 */
	public static Pen2 getInstance91()
	{
		if(instance91 == null)
		{
			instance91 = new Pen2(Color3.getColor91().toPen());
            instance91.modifiable = false;
		}
		return instance91;
	}
    private static Pen2 instance92;

	public static Pen2 getInstance92()
	{
		if(instance92 == null)
		{
			instance92 = new Pen2(Color3.getColor92().toPen());
            instance92.modifiable = false;
		}
		return instance92;
	}
    private static Pen2 instance93;

	public static Pen2 getInstance93()
	{
		if(instance93 == null)
		{
			instance93 = new Pen2(Color3.getColor93().toPen());
            instance93.modifiable = false;
		}
		return instance93;
	}
    private static Pen2 instance94;

	/**
	 * Color 94: when the build throws, nothing is cached, so a lasting failure in getColor94 or
	 * toPen shows up on each call.
	 */
	public static Pen2 getInstance94()
	{
		if(instance94 == null)
		{
			instance94 = new Pen2(Color3.getColor94().toPen());
            instance94.modifiable = false;
		}
		return instance94;
	}
    private static Pen2 instance95;

	public static Pen2 getInstance95()
	{
		if(instance95 == null)
		{
			instance95 = new Pen2(Color3.getColor95().toPen());
            instance95.modifiable = false;
		}
		return instance95;
	}
    private static Pen2 instance96;

	public static Pen2 getInstance96()
	{
		if(instance96 == null)
		{
			instance96 = new Pen2(Color3.getColor96().toPen());
            instance96.modifiable = false;
		}
		return instance96;
	}
    private static Pen2 instance97;

	/**
	 * Color 97: every return value is the same reference, whose flag was cleared during the one
	 * successful build.
	 */
	public static Pen2 getInstance97()
	{
		if(instance97 == null)
		{
			instance97 = new Pen2(Color3.getColor97().toPen());
            instance97.modifiable = false;
		}
		return instance97;
	}
    private static Pen2 instance98;

	public static Pen2 getInstance98()
	{
		if(instance98 == null)
		{
			instance98 = new Pen2(Color3.getColor98().toPen());
            instance98.modifiable = false;
		}
		return instance98;
	}
    private static Pen2 instance99;

	public static Pen2 getInstance99()
	{
		if(instance99 == null)
		{
			instance99 = new Pen2(Color3.getColor99().toPen());
            instance99.modifiable = false;
		}
		return instance99;
	}
    private static Pen2 instance100;

	/**
	 * Color 100: three-digit numbers follow the same scheme, with instance100 built from
	 * Color3.getColor100().
	 */
	public static Pen2 getInstance100()
	{
		if(instance100 == null)
		{
			instance100 = new Pen2(Color3.getColor100().toPen());
            instance100.modifiable = false;
		}
		return instance100;
	}
    private static Pen2 instance101;

	public static Pen2 getInstance101()
	{
		if(instance101 == null)
		{
			instance101 = new Pen2(Color3.getColor101().toPen());
            instance101.modifiable = false;
		}
		return instance101;
	}
    private static Pen2 instance102;

	public static Pen2 getInstance102()
	{
		if(instance102 == null)
		{
			instance102 = new Pen2(Color3.getColor102().toPen());
            instance102.modifiable = false;
		}
		return instance102;
	}
    private static Pen2 instance103;

	/**
	 * Color 103: the pen is made on demand, so a program that never calls this getter never builds
	 * a pen for color 103.
	 */
	public static Pen2 getInstance103()
	{
		if(instance103 == null)
		{
			instance103 = new Pen2(Color3.getColor103().toPen());
            instance103.modifiable = false;
		}
		return instance103;
	}
    private static Pen2 instance104;

	public static Pen2 getInstance104()
	{
		if(instance104 == null)
		{
			instance104 = new Pen2(Color3.getColor104().toPen());
            instance104.modifiable = false;
		}
		return instance104;
	}
    private static Pen2 instance105;

	public static Pen2 getInstance105()
	{
		if(instance105 == null)
		{
			instance105 = new Pen2(Color3.getColor105().toPen());
            instance105.modifiable = false;
		}
		return instance105;
	}
    private static Pen2 instance106;

	/**
	 * Color 106: the stored pen is the Pen2 object created here, not the object toPen() returned.
	 */
	public static Pen2 getInstance106()
	{
		if(instance106 == null)
		{
			instance106 = new Pen2(Color3.getColor106().toPen());
            instance106.modifiable = false;
		}
		return instance106;
	}
    private static Pen2 instance107;

	public static Pen2 getInstance107()
	{
		if(instance107 == null)
		{
			instance107 = new Pen2(Color3.getColor107().toPen());
            instance107.modifiable = false;
		}
		return instance107;
	}
    private static Pen2 instance108;

	public static Pen2 getInstance108()
	{
		if(instance108 == null)
		{
			instance108 = new Pen2(Color3.getColor108().toPen());
            instance108.modifiable = false;
		}
		return instance108;
	}
    private static Pen2 instance109;

	/**
	 * Color 109: the build branch runs until one build succeeds, after which the field stays
	 * non-null.
	 */
	public static Pen2 getInstance109()
	{
		if(instance109 == null)
		{
			instance109 = new Pen2(Color3.getColor109().toPen());
            instance109.modifiable = false;
		}
		return instance109;
	}
    private static Pen2 instance110;

	public static Pen2 getInstance110()
	{
		if(instance110 == null)
		{
			instance110 = new Pen2(Color3.getColor110().toPen());
            instance110.modifiable = false;
		}
		return instance110;
	}
    private static Pen2 instance111;

	public static Pen2 getInstance111()
	{
		if(instance111 == null)
		{
			instance111 = new Pen2(Color3.getColor111().toPen());
            instance111.modifiable = false;
		}
		return instance111;
	}
    private static Pen2 instance112;

	/**
	 * Color 112: no copy is made on return, so any change made through this pen reaches every
	 * other holder of it.
	 */
	public static Pen2 getInstance112()
	{
		if(instance112 == null)
		{
			instance112 = new Pen2(Color3.getColor112().toPen());
            instance112.modifiable = false;
		}
		return instance112;
	}
    private static Pen2 instance113;

	public static Pen2 getInstance113()
	{
		if(instance113 == null)
		{
			instance113 = new Pen2(Color3.getColor113().toPen());
            instance113.modifiable = false;
		}
		return instance113;
	}
    private static Pen2 instance114;

	public static Pen2 getInstance114()
	{
		if(instance114 == null)
		{
			instance114 = new Pen2(Color3.getColor114().toPen());
            instance114.modifiable = false;
		}
		return instance114;
	}
    private static Pen2 instance115;

	/**
	 * Color 115: the null check reads instance115 before anything else, and that read is how a
	 * built pen gets reused.
	 */
	public static Pen2 getInstance115()
	{
		if(instance115 == null)
		{
			instance115 = new Pen2(Color3.getColor115().toPen());
            instance115.modifiable = false;
		}
		return instance115;
	}
    private static Pen2 instance116;

	public static Pen2 getInstance116()
	{
		if(instance116 == null)
		{
			instance116 = new Pen2(Color3.getColor116().toPen());
            instance116.modifiable = false;
		}
		return instance116;
	}
    private static Pen2 instance117;

	public static Pen2 getInstance117()
	{
		if(instance117 == null)
		{
			instance117 = new Pen2(Color3.getColor117().toPen());
            instance117.modifiable = false;
		}
		return instance117;
	}
    private static Pen2 instance118;

	/**
	 * Color 118 getter: the order of calls across getters has no effect, because no getter reads
	 * another getter's field.
	 */
	public static Pen2 getInstance118()
	{
		if(instance118 == null)
		{
			instance118 = new Pen2(Color3.getColor118().toPen());
            instance118.modifiable = false;
		}
		return instance118;
	}
    private static Pen2 instance119;

	public static Pen2 getInstance119()
	{
		if(instance119 == null)
		{
			instance119 = new Pen2(Color3.getColor119().toPen());
            instance119.modifiable = false;
		}
		return instance119;
	}
    private static Pen2 instance120;

	public static Pen2 getInstance120()
	{
		if(instance120 == null)
		{
			instance120 = new Pen2(Color3.getColor120().toPen());
            instance120.modifiable = false;
		}
		return instance120;
	}
    private static Pen2 instance121;

	/**
	 * Color 121: the build uses only Color3 and Pen2 and takes no input from the caller.
	 */
	public static Pen2 getInstance121()
	{
		if(instance121 == null)
		{
			instance121 = new Pen2(Color3.getColor121().toPen());
            instance121.modifiable = false;
		}
		return instance121;
	}
    private static Pen2 instance122;

	public static Pen2 getInstance122()
	{
		if(instance122 == null)
		{
			instance122 = new Pen2(Color3.getColor122().toPen());
            instance122.modifiable = false;
		}
		return instance122;
	}
    private static Pen2 instance123;

	public static Pen2 getInstance123()
	{
		if(instance123 == null)
		{
			instance123 = new Pen2(Color3.getColor123().toPen());
            instance123.modifiable = false;
		}
		return instance123;
	}
    private static Pen2 instance124;

	/**
	 * Color 124 example: getInstance124() returns pen Q, and calling getInstance123() in between
	 * does not change what the next getInstance124() returns, which is still Q.
	 */
	public static Pen2 getInstance124()
	{
		if(instance124 == null)
		{
			instance124 = new Pen2(Color3.getColor124().toPen());
            instance124.modifiable = false;
		}
		return instance124;
	}
    private static Pen2 instance125;

	public static Pen2 getInstance125()
	{
		if(instance125 == null)
		{
			instance125 = new Pen2(Color3.getColor125().toPen());
            instance125.modifiable = false;
		}
		return instance125;
	}
    private static Pen2 instance126;

	public static Pen2 getInstance126()
	{
		if(instance126 == null)
		{
			instance126 = new Pen2(Color3.getColor126().toPen());
            instance126.modifiable = false;
		}
		return instance126;
	}
    private static Pen2 instance127;

	/**
	 * Color 127: the flag is cleared as part of the build, so the cached path returns a pen whose
	 * flag was cleared earlier.
	 */
	public static Pen2 getInstance127()
	{
		if(instance127 == null)
		{
			instance127 = new Pen2(Color3.getColor127().toPen());
            instance127.modifiable = false;
		}
		return instance127;
	}
    private static Pen2 instance128;

	public static Pen2 getInstance128()
	{
		if(instance128 == null)
		{
			instance128 = new Pen2(Color3.getColor128().toPen());
            instance128.modifiable = false;
		}
		return instance128;
	}
    private static Pen2 instance129;

	public static Pen2 getInstance129()
	{
		if(instance129 == null)
		{
			instance129 = new Pen2(Color3.getColor129().toPen());
            instance129.modifiable = false;
		}
		return instance129;
	}
    private static Pen2 instance130;

	/**
	 * Color 130: returns one fixed Pen2 for the whole program, not one per caller.
	 */
	public static Pen2 getInstance130()
	{
		if(instance130 == null)
		{
			instance130 = new Pen2(Color3.getColor130().toPen());
            instance130.modifiable = false;
		}
		return instance130;
	}
    private static Pen2 instance131;

	public static Pen2 getInstance131()
	{
		if(instance131 == null)
		{
			instance131 = new Pen2(Color3.getColor131().toPen());
            instance131.modifiable = false;
		}
		return instance131;
	}
    private static Pen2 instance132;

	public static Pen2 getInstance132()
	{
		if(instance132 == null)
		{
			instance132 = new Pen2(Color3.getColor132().toPen());
            instance132.modifiable = false;
		}
		return instance132;
	}
    private static Pen2 instance133;

	/**
	 * Color 133: the field starts null, and after a successful first call it holds the pen that
	 * every later call returns.
	 */
	public static Pen2 getInstance133()
	{
		if(instance133 == null)
		{
			instance133 = new Pen2(Color3.getColor133().toPen());
            instance133.modifiable = false;
		}
		return instance133;
	}
    private static Pen2 instance134;

	public static Pen2 getInstance134()
	{
		if(instance134 == null)
		{
			instance134 = new Pen2(Color3.getColor134().toPen());
            instance134.modifiable = false;
		}
		return instance134;
	}
    private static Pen2 instance135;

	public static Pen2 getInstance135()
	{
		if(instance135 == null)
		{
			instance135 = new Pen2(Color3.getColor135().toPen());
            instance135.modifiable = false;
		}
		return instance135;
	}
    private static Pen2 instance136;

	/**
	 * Color 136: each getter repeats this whole body with only its number changed, so edits to the
	 * pattern must be made in all 141 to keep them alike.
	 */
	public static Pen2 getInstance136()
	{
		if(instance136 == null)
		{
			instance136 = new Pen2(Color3.getColor136().toPen());
            instance136.modifiable = false;
		}
		return instance136;
	}
    private static Pen2 instance137;

	public static Pen2 getInstance137()
	{
		if(instance137 == null)
		{
			instance137 = new Pen2(Color3.getColor137().toPen());
            instance137.modifiable = false;
		}
		return instance137;
	}
    private static Pen2 instance138;

	public static Pen2 getInstance138()
	{
		if(instance138 == null)
		{
			instance138 = new Pen2(Color3.getColor138().toPen());
            instance138.modifiable = false;
		}
		return instance138;
	}
    private static Pen2 instance139;

	/**
	 * Color 139: the toPen() call runs only inside the build branch, so its cost is paid once per
	 * successful build.
	 */
	public static Pen2 getInstance139()
	{
		if(instance139 == null)
		{
			instance139 = new Pen2(Color3.getColor139().toPen());
            instance139.modifiable = false;
		}
		return instance139;
	}
    private static Pen2 instance140;

	public static Pen2 getInstance140()
	{
		if(instance140 == null)
		{
			instance140 = new Pen2(Color3.getColor140().toPen());
            instance140.modifiable = false;
		}
		return instance140;
	}
    private static Pen2 instance141;

	/**
	 * Color 141, the highest number in this class: the same lazy build from Color3.getColor141()
	 * with the flag cleared, then the stored pen is returned on this call and every later one.
	 */
	public static Pen2 getInstance141()
	{
		if(instance141 == null)
		{
			instance141 = new Pen2(Color3.getColor141().toPen());
            instance141.modifiable = false;
		}
		return instance141;
	}
}
