/*
 * Lazily creates and caches one paint for each of the slots 0 to 140. The first call to a getter
 * builds a PaintSource from the Color2 color with the same number, converted with toNativeColor().
 * The getter stores it in the static field with the same number and returns that shared instance
 * from then on. The fields are the only state, and a null field means the paint has not been built
 * yet. Getters don't depend on each other and can be called in any order; nothing in this class
 * ever clears a field.
 */
package com.belvovio.signature.internal.core.drawing.imaging.internal.graphics;

public final class PaintCache {
	/**
	 * Fields paint0 to paint140 each hold the cached paint for the matching Color2 slot, and each
	 * starts as null. They are package-private and not final, so code in the same package can read
	 * or replace them; a field left null is rebuilt by its getter on the next call.
	 */
	static PaintSource paint0;
	static PaintSource paint1;
	static PaintSource paint2;
	static PaintSource paint3;
	static PaintSource paint4;
	static PaintSource paint5;
	static PaintSource paint6;
	static PaintSource paint7;
	static PaintSource paint8;
	static PaintSource paint9;
	static PaintSource paint10;
	static PaintSource paint11;
	static PaintSource paint12;
	static PaintSource paint13;
	static PaintSource paint14;
	static PaintSource paint15;
	static PaintSource paint16;
	static PaintSource paint17;
	static PaintSource paint18;
	static PaintSource paint19;
	static PaintSource paint20;
	static PaintSource paint21;
	static PaintSource paint22;
	static PaintSource paint23;
	static PaintSource paint24;
	static PaintSource paint25;
	static PaintSource paint26;
	static PaintSource paint27;
	static PaintSource paint28;
	static PaintSource paint29;
	static PaintSource paint30;
	static PaintSource paint31;
	static PaintSource paint32;
	static PaintSource paint33;
	static PaintSource paint34;
	static PaintSource paint35;
	static PaintSource paint36;
	static PaintSource paint37;
	static PaintSource paint38;
	static PaintSource paint39;
	static PaintSource paint40;
	static PaintSource paint41;
	static PaintSource paint42;
	static PaintSource paint43;
	static PaintSource paint44;
	static PaintSource paint45;
	static PaintSource paint46;
	static PaintSource paint47;
	static PaintSource paint48;
	static PaintSource paint49;
	static PaintSource paint50;
	static PaintSource paint51;
	static PaintSource paint52;
	static PaintSource paint53;
	static PaintSource paint54;
	static PaintSource paint55;
	static PaintSource paint56;
	static PaintSource paint57;
	static PaintSource paint58;
	static PaintSource paint59;
	static PaintSource paint60;
	static PaintSource paint61;
	static PaintSource paint62;
	static PaintSource paint63;
	static PaintSource paint64;
	static PaintSource paint65;
	static PaintSource paint66;
	static PaintSource paint67;
	static PaintSource paint68;
	static PaintSource paint69;
	static PaintSource paint70;
	static PaintSource paint71;
	static PaintSource paint72;
	static PaintSource paint73;
	static PaintSource paint74;
	static PaintSource paint75;
	static PaintSource paint76;
	static PaintSource paint77;
	static PaintSource paint78;
	static PaintSource paint79;
	static PaintSource paint80;
	static PaintSource paint81;
	static PaintSource paint82;
	static PaintSource paint83;
	static PaintSource paint84;
	static PaintSource paint85;
	static PaintSource paint86;
	static PaintSource paint87;
	static PaintSource paint88;
	static PaintSource paint89;
	static PaintSource paint90;
	static PaintSource paint91;
	static PaintSource paint92;
	static PaintSource paint93;
	static PaintSource paint94;
	static PaintSource paint95;
	static PaintSource paint96;
	static PaintSource paint97;
	static PaintSource paint98;
	static PaintSource paint99;
	static PaintSource paint100;
	static PaintSource paint101;
	static PaintSource paint102;
	static PaintSource paint103;
	static PaintSource paint104;
	static PaintSource paint105;
	static PaintSource paint106;
	static PaintSource paint107;
	static PaintSource paint108;
	static PaintSource paint109;
	static PaintSource paint110;
	static PaintSource paint111;
	static PaintSource paint112;
	static PaintSource paint113;
	static PaintSource paint114;
	static PaintSource paint115;
	static PaintSource paint116;
	static PaintSource paint117;
	static PaintSource paint118;
	static PaintSource paint119;
	static PaintSource paint120;
	static PaintSource paint121;
	static PaintSource paint122;
	static PaintSource paint123;
	static PaintSource paint124;
	static PaintSource paint125;
	static PaintSource paint126;
	static PaintSource paint127;
	static PaintSource paint128;
	static PaintSource paint129;
	static PaintSource paint130;
	static PaintSource paint131;
	static PaintSource paint132;
	static PaintSource paint133;
	static PaintSource paint134;
	static PaintSource paint135;
	static PaintSource paint136;
	static PaintSource paint137;
	static PaintSource paint138;
	static PaintSource paint139;
	static PaintSource paint140;

	/**
	 * Blocks instantiation from outside the class; all access goes through the static getters.
	 */
	private PaintCache() {
	}

	/**
	 * On the first call this builds paint0 from Color2.getColor0(). If the color lookup,
	 * toNativeColor() or the PaintSource constructor throws, the assignment never happens and
	 * paint0 stays null, so the next call tries again. Every later call returns the same cached
	 * object.
	 */
	public static TransformablePaint getPaint0() {
		if (paint0 == null) {
			paint0 = new PaintSource(Color2.getColor0().toNativeColor());
		}

		return paint0;
	}

	/**
	 * Returns paint1, building it from Color2.getColor1() on first use.
	 */
	public static TransformablePaint getPaint1() {
		if (paint1 == null) {
			paint1 = new PaintSource(Color2.getColor1().toNativeColor());
		}

		return paint1;
	}

	/**
	 * First call wraps Color2.getColor2() in paint2; later calls reuse it.
	 */
	public static TransformablePaint getPaint2() {
		if (paint2 == null) {
			paint2 = new PaintSource(Color2.getColor2().toNativeColor());
		}

		return paint2;
	}

	/**
	 * Lazily fills paint3 from Color2.getColor3(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint3() {
		if (paint3 == null) {
			paint3 = new PaintSource(Color2.getColor3().toNativeColor());
		}

		return paint3;
	}

	/**
	 * Caches Color2.getColor4() as a paint in paint4 on first call.
	 */
	public static TransformablePaint getPaint4() {
		if (paint4 == null) {
			paint4 = new PaintSource(Color2.getColor4().toNativeColor());
		}

		return paint4;
	}

	/**
	 * Returns paint5, building it from Color2.getColor5() on first use.
	 */
	public static TransformablePaint getPaint5() {
		if (paint5 == null) {
			paint5 = new PaintSource(Color2.getColor5().toNativeColor());
		}

		return paint5;
	}

	/**
	 * First call wraps Color2.getColor6() in paint6; later calls reuse it.
	 */
	public static TransformablePaint getPaint6() {
		if (paint6 == null) {
			paint6 = new PaintSource(Color2.getColor6().toNativeColor());
		}

		return paint6;
	}

	/**
	 * Lazily fills paint7 from Color2.getColor7(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint7() {
		if (paint7 == null) {
			paint7 = new PaintSource(Color2.getColor7().toNativeColor());
		}

		return paint7;
	}

	/**
	 * Caches Color2.getColor8() as a paint in paint8 on first call.
	 */
	public static TransformablePaint getPaint8() {
		if (paint8 == null) {
			paint8 = new PaintSource(Color2.getColor8().toNativeColor());
		}

		return paint8;
	}

	/**
	 * Returns paint9, building it from Color2.getColor9() on first use.
	 */
	public static TransformablePaint getPaint9() {
		if (paint9 == null) {
			paint9 = new PaintSource(Color2.getColor9().toNativeColor());
		}

		return paint9;
	}

	/**
	 * First call wraps Color2.getColor10() in paint10; later calls reuse it.
	 */
	public static TransformablePaint getPaint10() {
		if (paint10 == null) {
			paint10 = new PaintSource(Color2.getColor10().toNativeColor());
		}

		return paint10;
	}

	/**
	 * Lazily fills paint11 from Color2.getColor11(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint11() {
		if (paint11 == null) {
			paint11 = new PaintSource(Color2.getColor11().toNativeColor());
		}

		return paint11;
	}

	/**
	 * Caches Color2.getColor12() as a paint in paint12 on first call.
	 */
	public static TransformablePaint getPaint12() {
		if (paint12 == null) {
			paint12 = new PaintSource(Color2.getColor12().toNativeColor());
		}

		return paint12;
	}

	/**
	 * Returns paint13, building it from Color2.getColor13() on first use.
	 */
	public static TransformablePaint getPaint13() {
		if (paint13 == null) {
			paint13 = new PaintSource(Color2.getColor13().toNativeColor());
		}

		return paint13;
	}

	/**
	 * First call wraps Color2.getColor14() in paint14; later calls reuse it.
	 */
	public static TransformablePaint getPaint14() {
		if (paint14 == null) {
			paint14 = new PaintSource(Color2.getColor14().toNativeColor());
		}

		return paint14;
	}

	/**
	 * Lazily fills paint15 from Color2.getColor15(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint15() {
		if (paint15 == null) {
			paint15 = new PaintSource(Color2.getColor15().toNativeColor());
		}

		return paint15;
	}

	/**
	 * Caches Color2.getColor16() as a paint in paint16 on first call.
	 */
	public static TransformablePaint getPaint16() {
		if (paint16 == null) {
			paint16 = new PaintSource(Color2.getColor16().toNativeColor());
		}

		return paint16;
	}

	/**
	 * Returns paint17, building it from Color2.getColor17() on first use.
	 */
	public static TransformablePaint getPaint17() {
		if (paint17 == null) {
			paint17 = new PaintSource(Color2.getColor17().toNativeColor());
		}

		return paint17;
	}

	/**
	 * First call wraps Color2.getColor18() in paint18; later calls reuse it.
	 */
	public static TransformablePaint getPaint18() {
		if (paint18 == null) {
			paint18 = new PaintSource(Color2.getColor18().toNativeColor());
		}

		return paint18;
	}

	/**
	 * Lazily fills paint19 from Color2.getColor19(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint19() {
		if (paint19 == null) {
			paint19 = new PaintSource(Color2.getColor19().toNativeColor());
		}

		return paint19;
	}

	/**
	 * Caches Color2.getColor20() as a paint in paint20 on first call.
	 */
	public static TransformablePaint getPaint20() {
		if (paint20 == null) {
			paint20 = new PaintSource(Color2.getColor20().toNativeColor());
		}

		return paint20;
	}

	/**
	 * Returns paint21, building it from Color2.getColor21() on first use.
	 */
	public static TransformablePaint getPaint21() {
		if (paint21 == null) {
			paint21 = new PaintSource(Color2.getColor21().toNativeColor());
		}

		return paint21;
	}

	/**
	 * First call wraps Color2.getColor22() in paint22; later calls reuse it.
	 */
	public static TransformablePaint getPaint22() {
		if (paint22 == null) {
			paint22 = new PaintSource(Color2.getColor22().toNativeColor());
		}

		return paint22;
	}

	/**
	 * Lazily fills paint23 from Color2.getColor23(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint23() {
		if (paint23 == null) {
			paint23 = new PaintSource(Color2.getColor23().toNativeColor());
		}

		return paint23;
	}

	/**
	 * Caches Color2.getColor24() as a paint in paint24 on first call.
	 */
	public static TransformablePaint getPaint24() {
		if (paint24 == null) {
			paint24 = new PaintSource(Color2.getColor24().toNativeColor());
		}

		return paint24;
	}

	/**
	 * Returns paint25, building it from Color2.getColor25() on first use.
	 */
	public static TransformablePaint getPaint25() {
		if (paint25 == null) {
			paint25 = new PaintSource(Color2.getColor25().toNativeColor());
		}

		return paint25;
	}

	/**
	 * First call wraps Color2.getColor26() in paint26; later calls reuse it.
	 */
	public static TransformablePaint getPaint26() {
		if (paint26 == null) {
			paint26 = new PaintSource(Color2.getColor26().toNativeColor());
		}

		return paint26;
	}

	/**
	 * Lazily fills paint27 from Color2.getColor27(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint27() {
		if (paint27 == null) {
			paint27 = new PaintSource(Color2.getColor27().toNativeColor());
		}

		return paint27;
	}

	/**
	 * Caches Color2.getColor28() as a paint in paint28 on first call.
	 */
	public static TransformablePaint getPaint28() {
		if (paint28 == null) {
			paint28 = new PaintSource(Color2.getColor28().toNativeColor());
		}

		return paint28;
	}

	/**
	 * Returns paint29, building it from Color2.getColor29() on first use.
	 */
	public static TransformablePaint getPaint29() {
		if (paint29 == null) {
			paint29 = new PaintSource(Color2.getColor29().toNativeColor());
		}

		return paint29;
	}

	/**
	 * First call wraps Color2.getColor30() in paint30; later calls reuse it.
	 */
	public static TransformablePaint getPaint30() {
		if (paint30 == null) {
			paint30 = new PaintSource(Color2.getColor30().toNativeColor());
		}

		return paint30;
	}

	/**
	 * Lazily fills paint31 from Color2.getColor31(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint31() {
		if (paint31 == null) {
			paint31 = new PaintSource(Color2.getColor31().toNativeColor());
		}

		return paint31;
	}

	/**
	 * Caches Color2.getColor32() as a paint in paint32 on first call.
	 */
	public static TransformablePaint getPaint32() {
		if (paint32 == null) {
			paint32 = new PaintSource(Color2.getColor32().toNativeColor());
		}

		return paint32;
	}

	/**
	 * Returns paint33, building it from Color2.getColor33() on first use.
	 */
	public static TransformablePaint getPaint33() {
		if (paint33 == null) {
			paint33 = new PaintSource(Color2.getColor33().toNativeColor());
		}

		return paint33;
	}

	/**
	 * First call wraps Color2.getColor34() in paint34; later calls reuse it.
	 */
	public static TransformablePaint getPaint34() {
		if (paint34 == null) {
			paint34 = new PaintSource(Color2.getColor34().toNativeColor());
		}

		return paint34;
	}

	/**
	 * Lazily fills paint35 from Color2.getColor35(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint35() {
		if (paint35 == null) {
			paint35 = new PaintSource(Color2.getColor35().toNativeColor());
		}

		return paint35;
	}

	/**
	 * Caches Color2.getColor36() as a paint in paint36 on first call.
	 */
	public static TransformablePaint getPaint36() {
		if (paint36 == null) {
			paint36 = new PaintSource(Color2.getColor36().toNativeColor());
		}

		return paint36;
	}

	/**
	 * Returns paint37, building it from Color2.getColor37() on first use.
	 */
	public static TransformablePaint getPaint37() {
		if (paint37 == null) {
			paint37 = new PaintSource(Color2.getColor37().toNativeColor());
		}

		return paint37;
	}

	/**
	 * First call wraps Color2.getColor38() in paint38; later calls reuse it.
	 */
	public static TransformablePaint getPaint38() {
		if (paint38 == null) {
			paint38 = new PaintSource(Color2.getColor38().toNativeColor());
		}

		return paint38;
	}

	/**
	 * Lazily fills paint39 from Color2.getColor39(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint39() {
		if (paint39 == null) {
			paint39 = new PaintSource(Color2.getColor39().toNativeColor());
		}

		return paint39;
	}

	/**
	 * Caches Color2.getColor40() as a paint in paint40 on first call.
	 */
	public static TransformablePaint getPaint40() {
		if (paint40 == null) {
			paint40 = new PaintSource(Color2.getColor40().toNativeColor());
		}

		return paint40;
	}

	/**
	 * Returns paint41, building it from Color2.getColor41() on first use.
	 */
	public static TransformablePaint getPaint41() {
		if (paint41 == null) {
			paint41 = new PaintSource(Color2.getColor41().toNativeColor());
		}

		return paint41;
	}

	/**
	 * First call wraps Color2.getColor42() in paint42; later calls reuse it.
	 */
	public static TransformablePaint getPaint42() {
		if (paint42 == null) {
			paint42 = new PaintSource(Color2.getColor42().toNativeColor());
		}

		return paint42;
	}

	/**
	 * Lazily fills paint43 from Color2.getColor43(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint43() {
		if (paint43 == null) {
			paint43 = new PaintSource(Color2.getColor43().toNativeColor());
		}

		return paint43;
	}

	/**
	 * Caches Color2.getColor44() as a paint in paint44 on first call.
	 */
	public static TransformablePaint getPaint44() {
		if (paint44 == null) {
			paint44 = new PaintSource(Color2.getColor44().toNativeColor());
		}

		return paint44;
	}

	/**
	 * Returns paint45, building it from Color2.getColor45() on first use.
	 */
	public static TransformablePaint getPaint45() {
		if (paint45 == null) {
			paint45 = new PaintSource(Color2.getColor45().toNativeColor());
		}

		return paint45;
	}

	/**
	 * First call wraps Color2.getColor46() in paint46; later calls reuse it.
	 */
	public static TransformablePaint getPaint46() {
		if (paint46 == null) {
			paint46 = new PaintSource(Color2.getColor46().toNativeColor());
		}

		return paint46;
	}

	/**
	 * Lazily fills paint47 from Color2.getColor47(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint47() {
		if (paint47 == null) {
			paint47 = new PaintSource(Color2.getColor47().toNativeColor());
		}

		return paint47;
	}

	/**
	 * Caches Color2.getColor48() as a paint in paint48 on first call.
	 */
	public static TransformablePaint getPaint48() {
		if (paint48 == null) {
			paint48 = new PaintSource(Color2.getColor48().toNativeColor());
		}

		return paint48;
	}

	/**
	 * Returns paint49, building it from Color2.getColor49() on first use.
	 */
	public static TransformablePaint getPaint49() {
		if (paint49 == null) {
			paint49 = new PaintSource(Color2.getColor49().toNativeColor());
		}

		return paint49;
	}

	/**
	 * First call wraps Color2.getColor50() in paint50; later calls reuse it.
	 */
	public static TransformablePaint getPaint50() {
		if (paint50 == null) {
			paint50 = new PaintSource(Color2.getColor50().toNativeColor());
		}

		return paint50;
	}

	/**
	 * Lazily fills paint51 from Color2.getColor51(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint51() {
		if (paint51 == null) {
			paint51 = new PaintSource(Color2.getColor51().toNativeColor());
		}

		return paint51;
	}

	/**
	 * Caches Color2.getColor52() as a paint in paint52 on first call.
	 */
	public static TransformablePaint getPaint52() {
		if (paint52 == null) {
			paint52 = new PaintSource(Color2.getColor52().toNativeColor());
		}

		return paint52;
	}

	/**
	 * Returns paint53, building it from Color2.getColor53() on first use.
	 */
	public static TransformablePaint getPaint53() {
		if (paint53 == null) {
			paint53 = new PaintSource(Color2.getColor53().toNativeColor());
		}

		return paint53;
	}

	/**
	 * First call wraps Color2.getColor54() in paint54; later calls reuse it.
	 */
	public static TransformablePaint getPaint54() {
		if (paint54 == null) {
			paint54 = new PaintSource(Color2.getColor54().toNativeColor());
		}

		return paint54;
	}

	/**
	 * Lazily fills paint55 from Color2.getColor55(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint55() {
		if (paint55 == null) {
			paint55 = new PaintSource(Color2.getColor55().toNativeColor());
		}

		return paint55;
	}

	/**
	 * Caches Color2.getColor56() as a paint in paint56 on first call.
	 */
	public static TransformablePaint getPaint56() {
		if (paint56 == null) {
			paint56 = new PaintSource(Color2.getColor56().toNativeColor());
		}

		return paint56;
	}

	/**
	 * Returns paint57, building it from Color2.getColor57() on first use.
	 */
	public static TransformablePaint getPaint57() {
		if (paint57 == null) {
			paint57 = new PaintSource(Color2.getColor57().toNativeColor());
		}

		return paint57;
	}

	/**
	 * First call wraps Color2.getColor58() in paint58; later calls reuse it.
	 */
	public static TransformablePaint getPaint58() {
		if (paint58 == null) {
			paint58 = new PaintSource(Color2.getColor58().toNativeColor());
		}

		return paint58;
	}

	/**
	 * Lazily fills paint59 from Color2.getColor59(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint59() {
		if (paint59 == null) {
			paint59 = new PaintSource(Color2.getColor59().toNativeColor());
		}

		return paint59;
	}

	/**
	 * Caches Color2.getColor60() as a paint in paint60 on first call.
	 */
	public static TransformablePaint getPaint60() {
		if (paint60 == null) {
			paint60 = new PaintSource(Color2.getColor60().toNativeColor());
		}

		return paint60;
	}

	/**
	 * Returns paint61, building it from Color2.getColor61() on first use.
	 */
	public static TransformablePaint getPaint61() {
		if (paint61 == null) {
			paint61 = new PaintSource(Color2.getColor61().toNativeColor());
		}

		return paint61;
	}

	/**
	 * First call wraps Color2.getColor62() in paint62; later calls reuse it.
	 */
	public static TransformablePaint getPaint62() {
		if (paint62 == null) {
			paint62 = new PaintSource(Color2.getColor62().toNativeColor());
		}

		return paint62;
	}

	/**
	 * Lazily fills paint63 from Color2.getColor63(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint63() {
		if (paint63 == null) {
			paint63 = new PaintSource(Color2.getColor63().toNativeColor());
		}

		return paint63;
	}

	/**
	 * Caches Color2.getColor64() as a paint in paint64 on first call.
	 */
	public static TransformablePaint getPaint64() {
		if (paint64 == null) {
			paint64 = new PaintSource(Color2.getColor64().toNativeColor());
		}

		return paint64;
	}

	/**
	 * Returns paint65, building it from Color2.getColor65() on first use.
	 */
	public static TransformablePaint getPaint65() {
		if (paint65 == null) {
			paint65 = new PaintSource(Color2.getColor65().toNativeColor());
		}

		return paint65;
	}

	/**
	 * First call wraps Color2.getColor66() in paint66; later calls reuse it.
	 */
	public static TransformablePaint getPaint66() {
		if (paint66 == null) {
			paint66 = new PaintSource(Color2.getColor66().toNativeColor());
		}

		return paint66;
	}

	/**
	 * Lazily fills paint67 from Color2.getColor67(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint67() {
		if (paint67 == null) {
			paint67 = new PaintSource(Color2.getColor67().toNativeColor());
		}

		return paint67;
	}

	/**
	 * Caches Color2.getColor68() as a paint in paint68 on first call.
	 */
	public static TransformablePaint getPaint68() {
		if (paint68 == null) {
			paint68 = new PaintSource(Color2.getColor68().toNativeColor());
		}

		return paint68;
	}

	/**
	 * Returns paint69, building it from Color2.getColor69() on first use.
	 */
	public static TransformablePaint getPaint69() {
		if (paint69 == null) {
			paint69 = new PaintSource(Color2.getColor69().toNativeColor());
		}

		return paint69;
	}

	/**
	 * First call wraps Color2.getColor70() in paint70; later calls reuse it.
	 */
	public static TransformablePaint getPaint70() {
		if (paint70 == null) {
			paint70 = new PaintSource(Color2.getColor70().toNativeColor());
		}

		return paint70;
	}

	/**
	 * Lazily fills paint71 from Color2.getColor71(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint71() {
		if (paint71 == null) {
			paint71 = new PaintSource(Color2.getColor71().toNativeColor());
		}

		return paint71;
	}

	/**
	 * Caches Color2.getColor72() as a paint in paint72 on first call.
	 */
	public static TransformablePaint getPaint72() {
		if (paint72 == null) {
			paint72 = new PaintSource(Color2.getColor72().toNativeColor());
		}

		return paint72;
	}

	/**
	 * Returns paint73, building it from Color2.getColor73() on first use.
	 */
	public static TransformablePaint getPaint73() {
		if (paint73 == null) {
			paint73 = new PaintSource(Color2.getColor73().toNativeColor());
		}

		return paint73;
	}

	/**
	 * First call wraps Color2.getColor74() in paint74; later calls reuse it.
	 */
	public static TransformablePaint getPaint74() {
		if (paint74 == null) {
			paint74 = new PaintSource(Color2.getColor74().toNativeColor());
		}

		return paint74;
	}

	/**
	 * Lazily fills paint75 from Color2.getColor75(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint75() {
		if (paint75 == null) {
			paint75 = new PaintSource(Color2.getColor75().toNativeColor());
		}

		return paint75;
	}

	/**
	 * Caches Color2.getColor76() as a paint in paint76 on first call.
	 */
	public static TransformablePaint getPaint76() {
		if (paint76 == null) {
			paint76 = new PaintSource(Color2.getColor76().toNativeColor());
		}

		return paint76;
	}

	/**
	 * Returns paint77, building it from Color2.getColor77() on first use.
	 */
	public static TransformablePaint getPaint77() {
		if (paint77 == null) {
			paint77 = new PaintSource(Color2.getColor77().toNativeColor());
		}

		return paint77;
	}

	/**
	 * First call wraps Color2.getColor78() in paint78; later calls reuse it.
	 */
	public static TransformablePaint getPaint78() {
		if (paint78 == null) {
			paint78 = new PaintSource(Color2.getColor78().toNativeColor());
		}

		return paint78;
	}

	/**
	 * Lazily fills paint79 from Color2.getColor79(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint79() {
		if (paint79 == null) {
			paint79 = new PaintSource(Color2.getColor79().toNativeColor());
		}

		return paint79;
	}

	/**
	 * Caches Color2.getColor80() as a paint in paint80 on first call.
	 */
	public static TransformablePaint getPaint80() {
		if (paint80 == null) {
			paint80 = new PaintSource(Color2.getColor80().toNativeColor());
		}

		return paint80;
	}

	/**
	 * Returns paint81, building it from Color2.getColor81() on first use.
	 */
	public static TransformablePaint getPaint81() {
		if (paint81 == null) {
			paint81 = new PaintSource(Color2.getColor81().toNativeColor());
		}

		return paint81;
	}

	/**
	 * First call wraps Color2.getColor82() in paint82; later calls reuse it.
	 */
	public static TransformablePaint getPaint82() {
		if (paint82 == null) {
			paint82 = new PaintSource(Color2.getColor82().toNativeColor());
		}

		return paint82;
	}

	/**
	 * Lazily fills paint83 from Color2.getColor83(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint83() {
		if (paint83 == null) {
			paint83 = new PaintSource(Color2.getColor83().toNativeColor());
		}

		return paint83;
	}

	/**
	 * Caches Color2.getColor84() as a paint in paint84 on first call.
	 */
	public static TransformablePaint getPaint84() {
		if (paint84 == null) {
			paint84 = new PaintSource(Color2.getColor84().toNativeColor());
		}

		return paint84;
	}

	/**
	 * Returns paint85, building it from Color2.getColor85() on first use.
	 */
	public static TransformablePaint getPaint85() {
		if (paint85 == null) {
			paint85 = new PaintSource(Color2.getColor85().toNativeColor());
		}

		return paint85;
	}

	/**
	 * First call wraps Color2.getColor86() in paint86; later calls reuse it.
	 */
	public static TransformablePaint getPaint86() {
		if (paint86 == null) {
			paint86 = new PaintSource(Color2.getColor86().toNativeColor());
		}

		return paint86;
	}

	/**
	 * Lazily fills paint87 from Color2.getColor87(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint87() {
		if (paint87 == null) {
			paint87 = new PaintSource(Color2.getColor87().toNativeColor());
		}

		return paint87;
	}

	/**
	 * Caches Color2.getColor88() as a paint in paint88 on first call.
	 */
	public static TransformablePaint getPaint88() {
		if (paint88 == null) {
			paint88 = new PaintSource(Color2.getColor88().toNativeColor());
		}

		return paint88;
	}

	/**
	 * Returns paint89, building it from Color2.getColor89() on first use.
	 */
	public static TransformablePaint getPaint89() {
		if (paint89 == null) {
			paint89 = new PaintSource(Color2.getColor89().toNativeColor());
		}

		return paint89;
	}

	/**
	 * First call wraps Color2.getColor90() in paint90; later calls reuse it.
	 */
	public static TransformablePaint getPaint90() {
		if (paint90 == null) {
			paint90 = new PaintSource(Color2.getColor90().toNativeColor());
		}

		return paint90;
	}

	/**
	 * Lazily fills paint91 from Color2.getColor91(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint91() {
		if (paint91 == null) {
			paint91 = new PaintSource(Color2.getColor91().toNativeColor());
		}

		return paint91;
	}

	/**
	 * Caches Color2.getColor92() as a paint in paint92 on first call.
	 */
	public static TransformablePaint getPaint92() {
		if (paint92 == null) {
			paint92 = new PaintSource(Color2.getColor92().toNativeColor());
		}

		return paint92;
	}

	/**
	 * Returns paint93, building it from Color2.getColor93() on first use.
	 */
	public static TransformablePaint getPaint93() {
		if (paint93 == null) {
			paint93 = new PaintSource(Color2.getColor93().toNativeColor());
		}

		return paint93;
	}

	/**
	 * First call wraps Color2.getColor94() in paint94; later calls reuse it.
	 */
	public static TransformablePaint getPaint94() {
		if (paint94 == null) {
			paint94 = new PaintSource(Color2.getColor94().toNativeColor());
		}

		return paint94;
	}

	/**
	 * Lazily fills paint95 from Color2.getColor95(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint95() {
		if (paint95 == null) {
			paint95 = new PaintSource(Color2.getColor95().toNativeColor());
		}

		return paint95;
	}

	/**
	 * Caches Color2.getColor96() as a paint in paint96 on first call.
	 */
	public static TransformablePaint getPaint96() {
		if (paint96 == null) {
			paint96 = new PaintSource(Color2.getColor96().toNativeColor());
		}

		return paint96;
	}

	/**
	 * Returns paint97, building it from Color2.getColor97() on first use.
	 */
	public static TransformablePaint getPaint97() {
		if (paint97 == null) {
			paint97 = new PaintSource(Color2.getColor97().toNativeColor());
		}

		return paint97;
	}

	/**
	 * First call wraps Color2.getColor98() in paint98; later calls reuse it.
	 */
	public static TransformablePaint getPaint98() {
		if (paint98 == null) {
			paint98 = new PaintSource(Color2.getColor98().toNativeColor());
		}

		return paint98;
	}

	/**
	 * Lazily fills paint99 from Color2.getColor99(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint99() {
		if (paint99 == null) {
			paint99 = new PaintSource(Color2.getColor99().toNativeColor());
		}

		return paint99;
	}

	/**
	 * Caches Color2.getColor100() as a paint in paint100 on first call.
	 */
	public static TransformablePaint getPaint100() {
		if (paint100 == null) {
			paint100 = new PaintSource(Color2.getColor100().toNativeColor());
		}

		return paint100;
	}

	/**
	 * Returns paint101, building it from Color2.getColor101() on first use.
	 */
	public static TransformablePaint getPaint101() {
		if (paint101 == null) {
			paint101 = new PaintSource(Color2.getColor101().toNativeColor());
		}

		return paint101;
	}

	/**
	 * First call wraps Color2.getColor102() in paint102; later calls reuse it.
	 */
	public static TransformablePaint getPaint102() {
		if (paint102 == null) {
			paint102 = new PaintSource(Color2.getColor102().toNativeColor());
		}

		return paint102;
	}

	/**
	 * Lazily fills paint103 from Color2.getColor103(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint103() {
		if (paint103 == null) {
			paint103 = new PaintSource(Color2.getColor103().toNativeColor());
		}

		return paint103;
	}

	/**
	 * Caches Color2.getColor104() as a paint in paint104 on first call.
	 */
	public static TransformablePaint getPaint104() {
		if (paint104 == null) {
			paint104 = new PaintSource(Color2.getColor104().toNativeColor());
		}

		return paint104;
	}

	/**
	 * Returns paint105, building it from Color2.getColor105() on first use.
	 */
	public static TransformablePaint getPaint105() {
		if (paint105 == null) {
			paint105 = new PaintSource(Color2.getColor105().toNativeColor());
		}

		return paint105;
	}

	/**
	 * First call wraps Color2.getColor106() in paint106; later calls reuse it.
	 */
	public static TransformablePaint getPaint106() {
		if (paint106 == null) {
			paint106 = new PaintSource(Color2.getColor106().toNativeColor());
		}

		return paint106;
	}

	/**
	 * Lazily fills paint107 from Color2.getColor107(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint107() {
		if (paint107 == null) {
			paint107 = new PaintSource(Color2.getColor107().toNativeColor());
		}

		return paint107;
	}

	/**
	 * Caches Color2.getColor108() as a paint in paint108 on first call.
	 */
	public static TransformablePaint getPaint108() {
		if (paint108 == null) {
			paint108 = new PaintSource(Color2.getColor108().toNativeColor());
		}

		return paint108;
	}

	/**
	 * Returns paint109, building it from Color2.getColor109() on first use.
	 */
	public static TransformablePaint getPaint109() {
		if (paint109 == null) {
			paint109 = new PaintSource(Color2.getColor109().toNativeColor());
		}

		return paint109;
	}

	/**
	 * First call wraps Color2.getColor110() in paint110; later calls reuse it.
	 */
	public static TransformablePaint getPaint110() {
		if (paint110 == null) {
			paint110 = new PaintSource(Color2.getColor110().toNativeColor());
		}

		return paint110;
	}

	/**
	 * Lazily fills paint111 from Color2.getColor111(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint111() {
		if (paint111 == null) {
			paint111 = new PaintSource(Color2.getColor111().toNativeColor());
		}

		return paint111;
	}

	/**
	 * Caches Color2.getColor112() as a paint in paint112 on first call.
	 */
	public static TransformablePaint getPaint112() {
		if (paint112 == null) {
			paint112 = new PaintSource(Color2.getColor112().toNativeColor());
		}

		return paint112;
	}

	/**
	 * Returns paint113, building it from Color2.getColor113() on first use.
	 */
	public static TransformablePaint getPaint113() {
		if (paint113 == null) {
			paint113 = new PaintSource(Color2.getColor113().toNativeColor());
		}

		return paint113;
	}

	/**
	 * First call wraps Color2.getColor114() in paint114; later calls reuse it.
	 */
	public static TransformablePaint getPaint114() {
		if (paint114 == null) {
			paint114 = new PaintSource(Color2.getColor114().toNativeColor());
		}

		return paint114;
	}

	/**
	 * Lazily fills paint115 from Color2.getColor115(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint115() {
		if (paint115 == null) {
			paint115 = new PaintSource(Color2.getColor115().toNativeColor());
		}

		return paint115;
	}

	/**
	 * Caches Color2.getColor116() as a paint in paint116 on first call.
	 */
	public static TransformablePaint getPaint116() {
		if (paint116 == null) {
			paint116 = new PaintSource(Color2.getColor116().toNativeColor());
		}

		return paint116;
	}

	/**
	 * Returns paint117, building it from Color2.getColor117() on first use.
	 */
	public static TransformablePaint getPaint117() {
		if (paint117 == null) {
			paint117 = new PaintSource(Color2.getColor117().toNativeColor());
		}

		return paint117;
	}

	/**
	 * First call wraps Color2.getColor118() in paint118; later calls reuse it.
	 */
	public static TransformablePaint getPaint118() {
		if (paint118 == null) {
			paint118 = new PaintSource(Color2.getColor118().toNativeColor());
		}

		return paint118;
	}

	/**
	 * Lazily fills paint119 from Color2.getColor119(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint119() {
		if (paint119 == null) {
			paint119 = new PaintSource(Color2.getColor119().toNativeColor());
		}

		return paint119;
	}

	/**
	 * Caches Color2.getColor120() as a paint in paint120 on first call.
	 */
	public static TransformablePaint getPaint120() {
		if (paint120 == null) {
			paint120 = new PaintSource(Color2.getColor120().toNativeColor());
		}

		return paint120;
	}

	/**
	 * Returns paint121, building it from Color2.getColor121() on first use.
	 */
	public static TransformablePaint getPaint121() {
		if (paint121 == null) {
			paint121 = new PaintSource(Color2.getColor121().toNativeColor());
		}

		return paint121;
	}

	/**
	 * First call wraps Color2.getColor122() in paint122; later calls reuse it.
	 */
	public static TransformablePaint getPaint122() {
		if (paint122 == null) {
			paint122 = new PaintSource(Color2.getColor122().toNativeColor());
		}

		return paint122;
	}

	/**
	 * Lazily fills paint123 from Color2.getColor123(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint123() {
		if (paint123 == null) {
			paint123 = new PaintSource(Color2.getColor123().toNativeColor());
		}

		return paint123;
	}

	/**
	 * Caches Color2.getColor124() as a paint in paint124 on first call.
	 */
	public static TransformablePaint getPaint124() {
		if (paint124 == null) {
			paint124 = new PaintSource(Color2.getColor124().toNativeColor());
		}

		return paint124;
	}

	/**
	 * Returns paint125, building it from Color2.getColor125() on first use.
	 */
	public static TransformablePaint getPaint125() {
		if (paint125 == null) {
			paint125 = new PaintSource(Color2.getColor125().toNativeColor());
		}

		return paint125;
	}

	/**
	 * First call wraps Color2.getColor126() in paint126; later calls reuse it.
	 */
	public static TransformablePaint getPaint126() {
		if (paint126 == null) {
			paint126 = new PaintSource(Color2.getColor126().toNativeColor());
		}

		return paint126;
	}

	/**
	 * Lazily fills paint127 from Color2.getColor127(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint127() {
		if (paint127 == null) {
			paint127 = new PaintSource(Color2.getColor127().toNativeColor());
		}

		return paint127;
	}

	/**
	 * Caches Color2.getColor128() as a paint in paint128 on first call.
	 */
	public static TransformablePaint getPaint128() {
		if (paint128 == null) {
			paint128 = new PaintSource(Color2.getColor128().toNativeColor());
		}

		return paint128;
	}

	/**
	 * Returns paint129, building it from Color2.getColor129() on first use.
	 */
	public static TransformablePaint getPaint129() {
		if (paint129 == null) {
			paint129 = new PaintSource(Color2.getColor129().toNativeColor());
		}

		return paint129;
	}

	/**
	 * First call wraps Color2.getColor130() in paint130; later calls reuse it.
	 */
	public static TransformablePaint getPaint130() {
		if (paint130 == null) {
			paint130 = new PaintSource(Color2.getColor130().toNativeColor());
		}

		return paint130;
	}

	/**
	 * Lazily fills paint131 from Color2.getColor131(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint131() {
		if (paint131 == null) {
			paint131 = new PaintSource(Color2.getColor131().toNativeColor());
		}

		return paint131;
	}

	/**
	 * Caches Color2.getColor132() as a paint in paint132 on first call.
	 */
	public static TransformablePaint getPaint132() {
		if (paint132 == null) {
			paint132 = new PaintSource(Color2.getColor132().toNativeColor());
		}

		return paint132;
	}

	/**
	 * Returns paint133, building it from Color2.getColor133() on first use.
	 */
	public static TransformablePaint getPaint133() {
		if (paint133 == null) {
			paint133 = new PaintSource(Color2.getColor133().toNativeColor());
		}

		return paint133;
	}

	/**
	 * First call wraps Color2.getColor134() in paint134; later calls reuse it.
	 */
	public static TransformablePaint getPaint134() {
		if (paint134 == null) {
			paint134 = new PaintSource(Color2.getColor134().toNativeColor());
		}

		return paint134;
	}

	/**
	 * Lazily fills paint135 from Color2.getColor135(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint135() {
		if (paint135 == null) {
			paint135 = new PaintSource(Color2.getColor135().toNativeColor());
		}

		return paint135;
	}

	/**
	 * Caches Color2.getColor136() as a paint in paint136 on first call.
	 */
	public static TransformablePaint getPaint136() {
		if (paint136 == null) {
			paint136 = new PaintSource(Color2.getColor136().toNativeColor());
		}

		return paint136;
	}

	/**
	 * Returns paint137, building it from Color2.getColor137() on first use.
	 */
	public static TransformablePaint getPaint137() {
		if (paint137 == null) {
			paint137 = new PaintSource(Color2.getColor137().toNativeColor());
		}

		return paint137;
	}

	/**
	 * First call wraps Color2.getColor138() in paint138; later calls reuse it.
	 */
	public static TransformablePaint getPaint138() {
		if (paint138 == null) {
			paint138 = new PaintSource(Color2.getColor138().toNativeColor());
		}

		return paint138;
	}

	/**
	 * Lazily fills paint139 from Color2.getColor139(), then returns the cached paint.
	 */
	public static TransformablePaint getPaint139() {
		if (paint139 == null) {
			paint139 = new PaintSource(Color2.getColor139().toNativeColor());
		}

		return paint139;
	}

	/**
	 * Caches Color2.getColor140() as a paint in paint140 on first call; this is the highest slot.
	 */
	public static TransformablePaint getPaint140() {
		if (paint140 == null) {
			paint140 = new PaintSource(Color2.getColor140().toNativeColor());
		}

		return paint140;
	}
}
