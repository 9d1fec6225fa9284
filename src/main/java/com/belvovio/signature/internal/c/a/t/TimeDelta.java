package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.bk;

/** 
 Represents the difference between two dates and/or times.
 
 This structure is immutable.
*/
public class TimeDelta
{
	private final bk delegate;

	/** 
	 Constructs a time period of the specified length in hours,
	 minutes, and seconds.
	 
	 @param hours The number of hours in the time period.
	 @param minutes The number of minutes in the time period.
	 @param seconds The number of seconds in the time period.
	*/
	public TimeDelta(int hours, int minutes, int seconds)
	{
		this(new bk(hours, minutes, seconds));
	}

	/** 
	 Constructs a time period of the specified length in days, hours,
	 minutes, seconds, and milliseconds.
	 
	 @param days The number of days in the time period.
	 @param hours The number of hours in the time period.
	 @param minutes The number of minutes in the time period.
	 @param seconds The number of seconds in the time period.
	 @param milliseconds The number of milliseconds in the time period.
	*/
	public TimeDelta(int days, int hours, int minutes, int seconds,
						 int milliseconds)
	{
		this(new bk(days, hours, minutes, seconds, milliseconds));
	}

	TimeDelta(bk value)
	{
		delegate = value;
	}

	/** 
	 Gets the days component of the time period represented by the
	 current instance.
	 
	 @return The number of whole days represented by this instance.
	*/
	public int getDays()
	{
		return delegate.a();
	}

	/** 
	 Gets the hours component of the time period represented by the
	 current instance.
	 
	 @return The number of whole hours in this time period.
	*/
	public int getHours()
	{
		return delegate.b();
	}

	/** 
	 Gets the milliseconds component of the date and time represented
	 by the current instance.
	 
	 @return The number of whole milliseconds in this time period.
	*/
	public int getMilliseconds()
	{
		return delegate.c();
	}

	/** 
	 Gets the minutes component of the date and time represented by
	 the current TimeDelta instance.
	 
	 @return The number of whole minutes represented by this instance.
	*/
	public int getMinutes()
	{
		return delegate.d();
	}

	/** 
	 Gets the seconds component of the date and time represented by
	 the current TimeDelta instance.
	 
	 @return The number of whole seconds represented by this instance.
	*/
	public int getSeconds()
	{
		return delegate.e();
	}

	/** 
	 Gets the value of the current TimeDelta structure expressed in
	 whole and fractional days.
	 
	 @return The total number of days represented by this instance.
	*/
	public double getTotalDays()
	{
		return delegate.g();
	}

	/** 
	 Gets the value of the current TimeDelta structure expressed in
	 whole and fractional hours.
	 
	 @return The total number of hours represented by this instance.
	*/
	public double getTotalHours()
	{
		return delegate.h();
	}

	/** 
	 Gets the value of the current TimeDelta structure expressed in
	 whole and fractional milliseconds.
	 
	 @return The total number of milliseconds represented by this instance.
	*/
	public double getTotalMilliseconds()
	{
		return delegate.i();
	}

	/** 
	 Gets the value of the current TimeDelta structure expressed in
	 whole and fractional minutes.
	 
	 @return The total number of minutes represented by this instance.
	*/
	public double getTotalMinutes()
	{
		return delegate.j();
	}

	/** 
	 Gets the value of the current TimeDelta structure expressed in
	 whole and fractional seconds.
	 
	 @return The total number of seconds represented by this instance.
	*/
	public double getTotalSeconds()
	{
		return delegate.k();
	}

	/** 
	 Returns a new TimeDelta whose value is the sum of the specified
	 TimeDelta value and this instance.
	 
	 @param value
	 A time period.
	 @return A new time period whose value is the sum of the values of
	 value and this instance.
	*/
	public TimeDelta add(TimeDelta value)
	{
		return new TimeDelta(delegate.a(value.delegate));
	}

	/** 
	 Compares two instances of TimeDelta and returns an integer that
	 indicates whether the first instance is shorter than, equal to,
	 or longer than the second instance.
	 
	 @param t1 The first time period.
	 @param t2 The second time period.
	 @return A signed number indicating the relative lengths of t1 and
	 t2.
	*/
	public static int compare(TimeDelta t1, TimeDelta t2)
	{
		return bk.a(t1.delegate, t2.delegate);
	}

	/** 
	 Compares this instance to a specified TimeDelta and
	 returns a value that indicates whether this instance is shorter
	 than, equal to, or longer than the specified TimeDelta.
	 
	 @param obj A TimeDelta.
	 @return A signed number indicating the relative lengths of this
	 instance and obj.
	*/
	public int compareTo(TimeDelta obj)
	{
		return delegate.b(obj.delegate);
	}

	/** 
	 Returns a value that indicates whether two instances of
	 TimeDelta are equal.
	 
	 @param t1 The first time period.
	 @param t2 The second time period.
	 @return True if t1 and t2 are equal; else, false.
	*/
	public static boolean equals(TimeDelta t1, TimeDelta t2)
	{
		return bk.b(t1.delegate, t2.delegate);
	}

	/** 
	 Returns an TimeDelta that represents the specified number of
	 days, where the specification is accurate to the nearest
	 millisecond.
	 
	 @param value
	 A number of days, accurate to the nearest millisecond.
	 @return An object that represents value.
	*/
	public static TimeDelta fromDays(double value)
	{
		return new TimeDelta(bk.a(value));
	}

	/** 
	 Returns an TimeDelta that represents the specified number of
	 hours, where the specification is accurate to the nearest
	 millisecond.
	 
	 @param value
	 A number of hours accurate to the nearest millisecond.
	 @return An object that represents value.
	*/
	public static TimeDelta fromHours(double value)
	{
		return new TimeDelta(bk.b(value));
	}

	/** 
	 Returns an TimeDelta that represents the specified number of
	 minutes.
	 
	 @param value
	 A number of minutes, accurate to the nearest millisecond.
	 @return An object that represents value.
	*/
	public static TimeDelta fromMinutes(double value)
	{
		return new TimeDelta(bk.c(value));
	}

	/** 
	 Returns an TimeDelta that represents the specified number of
	 seconds.
	 
	 @param value
	 A number of seconds, accurate to the nearest millisecond.
	 @return An object that represents value.
	*/
	public static TimeDelta fromSeconds(double value)
	{
		return new TimeDelta(bk.d(value));
	}

	/** 
	 Returns an TimeDelta that represents the specified number of
	 milliseconds.
	 
	 @param value
	 A number of milliseconds.
	 @return An object that represents value.
	*/
	public static TimeDelta fromMilliseconds(double value)
	{
		return new TimeDelta(bk.e(value));
	}

	/** 
	 Returns a TimeDelta instance whose value is the negated value of
	 of the current TimeDelta instance.
	 
	 @return A new, negated TimeDelta object having the same value, but
	 the contrary sign.
	*/
	public TimeDelta negate()
	{
		return new TimeDelta(delegate.l());
	}

	/** 
	 Converts the string representation of a time period to an
	 equivalent TimeDelta object.
	 
	 @param input
	 The string representation of a time period.
	 @return An object that represents input string.
	*/
	public static TimeDelta parse(String input)
	{
		return new TimeDelta(bk.a(input));
	}

	/** 
	 Converts the string representation of a time period to an
	 equivalent TimeDelta object.
	 
	 @param input
	 The string representation of a time period.
	 @param result
	 An object that represents input string.
	 @return True if the input string was converted successfully; else, false.
	*/
	public static boolean tryParse(String input, TimeDelta[] result)
	{
		bk[] parsed = new bk[] {null};
		boolean success;
		success = bk.a(input, parsed);
		result[0] = new TimeDelta(parsed[0]);
		return success;
	}

	public TimeDelta subtract(TimeDelta value)
	{
		return new TimeDelta(delegate.d(value.delegate));
	}

	@Override
	public String toString()
	{
		return delegate.toString();
	}

	public boolean equals(TimeDelta obj)
	{
		return delegate.c(obj.delegate);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof TimeDelta))
		{
			return false;
		}
		return delegate.c(((TimeDelta)obj).delegate);
	}

	TimeDelta copy()
	{
		return new TimeDelta(delegate.m());
	}

	@Override
	public Object clone()
	{
		return copy();
	}

	@Override
	public int hashCode()
	{
		return delegate.hashCode();
	}

	static bk unwrap(TimeDelta t)
	{
		return t.delegate;
	}

	static TimeDelta wrap(bk t)
	{
		return new TimeDelta(t);
	}
}
