/*
 * A container whose only ordered child type is 0xF142, with any format type.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class TypedLookupRecord extends ReferenceRecord2
{

	private static final int[] typeIds = new int[]{0xF142, 2147483647};

	/**
	 * Returns the 0xF142 child whose format type equals type. The result is null when no such
	 * child exists or when it is not a ByteDataAtom.
	 */
	public final ByteDataAtom findEntry(short type)
	{
		return TypeHelper.cast(this.findChildByTypeAndVersion(61762, type), ByteDataAtom.class);
	}

	@Override
	protected int[] getChildOrder()
	{
		return typeIds;
	}
}
