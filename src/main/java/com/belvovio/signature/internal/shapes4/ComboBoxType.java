package com.belvovio.signature.internal.shapes4;

class ComboBoxType extends NamedType
{
	public ComboBoxType()
    {
		// Every instance gets the fixed type name "combobox".
		typeName = "combobox"; 
	}
}
