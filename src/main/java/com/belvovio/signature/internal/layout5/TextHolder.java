/*
 * Pairs a mutable text string with the font spec that owns it; the owner is fixed at construction.
 */
package com.belvovio.signature.internal.layout5;

final class TextHolder
{
	private FontSpec owner;
	private String text;

	TextHolder(String val, FontSpec owner)
	{
		this.text = val;
		this.owner = owner;
	}

	final FontSpec getOwner()
	{
		return owner;
	}

	final String getText()
	{
		return text;
	}
	final void setText(String value)
	{
		text = value;
	}
}
