/*
 * Holds one border run's style, width and collapse mode, keyed by a writing-mode code kept as an
 * int and turned to and from keyword names through KeywordTable. The constructors pass the style
 * through copy or copyTo rather than storing the caller's reference. The String constructor parses
 * a keyword name into that code first. Equality and hashing use start, style, width and collapse
 * only, and the hash is taken from toString, which prints those same four values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css.model;

import com.belvovio.signature.internal.c.a.pd.internal.borders.QuadPoints;

public class BorderSegment
{
	public static int COLLAPSE_NONE = 0;
	public static int COLLAPSE_INNER = 1;
	public static int COLLAPSE_OUTER = 2;
	public int start;
	public com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3 style = new com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3();
	public int width;
	public int collapse;
	/**
	 * element, offset and length are not read by equals, hashCode or toString.
	 */
	public QuadPoints element = null;
	public int offset;
	public int length;
	public BorderSegment(int start, int width, com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3 style, int collapse, QuadPoints element, int offset, int length)
	{
		this.start = start;
		this.width = width;
		style.copyTo(this.style);
		this.collapse = collapse;
		this.element = element;
		this.offset = offset;
		this.length = length;
	}

	public BorderSegment(int start, int width, com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3 style, int collapse, QuadPoints element)
	{
		// offset and length start at 0 when this constructor is used.
		this(start, width, style.copy(), collapse, element, 0, 0);
	}

	public BorderSegment(String start, int width, com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3 style, int collapse, QuadPoints element)
	{
		this(parseWritingMode(start), width, style.copy(), collapse, element);
	}

	public static int getHalfWidth(BorderSegment segment)
	{
		// Null and non-collapsed segments contribute nothing; otherwise integer division applies,
		// so width 5 gives 2 and width 1 gives 0.
		if (segment == null || segment.collapse == COLLAPSE_NONE)
			return 0;
		return segment.width / 2;
	}

	private static int parseWritingMode(String start)
	{
		return KeywordTable.forName(start).getCode();
	}

	private String getWritingModeName()
	{
		return KeywordTable.forCode(start).getName();
	}

	@Override
	public int hashCode()
	{
		return toString().hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;

		if (obj == this)
			return true;

		if (com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.isInstance(obj, BorderSegment.class))
		{
			BorderSegment other = (BorderSegment)obj;
			return start == other.start && style.equals(other.style.copy()) && width == other.width && collapse == other.collapse;
		}
		return false;
	}

	@Override
	public String toString()
	{
		com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2 sb = new com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2();
		sb.append('(');
		sb.append(getWritingModeName());
		sb.append(',');
		sb.append(com.belvovio.signature.internal.c.a.pd.internal.textutil.ColorFormatter.format(style.copy()));
		sb.append(',');
		sb.appendInt(width);
		// Any non-zero collapse value other than COLLAPSE_INNER prints as collapse-outer. Output
		// looks like (name,color,3,collapse-inner), and the last part is left out for
		// COLLAPSE_NONE.
		if (collapse != COLLAPSE_NONE)
		{
			sb.append(',');
			if (collapse == COLLAPSE_INNER)
				sb.append("collapse-inner");
			else
				sb.append("collapse-outer");
		}

		sb.append(')');
		return sb.toString();
	}
}
