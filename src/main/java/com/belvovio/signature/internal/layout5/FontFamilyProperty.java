/*
 * Resolves the font-family property, whose tokens are family names separated by type 7 values.
 * resolve counts how many tokens from a start position form a valid list, and resolveSingle turns
 * that list into one value per family.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.c.a.w.ref.RefInt;

final class FontFamilyProperty extends FormulaFunction
{
	FontFamilyProperty()
	{
		super("font-family", true, null);
	}

	// Value types 0 and 1 are name parts, 7 separates font names.
	@Override
	final CssProperty resolve(ValueList rawValues, int startIndex, boolean important,
		boolean commentedOut, RefInt index)
	{
		// Accepted tokens are counted in index: after a separator a type 0 or 1 must follow, type
		// 0 may be followed by another 0 or a separator, and type 1 only by a separator.
		boolean breakResolution = false;
		boolean hasIntermediateFont = false;

		int lastValueType = 7;
		index.set(0);

		for (int i = startIndex; i < rawValues.getCount() && !breakResolution && !
			hasIntermediateFont; i++)
		{
			CssValue value = rawValues.get(i);

			switch (lastValueType)
			{
				case 0 :
				{
					if (value.getValueType() != 0 && value.getValueType() != 7)
						breakResolution = true;
					else
						index.set(index.get() + 1);

					break;
				}

				case 1 :
				{
					if (value.getValueType() == 7)
						index.set(index.get() + 1);
					else
						breakResolution = true;

					break;
				}

				case 7 :
				{
					if (value.getValueType() != 1 && value.getValueType() != 0)
						hasIntermediateFont = true;
					else
						index.set(index.get() + 1);

					break;
				}

			}

			lastValueType = value.getValueType();
		}

		// Example from startIndex 0 with types 0, 0, 7, 1: all four are accepted and the last is
		// 1, so the first four tokens are built; a trailing 7 instead yields null and a count of
		// 0.
		if (index.get() != 0 && !hasIntermediateFont && lastValueType != 7)
		{
			return buildValue(rawValues.subList(startIndex, index.get()), important,
				commentedOut);
		}
		else
		{
			index.set(0);
			return null;
		}
	}

	@Override
	protected final ItemSet resolveSingle(ValueList tokens, boolean quirksMode)
	{
		ValueList finalTokens = new ValueList();

		boolean valid = true;
		String familyName = "";
		int lastValueType = 7;

		for (int i = 0; i < tokens.getCount() && valid; i++)
		{
			CssValue cssValue = tokens.get(i);

			switch (lastValueType)
			{
				case 0 :
				{
					if (cssValue.getValueType() == 0)
					{
						// Adjacent type 0 keywords join with single spaces into one family name.
						if (!StringUtil.isEqual(familyName, ""))
						{
							familyName = StringUtil.concat(familyName, " ");
						}
						familyName = StringUtil.concat(familyName, ((KeywordValue) cssValue).getValue());
					}
					else if (cssValue.getValueType() == 7)
					{
						StringUtil.isEqual(familyName, "");
						// A name holding a space becomes a string value, and a single word stays a
						// keyword.
						finalTokens.add(familyName.contains(" ") ? new StringValue(familyName) : new KeywordValue(familyName));
						familyName = "";
					}
					else
						valid = false;

					break;
				}

				case 1 :
				{
					valid = cssValue.getValueType() == 7;
					break;
				}

				case 7 :
				{
					if (cssValue.getValueType() == 1)
					{
						finalTokens.add(cssValue);
					}
					else if (cssValue.getValueType() == 0)
					{
						familyName = ((KeywordValue) cssValue).getValue();
					}
					else
						valid = false;

					break;
				}

			}

			lastValueType = cssValue.getValueType();
		}

		// A name still being built when the tokens run out is added here.
		if (valid && !StringUtil.isEqual(familyName, ""))
			finalTokens.add(CssValue.parse(familyName));

		if (valid)
			return new CssValueList(finalTokens);
		else
			return null;
	}
}
