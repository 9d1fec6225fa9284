/*
 * Collection of DateTime values that copies items on the way in and compares as an unordered
 * multiset: two collections are equal when they have the same size and every date in one pairs off
 * with a distinct equal date in the other.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.thirdparty.mail.email.internal.interop.TypeCast;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.collections.ArrayList;
import com.belvovio.signature.internal.c.a.e.system.collections.objectmodel.Collection;

import java.util.Date;

public class DateCollection extends Collection<DateTime>
{
	/**
	 * Lets the copy constructor treat a null source as an empty collection.
	 */
	private DateCollection orEmpty(DateCollection collection)
	{
		if (collection == null)
		{
			return new DateCollection();
		}
		return collection;
	}

	DateCollection()
	{
	}

	DateCollection(DateCollection dates)
	{
		for (DateTime date : orEmpty(dates))
		{
			getInnerList().addItem(date.copy());
		}
	}

	DateTime getDateAt(int index)
	{
		return super.get_Item(index);
	}

	/**
	 * Items that are java.util.Date are converted with DateTime.fromDate, and every other item is
	 * cast to DateTime and copied, so any other type fails with ClassCastException.
	 */
	public void addDates(Collection dates)
	{
		for (Object date : dates)
		{
			if (date instanceof Date)
				getInnerList().addItem(DateTime.fromDate((Date)date));
			else
				getInnerList().addItem(((DateTime)date).copy());
		}
	}

	public void sort()
	{
		ArrayList.wrap(toIList()).sort();
	}

	public boolean containsSameDates(DateCollection other)
	{
		if (com.belvovio.signature.internal.thirdparty.mail.email.internal.common.ObjectEquality.referenceEquals(null, other))
		{
			return false;
		}
		if (com.belvovio.signature.internal.thirdparty.mail.email.internal.common.ObjectEquality.referenceEquals(this, other))
		{
			return true;
		}
		if (size() != other.size())
		{
			return false;
		}
		// Matched dates are removed from this copy so duplicates are counted. Example: this {A, A,
		// B} against {A, B, B}: the first A removes the other's A, leaving {B, B}, and the second
		// A then finds no match, so the result is false.
		DateCollection clonedOther = new DateCollection(other);
		for (int i = 0; i < size(); i++)
		{
			boolean contains = false;
			for (int j = 0; j < clonedOther.size(); j++)
			{
				if (get_Item(i).equals(clonedOther.get_Item(j).copy()))
				{
					contains = true;
					clonedOther.removeAt(j);
					break;
				}
			}
			if (!contains)
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (com.belvovio.signature.internal.thirdparty.mail.email.internal.common.ObjectEquality.referenceEquals(null, obj))
		{
			return false;
		}
		if (com.belvovio.signature.internal.thirdparty.mail.email.internal.common.ObjectEquality.referenceEquals(this, obj))
		{
			return true;
		}
		if (com.belvovio.signature.internal.thirdparty.mail.email.internal.common.ObjectEquality.classOf(obj) != TypeCast.typeOf(DateCollection.class))
		{
			return false;
		}
		return containsSameDates((DateCollection)obj);
	}

	/**
	 * Constant, so collections that are equal under the order-independent comparison always share
	 * a hash code.
	 */
	@Override
	public int hashCode()
	{
		return 0;
	}
}
