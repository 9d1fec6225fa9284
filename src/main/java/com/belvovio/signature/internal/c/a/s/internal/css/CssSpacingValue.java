/*
 * Wraps a node that is either a keyword, stored as a weight found by name in the SpacingKeyword
 * registry, or a numeric length.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.c.a.s.internal.enums.SpacingKeyword;
import com.belvovio.signature.internal.typeregistry.TypeHandlerRegistry;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Css value that is either a keyword or a length.
 */
public class CssSpacingValue extends CssValue
{
	private CssLength length;
	private boolean usesLength;
	private int weight;

	public CssSpacingValue(com.belvovio.signature.internal.c.a.s.internal.geometry4.CssNode value)
	{
		super(value);
		if (isAutoKeyword())
			setWeight(TypeHandlerRegistry.findIndex(TypeHelper.typeOf(SpacingKeyword.class), getName()));
		else
			setLength(CssLength.fromNumber((com.belvovio.signature.internal.c.a.s.internal.primitives.CssNumericValue) value));
	}

	/**
	 * The two setters keep usesLength in step with whichever field was assigned last, and the
	 * other field keeps its earlier value.
	 */
	private void setLength(CssLength length)
	{
		usesLength = true;
		this.length = length;
	}

	private void setWeight(int weight)
	{
		usesLength = false;
		this.weight = weight;
	}
}
