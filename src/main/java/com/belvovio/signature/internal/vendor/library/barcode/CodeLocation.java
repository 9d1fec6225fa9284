package com.belvovio.signature.internal.vendor.library.barcode;

/**
 * Code text positions, each holding a fixed int that equals its ordinal, 0 to 3.
 */
public enum CodeLocation {ABOVE(0),
    BELOW(1),
    NONE(2),
    RIGHT(3);
	private final int value;

	private CodeLocation(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return this.value;
	}
}
