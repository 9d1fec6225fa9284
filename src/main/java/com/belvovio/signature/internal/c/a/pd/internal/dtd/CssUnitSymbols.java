package com.belvovio.signature.internal.c.a.pd.internal.dtd;

/**
 * CSS units symbolic constants.
 */
class CssUnitSymbols
{
	/**
	 * Syntax: "pt".
	 */
	public static final String PT = "pt";

	/**
	 * Syntax "em"
	 */
	public static final String EM = "em";

	/**
	 * Syntax "ex"
	 */
	public static final String EX = "ex";

	/**
	 * Syntax "%"
	 */
	public static final String PERCENT = "%";

	/**
	 * Syntax "px"
	 */
	public static final String PX = "px";

	/**
	 * Syntax "in"
	 */
	public static final String IN = "in";

	/**
	 * Syntax "cm"
	 */
	public static final String CM = "cm";

	/**
	 * Syntax "mm"
	 */
	public static final String MM = "mm";

	/**
	 * Syntax "pc"
	 */
	public static final String PC = "pc";
}
