/*
 * Pairs a long time with a float value, both set by the constructor and only read afterwards.
 */
package com.belvovio.signature.internal.layout5;

final class TimedValue
{
	private long time = 0;
	private float value;

	TimedValue(long time, float value)
	{
		this.time = time;
		this.value = value;
	}
	
	final long getTime()
	{
		return time;
	}
	
	final float getValue()
	{
		return value;
	}
}
