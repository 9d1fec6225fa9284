/*
 * Holds one font face's properties: names come from a name table through loadNames, while metrics,
 * style flags, source, raw data and checksum are written through setters. FontSourceSet keeps a
 * match for a family only when hasName confirms it, and reads getNames when a source is added.
 */
package com.belvovio.signature.internal.fonts7;

import com.belvovio.signature.internal.c.a.s.internal.textutil.StringUtils;

public class FontMatch {
	private int index;
	private boolean regular;
	private boolean embedded;
	private boolean subset;
	private CmapTable cmap;
	/**
	 * Every family name from the name table; stays null until loadNames runs.
	 */
	private String[] names;
	private String family;
	private String subfamily;
	private String fullName;
	private String postscriptName;
	private GlyphMap glyphMap;
	private int ascent;
	private int descent;
	private int capHeight;
	private int stemWidth;
	private int leading;
	private int weightClass;
	private int widthClass;
	private int underlinePosition;
	private int underlineThickness;
	private int italicAngle;
	private int slant;
	private int pitch;
	private int panose;
	private int charset;
	private int classId;
	private int codePage;
	private int flagsValue;
	private float scale;
	private FontSource2 source;
	private byte[] data;
	private short checksum;
	/**
	 * Both reserved values start at zero, and no method here changes them.
	 */
	private short reserved1 = 0;
	private short reserved2 = 0;

	public final String getSubfamily() {
		return subfamily;
	}

	public final GlyphMap getGlyphMap() {
		return glyphMap;
	}

	public final void setGlyphMap(GlyphMap value) {
		this.glyphMap = value;
	}

	public final int getAscent() {
		return ascent;
	}

	public final void setAscent(int value) {
		ascent = value;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int value) {
		index = value;
	}

	public final int getDescent() {
		return descent;
	}

	public final void setDescent(int value) {
		descent = value;
	}

	public final int getCapHeight() {
		return capHeight;
	}

	public final void setCapHeight(int value) {
		this.capHeight = value;
	}

	public final int getStemWidth() {
		return stemWidth;
	}

	public final void setStemWidth(int value) {
		this.stemWidth = value;
	}

	public final int getLeading() {
		return leading;
	}

	public final void setLeading(int value) {
		this.leading = value;
	}

	public final void setWeightClass(int value) {
		weightClass = value;
	}

	public final void setWidthClass(int value) {
		widthClass = value;
	}

	public final void setUnderlinePosition(int value) {
		underlinePosition = value;
	}

	public final void setUnderlineThickness(int value) {
		underlineThickness = value;
	}

	public final void setItalicAngle(int value) {
		italicAngle = value;
	}

	public final void setSlant(int value) {
		slant = value;
	}

	public final void setPitch(int value) {
		pitch = value;
	}

	public final void setPanose(int value) {
		panose = value;
	}

	public final void setCharset(int value) {
		charset = value;
	}

	public final void setClassId(int value) {
		classId = value;
	}

	public final void setCodePage(int value) {
		codePage = value;
	}

	public final void setFlagsValue(int value) {
		flagsValue = value;
	}

	public final void setScale(float value) {
		scale = value;
	}

	/**
	 * Name IDs 1, 2 and 4 fill family, subfamily and full name through getName, ID 6 fills the
	 * PostScript name through getDefaultName, and names receives every entry for ID 1.
	 */
	public final void loadNames(NameTable nameTable) {
		family = nameTable.getName(1);
		subfamily = nameTable.getName(2);
		fullName = nameTable.getName(4);
		postscriptName = nameTable.getDefaultName(6);
		names = nameTable.getAllNames(1);
	}

	/**
	 * Case-insensitive search of names. loadNames must run first, because iterating a null names
	 * array throws NullPointerException. If the table lists "Arial" and "Arial Regular",
	 * hasName("arial") returns true.
	 */
	public final boolean hasName(String name) {
		for (String item : names) {
			if (StringUtils.equalsIgnoreCase(item, name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the array itself, so changes a caller makes to it also show up in hasName.
	 */
	public String[] getNames() {
		return names;
	}

	public final void setCmap(CmapTable value) {
		this.cmap = value;
	}

	public final boolean isRegular() {
		return regular;
	}

	public final void setRegular(boolean value) {
		this.regular = value;
	}

	public final void setEmbedded(boolean value) {
		embedded = value;
	}

	public final void setSubset(boolean value) {
		subset = value;
	}

	public final void setSource(FontSource2 value) {
		this.source = value;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public final byte[] getData() {
		return data;
	}

	public final void setData(byte[] value) {
		data = value;
	}

	public final void setChecksum(short value) {
		checksum = value;
	}

}
