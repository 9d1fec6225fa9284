package com.belvovio.signature.internal.c.a.pd.internal.text7;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;

import java.util.HashMap;
import java.util.Map;

/**
 * Default {@link TextFont} implementation.
 */
public class DefaultTextFont implements TextFont {
    public Map<String, String> glyphCache = new HashMap<>();
    public Map<String, String> kerningPairs = new HashMap<>();
    public Map<String, String> ligatures = new HashMap<>();
    public Map<String, String> substitutions = new HashMap<>();
    /**
     * getAscent returns -1 until ascent is assigned.
     */
    public float ascent = -1;
    public float descent = -1;
    public String name = "";
    public String style = "";

    /**
     * Creates a font for the given size.
     *
     * @param size The size.
     * @return A new font.
     */
    @Override
    public TextFont withSize(float size) {
        return new DefaultTextFont();
    }

    /**
     * Font name
     *
     * @return The font name.
     */
    @Override
    public String getName() {
        return "";
    }

    /**
     * Gets the ascent.
     *
     * @return The ascent.
     */
    @Override
    public float getAscent() {
        return ascent;
    }

    /**
     * Gets the kerning for a character pair.
     *
     * @param codeInput1 First character code.
     * @param codeInput2 Second character code.
     * @return Kerning value of requested characters.
     */
    @Override
    public float getKerning(int codeInput1, int codeInput2) {
        return 0f;
    }

    /**
     * Gets the advance width for a character.
     *
     * @param codeFont  Font code.
     * @param codeInput Character code.
     * @return Advance width of requested character.
     */
    @Override
    public float getAdvance(int codeFont, int codeInput) {
        return 0;
    }

    /**
     * Static, so it is shared by every DefaultTextFont. Only key 0 is read by getOrCreateGlyph.
     */
    static final Map<Integer, CharMap> GLYPH_CACHE = new HashMap<>();

    /**
     * Looks up the entry for code in the CharMap stored under key 0. On a miss it builds the entry
     * from the layout's path and font at index. Returns null when the layout has no glyph at that
     * index.
     */
    public static CharMap.Entry getOrCreateGlyph(DefaultTextFont font, char code, TextLayout2 layout, int index, FloatPoint size) {
        CharMap cache = GLYPH_CACHE.containsKey(0) ? GLYPH_CACHE.get(0) : null;
        CharMap.Entry glyph = cache != null ? cache.get(code) : null;

        // The cache is keyed only by code. Once an entry exists, later calls with the same code
        // return it whatever layout, index or size they pass.
        if (glyph == null) {
            VectorPath path = layout.getGlyphPath(index);
            PositionedGlyph tg = layout.getGlyph(index);
            if (tg != null) {
                Rectangle2 font2 = tg.getFont().copy();

                // When enabled, the path is moved by minus size. For example, size (10, 20) moves
                // a path point (12, 25) to (2, 5).
                if (GlyphLayout.shouldTranslatePaths()) {
                    // Shift the glyph path back by the given point
                    Matrix2 m = new Matrix2();
                    m.translate(-size.getX(), -size.getY());
                    path.transform(m);
                }

                glyph = new CharMap.Entry(path, font2.copy());
                if (cache != null) {
                    cache.put(code, glyph);
                }
            }
        }

        return glyph;
    }

    /**
     * Default font size.
     */
    public static final float DEFAULT_SIZE = 8;
}
