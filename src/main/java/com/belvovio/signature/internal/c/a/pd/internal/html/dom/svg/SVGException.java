/*
 * Defines an SVG exception that carries a numeric code, with three DOM-visible constants for a
 * wrong type, an invalid value and a matrix that cannot be inverted.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGException")
public class SVGException
		extends CssException
{
	@DOMNameAttribute(name = "SVG_WRONG_TYPE_ERR")
	@SuppressWarnings("WeakerAccess")
	public final static int SVG_WRONG_TYPE_ERR = 0;
	@DOMNameAttribute(name = "SVG_INVALID_VALUE_ERR")
	@SuppressWarnings("WeakerAccess")
	public final static int SVG_INVALID_VALUE_ERR = 1;
	@DOMNameAttribute(name = "SVG_MATRIX_NOT_INVERTABLE")
	@SuppressWarnings("WeakerAccess")
	public final static int SVG_MATRIX_NOT_INVERTABLE = 2;
	
	/**
	 * Set only through the constructor, since the setter is private. There is no range check, so
	 * codes other than 0, 1 or 2 are kept as given.
	 */
	private int code;
	
	public SVGException(int exceptionCode)
	{
		setCode(exceptionCode);
	}
	
	@DOMNameAttribute(name = "code")
	public int getCode()
	{
		return code;
	}
	
	@DOMNameAttribute(name = "code")
	private void setCode(int value)
	{
		code = value;
	}
}
