package com.belvovio.signature.internal.bundled.graphics.metafile.internal.records;

/**
 * Offset
 */
public class OffsetRecord extends Record
{
	/**
	 * The record type of this instance.
	 */
	public static final int TYPE = 0x16;

	/**
	 * Value
	 */
	public long value;

	/**
	 * Initializes a new instance of the class.
	 */
	public OffsetRecord()
	{
		// Size is fixed at 0x0c and value defaults to 0; the value constructor changes only value.
		super(TYPE, 0x0c);

		this.value = 0;
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param value The value.
	 */
	public OffsetRecord(long value)
	{
		this();

		this.value = value;
	}
}
