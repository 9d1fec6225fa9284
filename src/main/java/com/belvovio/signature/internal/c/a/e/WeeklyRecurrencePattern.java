package com.belvovio.signature.internal.c.a.e;

/**
 Recurrence pattern that happens on weekly basis.
*/

public class WeeklyRecurrencePattern extends RecurrencePattern
{

	/** 
	 Array of the days of the week on which it recurs.
	*/
	private int[] weekDays;
	/**
	 Initializes a new instance of the class.
	 @param firstDayOfWeek First day of the week.
	*/
	public WeeklyRecurrencePattern(int firstDayOfWeek)
	{
		super(firstDayOfWeek);
	}
	WeeklyRecurrencePattern()
	{
	}

	public final int[] getWeekDays()
	{
		return this.weekDays;
	}

	public final void setWeekDays(int[] value)
	{
		this.weekDays = value;
	}
}
