package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.core.common.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.core.common.slides.ms.System.StringHelper;

/**
 * A hashtable class for when all key names are known in advance
 */
public class NameTable
{
	/**
	 * Table positions are offset by this value: with baseIndex 10 and names {"a", "b"}, "a" is 10
	 * and "b" is 11.
	 */
	private int baseIndex = 0;

	String[] names;

	private Dictionary<String, Integer> indexMap;

	private boolean invariant = false;

	/**
	 * Creates a name table.
	 * 
	 * @param names
	 *            Table names.
	 */
	public NameTable(String... names)
	{
		initialize(0, false, names);
	}

	/**
	 * Creates a name table.
	 * 
	 * @param baseIndex
	 *            Base index.
	 * @param names
	 *            Table names.
	 */
	public NameTable(int baseIndex, String... names)
	{
		initialize(baseIndex, false, names);
	}

	/**
	 * Creates a name table.
	 * 
	 * @param baseIndex
	 *            Base index.
	 * @param invariant
	 *            Whether names are invariant.
	 * @param names
	 *            Table names.
	 */
	public NameTable(int baseIndex, boolean invariant, String... names)
	{
		initialize(baseIndex, invariant, names);
	}

	// Initializes this instance.
	// &@param baseIndex Base index.
	// &@param invariant Whether names are invariant.
	// &@param names Table names.
	private void initialize(int baseIndex, boolean invariant, String[] names)
	{
		this.baseIndex = baseIndex;
		// The caller's array is kept as given, so nameAt reads it directly while indexMap holds
		// the keys captured at construction.
		this.names = names;
		this.invariant = invariant;
		indexMap = new Dictionary<String, Integer>();
		if (this.invariant)
		{
			for (int i = 0; i < names.length; i++)
			{
				// Keys are stored normalized with the invariant culture, so indexOf and contains
				// must normalize the lookup key the same way.
				indexMap.addItem(StringHelper.normalize(names[i], CultureInfo2.getInvariantCulture()), i + baseIndex);
			}
		}
		else
		{
			for (int i = 0; i < names.length; i++)
			{
				indexMap.addItem(names[i], i + baseIndex);
			}
		}
	}

	/**
	 * Returns the index of the name in this table.
	 * 
	 * @param key
	 *            Name to check in this table.
	 * @return Name index.
	 */
	public int indexOf(String key)
	{
		// The key is normalized exactly as in initialize; otherwise an invariant table would miss
		// its own names.
		return invariant ? (Integer)indexMap.get_Item(StringHelper.normalize(key, CultureInfo2.getInvariantCulture())) : (Integer)indexMap
				.get_Item(key);
	}

	/**
	 * Returns the name at the given index.
	 * 
	 * @param index
	 *            The index of the name.
	 * @return Name.
	 */
	public String nameAt(int index)
	{
		// Converts a table index back to an array position; an index below baseIndex or past the
		// end throws ArrayIndexOutOfBoundsException.
		return names[index - baseIndex];
	}

	/**
	 * Determines whether specified key exists in this table.
	 * 
	 * @param key
	 *            The key.
	 * @return <c>true</c> if table contains a specified key; otherwise, <c>false</c>.
	 */
	public boolean contains(String key)
	{
		return invariant ? indexMap.containsKey(StringHelper.normalize(key, CultureInfo2.getInvariantCulture())) : indexMap.containsKey(key);
	}
}
