package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;

/**
 * * Represents container for hmtx table data
 */
class HmtxTable extends FontTableWriter
{

	/**
	 * * Number of records in the table (from hhea metrics data)
	 */
	public int metricsCount;

	/**
	 * * Arrays of advance width and left side bearings
	 */
	private int[] advanceWidths;
	private short[] leftSideBearings;

	/**
	 * * Initializes a new instance of the {@link HmtxTable} class.
	 *
	 * @param numberOfMetrics Number of metrics in hmtx table, usually value stored in 'hhea' table
	 * @param data            Array of data which represents table
	 */
	public HmtxTable(int numberOfMetrics, byte[] data)
	{
		super("hmtx", data);
		if (numberOfMetrics <= 0)
		{
			throw new ArgumentException("Number of metrics in 'htmx' table must be more than zero");
		}

		ByteReader reader = new ByteReader(data);
		this.metricsCount = numberOfMetrics;

		advanceWidths = new int[this.metricsCount];
		leftSideBearings = new short[this.metricsCount];
		for (int i = 0; i < metricsCount; i++)
		{
			advanceWidths[i] = reader.readUInt16();
			leftSideBearings[i] = reader.readInt16();
		}
	}

	/**
	 * * Get advance width for particular glyph
	 *
	 * @param glyphNum Glyph id
	 * @return Advance width value
	 */
	public final int getAdvanceWidth(int glyphNum)
	{
		return glyphNum < metricsCount ? advanceWidths[glyphNum] : advanceWidths[metricsCount - 1];
	}

	/**
	 * * Get left side bearing value for particular glyph
	 *
	 * @param glyphNum Glyph id
	 * @return Left side bearing value
	 */
	public final short getLeftSideBearing(int glyphNum)
	{
		return glyphNum < metricsCount ? leftSideBearings[glyphNum] : leftSideBearings[metricsCount - 1];
	}
}
