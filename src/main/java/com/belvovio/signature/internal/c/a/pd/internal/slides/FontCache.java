/*
 * Maps the fonts used by styled text to output font names. For each style it chooses a name
 * already assigned, a matching system font, or the font program itself for embedding. resolveFont
 * is the entry point and tries these in order: the style resolved last, a style seen before, an
 * aliased font with compatible glyphs, a system font whose glyphs and widths match, and finally
 * embedding. Embedding converts the font stream into fontStreams and adds its name to fontNames.
 * nameAliases, resolvedFonts and fontFlags carry results between calls, while currentFamily,
 * currentName and lastFlags let a run of same-styled text skip the lookups.
 */
package com.belvovio.signature.internal.c.a.pd.internal.slides;

import com.belvovio.signature.internal.c.a.pd.internal.crypto2.StreamHasher;
import com.belvovio.signature.internal.c.a.pd.internal.font2.FontConverter;
import com.belvovio.signature.internal.c.a.pd.internal.font3.FontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.font4.Glyph;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.c.a.pd.internal.font4.TrueTypeFont;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Byte;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class FontCache
{
    /**
     * Converted font programs, appended one per embedded font in embedding order.
     */
    private List<Stream> fontStreams = new LinkedList<Stream>();
    /**
     * Full names of embedded fonts, added alongside fontStreams; findFont searches only this list.
     */
    private List<String> fontNames = new LinkedList<String>();
    /**
     * Full name plus numeric style of fonts matched to a system font; only these get their
     * name-derived bold and italic bits merged into the returned flags.
     */
    private List<String> fontKeys = new LinkedList<String>();
    /**
     * Font chosen for each text style already resolved, checked before any glyph comparison.
     */
    private Map<TextStyle, TrueTypeFont> resolvedFonts = new HashMap<TextStyle, TrueTypeFont>();
    /**
     * Output name given to each chosen font; findCachedFont scans its keys for reusable fonts.
     */
    private Map<TrueTypeFont, String> nameAliases = new HashMap<TrueTypeFont, String>();
    private Map<String, String> fontNameByHash = new HashMap<String, String>();
    /**
     * Flags already returned per output name plus style-name key, so a repeated style gets the
     * same flags back.
     */
    private Map<String, Integer> fontFlags = new HashMap<String, Integer>();
    /**
     * Space width per key and font size, filled lazily by measureWidth.
     */
    private Map<String, Map<Float, Float>> widthsBySize = new HashMap<String, Map<Float, Float>>();
    /**
     * The fields from here to currentName describe the last resolution, so that resolveFont can
     * return currentName again for the same font full name and flags.
     */
    private int lastFlags = 0;
    private String currentFamily = StringHelper.EMPTY;
    private String currentName = null;
    /**
     * Last name findFont found, checked first so repeated lookups skip the list search.
     */
    private String lastFoundName = null;

    /**
     * Returns name if it is an embedded font name, else null. A hit also becomes the current
     * family and name.
     */
    public String findFont(String name)
    {
        if (lastFoundName != null && StringHelper.areEqual(lastFoundName, name))
            return lastFoundName;

        String str = fontNames.contains(name) ? name : null;
        if (str != null)
        {
            currentFamily = name;
            currentName = str;
            lastFoundName = str;
        }

        return str;
    }

    public List<String> getFontNames()
    {
        return fontNames;
    }

    public List<Stream> getFontStreams()
    {
        return fontStreams;
    }

    /**
     * Strips the six-character subset tag and style words from the full name, reporting bold as 1
     * and italic as 2 in flags[0]. Example: "ABCDEF+Arial-BoldItalic" becomes "Arial-BoldItalic",
     * then "Arial-Italic" with flags 1, then "Arial-" with flags 3, and finally "Arial" once
     * separators are removed. A name without the tag comes back unchanged with flags 0.
     */
    private static String parseFontName(TrueTypeFont font, int[] flags)
    {
        String fullName = font.getFullName();
        flags[0] = 0;
        // Subset fonts carry a six-character tag followed by '+'
        if (fullName.length() > 7 && fullName.charAt(6) == '+')
        {
            fullName = StringHelper.substring(fullName, 7);

            int index;
            // Each word is found case-insensitively in a lowered copy and only its first
            // occurrence is removed, using that index on the original string.
            if ((index = StringHelper.indexOf(StringHelper.toLowerCase(fullName), "bold")) != -1)
            {
                flags[0] |= 1;
                fullName = StringHelper.removeAt(fullName, index, 4);
            }

            if ((index = StringHelper.indexOf(StringHelper.toLowerCase(fullName), "italic")) != -1)
            {
                flags[0] |= 2;
                fullName = StringHelper.removeAt(fullName, index, 6);
            }

            if ((index = StringHelper.indexOf(StringHelper.toLowerCase(fullName), "underline")) != -1)
                fullName = StringHelper.removeAt(fullName, index, 9);

            // dstrikeout is removed before strikeout so the longer word goes whole instead of
            // leaving a stray "d".
            if ((index = StringHelper.indexOf(StringHelper.toLowerCase(fullName), "dstrikeout")) != -1)
                fullName = StringHelper.removeAt(fullName, index, 10);

            if ((index = StringHelper.indexOf(StringHelper.toLowerCase(fullName), "strikeout")) != -1)
                fullName = StringHelper.removeAt(fullName, index, 9);
        }

        // Tests the font's original name, because fullName has already lost its tag; only subset
        // names lose separator characters.
        if (font.getFullName().length() > 7 && font.getFullName().charAt(6) == '+')
            fullName = StringHelper.removeChars(fullName, ' ', '+', '-', ':', ';', ',');

        return fullName;
    }
    
    /**
     * Returns the stream's hash as two hex digits per byte. It rewinds the stream afterwards so
     * the caller can read it again from the start.
     */
    private static String hashStream(Stream stream)
    {
        StreamHasher hasher = new StreamHasher();
        byte[] hash = hasher.computeHash(stream);
        stream.seek(0L, 0);
        TextBuilder sb = new TextBuilder();
        for (int i = 0; i < hash.length; ++i)
            sb.append(Byte.toText(hash[i], "x2"));
        return sb.toString();
    }
    
    /**
     * Returns the width of a space in the style's font at fontSize, measuring once per key and
     * size and serving repeats from widthsBySize. For a new key the inner map is created, and flag
     * forces the measurement.
     */
    private float measureWidth(String key, float fontSize, TextStyle textStyle)
    {
        Map<Float, Float> dictionary;
        boolean flag = (dictionary = widthsBySize.get(key)) == null;
        if (flag)
            widthsBySize.put(key, dictionary = new HashMap<Float, Float>());
        if (flag || !dictionary.containsKey(fontSize))
        {
            dictionary.put(fontSize, textStyle.getFont().measureChar(' ', fontSize));
        }
        return dictionary.get(fontSize);
    }
    
    /**
     * Converts the font program read from stream into a new in-memory stream, rewinds it for later
     * reading, appends it to fontStreams and returns its index. The source stream is left to the
     * caller.
     */
    private int addFontStream(Stream stream)
    {
        FontProgram[] fontRef = { null };
        MemoryStream memoryStream = new MemoryStream();
        FontConverter.convert(stream, memoryStream, true, fontRef);
        memoryStream.seek(0L, 0);
        fontStreams.add(memoryStream);
        return fontStreams.size() - 1;
    }
    
    /**
     * True when font1 can stand in for font2. Every font2 cmap entry other than the default glyph
     * must map in font1 to a glyph for the same character with an equal width at fontSize. An
     * empty font2 cmap gives true.
     */
    private static boolean glyphsMatch(TrueTypeFont font1, TrueTypeFont font2, float fontSize)
    {
    	for (Map.Entry kvp : font2.getCmap().getEntries().entrySet())
    	{
    		if (kvp.getValue() == font2.getCmap().getDefaultGlyph())
    			continue;
    		Glyph glyph2 = (Glyph) kvp.getValue();
    		char ch = glyph2.getCharacter();
    		Glyph glyph1;
    		if ((glyph1 = font1.getCmap().getGlyph(ch)) == null || glyph1.getCharacter() != ch || glyph1.getCharacter() != glyph2.getCharacter())
    			return false;
    		if (!FloatUtil.areEqual(font1.measureChar(ch, fontSize), font2.measureChar(ch, fontSize)))
    			return false;
    	}
    	return true;
    }

	/**
	 * Looks among aliased fonts for one whose parsed name equals typeFace and whose flags equal
	 * typeFlags, or whose glyph count equals typeFlags' low four bits. Its cmap must also be at
	 * least as large as the style font's, and its glyphs must match. Returns the first hit in
	 * HashMap order, or null.
	 */
	private TrueTypeFont findCachedFont(TextStyle topStyle, String typeFace, int typeFlags) {
		for (final TrueTypeFont font : this.nameAliases.keySet()) {
			final int[] flags = { 0 };
			final String str = parseFontName(font, flags);
			final int num = flags[0];
			if (str.equals(typeFace) && (num == typeFlags || font.getGlyphCount() == (typeFlags & 0xF))
					&& font.getCmap().getSize() >= topStyle.getFont().getCmap().getSize()
					&& glyphsMatch(font, topStyle.getFont(), topStyle.getSize())) {
				return font;
			}
		}
		return null;
	}

	/**
	 * Returns the output name for topStyle and sets flags[0] and width[0]; flags[0] is also read
	 * on entry. width[0] either drops by the chosen font's space width, only when str is a single
	 * space (e.g. 10 minus 2.5 gives 7.5), or becomes 0, as it always does when embedding.
	 */
	public String resolveFont(final TextStyle topStyle, final int[] flags, final String str,
			final float[] width, final float fontHeight) {
        TextStyle systemFont = null;
        final int num1 = topStyle.getFlags() | topStyle.getStyle();
        final int[] flags2 = { 0 };
        final String str2 = parseFontName(topStyle.getFont(), flags2);
        // Bits parsed from the font name merged with the caller's incoming flags.
        final int num2 = flags2[0] | flags[0];
        // str3 suffixes the cache keys with the style name, while str4 is the fontKeys entry with
        // the numeric style.
        final String str3 = topStyle.getFont().getFullName() + EnumBase.getName(FontStyle.class, num1);
        final String str4 = topStyle.getFont().getFullName() + topStyle.getStyle();
        // A lone space needs a system font at the style size up front, for the width check in the
        // shortcut below.
        if (" ".equals(str)) {
            systemFont = SystemFontMapper.getInstance().findFont(str2, topStyle.getSize(), num2 & 0xF);
        }
        // Shortcut for runs in the same font: returns the last name without touching the caches.
        // Note that it compares num1 with lastFlags, which the other paths set to num2.
        if (StringHelper.areEqual(this.currentFamily, topStyle.getFont().getFullName()) && num1 == this.lastFlags) {
            flags[0] = num1 | (this.fontKeys.contains(str4) ? num2 : 0);
            // The space width is subtracted only if the system font's family equals the parsed
            // name; otherwise width[0] minus itself gives 0.
            width[0] -= (" ".equals(str) && systemFont != null
                    && StringHelper.areEqual(systemFont.getFont().getFamilyName(), str2))
                    ? this.measureWidth(this.currentName + str3, topStyle.getSize(), systemFont)
                    : width[0];
            return this.currentName;
        }
        // Style seen before: reuse its font's alias and the flags stored under alias plus style
        // name, computing and storing them on first use.
        if (this.resolvedFonts.containsKey(topStyle)) {
            final String str5 = this.nameAliases.get(this.resolvedFonts.get(topStyle));
            if (this.fontFlags.containsKey(StringHelper.concat(new String[]{str5, str3}))) {
                flags[0] = this.fontFlags.get(StringHelper.concat(new String[]{str5, str3})).intValue();
            }
            else {
                flags[0] = num1 | (this.fontKeys.contains(str4) ? num2 : 0);
                this.fontFlags.put(StringHelper.concat(new String[]{str5, str3}), flags[0]);
            }
            width[0] -= " ".equals(str)
                    ? this.measureWidth(StringHelper.concat(new String[]{str5, str3}), topStyle.getSize(), systemFont)
                    : width[0];
            this.currentFamily = topStyle.getFont().getFullName();
            this.currentName = str5;
            this.lastFlags = num2;
            return str5;
        }
        // A different style whose font is compatible with an aliased one reuses that alias and is
        // cached for next time.
        final TrueTypeFont trueTypeFont = this.findCachedFont(topStyle, str2, num2);
        if (trueTypeFont != null) {
            final String str6 = this.nameAliases.get(trueTypeFont);
            flags[0] = num1 | (this.fontKeys.contains(str4) ? num2 : 0);
            width[0] -= " ".equals(str) ? this.measureWidth(str6 + str3, topStyle.getSize(), systemFont) : width[0];
            this.resolvedFonts.put(topStyle, trueTypeFont);
            this.fontFlags.put(StringHelper.concat(new String[]{str6, str3}), flags[0]);
            this.currentFamily = topStyle.getFont().getFullName();
            this.currentName = str6;
            this.lastFlags = num2;
            return str6;
        }
        // Without the earlier space lookup, the system font is searched at fontHeight rather than
        // the style size.
        if (systemFont == null) {
            systemFont = SystemFontMapper.getInstance().findFont(str2, fontHeight, num2 & 0xF);
        }
        // The system font is used only if the name isn't "symbol" in any case, its family is the
        // parsed name, and it covers every glyph of the style's font with equal widths. Recording
        // str4 makes later calls add the name bits to the flags.
        if (!StringHelper.areEqual(StringHelper.toLowerCase(str2), "symbol")
                && StringHelper.areEqual(systemFont.getFont().getFamilyName(), str2)
                && systemFont.getFont().getCmap().getSize() >= topStyle.getFont().getCmap().getSize()
                && glyphsMatch(systemFont.getFont(), topStyle.getFont(), fontHeight)) {
            final String str7 = str2;
            flags[0] = num1 | num2;
            width[0] -= " ".equals(str) ? this.measureWidth(str7 + str3, fontHeight, systemFont) : width[0];
            this.nameAliases.put(topStyle.getFont(), str7);
            this.resolvedFonts.put(topStyle, topStyle.getFont());
            this.fontFlags.put(str7 + str3, num1 | num2);
            this.fontKeys.add(str4);
            this.currentFamily = topStyle.getFont().getFullName();
            this.currentName = str7;
            this.lastFlags = num2;
            return str7;
        }
        // Not available as a system font: embed the font program itself
        final Stream stream = topStyle.getFont().getEncoding().getStream();
        final String fullName;
        try {
            // The hash is taken before conversion; hashStream rewinds the stream so addFontStream
            // reads it from the start.
            final String str8 = hashStream(stream) + str3;
            this.addFontStream(stream);
            flags[0] = num1;
            width[0] = 0.0f;
            fullName = topStyle.getFont().getFullName();
            this.fontNames.add(fullName);
            this.fontNameByHash.put(str8, fullName);
            this.nameAliases.put(topStyle.getFont(), fullName);
            this.resolvedFonts.put(topStyle, topStyle.getFont());
            this.fontFlags.put(fullName + str3, num1);
        }
        finally {
            // The source stream is disposed even if hashing or conversion fails; the converted
            // copy in fontStreams stays open.
            if (stream != null) {
                stream.dispose();
            }
        }
        // Every non-shortcut path records the result here so the next call can take the shortcut.
        this.currentFamily = topStyle.getFont().getFullName();
        this.currentName = fullName;
        this.lastFlags = num2;
        return fullName;
	}
    
    /**
     * Style bit values; registering their names lets EnumBase.getName turn num1 into the text
     * suffix of cache keys.
     */
    private static final class FontStyle extends EnumBase {
    	private FontStyle() {
    	}

    	static {
    		EnumBase.register(new EnumBase.EnumDefinition(FontStyle.class, Integer.class) {
				{
					addValue("Regular", 0L);
					addValue("Bold", 1L);
					addValue("Italic", 2L);
					addValue("Underline", 4L);
					addValue("Strikeout", 8L);
					addValue("DoubleStrikeout", 16L);
				}
            });
    	}
    	
		public static final int REGULAR = 0;
		public static final int BOLD = 1;
		public static final int ITALIC = 2;
		public static final int UNDERLINE = 4;
		public static final int STRIKEOUT = 8;
		public static final int DOUBLE_STRIKEOUT = 16;
	}
}
