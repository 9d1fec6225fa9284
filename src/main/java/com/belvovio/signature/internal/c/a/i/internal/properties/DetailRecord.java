/*
 * Holds a record's decoded attributes: six byte fields, three short fields, a CacheInfo and an
 * IntArray, each in its own field, plus read-only tests of bits 0 and 1 of the inherited flags
 * word. None of the setters validate their input or touch the flags, so the values here and the
 * header bits are kept apart.
 */
package com.belvovio.signature.internal.c.a.i.internal.properties;

import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.IntArray;
import com.belvovio.signature.internal.c.a.i.internal.imaging.cache.CacheInfo;

public class DetailRecord extends AxisContext
{
	public DetailRecord(RecordHeader header)
	{
		super(header);
	}

	/**
	 * No setter exists for bits 0 and 1 here; they change only through the inherited flags word.
	 */
	public final boolean isFlag1()
	{
		return isBitSet(1);
	}

	public final boolean isFlag0()
	{
		return isBitSet(0);
	}

	private byte kind;

	public final byte getKind()
	{
		return kind;
	}

	public final void setKind(byte value)
	{
		kind = value;
	}

	private byte level;

	public final byte getLevel()
	{
		return level;
	}

	public final void setLevel(byte value)
	{
		level = value;
	}

	private byte style;

	public final byte getStyle()
	{
		return style;
	}

	public final void setStyle(byte value)
	{
		style = value;
	}

	private byte mode;

	public final byte getMode()
	{
		return mode;
	}

	public final void setMode(byte value)
	{
		mode = value;
	}

	/**
	 * Width, height and depth are shorts, so a caller holding a wider value must narrow it to
	 * -32768 to 32767 before passing it.
	 */
	private short width;

	public final short getWidth()
	{
		return width;
	}

	public final void setWidth(short value)
	{
		width = value;
	}

	private short height;

	public final short getHeight()
	{
		return height;
	}

	public final void setHeight(short value)
	{
		height = value;
	}

	private short depth;

	public final short getDepth()
	{
		return depth;
	}

	public final void setDepth(short value)
	{
		depth = value;
	}

	private byte code;

	public final byte getCode()
	{
		return code;
	}

	public final void setCode(byte value)
	{
		code = value;
	}

	private byte tag;

	public final byte getTag()
	{
		return tag;
	}

	public final void setTag(byte value)
	{
		tag = value;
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

	/**
	 * Stored as given, with no null check; getReference returns that same instance.
	 */
	private IntArray reference;

	public final IntArray getReference()
	{
		return reference;
	}

	public final void setReference(IntArray value)
	{
		reference = value;
	}
}
