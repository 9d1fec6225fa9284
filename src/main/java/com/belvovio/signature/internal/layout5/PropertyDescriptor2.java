/*
 * A chart element describing one property: an id and a name, an optional description and title, a
 * hidden flag, and two XML mapping variants. copy makes a shallow clone and then replaces the
 * clone's extensions with the result of getExtensionsCopy.
 */
package com.belvovio.signature.internal.layout5;

final class PropertyDescriptor2 extends ChartElement implements Cloneable
{
	// Fields
	private int id;
	private XmlMappingInfo firstVariant;
	private XmlMappingInfo secondVariant;
	private String name;
	private boolean hidden;
	private String description;
	private String title;

	// Methods
	final PropertyDescriptor2  copy()
	{
		// Object.clone copies fields by reference, so the clone shares the same mapping variant
		// objects as the original.
		PropertyDescriptor2 result = (PropertyDescriptor2) this.memberwiseClone();
		result.setExtensions(this.getExtensionsCopy());
		return result;
	}

	PropertyDescriptor2()
	{
	}

	/**
	 * Sets only id and name; every other field keeps its default, which is null for references and
	 * false for hidden.
	 */
	PropertyDescriptor2(int id, String name)
	{
		this.id = id;
		this.name = name;
	}

	// Properties
	final String  getDescription()
	{
		return this.description;
	}
	final void  setDescription(String value)
	{
		this.description = value;
	}

	final String  getName()
	{
		return this.name;
	}
	final void  setName(String value)
	{
		this.name = value;
	}

	final String  getTitle()
	{
		return this.title;
	}
	final void  setTitle(String value)
	{
		this.title = value;
	}

	final boolean  getHidden()
	{
		return this.hidden;
	}
	final void  setHidden(boolean value)
	{
		this.hidden = value;
	}

	final int  getId()
	{
		return this.id;
	}
	final void  setId(int value)
	{
		this.id = value;
	}

	final XmlMappingInfo  getFirstVariant()
	{
		return this.firstVariant;
	}
	final void  setFirstVariant(XmlMappingInfo value)
	{
		this.firstVariant = value;
	}

	final XmlMappingInfo  getSecondVariant()
	{
		return this.secondVariant;
	}
	final void  setSecondVariant(XmlMappingInfo value)
	{
		this.secondVariant = value;
	}

	// Shallow copy via Object.clone
	private Object memberwiseClone()
	{
		try
		{
			return this.clone();
		}
		catch (CloneNotSupportedException e)
		{
			// The checked CloneNotSupportedException is rethrown unchecked, so callers need no
			// throws clause.
			throw new IllegalStateException(e);
		}
	}
}
