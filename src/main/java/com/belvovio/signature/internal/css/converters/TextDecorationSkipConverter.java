/*
 * Converts text-decoration-skip keywords to TextDecorationSkip values and back. The keyword list
 * and the format codes follow the same order, none, objects, spaces, ink, edges, so each keyword's
 * index equals its code.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.engine.styles.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.core.engine.styles.internal.text.StringHelper;
import com.belvovio.signature.internal.core.engine.styles.internal.values.TextDecorationSkip;

class TextDecorationSkipConverter extends KeywordConverter<TextDecorationSkip>
{
	/**
	 * tryParse's cases 0 to 4 read positions in this list, so the order here must stay aligned
	 * with them and with format.
	 */
	private final static StringIndexMap keywords = new StringIndexMap(
			"none",
			"objects",
			"spaces",
			"ink",
			"edges");

	@Override
	public String format(TextDecorationSkip value)
        {
		// Codes 0 to 4 each return the keyword at the same list position. Any other code throws
		// ArgumentException.
		switch (value.getValue())
		{
			case 0:
				return "none";
			case 1:
				return "objects";
			case 2:
				return "spaces";
			case 3:
				return "ink";
			case 4:
				return "edges";
				default:
                                        throw new ArgumentException("value");
		}
        }

	@Override
	public boolean tryParse(String text, TextDecorationSkip[] result)
        {
		// The text is lowercased first, so "INK" finds index 3 and yields INK. A failed lookup
		// returns false and result[0] keeps its previous content.
		switch (keywords.indexOf(StringHelper.toLower(text)))
		{
			case 0:
				result[0] = TextDecorationSkip.NONE;
				return true;
			case 1:
				result[0] = TextDecorationSkip.OBJECTS;
				return true;
			case 2:
				result[0] = TextDecorationSkip.SPACES;
				return true;
			case 3:
				result[0] = TextDecorationSkip.INK;
				return true;
			case 4:
				result[0] = TextDecorationSkip.EDGES;
				return true;
			default:
				return false;
		}
        }
}
