/*
 * Base class that holds one parsed CSS node. Subclasses pass the node to this constructor, then
 * use the protected tests and the casting getters to decide how to read it. getName, asComplex and
 * getTypeInfo each cast the node and throw if it has another type.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.ColorNode;

public abstract class CssValue
{
	private com.belvovio.signature.internal.c.a.s.internal.geometry4.CssNode value;

	protected CssValue(com.belvovio.signature.internal.c.a.s.internal.geometry4.CssNode value)
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		return getValue().getCssText();
	}

	protected final boolean isNumericKeyword()
	{
		// Only value type 1 is cast to a StringNode here; any other type returns false without a
		// cast.
		if (getValue().getValueType() == 1)
			return ((StringNode) getValue()).getPrimitiveType() == 19 || ((StringNode) getValue()).getPrimitiveType() == 20;

		return false;
	}

	protected final boolean isAutoKeyword()
	{
		// Uses the same primitive type 21 that CssLength.fromValue checks before its keyword
		// constants.
		if (getValue().getValueType() == 1)
			return (((StringNode) getValue()).getPrimitiveType() == 21);

		return false;
	}

	public final com.belvovio.signature.internal.c.a.s.internal.geometry4.CssNode getValue()
	{
		return value;
	}

	public String getName()
	{
		return ((StringNode) getValue()).getStringValue();
	}

	public final CssFloatLength asComplex()
	{
		return (CssFloatLength) getValue();
	}

	public final ColorNode getTypeInfo()
	{
		return ((StringNode) getValue()).getColorNode();
	}
}
