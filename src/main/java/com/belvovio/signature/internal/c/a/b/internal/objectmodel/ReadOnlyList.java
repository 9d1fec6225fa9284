/*
 * Presents a BufferList through a wrapper that forwards every read to it, while every mutating
 * method throws NotSupportedException2. The wrapper keeps a reference to the list and does not
 * copy it, so changes made directly on the wrapped list are visible through it.
 */
package com.belvovio.signature.internal.c.a.b.internal.objectmodel;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.collections2.BufferList;
import com.belvovio.signature.internal.collections2.ListEnumerator;
import com.belvovio.signature.internal.collections4.IEnumerator2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;

import java.util.Iterator;

@SuppressWarnings({"unchecked", "MismatchedReadAndWriteOfArray"})
@FormatInfoMarker
public class ReadOnlyList<T> implements BufferList<T>
{
	public ReadOnlyList(BufferList<T> list)
	{
		// A null list is rejected here, so getInner never returns null.
		if (list == null)
		{
			throw new ArgumentNullException2("list");
		}

		this.inner = list;
	}

	public void add(T item)
	{
		// This method and all the other mutators throw unconditionally, whatever the argument.
		throw new NotSupportedException2();
	}

	public void clear()
	{
		throw new NotSupportedException2();
	}

	public boolean contains(T item)
	{
		return this.getInner().contains(item);
	}

	public void copyTo(T[] array, int arrayIndex)
	{
		this.getInner().copyTo(array, arrayIndex);
	}

	public ListEnumerator<T> getEnumerator()
	{
		return this.getInner().getEnumerator();
	}

	public int indexOf(T item)
	{
		return this.getInner().indexOf(item);
	}

	public void insert(int index, T item)
	{
		throw new NotSupportedException2();
	}

	public boolean remove(T item)
	{
		throw new NotSupportedException2();
	}

	public void removeAt(int index)
	{
		throw new NotSupportedException2();
	}

	public int size()
	{
		return this.getInner().size();
	}

	private BufferList<T> inner;

	protected BufferList<T> getInner()
	{
		return inner;
	}

	public T get(int index)
	{
		return this.getInner().get(index);
	}

	public void set(int index, T value)
	{
		throw new NotSupportedException2();
	}

	public boolean isFixedSize()
	{
		// Reports true even when the wrapped list is not fixed-size.
		return true;
	}

	public int addUntyped(Object value)
	{
		throw new NotSupportedException2();
	}

	public void insertUntyped(int index, Object value)
	{
		throw new NotSupportedException2();
	}

	public void removeUntyped(Object value)
	{
		throw new NotSupportedException2();
	}

	public boolean isSynchronized()
	{
		// The sync root is this wrapper itself, not the wrapped list's root.
		return false;
	}

	public Object getSyncRoot()
	{
		return this;
	}

	public boolean isReadOnly()
	{
		return true;
	}

	@Override
	public IEnumerator2 getIterator()
	{
		// Both iteration entry points return the wrapped list's enumerator.
		return getEnumerator();
	}

	@Override
	public Iterator<T> iterator()
	{
		return getEnumerator();
	}
}
