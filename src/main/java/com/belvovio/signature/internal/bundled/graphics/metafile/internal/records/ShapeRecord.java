package com.belvovio.signature.internal.bundled.graphics.metafile.internal.records;

import com.belvovio.signature.internal.drawing3.DashStyle;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.records3.LineStyleRecord;

/**
 * Shape
 */
public class ShapeRecord extends SizedRecord
{
	/**
	 * The record type of this instance.
	 */
	public static final int TYPE = 0x26;

	/**
	 * Line style
	 */
	public LineStyleRecord lineStyle;

	/**
	 * Initializes a new instance of the class.
	 */
	public ShapeRecord()
	{
		super(TYPE, 0x1c, 0);

		this.lineStyle = new LineStyleRecord();
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param flags The flags.
	 * @param color The drawing color.
	 * @param width The line width.
	 * @param style The dash style.
	 */
	public ShapeRecord(int flags, DrawingColor color, int width, DashStyle style)
	{
		super(TYPE, 0x1c, flags);

		// Calls SizedRecord directly, skipping the default LineStyleRecord; size stays 0x1c for
		// any width or style, and a null color throws.
		this.lineStyle = new LineStyleRecord(color.copy(), width, style);
	}
}
