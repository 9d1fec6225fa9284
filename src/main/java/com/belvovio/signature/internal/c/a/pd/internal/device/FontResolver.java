/*
 * Maps a Type1Font to a TextStyle backed by a system TrueType font, and keeps the fonts it finds
 * in a static cache keyed by name. resolveFont tries a chain of SystemFontMapper lookups by
 * family, PostScript and AWT names. It wraps the match through createFont, which also sets the
 * Type1Font's metrics, and caches it. When getSize() returns 1 and the Private dictionary holds
 * EncodingHasChanged, loadFontProgram reads the matched font's bytes, the glyphs named by the
 * given encoding are copied into a converted TTF program with their codes, and the written bytes
 * are reloaded as a new cached TrueTypeFont. The cache is a plain static HashMap, with no locking
 * and no removal.
 */
package com.belvovio.signature.internal.c.a.pd.internal.device;

import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.NameSplitter;
import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontOptions;
import com.belvovio.signature.internal.c.a.pd.internal.fontprograms.FontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontUtils;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontFormat;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphName;
import com.belvovio.signature.internal.c.a.pd.internal.fontprograms.FontDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.RecordType;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.font4.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.font4.FontTableSource;
import com.belvovio.signature.internal.c.a.pd.internal.font4.CmapWriter;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.c.a.pd.internal.font4.FontNameSource;
import com.belvovio.signature.internal.c.a.pd.internal.charsets.EncodingTable;
import com.belvovio.signature.internal.c.a.pd.internal.type1.Type1Font;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * Used to resolve font names.
 * 
 */
public class FontResolver
{
    /**
     * Shared by every caller. Entries are only added, never replaced or removed, so the first font
     * stored for a name stays. A null font can be stored, and getCachedFont cannot tell it from a
     * missing entry.
     */
    private static HashMap<String, TrueTypeFont> fontCache = new HashMap<String, TrueTypeFont>();

    /**
     * Gets font from cache.
     * 
     * @param fontName Font name.
     * 
     * @return Font or null.
     */
    public static TrueTypeFont getCachedFont(String fontName)
    {
        // Returns null both for an unknown name and for a name cached with a null font.
        if (fontCache.containsKey(fontName))
        {
            return fontCache.get(fontName);
        }
        else
        {
            return null;
        }
    }

    /**
     * Cache a font.
     * 
     * @param fontName Font name.
     * @param font Font to cache.
     */
    public static void cacheFont(String fontName, TrueTypeFont font)
    {
        // First write wins: a later font for the same name is ignored, so a rebuilt font cannot
        // replace one already stored under that name.
        if (!fontCache.containsKey(fontName))
        {
            fontCache.put(fontName, font);
        }
    }

    /**
     * Resolves font.
     * 
     * @param font Font.
     * @param encoding Font encoding.
     * 
     * @return Resolved font.
     */
    public static com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle resolveFont(
        Type1Font font,
        EncodingTable encoding)
    {
        // The Type1Font's existing drawing font picks the path: when it is null a system font is
        // looked up below, otherwise that lookup is skipped.
        com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle drawingFont = font.getDrawingFont();
        // Checked before the drawing font, so a Type1Font without an AWT font always fails here,
        // with the family name in the message.
        if (font.getAwtFont() == null)
        {
            throw new RuntimeException("Cannot find font " + font.getFamilyName());
        }

        if (drawingFont == null)
        {
            String familyName = font.getAwtFont().getName();
            familyName = font.getFamilyName();
            // A cached non-null font for the family skips the whole lookup and also the encoding
            // rebuild below, returning a new TextStyle around the cached font.
            if (getCachedFont(familyName) != null)
            {
                return createFont(font, getCachedFont(familyName));
            }

            // Lookup order: the family name with its style; then, for styled fonts, the base name
            // when the suffix contains Bold, Italic or Oblique, or else the base of the PostScript
            // name; then the AWT name and its base; finally the AWT name in plain style. The
            // result may still be null, and it is cached as is unless an encoding rebuild follows.
            TrueTypeFont trueTypeFont = SystemFontMapper.getInstance().findFontByName(familyName, font.getAwtFont().getStyle());
            // Style 0 is java.awt.Font.PLAIN, so only bold or italic AWT fonts try the
            // name-splitting fallbacks.
            if (font.getAwtFont().getStyle() != 0)
            {
                String[] parts = NameSplitter.split(familyName);
                // The test is a substring match. For example, if NameSplitter returns {"Foo",
                // "BoldItalic"}, the base "Foo" is searched with the same style, and a hit
                // replaces even a match already found under the full family name.
                if (parts.length > 1 && (parts[1].contains("Bold") || parts[1].contains("Italic") || parts[1].contains("Oblique")))
                {
                    TrueTypeFont styledFont = SystemFontMapper.getInstance().findFontByName(parts[0], font.getAwtFont().getStyle());
                    if (styledFont != null)
                    {
                        trueTypeFont = styledFont;
                    }

                    if (trueTypeFont == null)
                    {
                        trueTypeFont = SystemFontMapper.getInstance().findFontByName(parts[0], font.getAwtFont().getStyle());
                    }
                }
                else
                {
                    // When the suffix has no style word, the first part of the PostScript name is
                    // tried, but only if the full family name found nothing.
                    if (trueTypeFont == null)
                    {
                        String[] name = NameSplitter.split(font.getAwtFont().getPSName());
                        trueTypeFont = SystemFontMapper.getInstance().findFontByName(name[0], font.getAwtFont().getStyle());
                    }
                }                
            }
            
            // Next fallback: the AWT font's own name with the same style, then the first part of
            // that name after splitting.
            if (trueTypeFont == null)
            {
                trueTypeFont = SystemFontMapper.getInstance().findFontByName(font.getAwtFont().getName(), font.getAwtFont().getStyle());
                if (trueTypeFont == null)
                {
                    String[] trueTypeFontName = NameSplitter.split(font.getAwtFont().getName());
                    // An empty or null split leaves trueTypeFont null, so the plain-style lookup
                    // below runs.
                    if (trueTypeFontName == null || trueTypeFontName.length <= 0)
                    {
                    }
                    else
                    {
                        trueTypeFont = SystemFontMapper.getInstance().findFontByName(trueTypeFontName[0], font.getAwtFont().getStyle());
                    }
                }
            }

            // The last resort ignores the style. If it also fails, createFont receives a null
            // TrueTypeFont.
            if (trueTypeFont == null)
            {
                trueTypeFont = SystemFontMapper.getInstance().findFontByName(font.getAwtFont().getName(), java.awt.Font.PLAIN);
            }
            
            drawingFont = createFont(font, trueTypeFont);
            // Caching is skipped only for a size-1 font whose encoding changed. Because the cache
            // keeps the first write, this leaves the family name free for the rebuilt font stored
            // below.
            if (font.getSize() != 1 || font.getDictionary().getSubDictionary("Private").getEntry("EncodingHasChanged") == null)
            {
                cacheFont(familyName, trueTypeFont);
            }
        }

        // The rebuild runs for size-1 fonts with EncodingHasChanged, whether the drawing font was
        // just created above or came from the Type1Font itself.
        int type = font.getSize();
        String flyName = font.getFamilyName();
        if (type == 1 && font.getDictionary().getSubDictionary("Private").getEntry("EncodingHasChanged") != null)
        {
            // A font already cached under this family name, such as an earlier rebuild, is
            // returned here.
            TrueTypeFont cachedFont = getCachedFont(flyName);
            if (cachedFont != null)
            {
                return createFont(font, cachedFont);
            }

            // The source bytes come from the drawing font's data source. Only header versions 2.0
            // and 4.0 go on; any other version returns the drawing font unchanged and caches
            // nothing.
            TrueTypeFontProgram sourceFontProgram = loadFontProgram(drawingFont, flyName);
            float fontVersion = sourceFontProgram.getContext().getHeader().getVersion();
            if (fontVersion != 2.0f && fontVersion != 4.0f)
            {
                return drawingFont;
            }

            // The converted program takes the source glyph loader's limit, scale, offset, depth
            // and mode, so glyph loading in the copy uses the same settings as the source.
            TrueTypeFontProgram trueTypeFontProgram = (TrueTypeFontProgram) FontUtils.convert(FontFormat.TTF, sourceFontProgram, new FontOptions(true));
            trueTypeFontProgram.getGlyphsLoader().setLimit(sourceFontProgram.getGlyphsLoader().getLimit());
            trueTypeFontProgram.getGlyphsLoader().setScale(sourceFontProgram.getGlyphsLoader().getScale());
            trueTypeFontProgram.getGlyphsLoader().setOffset(sourceFontProgram.getGlyphsLoader().getOffset());
            trueTypeFontProgram.getGlyphsLoader().setDepth(sourceFontProgram.getGlyphsLoader().getDepth());
            trueTypeFontProgram.getGlyphsLoader().setMode(sourceFontProgram.getGlyphsLoader().getMode());
            // Renaming comes first so that getFullName, used for the family and unique-id records,
            // returns the new name. The description record gets the plain family name.
            FontUtils.setFontName(trueTypeFontProgram, flyName);

            // Builds name table
            FontUtils.setNameRecord(trueTypeFontProgram.getContext().getNameTable(), RecordType.FontFamily, trueTypeFontProgram.getFullName());
            FontUtils.setNameRecord(trueTypeFontProgram.getContext().getNameTable(), RecordType.UniqueFontId, trueTypeFontProgram.getFullName());
            FontUtils.setNameRecord(trueTypeFontProgram.getContext().getNameTable(), RecordType.Description, flyName);

            // Builds encoding
            for (int i = 0; i < 256; i++)
            {
                // Walks all 256 single-byte slots. Slots that are unnamed or .notdef are skipped
                // and get no glyph or mapping.
                String glyphName = encoding.getName(i);
                if (glyphName == null || glyphName.equals(".notdef"))
                {
                    continue;
                }

                // The mapped code is whatever getCode returns for the name, which need not be the
                // slot index i. The source glyph is found by name and copied, and the code is
                // mapped to the copy's new id.
                char charCode = encoding.getCode(glyphName);
                int sourceGlyphId = sourceFontProgram.getGlyphId(new GlyphName(glyphName));
                int destGlyphId = FontUtils.copyGlyph(trueTypeFontProgram, sourceGlyphId);
                trueTypeFontProgram.getGlyphSource().mapCode(destGlyphId, charCode);
            }

            // The program is written to bytes and reparsed through CmapWriter. The result is
            // cached under the family name before being wrapped, so a later call for this family
            // returns it from the cache check above.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            trueTypeFontProgram.write(byteArrayOutputStream);

            FontTableSource fontDataSource = new FontTableSource(byteArrayOutputStream.toByteArray());
            CmapWriter cmapWriter = new CmapWriter();
            TrueTypeFont correctFont = cmapWriter.create(fontDataSource, trueTypeFontProgram.getFullName());
            cacheFont(flyName, correctFont);
            drawingFont = createFont(font, correctFont);
        }
        else if (drawingFont != null)
        {
            // Reached only when the rebuild did not run; the result becomes the Type1Font's
            // current getDrawingFont value.
            drawingFont = font.getDrawingFont();
        }

        return drawingFont;
    }
    
    /**
     * Unlike the substring test in resolveFont, this needs the whole second part to equal Bold,
     * Italic or Oblique, so "BoldItalic" yields false.
     */
    private static boolean hasStyleSuffix(String flyName)
    {
    	System.out.println(flyName);
    	String[] parts = NameSplitter.split(flyName);
        if (parts.length > 1 && (parts[1].equals("Bold") || parts[1].equals("Italic") || parts[1].equals("Oblique")))
        {
        	return true;
        }
        return false;
    }

    /**
     * Size and style come from the AWT font, and the glyph source is the given TrueTypeFont, which
     * may be null. setFontMetrics runs on each new TextStyle, so every path through createFont
     * updates the Type1Font's metrics.
     */
    private static com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle createFont(Type1Font font, TrueTypeFont trueTypeFont)
    {
    	com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle drawingFont = new com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle(
            font.getAwtFont().getSize2D(), font.getAwtFont().getStyle(), trueTypeFont);
        font.setFontMetrics(drawingFont);
        return drawingFont;
    }

    /**
     * Returns null.
     * 
     * @param postscriptDictionary Dictionary.
     * 
     * @return Always null.
     */
    private static com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle fromPostScript(Dictionary2 postscriptDictionary)
    {
        return null;
    }

    /**
     * Loads font program.
     * 
     * @param drawingFont Drawing font.
     * @param flyName Font name.
     * 
     * @return Loaded font program.
     */
    private static TrueTypeFontProgram loadFontProgram(
        com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle drawingFont,
        String flyName)
    {
        // Only FontTableSource and FontNameSource are read. For any other source the bytes stay
        // null and are passed to FontDataSource that way.
        byte[] fontSourceData = null;

        if (drawingFont.getFontSource().getSource() instanceof FontTableSource)
        {
            fontSourceData = ((MemoryStream2) drawingFont.getFontSource().getSource().toStream()).toArray();
        }
        else if (drawingFont.getFontSource().getSource() instanceof FontNameSource)
        {
            // File-backed sources are read into one array sized from the stream length, starting
            // from position 0. The length is cast to int.
            FileStream2 fileStream = (FileStream2) drawingFont.getFontSource().getSource().toStream();
            fontSourceData = new byte[(int) fileStream.getLength()];
            fileStream.seek(0L, 0);
            fileStream.read(fontSourceData, 0, fontSourceData.length);
        }

        // The data is declared as TTF, and the loaded program is cast to TrueTypeFontProgram.
        FontProgram fontProgram = FontProgram.load(new FontDefinition(flyName, FontFormat.TTF, "ttf", new FontDataSource(fontSourceData)));
        return (TrueTypeFontProgram) fontProgram;
    }

    /**
     * Checks whether font is standart.
     * 
     * @param family Font family.
     * 
     * @return True if font is standart, False otherwise.
     */
    public static boolean isStandardFont(String family)
    {
        // Exact, case-sensitive match against seven fixed names. A null family throws
        // NullPointerException from equals.
        if (family.equals("STDLatin")
                || family.equals("Symbol")
                || family.equals("ZapfDingbats")
                || family.equals("ISOLatin")
                || family.equals("MACLatin")
                || family.equals("WINLatin")
                || family.equals("Expert"))
        {
            return true;
        }

        return false;
    }
}
