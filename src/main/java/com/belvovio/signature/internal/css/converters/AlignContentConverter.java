/*
 * Converts CSS align-content keywords to AlignContent values and back. tryParse lowercases the
 * text, looks up its position in the keyword list and maps that position to a constant. format
 * maps the numeric code from getValue() back to a keyword. Both methods are stateless and share
 * only the fixed keyword list, so neither depends on the other being called first.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.engine.styles.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.core.engine.styles.internal.text.StringHelper;
import com.belvovio.signature.internal.core.engine.styles.internal.values.AlignContent;

public class AlignContentConverter extends KeywordConverter<AlignContent>
{
	/**
	 * The order of this list fixes the indices that tryParse switches on, so inserting or
	 * reordering an entry shifts every later case.
	 */
	private final static StringIndexMap keywords = new StringIndexMap(
			"flex-start",
			"flex-end",
			"center",
			"space-between",
			"space-around",
			"stretch");

	@Override
	public String format(AlignContent value)
        {
		// Switches on the value's numeric code, not on a keyword index. Any code outside 0 to 5
		// throws instead of returning text.
		switch (value.getValue())
		{
			case 0:
				return "flex-start";
			case 1:
				return "flex-end";
			case 2:
				return "center";
			case 3:
				return "space-between";
			case 4:
				return "space-around";
			case 5:
				return "stretch";
				default:
                                        throw new ArgumentException("value");
		}
        }

	@Override
	public boolean tryParse(String text, AlignContent[] result)
        {
		// Matching ignores case, so "Center" gives index 2 and then CENTER. Any other index,
		// including no match, returns false and leaves result[0] as it was. The caller must pass
		// an array of length at least one.
		switch (keywords.indexOf(StringHelper.toLower(text)))
		{
			case 0:
				result[0] = AlignContent.FLEX_START;
				return true;
			case 1:
				result[0] = AlignContent.FLEX_END;
				return true;
			case 2:
				result[0] = AlignContent.CENTER;
				return true;
			case 3:
				result[0] = AlignContent.SPACE_BETWEEN;
				return true;
			case 4:
				result[0] = AlignContent.SPACE_AROUND;
				return true;
			case 5:
				result[0] = AlignContent.STRETCH;
				return true;
			default:
				return false;
		}
        }
}
