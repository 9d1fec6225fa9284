package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.vendor.core.calendar.internal.types.TypeCast;
import com.belvovio.signature.internal.vendor.core.calendar.internal.util.CodeConversionHelper;
import com.belvovio.signature.internal.vendor.core.calendar.internal.util.StringHelper;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentOutOfRangeException;

public class ByNumberCollection extends List<Integer>
{
	private final int minValue;
	private final int maxValue;
	private final boolean negativeAllowed;

	ByNumberCollection(int minValue, int maxValue, boolean negativeAllowed)
	{
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.negativeAllowed = negativeAllowed;
	}

	ByNumberCollection(ByNumberCollection other)
	{
		this(other.minValue, other.maxValue, other.negativeAllowed);

		for (int item : other)
		{
			super.addItem(item);
		}
	}

	/**
	 * Adds a value to the list.
	 * 
	 * @param value Integer value to add.
	 * @return the index of the added value.
	 */
	public final int add(int value)
	{
		int testValue = value;

		if (negativeAllowed)
		{
			testValue = CodeConversionHelper.abs(value);
		}

		if (testValue < minValue || testValue > maxValue)
		{
			String err;
			if (negativeAllowed)
			{
				err = StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { -maxValue, -minValue, minValue, maxValue });
			}
			else
			{
				err = StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { minValue, maxValue });
			}

			throw new ArgumentOutOfRangeException(err);
		}

		super.addItem(value);

		return size() - 1;
	}

	/**
	 * Test whether this set of values is exactly equal to another set of values.
	 * The order of values in the collections are ignored.
	 * 
	 * @param other The other ByNumberCollection to compare with.
	 * @return true if both ByNumberCollection contain exactly the same values, without taking ordering into
	 * account; otherwise, false.
	 */
	public boolean isSameNumberSetAs(ByNumberCollection other)
	{
		if (com.belvovio.signature.internal.vendor.core.calendar.internal.util.ObjectEquality.referenceEquals(null, other))
		{
			return false;
		}
		if (com.belvovio.signature.internal.vendor.core.calendar.internal.util.ObjectEquality.referenceEquals(this, other))
		{
			return true;
		}
		if (size() != other.size())
		{
			return false;
		}
		ByNumberCollection otherDays = new ByNumberCollection(other);
		for (int i = 0; i < size(); i++)
		{
			boolean match = false;
			for (int j = 0; j < otherDays.size(); j++)
			{
				if (get_Item(i).equals(otherDays.get_Item(j)))
				{
					match = true;
					otherDays.removeAt(j);
					break;
				}
			}
			if (!match)
			{
				return false;
			}
		}
		return true;

	}

	@Override
	public boolean equals(Object obj)
	{
		if (com.belvovio.signature.internal.vendor.core.calendar.internal.util.ObjectEquality.referenceEquals(null, obj))
		{
			return false;
		}
		if (com.belvovio.signature.internal.vendor.core.calendar.internal.util.ObjectEquality.referenceEquals(this, obj))
		{
			return true;
		}
		if (com.belvovio.signature.internal.vendor.core.calendar.internal.util.ObjectEquality.getType(obj) != TypeCast.typeOf(ByNumberCollection.class))
		{
			return false;
		}
		return isSameNumberSetAs((ByNumberCollection) obj);
	}

	@Override
	public int hashCode()
	{
		int hashCode = 0;
		return hashCode;
	}
}
