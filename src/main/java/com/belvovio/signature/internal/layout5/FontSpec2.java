/*
 * Mutable font name and integer size; copy makes a field-by-field clone through Object.clone, so
 * the copy shares the name String.
 */
package com.belvovio.signature.internal.layout5;

final class FontSpec2 implements Cloneable
{
	private String name;
	private int size;
	
	
	
	final FontSpec2 copy()
	{
		FontSpec2 val = (FontSpec2)this.memberwiseClone();
		return val;
	}
	
	final String getName()
	{
		return this.name;
	}
	
	final void setName(String val)
	{
		this.name = val;
	}
	
	final int getSize()
	{
		return this.size;
	}
	
	final void setSize(int val)
	{
		this.size = val;
	}
	
	private Object memberwiseClone() {
		try {
			return super.clone();
		} catch (java.lang.CloneNotSupportedException e) {
			// Cannot normally happen, because the class implements Cloneable.
			throw new IllegalStateException(e);
		}
	}
}
