/*
 * Token value type that reports type code 37 and variety 1.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

public class AnyTypeKind extends TokenValueType
{
	@Override
	public int getTypeCode()
	{
		return 37;
	}

	@Override
	public int getVariety()
	{
		return 1;
	}
}
