/*
 * ReversibleList of RunPart that also carries a second reversal flag, which only the slicing
 * constructor sets; the single-flag constructor leaves it false.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

final class ChartItemList extends ReversibleList<RunPart>
{
   
	private boolean reversed2;

   
	boolean isReversed2()
	{
		return this.reversed2;
	}

   
	ChartItemList(boolean reversed)
	{
		super(reversed);
	}

   
	ChartItemList(ArrayList<RunPart> data, int start, int count, boolean reversed, boolean reversed2)
	{
		super(data, start, count, reversed);
		this.reversed2 = reversed2;
	}
}
