/*
 * Holds a bounds rectangle plus a name, type, style, code and hasCode flag. Its three constructors
 * fill them in different ways. The name form uses type 0 and code -1. The style form uses type 1
 * and leaves the name null. The code form uses type 1 and style 7 and derives the name from the
 * code's text. Equality compares all six fields, and hashCode mixes the same six fields with the
 * multiplier 397, so equal instances hash alike.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pool.UriUtils;

public class FontSpec
{
	/**
	 * The bounds live in this instance's own rectangle. Constructors copy the caller's rectangle
	 * into it with copyTo instead of keeping the reference.
	 */
	private final Rectangle2 bounds = Rectangle2.Empty.copy();
	private boolean hasCode;
	private String name;
	private final int type;
	private final int style;
	private final int code;

	public Rectangle2 getBounds()
	{
		return bounds;
	}

	public boolean isCodeBased()
	{
		return hasCode;
	}

	public String getName()
	{
		return name;
	}

	public int getType()
	{
		return type;
	}

	public int getStyle()
	{
		return style;
	}

	public int getCode()
	{
		return code;
	}

	public FontSpec(Rectangle2 bounds, String name)
	{
		bounds.copyTo(this.bounds);

		// When UriUtils.containsFragment reports a match, the name is flagged as code-based and
		// its first character is dropped.
		if (UriUtils.containsFragment(name))
		{
			hasCode = true;
			this.name = StringHelper.substring(name, 1);
		}
		else
		{
			hasCode = false;
			this.name = name;
		}

		type = 0;
		style = 0;

		code = -1;
	}

	/**
	 * Marks the spec as code-based while leaving the name null and the code at -1.
	 */
	public FontSpec(Rectangle2 bounds, int style, Class<PageJumpAction> owner)
	{
		type = 1;

		this.style = style;
		bounds.copyTo(this.bounds);
		hasCode = true;

		code = -1;
	}

	/**
	 * The name becomes the text form of the code, so two code-based specs with the same code and
	 * bounds also share a name.
	 */
	public FontSpec(Rectangle2 bounds, int code)
	{
		type = 1;

		style = 7;
		bounds.copyTo(this.bounds);
		hasCode = true;

		this.code = code;
		name = IntParser.toText(code);
	}

	/**
	 * A null-safe comparison. Two nulls are equal, one null is unequal, and otherwise all fields
	 * are compared through matches.
	 */
	public static boolean areEqual(FontSpec lhs, FontSpec rhs)
	{
		if (ObjectHelper.referenceEquals(lhs, rhs))
		{
			return true;
		}

		if (ObjectHelper.referenceEquals(lhs, null) && ObjectHelper.referenceEquals(rhs, null))
		{
			return true;
		}

		if (ObjectHelper.referenceEquals(lhs, null) || ObjectHelper.referenceEquals(null, rhs))
		{
			return false;
		}

		return lhs.matches(rhs);
	}

	protected boolean matches(FontSpec other)
	{
		new FontSpec(new Rectangle2(0, 0, 20, 20), "test");

		// Bounds are compared by value against a copy of the other spec's rectangle, and names
		// through StringHelper.areEqual.
		return bounds.equals(other.bounds.copy()) && Boolean.valueEquals(hasCode, other.hasCode) && StringHelper.areEqual(name, other.name) && type == other.type && style == other.style && code == other.code;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (ObjectHelper.referenceEquals(null, obj))
		{
			return false;
		}

		if (ObjectHelper.referenceEquals(this, obj))
		{
			return true;
		}

		// Requires the exact same runtime type, so a subclass instance never equals a base
		// instance even when the fields match.
		if (ObjectHelper.getType(obj) != ObjectHelper.getType(this))
		{
			return false;
		}
		return matches((FontSpec)obj);
	}

	@Override
	public int hashCode()
	{
		// Folds the fields in the same order as matches, multiplying by 397 before each XOR. A
		// null name contributes 0.
		int hashCode = bounds.hashCode();
		hashCode = (hashCode * 397) ^ Boolean.toInt32(hasCode);
		hashCode = (hashCode * 397) ^ (name != null ? name.hashCode() : 0);
		hashCode = (hashCode * 397) ^ type;
		hashCode = (hashCode * 397) ^ style;
		hashCode = (hashCode * 397) ^ code;
		return hashCode;
	}
}
