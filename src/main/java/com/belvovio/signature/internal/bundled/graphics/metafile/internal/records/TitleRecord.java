package com.belvovio.signature.internal.bundled.graphics.metafile.internal.records;

import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.records3.RectRecord;

/**
 * Title
 */
public class TitleRecord extends Record
{
	/**
	 * The record type of this instance.
	 */
	private static final int TYPE = 0x2b;

	/**
	 * Bounds
	 */
	public RectRecord bounds;

	/**
	 * Initializes a new instance of the class.
	 */
	public TitleRecord()
	{
		// TYPE is private in this class; size is fixed at 0x18 for both bounds constructors.
		super(TYPE, 0x18);

		this.bounds = new RectRecord();
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param bounds The bounding rectangle.
	 */
	public TitleRecord(Rect2 bounds)
	{
		this();
		this.bounds = new RectRecord(bounds.copy());
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param bounds The bounding rectangle.
	 */
	public TitleRecord(RectangleF2 bounds)
	{
		this();
		// A null bounds throws at copy().
		this.bounds = new RectRecord(bounds.copy());
	}
}
