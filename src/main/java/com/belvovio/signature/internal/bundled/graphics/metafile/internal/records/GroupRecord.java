package com.belvovio.signature.internal.bundled.graphics.metafile.internal.records;

import com.belvovio.signature.internal.records3.CoordinateRecord;
import com.belvovio.signature.internal.records3.FileHeaderRecord;
import com.belvovio.signature.internal.records3.TripleLongRecord;

/**
 * Group
 */
public class GroupRecord extends Record
{
	/**
	 * The record type of this instance.
	 */
	public static final int TYPE = 0x01;

	/**
	 * Header
	 */
	public FileHeaderRecord header;

	/**
	 * Triple
	 */
	public TripleLongRecord triple;

	/**
	 * Coordinate
	 */
	public CoordinateRecord coordinate;

	/**
	 * Initializes a new instance of the class.
	 */
	public GroupRecord()
	{
		// Size is fixed at 0x6c; all three nested records are created here, so none is null after
		// construction.
		super(TYPE, 0x6c);

		this.header = new FileHeaderRecord();
		this.triple = new TripleLongRecord();
		this.coordinate = new CoordinateRecord();
	}
}
