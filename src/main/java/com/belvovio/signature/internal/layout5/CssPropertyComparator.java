/*
 * Orders CSS property names: a fixed table of known names becomes a name-to-rank map when the
 * class loads, and compare looks up both ranks. It falls back to a vendor-prefix test and
 * culture-invariant text comparison only when neither name is in the table.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Comparator;

import com.belvovio.signature.internal.document.layout.internal.IntIntMap;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class CssPropertyComparator implements Comparator
{
	@Override
	public final int compare(Object x, Object y)
	{
		// Elements must be Strings; anything else fails this cast with ClassCastException before
		// any lookup.
		return compareProperties((String) x, (String) y);
	}
	/**
	 * Position in this array is the sort rank, so reordering it changes the output order. It is
	 * declared above the static block so it is filled before that block runs.
	 */
	private static String[] knownProperties = new String[] {
			"size",
			"width",
			"height",
			"margin",
			"margin-top",
			"margin-right",
			"margin-left",
			"margin-bottom",
			"text-indent",
			"text-align",
			"page-break-before",
			"page-break-inside",
			"page-break-after",
			"line-height",
			"widows",
			"orphans",
			"writing-mode",
			"border",
			"border-style",
			"border-width",
			"border-color",
			"border-top",
			"border-top-style",
			"border-top-width",
			"border-top-color",
			"border-right",
			"border-right-style",
			"border-right-width",
			"border-right-color",
			"border-left",
			"border-left-style",
			"border-left-width",
			"border-left-color",
			"border-bottom",
			"border-bottom-style",
			"border-bottom-width",
			"border-bottom-color",
			"padding",
			"padding-top",
			"padding-right",
			"padding-left",
			"padding-bottom",
			"font",
			"font-family",
			"font-size",
			"font-weight",
			"font-style",
			"font-variant",
			"text-decoration",
			"text-transform",
			"letter-spacing",
			"vertical-align",
			"color",
			"background",
			"background-color",
			"display",
			"list-style",
			"list-style-type",
			"list-style-image",
			"list-style-position",
			"src"
	};
	static
	{
		propertyIndices = new IntIntMap<String, Integer>();
		int index = 0;
		for (String property : knownProperties)
		{
			// Pre-increment makes ranks start at 1 (size is 1, width is 2). The qualified name is
			// needed because a static initializer may not read a field by its simple name before
			// that field's declaration.
			CssPropertyComparator.propertyIndices.add(property, ++index);
		}
	}
	// Known properties come first in list order, then unknown "-aw-" properties, then the rest alphabetically.
	private static int compareProperties(String x, String y)
	{
		// Unlisted names get Integer.MAX_VALUE, which sorts after every real rank: margin (4)
		// against zoom (MAX_VALUE) gives a negative result.
		int xIndex = ObjectUtil.getValueOrDefault(propertyIndices, x, Integer.MAX_VALUE);
		int yIndex = ObjectUtil.getValueOrDefault(propertyIndices, y, Integer.MAX_VALUE);
		if (xIndex == Integer.MAX_VALUE && yIndex == Integer.MAX_VALUE)
		{

			boolean xvIsVendor = StringUtil.startsWith(x, "-aw-", StringComparison.ORDINAL);
			boolean yIsVendor = StringUtil.startsWith(y, "-aw-", StringComparison.ORDINAL);

			// When the vendor prefix differs, the vendor name wins, so -aw-x sorts before zoom.
			if (xvIsVendor == yIsVendor)
			{
				return StringUtil.compare(x, y, StringComparison.INVARIANT_CULTURE);
			}
			return (xvIsVendor ? -1 : 1);
		}
		return ObjectUtil.compare(xIndex, yIndex);
	}



	private static IntIntMap<String, Integer> propertyIndices;
}
