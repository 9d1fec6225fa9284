/*
 * Holds a table's descriptive fields: three ints for kind, length and limit, a PointF2 array, a
 * short array, a name, a total and a CacheInfo, alongside the low flag byte and bit 15 of the
 * inherited flags word.
 */
package com.belvovio.signature.internal.c.a.i.internal.properties;

import com.belvovio.signature.internal.c.a.i.internal.imaging.cache.CacheInfo;
import com.belvovio.signature.internal.imaging.cache.PointF2;

public class TableRecord extends PropertyBase
{
	public TableRecord(RecordHeader header)
	{
		super(header);
	}

	public final byte getByteValue()
	{
		return getByteField();
	}

	public final void setByteValue(byte value)
	{
		setByteField(value);
	}

	private int kind;

	public final int getKind()
	{
		return kind;
	}

	public final void setKind(int value)
	{
		kind = value;
	}

	private int length;

	public final int getLength()
	{
		return length;
	}

	/**
	 * length, limit and total are not checked against the array sizes or against each other.
	 */
	public final void setLength(int value)
	{
		length = value;
	}

	private int limit;

	public final int getLimit()
	{
		return limit;
	}

	public final void setLimit(int value)
	{
		limit = value;
	}

	/**
	 * Arrays are kept as the caller's references, so later edits to the passed array show through
	 * getItems; the same holds for values.
	 */
	private PointF2[] items;

	public final PointF2[] getItems()
	{
		return items;
	}

	public final void setItems(PointF2[] value)
	{
		items = value;
	}

	private short[] values;

	public final short[] getValues()
	{
		return values;
	}

	public final void setValues(short[] value)
	{
		values = value;
	}

	private String name;

	public final String getName()
	{
		return name;
	}

	public final void setName(String value)
	{
		name = value;
	}

	public final boolean isFlag15()
	{
		return isBitSet(15);
	}

	public final void setFlag15(boolean value)
	{
		setBit(15, value);
	}

	private int total;

	public final int getTotal()
	{
		return total;
	}

	public final void setTotal(int value)
	{
		total = value;
	}

	private CacheInfo info;

	public final CacheInfo getInfo()
	{
		return info;
	}

	public final void setInfo(CacheInfo value)
	{
		info = value;
	}
}
