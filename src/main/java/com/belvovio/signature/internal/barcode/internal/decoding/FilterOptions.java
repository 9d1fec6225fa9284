/*
 * Mutable filter options: the abort check defaults to a NeverAbortCheck, inversion is off by
 * default, and edge trimming and gap closing are on.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.NeverAbortCheck;

public class FilterOptions
{
	FilterOptions()
	{
	}

	/**
	 * Copies all four fields; the abort check reference is shared, not duplicated.
	 */
	FilterOptions(FilterOptions options)
	{
		this.buffer = options.buffer;
		this.invert = options.invert;
		this.trimEdges = options.trimEdges;
		this.closeGaps = options.closeGaps;
	}

	public AbortCheck buffer = new NeverAbortCheck();
	public boolean invert = false;
	public boolean trimEdges = true;
	public boolean closeGaps = true;
}
