package com.belvovio.signature.internal.layout5;

/**
 * Add-only structure of cell widths.
 *
 */
final class CellWidthFlags
{
	/**
	 * Stores the bitwise OR-ed flags of the widths that have been added.
	 */
	private int flags;

	/**
	 * Initializes a new instance of this class.
	 */
	CellWidthFlags()
	{
		this.flags = 0;
	}

	/**
	 * Adds specified flag to members of this instance.
	 *
	 * @param value
	 * The flag to add.
	 */
	final void add(int value)
	{
		this.flags |= value;
	}

	/**
	 * Returns whether specified flag was added to this instance.
	 *
	 * @param value
	 * The flag to look up.
	 */
	final boolean hasFlag(int value)
	{
		// Every bit of value must be present. hasFlag(5) needs both 1 and 4, and hasFlag(0) is
		// always true.
		if ((this.flags & value) == value)
			return true;
		else
			return false;
	}

	/**
	 * Gets a value indicating whether no flag has been added.
	 */
	final boolean isNone()
	{
		if (this.flags == 0)
			return true;
		else
			return false;
	}

	/**
	 * Gets a value indicating whether only the auto flag has been added.
	 */
	final boolean isAuto()
	{
		// This is true only when flags is exactly 1. Any other added flag makes it false.
		if (this.flags == 1)
			return true;
		else
			return false;
	}

	final void addPreferredWidth(PreferredWidth width)
	{
		// Types 1, 2 and 3 map to flags 1, 4 and 2. Any other type throws, and nothing is added.
		switch (width.getType())
		{
		case 1:
			add(1);
			break;
		case 2:
			add(4);
			break;
		case 3:
			add(2);
			break;
		default:
			throw new IllegalStateException("Unexpected cell width type.");
		}
	}
}
