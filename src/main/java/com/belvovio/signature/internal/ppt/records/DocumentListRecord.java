/*
 * A container of type 14100 whose children are ordered as 0xFBA records with format type 0, then
 * 0x3715 records of any format type.
 */
package com.belvovio.signature.internal.ppt.records;

public class DocumentListRecord extends ContainerRecord4
{

	private static final int[] typeIds = new int[]{0xFBA, 0, 0xFBA, 0, 0x3715, 2147483647};

	DocumentListRecord()
	{
		getFormatHolder().setType(14100);
	}

	@Override
	protected int[] getChildOrder()
	{
		return typeIds;
	}
}
