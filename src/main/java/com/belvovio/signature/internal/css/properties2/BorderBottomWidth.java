/*
 * Resolves border-bottom-width from the keywords thin, medium and thick, with medium as the
 * default. resolveOrDefault first reads the value stored for property 37 in the same style box and
 * media. NONE, HIDDEN or INHERIT there forces ZERO. Otherwise an INITIAL default gives MEDIUM, and
 * any other case is passed on to the InitialValueParser base.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class BorderBottomWidth extends InitialValueParser
{
	/**
	 * Each keyword maps to its shared constant, and MEDIUM doubles as the default, so an explicit
	 * medium and the default are the same object.
	 */
	private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

	static
	{
		keywords.put("thin", CssConstants.CssValues.THIN);
		keywords.put("medium", CssConstants.CssValues.MEDIUM);
		keywords.put("thick", CssConstants.CssValues.THICK);
	}

	@Override
	public String getName()
	{
		return "border-bottom-width";
	}

	@Override
	public int getKind()
	{
		return 38;
	}

	@Override
	public boolean isTerminal()
	{
		return false;
	}

	@Override
	public CssValue getDefaultValue()
	{
		return CssConstants.CssValues.MEDIUM;
	}

	@Override
	public KeywordMap<CssValue> getLookup()
	{
		return keywords;
	}

	@Override
	public CssValue resolveOrDefault(CssBoxValue styleBox, StyleResolver resolver, String media, CssScope scope,
			CssValue defaultValue, int options)
	{
		// The result is compared by reference against the shared constants below, so only those
		// exact objects trigger the early returns.
		CssValue value = resolver.getValue(styleBox, media, resolver.getPropertyIndex(37));

		// The width resolves to zero for these values of the related property
		if (CssConstants.CssValues.NONE == value || CssConstants.CssValues.HIDDEN == value
				|| CssConstants.CssValues.INHERIT == value)
			return CssConstants.CssValues.ZERO;

		// This is an identity comparison, so only the shared INITIAL constant matches. NONE, HIDDEN
		// or INHERIT on the related property still gives ZERO.
		if (defaultValue == CssConstants.CssValues.INITIAL)
			return CssConstants.CssValues.MEDIUM;

		// Reached only when the related value is none of the three and the default is not INITIAL.
		// Scope and options pass through unchanged.
		return super.resolveOrDefault(styleBox, resolver, media, scope, defaultValue, options);
	}

}
