package com.belvovio.signature.internal.bundled.graphics.metafile.internal.records;

/**
 * Flag
 */
public class FlagRecord extends Record
{
	/**
	 * The record type of this instance.
	 */
	public static final int TYPE = 0x12;

	/**
	 * Value
	 */
	public long value;

	/**
	 * Initializes a new instance of the class.
	 */
	public FlagRecord()
	{
		super(TYPE, 0x0c);

		this.value = 1;
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param value The value.
	 */
	public FlagRecord(boolean value)
	{
		this();
		// true maps to 1 and false to 2; the default 1 matches true.
		this.value = value ? 1 : 2;
	}
}
