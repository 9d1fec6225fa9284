/*
 * Abstract holder of fourteen long counter getters with no fields; subclasses supply every value,
 * and the numbering alone distinguishes them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.net;

/**
 * Statistics about the TCP connections.
 */

public abstract class TcpStatistics
{
	/**
	 * Empty constructor reachable only by subclasses.
	 */
	protected TcpStatistics()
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

	public abstract long getCounter13();

	/**
	 * Abstract methods carry no default, so a subclass must return a value for each one.
	 */
	public abstract long getCounter14();

}
