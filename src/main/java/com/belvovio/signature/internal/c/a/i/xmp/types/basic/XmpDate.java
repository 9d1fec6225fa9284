/*
 * Holds a date/time value together with the text pattern it was parsed from or should be written
 * with. The string constructor tries each pattern in formats in order, then a general parse, and
 * finally splits on 'T' to parse the date and time parts separately. getXmpRepresentation writes
 * the value back in the remembered format. The value is copied on every read and write, so no
 * caller shares the stored DateTime2.
 */
package com.belvovio.signature.internal.c.a.i.xmp.types.basic;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TimeOffset;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.i.xmp.types.XmpTypeBase;

import java.util.Date;

/**
 * The date/time value.
 */
public final class XmpDate extends XmpTypeBase
{

	private static final String DATE_FORMAT = "yyyy-MM-dd";
	private static final char DATE_TIME_SEPARATOR = 'T';

	private static final char DATE_SEPARATOR = '-';

	/**
	 * Gets the ISO 8601 format.
	 */
	public static final String ISO_8601_FORMAT = "yyyy-MM-ddTHH:mm:ssZ";

	/**
	 * Order matters: tryParse stops at the first pattern that parses exactly, and that pattern
	 * becomes the output format.
	 */
	private final String[] formats =
	{
		"yyyy",
		"yyyy-MM",
		"yyyy-MM-dd",
		"yyyy-MM-dd HH:mm",
		"yyyy-MM-dd HH:mm:ss",
		// combined date and time formats
		"yyyy-MM-ddTHH:mmTZD",
		"yyyy-MM-ddTHH:mm:ssTZD",
		"yyyy-MM-ddTHH:mm:ss.sTZD",
		"yyyy-MM-ddTHH:mm:ss"
	};

	private DateTime2 dateTime = new DateTime2();

	private String format;

	/**
	 * Initializes a new instance of the {@link XmpDate} struct.
	 * @param dateTime The date time value.
	 */
	public XmpDate(Date dateTime)
	{
		this(DateTime2.fromDate(dateTime));
	}

	private XmpDate(DateTime2 dateTime)
	{
		this.setValueInternal(dateTime);
		// Values built from a Date or DateTime2 are written with the date-only pattern, so
		// 2020-05-01 10:30 is emitted as 2020-05-01.
		this.format = DATE_FORMAT;
	}

	public static XmpDate fromInternal(DateTime2 dateTime)
	{
		return new XmpDate(dateTime);
	}

	/**
	 * Initializes a new instance of the {@link XmpDate} structure from string date representation.
	 * @param dateString A string representing date.
	 * @exception ArgumentNullException <b>dateString</b> is <c>null</c> or empty.
	 * @exception ArgumentException <b>dateString</b> cannot be interpreted as a date/time value.
	 */

	public XmpDate(String dateString)
	{
		if (StringFormatter.isNullOrEmpty(dateString))
		{
			throw new ArgumentNullException("dateString");
		}

		boolean success = false;

		DateTime2 dateTime = new DateTime2();
		DateTime2[] tempVar = new DateTime2[]{dateTime};
		String[] tempVar2 = new String[]{null};
		boolean tryParseResult = tryParse(dateString, tempVar, tempVar2);
		tempVar[0].copyTo(dateTime);
		// format is null whenever the whole-string parse failed, and only the '-' branch below
		// replaces it, so a value built from a date plus a plain time is later written with
		// DateTime2's default text.
		this.format = tempVar2[0];
		if (tryParseResult)
		{
			this.setValueInternal(dateTime.copy());
			success = true;
		}
		else
		{
			// try to parse the date part and the time part separately
			if (StringFormatter.contains(dateString, StringFormatter.repeat(DATE_TIME_SEPARATOR, 1)))
			{
				String[] split = StringFormatter.split(dateString, DATE_TIME_SEPARATOR);
				// More than one 'T' gives more than two pieces, which leaves success false and
				// ends in ArgumentException.
				if (split.length == 2)
				{
						String dateTimeText = split[0];
						String offsetTimeText = split[1];

						DateTime2 dt = new DateTime2();
						DateTime2[] tempVar3 = new DateTime2[]{dt};
						String[] tempVar4 = new String[]{null};
						tryParseResult = tryParse(dateTimeText, tempVar3, tempVar4);
						tempVar3[0].copyTo(dt);

						if (tryParseResult)
						{
								if (StringFormatter.contains(offsetTimeText, StringFormatter.repeat(DATE_SEPARATOR, 1)))
								{
									this.format = "yyyy-MM-ddTHH:mm:ssTZD";
									// For 2020-01-02T10:30:00-05:00 the time text 10:30:00-05:00
									// splits into 10:30:00 and 05:00, and 10:30:00 is added to the
									// parsed date; both pieces must parse as TimeOffset, otherwise
									// the catch leaves success false.
									String[] offsetSplit = StringFormatter.split(offsetTimeText, DATE_SEPARATOR);
									if (offsetSplit.length == 2)
									{
											TimeOffset offset = new TimeOffset();
											try
											{
													TimeOffset.parse(offsetSplit[1]).copyTo(offset);
													this.setValueInternal(dt.add(TimeOffset.parse(offsetSplit[0])));
													success = true;
											}
											catch (RuntimeException ex)
											{
													;
											}
									}
								}
								else
								{
										try
										{
												this.setValueInternal(dt.add(TimeOffset.parse(offsetTimeText)));
												success = true;
										}
										catch (RuntimeException ex2)
										{
												;
										}
								}
						}
				}
			}
		}

		if (!success)
		{
			throw new ArgumentException(StringFormatter.format("Invalid date format: {0}", new Object[]{dateString}), "dateString");
		}

	}

	/**
	 * Gets the value.
	 */
	public Date getValue()
	{
		return DateTime2.toDate(this.getValueInternal());
	}

	public DateTime2 getValueInternal()
	{
		return dateTime.copy();
	}

	/**
	 * Sets the value.
	 */
	public void setValue(Date value)
	{
		this.setValueInternal(DateTime2.fromDate(value));
	}

	void setValueInternal(DateTime2 value)
	{
		this.dateTime = value.copy();
	}

	public String getFormat()
	{
		return format;
	}

	/**
	 * Gets the XMP string representation.
	 */
	@Override
	public String getXmpRepresentation()
	{
		return this.format == null ? getValueInternal().toString() : getValueInternal().toString(this.format);
	}

	/**
	 * Outputs go through one-element arrays: result starts as DateTime2.MIN_VALUE and format as
	 * null, so both keep those values when parsing fails.
	 */
	private boolean tryParse(String value, DateTime2[] result, String[] format)
	{
		DateTime2.MIN_VALUE.copyTo(result[0]);
		format[0] = null;
		DateTime2 parsed = new DateTime2();
		for (String testFormat : this.formats)
		{
			DateTime2[] tempVar = new DateTime2[]{parsed};
			boolean parsedExact = DateTime2.tryParseExact(value, testFormat, CultureInfo2.invariantCulture(), 0, tempVar);
			parsed = tempVar[0];
			if (parsedExact)
			{
				format[0] = testFormat;
				parsed.copyTo(result[0]);
				return true;
			}
		}

		DateTime2 temp;
		try
		{
			// Reached only when no exact pattern matched; a successful general parse is recorded
			// with ISO_8601_FORMAT, so later output follows that pattern.
			temp = DateTime2.parse(value, CultureInfo2.invariantCulture(), 128);
		}
		catch (RuntimeException ex)
		{
			return false;
		}
		format[0] = ISO_8601_FORMAT;
		temp.copyTo(result[0]);
		return true;
	}
}
