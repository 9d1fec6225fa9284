/*
 * Extends IntPairRecord with a text field, which is null until setText assigns a string.
 */
package com.belvovio.signature.internal.icc.tagvalues;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class StringTag extends IntPairRecord
{

	private String text;

	public StringTag(IntPairRecord ip)
	{
		super(ip);
	}

	public final String getText()
	{
		return text;
	}

	public final void setText(String value)
	{
		text = value;
	}
}
