/*
 * Abstract contract of twenty-six long counters with no state or logic of its own; each value
 * comes from whichever subclass implements the getters, and the counters are told apart only by
 * their two-digit position.
 */
package com.belvovio.signature.internal.c.a.pd.internal.net;

/**
 * Data transfer statistics for the Internet Protocol version 4 (IPv4) protocol.
 */

public abstract class Ipv4Statistics 
{
	/**
	 * Protected and empty, so instances exist only as subclasses.
	 */
	protected Ipv4Statistics()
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

	public abstract long getCounter14();
	
	public abstract long getCounter15();
	
	public abstract long getCounter16();
	
	public abstract long getCounter17();

	public abstract long getCounter18();

	public abstract long getCounter19();

	public abstract long getCounter20();
	
	public abstract long getCounter21();
	
	public abstract long getCounter22();
	
	public abstract long getCounter23();
	
	public abstract long getCounter24();
	
	public abstract long getCounter25();
	
	/**
	 * Last of the counters; adding another abstract getter forces every concrete subclass to
	 * implement it before it compiles.
	 */
	public abstract long getCounter26();
}
