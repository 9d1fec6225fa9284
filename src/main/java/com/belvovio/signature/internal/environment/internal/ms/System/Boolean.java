package com.belvovio.signature.internal.environment.internal.ms.System;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.Attribute2;

@Attribute2
public final class Boolean
{
	public static final String FalseLiteral = "False";
	public static final String TrueLiteral = "True";

	/**
	 * EN: Compares the current instance with a specified Boolean object and indicates whether the current instance precedes, follows, or appears in the same position in the sort order as the specified Boolean object.
	 *
	 * @param first the first
	 * @param second Boolean.
	 * @return the int
	 */
	public static int compare(boolean first, boolean second)
	{
		// false orders before true: compare(false, true) is -1 and compare(true, false) is 1.
		if (first == second)
		{
			return 0;
		}
		return !first ? -1 : 1;
	}

	/**
	 * EN: Compares this instance to a specified object and returns an indication of their relative values.
	 *
	 * @param first the first
	 * @param value An object to compare, or null.
	 * @return the int
	 */
	public static int compareTo(boolean first, Object value)
	{
		if (value == null)
		{
			// Any value sorts after null.
			return 1;
		}
		else if (value.getClass() != java.lang.Boolean.class)
		{
			// Only an exact java.lang.Boolean is accepted; any other type throws.
			throw new ArgumentException3("Object is not a Boolean.");
		}
		boolean other = ValueConverter.toBoolean(value);
		if (first && !other)
		{
			return 1;
		}
		return first == other ? 0 : -1;
	}

	/**
	 * EN: Returns a value indicating whether this instance is equal to a specified Boolean object.
	 *
	 * @param first the first
	 * @param second Boolean.
	 * @return the boolean
	 */
	public static boolean valueEquals(boolean first, boolean second)
	{
		return first == second;
	}

	/**
	 * EN: Returns a value indicating whether this instance is equal to a specified  object.
	 *
	 * @param b the b
	 * @param value An object to compare, or null.
	 * @return the boolean
	 */
	public static boolean objectEquals(boolean b, Object value)
	{
		// A null or non-Boolean value gives false instead of throwing.
		if ((value == null) || !(value.getClass() == java.lang.Boolean.class))
		{
			return false;
		}
		return ValueConverter.toBoolean(value) == b;
	}

	/**
	 * EN: Converts value type to the equivalent int32 type.
	 *
	 * @param b the b
	 * @return the int converted
	 */
	public static int toInt32(boolean b)
	{
		return b ? 1 : 0;
	}

	/**
	 * Gets the maximum length in the string representation of the type.
	 *
	 * @return the max length
	 */
	public static int getMaxLength()
	{
		return 3;
	}

	/**
	 * EN: Parses the specified string value to its Boolean equivalent.
	 *
	 * @param value String.
	 * @return the boolean parsed
	 */
	public static boolean parse(String value)
	{
		if (value == null)
		{
			throw new ArgumentNullException2("value");
		}
		// The trimmed text is matched against TrueLiteral and FalseLiteral under the invariant
		// culture. Text matching neither, such as "1" or "yes", throws FormatException2.
		String trimmed = StringHelper.trim(value);
		if (StringHelper.compare(trimmed, TrueLiteral, true, CultureInfo2.getInvariantCulture()) == 0)
		{
			return true;
		}
		else if (StringHelper.compare(trimmed, FalseLiteral, true, CultureInfo2.getInvariantCulture()) == 0)
		{
			return false;
		}
		else
		{
			throw new FormatException2("Value is not equivalent to either TrueString or FalseString.");
		}
	}

	/**
	 * EN: Tries to convert the specified string representation of a logical value to its Boolean equivalent and returns a value that indicates whether the conversion succeeded.
	 *
	 * @param value String.
	 * @param result the result
	 * @return the boolean
	 */
	public static boolean tryParse(String value, boolean[] result)
	{
		// The slot is set to false first, so every failed call leaves false in it. result needs at
		// least one slot.
		result[0] = false;
		if (value == null)
		{
			// Null yields false rather than an exception.
			return false;
		}
		String trimmed = StringHelper.trim(value);
		try
		{
			result[0] = Boolean.parse(trimmed);
			return true;
		}
		catch (FormatException2 ex)
		{
			// Only FormatException2 becomes false; other exceptions still propagate.
			return false;
		}
	}

	/**
	 * EN: Converts the specified Boolean value to its equivalent string representation.
	 *
	 * @param b the value
	 * @return the string
	 */
	public static String toText(boolean b)
	{
		return b ? TrueLiteral : FalseLiteral;
	}

	/**
	 * EN: Converts the specified Boolean value to its equivalent string representation; the provider is ignored.
	 *
	 * @param b the b
	 * @param provider the provider
	 * @return the string
	 */
	public static String toText(boolean b, IFormatProvider2 provider)
	{
		return toText(b);
	}

}
