/*
 * A record holding one float miter limit, which its base record's fields join in toString,
 * equality and hashing.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class PenStyle extends AbstractRecord
{
	private float miterLimit;

	public PenStyle(RecordHeader baseInstance)
	{
		super(baseInstance);
	}

	public final float getMiterLimit()
	{
		return miterLimit;
	}

	public final void setMiterLimit(float value)
	{
		miterLimit = value;
	}

	@Override
	public String toString()
	{
		return StringHelper.format("{0}, MiterLimit: {1}", new Object[]{super.toString(), this.getMiterLimit()});
	}

	protected final boolean fieldsEqual(PenStyle other)
	{
		// Float == counts 0.0f and -0.0f as equal and NaN as unequal to itself, so two records
		// both holding NaN fail here, though equals still returns true for the same instance
		// through its earlier identity check.
		return super.fieldsEqual(other)
			&& this.miterLimit == other.miterLimit;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (ObjectUtils.referenceEquals(null, obj)) return false;
		if (ObjectUtils.referenceEquals(this, obj)) return true;
		if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) return false;
		return fieldsEqual((PenStyle)obj);
	}

	@Override
	public int hashCode()
	{
		int hashCode = super.hashCode();
		// The limit is boxed and hashed through TypeHelper.getHashCode with 13, then mixed in with
		// the same multiply-by-397 and XOR step as the other records.
		hashCode = (hashCode*397) ^ TypeHelper.getHashCode(Float.valueOf(miterLimit), 13);
		return  hashCode;
	}
}
