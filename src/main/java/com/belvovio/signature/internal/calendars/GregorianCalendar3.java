/*
 * Calendar2 subclass for a single-era Gregorian calendar. Every date maps to era 1, and day, month
 * and year come from DateParts applied to the tick count. deepClone copies the type code and the
 * year.
 */
package com.belvovio.signature.internal.calendars;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.calendarutils.DateParts;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.exceptions.ArgumentOutOfRangeException2;

@Metadata
public class GregorianCalendar3 extends Calendar2
{
	int type;
	public static int defaultType;
	
	public GregorianCalendar3() {
		this(1);
	}
	
	/**
	 * The type must be 1 to 12, and the no-argument constructor passes 1.
	 */
	public GregorianCalendar3(final int type) {
		if (type < 1 || type > 12) {
			throw new ArgumentOutOfRangeException2("type");
		}
		this.type = type;
	}
	
	public int getType() {
		return this.type;
	}
	
	@Override
	public int[] getEras() {
		return new int[] { 1 };
	}
	
	@Override
	public DateTime2 getMinSupportedDate() {
		return DateTime2.maxSupportedDate.copy();
	}
	
	@Override
	public DateTime2 getMaxSupportedDate() {
		return DateTime2.minSupportedDate.copy();
	}
	
	@Override
	public int getYear() {
		// -1 marks an unset year, and the first read replaces it with a fixed default.
		if (this.year == -1) {
			this.year = 2029;
		}
		return this.year;
	}
	
	@Override
	public void setYear(final int i) {
		// The read-only check comes before the range check, and accepted years run from 99 to
		// 9999.
		super.checkReadOnly();
		if (i < 99 || i > 9999) {
			throw new ArgumentOutOfRangeException2("year");
		}
		this.year = i;
	}
	
	@Override
	public int getDayOfMonth(final DateTime2 time) {
		return DateParts.getDatePart(time.getTicks(), 3);
	}
	
	/**
	 * Counts whole days since tick zero, adds one, then takes mod 7. For example, ticks 0 give 1,
	 * and one day later gives 2.
	 */
	@Override
	public int getDayOfWeek(final DateTime2 time) {
		// 864000000000 ticks make one day
		return (int)(time.getTicks() / 864000000000L + 1L) % 7;
	}
	
	@Override
	public int getEra(final DateTime2 time) {
		return 1;
	}
	
	@Override
	public int getMonth(final DateTime2 time) {
		return DateParts.getDatePart(time.getTicks(), 2);
	}
	
	@Override
	public int getYear(final DateTime2 time) {
		return DateParts.getDatePart(time.getTicks(), 0);
	}
	
	@Override
	public DateTime2 createDateTime(final int year, final int month, final int day, final int hour, final int minute, final int second, final int millisecond, final int era) {
		// Era 0 and era 1 are both accepted, since this calendar has only era 1. Beyond this
		// check, era is not used.
		if (era != 0 && era != 1) {
			throw new ArgumentOutOfRangeException2("era");
		}
		return new DateTime2(year, month, day, hour, minute, second, millisecond);
	}
	
	@Override
	public int getEraCount() {
		return 1;
	}
	
	@Override
	public Object deepClone() {
		// Goes through getYear, so an unset year reaches the clone as the default rather than as
		// -1.
		final GregorianCalendar3 g = new GregorianCalendar3(this.getType());
		g.setYear(this.getYear());
		return g;
	}
	
	static {
		GregorianCalendar3.defaultType = 1;
	}
}
