package com.belvovio.signature.internal.bundled.graphics.metafile.internal.records;

import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.records3.FillRecord;

/**
 * Text
 */
public class TextRecord extends SizedRecord
{
	/**
	 * The record type of this instance.
	 */
	public static final int TYPE = 0x27;

	/**
	 * Fill
	 */
	public FillRecord fill;

	/**
	 * Initializes a new instance of the class.
	 */
	public TextRecord()
	{
		super(TYPE, 0x18, 0);

		this.fill = new FillRecord();
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param flags The flags.
	 * @param color The drawing color.
	 * @param style The fill option flag.
	 */
	public TextRecord(int flags, DrawingColor color, boolean style)
	{
		// Calls SizedRecord directly, skipping the default FillRecord; size stays 0x18, and a null
		// color throws.
		super(TYPE, 0x18, flags);

		this.fill = new FillRecord(color.copy(), style);
	}
}
