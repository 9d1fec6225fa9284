/*
 * Loads the metrics of one standard font from a bundled .afm resource and answers width and
 * underline queries for it. The constructor opens the resource chosen by the font index and hands
 * it to parseFontFile. That method reads whitespace-separated tokens, maps each known keyword
 * through keyTable to a switch case, and stores the value that follows in a field. The
 * StartCharMetrics keyword branches to parseCharMetrics, which fills charMetrics with one entry
 * per glyph line. measureString, measureRange and the two underline scalers then turn the stored
 * 1000-unit values into sizes for a given font size.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font6;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BoolParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.charmap.BaseEncoding;

/**
 * Represents font metrics specified in an afm file.
 */
public class AfmFontMetrics
{
	/**
	 * Each metric field keeps Java's default (0, false or null) when its keyword is absent from
	 * the file, because values are only assigned by parseFontFile's cases or, for vVector, by the
	 * public setter.
	 */
	private int descender;
	private int ascender;
	private int xHeight;
	private int capHeight;
	private boolean isFixedV;
	/**
	 * Holds two values in file order from the VVector case, or whatever array a caller passes to
	 * setVVector.
	 */
	private int[] vVector;
	private boolean isBaseFont;
	private int characters;
	private String characterSet;
	private int escChar;
	private int mappingScheme;
	private String encodingScheme;
	private String notice;
	private String version;
	/**
	 * Holds four values in file order, filled by the FontBBox case.
	 */
	private int[] fontBBox;
	private String weight;
	private String familyName;
	private String fullName;
	private String fontName;
	private boolean isFixedPitch;
	/**
	 * Holds two values in file order from the CharWidth case.
	 */
	private int[] charWidth;
	private double italicAngle;
	private int underlineThickness;
	private int underlinePosition;
	private int stdVW;
	private int stdHW;
	/**
	 * These constants repeat the strings listed in keyTable; parseFontFile switches on keyTable
	 * positions, not on these constants.
	 */
	private final static String startCharMetricsKey = "StartCharMetrics";
	private final static String fontNameKey = "FontName";
	private final static String fullNameKey = "FullName";
	private final static String familyNameKey = "FamilyName";
	private final static String weightKey = "Weight";
	private final static String fontBBoxKey = "FontBBox";
	private final static String versionKey = "Version";
	private final static String noticeKey = "Notice";
	private final static String encodingSchemeKey = "EncodingScheme";
	private final static String mappingSchemeKey = "MappingScheme";
	private final static String escCharKey = "EscChar";
	private final static String characterSetKey = "CharacterSet";
	private final static String charactersKey = "Characters";
	private final static String isBaseFontKey = "IsBaseFont";
	private final static String vVectorKey = "VVector";
	private final static String isFixedVKey = "IsFixedV";
	private final static String capHeightKey = "CapHeight";
	private final static String xHeightKey = "XHeight";
	private final static String ascenderKey = "Ascender";
	private final static String descenderKey = "Descender";
	private final static String underlinePositionKey = "UnderlinePosition";
	private final static String underlineThicknessKey = "UnderlineThickness";
	private final static String italicAngleKey = "ItalicAngle";
	private final static String charWidthKey = "CharWidth";
	private final static String isFixedPitchKey = "IsFixedPitch";
	private final static String stdHWKey = "StdHW";
	private final static String stdVWKey = "StdVW";
	/**
	 * Maps glyph name to per-glyph metrics and is built afresh by each StartCharMetrics section;
	 * measureRange reads it to find widths.
	 */
	private com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<String,FontMetrics2> charMetrics; 
	/**
	 * The position of each keyword here is its case number in parseFontFile's switch, so inserting
	 * or reordering entries means renumbering the cases to match.
	 */
	private static final com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex keyTable = new com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex(
			"StartCharMetrics",
			"FontName",
			"FullName",
			"FamilyName",
			"Weight",
			"FontBBox",
			"Version",
			"Notice",
			"EncodingScheme",
			"MappingScheme",
			"EscChar",
			"CharacterSet",
			"Characters",
			"IsBaseFont",
			"VVector",
			"IsFixedV",
			"CapHeight",
			"XHeight",
			"Ascender",
			"Descender",
			"UnderlinePosition",
			"UnderlineThickness",
			"ItalicAngle",
			"CharWidth",
			"IsFixedPitch",
			"StdHW",
			"StdVW");

	public AfmFontMetrics(int fontIndex)
	{
	    // The resource name is the standard font name for fontIndex plus .afm, looked up under the
	    // bundled StandartFonts folder.
	    Stream fontStream = com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer
	        .openResource("/com/belvovio/signature/internal/c/a/pd/internal/engine/commondata/text/fonts/StandartFonts/", 
	                      com.belvovio.signature.internal.c.a.pd.internal.fontresolve.StandardFonts.getStandardFontName(fontIndex) + ".afm");
		// The finally block disposes the stream whether parsing finishes or throws.
		try
	    {
			parseFontFile(fontStream);
	    }
		finally
		{
	        if (fontStream != null)
	        {
	            fontStream.dispose();
	        }
		}
	}
	
	/**
	 * Gets the depth that any string using this font descends below the
	 * baseline.
	 */
	public int getDescender()
	{
		return descender;
	}
	private void setDescender(int value)
	{
		descender = value;
	}

	/**
	 * Gets the vertical distance from the baseline of lower case letters
	 * to the top of tall letters such as ascenders.
	 */
	public int getAscender()
	{
		return ascender;
	}
	private void setAscender(int value)
	{
		ascender = value;
	}

	public int getXHeight()
	{
		return xHeight;
	}
	private void setXHeight(int value)
	{
		xHeight = value;
	}

	public int getCapHeight()
	{
		return capHeight;
	}
	private void setCapHeight(int value)
	{
		capHeight = value;
	}

    /** 
     * Gets a flag indicating whether the details of the VVECTOR record
     * are constant for all characters in the font.
     */
	public boolean isFixedV()
	{
		return isFixedV;
	}
	private void setIsFixedV(boolean value)
	{
		isFixedV = value;
	}

	public int[] getVVector()
	{
		return vVector;
	}
	/**
	 * Unlike the other setters this one is public, so callers can replace the vector after
	 * parsing; the array is stored as given.
	 */
	public void setVVector(int[] value)
	{
		vVector = value;
	}

	public boolean isBaseFont()
	{
		return isBaseFont;
	}
	private void setIsBaseFont(boolean value)
	{
		isBaseFont = value;
	}

	public int getCharacters()
	{
		return characters;
	}
	private void setCharacters(int value)
	{
		characters = value;
	}

	public String getCharacterSet()
	{
		return characterSet;
	}
	private void setCharacterSet(String value)
	{
		characterSet = value;
	}

	public int getEscChar()
	{
		return escChar;
	}
	private void setEscChar(int value)
	{
		escChar = value;
	}

	public int getMappingScheme()
	{
		return mappingScheme;
	}
	private void setMappingScheme(int value)
	{
		mappingScheme = value;
	}

	public String getEncodingScheme()
	{
		return encodingScheme;
	}
	private void setEncodingScheme(String value)
	{
		encodingScheme = value;
	}

	public String getNotice()
	{
		return notice;
	}
	private void setNotice(String value)
	{
		notice = value;
	}

	public String getVersion()
	{
		return version;
	}
	private void setVersion(String value)
	{
		version = value;
	}

	/**
	 * Gets the bounding box for all characters in this font.
	 */
	public int[] getFontBBox()
	{
		return fontBBox;
	}
	private void setFontBBox(int[] value)
	{
		fontBBox = value;
	}

	/**
	 * Gets the weight.
	 */
	public String getWeight()
	{
		return weight;
	}
	private void setWeight(String value)
	{
		weight = value;
	}

	public String getFamilyName()
	{
		return familyName;
	}
	private void setFamilyName(String value)
	{
		familyName = value;
	}

	public String getFullName()
	{
		return fullName;
	}
	private void setFullName(String value)
	{
		fullName = value;
	}

	public String getFontName()
	{
		return fontName;
	}
	private void setFontName(String value)
	{
		fontName = value;
	}

	/**
	 * Gets a flag indicating whether the font is fixed pitch or not.
	 */
	public boolean isFixedPitch()
	{
		return isFixedPitch;
	}
	private void setIsFixedPitch(boolean value)
	{
		isFixedPitch = value;
	}

    /** 
     * Gets an array of integers specifying the widths of the default
     * character and the nonstandard character.
     */
	public int[] getCharWidth()
	{
		return charWidth;
	}
	private void setCharWidth(int[] value)
	{
		charWidth = value;
	}

    /** 
     * Gets the angle in degrees counterclockwise from the vertical of the
     * dominant vertical strokes of the font.
     */
	public double getItalicAngle()
	{
		return italicAngle;
	}
	private void setItalicAngle(double value)
	{
		italicAngle = value;
	}

    /** 
     * Gets the stroke thickness for underlining, in 1000 scale.
     */
	public int getUnderlineThickness()
	{
		return underlineThickness;
	}
	private void setUnderlineThickness(int value)
	{
		underlineThickness = value;
	}

    /** 
     * Gets the distance from the baseline for positioning underline, in 1000
     * scale.
     */
	public int getUnderlinePosition()
	{
		return underlinePosition;
	}
	private void setUnderlinePosition(int value)
	{
		underlinePosition = value;
	}

    /** 
     * Gets the thickness of typical vertical stems, in 1000 scale.
     */
	public int getStdVW()
	{
		return stdVW;
	}
	private void setStdVW(int value)
	{
		stdVW = value;
	}

    /** 
     * Gets the thickness of typical horizontal stems, in 1000 scale.
     */
	public int getStdHW()
	{
		return stdHW;
	}
	private void setStdHW(int value)
	{
		stdHW = value;
	}

	private void parseFontFile(Stream fontStream)
	{
		// The reader is disposed in the finally block below, after the whole stream has been
		// consumed or an exception has been thrown.
		StreamReader2 reader = new StreamReader2(fontStream);
		try
		{
			while (!reader.isEndOfStream())
			{
				int k;
				// Each pass reads one token; a token that is not a keyword falls to the default
				// case and consumes nothing more, so the next token is tried as a key in turn.
				String key = readToken(reader);
				switch (this.keyTable.indexOf(key))
				{
					case 0 : 		// StartCharMetrics
						parseCharMetrics(reader);
						break;
					case 1 : 		// FontName
						this.setFontName(readToken(reader));
						break;
					case 2 : 		// FullName
						this.setFullName(readToken(reader));
						break;
					case 3 : 		// FamilyName
						this.setFamilyName(readToken(reader));
						break;
					case 4 : 		// Weight
						this.setWeight(readToken(reader));
						break;
					case 5 : 		// FontBBox
						k = 0;
						int[] bbox = new int[4];
						// The four numbers are stored in the order they appear, so FontBBox -10
						// -20 500 700 gives bbox[0] = -10 through bbox[3] = 700.
						bbox[k++] = IntParser.parse(readToken(reader));
						bbox[k++] = (int)IntParser.parse(readToken(reader));
						bbox[k++] = (int)IntParser.parse(readToken(reader));
						bbox[k++] = (int)IntParser.parse(readToken(reader));
						this.setFontBBox(bbox);
						break;
					case 6 : 		// Version
						// Version, Notice, EncodingScheme and CharacterSet take the rest of the
						// line rather than one token, because readToken has already consumed the
						// key and the single whitespace after it; values containing spaces stay
						// whole.
						this.setVersion(reader.readLine());						
						break;
					case 7 : 		// Notice
						this.setNotice(reader.readLine());						
						break;
					case 8 : 		// EncodingScheme
						this.setEncodingScheme(reader.readLine());						
						break;
					case 9 : 		// MappingScheme
						this.setMappingScheme(IntParser.parse(readToken(reader)));
						break;
					case 10 : 		// EscChar
						this.setEscChar(IntParser.parse(readToken(reader)));
						break;
					case 11 : 		// CharacterSet
						this.setCharacterSet(reader.readLine());						
						break;
					case 12 : 		// Characters
						this.setCharacters(IntParser.parse(readToken(reader)));
						break;
					case 13 : 		// IsBaseFont
						this.setIsBaseFont(BoolParser.parse(readToken(reader)));
						break;
					case 14 : 		// VVector
						int[] vvector = new int[2];
						vvector[0] = IntParser.parse(readToken(reader));
						vvector[1] = IntParser.parse(readToken(reader));
						this.setVVector(vvector);
						break;
					case 15 : 		// IsFixedV
						this.setIsFixedV(BoolParser.parse(readToken(reader)));
						break;
					case 16 : 		// CapHeight
						this.setCapHeight(IntParser.parse(readToken(reader)));
						break;
					case 17 : 		// XHeight
						this.setXHeight(IntParser.parse(readToken(reader)));
						break;
					case 18 : 		// Ascender
						this.setAscender(IntParser.parse(readToken(reader)));
						break;
					case 19 : 		// Descender
						this.setDescender(IntParser.parse(readToken(reader)));
						break;
					case 20 : 		// UnderlinePosition
						this.setUnderlinePosition(IntParser.parse(readToken(reader)));
						break;
					case 21 : 		// UnderlineThickness
						this.setUnderlineThickness(IntParser.parse(readToken(reader)));
						break;
					case 22 : 		// ItalicAngle
						// Parsing with the invariant culture reads a value such as -12.5 with '.'
						// as the decimal separator whatever the default locale is.
						this.setItalicAngle(DoubleParser.parse(readToken(reader), CultureInfo2.getInvariantCulture()));
						break;
					case 23 : 		// CharWidth
						int[] charWidth_ = new int[2];
						charWidth_[0] = IntParser.parse(readToken(reader));
						charWidth_[1] = IntParser.parse(readToken(reader));
						this.setCharWidth(charWidth_);
						break;
					case 24 : 		// IsFixedPitch
						this.setIsFixedPitch(BoolParser.parse(readToken(reader)));						
						break;
					case 25 : 		// StdHW
						this.setStdHW(IntParser.parse(readToken(reader)));
						break;
					case 26 : 		// StdVW
						this.setStdVW(IntParser.parse(readToken(reader)));
						break;
					default: 
						break;
				}
			}
		}
		finally
		{
			reader.dispose();
		}
	}

	private void parseCharMetrics(StreamReader2 reader)
	{
		// The token after StartCharMetrics is the number of glyph lines to read; Integer.parseInt
		// throws NumberFormatException if it is not an integer.
		int count = Integer.parseInt(readToken(reader));
		// A new dictionary replaces any earlier one, so only the last StartCharMetrics section is
		// kept.
		charMetrics = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<String,FontMetrics2>();
		for (int i = 0; i < count; i++)
		{
			// Skipping whitespace first drops the line break left after the count or after the
			// previous line, so readLine returns a glyph line rather than an empty one.
			skipWhitespace(reader);
			String line = reader.readLine();
			// FontMetrics2 parses the whole line, and its name becomes the dictionary key that
			// measureRange looks up.
			FontMetrics2 metrics = new FontMetrics2(line);
			charMetrics.addItem(metrics.getName(), metrics);
		}
	}

	/**
	 * Skips leading whitespace, then collects characters until one is whitespace; that terminating
	 * character is read and discarded rather than left in the reader.
	 */
	private static String readToken(StreamReader2 reader)
	{
		skipWhitespace(reader);
		char ch = (char)reader.read();
		StringBuilder result = new StringBuilder();
		while (!CharClassifier.isWhitespace(ch) && !reader.isEndOfStream())
		{
			result.append(ch);
			ch = (char)reader.read();
		}
		return result.toString();
	}

	private static void skipWhitespace(StreamReader2 reader)
	{
		// Peeking before reading leaves the first non-whitespace character in the reader for the
		// caller; the end-of-stream check stops the loop when no characters remain.
		while (CharClassifier.isWhitespace((char) reader.peek()) && !reader.isEndOfStream())
			reader.read();
	}

	/**
	 * Measures the specified string when used with the specified font size and rendering encoding. 
	 */
	public double measureString(String text, double fontSize, BaseEncoding encoding)
	{
	    // endIndex is inclusive, so the last index is length - 1; for an empty string it is -1,
	    // the loop never runs and the result is 0.
	    return this.measureRange(text, 0, text.length() - 1, fontSize, encoding, null);
	}
	
    public double measureRange(String text, int startIndex, int endIndex, double fontSize, BaseEncoding encoding, Rectangle2[] rectangles)
    {
        double sum = 0;
        int i = startIndex;
        // Both bounds are inclusive, so startIndex 2 and endIndex 4 measure three characters.
        while (i <= endIndex)
        {
            // The encoding maps each character to a glyph name, which is the key into charMetrics.
            String glyphName = encoding.getName(text.charAt(i));
            if (glyphName.equals(".notdef"))
            {
                // undefined glyphs are measured as spaces
                glyphName = "space";
            }

            // A glyph name with no entry adds nothing to the sum and leaves its rectangle
            // untouched.
            if (this.charMetrics.containsKey(glyphName))
            {
                FontMetrics2 metrics = this.charMetrics.get_Item(glyphName);
                // Widths are in thousandths of the font size: a width of 500 at fontSize 12 gives
                // 500 * 12 / 1000 = 6.0.
                double width = metrics.getWidth() * fontSize / 1000;
                if (rectangles != null)
                {
                    // Rectangles are indexed from startIndex, so the array needs at least endIndex
                    // - startIndex + 1 elements; each one receives its glyph width through setX.
                    rectangles[i - startIndex].setX(width);
                }
                sum += width;
            }
            i++;
        }

        return sum;
    }

	/**
	 * Gets the thickness of underline, adjusted to the specified font size. 
	 */
	public double scaleUnderlineThickness(double fontSize)
	{
	    // A thickness of 50 at fontSize 10 gives 50 * 10 / 1000 = 0.5.
	    return (double)this.getUnderlineThickness() * fontSize / 1000;
	}

	/**
	 * Gets the position of underline, adjusted to the specified font size.
	 */
	public double scaleUnderlinePosition(double fontSize)
	{
        // The sign of the stored value is kept, so -100 at fontSize 12 gives -1.2.
        return (double)this.getUnderlinePosition() * fontSize / 1000;
	}

}
