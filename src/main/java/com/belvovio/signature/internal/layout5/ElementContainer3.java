package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

class ElementContainer3 extends BinaryRecord
{
	/** Constructor for deserializing. */
	ElementContainer3()
	{
		items = new ItemList2();
	}

	/** Constructor for creating by the type. */
	ElementContainer3(int type)
	{
		// Only this constructor marks the header as a container; the no-argument constructor
		// leaves the header unchanged.
		super.getHeader().setContainer(true);
		super.getHeader().setType(type);
		items = new ItemList2();
	}
	
	@Override
	public String toString()
	{
		// Each child's own text appears on its own line, between the Start and End lines.
		StringBuilder sb = new StringBuilder();
		ObjectUtil.appendFormat(sb, "{0} Start\n", new Object[]{getClass().getName()});

		ObjectUtil.appendFormat(sb, "Self: {0}\n", new Object[]{super.toString()});

		for (int idx = 0; idx < items.getCount(); idx++)
		{
			ObjectUtil.appendFormat(sb, "{0}\n", new Object[]{items.getItem(idx).toString()});
		}

		ObjectUtil.appendFormat(sb, "{0} End\n", new Object[]{this.getClass().getName()});

		return sb.toString();
	}

	/** Returns the first child record whose class is exactly the given one, or null if there is none. */
	final BinaryRecord getChildByClass(Class type)
	{
		for (int idx = 0; idx < items.getCount(); idx++)
		{
			BinaryRecord rec = items.getItem(idx);

			// The class must match exactly, so an instance of a subclass of the given type is
			// skipped.
			if (rec.getClass() == type)
				return rec;
		}

		return null;
	}

	/** Reads the main content of the record. */
	@Override
	protected final void readPayload(BaseReader sr) throws Exception
	{
		// The child items are read with the length taken from this record's header.
		items.readItems(sr, getHeader().getLength(), getWarningCallback());
	}

	@Override
	protected void writePayload(RecordWriter relGetter) throws Exception
	{
		items.applyTo(relGetter);
	}

	final ItemList2 getItems()
	{
		return items;
	}

	private ItemList2 items;

	final int getCount()
	{
		return items.getCount();
	}

	final BinaryRecord getItemAt(int index)
	{
		return items.getItem(index);
	}
}
