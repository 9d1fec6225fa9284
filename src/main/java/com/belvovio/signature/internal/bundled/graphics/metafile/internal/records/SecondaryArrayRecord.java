package com.belvovio.signature.internal.bundled.graphics.metafile.internal.records;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.geometry2.UnitConverter;
import com.belvovio.signature.internal.records3.IntPointRecord;
import com.belvovio.signature.internal.records3.RectRecord;

/**
 * SecondaryArray
 */
public class SecondaryArrayRecord extends Record
{
	/**
	 * The record type constant
	 */
	public static final int RECORD_TYPE = 0x03;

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
	public IntPointRecord[] items;

	/**
	 * Fixed bytes counted ahead of the bounds rectangle and the point data in calculateSize.
	 */
	private static final int HEADER_SIZE = 12;

	/**
	 * Initializes a new instance of the class.
	 */
	public SecondaryArrayRecord()
	{
		// Size stays zero for an empty instance; only the polygon constructor recomputes it.
		super(RECORD_TYPE, 0);

		this.header = new RectRecord();
		this.length = 0;
		this.items = new IntPointRecord[0];
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param polygon The polygon vertices array.
	 */
	public SecondaryArrayRecord(IntPoint[] polygon)
	{
		this();

		this.items = UnitConverter.toPointArray(polygon);
		// Bounds come from the converted items, so items must be set first.
		this.header = UnitConverter.boundsOfPoints(this.items);
		this.length = TypeHelper.toLong(this.items.length, 9);
		// Computed last because it reads header and items.
		this.recordSize = this.calculateSize();
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param polygon The polygon vertices array.
	 */
	public SecondaryArrayRecord(PointF2[] polygon)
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
		return HEADER_SIZE + this.header.byteSize() + IntPointRecord.totalSize(this.items);
	}
}
