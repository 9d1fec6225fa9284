/*
 * Wraps a node as a CssLength through fromValue, so the auto, none and infinite keywords are
 * accepted as well as numbers.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

/**
 * Css length extended value.
 */
public class CssLengthValue extends CssValue
{
	private final CssLength length;

	public CssLengthValue(com.belvovio.signature.internal.c.a.s.internal.geometry4.CssNode value)
	{
		super(value);
		length = CssLength.fromValue(value);
	}
}
