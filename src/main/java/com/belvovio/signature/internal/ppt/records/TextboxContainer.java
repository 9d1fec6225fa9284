/*
 * Container of type 61742 with three child lookups; the 61762 child is found by its type together
 * with version 1, which matches the pair in recordTypes.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class TextboxContainer extends ContainerRecord4
{
	private static final int[] recordTypes = new int[] {61751, 2147483647, 61762, 1, 61738, 2147483647};

	public TextboxContainer()
	{
		super((int)61742);
	}

	public final ImageTransformRecord getRecord61751()
	{
		// This is a direct cast, so a child of type 61751 that belongs to another class throws
		// ClassCastException; the 61738 getter does the same.
		return (ImageTransformRecord)findChild((int)61751);
	}

	public final TextValueRecord getRecord61762()
	{
		return TypeHelper.<TextValueRecord>cast(findChildByTypeAndVersion((int)61762, (short)1),TextValueRecord.class);
	}

	public final DrawingGroupContainer getRecord61738()
	{
		return (DrawingGroupContainer)findChild((int)61738);
	}

	@Override
	protected int[] getChildOrder()
	{
		return recordTypes;
	}
}
