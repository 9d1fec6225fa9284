/*
 * Holds a single mutable boolean property value, which starts out true.
 */
package com.belvovio.signature.internal.slides;

class BooleanProperty extends PropertyBase
{
	private boolean value = true;

	public boolean getValue()
	{
		return value;
	}

	public void setValue(boolean value)
	{
		this.value = value;
	}
}
