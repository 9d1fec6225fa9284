/*
 * keeps a PDF dictionary as one map from names to objects. The put overloads taking a PdfObject
 * add through the map's addItem directly, while setIfAbsent and the overloads built on it keep any
 * existing entry and treat a null value as removal; mergeFrom and copyFrom add only keys that are
 * missing. Reads that resolve go through getResolved, which follows an indirect reference and maps
 * the null object to null, and the typed getters on top of it return a default or null when the
 * entry has another type.
 */
package com.belvovio.signature.internal.objects;

import com.belvovio.signature.internal.core.port.runtime.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.port.runtime.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.core.port.runtime.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.core.port.runtime.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.port.runtime.ms.System.IDisposable;
import com.belvovio.signature.internal.core.port.runtime.ms.System.StringHelper;

import java.util.Iterator;

public class DictionaryObject extends PdfObject
{
	/**
	 * the only state; getEntries hands out this same map, so writes through it skip the
	 * setIfAbsent rules.
	 */
	private final Dictionary<PdfName, PdfObject> entries;

	public final IGenericEnumerable<PdfName> getKeys()
	{
		return entries.getKeys();
	}

	public DictionaryObject()
	{
		entries = new Dictionary();
	}

	public DictionaryObject(DictionaryObject source)
	{
		entries = new Dictionary(source.entries);
	}

	/**
	 * each string key becomes a PdfName and each value is reduced to its direct object, stored
	 * through setIfAbsent, so a null direct object removes the key and, if two keys give an equal
	 * name, the first one seen is kept.
	 */
	public static <TValue extends IDirectAccessible> DictionaryObject fromDictionary(IGenericDictionary<String, TValue> dict)
	{
		DictionaryObject result = new DictionaryObject();
		Iterator iterator = dict.iterator();
		try
		{
			while (iterator.hasNext())
			{
				KeyValuePair pair = (KeyValuePair) iterator.next();
				result.setIfAbsent(PdfName.fromString((String) pair.getKey()), ((IDirectAccessible) pair.getValue()).getDirect());
			}
		}
		finally
		{
			// the iterator is disposed only when it implements IDisposable; the later loops follow
			// the same pattern.
			if (TypeHelper.canCast(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}

		return result;
	}

	public final boolean containsKey(PdfName key)
	{
		return entries.containsKey(key);
	}

	public final boolean containsKey(String key)
	{
		return entries.containsKey(PdfName.fromString(key));
	}

	public final void put(PdfName key, PdfObject value)
	{
		// no null check and no check for an existing key, unlike setIfAbsent.
		entries.addItem(key, value);
	}

	public final void put(String key, PdfObject value)
	{
		entries.addItem(PdfName.fromString(key), value);
	}

	/**
	 * adds entries of from whose keys are missing here, with values taken as stored and not
	 * resolved; a present key keeps its value, and a null from does nothing.
	 */
	public final void mergeFrom(DictionaryObject from)
	{
		if (from == null)
		{
			return;
		}
		Iterator iterator = from.entries.iterator();
		try
		{
			while (iterator.hasNext())
			{
				KeyValuePair pair = (KeyValuePair) iterator.next();
				if (((Dictionary) entries).containsKey(pair.getKey()))
				{
					continue;
				}

				((Dictionary) entries).addItem(pair.getKey(), pair.getValue());
			}
		}
		finally
		{
			if (TypeHelper.canCast(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}

	public final void copyFrom(DictionaryObject dic)
	{
		Iterator iterator = dic.getEntries().iterator();
		try
		{
			while (iterator.hasNext())
			{
				KeyValuePair pair = (KeyValuePair) iterator.next();
				// since setIfAbsent already keeps existing keys, this check only changes the
				// outcome when the incoming value is null: without it a null RESERVED_KEY value
				// would remove this dictionary's own entry.
				if ((PdfName.RESERVED_KEY.equals(pair.getKey()) && entries.containsKey(PdfName.RESERVED_KEY)))
				{
					continue;
				}
				// any other key arriving with a null value is removed here even when this
				// dictionary already holds it.
				setIfAbsent((PdfName) pair.getKey(), (PdfObject) pair.getValue());
			}
		}
		finally
		{
			if (TypeHelper.canCast(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}

	public final Dictionary<PdfName, PdfObject> getEntries()
	{
		return entries;
	}

	// a null value removes the key; an existing entry is never replaced
	public final void setIfAbsent(PdfName key, PdfObject value)
	{
		if (value == null)
		{
			remove(key);
		}
		else if (!entries.containsKey(key))
		{
			entries.addItem(key, value);
		}
	}

	public final void put(PdfName key, IDirectAccessible value)
	{
		PdfObject obj = null;
		if (value != null)
		{
			obj = value.getDirect();
		}
		setIfAbsent(key, obj);
	}

	public final void put(PdfName key, String value)
	{
		PdfName pdfname = null;
		if (value != null)
		{
			// the text is stored as a PdfName, not as a string object; a null text removes the
			// key.
			pdfname = PdfName.fromString(value);
		}
		setIfAbsent(key, pdfname);
	}

	public final void remove(PdfName key)
	{
		entries.removeItemByKey(key);
	}

	public final PdfObject get(PdfName key)
	{
		// returns the stored object as is, so an indirect reference comes back unresolved.
		if (containsKey(key))
		{
			return entries.get_Item(key);
		}
		return null;
	}

	public final PdfObject get(String key)
	{
		if (containsKey(key))
		{
			return entries.get_Item(PdfName.fromString(key));
		}
		return null;
	}

	public final String getString(PdfName name)
	{
		String value = null;
		// only a name or a HexString gives text; a number, boolean or any other type gives null.
		PdfObject temp = getResolved(name);
		if (temp != null)
		{
			if (TypeHelper.isInstance(temp, PdfName.class))
			{
				value = ((PdfName) temp).getName();
			}
			else if (TypeHelper.isInstance(temp, HexString.class))
			{
				value = ((HexString) temp).getText();
			}
		}
		return value;
	}

	public final PdfName getName(PdfName name)
	{
		PdfName value = null;
		PdfObject temp = getResolved(name);
		if ((temp != null) && (TypeHelper.isInstance(temp, PdfName.class)))
		{
			value = TypeHelper.cast(temp, PdfName.class);
		}
		return value;
	}

	public final boolean getBoolean(PdfName name, boolean defaultValue)
	{
		return getBoolean(name, null, defaultValue);
	}

	public final boolean getBoolean(PdfName name, PdfName promotedTo, boolean defaultValue)
	{
		boolean value = defaultValue;
		// promotedTo is consulted only when name is missing or resolves to the null object; for
		// example, name holding a number and promotedTo holding true gives defaultValue, not true.
		PdfObject temp = getFirstResolved(name, promotedTo);

		if ((temp != null) && (TypeHelper.isInstance(temp, BooleanObject.class)))
		{
			value = ((BooleanObject) temp).getValue();
		}
		return value;
	}

	public PdfObject getResolved(PdfName key)
	{
		PdfObject value = null;
		if (entries.containsKey(key))
		{
			value = entries.get_Item(key);
			if (TypeHelper.isInstance(value, IndirectReference.class))
			{
				value = ((IndirectReference) value).getValue();
			}
			// the null object counts as a missing entry
			if (value == PdfObject.create())
			{
				value = null;
			}
		}
		return value;
	}

	public final PdfObject getFirstResolved(PdfName key, PdfName promotedTo)
	{
		PdfObject temp = getResolved(key);
		if ((temp == null) && (promotedTo != null))
		{
			temp = getResolved(promotedTo);
		}
		return temp;
	}

	public final DictionaryObject getDictionary(PdfName key)
	{
		PdfObject value = getResolved(key);
		if (TypeHelper.isInstance(value, DictionaryObject.class))
		{
			return (DictionaryObject) value;
		}
		return null;
	}

	public final ObjectList getArray(PdfName key)
	{
		PdfObject value = getResolved(key);
		if (TypeHelper.isInstance(value, ObjectList.class))
		{
			return (ObjectList) value;
		}
		return null;
	}

	public final int getInt(PdfName key)
	{
		// -1 stands for missing or not a number, so a stored -1 can't be told apart from absence.
		return getInt(key, -1);
	}

	public final int getInt(PdfName key, int defaultValue)
	{
		return getInt(key, null, defaultValue);
	}

	public final int getInt(PdfName key, PdfName promotedTo, int defaultValue)
	{
		int value = defaultValue;
		PdfObject temp = getFirstResolved(key, promotedTo);
		if ((temp != null) && (TypeHelper.isInstance(temp, NumberObject.class)))
		{
			// a float entry is converted through NumberObject.getInt.
			value = ((NumberObject) temp).getInt();
		}
		return value;
	}

	public final NumberObject getNumber(PdfName key)
	{
		NumberObject value = null;
		PdfObject temp = getResolved(key);
		if ((temp != null) && (TypeHelper.isInstance(temp, NumberObject.class)))
		{
			value = (NumberObject) temp;
		}
		return value;
	}

	public final float getFloat(PdfName key)
	{
		return getFloat(key, -1);
	}

	public final float getFloat(PdfName key, float defaultValue)
	{
		float value = defaultValue;
		PdfObject temp = getResolved(key);
		if (TypeHelper.isInstance(temp, NumberObject.class))
		{
			// an integer entry is widened by NumberObject.getFloat, so 3 gives 3.0f.
			value = ((NumberObject) temp).getFloat();
		}
		return value;
	}

	public PdfObject tryGet(PdfName name)
	{
		// reads the raw entry without following references or mapping the null object.
		PdfObject[] value = {null};
		return entries.tryGetValue(name, value) ? value[0] : null;
	}

	@Override
	public String toString()
	{
		TextBuilder2 s = new TextBuilder2();

		Iterator iterator = entries.iterator();
		try
		{
			while (iterator.hasNext())
			{
				KeyValuePair pair = (KeyValuePair) iterator.next();
				// each entry adds key, space, value, space, so two entries print as << k1 v1 k2 v2
				// >>.
				s.append(StringHelper.format("{0} {1} ", new Object[]{pair.getKey(), pair.getValue()}));
			}
		}
		finally
		{
			if (TypeHelper.canCast(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}

		return StringHelper.format("<< {0}>>", new Object[]{s});
	}
}
