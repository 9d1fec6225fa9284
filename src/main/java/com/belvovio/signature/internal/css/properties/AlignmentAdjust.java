/*
 * Declares the alignment-adjust handler as a DictionaryConverter subclass. Its only work is
 * supplying three things through overrides: the property text, its CssPropertyName constant, and a
 * static table that maps twelve keyword spellings to StyleConstants values.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;
import com.belvovio.signature.internal.css.CssPropertyName;

/**
 * Css property {@code alignment-adjust}
 */
public class AlignmentAdjust extends DictionaryConverter
{
	/**
	 * Static, so the static block below builds this table once when the class initializes, and
	 * every instance shares it; keys are stored in lowercase exactly as written.
	 */
	private static StringMap<Element2 > values = new StringMap<Element2>();
	
	static
	{
		values.put( "auto", StyleConstants.autoKeyword );
		values.put( "baseline", StyleConstants.baselineKeyword );
		values.put( "before-edge", StyleConstants.beforeEdgeKeyword );
		values.put( "text-before-edge", StyleConstants.textBeforeEdgeKeyword );
		values.put( "middle", StyleConstants.middleKeyword );
		values.put( "central", StyleConstants.centralKeyword );
		values.put( "after-edge", StyleConstants.afterEdgeKeyword );
		values.put( "text-after-edge", StyleConstants.textAfterEdgeKeyword );
		values.put( "ideographic", StyleConstants.ideographicKeyword );
		values.put( "alphabetic", StyleConstants.alphabeticKeyword );
		values.put( "hanging", StyleConstants.hangingKeyword );
		values.put( "mathematical", StyleConstants.mathematicalKeyword );
	}
	
	@Override
	public String getName()
	{
		return "alignment-adjust";
	}

	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.AlignmentAdjust;
	}
	
	@Override
	public StringMap<Element2 > getLookup()
	{
		// Returns the shared table itself rather than a copy, so any entry added through this
		// reference is seen by every AlignmentAdjust instance.
		return values;
	}
}
