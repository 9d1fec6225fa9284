package com.belvovio.signature.internal.bundled.graphics.metafile.internal.records;

import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.records3.RectRecord;

/**
 * Header
 */
public class HeaderRecord extends Record
{
	/**
	 * The record type of this instance.
	 */
	public static final int TYPE = 0x2a;

	/**
	 * Bounds
	 */
	public RectRecord bounds;

	/**
	 * Initializes a new instance of the class.
	 */
	public HeaderRecord()
	{
		// Size is fixed at 0x18 for every constructor; the bounds constructors replace only the
		// rectangle.
		super(TYPE, 0x18);

		this.bounds = new RectRecord();
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param bounds The bounding rectangle.
	 */
	public HeaderRecord(RectangleF2 bounds)
	{
		this();
		// A null bounds throws here, since copy() runs before the RectRecord is built.
		this.bounds = new RectRecord(bounds.copy());
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param bounds The bounding rectangle (integer coordinates).
	 */
	public HeaderRecord(Rect2 bounds)
	{
		this();
		this.bounds = new RectRecord(bounds.copy());
	}
}
