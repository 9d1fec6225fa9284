/*
 * Mutable holder around one BoxNode, which can be read and replaced through its getter and setter.
 */
package com.belvovio.signature.internal.layout5;

final class ValueHolder
{
	private BoxNode value;

	ValueHolder(BoxNode value)
	{
		this.value = value;
	}

	final BoxNode getValue()
	{
		return value;
	}

	final void setValue(BoxNode value)
	{
		this.value = value;
	}
}
