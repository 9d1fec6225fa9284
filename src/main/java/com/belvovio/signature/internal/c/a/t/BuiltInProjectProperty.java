/*
 * Exposes one built-in project property through the generic Property API. Reads and writes pass
 * through to the owning project, which applies the stored definition.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumHelper;

/** 
 Represents project property.
*/
public final class BuiltInProjectProperty extends Property
{
	private final PropertyDefinition<String, Integer, String> definition;
	private final Project project;

	BuiltInProjectProperty(Project project, PropertyDefinition<String, Integer, String> property)
	{
		// The integer key of the definition becomes a PrjKey value that identifies this property
		// in the base class.
		super(EnumHelper.toEnum(PrjKey.class, property.getKey().intValue()));

		this.project = project;
		definition = property;
	}

	/** 
	 Value of built-in project property.
	*/
	public final String getValue_BuiltInProjectProperty_New()
	{
		return (String)super.getValue();
	}
	public final void setValue_BuiltInProjectProperty_New(String value)
	{
		super.setValue(value);
	}

	@Override
	Object getValueInternal()
	{
		return project.getBuiltInProperty(definition);
	}
	@Override
	void setValueInternal(Object valueWriter)
	{
		// The value is cast to String, so setting a non-string value fails here.
		project.setBuiltInProperty(definition, (String)valueWriter);
	}

}
