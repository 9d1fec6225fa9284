/*
 * Shape container that finds two children by record type, casts each to a typed record, and gives
 * its base class the child order.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class ChildRecordHolder extends ShapeContainerBase
{
	/**
	 * Returned by getChildOrder: the two looked-up child types, each followed by
	 * Integer.MAX_VALUE.
	 */
	private static final int[] childTypes = new int[]{0x36B3, Integer.MAX_VALUE, 0xFB5, Integer.MAX_VALUE};

	public final SlideShowContainer getLeftChild()
	{
		return TypeHelper.cast(findChild(0x36B3), SlideShowContainer.class);
	}

	public final ExtendedRecordB getRightChild()
	{
		return TypeHelper.cast(findChild(0xFB5), ExtendedRecordB.class);
	}

	@Override
	protected int[] getChildOrder()
	{
		return childTypes;
	}
}
