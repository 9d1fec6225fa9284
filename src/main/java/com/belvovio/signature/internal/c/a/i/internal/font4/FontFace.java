/*
 * Holds one loaded font face: its names, its metrics in font units, its style flags, its
 * char-to-glyph map and cmap source, and the provider and raw bytes it came from. The name fields
 * and the tag list are filled together by loadNameRecords from a name table, while the other
 * values are set one by one through setters. Width measuring looks up each char's glyph advance in
 * the char map, sums the advances in font units and then scales the total to a font size. A
 * display name is taken from the provider's path when it is a file, or else built from the family
 * name and index.
 */
package com.belvovio.signature.internal.c.a.i.internal.font4;

import com.belvovio.signature.internal.c.a.i.internal.lang.Operators;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.util.DataUtils;

/**
 * Reference class where the loaded font data and metrics are stored.
 *
 */
public class FontFace {

  private String familyName;
  private String styleName;
  private String fullName;
  private String postScriptName;
  /**
   * Must be set before any measure call, because getCharAdvance reads it with no null check.
   */
  private CharGlyphMap charMap;
  /**
   * Also used as the map key when FontFamily.addFace stores this face, and written into the bytes
   * of the generated display name.
   */
  private int index;
  private int flags;
  private int unitsPerEm;
  private int ascender;
  private int descender;

  private int capHeight;
  private int xHeight;

  private int underlinePosition;
  private int underlineThickness;

  private int strikeoutPosition;
  private int strikeoutSize;

  private int weight;

  private int firstChar;
  private int lastChar;

  private int typoAscender;
  private int typoDescender;
  private int winAscent;
  private int winDescent;

  private float scale;

  private FontSource2 provider;
  private byte[] data;

  private short checksum;
  private short header = 0;
  private short trailer = 0;

  public final String getFamilyName() {
    return familyName;
  }

  public final String getStyleName() {
    return styleName;
  }

  public final String getFullName() {
    return fullName;
  }

  public final String getPostScriptName() {
    return postScriptName;
  }

  /**
   * Returns null when no provider is set, the file path when the provider is a FontFile, and a
   * generated name for any other provider.
   */
  public final String getDisplayName() {
    if (getProvider() == null)
      return null;

    return Operators.is(getProvider(), FontFile.class) ? ((FontFile) getProvider()).getPath() : buildDisplayName();
  }

  public final CharGlyphMap getCharMap() {
    return charMap;
  }

  public final void setCharMap(CharGlyphMap value) {
    charMap = value;
  }

  public final int getIndex() {
    return index;
  }

  public final void setIndex(int value) {
    index = value;
  }

  public int getFlags() {
    return flags;
  }

  public void setFlags(int value) {
    flags = value;
  }

  public final int getUnitsPerEm() {
    return unitsPerEm;
  }

  public final void setUnitsPerEm(int value) {
    unitsPerEm = value;
  }

  public final int getAscender() {
    return ascender;
  }

  public final void setAscender(int value) {
    ascender = value;
  }

  public final int getDescender() {
    return descender;
  }

  public final void setDescender(int value) {
    descender = value;
  }

  public final int getLineHeight() {
    return ascender + descender;
  }

  public final int getCapHeight() {
    return capHeight;
  }

  public final void setCapHeight(int value) {
    capHeight = value;
  }

  public final int getXHeight() {
    return xHeight;
  }

  public final void setXHeight(int value) {
    xHeight = value;
  }

  public final int getUnderlinePosition() {
    return underlinePosition;
  }

  public final void setUnderlinePosition(int value) {
    underlinePosition = value;
  }

  public final int getUnderlineThickness() {
    return underlineThickness;
  }

  public final void setUnderlineThickness(int value) {
    underlineThickness = value;
  }

  public final int getStrikeoutPosition() {
    return strikeoutPosition;
  }

  public final void setStrikeoutPosition(int value) {
    strikeoutPosition = value;
  }

  public final int getStrikeoutSize() {
    return strikeoutSize;
  }

  public final void setStrikeoutSize(int value) {
    strikeoutSize = value;
  }

  public final int getWeight() {
    return weight;
  }

  public final void setWeight(int value) {
    weight = value;
  }

  public final int getFirstChar() {
    return firstChar;
  }

  public final void setFirstChar(int value) {
    firstChar = value;
  }

  public final int getLastChar() {
    return lastChar;
  }

  public final void setLastChar(int value) {
    lastChar = value;
  }

  public final int getTypoAscender() {
    return typoAscender;
  }

  public final void setTypoAscender(int value) {
    typoAscender = value;
  }

  public final int getTypoDescender() {
    return typoDescender;
  }

  public final void setTypoDescender(int value) {
    typoDescender = value;
  }

  public final int getWinAscent() {
    return winAscent;
  }

  public final void setWinAscent(int value) {
    winAscent = value;
  }

  public final int getWinDescent() {
    return winDescent;
  }

  public final void setWinDescent(int value) {
    winDescent = value;
  }

  public final float getScale() {
    return scale;
  }

  public final void setScale(float value) {
    scale = value;
  }

  /**
   * Measures the whole string, so str must not be null because its length is read first.
   */
  public final float measureString(String str, float size) {
    return measureRange(str, 0, str.length(), size);
  }

  /**
   * Advances are summed as an int in font units and scaled once at the end. The end is clamped to
   * the text length, so a count that runs past the end stops at the last char. Start is not
   * checked, so a negative start makes charAt throw.
   */
  public final float measureRange(String text, int start, int count, float size) {
    int width = 0;
    int end = start + count;
    if (end > text.length())
      end = text.length();

    for (int i = start; i < end; i++)
      width += getCharAdvance(text.charAt(i));

    return toScaledWidth(width, size);
  }

  public final float measureChar(char ch, float size) {
    return toScaledWidth(getCharAdvance(ch), size);
  }

  /**
   * Requires charMap to return a glyph for every char measured, since the result is used without a
   * null check.
   */
  private int getCharAdvance(char ch) {
    return charMap.getGlyph(ch).getAdvanceWidth();
  }

  /**
   * unitsPerEm is an int divided by a float, so the division is in floating point. For example,
   * 500 units with unitsPerEm 1000 at size 12 gives 500 / (1000 / 12.0) = 6.0.
   */
  public final float toScaledWidth(float w, float fontSize) {
    return w / (getUnitsPerEm() / fontSize);
  }

  /**
   * Name ids 1, 2 and 4 are read with getName and id 6 with findName. The tags come from every id
   * 1 entry, which is what supportsName searches.
   */
  public final void loadNameRecords(NameTable table) {
    familyName = table.getName(1);
    styleName = table.getName(2);
    fullName = table.getName(4);
    postScriptName = table.findName(6);
    tags = table.getNames(1);
  }

  /**
   * Compares the argument with each family tag through DataUtils.namesEqual. This must run after
   * loadNameRecords, since iterating a null tags array throws.
   */
  public final boolean supportsName(String familyName) {
    for (String tag : tags) {
      if (DataUtils.namesEqual(tag, familyName))
        return true;
    }
    return false;
  }

  private String[] tags;

  public String[] getTags() {
    return tags;
  }

  public final CmapTable getSource() {
    return source;
  }

  public final void setSource(CmapTable value) {
    source = value;
  }

  private CmapTable source;

  public final boolean isBold() {
    return bold;
  }

  public final void setBold(boolean value) {
    bold = value;
  }

  private boolean bold;

  public final boolean isItalic() {
    return italic;
  }

  public final void setItalic(boolean value) {
    italic = value;
  }

  private boolean italic;

  public final boolean isSymbolic() {
    return symbolic;
  }

  public final void setSymbolic(boolean value) {
    symbolic = value;
  }

  private boolean symbolic;

  public final FontSource2 getProvider() {
    return provider;
  }

  public final void setProvider(FontSource2 value) {
    provider = value;
  }

  /**
   * Delegates to the cmap source, so setSource must have been called first.
   */
  public final boolean isRaw() {
    return source.isRaw();
  }

  public final byte[] getData() {
    return data;
  }

  public final void setData(byte[] value) {
    data = value;
  }

  public final short getChecksum() {
    return checksum;
  }

  public final void setChecksum(short value) {
    checksum = value;
  }

  // Builds a GUID-style file name from the family name hash and the face index.
  private String buildDisplayName() {
    // Only the first 8 of the 16 bytes are written: the family name hash at offset 0 and the index
    // at offset 4. The rest stay zero.
    byte[] bytes = new byte[16];

    // Throws if the family name was never loaded, because hashCode is called on it directly.
    DataUtils.writeInt(getFamilyName().hashCode(), bytes, 0);
    DataUtils.writeInt(getIndex(), bytes, 4);
    String guid = new Guid2(bytes).toString("D");

    String postfix = italic ? "otf" : "ttf";

    return StringFormatter.format("{0}.{1}", new Object[]{guid, postfix});
  }

  public final short getTrailer() {
    return trailer;
  }

  public final void setTrailer(short value) {
    trailer = value;
  }

  public final short getHeader() {
    return header;
  }

  public final void setHeader(short value) {
    header = value;
  }
}
