/*
 * Holds the int codes that Annot.readType stores in Annot.type, from LINK = 0 to WATERMARK = 4,
 * and registers each code with l4v under the same text readType matches.
 */
package com.belvovio.signature.internal.c.a.pd.internal.annotation2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l4v;

/**
 Annotation types.
*/
public final class AnnotationType2 extends l4v
{
	/**
	 Link.
	*/
	public static final int LINK = 0;
	/**
	 Path.
	*/
	public static final int PATH = 1;
	/**
	 Highlight.
	*/
	public static final int HIGHLIGHT = 2;
	/**
	 Stamp.
	*/
	public static final int STAMP = 3;
	/**
	 Watermark.
	*/
	public static final int WATERMARK = 4;
	
	static
	{
		l4v.register(new l4v.lb(AnnotationType2.class, Integer.class) {
		{
			lI("Link", LINK);
			lI("Path", PATH);
			lI("Highlight", HIGHLIGHT);
			lI("Stamp", STAMP);
			lI("Watermark", WATERMARK);
		}});
	}
	
	/**
	 * Private so the class only supplies constants.
	 */
	private AnnotationType2()
	{
	}
}
