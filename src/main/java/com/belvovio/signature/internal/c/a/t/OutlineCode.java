package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.lib.office.project.private_.ms.System.ArgumentException;
import com.belvovio.signature.internal.lib.office.project.private_.ms.System.ArgumentNullException;

/** 
 Represents specific value for specific outline code field.
 
*/
public class OutlineCode
{
	/** 
	 Initializes a new instance.
	 
	*/
	public OutlineCode()
	{
	}

	/** 
	 Initializes a new instance from a definition and one of its values.
	 
	 @param definition Definition of the outline code.
	 @param value Corresponding code value.
	*/
	public OutlineCode(OutlineCodeDefinition definition, OutlineValue value)
	{
		if (definition == null)
		{
			throw new ArgumentNullException(StringExtensions.decode(new byte[]{}));
		}
		if (value == null)
		{
			throw new ArgumentNullException(StringExtensions.decode(new byte[]{}));
		}
		if (!definition.getValues().contains(value))
		{
			throw new ArgumentException(StringExtensions.decode(new byte[]{}));
		}
		setFieldId(definition.getFieldId());
		setValueId(value.getValueId());
		setValueGuid(GuidFormatter.format(value.getGuid().toByteArray()));
	}

	/** 
	 The field identifier.
	 
	*/
	private String fieldId;

	/**
	 Gets the field identifier.
	*/
	public final String getFieldId()
	{
		return fieldId;
	}

	/**
	 Sets the field identifier.
	*/
	public final void setFieldId(String value)
	{
		fieldId = value;
	}

	private String valueGuid;

	/**
	Gets the value GUID.
	*/
	public final String getValueGuid()
	{
		return valueGuid;
	}

	/**
	 Sets the value GUID.
	 
*/
	public final void setValueGuid(String value)
	{
		valueGuid = value;
	}

	private int valueId;

	/**
	 Gets the value identifier.
	 
*/
	public final int getValueId()
	{
		return valueId;
	}

	/**
	 Sets the value identifier.
	 
*/
	public final void setValueId(int value)
	{
		valueId = value;
	}
}
