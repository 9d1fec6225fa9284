package com.belvovio.signature.internal.bundled.graphics.metafile.internal.records;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Timestamp
 */
public class TimestampRecord extends Record
{
	/**
	 * The record type of this instance.
	 */
	public static final int TYPE = 0x0e;

	/**
	 * Time low-part
	 */
	public long timeLow;

	/**
	 * Time high-part
	 */
	public long timeHigh;

	/**
	 * Size
	 */
	public long size;

	/**
	 * Initializes a new instance of the class.
	 */
	public TimestampRecord()
	{
		super(TYPE, 0x14);

		this.timeLow = 0;
		this.timeHigh = 0;
		// Reads recordSize already set by super to 0x14; changing that size changes this field
		// too.
		this.size = TypeHelper.toLong(this.recordSize, 9);
	}
}
