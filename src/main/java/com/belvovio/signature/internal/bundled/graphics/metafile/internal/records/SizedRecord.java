package com.belvovio.signature.internal.bundled.graphics.metafile.internal.records;

/**
 * A record which carries flags.
 */
public class SizedRecord extends Record
{
	/**
	 * The flags.
	 */
	public int flags;

	/**
	 * Initializes a new instance of the class.
	 */
	public SizedRecord()
	{
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param type The record type.
	 * @param size The record size.
	 * @param flags The flags.
	 */
	public SizedRecord(long type, int size, int flags)
	{
		// Type and size go to Record; the no-argument constructor leaves flags, type and size
		// zero.
		super(type, size);

		this.flags = flags;
	}
}
