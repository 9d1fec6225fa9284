package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.vendor.core.calendar.internal.types.TypeCast;
import com.belvovio.signature.internal.c.a.e.system.collections.objectmodel.Collection;

/**
 * List of days.
 */
public class ByDayCollection extends Collection<ByDay>
{
	private ByDayCollection defaultIfNull(ByDayCollection rhs)
	{
		return rhs == null ? new ByDayCollection() : rhs;
	}

	ByDayCollection()
	{
	}

	ByDayCollection(ByDayCollection other)
	{
		other = defaultIfNull(other);

		for (ByDay item : other)
		{
			getItems().addItem(item);
		}
	}

	/**
	 * Adds a day to the list.
	 * 
	 * @param value ByDay object to add.
	 * @return the index of the added day.
	 */
	public final int addDay(ByDay value)
	{
		getItems().addItem(value);

		return getItems().indexOfItem(value);
	}

	final boolean containsEquivalentDay(ByDay day, int offset)
	{
		for (int i = 0; i < size(); i++)
		{
			ByDay d = getItems().get_Item(i);
			if (d.getDayOfWeek() == day.getDayOfWeek())
			{
				if (d.matchesAnyOffset() || OffsetHelper.normalize(d.getOffset(), offset) == OffsetHelper.normalize(day.getOffset(), offset))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Test whether this set of days is exactly equal to another set of days.
	 * The order of days in the collections are ignored.
	 * 
	 * @param other The other ByDayCollection to compare with.
	 * @return true if both ByDayCollection contain exactly the same days, without taking ordering into
	 * account; otherwise, false.
	 */
	public boolean isSameDaySetAs(ByDayCollection other)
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
		ByDayCollection otherDays = new ByDayCollection(other);
		for (int i = 0; i < size(); i++)
		{
			boolean match = false;
			for (int j = 0; j < otherDays.size(); j++)
			{
				if (get_Item(i).isSameDayAs(otherDays.get_Item(j)))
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
		if (com.belvovio.signature.internal.vendor.core.calendar.internal.util.ObjectEquality.getType(obj) != TypeCast.typeOf(ByDayCollection.class))
		{
			return false;
		}
		return isSameDaySetAs((ByDayCollection) obj);
	}

	@Override
	public int hashCode()
	{
		int hashCode = 0;
		return hashCode;
	}
}
