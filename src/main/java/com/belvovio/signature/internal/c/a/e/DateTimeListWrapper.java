/*
 * Presents an IGenericList of DateTime as a list of java.util.Date. Writes convert each Date with
 * DateTime.fromDate before delegating to the wrapped list, and reads convert back with
 * DateTime.toDate. The untyped IGenericList methods cast their Object arguments to Date and
 * forward to the typed Date methods. Enumeration goes through DateEnumerator, which converts each
 * element as it is returned, so no converted copy of the list is held. The wrapper keeps no state
 * apart from the wrapped list, and changes made through it appear in that list.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.collections.IEnumerator;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericList;
import com.belvovio.signature.internal.c.a.e.system.exceptions.NotImplementedException;

import java.util.Date;
import java.util.Iterator;

public class DateTimeListWrapper implements IGenericList
{
	private final IGenericList<DateTime> inner;

	public DateTimeListWrapper(IGenericList<DateTime> inner)
	{
		this.inner = inner;
	}

	public void addDate(Date value)
	{
		inner.addItem(DateTime.fromDate(value));
	}

	public void clear()
	{
		inner.clear();
	}

	/**
	 * Lookups such as containsDate, removeDate and indexOfDate depend on how the wrapped list
	 * matches the converted DateTime against its items.
	 */
	public boolean containsDate(Date value)
	{
		return inner.containsItem(DateTime.fromDate(value));
	}

	public void copyToDates(Date[] array, int arrayIndex)
	{
		throw new NotImplementedException();
	}

	public boolean isReadOnly()
	{
		return inner.isReadOnly();
	}

	public boolean removeDate(Date item)
	{
		return inner.removeItem(DateTime.fromDate(item));
	}
	
	@Override
	public int size()
	{
		return inner.size();
	}

	@Override
	public IGenericEnumerator<Date> getGenericEnumerator()
	{
		return new DateEnumerator(inner.getGenericEnumerator());
	}

	public Date getDateAt(int index)
	{
		return DateTime.toDate(inner.get_Item(index));
	}

	public int indexOfDate(Date item)
	{
		return inner.indexOfItem(DateTime.fromDate(item));
	}

	public void insertDate(int index, Date item)
	{
		inner.insertItem(index, DateTime.fromDate(item));
	}

	@Override
	public void removeAt(int index)
	{
		inner.removeAt(index);
	}

	public void setDateAt(int index, Date value)
	{
		inner.set_Item(index, DateTime.fromDate(value));
	}

	/**
	 * The untyped overrides throw ClassCastException for any argument that is not a Date.
	 */
	@Override
	public void set_Item(int index, Object value)
	{
		setDateAt(index, (Date)value);
	}

	@Override
	public Object get_Item(int index)
	{
		return getDateAt(index);
	}

	@Override
	public void insertItem(int index, Object item)
	{
		insertDate(index, (Date)item);
	}

	@Override
	public int indexOfItem(Object item)
	{
		return indexOfDate((Date)item);
	}

	@Override
	public boolean removeItem(Object item)
	{
		return removeDate((Date)item);
	}

	@Override
	public void copyToTArray(Object[] array, int arrayIndex)
	{
		copyToDates((Date[])array, arrayIndex);
	}

	@Override
	public boolean containsItem(Object item)
	{
		return containsDate((Date)item);
	}

	@Override
	public void addItem(Object item)
	{
		addDate((Date)item);
	}

	/**
	 * Both getEnumerator and iterator return a fresh DateEnumerator over the wrapped list.
	 */
	@Override
	public IEnumerator getEnumerator()
	{
		return getGenericEnumerator();
	}

	@Override
	public Iterator iterator() {
		return getGenericEnumerator();
	}

	/**
	 * Inner class adapting a DateTime enumerator: reset, remove and dispose are forwarded
	 * unchanged, and only element values are converted.
	 */
	class DateEnumerator implements IGenericEnumerator
	{
		private final IGenericEnumerator<DateTime> inner;

		public DateEnumerator(IGenericEnumerator<DateTime> inner)
		{
			this.inner = inner;
		}

		@Override
		public boolean hasNext()
		{
			return inner.hasNext();
		}

		@Override
		public void reset()
		{
			inner.reset();
		}

		@Override
		public void remove()
		{
			inner.remove();
		}

		@Override
		public void dispose()
		{
			inner.dispose();
		}

		public Date nextDate()
		{
			return DateTime.toDate(inner.next());
		}

		@Override
		public Object next()
		{
			return nextDate();
		}
	}
}
