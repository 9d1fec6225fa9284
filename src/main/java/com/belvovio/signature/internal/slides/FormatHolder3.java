/*
 * Holds one flags record as a text format, with a plain getter and setter over a single field.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.FlagsRecord;

class FormatHolder3 extends ValueBase
{
	private FlagsRecord textFormat;

	public final FlagsRecord getTextFormat()
	{
		return textFormat;
	}

	public final void setTextFormat(FlagsRecord value)
	{
		textFormat = value;
	}
}
