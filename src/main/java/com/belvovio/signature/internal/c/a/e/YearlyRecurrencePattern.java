package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;

/**
 Tasks recurrence pattern on yearly basis.
*/
public class YearlyRecurrencePattern extends RecurrencePattern
{
	/**
	 For yearly recurrences, interval specifies how frequently to recur the regular monthly pattern. For example, an Interval of 8 with a every 3rd Monday portion indicates every 8th Monday of every 3rd month.
	*/
	private int interval4;
	/**
	 Stores day from which tasks happen.
    */
	private int startOffset;
	/**
	 Stores month from which tasks happen.
    */
	private int month;
	/**
	 Specifies position of week when the task occurs.
	*/
	private int startPosition;
	/**
	 Initializes a new instance of the class.
	*/
	public YearlyRecurrencePattern()
	{
		month = DateTime.getUtcNow().getMonth();
		startOffset = 0;
		startPosition = -1;
		interval4 = -1;
	}

	/**
	 Returns interval.
	*/
	final int getIntervalValue()
	{
		return interval4;
	}

	/**
	 For yearly recurrences, interval specifies how frequently to recur the regular monthly pattern.
	 For example, an Interval of 8 with a every 3rd Monday portion indicates every 8th Monday of every 3rd month.
    */
	public final int getInterval2()
	{
		return interval4;
	}
	/**
	 For yearly recurrences, interval specifies how frequently to recur the regular monthly pattern.
	 For example, an Interval of 8 with a every 3rd Monday portion indicates every 8th Monday of every 3rd month.
    */
	public final void setInterval2(int value)
	{
		interval4 = value;
	}

	/**
	 Day of the month from which tasks happen.
    */
	public final int getStartOffset()
	{
		return this.startOffset;
	}
	/**
	 Day of the month from which tasks happen.
    */
	public final void setStartOffset(int value)
	{
		if (value <= 31 && value >= 1)
		{
			if (startPosition <= 0 && interval4 <= 0)
			{
				startOffset = value;
			}
			else
			{
				throw new ArgumentException(StringDecoder.decode(new byte[]{}));
			}
		}
		else
		{
			throw new ArgumentException(StringDecoder.decode(new byte[]{}));
		}
	}

	/**
	 Position of week at which the event occurs.
	 For example, the third day of a month.
    */
	public final int getStartPosition()
	{
		return this.startPosition;
	}
	/**
	 Position of week at which the event occurs.
	 For example, the third day of a month.
    */
	public final void setStartPosition(int value)
	{
		startPosition = value;
	}

	/**
	 Gets the month from which tasks happen.
    */
	public final int getMonth2()
	{
		return this.month;
	}

	/**
	 Sets the month from which tasks happen.
    */
	public final void setMonth(int value)
	{
		month = value;
	}
}
