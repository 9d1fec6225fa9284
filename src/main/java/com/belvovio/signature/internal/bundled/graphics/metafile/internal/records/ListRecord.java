package com.belvovio.signature.internal.bundled.graphics.metafile.internal.records;

import com.belvovio.signature.internal.bundled.graphics.metafile.internal.objects.SegmentList;

/**
 * List
 */
public class ListRecord extends Record
{
	/**
	 * The record type of this instance.
	 */
	public static final int TYPE = 0x23;

	/**
	 * Segments
	 */
	public SegmentList segments;

	private static final int HEADER_SIZE = 32;

	/**
	 * Initializes a new instance of the class.
	 */
	public ListRecord()
	{
		// Size is fixed at HEADER_SIZE whatever the segments hold.
		super(TYPE, HEADER_SIZE);
		this.segments = new SegmentList();
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param segments The list of segments.
	 */
	public ListRecord(SegmentList segments)
	{
		this();
		// A new SegmentList is built from the argument rather than storing the caller's list
		// object.
		this.segments = new SegmentList(segments);
	}
}
