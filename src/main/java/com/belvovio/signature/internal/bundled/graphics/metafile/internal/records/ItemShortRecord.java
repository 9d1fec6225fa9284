package com.belvovio.signature.internal.bundled.graphics.metafile.internal.records;

import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.records3.ColorRecord;

/**
 * ItemShort
 */
public class ItemShortRecord extends Record
{
	/**
	 * The record type of this instance.
	 */
	public static final int TYPE = 0x19;

	/**
	 * Color
	 */
	public ColorRecord color;

	/**
	 * Initializes a new instance of the class.
	 */
	public ItemShortRecord()
	{
		super(TYPE, 0x0c);

		this.color = new ColorRecord();
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param color The drawing color.
	 */
	public ItemShortRecord(DrawingColor color)
	{
		this();
		// Type and the fixed 0x0c size come from the chained constructor; only the color changes,
		// and a null color throws.
		this.color = new ColorRecord(color.copy());
	}
}
