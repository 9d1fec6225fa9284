/*
 * An integer range carrying one mutable boolean flag set at construction.
 */
package com.belvovio.signature.internal.layout5;

final class FlaggedRange extends IntRange
{
	boolean flagged;
	
	FlaggedRange(int start, int end, boolean flagged)
	{
		super(start, end);
		this.flagged = flagged;
	}
}
