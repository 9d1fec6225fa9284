/*
 * Wraps a string as a sequence of UnicodeChar values. Each iterator() call returns a new
 * StringTextElementEnumerator over the text, so the sequence can be walked more than once.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;

class StringSequence implements IGenericEnumerable<UnicodeChar>
{
	public final String text;

	public StringSequence(String text)
	{
		this.text = text;
	}

	@Override
	public final IGenericEnumerator<UnicodeChar> iterator()
	{
		return new StringTextElementEnumerator(text);
	}
}
