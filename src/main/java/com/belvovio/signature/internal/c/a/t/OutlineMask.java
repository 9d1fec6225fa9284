package com.belvovio.signature.internal.c.a.t;

/** 
 Represents the mask for an outline code.
 
*/
public class OutlineMask
{
	/** 
	 Initializes a new instance with the default separator and level 1.
	 
*/
	public OutlineMask()
	{
		setSeparator(DEFAULT_SEPARATOR);
		setLevel(1);
	}

	static final String DEFAULT_SEPARATOR = StringExtensions.decode(new byte[]{118});

	private int length;

	/**
	 Gets a value limiting the maximum entry length.
	 
*/
	public final int getLength()
	{
		return length;
	}

	/**
	 Sets a value limiting the maximum entry length.
	 
*/
	public final void setLength(int value)
	{
		length = value;
	}

	private int level;

	/**
	 Gets the level of the tree.
	 
*/
	public final int getLevel()
	{
		return level;
	}

	/**
	 Sets the level of the tree.
	 
*/
	public final void setLevel(int value)
	{
		level = value;
	}

	private String separator;

	/**
	 Gets the symbol that divides this level from the level above it.
	 
*/
	public final String getSeparator()
	{
		return separator;
	}

	/**
	 Sets the symbol that divides this level from the level above it.
	 
*/
	public final void setSeparator(String value)
	{
		separator = value;
	}

	private int type;

	/**
	 Gets the type of the characters that can be stored.
	 
*/
	public final int getType()
	{
		return type;
	}

	/**
	 Sets the type of the characters that can be stored.
	 
*/
	public final void setType(int value)
	{
		type = value;
	}

	/**
	 Gets a value indicating whether this instance is default mask.
	 
*/
	final boolean isDefaultMask()
	{
		return getLength() == 0 && getLevel() == 1 && getType() == 4 && DEFAULT_SEPARATOR.equals(getSeparator());
	}
}
