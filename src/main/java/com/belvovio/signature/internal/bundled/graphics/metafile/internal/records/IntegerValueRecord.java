package com.belvovio.signature.internal.bundled.graphics.metafile.internal.records;

/**
 * IntegerValue
 */
public class IntegerValueRecord extends Record
{
	/**
	 * The record type of this instance.
	 */
	public static final int TYPE = 0x13;

	/**
	 * Value
	 */
	public long value;

	/**
	 * Initializes a new instance of the class.
	 */
	public IntegerValueRecord()
	{
		// Size is fixed at 0x0c; the value constructor changes only value, never recordSize.
		super(TYPE, 0x0c);

		this.value = 2;
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param value The value.
	 */
	public IntegerValueRecord(long value)
	{
		this();
		this.value = value;
	}
}
