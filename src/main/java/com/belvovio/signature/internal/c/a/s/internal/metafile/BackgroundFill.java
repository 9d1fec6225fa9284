/*
 * A metafile record that adds one background mode value to its base record and takes it into text
 * output, equality and hashing. toString writes the base text first, then a label that
 * EnumFormatter builds from the BackgroundMode type and the stored number.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.internal.enums.BackgroundMode;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class BackgroundFill extends AbstractRecord
{
	private long backgroundMode;

	public BackgroundFill(RecordHeader baseInstance)
	{
		super(baseInstance);
	}

	public final long getBackgroundMode()
	{
		return backgroundMode;
	}

	public final void setBackgroundMode(long value)
	{
		backgroundMode = value;
	}

	@Override
	public String toString()
	{
		return StringHelper.format("{0}, BackgroundMode: {1}", new Object[]{super.toString(), EnumFormatter.getName(BackgroundMode.class, this.getBackgroundMode())});
	}

	protected final boolean fieldsEqual(BackgroundFill other)
	{
		return super.fieldsEqual(other)
			&& this.backgroundMode == other.backgroundMode;
	}

	@Override
	public boolean equals(Object obj)
	{
		// The checks run in order: null, then identity, then matching ObjectUtils.getType, so the
		// cast to BackgroundFill only runs on an object of the same type.
		if (ObjectUtils.referenceEquals(null, obj)) return false;
		if (ObjectUtils.referenceEquals(this, obj)) return true;
		if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) return false;
		return fieldsEqual((BackgroundFill)obj);
	}

	@Override
	public int hashCode()
	{
		int hashCode = super.hashCode();
		// The long is cast to int, keeping its low 32 bits, and int arithmetic wraps on overflow;
		// with a base hash of 1 and mode 3, the result is 1*397 ^ 3 = 398.
		hashCode = (hashCode*397) ^ (int)backgroundMode;
		return  hashCode;
	}
}
