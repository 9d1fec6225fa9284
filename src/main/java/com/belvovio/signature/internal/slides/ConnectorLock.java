package com.belvovio.signature.internal.slides;

/**
 * Specifies the set of protections which may be placed on a connector.
 * 
 */
public class ConnectorLock extends BaseShapeLock implements IConnectorLock
{
	/**
	 * Initializes a new instance of the ConnectorLock class.
	 * 
	 */
	ConnectorLock()
	{
		// Every connector lock is created with the same fixed set of flags.
		super(lockFlags);
	}

	/**
	 * Indexes 0 to 9 here are exactly the indexes the accessors below read and write. An accessor
	 * using a new index needs that index in this list.
	 */
	private static final int lockFlags = combineFlags(
			(byte) 0, (byte) 1, (byte) 2, (byte) 3,
			(byte) 4, (byte) 5, (byte) 6, (byte) 7,
			(byte) 8, (byte) 9);

	/**
	 * Specifies that the shape cannot be grouped.
	 * 
	 */
	public boolean getGroupingLocked()
	{
		return getFlag((byte) 0);
	}

	public void setGroupingLocked(boolean value)
	{
		setFlag((byte) 0, value);
	}

	/**
	 * Specifies that the shape cannot be selected.
	 * 
	 */
	public boolean getSelectLocked()
	{
		return getFlag((byte) 1);
	}

	public void setSelectLocked(boolean value)
	{
		setFlag((byte) 1, value);
	}

	/**
	 * Specifies that the user shall not be allowed to rotate the shape.
	 * 
	 */
	public boolean getRotateLocked()
	{
		return getFlag((byte) 2);
	}

	public void setRotateLocked(boolean value)
	{
		setFlag((byte) 2, value);
	}

	/**
	 * Specifies that the aspect ratio of the shape is locked.
	 * 
	 */
	public boolean getAspectRatioLocked()
	{
		return getFlag((byte) 3);
	}

	public void setAspectRatioLocked(boolean value)
	{
		setFlag((byte) 3, value);
	}

	/**
	 * Specifies that moving of the shape is deactivated
	 * 
	 */
	public boolean getPositionMove()
	{
		// Despite the getter name, flag 4 being set means moving is locked.
		return getFlag((byte) 4);
	}

	public void setPositionMove(boolean value)
	{
		setFlag((byte) 4, value);
	}

	/**
	 * Specifies that the user cannot change the size of the shape.
	 * 
	 */
	public boolean getSizeLocked()
	{
		return getFlag((byte) 5);
	}

	public void setSizeLocked(boolean value)
	{
		setFlag((byte) 5, value);
	}

	/**
	 * Specifies that the points of the shape cannot be edited.
	 * 
	 */
	public boolean getEditPointsLocked()
	{
		return getFlag((byte) 6);
	}

	public void setEditPointsLocked(boolean value)
	{
		setFlag((byte) 6, value);
	}

	/**
	 * Specifies that the shape's adjustment handles handle cannot be shown so the user cannot 
	 * manipulate these handles to modify the shape adjustment values.
	 * 
	 */
	public boolean getAdjustHandlesLocked()
	{
		return getFlag((byte) 7);
	}

	public void setAdjustHandlesLocked(boolean value)
	{
		setFlag((byte) 7, value);
	}

	/**
	 * Specifies that the endpoint arrows are not to be changed for this line.
	 * 
	 */
	public boolean getArrowheadsLocked()
	{
		return getFlag((byte) 8);
	}

	public void setArrowheadsLocked(boolean value)
	{
		setFlag((byte) 8, value);
	}

	/**
	 * Specifies that the shape type cannot be changed.
	 * 
	 */
	public boolean getShapeTypeLocked()
	{
		return getFlag((byte) 9);
	}

	public void setShapeTypeLocked(boolean value)
	{
		setFlag((byte) 9, value);
	}

}
