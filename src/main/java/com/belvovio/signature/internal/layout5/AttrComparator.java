package com.belvovio.signature.internal.layout5;

import java.util.Comparator;

final class AttrComparator implements Comparator
	{
	/**
	 * Column dominates only while line * 100 + offset stays under 1000. For example, column 1,
	 * line 2, offset 3 gives 1203.
	 */
	private static int compareLocations( ValueLocation x, ValueLocation y )
		{
		return ( x.getColumn() * 1000 + x.getLine() * 100 + x.getOffset() ) - //
				( y.getColumn() * 1000 + y.getLine() * 100 + y.getOffset() );
		}

	/** Compares two ValueLocation objects by their location. */
	@Override
	public final int compare( Object x, Object y )
		{
		return compareLocations( (ValueLocation) x, (ValueLocation) y );
		}
	}
