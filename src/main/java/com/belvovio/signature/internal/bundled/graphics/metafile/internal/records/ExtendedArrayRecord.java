package com.belvovio.signature.internal.bundled.graphics.metafile.internal.records;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.geometry2.UnitConverter;
import com.belvovio.signature.internal.records3.RectRecord;
import com.belvovio.signature.internal.records3.ShortPointRecord;

/**
 * ExtendedArray
 */
public class ExtendedArrayRecord extends Record
{
	/**
	 * The record type constant
	 */
	public static final int RECORD_TYPE = 0x56;

	/**
	 * Header
	 */
	public RectRecord header;

	/**
	 * Length
	 */
	public long length;

	/**
	 * Items
	 */
	public ShortPointRecord[] items;

	private static final int HEADER_SIZE = 12;

	/**
	 * Initializes a new instance of the class.
	 */
	public ExtendedArrayRecord()
	{
		super(RECORD_TYPE, 0);

		this.header = new RectRecord();
		this.length = 0;
		this.items = new ShortPointRecord[0];
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param polygon The polygon vertices array.
	 */
	public ExtendedArrayRecord(IntPoint[] polygon)
	{
		this();

		// Points become ShortPointRecord entries here, unlike the IntPointRecord arrays of other
		// array records.
		this.items = UnitConverter.toSizeArray(polygon);
		// Bounds come from the converted items, so items must be set first.
		this.header = UnitConverter.boundsOfSizes(this.items);
		this.length = TypeHelper.toLong(this.items.length, 9);
		// Computed last because it reads header and items.
		this.recordSize = this.calculateSize();
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param polygon The polygon vertices array.
	 */
	public ExtendedArrayRecord(PointF2[] polygon)
	{
		this(UnitConverter.toRectangles(polygon));
	}

	/**
	 * Calculates the size.
	 * 
	 * @return The record size.
	 */
	protected int calculateSize()
	{
		// Item bytes are summed by ShortPointRecord, so the total follows that record's per-point
		// size.
		return HEADER_SIZE + this.header.byteSize() + ShortPointRecord.totalSize(this.items);
	}
}
