/*
 * Wraps the AWT Font objects of one family, which are found by name through a font holder's
 * context. When no font is found, the name is passed through FontNameResolver repeatedly until a
 * font is found or the name stops changing. Per-face ascent, descent, height and units-per-em come
 * from FontFace data loaded from the context. When that data is null they come from AWT
 * FontMetrics measured at twice the em size and halved. Both kinds of lookup are cached per face
 * key. Three default fonts, built in the static initializer from FontFactory codes 2, 1 and 0, are
 * handed out as clones.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.font.CharacterMap;
import com.belvovio.signature.internal.core.graphics.platform.internal.font.FontFace;
import com.belvovio.signature.internal.core.graphics.platform.internal.fonts3.FontFactory;
import com.belvovio.signature.internal.core.graphics.platform.internal.fonts3.FontNameResolver;
import com.belvovio.signature.internal.core.graphics.platform.internal.fonts3.FontUtils;
import com.belvovio.signature.internal.fonts4.FontHolderBase;
import com.belvovio.signature.internal.fonts4.SystemFontSource;
import com.belvovio.signature.internal.core.graphics.platform.internal.fontstyle.FontStyleHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class Font2
implements Cloneable {
    /**
     * Cached defaults, set in the static initializer and rebuilt by the getters only if null. The
     * getters clone through Object.clone, which is shallow, so each clone shares the fonts array
     * and both cache maps with the cached instance.
     */
    private static Font2 primary;
    private static Font2 secondary;
    private static Font2 tertiary;
    private static final SystemFontSource systemFonts;
    private static final Container container;
    private FontHolderBase fontFamily;
    private String name;
    /**
     * Maps a face value to FontMetrics measured at twice the em size. Entries are never removed.
     */
    private Map<Integer, FontMetrics> metricsCache = new HashMap<Integer, FontMetrics>();
    private Map<Integer, FontFace> glyphCache = new HashMap<Integer, FontFace>();
    private Font[] fonts;
    private boolean isGenericFamily;

    /**
     * Copies the fields of a FontFactory-built instance into this object. This object keeps its
     * own empty caches, not the factory instance's.
     */
    public Font2(int family) {
        Font2 font = FontFactory.create(family);
        this.fontFamily = font.fontFamily;
        this.fonts = font.fonts;
        this.name = font.name;
        this.isGenericFamily = font.isGenericFamily;
    }

    public Font2(String name) {
        this(name, null);
    }

    public Font2(String name, FontHolderBase family) {
        this.initialize(name, family);
    }

    public static Font2[] getFamilies() {
        return systemFonts.getFamilies();
    }

    public static Font2 getPrimary() {
        if (primary == null) {
            primary = FontFactory.create(2);
        }
        return (Font2)primary.cloneFont();
    }

    public static Font2 getSecondary() {
        if (secondary == null) {
            secondary = FontFactory.create(1);
        }
        return (Font2)secondary.cloneFont();
    }

    public static Font2 getTertiary() {
        if (tertiary == null) {
            tertiary = FontFactory.create(0);
        }
        return (Font2)tertiary.cloneFont();
    }

    public String getName() {
        return this.name;
    }

    public void release() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Font2)) {
            return false;
        }
        // Identity is by family name only, compared through StringHelper.compare with the flag set
        // to true.
        return StringHelper.compare(this.getName(), ((Font2)obj).getName(), true) == 0;
    }

    /**
     * graphics is only checked for null and is otherwise unused; the result is the same as
     * getFamilies().
     */
    public static Font2[] getFamilies(Object graphics) {
        if (graphics == null) {
            throw new ArgumentNullException2("graphics");
        }
        return systemFonts.getFamilies();
    }

    /**
     * Hashes the lower-cased name, so names that differ only in letter case get the same hash.
     */
    @Override
    public int hashCode() {
        return this.getName().toLowerCase().hashCode();
    }

    /**
     * Any failure while building the culture or locale, or while reading fonts[0], falls back to
     * getName().
     */
    public String getLocalizedFamily(int language) {
        try {
            CultureHelper culture = new CultureHelper(language);
            Locale locale = CultureHelper.toLocale(culture);
            return this.fonts[0].getFamily(locale);
        }
        catch (Exception e) {
            return this.getName();
        }
    }

    @Override
    public String toString() {
        return StringHelper.format("[{0}: Name={1}]", new Object[]{this.getClass().getName(), this.getName()});
    }

    /**
     * The stored name is fonts[0].getFamily(), which can differ from the requested name after
     * resolution. isGenericFamily is true only for the five Java logical family names listed.
     */
    private void initialize(String name, FontHolderBase family) {
        String n = name;
        if (n == null) {
            throw new ArgumentNullException2("name");
        }
        if (family == null) {
            this.fontFamily = TypeHelper.createHolder(FontUtils.getDefaultSource(), systemFonts);
        } else {
            this.fontFamily = family;
        }
        Font[] found = null;
        // Stops as soon as findFonts returns a non-null array, or when resolve returns its input
        // unchanged. In the second case found stays null and the error reports the last name
        // tried.
        while ((found = this.fontFamily.getContext().findFonts(n)) == null) {
            String newName = FontNameResolver.resolve(n);
            if (n.equals(newName)) break;
            n = newName;
        }
        if (found == null) {
            throw new ArgumentException2(StringHelper.format("FontFamily '{0}' not found", new Object[]{n}), n);
        }
        if (found[0] == null) {
            throw new ArgumentException2(StringHelper.format("FontFamily '{0}' not supported", new Object[]{n}), n);
        }
        this.fonts = found;
        this.name = this.fonts[0].getFamily();
        String familyL = this.name.toLowerCase();
        this.isGenericFamily = "sansserif".equals(familyL) || "serif".equals(familyL) || "monospaced".equals(familyL) || "dialog".equals(familyL) || "dialoginput".equals(familyL);
    }

    /**
     * Style flags for face are applied to the font's attributes before the size is set. For
     * example, units-per-em 2048 gives size 4096, and an ascent of 3800 at that size becomes 1900
     * after the >> 1 in getAscentFromMetrics.
     */
    private FontMetrics getFontMetrics(int face) {
        FontMetrics metrics = this.metricsCache.get(face);
        if (metrics == null) {
            Font font = this.getFont(face);
            Map map = FontStyleHelper.applyStyleFlags(font.getAttributes(), face, true);
            // Metrics are taken at twice the em size; callers halve the values.
            map.put(TextAttribute.SIZE, Float.valueOf(this.getUnitsPerEm(face) << 1));
            font = font.deriveFont(map);
            metrics = container.getFontMetrics(font);
            this.metricsCache.put(face, metrics);
        }
        return metrics;
    }

    /**
     * A null load result is also stored, but get then returns null again, so a face without data
     * is reloaded from the context on every call.
     */
    public FontFace getGlyph(int face) {
        FontFace glyph = this.glyphCache.get(face);
        if (glyph == null) {
            glyph = this.fontFamily.getContext().loadFace(this.getName(), face);
            this.glyphCache.put(face, glyph);
        }
        return glyph;
    }

    private CharacterMap getCharacterMap() {
        return this.fontFamily.getContext().loadMap(this.getName());
    }

    /**
     * Prefers the face data's ascent; without it, uses the halved ascent from AWT metrics.
     */
    public int getAscentUnits(int face) {
        FontFace glyph = this.getGlyph(face);
        if (glyph == null) {
            return this.getAscentFromMetrics(face);
        }
        return glyph.getAscent();
    }

    public int getDescentUnits(int face) {
        FontFace glyph = this.getGlyph(face);
        if (glyph == null) {
            return this.getDescentFromMetrics(face);
        }
        return glyph.getDescent();
    }

    public int getAscentFromMetrics(int face) {
        return this.getFontMetrics(face).getAscent() >> 1;
    }

    private int getDescentFromMetrics(int face) {
        return this.getFontMetrics(face).getDescent() >> 1;
    }

    public int getUnitsPerEm(int face) {
        FontFace glyph = this.getGlyph(face);
        if (glyph == null) {
            return this.defaultUnitsPerEm(face);
        }
        return glyph.getUnitsPerEm();
    }

    /**
     * Returns 2048 whatever the face; used only when no face data is loaded.
     */
    private int defaultUnitsPerEm(int face) {
        return 2048;
    }

    public int getHeightUnits(int face) {
        FontFace glyph = this.getGlyph(face);
        if (glyph == null) {
            return this.getHeightFromMetrics(face);
        }
        return glyph.getHeight();
    }

    private int getHeightFromMetrics(int face) {
        return this.getFontMetrics(face).getHeight() >> 1;
    }

    /**
     * For the logical families this depends only on getFont. Otherwise loaded face data means
     * true. Without face data, a missing or empty character map defers to getFont, a map whose
     * flags are 0 gives true, and any other map gives false.
     */
    public boolean hasGlyph(int face) {
        if (this.isGenericFamily) {
            return this.isGlyphDefined(face);
        }
        boolean defined = this.getGlyph(face) != null;
        if (!defined) {
            CharacterMap characterMap = this.getCharacterMap();
            if (characterMap == null || characterMap.entryCount() == 0) {
                return this.isGlyphDefined(face);
            }
            if (characterMap.getFlags() == 0) {
                return true;
            }
        }
        return defined;
    }

    public boolean isGlyphDefined(int face) {
        return this.getFont(face) != null;
    }

    /**
     * Returns the gap between the metrics ascent and the face-data ascent, scaled from font units
     * to emSize. For example, (1900 - 1854) × 12 / 2048 ≈ 0.27. When the metrics ascent is 0, the
     * primary default font's ascent is used in its place.
     */
    public float getBaselineShift(int face, float emSize) {
        int ascentFromMetrics = this.getAscentFromMetrics(face);
        if (ascentFromMetrics == 0) {
            ascentFromMetrics = Font2.getPrimary().getAscentUnits(face);
        }
        return (ascentFromMetrics - this.getAscentUnits(face)) * emSize / this.getUnitsPerEm(face);
    }

    /**
     * Only the low two bits of face pick the slot, so face 5 reads fonts[1]; fonts must therefore
     * hold at least four entries. An empty slot falls back to fonts[0].
     */
    Font getFont(int face) {
        Font font = this.fonts[face & 3];
        if (font == null) {
            font = this.fonts[0];
        }
        return font;
    }

    protected Object cloneFont() {
        try {
            return this.clone();
        }
        catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    static {
        // initialize reads systemFonts when no holder is passed, and getFontMetrics reads
        // container, so both are assigned before the default fonts are built.
        systemFonts = new SystemFontSource();
        container = new Container();
        Font2 primaryFont = FontFactory.create(2);
        Font2 secondaryFont = FontFactory.create(1);
        Font2 tertiaryFont = FontFactory.create(0);
        primary = primaryFont;
        secondary = secondaryFont;
        tertiary = tertiaryFont;
    }
}
