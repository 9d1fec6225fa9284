/*
 * Wraps a PostScript-style font dictionary as a RenderFont, reading its type, FID, names, encoding
 * array, CharStrings glyph table and the AWT Font held under internalFont. One constructor reads
 * an existing dictionary as it is. The other builds an AwtFontDictionary from an AWT Font, then
 * computes an FID and stores it. Glyph lookups map a char through the encoding array to a glyph
 * name, then through the CharStrings map to a Glyph. The with* methods and copy derive a new AWT
 * Font and build a new instance over the same dictionary object and the same used-character list,
 * recomputing the FID each time.
 */
package com.belvovio.signature.internal.c.a.pd.internal.type1;

import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.AwtFontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.FontId;
import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.InternalFontHolder;
import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.PsInteger;
import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.PsName;
import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.StackCommand;
import com.belvovio.signature.internal.c.a.pd.internal.font.Glyph;
import com.belvovio.signature.internal.c.a.pd.internal.font.RenderFont;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;

import java.awt.Font;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Type1Font implements RenderFont {
    private Dictionary2 fontDictionary;
    private int fontType;
    private int fontId;
    private String fontName;
    private String encodingName;
    private String[] encoding;
    private HashMap<String, Glyph> charStrings;
    private Font font;
    private TextStyle fontMetrics;
    private AffineTransform transform;
    private List<Integer> usedChars = new ArrayList<>();
    private boolean embedded = false;

    public Type1Font(Dictionary2 fontDictionary) {
        loadDictionary(fontDictionary);
    }

    public Type1Font(Font font, TextStyle fontTextStyle) {
        String encodingName = getDefaultEncoding(font, fontTextStyle);
        AwtFontDictionary dict = new AwtFontDictionary(font, encodingName, null, null, null, null, -1, false);
        // Set before loadDictionary so that its null check keeps this style instead of the one
        // from internalFont.
        if (fontTextStyle != null) {
            this.fontMetrics = fontTextStyle;
        }
        loadDictionary(dict);
        // Runs after loadDictionary because it needs font, fontMetrics and fontDictionary already
        // set.
        computeFontId();
    }

    private static String getDefaultEncoding(Font font, TextStyle fontTextStyle) {
        // Both arguments are ignored, so every AWT-built font gets the ISOLatin1 encoding.
        return "ISOLatin1";
    }

    private void loadDictionary(Dictionary2 fontDictionary) {
        this.fontDictionary = fontDictionary;
        fontType = fontDictionary.getInt("FontType");
        // FID is optional here; without it fontId stays 0 until computeFontId runs.
        if (fontDictionary.get("FID") != null) {
            fontId = ((FontId)fontDictionary.get("FID")).getValue();
        }
        fontName = fontDictionary.getString("FontName");
        encodingName = fontDictionary.getString("encodingTable");
        encoding = fontDictionary.getArray("Encoding").toStringArray();
        Dictionary2 charStringCol = fontDictionary.getDictionary("CharStrings");
        // Without a CharStrings entry charStrings stays null, and getCharacterMap returns null.
        if (charStringCol != null) {
            charStrings = new HashMap<>();
            for (StackCommand name : charStringCol.getEntries().keySet()) {
                // Keys are expected to be PsName and values Glyph; any other type fails the cast.
                String key = ((PsName)name).getValue();
                charStrings.put(key, (Glyph)charStringCol.getEntries().get(name));
            }
        }

        // The dictionary is expected to hold an InternalFontHolder whose font is non-null, since
        // its transform is read below.
        InternalFontHolder internalFont = (InternalFontHolder)fontDictionary.get("internalFont");
        font = internalFont.getFont();
        if (fontMetrics == null) {
            fontMetrics = internalFont.getTextStyle();
        }
        embedded = internalFont.isEmbedded();
        transform = font.getTransform();
    }

    // Derives the FID from name, size and style and stores it in the font dictionary.
    private void computeFontId() {
        if (fontMetrics != null) {
            // Sums the hashes with int wrap-around, e.g. size 12f hashes to its float bits
            // 1094713344, so id = name hash + 1094713344 + style; fonts equal in name, size and
            // style share an id.
            fontId = fontMetrics.getName().hashCode() +
                    new Float(fontMetrics.getSize()).hashCode() +
                    fontMetrics.getStyle();
        } else {
            // Without a TextStyle, the AWT transform's vertical scale stands in for the size.
            fontId = font.getName().hashCode() +
                    new Double(font.getTransform().getScaleY()).hashCode() +
                    font.getStyle();
        }
        // Overwrites FID in the dictionary, which derived fonts share with their source.
        fontDictionary.put("FID", new FontId(fontId));
    }

    @Override
    public int getFontType() {
        return fontType;
    }

    @Override
    public int getFontId() {
        return fontId;
    }

    @Override
    public String getFamilyName() {
        if (this.fontName != null) {
            return this.fontName;
        } else if (font != null) {
            return font.getFamily();
        }
        throw new RuntimeException("Font name is not found");
    }

    @Override
    public String getName() {
        // Returns the encodingTable entry, not FontName.
        return this.encodingName;
    }

    @Override
    public String[] getFontNames() {
        // Returns the encoding array, indexed by character code.
        return this.encoding;
    }

    @Override
    public HashMap<String, Glyph> getCharacterMap() {
        return this.charStrings;
    }

    @Override
    public TextStyle getDrawingFont() {
        return this.fontMetrics;
    }
    
    public void setFontMetrics(TextStyle font) {
        this.fontMetrics = font;
    }

    @Override
    public Font getAwtFont() {
        return font;
    }

    public Dictionary2 getDictionary() {
        return fontDictionary;
    }

    public boolean hasPaintType() {
        // An absent PaintType or a value of 0 counts as false; setPaintType writes 2 for stroke
        // and 0 otherwise.
        return fontDictionary.get("PaintType") != null && fontDictionary.getInt("PaintType") != 0;
    }
    
    public void setPaintType(boolean stroke) {
        if (stroke) {
            fontDictionary.put("PaintType", new PsInteger(2));
        } else {
            fontDictionary.put("PaintType", new PsInteger(0));
        }
    }

    public HashMap<String, Object> getDictionaryEntries() {
        return fontDictionary.toHashMap();
    }

    @Override
    public AffineTransform getTransform() {
        return transform;
    }

    @Override
    public float getScale() {
        return font.getSize2D();
    }

    @Override
    public int getGlyphCount() {
        return font.getNumGlyphs();
    }

    @Override
    public Shape getGlyphShape(char c, float x, float y) {
        // For 'A' (code 65) the name is encoding[65], and the outline of the first glyph in that
        // Glyph's vector is placed at x, y; a code at or past the array length throws
        // ArrayIndexOutOfBoundsException.
        String glyphName = encoding[(int)c];
    	return charStrings.get(glyphName).getGlyphVector().getGlyphOutline(0, x, y);
    }
    
    public String getChangedFrom() {
        // Reads changedFrom from the nested Private dictionary, or returns null when there is
        // none.
        StackCommand printDict = fontDictionary.get("Private");
        if (printDict != null) {
            return ((Dictionary2)printDict).getString("changedFrom");
        }
        return null;
    }
    
    @Override
    public float getCharWidth(char c) {
        String glyphName = encoding[(int)c];
        return charStrings.get(glyphName).getWidth();
    }
    
    @Override
    public RenderFont withSize(float size) {
        Font f = font.deriveFont(size);
        // A positive size makes createDerived build the TextStyle directly.
        return createDerived(f, size);
    }

    @Override
    public RenderFont withStyle(int style) {
        Font f = font.deriveFont(style);
        // Passing -1 routes the TextStyle through SystemFontMapper.
        return createDerived(f, -1);
    }

    @Override
    public RenderFont withSizeAndStyle(float size, int style) {
        Font f = font.deriveFont(style, size);
        return createDerived(f, -1);
    }

    @Override
    public RenderFont withTransform(AffineTransform tx) {
        Font f = font.deriveFont(tx);
        // Passes the source font's integer size, so the direct TextStyle path is taken.
        return createDerived(f, font.getSize());
    }

    @Override
    public RenderFont copy() {
        // Rebuilds from family, style and integer size only, so any transform on the source font
        // is dropped.
        Font drawingFont = new Font(font.getFamily(), font.getStyle(), font.getSize());
        return createDerived(drawingFont, drawingFont.getSize());
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
    	return copy();
    }
    
    public void addChar(char c) {
        // The int cast makes contains compare Integer values; a Character would never match. The
        // list keeps first-use order without duplicates.
        if (!usedChars.contains((int) c)) {
            usedChars.add((int) c);
        }
    }

    public void addChars(String text) {
        char[] chars = text.toCharArray();
        for (char c : chars) {
            addChar(c);
        }
    }
    
    public List<Integer> getUsedChars() {
        return usedChars;
    }
    
    public boolean isEmbedded() {
        return embedded;
    }

    private Type1Font createDerived(Font font, float size) {
        // Reloads the shared dictionary, then replaces font and transform; fontMetrics stays as
        // loaded from internalFont when this font has none.
        Type1Font derived = new Type1Font(fontDictionary);
        derived.font = font;
        derived.transform = font.getTransform();
        // The same list object is shared, so characters added through any derived font show up in
        // all of them.
        derived.usedChars = usedChars;
        derived.embedded = embedded;
        if (this.fontMetrics != null) {
            if (size > 0) {
                // Built from the derived font's size and style with the original family.
                derived.fontMetrics = new TextStyle(
                    font.getSize2D(),
                    derived.font.getStyle(),
                    fontMetrics.getFontFamily());
            } else {
                // Looked up by the original name with the derived integer size and style.
                derived.fontMetrics = SystemFontMapper.getInstance().createFont(
                    fontMetrics.getName(),
                    derived.font.getSize(),
                    derived.font.getStyle());
                }
        }
        // Writes the new FID into the dictionary shared with this font.
        derived.computeFontId();
        return derived;
    }
}
