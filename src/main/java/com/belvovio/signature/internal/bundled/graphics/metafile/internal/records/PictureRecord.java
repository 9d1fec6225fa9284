package com.belvovio.signature.internal.bundled.graphics.metafile.internal.records;

import com.belvovio.signature.internal.drawing3.DashStyle;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.records3.LineRecord;

/**
 * Picture
 */
public class PictureRecord extends SizedRecord
{
	/**
	 * The record type of this instance.
	 */
	public static final int TYPE = 0x5f;

	/**
	 * Left
	 */
	public long left;

	/**
	 * Top
	 */
	public long top;

	/**
	 * Right
	 */
	public long right;

	/**
	 * Bottom
	 */
	public long bottom;

	/**
	 * Line
	 */
	public LineRecord line;

	/**
	 * Data
	 */
	public byte[] data;

	/**
	 * Fixed prefix; calculateSize adds the line bytes and data length to it.
	 */
	private static final int HEADER_SIZE = 28;

	/**
	 * Initializes a new instance of the class.
	 */
	public PictureRecord()
	{
		// The default instance keeps size 0; the other constructors call calculateSize.
		super(TYPE, 0x00, 0);

		this.left = 0;
		this.top = 0;
		this.right = 0;
		this.bottom = 0;
		this.line = new LineRecord();
		this.data = new byte[0];
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param flags The flags.
	 * @param color The drawing color.
	 */
	public PictureRecord(int flags, DrawingColor color)
	{
		this();
		// Set after this() because the chained constructor passes flags 0.
		this.flags = flags;
		this.line = new LineRecord(color.copy());
		// Runs after line is set because it reads line.byteSize(); data is still empty, so it adds
		// nothing.
		this.recordSize = this.calculateSize();
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param flags The flags.
	 * @param color The drawing color.
	 * @param width The line width.
	 * @param style The dash style.
	 */
	public PictureRecord(int flags, DrawingColor color, int width, DashStyle style)
	{
		this();
		this.flags = flags;
		this.line = new LineRecord(color.copy(), width, style);
		this.recordSize = this.calculateSize();
	}

	/**
	 * Calculates the size.
	 * 
	 * @return The record size.
	 */
	protected int calculateSize()
	{
		// With empty data this is 28 plus the line's byte size.
		return HEADER_SIZE + this.line.byteSize() + this.data.length;
	}
}
