package com.belvovio.signature.internal.bundled.graphics.metafile.internal.records;

/**
 * Represents a data record.
 */
public class Record
{
	/**
	 * Size of the record.
	 */
	public int recordSize;

	/**
	 * Initializes a new instance of the class.
	 */
	public Record()
	{
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param type The record type.
	 * @param size The record size.
	 */
	public Record(long type, int size)
	{
		// Subclasses set type and size through here; the no-argument constructor leaves both zero.
		this.recordType = type;
		this.recordSize = size;
	}

	/**
	 * The record type.
	 */
	public long recordType;
}
