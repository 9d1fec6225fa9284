/*
 * Holds the lowercase suffixes of CSS length units, such as "pt", "em" and "%", as string
 * constants.
 */
package com.belvovio.signature.internal.c.a.pd.internal.htmlnames;

public class CssUnits
{
	/**
	 * Private, so the class works only as a holder of constants and cannot be instantiated from
	 * outside.
	 */
	private CssUnits()
	{

	}

	public static final String PT = "pt";
	public static final String EM = "em";
	public static final String EX = "ex";
	public static final String PERCENT = "%";
	public static final String PX = "px";
	public static final String IN = "in";
	public static final String CM = "cm";
	public static final String MM = "mm";
	public static final String PC = "pc";
}
