/*
 * A text record that adds one region mode value and takes it into toString, equality and hashing
 * on top of its base record. toString gets the mode's label from EnumFormatter with the RegionMode
 * type.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.internal.enums.RegionMode;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class RegionEffect extends TextRecord
{
	private long regionMode;

	public RegionEffect(RecordHeader baseInstance)
	{
		super(baseInstance);
	}

	public final long getRegionMode()
	{
		return regionMode;
	}

	public final void setRegionMode(long value)
	{
		regionMode = value;
	}

	@Override
	public String toString()
	{
		// The raw long is handed to EnumFormatter.getName with RegionMode.class, so what is
		// printed depends on that helper while equality compares the number itself.
		return StringHelper.format("{0}, RegionMode: {1}", new Object[]{super.toString(), EnumFormatter.getName(RegionMode.class, this.getRegionMode())});
	}

	protected final boolean fieldsEqual(RegionEffect other)
	{
		// The base fields are compared first, and the mode is only checked when they match.
		return super.fieldsEqual(other)
			&& this.regionMode == other.regionMode;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (ObjectUtils.referenceEquals(null, obj)) return false;
		if (ObjectUtils.referenceEquals(this, obj)) return true;
		if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) return false;
		return fieldsEqual((RegionEffect)obj);
	}

	@Override
	public int hashCode()
	{
		int hashCode = super.hashCode();
		// Only the low 32 bits of the mode reach the hash; with a base hash of 0 and mode 7 the
		// result is 0 ^ 7 = 7.
		hashCode = (hashCode*397) ^ (int)regionMode;
		return  hashCode;
	}
}
