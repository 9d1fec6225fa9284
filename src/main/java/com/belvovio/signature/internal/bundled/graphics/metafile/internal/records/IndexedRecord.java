package com.belvovio.signature.internal.bundled.graphics.metafile.internal.records;

/**
 * Indexed
 */
public class IndexedRecord extends SizedRecord
{
	/**
	 * The record type of this instance.
	 */
	public static final int TYPE = 0x25;

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param flags The flags.
	 */
	public IndexedRecord(int flags)
	{
		// Size is fixed at 0x0c; only flags vary between instances.
		super(TYPE, 0x0c, flags);
	}
}
