/*
 * Declares an abstract, stateless contract of thirty-two long counters that concrete subclasses
 * must supply; it holds no fields and computes nothing, so every value comes from the subclass.
 * Callers can tell counters apart only by position, since the class gives them no meaning, units
 * or reset rule.
 */
package com.belvovio.signature.internal.c.a.pd.internal.net;

/**
 * Extended data transfer statistics.
 */
public abstract class ExtendedStatistics 
{
	/**
	 * Does nothing; it exists for subclass constructors to call.
	 */
	protected ExtendedStatistics()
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
	
	public abstract long getCounter26();

	public abstract long getCounter27();
	/**
	 * Each getter has no default body, so a subclass must implement all of them, even ones it
	 * cannot measure.
	 */
	public abstract long getCounter28();
	
	public abstract long getCounter29();
	
	public abstract long getCounter30();

	public abstract long getCounter31();
	
	public abstract long getCounter32();
}
