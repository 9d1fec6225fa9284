/*
 * keeps a PDF array as an ordered list of objects. Accessors differ in what they read: getResolved
 * and the getters built on it follow an indirect reference and map the null object to null, while
 * getItem, the OrDefault getters and getItemsOfType look at the raw entry, so a reference there
 * yields no number, name or match.
 */
package com.belvovio.signature.internal.objects;

import com.belvovio.signature.internal.core.port.runtime.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.core.port.runtime.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.core.port.runtime.Collections.Generic.List;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.port.runtime.ms.System.IDisposable;

import java.util.Iterator;

public class ObjectList extends PdfObject implements IGenericEnumerable<PdfObject>
{
	private final List<PdfObject> items = new List();

	public final int getCount()
	{
		return items.size();
	}

	public final void add(PdfObject value)
	{
		items.addItem(value);
	}

	public final void removeAt(int index)
	{
		items.removeAt(index);
	}

	public final PdfObject getResolved(int index)
	{
		PdfObject original = null;
		original = items.get_Item(index);
		if (TypeHelper.isInstance(original, IndirectReference.class))
		{
			original = ((IndirectReference) original).getValue();
		}
		// the null object counts as a missing entry
		if ((original != null) && (original.equals(PdfObject.create())))
		{
			original = null;
		}
		return original;
	}

	public final PdfObject getItem(int index)
	{
		// only the upper bound is checked; with count 3, index 3 gives null.
		if (items.size() > index)
		{
			return items.get_Item(index);
		}

		return null;
	}

	public final int getInt(int index)
	{
		return getIntOrDefault(index, -1);
	}

	public final int getIntOrDefault(int index, int defaultValue)
	{
		int value = defaultValue;
		if (index < getCount())
		{
			PdfObject temp = items.get_Item(index);
			// the raw entry is tested, so a reference to a number gives defaultValue.
			if (TypeHelper.isInstance(temp, NumberObject.class))
			{
				value = ((NumberObject) temp).getInt();
			}
		}
		return value;
	}

	public final String getString(int index)
	{
		return getStringOrDefault(index, null);
	}

	public final String getStringOrDefault(int index, String defaultValue)
	{
		String value = defaultValue;
		if (index < getCount())
		{
			PdfObject temp = items.get_Item(index);
			if (TypeHelper.isInstance(temp, PdfName.class))
			{
				value = ((PdfName) temp).getName();
			}
		}
		return value;
	}

	public final float[] toFloatArray()
	{
		float[] values = new float[getCount()];
		for (int i = 0; i < getCount(); i++)
		{
			PdfObject temp = getResolved(i);

			// the array has one slot per entry; a non-number or the null object becomes 0, so [1
			// /X 2.5] gives {1, 0, 2.5}.
			values[i] = TypeHelper.isInstance(temp, NumberObject.class) ? ((NumberObject) temp).getFloat() : 0;
		}
		return values;
	}

	public final void setFloatArray(float[] value)
	{
		// replaces every current item; each float is stored as a new CosReal.
		items.clear();
		for (float f : value)
		{
			add(new CosReal(f));
		}
	}

	@Override
	public String toString()
	{
		TextBuilder2 builder = new TextBuilder2();
		builder.append("[ ");

		Iterator iterator = items.iterator();
		try
		{
			while (iterator.hasNext())
			{
				builder.append((PdfObject) iterator.next());
				// a space follows every item, so two items print as [ a b ].
				builder.append(' ');
			}
		}
		finally
		{
			if (TypeHelper.canCast(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}

		builder.append("]");
		return builder.toString();
	}

	public final HexString getArray(int index)
	{
		HexString value = null;
		// the entry is resolved first and returned only when it is a HexString, otherwise null.
		PdfObject temp = getResolved(index);
		if ((temp != null) && (TypeHelper.isInstance(temp, HexString.class)))
		{
			value = TypeHelper.cast(temp, HexString.class);
		}
		return value;
	}

	@Override
	public final IGenericEnumerator<PdfObject> iterator()
	{
		// iteration yields the raw entries, with references unresolved.
		return items.iterator();
	}

	public final <T> List<T> getItemsOfType(Class<T> t)
	{
		List<T> list = new List();
		for (int i = 0; i < items.size(); i++)
		{
			// raw entries are tested, so an indirect reference to an object of type t is left out.
			if (TypeHelper.isInstance(items.get_Item(i), t))
			{
				list.addItem(TypeHelper.cast(items.get_Item(i), t));
			}
		}

		return list;
	}
}
