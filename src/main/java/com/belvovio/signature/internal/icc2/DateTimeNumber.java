/*
 * Holds the six-part creation date and time from a profile header, which IccProfile.readHeader
 * fills with six big-endian 16-bit reads into the fields of ProfileHeader.date. Equality compares
 * all six fields, and copy, Clone and CloneTo all produce a new value through copyTo.
 */
package com.belvovio.signature.internal.icc2;

import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.core.ported.imaging.internal.hashing.Struct;

/**
 *  Date and Time
 *
 */
class DateTimeNumber extends Struct 
{
	/**
	 * Each field comes from one unsigned 16-bit read, so after parsing it lies between 0 and
	 * 65535.
	 */
	int year;
	int month;
	int day;
	int hours;
	int minutes;
	int seconds;

	public DateTimeNumber()
	{
	}

        @Override
	public String toString()
	{
        	TextBuilder2 sb = new TextBuilder2();
		sb.appendFormat("[Year={0};", this.year);
		sb.appendFormat(" Month={0};", this.month);
		sb.appendFormat(" Day={0};", this.day);
		sb.appendFormat(" Hours={0};", this.hours);
		sb.appendFormat(" Minutes={0}", this.minutes);
		sb.appendFormat(" Seconds={0}]", this.seconds);
		return sb.toString();
	}

	/**
	 * The target must be non-null; ProfileHeader.copyTo calls this to fill its own date field in
	 * place.
	 */
	public void copyTo(DateTimeNumber value)
	{
		value.year = this.year;
		value.month = this.month;
		value.day = this.day;
		value.hours = this.hours;
		value.minutes = this.minutes;
		value.seconds = this.seconds;
	}

	public DateTimeNumber copy()
	{
		DateTimeNumber dest = new DateTimeNumber();
		copyTo(dest);
		return dest;
	}

	private boolean valuesEqual(DateTimeNumber src)
	{
		return src.year == this.year && src.month == this.month && src.day == this.day && src.hours == this.hours && src.minutes == this.minutes && src.seconds == this.seconds;
	}

        @Override
	public boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}

		if (!(obj instanceof DateTimeNumber))
		{
			return false;
		}

		return valuesEqual((DateTimeNumber)obj);
	}

        @Override
	public int hashCode()
	{
		// Scales each part and combines the results with bitwise OR, for example minutes 2 and
		// seconds 5 give 120 OR 5, which is 125; equal dates always give equal codes because the
		// same six inputs are used.
		return this.year * 366 * 24 * 360 | this.month * 31 * 24 * 360 | this.day * 24 * 360 | this.hours * 360 | this.minutes * 60 | this.seconds;
	}

	/**
	 * a must not be null, because equals is called on it; a null b gives false through the
	 * instanceof test in equals.
	 */
	public static boolean areEqual(DateTimeNumber a, DateTimeNumber b)
	{
		return a.equals(b);
	}

        @Override
        public Object Clone()
        {
                return copy();
        }

        @Override
        public void CloneTo(Object obj)
        {
                copyTo((DateTimeNumber)obj);
        }
}
