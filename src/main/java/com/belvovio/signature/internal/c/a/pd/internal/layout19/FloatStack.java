/*
 * Keeps floats in a LinkedList used as a stack whose top is the list end; popping an empty stack
 * does nothing, and peek on empty returns Float.MIN_VALUE, the smallest positive float.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout19;

import java.util.LinkedList;
import java.util.List;

class FloatStack
{
	private List<Float> values;
	
	FloatStack()
	{
		values = new LinkedList<Float>();
	}
		
	void push(float value)
	{
		values.add(value);
	}
	
	void pop()
	{
		if (values.size() == 0)
			return;
		
		values.remove(values.size() - 1);
	}
	
	float peek()
	{
		return values.size() > 0
			? values.get(values.size() - 1)
			: Float.MIN_VALUE;
	}
	
	float sum()
	{
		float result = 0;
		
		for (float value : values)
			result += value;

		return result;
	}
	
	void clear()
	{
		values.clear();
	}
}
