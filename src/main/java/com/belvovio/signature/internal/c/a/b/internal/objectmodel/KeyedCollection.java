/*
 * Keeps a list of items that can also be found by a key, which each subclass derives from an item
 * through getKeyForItem. Items live in the inherited list. A Dictionary2 index from key to item
 * sits alongside it: it is built at construction when the threshold is 0, or built later once the
 * size exceeds the threshold. Until the index exists, lookups scan the keys one by one. Adding
 * goes through insert, which rejects null and duplicate keys, and removeAt, setItem and clear
 * update the index together with the list so the two stay in step.
 */
package com.belvovio.signature.internal.c.a.b.internal.objectmodel;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.collections2.DefaultComparers;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.EqualityComparer2;
import com.belvovio.signature.internal.collections2.KeyedIndex;
import com.belvovio.signature.internal.collections2.ListEnumerator;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.KeyNotFoundException2;

@FormatInfoMarker
public abstract class KeyedCollection<TKey, TItem> extends SynchronizedList<TItem>
{
	/**
	 * Null until it is built; after that, every key change in the list must be mirrored here.
	 */
	private Dictionary2<TKey, TItem> index;
	private EqualityComparer2<TKey> comparer;
	/**
	 * A value of 0 builds the index in the constructor, and -1 never builds it. Any other value
	 * builds it on the insert that makes size() exceed it.
	 */
	private int threshold;

	protected KeyedCollection()
	{
		this((EqualityComparer2<TKey>) null, 0);
	}

	protected KeyedCollection(EqualityComparer2<TKey> comparer)
	{
		this(comparer, 0);
	}

	protected KeyedCollection(EqualityComparer2<TKey> comparer, int dictionaryCreationThreshold)
	{
		if (comparer != null)
		{
			this.comparer = comparer;
		}
		else
		{
			// A null comparer falls back to this default, so comparer is never null after
			// construction.
			this.comparer = new DefaultComparers.StripOutputSink<TKey>();
		}

		threshold = dictionaryCreationThreshold;
		if (threshold == 0)
		{
			index = new Dictionary2<TKey, TItem>(this.comparer);
		}
	}

	public boolean containsKey(TKey key)
	{
		if (index != null)
		{
			return index.containsKey(key);
		}

		// With no index, this falls back to a linear scan of every item's key.
		return this.indexOfKey(key) >= 0;
	}

	private int indexOfKey(TKey key)
	{
		// The scan runs from the end and returns the first match it meets; insert keeps keys
		// unique, so there is at most one.
		for (int i = this.size() - 1; i >= 0; --i)
		{
			TKey k = this.getKeyForItem(super.get(i));
			if (comparer.areEqual(key, k))
			{
				return i;
			}
		}

		return -1;
	}

	public boolean removeKey(TKey key)
	{
		if (index != null)
		{
			// The one-element array serves as the out parameter that tryGetValue fills.
			TItem[] itemHolder = (TItem[]) new Object[] { null };
			if (index.tryGetValue(key, itemHolder))
			{
				TItem item = (TItem) itemHolder[0];
				// super.remove locates the item and calls the overridden removeAt, which also
				// drops the key from the index.
				return super.remove(item);
			}

			return false;
		}
		else
		{
			int itemIndex = this.indexOfKey(key);
			if (itemIndex == -1)
			{
				return false;
			}

			this.removeAt(itemIndex);
			return true;
		}
	}

	public EqualityComparer2<TKey> getComparer()
	{
		return comparer;
	}

	// When the keys are integers, the position is looked up as a key.
	@Override
	public TItem get(int index)
	{
		// Only the first key is checked. For example, with integer keys 10 and 20, get(10) returns
		// the item keyed 10, while get(0) throws KeyNotFoundException2 instead of returning
		// position 0.
		if ((this.index != null) && (this.index.getKeys().size() > 0))
		{
			ListEnumerator keys = this.index.getKeys().getEnumerator();
			if (keys.hasNext() && keys.next() instanceof Integer)
			{
				return this.getByKey((TKey) (Integer) index);
			}

			return super.get(index);
		}

		// With no index, the key of the item at position 0 decides whether integer keying applies.
		if ((this.index == null) && (this.size() > 0) && (this.getKeyForItem(super.get(0)) instanceof Integer))
		{
			return this.getByKey((TKey) (Integer) index);
		}

		return super.get(index);
	}

	public TItem getByKey(TKey key)
	{
		if (index != null)
		{
			Object tempTItem = index.get(key);
			// A null value in the index is treated the same as a missing key.
			if (tempTItem == null)
			{
				throw new KeyNotFoundException2();
			}

			return (TItem) tempTItem;
		}
		else
		{
			int index = this.indexOfKey(key);

			if (index >= 0)
			{
				return super.get(index);
			}
			else
			{
				throw new KeyNotFoundException2();
			}
		}
	}

	/**
	 * Only the index entry moves from oldKey to newKey; the item keeps its list position. When
	 * there is no index, nothing changes after the checks pass.
	 */
	protected void changeKey(TItem item, TKey newKey)
	{
		if (!this.contains(item))
		{
			throw new ArgumentException2();
		}

		TKey oldKey = this.getKeyForItem(item);
		if (comparer.areEqual(oldKey, newKey))
		{
			return;
		}

		if (this.containsKey(newKey))
		{
			throw new ArgumentException2();
		}

		if (index != null)
		{
			if (!index.remove(oldKey))
			{
				throw new ArgumentException2();
			}

			index.add(newKey, item);
		}
	}

	@Override
	public void clear()
	{
		if (index != null)
		{
			index.clear();
		}

		super.clear();
	}

	protected abstract TKey getKeyForItem(TItem item);

	@Override
	public void insert(int index, TItem item)
	{
		TKey key = this.getKeyForItem(item);
		// A null key is rejected before anything is stored.
		if (key == null)
		{
			throw new ArgumentNullException2("GetKeyForItem(item)");
		}

		if (this.index != null)
		{
			if (this.index.containsKey(key))
			{
				throw new ArgumentException2("An element with the same key already exists in the dictionary.");
			}
		}
		else
		{
			for (int i = 0; i < this.size(); ++i)
			{
				if (comparer.areEqual(key, this.getKeyForItem(super.get(i))))
				{
					throw new ArgumentException2("An element with the same key already exists in the dictionary.");
				}
			}
		}

		// The item enters the list before its key enters the index; the duplicate checks above
		// have already passed.
		super.insert(index, item);

		if (this.index != null)
		{
			this.index.add(key, item);
		}
		else if (this.threshold != -1)
		{
			// Past the threshold, switch to a key index.
			if (this.size() > this.threshold)
			{
				// The whole index is rebuilt from the list. For example, with threshold 2, the
				// third insert makes size 3 exceed 2 and indexes all three items.
				this.index = new Dictionary2<TKey, TItem>(comparer);
				for (int i = 0; i < this.size(); ++i)
				{
					TItem temp = super.get(i);
					this.index.add(this.getKeyForItem(temp), temp);
				}
			}
		}
	}

	@Override
	public void removeAt(int index)
	{
		if (this.index != null)
		{
			// The key is read before the list removal, because afterwards this position holds a
			// different item.
			TKey key = this.getKeyForItem(super.get(index));
			this.index.remove(key);
		}

		super.removeAt(index);
	}

	@Override
	public void setItem(int index, TItem item)
	{
		// The duplicate check applies only when the key changes, so an item can be replaced by
		// another with the same key.
		if (!comparer.areEqual(this.getKeyForItem(super.get(index)), this.getKeyForItem(item)) && this.containsKey(this.getKeyForItem(item)))
		{
			throw new ArgumentException2("An element with the same key already exists in the dictionary.");
		}
		if (this.index != null)
		{
			// The key of the item being replaced is removed first, and then the incoming item's
			// key is added.
			TKey newKey = this.getKeyForItem(super.get(index));
			this.index.remove(newKey);

			TKey key2 = this.getKeyForItem(item);
			this.index.add(key2, item);
		}

		super.setItem(index, item);
	}

	/**
	 * Returns null while no index has been built.
	 */
	protected KeyedIndex<TKey, TItem> getIndex()
	{
		return index;
	}
}
