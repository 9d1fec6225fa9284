/*
 * Registry of named integer parameters, each a singleton with a fixed code and name, plus int
 * codes for dimension parameters that continue the numbering after them. Each constant adds itself
 * to a shared static list while being constructed, so after class initialization the list holds
 * them in declaration order and index i holds the parameter with code i for codes 0 to 54. The
 * static block and iterate fall back to registerAll only while the list is empty, and getAll and
 * iterate both expose that same list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Global integer variables
 */
final class IntParam {

	/**
	 * Must stay declared before the constants: static fields initialize in textual order and each
	 * constant's constructor appends to this list, so placing it below them would leave those
	 * constructors with a null list.
	 */
	private static final GenericList<IntParam> registry = new GenericList<IntParam>();
	private static final int REGISTERED_FLAG = 1;

	/**
	 * Codes run 0 to 54 without gaps; the next code, 55, is already PAR_INDENT_CODE through
	 * DIMEN_BASE, so a new parameter here would collide with it.
	 */
	static final IntParam PRETOLERANCE = new IntParam(0, "pretolerance");
	static final IntParam TOLERANCE = new IntParam(1, "tolerance");
	static final IntParam LINE_PENALTY = new IntParam(2, "linepenalty");
	static final IntParam HYPHEN_PENALTY = new IntParam(3, "hyphenpenalty");
	static final IntParam EX_HYPHEN_PENALTY =
			new IntParam(4, "exhyphenpenalty");
	static final IntParam CLUB_PENALTY = new IntParam(5, "clubpenalty");
	static final IntParam WIDOW_PENALTY = new IntParam(6, "widowpenalty");
	static final IntParam DISPLAY_WIDOW_PENALTY =
			new IntParam(7, "displaywidowpenalty");
	static final IntParam BROKEN_PENALTY = new IntParam(8, "brokenpenalty");
	static final IntParam BIN_OP_PENALTY = new IntParam(9, "binoppenalty");
	static final IntParam REL_PENALTY = new IntParam(10, "relpenalty");
	static final IntParam PRE_DISPLAY_PENALTY =
			new IntParam(11, "predisplaypenalty");
	static final IntParam POST_DISPLAY_PENALTY =
			new IntParam(12, "postdisplaypenalty");
	static final IntParam INTER_LINE_PENALTY =
			new IntParam(13, "interlinepenalty");
	static final IntParam DOUBLE_HYPHEN_DEMERITS =
			new IntParam(14, "doublehyphendemerits");
	static final IntParam FINAL_HYPHEN_DEMERITS =
			new IntParam(15, "finalhyphendemerits");
	static final IntParam ADJ_DEMERITS = new IntParam(16, "adjdemerits");
	static final IntParam MAG = new IntParam(17, "mag");
	static final IntParam DELIMITER_FACTOR =
			new IntParam(18, "delimiterfactor");
	static final IntParam LOOSENESS = new IntParam(19, "looseness");
	static final IntParam TIME = new IntParam(20, "time");
	static final IntParam DAY = new IntParam(21, "day");
	static final IntParam MONTH = new IntParam(22, "month");
	static final IntParam YEAR = new IntParam(23, "year");
	static final IntParam SHOW_BOX_BREADTH = new IntParam(24, "showboxbreadth");
	static final IntParam SHOW_BOX_DEPTH = new IntParam(25, "showboxdepth");
	static final IntParam HBADNESS = new IntParam(26, "hbadness");
	static final IntParam VBADNESS = new IntParam(27, "vbadness");
	static final IntParam PAUSING = new IntParam(28, "pausing");
	static final IntParam TRACING_ONLINE = new IntParam(29, "tracingonline");
	static final IntParam TRACING_MACROS = new IntParam(30, "tracingmacros");
	static final IntParam TRACING_STATS = new IntParam(31, "tracingstats");
	static final IntParam TRACING_PARAGRAPHS =
			new IntParam(32, "tracingparagraphs");
	static final IntParam TRACING_PAGES = new IntParam(33, "tracingpages");
	static final IntParam TRACING_OUTPUT = new IntParam(34, "tracingoutput");
	static final IntParam TRACING_LOST_CHARS =
			new IntParam(35, "tracinglostchars");
	static final IntParam TRACING_COMMANDS =
			new IntParam(36, "tracingcommands");
	static final IntParam TRACING_RESTORES =
			new IntParam(37, "tracingrestores");
	static final IntParam UC_HYPH = new IntParam(38, "uchyph");
	static final IntParam OUTPUT_PENALTY = new IntParam(39, "outputpenalty");
	static final IntParam MAX_DEAD_CYCLES =
			new IntParam(40, "maxdeadcycles");
	static final IntParam HANG_AFTER = new IntParam(41, "hangafter");
	static final IntParam FLOATING_PENALTY =
			new IntParam(42, "floatingpenalty");
	static final IntParam GLOBAL_DEFS = new IntParam(43, "globaldefs");
	static final IntParam FAM = new IntParam(44, "fam");
	static final IntParam ESCAPE_CHAR = new IntParam(45, "escapechar");
	static final IntParam DEFAULT_HYPHEN_CHAR =
			new IntParam(46, "defaulthyphenchar");
	static final IntParam DEFAULT_SKEW_CHAR =
			new IntParam(47, "defaultskewchar");
	static final IntParam END_LINE_CHAR = new IntParam(48, "endlinechar");
	static final IntParam NEW_LINE_CHAR = new IntParam(49, "newlinechar");
	static final IntParam LANGUAGE = new IntParam(50, "language");
	static final IntParam LEFT_HYPHEN_MIN =
			new IntParam(51, "lefthyphenmin");
	static final IntParam RIGHT_HYPHEN_MIN =
			new IntParam(52, "righthyphenmin");
	static final IntParam HOLDING_INSERTS =
			new IntParam(53, "holdinginserts");
	static final IntParam ERROR_CONTEXT_LINES =
			new IntParam(54, "errorcontextlines");

	/**
	 * 0x37 is 55, one past the last integer code 54, so dimension codes follow on: PAR_INDENT_CODE
	 * is 55, HSIZE_CODE 58, VFUZZ_CODE 64.
	 */
	private static final int DIMEN_BASE = 0x37;
	static final int DIMEN_START = DIMEN_BASE;
	static final int PAR_INDENT_CODE = DIMEN_BASE;
	static final int MATH_SURROUND_CODE = DIMEN_BASE + 1;
	static final int LINE_SKIP_LIMIT_CODE = DIMEN_BASE + 2;
	static final int HSIZE_CODE = DIMEN_BASE + 3;
	static final int VSIZE_CODE = DIMEN_BASE + 4;
	static final int MAX_DEPTH_CODE = DIMEN_BASE + 5;
	static final int SPLIT_MAX_DEPTH_CODE = DIMEN_BASE + 6;
	static final int BOX_MAX_DEPTH_CODE = DIMEN_BASE + 7;
	static final int HFUZZ_CODE = DIMEN_BASE + 8;
	static final int VFUZZ_CODE = DIMEN_BASE + 9;
	static final int DELIMITER_SHORTFALL_CODE = DIMEN_BASE + 10;
	/**
	 * Equals DELIMITER_SHORTFALL_CODE, both 65, so a code of 65 matches either constant.
	 */
	static final int NULL_DELIMITER_SPACE_CODE = DIMEN_BASE + 10;
	static final int DIMEN_PARAM_COUNT = DIMEN_BASE + 10;
	/**
	 * 66, one past the highest dimension code, usable as an exclusive bound for a range starting
	 * at DIMEN_START.
	 */
	static final int DIMEN_PARAMS_END = DIMEN_BASE + 11;

	private final int code;
	private final String name;

	// The constants above register themselves; this only runs if they did not
	static {
		// During normal class loading the registry already holds 55 entries here, so the guard is
		// false; running registerAll after the constructors have registered would add every
		// constant a second time.
		if (registry.size() == 0) {
			registerAll();
		}
	}

	private IntParam(int code, String name) {
		this(code, name, true);
	}

	/**
	 * Package-visible so other code can make extra parameters: with register true the instance is
	 * appended after the 55 built-ins, with false it stays out of getAll and iterate. No check is
	 * made for a duplicate code or name.
	 */
	IntParam(int code, String name, boolean register) {
		this.code = code;
		this.name = name;
		if (register) {
			register(this);
		}
	}

	int getCode() {
		return code;
	}

	String getName() {
		return name;
	}

	/**
	 * Appends without looking for an existing entry, so registering an instance twice lists it
	 * twice.
	 */
	private static void register(IntParam idef) {
		registry.addItem(idef);
	}

	/**
	 * Returns the shared registry list itself, so adding or removing through it changes what every
	 * later caller sees.
	 */
	static GenericList<IntParam> getAll() {
		return registry;
	}

	/**
	 * Registers the 55 constants in code order; it is only called while the list is empty, because
	 * after the constructors have registered it would duplicate every entry.
	 */
	private static void registerAll() {
		register(PRETOLERANCE);
		register(TOLERANCE);
		register(LINE_PENALTY);
		register(HYPHEN_PENALTY);
		register(EX_HYPHEN_PENALTY);
		register(CLUB_PENALTY);
		register(WIDOW_PENALTY);
		register(DISPLAY_WIDOW_PENALTY);
		register(BROKEN_PENALTY);
		register(BIN_OP_PENALTY);
		register(REL_PENALTY);
		register(PRE_DISPLAY_PENALTY);
		register(POST_DISPLAY_PENALTY);
		register(INTER_LINE_PENALTY);
		register(DOUBLE_HYPHEN_DEMERITS);
		register(FINAL_HYPHEN_DEMERITS);
		register(ADJ_DEMERITS);
		register(MAG);
		register(DELIMITER_FACTOR);
		register(LOOSENESS);
		register(TIME);
		register(DAY);
		register(MONTH);
		register(YEAR);
		register(SHOW_BOX_BREADTH);
		register(SHOW_BOX_DEPTH);
		register(HBADNESS);
		register(VBADNESS);
		register(PAUSING);
		register(TRACING_ONLINE);
		register(TRACING_MACROS);
		register(TRACING_STATS);
		register(TRACING_PARAGRAPHS);
		register(TRACING_PAGES);
		register(TRACING_OUTPUT);
		register(TRACING_LOST_CHARS);
		register(TRACING_COMMANDS);
		register(TRACING_RESTORES);
		register(UC_HYPH);
		register(OUTPUT_PENALTY);
		register(MAX_DEAD_CYCLES);
		register(HANG_AFTER);
		register(FLOATING_PENALTY);
		register(GLOBAL_DEFS);
		register(FAM);
		register(ESCAPE_CHAR);
		register(DEFAULT_HYPHEN_CHAR);
		register(DEFAULT_SKEW_CHAR);
		register(END_LINE_CHAR);
		register(NEW_LINE_CHAR);
		register(LANGUAGE);
		register(LEFT_HYPHEN_MIN);
		register(RIGHT_HYPHEN_MIN);
		register(HOLDING_INSERTS);
		register(ERROR_CONTEXT_LINES);
	}

	/**
	 * Applies the same empty-list guard as the static block before handing out an iterator over
	 * the live registry.
	 */
	static CellIterator<IntParam> iterate() {
		if (registry.size() == 0) {
			registerAll();
		}
		return registry.iterator();
	}
}
