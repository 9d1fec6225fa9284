/*
 * Static chart helpers that convert a seconds offset to a date, copy selected style parts, and
 * read a pair of numbers from a binary reader.
 */
package com.belvovio.signature.internal.shapes4;

class ChartUtils
{
	static DateTime baseDate = new DateTime(2001, 1, 1);

	/**
	 * Values at or beyond the two bounds clamp to DateTime.b and DateTime.a; anything in between
	 * is passed to addSeconds on baseDate.
	 */
	static DateTime toDateTime(double value)
	{
		if (value >= 2.524239936E11)
		{
			return DateTime.b;
		}
		if (value <= -6.3113904E10)
		{
			return DateTime.a;
		}
		return baseDate.addSeconds(value);
	}

	static void applyStyleFlags(Style defStyle, Style source, int flags)
	{
		StyleFlag styleFlag = new StyleFlag();
		if (flags == 0)
		{
			styleFlag.setVerticalAlignment(true);
			styleFlag.setWrapText(true);
			styleFlag.setCellShading(true);
		}
		else if (flags == 1)
		{
			styleFlag.setFont(true);
			styleFlag.setHorizontalAlignment(true);
		}
		if (defStyle != null)
		{
			StyleCopier.copy(defStyle, source, styleFlag);
		}
	}

	/**
	 * Field 1 fills pair[0] and field 2 fills pair[1], unknown fields are skipped, and field
	 * number 0 ends the loop. Absent fields stay 0.0.
	 */
	static double[] readPair(BinaryReader reader)
	{
		double[] pair = new double[2];
		reader.readAndPushLimit();
		for (;;)
		{
			ParseState2 tag = reader.readTag();
			switch (tag.fieldNumber)
			{
				case 0:
					return pair;
				case 1:
					pair[0] = reader.readFloat();
					continue;
				case 2:
					pair[1] = reader.readFloat();
					continue;
				default:
					reader.skipField(tag.rawTag);
					continue;
			}
		}
	}

}
