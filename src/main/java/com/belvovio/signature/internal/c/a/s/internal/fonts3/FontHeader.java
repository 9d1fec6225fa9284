package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * Font header used for data reading.
 */
public class FontHeader
{
	/**
	 * Filled once by package code. Only units per em has a getter here.
	 */
	private long timestamp;
	private int unitsPerEm;
	private int flags;
	private int macStyle;
	private int indexFormat;

	/**
	 * Gets units per em.
	 */
	public final int getUnitsPerEm()
	{
	    return unitsPerEm;
	}

	/**
	 * Initializes a new instance of the <see cref="FontHeader" /> class.
	 *
	 * @param timestamp The timestamp.
	 * @param unitsPerEm The units per em.
	 * @param flags The flags.
	 * @param macStyle The mac style.
	 * @param indexFormat Index format.
	 */
	FontHeader(long timestamp, int unitsPerEm, int flags, int macStyle, int indexFormat)
	{
		this.timestamp = timestamp;
		this.unitsPerEm = unitsPerEm;
		this.flags = flags;
		this.macStyle = macStyle;
		this.indexFormat = indexFormat;
	}
}
