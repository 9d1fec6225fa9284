package com.belvovio.signature.internal.bundled.graphics.metafile.internal.records;

/**
 * Float
 */
public class FloatRecord extends Record
{
	/**
	 * The record type of this instance.
	 */
	public static final int TYPE = 0x3a;

	/**
	 * Value
	 */
	public float value;

	/**
	 * Initializes a new instance of the class.
	 */
	public FloatRecord()
	{
		// Size is fixed at 0x0c; the value constructor changes only value, never recordSize.
		super(TYPE, 0x0c);

		this.value = 0.0f;
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param value The value.
	 */
	public FloatRecord(float value)
	{
		this();
		this.value = value;
	}
}
