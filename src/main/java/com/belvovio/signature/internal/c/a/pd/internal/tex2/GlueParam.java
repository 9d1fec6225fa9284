/*
 * Fixed set of 18 glue parameters, codes 0 to 17, each a singleton pairing a code with its name. A
 * static block files every one into a dictionary keyed by code, which getNameByCode and getAll
 * read; codes from THIN_MU_CODE up count as mu glue in getCommandCode.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

/**
 * Encapsulates glue parameters codes & names
 */
final class GlueParam {

	static final GlueParam LINE_SKIP = new GlueParam(0, "lineskip");
	static final GlueParam BASELINE_SKIP = new GlueParam(1, "baselineskip");
	static final GlueParam PAR_SKIP = new GlueParam(2, "parskip");
	static final GlueParam ABOVE_DISPLAY_SKIP =
			new GlueParam(3, "abovedisplayskip");
	static final GlueParam BELOW_DISPLAY_SKIP =
			new GlueParam(4, "belowdisplayskip");
	static final GlueParam ABOVE_DISPLAY_SHORT_SKIP =
			new GlueParam(5, "abovedisplayshortskip");
	static final GlueParam BELOW_DISPLAY_SHORT_SKIP =
			new GlueParam(6, "belowdisplayshortskip");
	static final GlueParam LEFT_SKIP = new GlueParam(7, "leftskip");
	static final GlueParam RIGHT_SKIP = new GlueParam(8, "rightskip");
	static final GlueParam TOP_SKIP = new GlueParam(9, "topskip");
	static final GlueParam SPLIT_TOP_SKIP =
			new GlueParam(10, "splittopskip");
	static final GlueParam TAB_SKIP = new GlueParam(11, "tabskip");
	static final GlueParam SPACE_SKIP = new GlueParam(12, "spaceskip");
	static final GlueParam XSPACE_SKIP = new GlueParam(13, "xspaceskip");

	static final GlueParam PAR_FILL_SKIP = new GlueParam(14, "parfillskip");

	static final GlueParam THIN_MU_SKIP = new GlueParam(15, "thinmuskip");
	static final GlueParam MED_MU_SKIP = new GlueParam(16, "medmuskip");
	static final GlueParam THICK_MU_SKIP = new GlueParam(17, "thickmuskip");

	/**
	 * Equals THIN_MU_SKIP's code, so THIN_MU_SKIP, MED_MU_SKIP and THICK_MU_SKIP, codes 15 to 17,
	 * are the ones getCommandCode treats as mu parameters.
	 */
	final static int THIN_MU_CODE = 15;
	/**
	 * Must stay declared before the static block that fills it, since static initializers run in
	 * textual order; the constants above never touch it, so their position relative to it does not
	 * matter.
	 */
	private final static Dictionary2<Integer, GlueParam> paramsByCode = new Dictionary2<Integer, GlueParam>();
	private final int code;
	private final String name;

	static {
		// Register all
		register(LINE_SKIP);
		register(BASELINE_SKIP);
		register(PAR_SKIP);
		register(ABOVE_DISPLAY_SKIP);
		register(BELOW_DISPLAY_SKIP);
		register(ABOVE_DISPLAY_SHORT_SKIP);
		register(BELOW_DISPLAY_SHORT_SKIP);
		register(LEFT_SKIP);
		register(RIGHT_SKIP);
		register(TOP_SKIP);
		register(SPLIT_TOP_SKIP);
		register(TAB_SKIP);
		register(SPACE_SKIP);
		register(XSPACE_SKIP);
		register(PAR_FILL_SKIP);
		register(THIN_MU_SKIP);
		register(MED_MU_SKIP);
		register(THICK_MU_SKIP);
	}

	private GlueParam(int code, String name) {
		this.code = code;
		this.name = name;
	}

	int getCode() {
		return code;
	}

	String getName() {
		return name;
	}

	/**
	 * Codes below THIN_MU_CODE are ordinary glue parameters, the rest are mu
	 * glue parameters.
	 *
	 * @return 75 for ordinary glue parameters, 76 for mu glue parameters
	 */
	int getCommandCode() {
		// Example: PAR_FILL_SKIP, code 14, gives 75; THIN_MU_SKIP, code 15, gives 76.
		return code < THIN_MU_CODE ? 75 : 76;
	}

	static String getNameByCode(int godesCode) {
		// Example: code 9 yields "topskip"; only codes 0 to 17 are registered.
		return paramsByCode.get_Item(godesCode).name;
	}

	private static void register(GlueParam glue) {
		// Keyed by code, so the dictionary maps each code back to its single shared instance.
		paramsByCode.addItem(glue.code, glue);
	}

	static IEnumerator2<GlueParam> getAll() {
		return paramsByCode.getValues().iterator();
	}
}
