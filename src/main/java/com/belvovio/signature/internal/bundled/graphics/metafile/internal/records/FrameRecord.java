package com.belvovio.signature.internal.bundled.graphics.metafile.internal.records;

import com.belvovio.signature.internal.bundled.graphics.metafile.internal.objects.SegmentList;

/**
 * Frame
 */
public class FrameRecord extends Record
{
	/**
	 * The record type of this instance.
	 */
	public static final int TYPE = 0x24;

	/**
	 * Segments
	 */
	public SegmentList segments;

	/**
	 * Offset
	 */
	public long offset;

	private static final int HEADER_SIZE = 36;

	/**
	 * Initializes a new instance of the class.
	 */
	public FrameRecord()
	{
		// Size stays HEADER_SIZE even when segments are supplied; segment contents never enter
		// recordSize.
		super(TYPE, HEADER_SIZE);

		this.segments = new SegmentList();
		this.offset = 4;
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param segments The segments.
	 * @param offset The offset.
	 */
	public FrameRecord(SegmentList segments, long offset)
	{
		this();
		// A new SegmentList is built from the argument rather than storing the caller's list
		// object.
		this.segments = new SegmentList(segments);
		this.offset = offset;
	}
}
