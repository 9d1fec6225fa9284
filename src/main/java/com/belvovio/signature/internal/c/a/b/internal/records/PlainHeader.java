/*
 * Float-based record that adds nothing beyond passing its Register to the superclass.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

public class PlainHeader extends AbstractFloatBase
{
	public PlainHeader(Register h)
	{
		super(h);
	}
}
