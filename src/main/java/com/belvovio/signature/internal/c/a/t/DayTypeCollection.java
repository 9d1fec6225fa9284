package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.project.model.private_.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.project.model.private_.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.core.project.model.private_.Collections.Generic.List;

import java.util.Iterator;

/**
 Specifies a 
 {@link DayType} collection.
 
 */
public class DayTypeCollection extends BaseCollection<Integer>
{
	/** 
	 Storage for 
	 <see cref="Integer"/> values corresponding to 
	 <see cref="DayType"/> flags.
	*/
	private static final Dictionary<Integer, Integer> flagIndexes = createFlagIndexes();

	/** 
	 Storage for 
	 <see cref="Integer"/> values of 
	 <see cref="DayType"/> items.
	*/
	private final IGenericList<Integer> items;

	DayTypeCollection()
	{
		items = new List<Integer>();
	}

	DayTypeCollection(int flags)
	{
		items = fromFlags(flags);
	}

	/** 
	 Adds a 
	 <see cref="DayType"/> to the collection. 
	 <returns>
	 <b>True</b> if item successfully added to the collection; otherwise, <b>false</b>.
	 </returns>
	 <param name="item">
	 The <b>T</b> item to add to the collection.
	 </param>
	*/
	@Override
	public boolean add(Integer item)
	{
		boolean result;

		try
		{
			items.addItem(item);
			result = true;
		}
		catch (Exception e)
		{
			result = false;
		}

		return result;
	}

	/** 
	 Removes all <see cref="DayType"/> items from the collection.
	*/
	@Override
	public final void clear()
	{
		items.clear();
	}

	/** 
	 Determines whether the collection contains a specific <see cref="DayType"/>.
	 
	 <returns>
	 <b>True</b> if <paramref name="dayType"/> is found in the collection; otherwise, <b>False</b>.
	 </returns>
	 <param name="dayType">
	 The <see cref="DayType"/> to locate in the collection.
	 </param>
	*/
	public final boolean contains(int dayType)
	{
		return items.containsItem(dayType);
	}

	/** 
	 Copies the collection items into an array.
	 
	 <param name="array">
	 Array to receive the copied items.
	 </param>
	 <param name="arrayIndex">
	 Index in <paramref name="array"/> from which copying should start.
	 </param>
	*/
	@Override
	public void copyTo(Integer[] array, int arrayIndex)
	{
		items.copyToTArray(array, arrayIndex);
	}

	/** 
	 Gets a <see cref="DayType"/> item at the specified position.
	 
	 <returns>
	 The item at the specified position.
	 </returns>
	 <param name="index">
	 Index of the value to retrieve from the collection.
	 </param>
	*/
	@Override
	public Integer get(int index)
	{
		return items.get_Item(index);
	}

	private static Dictionary<Integer, Integer> createFlagIndexes()
	{
		Dictionary<Integer, Integer> tempVar = new Dictionary<Integer, Integer>(7);
		tempVar.addItem(1, 1);
		tempVar.addItem(2, 2);
		tempVar.addItem(4, 3);
		tempVar.addItem(8, 4);
		tempVar.addItem(16, 5);
		tempVar.addItem(32, 6);
		tempVar.addItem(64, 7);
		return tempVar;
	}

	/** 
	 Retrieves an enumerator for the collection.
	 <returns>Enumerator specific to the collection.</returns>
	*/
	@Override
	public Iterator<Integer> iterator()
	{
		return items.iterator();
	}

	final int getFlags()
	{
		int flags = 0;

		for (int dayType : items)
		{
			flags |= 1 << (dayType - 1);
		}

		return flags;
	}

	/** 
	 Removes an item from the specified index in the collection.
	 
	 <param name="index">
	 Index from which to remove the item.
	 </param>
	*/
	@Override
	public Integer remove(int index)
	{
		Integer result = items.get_Item(index);
		items.removeAt(index);
		return result;
	}

	/** 
	 Changes a <see cref="DayType"/>.
	 
	 <returns>
	 A <see cref="DayType"/> item with the previous value.
	 </returns>
	 <param name="index">
	 Index of the value to replace in the collection.
	 </param>
	 <param name="value">
	 A new item value for the specified <paramref name="index"/>.
	 </param>
	*/
	@Override
	public Integer set(int index, Integer value)
	{
		Integer result = items.get_Item(index);
		items.set_Item(index, value);
		return result;
	}

	/** 
	 Gets the number of items in the collection.
	 
	 <returns>
	 The number of items contained in the collection.
	 </returns>
	*/
	@Override
	public final int size()
	{
		return items.size();
	}

	private IGenericList<Integer> fromFlags(int flags)
	{
		IGenericList<Integer> result = new List<Integer>();

		for (int i = 0; i < 7; i++)
		{
			int flag = 1 << i;

			if ((flags & flag) == flag)
			{
				result.addItem(flagIndexes.get_Item(flag));
			}
		}

		return result;
	}
}
