package com.belvovio.signature.internal.c.a.b.internal.font;

/**
 Represents the glyph data table.
*/
public class GlyphData
{
	// region Members

	private final int[] offsets;
	private final byte[] glyphBytes;
	private final int glyphCount;
	private final LocaTable locaTable;
	private final short indexFormat;

	// endregion

	// region Constructor

	/**
	 Creates a new instance of the class.
	 @param locaTable The loca table providing font data.
	*/
	public GlyphData(LocaTable locaTable)
	{
		this.locaTable = locaTable;
		glyphCount = this.locaTable.getNumGlyphs() & 0xffff;
		indexFormat = this.locaTable.getIndexFormat();
		offsets = this.locaTable.readOffsets(indexFormat, glyphCount + 1);

		glyphBytes = this.locaTable.getGlyfTable().readBytes(offsets[glyphCount] - 1);
	}

	// endregion

	// region Public Methods

	/**
	 Returns the glyph data.
	 @return The glyph data.
	*/
	public final byte[] getData()
	{
		return glyphBytes;
	}

	// endregion
}
