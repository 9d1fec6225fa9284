/*
 * Looks up the range end at the given index in the context's list table and adds it to the
 * context's range table.
 */
package com.belvovio.signature.internal.layout5;

final class RangeEndProcessor extends RangeStartCommand
{
	@Override
	protected final void process(RangeContext context, int index)
	{
		EditableRangeTable listTable = context.getListTable();
		EditableRangeEnd end = (EditableRangeEnd)listTable.getEnds().get(index);
		context.getRangeTable().addEnd(end);
	}
}
