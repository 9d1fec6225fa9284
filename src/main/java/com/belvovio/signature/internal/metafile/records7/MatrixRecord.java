/*
 * Equality first requires the base fields to match through isEqualTo and then compares the matrix
 * null-tolerantly. hashCode mixes the base hash with the matrix hash, and a null matrix counts as
 * 0.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.emfplus.Matrix2x3;
import com.belvovio.signature.internal.common.graphics.support.ms.System.ObjectUtils;
import com.belvovio.signature.internal.common.graphics.support.ms.System.StringHelper;

/** 
 Record holding a matrix.
*/
public class MatrixRecord extends RecordBase2
{
	private Matrix2x3 matrixData;
	public final Matrix2x3 getMatrixData()
	{
		return matrixData;
	}
	public final void setMatrixData(Matrix2x3 value)
	{
		matrixData = value;
	}

	public MatrixRecord()
	{
		setType((short)0x402A);
	}

	public MatrixRecord(RecordBase3 parent)
	{
		// Unlike the no-argument constructor, sets no type code.
		super(parent);
	}

	protected final boolean equalsFields(MatrixRecord other)
	{
		return super.isEqualTo(other) && ObjectUtils.safeEquals(getMatrixData(), other.getMatrixData());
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
		return equalsFields((MatrixRecord)obj);
	}

	@Override
	public int hashCode()
	{
		return ((super.hashCode() * 397 ^ (getMatrixData() != null ? getMatrixData().hashCode() : 0)));
	}

	@Override
	public String toString()
	{
		return StringHelper.format("{0}, MatrixData: {1}", new Object[]{super.toString(), getMatrixData()});
	}

	@Override
	public int sizeInBytes()
	{
		// A constant 24, returned even when matrixData is null.
		return 24;
	}
}
