/*
 * Sorts records ascending by getOrder, with equal orders comparing as 0; both arguments must be
 * OrderedRecord, or the casts throw ClassCastException.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.Comparator;

/*
 * Orders records by their order value.
 */
class KeyComparator implements Comparator
{
	@Override
	public int compare(Object record1, Object record2)
	{
		if ( ((OrderedRecord)record1).getOrder() < ((OrderedRecord)record2).getOrder() )
			return -1;
		if ( ((OrderedRecord)record1).getOrder() > ((OrderedRecord)record2).getOrder() )
			return 1;
		return 0;
	}
}
