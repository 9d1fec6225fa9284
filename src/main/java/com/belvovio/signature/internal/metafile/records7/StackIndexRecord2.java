/*
 * Equality needs matching base fields through isEqualTo and an equal index. The payload size is a
 * fixed four bytes.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.common.graphics.support.ms.System.ObjectUtils;
import com.belvovio.signature.internal.common.graphics.support.ms.System.StringHelper;

/** 
 State record carrying a stack index.
*/
public class StackIndexRecord2 extends StateRecordBase
{
	private long stackIndex;
	public final long getStackIndex()
	{
		return stackIndex;
	}
	public final void setStackIndex(long value)
	{
		stackIndex = value;
	}

	public StackIndexRecord2()
	{
		setType((short)0x4025);
	}

	public StackIndexRecord2(RecordBase3 parent)
	{
		// Sets no type code, unlike the no-argument constructor.
		super(parent);
	}

	protected final boolean equalsFields(StackIndexRecord2 other)
	{
		return super.isEqualTo(other) && getStackIndex() == other.getStackIndex();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (ObjectUtils.referenceEquals(null, obj))
		{
			return false;
		}
		if (ObjectUtils.referenceEquals(this, obj))
		{
			return true;
		}
		if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
		{
			return false;
		}
		return equalsFields((StackIndexRecord2)obj);
	}

	@Override
	public int hashCode()
	{
		// The long index is cast to int, so only its low 32 bits reach the hash. An index of
		// 0x100000002 contributes the same as 2.
		return ((super.hashCode() * 397 ^ (int)getStackIndex()));
	}

	@Override
	public String toString()
	{
		return StringHelper.format("{0}, StackIndex: {1}", new Object[]{super.toString(), getStackIndex()});
	}

	@Override
	public int sizeInBytes()
	{
		// Four bytes, whatever the index value.
		return 4 /* StackIndex field */;
	}
}
