/*
 * Stores a dictionary variable as a string value and a short schema number, both with plain
 * getters and setters and starting as null and 0. The constructor tags the owner type as
 * DICTIONARYVAR through OwnedObjectEntity.setOwner.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.cad.dwg.DwgObjectType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

public class DictionaryVariableEntity extends OwnedObjectEntity
{
	public DictionaryVariableEntity()
	{
		setOwner(DwgObjectType.DICTIONARYVAR);
	}

	private short objectSchemaNumber;

	@EntityLabel(name = "getObjectSchemaNumber")
	public final short getObjectSchemaNumber()
	{
		return this.objectSchemaNumber;
	}
	@EntityLabel(name = "setObjectSchemaNumber")
	public final void setObjectSchemaNumber(short value)
	{
		this.objectSchemaNumber = value;
	}

	private String value;

	@EntityLabel(name = "getValue")
	public final String getValue()
	{
		return this.value;
	}
	@EntityLabel(name = "setValue")
	public final void setValue(String value)
	{
		this.value = value;
	}
}
