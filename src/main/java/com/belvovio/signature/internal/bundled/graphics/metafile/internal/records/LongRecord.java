package com.belvovio.signature.internal.bundled.graphics.metafile.internal.records;

/**
 * Long
 */
public class LongRecord extends Record
{
	/**
	 * The record type of this instance.
	 */
	public static final int TYPE = 0x11;

	/**
	 * Value
	 */
	public long value;

	/**
	 * Initializes a new instance of the class.
	 */
	public LongRecord()
	{
		super(TYPE, 0x0c);

		// Default value is 1, not 0; the value constructor overwrites it afterwards.
		this.value = 1;
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param value The value.
	 */
	public LongRecord(long value)
	{
		this();
		this.value = value;
	}
}
