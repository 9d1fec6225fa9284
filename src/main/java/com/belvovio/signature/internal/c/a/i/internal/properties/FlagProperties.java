package com.belvovio.signature.internal.c.a.i.internal.properties;

/** 
 Flag properties 
*/
public class FlagProperties extends PropertyBase
{
	/**
	 * Gets a value indicating whether this object is active.
	 * @return true if active
	 */
	public final boolean isActive()
	{
		// Only the active flag, 15, is exposed here; the type is read and written through
		// PropertyBase, not a field of this class.
		return getFlag(15);
	}
	/**
	 * Sets a value indicating whether this object is active.
	 * @param value true if active
	 */
	public final void setActive(boolean value)
	{
		setFlag(15, value);
	}

	/**
	 * Gets the object type.
	 * @return object type
	 */
	public final byte getType()
	{
		return getObjectType();
	}
	/**
	 * Sets the object type.
	 * @param value the object type
	 */
	public final void setType(byte value)
	{
		setObjectType(value);
	}

	
	/**
	 * Gets the index.
	 */
	private int index;

	/**
	 * @return the index
	 */
	public final int getIndex()
	{
		return index;
	}
	/**
	 * Sets the index.
	 */
	public final void setIndex(int value)
	{
		index = value;
	}
	
	
	public FlagProperties(RecordHeader header)
	{
		super(header);
	}
}
