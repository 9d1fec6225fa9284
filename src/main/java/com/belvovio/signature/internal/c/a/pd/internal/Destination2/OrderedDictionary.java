/*
 * Keeps key/value pairs in a map while a separate key list remembers the order in which keys were
 * first added, so enumeration, copying and printing follow insertion order. Every mutating method
 * updates both structures and bumps a version counter. Enumerators created by iterator(),
 * getKeys() and getValues() snapshot that counter and share the live key list, so they fail fast
 * once the dictionary changes under them. Lookups, size and the synchronization, read-only and
 * fixed-size flags go straight to the map.
 */
package com.belvovio.signature.internal.c.a.pd.internal.Destination2;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.DictionaryEntry2;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.ExtendedIterator;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.ICollectionView;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

/**
 * Implements an ordered dictionary.
 * 
 */
public final class OrderedDictionary implements IDictionary2
{
	/** The dictionary containing keys and values. */
	private ConverterMap table = new ConverterMap();
	/** the list of keys in dictionary. */
	private FloatListBuilder keys = new FloatListBuilder();
	/**
	 * Lists version.
	 */
	private int version;

	/**
	 * Initializes a new instance of the OrderedDictionary class.
	 */
	public OrderedDictionary()
	{
		this(-1);
	}

	/**
	 * Initializes a new instance of the OrderedDictionary class.
	 * 
	 * @param capacity
	 *            The initial capacity.
	 */
	public OrderedDictionary(int capacity)
	{
		// A negative capacity, as passed by the no-argument constructor, picks the default-sized
		// map and list; the field initializers are replaced either way.
		if (capacity < 0)
		{
			this.table = new ConverterMap();
			this.keys = new FloatListBuilder();
		}
		else
		{
			this.table = new ConverterMap(capacity);
			this.keys = new FloatListBuilder(capacity);
		}
		this.version = 0;
	}

	@Override
	public ExtendedIterator iterator()
	{
		// Mode 2 makes the enumerator return DictionaryEntry2 objects, which is what
		// CollectionFormatter.formatDictionary casts each item to.
		return new OrderedDictionary.DictionaryEnumerator(this, 2);
	}

	@Override
	public Object get(Object key)
	{
		return this.table.get(key);
	}

	@Override
	public void put(Object key, Object value)
	{
		// The key is appended to the order list only when it is new, so overwriting an existing
		// key keeps its original position; for example, put a, put b, then put a again leaves the
		// order a, b.
		boolean addKey = !this.table.contains(key);
		this.table.put(key, value);
		if (addKey)
		{
			this.keys.addItem(key);
		}
		// Any change, even overwriting a value, invalidates open enumerators.
		this.version++;
	}

	@Override
	public void remove(Object key)
	{
		this.table.remove(key);
		// Removing from both structures keeps the key list in step with the map, since enumeration
		// walks the list and looks each key up in the map.
		this.keys.removeItem(key);
		this.version++;
	}

	/**
	 * Determines whether the OrderedDictionary contains a specific key.
	 * 
	 * @param key
	 *            The object to locate in the OrderedDictionary.
	 * @return true if key is found; otherwise, false.
	 */
	@Override
	public boolean contains(Object key)
	{
		return this.table.contains(key);
	}

	/**
	 * Removes all elements from the OrderedDictionary.
	 */
	@Override
	public void clear()
	{
		this.table.clear();
		this.keys.clear();
		this.version++;
	}

	@Override
	public boolean isReadOnly()
	{
		return this.table.isReadOnly();
	}

	@Override
	public ICollectionView getValues()
	{
		return new OrderedDictionary.ValueCollection(this);
	}

	@Override
	public void add(Object key, Object value)
	{
		// Unlike put, this appends the key to the order list without a presence check.
		this.table.add(key, value);
		this.keys.addItem(key);
		this.version++;
	}

	@Override
	public int size()
	{
		return this.table.size();
	}

	@Override
	public boolean isSynchronized()
	{
		return this.table.isSynchronized();
	}

	@Override
	public void copyTo(ArrayHelper array, int index)
	{
		// Entries are written in insertion order, one slot per key starting at index, so the array
		// needs size() free slots from there; each entry is copied before it is stored.
		int count = this.keys.size();
		for (int i = 0; i < count; i++)
		{
			array.setValue(new DictionaryEntry2(this.keys.get_Item(i), this.table.get
				(this.keys.get_Item(i))).copy(), index++);
		}
	}

	/**
	 * Gets an ICollectionView containing the keys in the OrderedDictionary.
	 * 
	 * @return The keys.
	 */
	@Override
	public ICollectionView getKeys()
	{
		return new OrderedDictionary.KeyCollection(this);
	}

	@Override
	public Object getSyncRoot()
	{
		return this.table.getSyncRoot();
	}

	@Override
	public boolean isFixedSize()
	{
		return this.table.isFixedSize();
	}

	/**
	 * Copies keys to array.
	 * 
	 * @param array
	 *            Then array to copy to.
	 * @param index
	 *            Target index.
	 */
	private void copyKeysTo(ArrayHelper array, int index)
	{
		int count = this.keys.size();
		for (int i = 0; i < count; i++)
		{
			array.setValue(this.keys.get_Item(i), index++);
		}
	}

	/**
	 * Copies values to array.
	 * 
	 * @param array
	 *            Then array to copy to.
	 * @param index
	 *            Target index.
	 */
	private void copyValuesTo(ArrayHelper array, int index)
	{
		// Values come out in key order because each key is looked up in the map;
		// ValueCollection.copyTo relies on this, as KeyCollection.copyTo relies on copyKeysTo.
		int count = this.keys.size();
		for (int i = 0; i < count; i++)
		{
			array.setValue(this.table.get(this.keys.get_Item(i)), index++);
		}
	}

	/**
	 * The values collection.
	 */
	private static final class ValueCollection implements ICollectionView
	{
		/**
		 * The views hold no data of their own; every call reads the owning dictionary, so they
		 * reflect later changes.
		 */
		private OrderedDictionary owner;

		public ValueCollection()
		{
		}

		public ValueCollection(OrderedDictionary dict)
		{
			this.owner = dict;
		}

		@Override
		public CellIterator iterator()
		{
			return new OrderedDictionary.DictionaryEnumerator(this.owner, 1);
		}

		@Override
		public String toString()
		{
			TextBuilder2 sb = new TextBuilder2();
			sb.append("[");
			// hasNext advances the enumerator and next only returns the current element, so the
			// two next calls in each test-and-append read the same value.
			CellIterator enumerator = new OrderedDictionary.DictionaryEnumerator(this.owner, 1);
			if (enumerator.hasNext())
			{
				sb.append(enumerator.next() == null ? "null" : enumerator.next());
				while (enumerator.hasNext())
				{
					sb.append(", ");
					sb.append(enumerator.next() == null ? "null" : enumerator.next());
				}
			}
			sb.append("]");
			return sb.toString();
		}

		@Override
		public int size()
		{
			return this.owner.size();
		}

		@Override
		public boolean isSynchronized()
		{
			return this.owner.isSynchronized();
		}

		@Override
		public void copyTo(ArrayHelper array, int index)
		{
			this.owner.copyValuesTo(array, index);
		}

		@Override
		public Object getSyncRoot()
		{
			return this.owner.getSyncRoot();
		}
	}

	private static final class KeyCollection implements ICollectionView
	{
		private OrderedDictionary owner;

		public KeyCollection()
		{
		}

		public KeyCollection(OrderedDictionary dict)
		{
			this.owner = dict;
		}

		@Override
		public CellIterator iterator()
		{
			return new OrderedDictionary.DictionaryEnumerator(this.owner, 0);
		}

		@Override
		public String toString()
		{
			TextBuilder2 sb = new TextBuilder2();
			sb.append("[");
			// Reads the owner's key list directly instead of going through an enumerator, so no
			// version check applies here.
			FloatListBuilder keys = this.owner.keys;
			for (int i = 0; i < keys.size(); i++)
			{
				if (i > 0)
				{
					sb.append(", ");
				}
				sb.append(keys.get_Item(i));
			}
			sb.append("]");
			return sb.toString();
		}

		@Override
		public boolean equals(Object value)
		{
			KeyCollection kl = TypeConverter.<KeyCollection> asType(value, KeyCollection.class);
			if (kl != null)
			{
				if (this.size() == 0 && kl.size() == 0)
					return true;
				if (this.size() == kl.size())
				{
					for (int i = 0; i < this.size(); i++)
					{
						if (this.owner.keys.get_Item(i) == kl.owner.keys.get_Item(i) || 
							this.owner.keys.get_Item(i).equals(kl.owner.keys.get_Item(i)))
						{
							return true;
						}
					}
				}
			}
			return false;
		}

		@Override
		public int hashCode()
		{
			return this.owner.keys.hashCode();
		}

		@Override
		public int size()
		{
			return this.owner.size();
		}

		@Override
		public boolean isSynchronized()
		{
			return this.owner.isSynchronized();
		}

		@Override
		public void copyTo(ArrayHelper array, int index)
		{
			this.owner.copyKeysTo(array, index);
		}

		@Override
		public Object getSyncRoot()
		{
			return this.owner.getSyncRoot();
		}
	}

	/**
	 * Generic dictionary enumerator.
	 */
	private static final class DictionaryEnumerator implements ExtendedIterator
	{
		private OrderedDictionary owner;
		/**
		 * This is the owner's own list, not a copy, so a removal made through remove() is seen
		 * immediately by this enumerator.
		 */
		private FloatListBuilder keys;
		/**
		 * Selects what next returns: 0 gives the key, 1 the value, and anything else an entry,
		 * matching EnumerationMode.
		 */
		private int mode;
		private int version;
		/**
		 * Position of the next key to load; after hasNext returns true it is one past the current
		 * key.
		 */
		private int index;
		private Object key;
		private Object value;

		public DictionaryEnumerator()
		{
			this.index = 0;
			this.key = null;
			this.value = null;
		}

		/**
		 * Takes a version snapshot and shares the owner's key list rather than copying it; any
		 * later change to the owner, other than through this enumerator's remove, makes hasNext,
		 * reset and remove throw.
		 */
		public DictionaryEnumerator(OrderedDictionary parent, int mode)
		{
			this.owner = parent;
			this.mode = mode;
			this.version = this.owner.version;
			this.keys = parent.keys;
			this.index = 0;
			this.key = null;
			this.value = null;
		}

		/**
		 * Gets the current key in dictionary.
		 * 
		 * @return Current key.
		 */
		public Object getKey()
		{
			// A null current key means hasNext has not yet returned true, has already returned
			// false, or the current key was removed.
			if (this.key == null)
			{
				throw new InvalidOperationException2
					("Enumeration has either not started or has already finished.");
			}
			return this.key;
		}

		public Object getValue()
		{
			if (this.key == null)
			{
				throw new InvalidOperationException2
					("Enumeration has either not started or has already finished.");
			}
			return this.value;
		}

		public DictionaryEntry2 getEntry()
		{
			if (this.key == null)
			{
				throw new InvalidOperationException2
					("Enumeration has either not started or has already finished.");
			}
			return new DictionaryEntry2(this.key, this.value);
		}

		@Override
		public void reset()
		{
			// Even reset refuses to run once the dictionary has changed, so a stale enumerator
			// cannot be reused and a new one is needed.
			if (this.version != this.owner.version)
				throw new InvalidOperationException2
					("Collection was modified; enumeration operation may not execute.");
			this.index = 0;
			this.key = null;
			this.value = null;
		}

		@Override
		public Object next()
		{
			// next never advances; hasNext has to be called first to load each element, and
			// calling next twice returns the same element.
			if (this.key == null)
			{
				throw new InvalidOperationException2
					("Enumeration has either not started or has already finished.");
			}
			if (this.mode == 0)
				return this.key;
			else if (this.mode == 1)
				return this.value;
			else
				return new DictionaryEntry2(this.key, this.value);
		}

		@Override
		public boolean hasNext()
		{
			if (this.version != this.owner.version)
			{
				throw new InvalidOperationException2
					("Collection was modified; enumeration operation may not execute.");
			}

			// Loading happens here: the key at index and its value fetched from the map become
			// current, so the value reflects the map at the moment of this call.
			if (this.index < this.keys.size())
			{
				this.key = this.keys.get_Item(this.index);
				this.value = this.owner.get(this.key);
				this.index++;
				return true;
			}

			// Clearing the key at the end makes later next, getKey, getValue and getEntry calls
			// throw.
			this.key = null;
			return false;
		}

		@Override
		public void remove()
		{
			if (this.version != this.owner.version)
			{
				throw new InvalidOperationException2
					("Collection was modified; enumeration operation may not execute.");
			}

			if (this.key == null)
			{
				throw new InvalidOperationException2
					("Enumeration has either not started or has already finished.");
			}

			// Removing through the owner bumps its version; copying that new version back keeps
			// this enumerator valid, while any other open enumerator now fails.
			this.owner.remove(this.key);
			this.version = this.owner.version;
			// Stepping the index back makes the next hasNext read the same position again; for
			// example, with keys a, b, c and a current, index goes from 1 to 0, and hasNext then
			// loads whatever the list now holds at position 0.
			this.index--;
			this.key = null;
		}

		/**
		 * Specifies what should dictionary enumerator return as a current element.
		 */
		public static final class EnumerationMode extends EnumBase
		{
			/** Return keys only. */
			public static final int KEY = 0;
			/** Return values only. */
			public static final int VALUE = 1;
			/** Return DictionaryEntry. */
			public static final int ENTRY = 2;

			static
			{
				// The registered names map to the same integers the views pass as mode:
				// KeyCollection uses 0, ValueCollection 1 and iterator() 2.
				register(new EnumDefinition(EnumerationMode.class, Integer.class)
				{
					{
						addMember("Key", KEY);
						addMember("Value", VALUE);
						addMember("Entry", ENTRY);
					}
				});
			}

			private EnumerationMode()
			{
			}
		}
	}
}
