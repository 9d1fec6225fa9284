/*
 * Holds two Table2 objects plus a capacity and a maximum fill rate, exposed through plain getters
 * and setters that store whatever they are given without checks.
 */
package com.belvovio.signature.internal.document.layout.internal;

public final class HashStore
{
	private Table2 keys;

	private Table2 values;

	private int capacity;

	/**
	 * The maximum fill rate.
	 */
	private float loadFactor;

	/**
	 * Creates a new instance with capacity 1 and a maximum fill rate of 0.75.
	 */
	public HashStore() 
	{

		this(new Table2(), new Table2(), 1, 0.75f);
	}

	public HashStore(Table2 keys, Table2 values, int capacity, float loadFactor) 
	{
		this.keys = keys;
		this.values = values;
		this.capacity = capacity;
		this.loadFactor = loadFactor;
	}

	public final HashStore copy() 
	{
		// copy calls copy on both tables, so the new store holds the tables returned by those
		// calls, while the setters store the caller's table objects themselves.
		return new HashStore(this.keys.copy(), this.values.copy(), this.capacity, this.loadFactor);
	}

	public final Table2 getKeys() 
	{
		return this.keys;
	}

	public final void setKeys(Table2 value) 
	{
		this.keys = value;
	}

	public final Table2 getValues() 
	{
		return this.values;
	}

	public final void setValues(Table2 value) 
	{
		this.values = value;
	}

	public final int getCapacity() 
	{
		return this.capacity;
	}

	public final void setCapacity(int value) 
	{
		this.capacity = value;
	}

	public final float getLoadFactor() 
	{
		return this.loadFactor;
	}

	public final void setLoadFactor(float value) 
	{
		this.loadFactor = value;
	}
}
