package com.belvovio.signature.internal.bundled.graphics.metafile.internal.records;

import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.records3.ColorRecord;

/**
 * Item
 */
public class ItemRecord extends Record
{
	/**
	 * The record type of this instance.
	 */
	public static final int TYPE = 0x18;

	/**
	 * Color
	 */
	public ColorRecord color;

	/**
	 * Initializes a new instance of the class.
	 */
	public ItemRecord()
	{
		super(TYPE, 0x0c);

		this.color = new ColorRecord();
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param color The drawing color.
	 */
	public ItemRecord(DrawingColor color)
	{
		this();
		// Type and the fixed 0x0c size come from the chained constructor; a null color throws at
		// copy().
		this.color = new ColorRecord(color.copy());
	}
}
