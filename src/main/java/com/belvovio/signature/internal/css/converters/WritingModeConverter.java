/*
 * Converts writing-mode keywords to WritingMode values and back. The three keywords appear in the
 * same order as the format codes, so each keyword's list index equals its code.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.engine.styles.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.core.engine.styles.internal.text.StringHelper;
import com.belvovio.signature.internal.core.engine.styles.internal.values.WritingMode;

class WritingModeConverter extends KeywordConverter<WritingMode>
{
	/**
	 * Positions 0 to 2 line up with format's cases and tryParse's cases, so reordering here breaks
	 * both.
	 */
	private final static StringIndexMap keywords = new StringIndexMap(
			"horizontal-tb",
			"vertical-rl",
			"vertical-lr");

	@Override
	public String format(WritingMode value)
        {
		// Codes 0 to 2 give the keyword at the same position. Any other code throws
		// ArgumentException.
		switch (value.getValue())
		{
			case 0:
				return "horizontal-tb";
			case 1:
				return "vertical-rl";
			case 2:
				return "vertical-lr";
				default:
                                        throw new ArgumentException("value");
		}
        }

	@Override
	public boolean tryParse(String text, WritingMode[] result)
        {
		// The text is lowercased before lookup, so "Vertical-RL" gives index 1 and VERTICAL_RL. A
		// failed lookup returns false and leaves result[0] unset.
		switch (keywords.indexOf(StringHelper.toLower(text)))
		{
			case 0:
				result[0] = WritingMode.HORIZONTAL_TB;
				return true;
			case 1:
				result[0] = WritingMode.VERTICAL_RL;
				return true;
			case 2:
				result[0] = WritingMode.VERTICAL_LR;
				return true;
			default:
				return false;
		}
        }
}
