/*
 * Holds a CSS node either as the AUTOMATIC keyword, setting the flag, or as a length from
 * CssLength.fromValue; only one field is set.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.accessors.Measurement;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;

/**
 * Css length extended value.
 */
public class CssAutoValue extends CssValue
{
	private boolean automatic;
	private Measurement length;

	public CssAutoValue(com.belvovio.signature.internal.c.a.s.internal.geometry4.CssNode value)
	{
		super(value);
		// Identity comparison against the shared constant node.
		if (CssValues.AUTOMATIC == value)
			automatic = true;
		else
			length = CssLength.fromValue(value);
	}
}
