package com.belvovio.signature.internal.shapes4;

/// <summary>
/// Writes the color palette record of the workbook.
/// </summary>
class ColorTableRecord extends RecordBase
{	
	/// <summary>
	/// Creates a new instance of this record type.
	/// </summary>
	ColorTableRecord()
	{
		setRecordType(0x0092);
		setLength(226);
	}

	/// <summary>
	/// Writes the literal color values used in the workbook.
	/// </summary>
	void writeColors(final ColorPalette2 palette)
	{
		int[] colors = palette.colors;

		// Create a buffer of the right length and populate it.
		data = new byte[getDataLength()];

		// The first byte is the color count.
		data[0] = 0x38;

		// Write out each color record, skipping the first 8.
		int startOffset = 2;
		// Each entry is 4 bytes (R, G, B and a zero byte), so 2 + 56 * 4 = 226, the record length.
		// The palette must hold at least 64 colors.
		for (int i = 8; i < 8 + 56; i++, startOffset += 4)
		{
			int color = colors[i];
			data[startOffset] = (byte)((color & 0xFF0000) >> 16);
			data[startOffset + 1] = (byte)((color & 0xFF00) >> 8);
			data[startOffset + 2] = (byte)((color & 0xFF));
		}
	}
}
