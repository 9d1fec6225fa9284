/*
 * Mutable holder for parsed Type 1 font data: the raw file bytes, names, flags, matrix, bounding
 * box, hints, default width, and encoding and font tables. Each field has a getter and a setter,
 * and most start with a fresh default object. The constructor fills the matrix with identity
 * values and the bounding box with zeros; Type1FontDescriptor reads these whenever parsed values
 * do not replace them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class Type1FontData
{
	private byte[] fontFileBytes;
	private FontInfo fontInfo = new FontInfo();
	private FontNames glyphs = new FontNames();
	private String fontName;

	/**
	 * Deprecated, but getCharset still returns it and setCharset still replaces it.
	 */
	@Deprecated
	private GlyphNameTable charset = new GlyphNameTable();
	public byte[] getFontFileBytes() {
		return fontFileBytes;
	}

	public void setFontFileBytes(byte[] fontFileBytes) {
		// Stores the array reference as given; later changes to the caller's array are visible
		// here.
		this.fontFileBytes = fontFileBytes;
	}

	public FontInfo getFontInfo() {
		return fontInfo;
	}

	public void setFontInfo(FontInfo fontInfo) {
		this.fontInfo = fontInfo;
	}

	public FontNames getGlyphs() {
		return glyphs;
	}

	public void setGlyphs(FontNames names) {
		this.glyphs = names;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	GlyphNameTable getCharset()
	{
		return charset;
	}

	void setCharset(GlyphNameTable value)
	{
		charset = value;
	}

	private int flags;

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	private int fontType;

	public int getFontType() {
		return fontType;
	}

	public void setFontType(int fontType) {
		this.fontType = fontType;
	}

	private FontMatrix fontMatrix = new FontMatrix();

	public FontMatrix getFontMatrix() {
		return fontMatrix;
	}

	public void setFontMatrix(FontMatrix matrix) {
		this.fontMatrix = matrix;
	}

	private FontBBox fontBBox = new FontBBox();

	public FontBBox getFontBBox() {
		return fontBBox;
	}

	public void setFontBBox(FontBBox value) {
		this.fontBBox = value;
	}

	private int fontIndex;

	public int getFontIndex() {
		return fontIndex;
	}

	public void setFontIndex(int fontIndex) {
		this.fontIndex = fontIndex;
	}

	private Hints hints = new Hints();

	public Hints getHints() {
		return hints;
	}

	public void setHints(Hints hints) {
		this.hints = hints;
	}

	private double defaultWidth;

	public double getDefaultWidth() {
		return defaultWidth;
	}

	public void setDefaultWidth(double defaultWidth) {
		this.defaultWidth = defaultWidth;
	}

	/**
	 * Type1CharStringInterpreter builds its DoubleRangeFilter from this table's bounding box,
	 * widths, italic angle and ascent.
	 */
	private FontData encodingTable = new FontData();

	public FontData getEncodingTable() {
		return encodingTable;
	}

	public void setEncodingTable(FontData encodingTable) {
		this.encodingTable = encodingTable;
	}
	
	private FontTable fontTable = new FontTable();

	public FontTable getFontTable() {
		return fontTable;
	}

	public void setFontTable(FontTable fontTable) {
		this.fontTable = fontTable;
	}

	public Type1FontData()
	{
		// Identity values: with matrix[0] equal to 1.0, Type1FontDescriptor.getLength yields 1
		// unit per em, whereas a parsed 0.001 would give 1000.
		fontMatrix.setValues(new double[] {1.0, 0, 0, 1.0, 0, 0});
		fontBBox.setValues(new double[] {0,0,0,0});
	}
	
}
