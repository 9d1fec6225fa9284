/*
 * A pair of NumericString values, built from two strings, from two doubles, or as two zeros. copy
 * clones the pair and then replaces both fields with their own copy() results, so the new pair
 * does not hold the source's NumericString references.
 */
package com.belvovio.signature.internal.layout5;

final class ValuePair3 implements Cloneable
{
	private NumericString first;
	private NumericString second;
	
	ValuePair3(String value1, String value2)
	{
		this.first = new NumericString(value1);
		this.second = new NumericString(value2);
	}
	
	ValuePair3(double value1, double value2)
	{
		this.first = new NumericString(value1);
		this.second = new NumericString(value2);
	}
	
	ValuePair3()
	{
		this.first = new NumericString(0.0);
		this.second = new NumericString(0.0);
	}
	
	final ValuePair3 copy() 
	{
		ValuePair3 val = (ValuePair3)this.memberwiseClone();
		val.first = this.first.copy();
		val.second = this.second.copy();
		return val;
	}
	
	final NumericString getFirst()
	{
		return this.first;
	}
	
	final NumericString getSecond()
	{
		return this.second;
	}
	
	private Object memberwiseClone() {
		try {
			return super.clone();
		} catch (java.lang.CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
