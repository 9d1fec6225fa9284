package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * Represents font kerning table.
 */
public class KerningTable extends FontTableEntry
{

	private FontMetrics3 kerning;

	/**
	 * Initializes a new instance of the <see cref="KerningTable" /> class.
	 *
	 * @param parent The parent.
	 * @param offset The offset.
	 */
	public KerningTable(TreeNode parent, long offset, long length, long checksum)
	{
	    super(parent, offset, length, checksum);
	}

	/**
	 * Gets the kerning.
	 */
	public final FontMetrics3 getKerning()
	{
	    // load() runs before the field is read, so the pairs are filled in on first access.
	    load();
		return kerning;
	}

	/**
	 * Reads the payload.
	 *
	 * @param reader The reader.
	 */
	@Override
	public void readPayload(BigEndianReader reader)
	{
	    super.readPayload(reader);
	}

	/**
	 * Reads the contents.
	 *
	 * @param reader The reader.
	 */
	@Override
	public void readContents(BigEndianReader reader)
	{
	    super.readContents(reader);
		kerning = new FontMetrics3(getTable().getGlyphCount() );
		// The mask reads the length as unsigned 32-bit, so a value of 2^31 or more is not treated
		// as negative.
		reader.seek(getLength() & 0xFFFFFFFFL);

		// Table header
		reader.readUInt16(); // version
		int subtables = reader.readUInt16();

		// Read subtables
		long subtableOffset = (getLength() & 0xFFFFFFFFL) + 4;
		for (int i = 0; i < (subtables & 0xFFFF); i++)
		{
			reader.seek(subtableOffset);
			// Subtable header
			reader.readUInt16(); // version
			subtableOffset += reader.readUInt16() & 0xFFFF; // length

			// Coverage bitmask
			int coverage = reader.readUInt16(); // coverage
			// The format is the high byte of the coverage word. For example, 0x0001 gives format 0
			// and 0x0201 gives format 2.
			int format = (coverage & 0xFFFF) & 0xFF00;
			format >>= 8;

			// Only support format 0
			if (format != 0)
				continue;

			// Format 0 subtable
			int pairs = reader.readUInt16();
			// These three words follow the pair count and are skipped. Each pair that follows is a
			// left glyph, a right glyph and a signed value.
			reader.readUInt16();
			reader.readUInt16();
			reader.readUInt16();

			for (int j = 0; j < (pairs & 0xFFFF); j++)
			{
				int left = reader.readUInt16();
				int right = reader.readUInt16();
				short val = reader.readShort();

				kerning.addPair(new GlyphId(left & 0xFFFF), new GlyphId(right & 0xFFFF), val);
			}
		}
	}
}
