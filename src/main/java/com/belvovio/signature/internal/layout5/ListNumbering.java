/*
 * Holds six arrays of list-numbering data: counters, starts, restart flags, formats, indents and
 * flags. Each setter stores the given array itself without copying, and each getter returns that
 * same array, so a caller that changes an element changes the state held here.
 */
package com.belvovio.signature.internal.layout5;

final class ListNumbering
{
	private int[] counters;
	private int[] starts;
	private boolean[] restarts;
	private int[] formats;
	private int[] indents;
	private int[] flags;
	
	/**
	 * Every array starts empty rather than null, so a getter called before any setter returns an
	 * array of length zero.
	 */
	ListNumbering()
	{
		this.counters = new int[0];
		this.starts = new int[0];
		this.restarts = new boolean[0];
		this.formats = new int[0];
		this.indents = new int[0];
		this.flags = new int[0];
	}
	
	final int[] getCounters()
	{
		return this.counters;
	}
	
	final void setCounters(int[] value)
	{
		this.counters = value;
	}
	
	final int[] getStarts()
	{
		return this.starts;
	}
	
	final void setStarts(int[] value)
	{
		this.starts = value;
	}
	
	final boolean[] getRestarts()
	{
		return this.restarts;
	}
	
	final void setRestarts(boolean[] value)
	{
		this.restarts = value;
	}
	
	final int[] getFormats()
	{
		return this.formats;
	}
	
	final void setFormats(int[] value)
	{
		this.formats = value;
	}
	
	final int[] getIndents()
	{
		return this.indents;
	}
	
	final void setIndents(int[] value)
	{
		this.indents = value;
	}
	
	final int[] getFlags()
	{
		return this.flags;
	}
	
	final void setFlags(int[] value)
	{
		this.flags = value;
	}
}
