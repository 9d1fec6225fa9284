/*
 * Holds a list of integers plus a mode number as a complex attribute that is never inherited, with
 * deep cloning, value equality and a scaled view of the items.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

class IntListAttribute implements ComplexAttribute
{
	private ColumnInfo2 items;

	private int mode;

	IntListAttribute()
	{
		this.items = new ColumnInfo2();
	}

	IntListAttribute(ColumnInfo2 items)
	{
		super();
		this.items = items;
	}

	final int getMode()
	{
		return mode;
	}
	final void setMode(int value)
	{
		mode = value;
	}

	static boolean isModeTwo(IntListAttribute cva)
	{
		return cva != null && cva.mode == 2;
	}
	
	final int[] getScaledValues()
	{
		// Each call builds a new array with every item times 50, e.g. items 2 and 7 give 100 and
		// 350.
		int[] result = new int[this.items.getCount()];

		for (int i = 0; i < this.items.getCount(); i++)
		{
			result[i] = 50 * this.items.get(i);
		}
		return result;
	}	

	@Override
	public boolean isInheritedComplexAttr()
	{
		return false;
	}

	@Override
	public ComplexAttribute deepCloneComplexAttr()
	{
		// The clone gets its own list object rather than sharing this one's.
		IntListAttribute result = new IntListAttribute(new ColumnInfo2(this.items.getCount()));
		result.items.addAll(this.items);
		result.mode = this.mode;
		return result;
	}
	
    @Override
    public boolean equals(Object obj) 
    {
		if (ObjectUtil.referenceEquals(null, obj))
		{
			return false;
		}
		else if (ObjectUtil.referenceEquals(this, obj))
		{
			return true;
		}
		else if (obj.getClass() != IntListAttribute.class)
		{
			return false;
		}

		IntListAttribute cvaOb = (IntListAttribute)obj;
		return this.items.equals(cvaOb.items) && this.mode == cvaOb.mode;
    }
	
    @Override
    public int hashCode()
    {
    	// Seeds with the mode and XORs in each item, so equal items cancel in pairs: mode 0 with
    	// items 3 and 3 hashes to 0.
    	int hash = this.mode;

		for (int i = 0; i < this.items.getCount(); i++)
		{
			hash ^= this.items.get(i);
		}
		return hash;
    }

	final ColumnInfo2 getItems()
	{
		return items;
	}

	final void setItems(ColumnInfo2 value)
	{
		items = value;
	}
}
