package com.belvovio.signature.internal.bundled.graphics.metafile.internal.records;

import com.belvovio.signature.internal.c.a.b.internal.geometry2.TextStyle;
import com.belvovio.signature.internal.records3.ExtendedHeaderRecord;
import com.belvovio.signature.internal.records3.ShapeOptionsRecord;

/**
 * Image
 */
public class ImageRecord extends SizedRecord
{
	/**
	 * The record type of this instance.
	 */
	public static final int TYPE = 0x52;

	/**
	 * Options
	 */
	public ShapeOptionsRecord options;

	private static final int HEADER_SIZE = 12;

	/**
	 * Initializes a new instance of the class.
	 */
	public ImageRecord()
	{
		// The default instance keeps size 0; only the style constructor computes it.
		super(TYPE, 0x00, 0);

		this.options = new ExtendedHeaderRecord();
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param style The text style.
	 */
	public ImageRecord(TextStyle style)
	{
		super(TYPE, 0x00, style.recordFlags);
		this.options = new ExtendedHeaderRecord(style);
		// Must follow the options assignment because it reads options.byteSize(); a null style
		// throws earlier, at recordFlags.
		this.recordSize = HEADER_SIZE + this.options.byteSize();
	}
}
