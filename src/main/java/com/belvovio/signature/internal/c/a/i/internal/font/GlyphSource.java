/*
 * Supplies cached glyph outlines through the static loadGlyph. loadGlyph looks up a character in a
 * static, process-wide cache and otherwise builds an entry from a lookup's path and character
 * style for the given context id. When GlyphOptions asks for it, the path is first moved so that
 * the given origin sits at (0, 0). As a Searcher the class is a stub: scale returns a fresh
 * instance, the name is empty, the size is the -1 marker, and both pair queries return 0.
 */
package com.belvovio.signature.internal.c.a.i.internal.font;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.TransformMatrix;
import com.belvovio.signature.internal.collections6.HashTable;

public class GlyphSource implements Searcher {
    /**
     * The cache is shared by every caller, and loadGlyph reads only the map stored under key 0.
     */
    private static final com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary<CharacterMap> GLYPH_CACHE = new com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary<>();

    public HashTable strokes = new HashTable();
    public HashTable fills = new HashTable();

    /**
     * getSize returns this value to signal that no size is set.
     */
    private static final float UNSET_VALUE = -1.0f;
    private String fontFamily = StringFormatter.EMPTY;
    private String fontStyle = StringFormatter.EMPTY;

    public String getFontFamily() {
        return this.fontFamily;
    }

    public void setFontFamily(String value) {
        this.fontFamily = value;
    }

    public String getFontStyle() {
        return this.fontStyle;
    }

    public void setFontStyle(String value) {
        this.fontStyle = value;
    }

    public static CharacterMap.CharacterMapEntry loadGlyph(GlyphSource source, char character, GlyphLookup folder, int contextID, FloatPoint origin) {
        CharacterMap glyphMap = null;
        // The map under key 0 is used whatever source or contextID is passed, so cached glyphs are
        // told apart by character alone.
        if (GLYPH_CACHE.containsKey(0)) {
            glyphMap = GLYPH_CACHE.getValue(0);
        }
        CharacterMap.CharacterMapEntry entry = null;
        if (glyphMap != null) {
            entry = glyphMap.getGlyph(character);
        }
        if (entry == null) {
            // The path is fetched before the style check. When the style is null, the method
            // returns null and nothing is cached.
            GraphicsPath2 path = folder.getGlyphPath(contextID);
            CharacterStyle style = folder.getCharacterStyle(contextID);
            if (style != null) {
                RectangleF2 contour = style.getFontCollection();
                if (GlyphOptions.shouldTranslateToOrigin()) {
                    // Move the glyph path so that the origin becomes (0, 0)
                    TransformMatrix transform = new TransformMatrix();
                    // Example: with origin (10, 5), a path point at (12, 7) moves to (2, 2).
                    transform.translate(-origin.getX(), -origin.getY());
                    path.transform(transform);
                }
                entry = new CharacterMap.CharacterMapEntry(path, contour);

                // With no cached map the new entry is still returned but not stored, so the next
                // call builds it again.
                if (glyphMap != null) {
                    glyphMap.putGlyph(character, entry);
                }
            }
        }
        return entry;
    }


    @Override
    public Searcher scale(float factor) {
        // The factor is ignored, and the new instance starts with empty family, style and tables.
        return new GlyphSource();
    }

    @Override
    public String getName() {
        return StringFormatter.EMPTY;
    }

    @Override
    public float getSize() {
        return UNSET_VALUE;
    }

    @Override
    public float getPairOffset(int first, int second) {
        return 0;
    }

    @Override
    public float getPairAdjustment(int first, int second) {
        return 0;
    }
}
