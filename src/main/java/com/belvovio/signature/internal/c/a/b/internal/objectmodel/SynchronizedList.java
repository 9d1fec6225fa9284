/*
 * Acts as a list base class that keeps its storage in an inner BufferList. add, remove and set are
 * routed through the overridable insert, removeAt and setItem, so a subclass such as
 * KeyedCollection sees every change. Two untyped views, asSynchronized and asSyncList, share the
 * inner list and the lazily resolved sync root. The only lock guards the creation of that root,
 * and both views report isSynchronized as false.
 */
package com.belvovio.signature.internal.c.a.b.internal.objectmodel;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.collections2.BufferList;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.collections2.ListEnumerator;
import com.belvovio.signature.internal.collections4.IEnumerator2;
import com.belvovio.signature.internal.collections4.IList2;
import com.belvovio.signature.internal.collections4.SizedCollection;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

@SuppressWarnings("unchecked")
@FormatInfoMarker
public class SynchronizedList<T> implements BufferList<T>
{
	/**
	 * Guards only the lazy creation of a fallback sync root.
	 */
	private final Object __lockSyncRoot = new Object();

	public SynchronizedList()
	{
		GenericList<T> genericList = new GenericList<T>();
		this.setInner(genericList);
		// The root is taken from the new GenericList at once, so resolveSyncRoot later returns it
		// without any lookup.
		this.cachedSyncRoot = genericList.getSyncRoot();
	}

	public SynchronizedList(BufferList<T> list)
	{
		if (list == null)
		{
			throw new ArgumentNullException2("list");
		}

		this.setInner(list);
	}

	public void add(T item)
	{
		// Appending is an insert at the current size, so a subclass's insert checks apply to add
		// as well.
		this.insert(this.getInner().size(), item);
	}

	public void clear()
	{
		this.getInner().clear();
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

	private BufferList<T> inner;

	protected BufferList<T> getInner()
	{
		return inner;
	}

	private void setInner(BufferList<T> value)
	{
		inner = value;
	}

	public boolean remove(T item)
	{
		// Uses the overridable indexOf and removeAt; when the item is absent it returns false and
		// changes nothing.
		int index = this.indexOf(item);
		if (index == -1)
		{
			return false;
		}

		this.removeAt(index);
		return true;
	}

	public int indexOf(T item)
	{
		return this.getInner().indexOf(item);
	}

	public void insert(int index, T item)
	{
		this.getInner().insert(index, item);
	}

	public void removeAt(int index)
	{
		this.getInner().removeAt(index);
	}

	public int size()
	{
		return this.getInner().size();
	}

	public T get(int index)
	{
		return this.getInner().get(index);
	}

	public void set(int index, T value)
	{
		// Routed through setItem so that subclasses can validate the replacement.
		this.setItem(index, value);
	}

	protected void setItem(int index, T value)
	{
		this.getInner().set(index, value);
	}

	public boolean isFixedSize()
	{
		return this.getInner().isFixedSize();
	}

	public Object getSyncRoot()
	{
		return this.resolveSyncRoot();
	}

	private Object cachedSyncRoot;

	// Uses the inner collection's sync root when it has one, else a lazily created object.
	private Object resolveSyncRoot()
	{
		// Creation is double-checked under __lockSyncRoot, so concurrent callers on the fallback
		// path get one shared object. The SizedCollection branch assigns without locking.
		if (this.cachedSyncRoot == null)
		{
			SizedCollection coll = TypeHelper.as(this.getInner(), SizedCollection.class);
			if (coll != null)
			{
				this.cachedSyncRoot = coll.getSyncRoot();
			}
			else
			{
				synchronized (this.__lockSyncRoot)
				{
					if (this.cachedSyncRoot == null)
					{
						this.cachedSyncRoot = new Object();
					}
				}
			}
		}

		return this.cachedSyncRoot;
	}

	public SizedCollection asSynchronized()
	{
		return new SizedCollection()
		{
			public int size()
			{
				return getInner().size();
			}

			public boolean isSynchronized()
			{
				return false;
			}

			public Object getSyncRoot()
			{
				return resolveSyncRoot();
			}

			public void copyTo(DotNetArray array, int arrayIndex)
			{
				// The DotNetArray is unwrapped to a plain array before copying.
				getInner().copyTo((T[]) DotNetArray.unwrap(array), arrayIndex);
			}

			public IEnumerator2 getIterator()
			{
				return getInner().getEnumerator();
			}

			@Override
			public Iterator iterator()
			{
				return this.getIterator();
			}
		};
	}

	public IList2 asSyncList()
	{
		return new IList2()
		{
			public boolean isReadOnly()
			{
				return false;
			}

			public boolean isFixedSize()
			{
				return getInner().isFixedSize();
			}

			public Object get(int index)
			{
				return getInner().get(index);
			}

			// set, add, remove, insert, removeAt and clear go through the outer list's methods, so
			// subclass rules apply to them.
			public void set(int index, Object value)
			{
				SynchronizedList.this.setItem(index, (T) value);
			}

			public int add(Object value)
			{
				// Returns the size before adding, which is the new item's index. For example, with
				// 3 items it returns 3.
				int result = getInner().size();
				SynchronizedList.this.add((T) value);
				return result;
			}

			public void remove(Object value)
			{
				// The boolean result of remove is discarded, because this interface method returns
				// void.
				SynchronizedList.this.remove((T) value);
			}

			public void insert(int index, Object value)
			{
				SynchronizedList.this.insert(index, (T) value);
			}

			public void removeAt(int index)
			{
				SynchronizedList.this.removeAt(index);
			}

			public void clear()
			{
				SynchronizedList.this.clear();
			}

			public boolean contains(Object value)
			{
				// contains and indexOf read the inner list directly, bypassing any override.
				return getInner().contains((T) value);
			}

			public int indexOf(Object value)
			{
				return getInner().indexOf((T) value);
			}

			public int size()
			{
				return getInner().size();
			}

			public boolean isSynchronized()
			{
				return false;
			}

			public Object getSyncRoot()
			{
				return resolveSyncRoot();
			}

			public void copyTo(DotNetArray array, int arrayIndex)
			{
				SynchronizedList.this.copyTo((T[]) (Object[]) DotNetArray.unwrap(array), arrayIndex);
			}

			public IEnumerator2 getIterator()
			{
				return getInner().getEnumerator();
			}

			@Override
			public Iterator iterator()
			{
				return this.getIterator();
			}
		};
	}

	@Override
	public IEnumerator2 getIterator()
	{
		return getEnumerator();
	}

	@Override
	public Iterator<T> iterator()
	{
		return getEnumerator();
	}
}
