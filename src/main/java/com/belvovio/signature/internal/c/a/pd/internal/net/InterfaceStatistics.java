/*
 * Abstract, field-less set of twelve long counters read through getters; a concrete subclass
 * supplies every value, and nothing here fixes their meaning or the order they are read in.
 */
package com.belvovio.signature.internal.c.a.pd.internal.net;

/**
 * Provides byte and packet statistics for a network interface.
 */

public abstract class InterfaceStatistics
{
	/**
	 * Empty; runs only as part of constructing a subclass.
	 */
	protected InterfaceStatistics()
	{
	}
	
	//-------------- Abstract Properties-----------------------------------

	public abstract long getCounter01();
	
	public abstract long getCounter02();

	public abstract long getCounter03();
	
	public abstract long getCounter04();

	public abstract long getCounter05();
	
	public abstract long getCounter06();

	public abstract long getCounter07();
	
	public abstract long getCounter08();

	public abstract long getCounter09();
	
	public abstract long getCounter10();

	public abstract long getCounter11();
	
	public abstract long getCounter12();

}
