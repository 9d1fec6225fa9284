package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

/**
* Describes a series by its name, formula, format and entries.
*/
class SeriesDescriptor
{
	private String name;
	private String formula;
	private String format;
	private List<String> entries;
	
	public SeriesDescriptor()
	{
		// Entries start as an empty list, so getEntries never returns null. Name, formula and
		// format stay null until set.
		entries = new List<String>();
	}
	
	/**
	* Gets or sets the name of the series
	*/
	public final String getName()
	{
		return name;
	}
	public final void setName(String value)
	{
		name = value;
	}
	
	/**
	* Gets or sets the reference of the series name
	*/
	public final String getFormula()
	{
		return formula;
	}
	public final void setFormula(String value)
	{
		formula = value;
	}
	
	/**
	* Gets or sets the series format
	*/
	public final String getFormat()
	{
		return format;
	}
	public final void setFormat(String value)
	{
		format = value;
	}
	
	/**
	* Gets the collection of entries
	*/
	public final List<String> getEntries()
	{
		// Returns the held list itself, so caller changes alter this descriptor.
		return entries;
	}
}
