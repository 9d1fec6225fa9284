/*
 * Classifies a font-size node as an absolute keyword, a relative keyword or a length, and records
 * which in mode as 0, 1 or 2 next to the matching field. The keyword's position in
 * FONT_SIZE_KEYWORDS picks the kind, while the stored index comes from the registry lookup by
 * name.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.accessors.Measurement;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.css.enums.FontSize;
import com.belvovio.signature.internal.css.enums.RelativeSize;
import com.belvovio.signature.internal.typeregistry.TypeHandlerRegistry;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Css font-size keyword or length value.
 */
public class CssFontSizeKeywordValue extends CssValue
{
	/**
	 * Order matters: the switch treats positions 0 and 1 as relative and positions 2 through 9 as
	 * absolute.
	 */
	private static final KeywordTable FONT_SIZE_KEYWORDS =
			new KeywordTable("larger", "smaller", "xx-small", "x-small", "small", "medium", "large", "x-large", "xx-large", "xxx-large");

	private int absoluteSize;
	private int relativeSize;
	private Measurement length;
	private int mode;

	public CssFontSizeKeywordValue(com.belvovio.signature.internal.c.a.s.internal.geometry4.CssNode value)
	{
		super(value);
		if (isAutoKeyword())
		{
			// For "small" the table gives 4, so absoluteSize is set and mode becomes 0; "larger"
			// gives 0 and sets mode 1.
			switch (FONT_SIZE_KEYWORDS.indexOf(((StringNode) value).getCssText()))
			{
				case 0:
				case 1:
					relativeSize = TypeHandlerRegistry.findIndex(TypeHelper.typeOf(RelativeSize.class), getName());
					mode = 1;
					break;
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					absoluteSize = TypeHandlerRegistry.findIndex(TypeHelper.typeOf(FontSize.class), getName());
					mode = 0;
					break;
			}
		}
		else
		{
			// A non-keyword node must be a CssNumericValue for the cast to succeed.
			length = CssLength.fromNumber((com.belvovio.signature.internal.c.a.s.internal.primitives.CssNumericValue) value);
			mode = 2;
		}
	}

	public final int getAbsoluteSize()
	{
		return absoluteSize;
	}

	public final boolean isAbsolute()
	{
		return mode == 0;
	}
}
