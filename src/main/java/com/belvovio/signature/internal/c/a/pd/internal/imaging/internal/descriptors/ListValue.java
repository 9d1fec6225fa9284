/*
 * Keeps an ordered, mutable collection of descriptor items under a key. It writes them as the type
 * tag, an item count, and then each entry through writeItem. The collection is created once in the
 * constructor and is final, so setItems only changes its contents. As a result, getCount,
 * getItems, size() and writeBody all read the same collection. size() totals each entry's size
 * minus that entry's key size.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

/** 
 Descriptor list item (ListType).
*/

public final class ListValue extends DescriptorItem
{
	public ListValue(DescriptorString key)
	{
		super(key);
		this.items = new ObjectList<DescriptorItem>();
	}

	public static ListValue create(DescriptorString key, DescriptorItem[] items)
	{
		ListValue obj = new ListValue(key);
		obj.setItems(items);
		return obj;
	}

	public static final int TYPE_TAG = 0x566C4C73; // type tag //VlLs
	
	@Override
	public int typeTag()
	{
		return ListValue.TYPE_TAG;
	}

	public int getCount()
	{
		return items.size();
	}

	private final ObjectList<DescriptorItem> items;

	public DescriptorItem[] getItems()
	{
		return items.toArray(new DescriptorItem[0]);
	}

	public void setItems(DescriptorItem[] value)
	{
		// Clearing first makes this a replacement rather than an append. Passing null leaves the
		// list empty.
		items.clear();
		if (value != null)
		{
			items.addRange(ArrayUtils.asList(value));
		}
	}

	@Override
	public int size()
	{
		// Four bytes, plus the key's string length, plus four more. For example, a key whose value
		// is "Nm" gives 4 + 2 + 4 = 10 before the count is added.
		int size = 4 + this.getKey().getValue().length() + 4;
		size += 4; // item count

		Iterator iterator = this.items.iterator();
		try
		{
			while (iterator.hasNext())
			{
				DescriptorItem temp = (DescriptorItem) iterator.next();
				// list entries are written without their keys
				size += (temp.size() - temp.getKey().size());
			}
		}
		finally
		{
			// Disposes the iterator only when it implements Disposable. Because this runs in a
			// finally block, it also runs when an entry's size() throws.
			if (TypeHelper.isInstance(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}

		return size;
	}

	@Override
	protected void writeBody(DataWriter writer)
    {
        writer.write(ByteConverter.toBytes(TYPE_TAG));  // "VlLs"
        // Writes the entry count ahead of the entries, matching the four bytes that size()
        // reserves for it.
        writer.write(ByteConverter.toBytes(this.getCount()));

        for(DescriptorItem item : this.getItems())
        {
            item.writeItem(writer);
        }
	}

}
