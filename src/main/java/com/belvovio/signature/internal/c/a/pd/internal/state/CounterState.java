/*
 * Holds five integer fields, all zero after construction, with plain getters and setters that
 * accept any value without checks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.state;

/**
 * Visible only inside the state package.
 */
class CounterState
{
	private int first;
	private int second;
	private int third;
	private int fourth;
	private int fifth;

	/**
	 * Nothing ties the fields together; each setter changes only its own field.
	 */
	public CounterState()
	{
		setFirst(0);
		setSecond(0);
		setThird(0);
		setFourth(0);
		setFifth(0);
	}


	public int getFirst()
	{
		return first;
	}

	public void setFirst(int first)
	{
		this.first = first;
	}

	public int getSecond()
	{
		return second;
	}

	public void setSecond(int second)
	{
		this.second = second;
	}

	public int getThird()
	{
		return third;
	}

	public void setThird(int third)
	{
		this.third = third;
	}

	public int getFourth()
	{
		return fourth;
	}

	public void setFourth(int fourth)
	{
		this.fourth = fourth;
	}

	public int getFifth()
	{
		return fifth;
	}

	public void setFifth(int fifth)
	{
		this.fifth = fifth;
	}
}
