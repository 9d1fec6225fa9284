/*
 * Adds nothing to the underlay entity except its own type code, 130.
 */
package com.belvovio.signature.internal.cad.entities;

public class ExtendedEntity2 extends UnderlayEntity
{
	public ExtendedEntity2()
	{
	}

	@Override
	public int getTypeCode()
	{
		return 130;
	}
}
