package com.belvovio.signature.internal.bundled.graphics.metafile.internal.records;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.geometry2.UnitConverter;
import com.belvovio.signature.internal.records3.RectRecord;
import com.belvovio.signature.internal.records3.ShortPointRecord;

/**
 * ObjectList
 */
public class ObjectListRecord extends Record
{
	/**
	 * The record type constant
	 */
	public static final int RECORD_TYPE = 0x57;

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

	/**
	 * Fixed bytes counted ahead of the bounds rectangle and the point data; calculateSize adds it
	 * to both.
	 */
	private static final int HEADER_SIZE = 12;

	/**
	 * Initializes a new instance of the class.
	 */
	public ObjectListRecord()
	{
		// Size starts at zero; only the polygon constructor replaces it once items exist.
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
	public ObjectListRecord(IntPoint[] polygon)
	{
		this();

		this.items = UnitConverter.toSizeArray(polygon);
		// Bounds are computed from the converted items, so items must be assigned first.
		this.header = UnitConverter.boundsOfSizes(this.items);
		this.length = TypeHelper.toLong(this.items.length, 9);
		// Computed last because calculateSize reads both header and items.
		this.recordSize = this.calculateSize();
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param polygon The polygon vertices array.
	 */
	public ObjectListRecord(PointF2[] polygon)
	{
		this(UnitConverter.toRectangles(polygon));
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param start The starting vertex.
	 * @param end The ending vertex.
	 */
	public ObjectListRecord(PointF2 start, PointF2 end)
	{
		this(new PointF2[] { start, end });
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param start The starting vertex.
	 * @param end The ending vertex.
	 */
	public ObjectListRecord(IntPoint start, IntPoint end)
	{
		// Integer endpoints become float points so they take the same conversion path as the
		// PointF2[] constructor.
		this(new PointF2[] { IntPoint.toFloatPoint(start), IntPoint.toFloatPoint(end) });
	}

	/**
	 * Calculates the size.
	 * 
	 * @return The record size.
	 */
	protected int calculateSize()
	{
		return HEADER_SIZE + this.header.byteSize() + ShortPointRecord.totalSize(this.items);
	}
}
