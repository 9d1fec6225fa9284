package com.belvovio.signature.internal.slides;

/** 
Represents a name/value pair of strings.

*/
class StringPair
{
	private String name;
	/** 
	  Gets the name part of key value pair.
	*/
	public final String getName()
	{
		return name;
	}

	/** 
	  Sets the name part of key value pair.
	*/
	public final void setName(String value)
	{
		name = value;
	}

	private String value;
	/** 
	  Gets values part of the key/value pair
	*/
	public final String getValue()
	{
		return value;
	}

	/** 
	  Sets values part of the key/value pair
	*/
	public final void setValue(String value)
	{
		this.value = value;
	}

	/**
	 * Both parts start null until the setters fill them.
	 */
	public StringPair()
	{
	}
}
