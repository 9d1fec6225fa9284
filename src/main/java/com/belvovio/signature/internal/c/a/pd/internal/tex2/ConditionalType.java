package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Codes 0 to 21 are contiguous. UNLESS alone sits at 32 and is registered out of numeric order,
 * between IF_FONT_CHAR and IF_IN_CS_NAME.
 */
final class ConditionalType extends EnumBase {
	/// <summary>
	/// Similar to IF, tests for character equivalent.
	/// </summary>
	public static final int IF_CHAR = 0;

	/// <summary>
	/// Similar to IF, tests for category equivalent.
	/// </summary>
	public static final int IF_CAT = 1;

	/// <summary>
	/// If internal int variable.
	/// </summary>
	public static final int IF_INT = 2;

	/// <summary>
	/// Similar to IF_INT, for dimensions.
	/// </summary>
	public static final int IF_DIM = 3;

	/// <summary>
	/// If internal int variable is odd.
	/// </summary>
	public static final int IF_ODD = 4;

	/// <summary>
	/// If in vertical mode.
	/// </summary>
	public static final int IF_VMODE = 5;

	/// <summary>
	/// If in horizontal mode.
	/// </summary>
	public static final int IF_HMODE = 6;

	/// <summary>
	/// If in math mode.
	/// </summary>
	public static final int IF_MMODE = 7;

	/**
	 * \ifinner, true in internal vertical, restricted horizontal or non-display math mode.
	 */
	public static final int IF_INNER = 8;

	/// <summary>
	/// If box register is void.
	/// </summary>
	public static final int IF_VOID = 9;

	/// <summary>
	/// If box register is hbox.
	/// </summary>
	public static final int IF_HBOX = 10;

	/// <summary>
	/// If box register is vbox.
	/// </summary>
	public static final int IF_VBOX = 11;

	/**
	 * \ifx, compares two tokens without expanding them.
	 */
	public static final int IF_X = 12;

	/**
	 * \ifeof, tests whether an input stream is closed or at its end.
	 */
	public static final int IF_EOF = 13;

	/// <summary>
	/// Always true.
	/// </summary>
	public static final int IF_TRUE = 14;

	/// <summary>
	/// Always false.
	/// </summary>
	public static final int IF_FALSE = 15;

	/// <summary>
	/// \ifcase &lt;n&gt; \or v_1 ... \or v_n \else v_(n+1) \fi.
	/// </summary>
	public static final int IF_CASE = 16;
	/// <summary>
	/// \ifdefined &lt;something&gt;.
	/// </summary>
	public static final int IF_DEFINED = 17;
	/// <summary>
	/// \ifcsname
	/// </summary>
	public static final int IF_CS_NAME = 18;
	/// <summary>
	/// \iffontchar &lt;number&gt;.
	/// </summary>
	public static final int IF_FONT_CHAR = 19;

	/// <summary>
	/// UNLESS &lt;scanned stuff&gt;
	/// </summary>
	public static final int UNLESS = 32;
	/// <summary>
	/// \ifincsname
	/// </summary>
	public static final int IF_IN_CS_NAME = 20;
	/// <summary>
	/// \ifprimitive &lt;command-name&gt;
	/// </summary>
	public static final int IF_OBJ_PRIMITIVE = 21;

	static {
		EnumBase.register(new EnumDefinition(ConditionalType.class, Integer.class) {
			{
				addConstant("IfChar", 0L);
				addConstant("IfCat", 1L);
				addConstant("IfInt", 2L);
				addConstant("IfDim", 3L);
				addConstant("IfOdd", 4L);
				addConstant("IfVMode", 5L);
				addConstant("IfHMode", 6L);
				addConstant("IfMMode", 7L);
				addConstant("IfInner", 8L);
				addConstant("IfVoid", 9L);
				addConstant("IfHBox", 10L);
				addConstant("IfVBox", 11L);
				addConstant("IfX", 12L);
				addConstant("IfEof", 13L);
				addConstant("IfTrue", 14L);
				addConstant("IfFalse", 15L);
				addConstant("IfCase", 16L);
				addConstant("IfDefined", 17L);
				addConstant("IfCsName", 18L);
				addConstant("IfFontChar", 19L);
				// Value 32 is kept apart from 0 to 21, so new codes must not take it.
				addConstant("Unless", 32L);
				addConstant("IfInCsName", 20L);
				addConstant("IfObjPrimitive", 21L);
			}
		});
	}

	private ConditionalType() {
	}
}
