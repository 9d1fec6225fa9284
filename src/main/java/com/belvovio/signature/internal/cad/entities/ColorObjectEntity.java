/*
 * Describes a color object whose owner type is set to DBCOLOR in the constructor. Its two
 * attributes have only getters here; getAttribute420 reports null while the field holds
 * Integer.MIN_VALUE, its not-set marker. getTypeCode reports 85.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.cad.dwg.DwgObjectType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

public class ColorObjectEntity extends OwnedObjectEntity
{
	public ColorObjectEntity()
	{
		setOwner(DwgObjectType.DBCOLOR);
	}

	private int attribute420 = Integer.MIN_VALUE;

	@EntityLabel(name = "getAttribute420")
	public final Integer getAttribute420()
	{
		// Because Integer.MIN_VALUE is the marker, that exact value can never be returned as a
		// real attribute.
		if (Integer.MIN_VALUE == this.attribute420)
		{
			return null;
		}

		return this.attribute420;
	}

	private String attribute430;

	@EntityLabel(name = "getAttribute430")
	public final String getAttribute430()
	{
		return this.attribute430;
	}

	private short shortAttribute = -32768;

	@Override
	public int getTypeCode()
	{
		return 85;
	}
}
