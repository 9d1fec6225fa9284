package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.shaded.graphics.core.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.shaded.graphics.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.font.names.FaceIndex;
import com.belvovio.signature.internal.shaded.graphics.core.system.fontnames.FontData;
import com.belvovio.signature.internal.shaded.graphics.core.system.fonts.FontNameAliases;
import com.belvovio.signature.internal.fonts.FontUtils;
import com.belvovio.signature.internal.fonts.GenericFontResolver;
import com.belvovio.signature.internal.ext.lib.core.system.text.FontResource;
import com.belvovio.signature.internal.ext.lib.core.system.text.SystemFontSource;
import com.belvovio.signature.internal.shaded.graphics.core.system.helpers.AttributeUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

/**
 * Clase que encapsula la Fuente
 */
public final class FontFamily
        implements Cloneable {
    /**
     * Static initializers run in textual order, so both fields are set before the static block
     * below, and families built there can reach them.
     */
    private static final SystemFontSource familyRegistry = new SystemFontSource();
    private static final Container measureContainer = new Container();

    static {
        // If a resolver call throws here, class initialization fails and FontFamily cannot be used
        // at all.
        FontFamily monospace = GenericFontResolver.getFontForGenericFamily(2);
        FontFamily defaultFam = GenericFontResolver.getFontForGenericFamily(1);
        FontFamily serif = GenericFontResolver.getFontForGenericFamily(0);

        monospaceFamily = monospace;
        defaultFamily = defaultFam;
        serifFamily = serif;
    }

    /**
     * Returns the families known to the system font source.
     *
     * @return the installed families.
     */
    public static FontFamily[] getInstalledFamilies() {
        return familyRegistry.getFonts();
    }

    /**
     * Generic family 2.
     */
    private static final FontFamily monospaceFamily;
    /**
     * Generic family 1, returned by {@link #getDefaultFamily()}.
     */
    private static final FontFamily defaultFamily;
    /**
     * Generic family 0.
     */
    private static final FontFamily serifFamily;
    private String familyName;
    private Font[] fonts;
    private FontResource fontSource;
    private boolean generic;
    /**
     * Both caches are keyed by the full style flags, so styles that differ only in underline or
     * strikeout get separate entries even though they share a face.
     */
    private final Map<Integer, FontMetrics> metricsCache = new HashMap<Integer, FontMetrics>();
    private final Map<Integer, FontData> glyphCache = new HashMap<Integer, FontData>();

    /**
     * Returns a copy of the default font family.
     *
     * @return the default family.
     */
    public static FontFamily getDefaultFamily() {
        // The copy is shallow: it shares the fonts array and both caches with the static default,
        // so metrics loaded through one copy are seen by all.
        return (FontFamily) defaultFamily.copy();
    }

    /**
     * Returns the font family name.
     *
     * @return the family name.
     */
    public String getFamilyName() {
        return familyName;
    }

    /**
     * Creates a new instance of this class
     *
     * @param name the font family name
     * @throws ArgumentException2 if font is not found
     */
    public FontFamily(String name) {
        // A null source makes init choose the default one.
        this(name, null);
    }

    /**
     * Creates a new instance of this class
     *
     * @param name
     *            the font family name
     * @param fontResource
     *            the font source, or null to use the default source
     * @throws ArgumentException2
     *             if font is not found
     */
    public FontFamily(String name, FontResource fontResource) {
        init(name, fontResource);
    }

    public void reset() {
    }

    /**
     * Compares family names, ignoring case.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FontFamily)) {
            return false;
        }
        // The comparison ignores case, so "Serif" and "SERIF" are equal.
        return StringUtils.compare(getFamilyName(),
                ((FontFamily) obj).getFamilyName(), true) == 0;
    }

    @Override
    public int hashCode() {
        // Lower-casing keeps hashCode consistent with the case-insensitive equals.
        return getFamilyName().toLowerCase().hashCode();
    }

    /**
     * Gets a localized name of family.
     *
     * @param lcid a culture identifier.
     * @return the localized name, or the family name if it cannot be found.
     */
    public String getLocalizedFamily(int lcid) {
        try {
            // Only the first face is asked. Any failure, such as an unknown lcid, falls back to
            // the plain family name.
            Culture culture = new Culture(lcid);
            return fonts[0].getFamily(Culture.toLocale(culture));
        } catch (Exception ex) {
            return getFamilyName();
        }
    }

    @Override
    public String toString() {
        return StringUtils.format("[{0}: Name={1}]", new Object[]{getClass()
                .getName(), getFamilyName()});
    }

    /**
     * Makes a shallow copy.
     *
     * @return the copy
     */
    protected Object copy() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Common constructor
     *
     * @param name the font family name
     * @param fontResource the font source, or null
     * @throws ArgumentException2 if font is not found
     */
    private void init(String name, FontResource fontResource) {
        // Null is rejected here; any other name, empty included, goes to the source lookup.
        if (name == null) throw new ArgumentNullException2("name");

        // A null source is replaced by one built from FontUtils.getFontSource() and the shared
        // registry.
        if (fontResource == null)
            fontSource = TypeUtils.create(FontUtils.getFontSource()
                    , familyRegistry);
        else fontSource = fontResource;

        Font[] fonts;
        // follow name aliases until fonts are found or the name stops changing
        for (;;) {
            fonts = fontSource.getHandle().findFonts(name);
            if (fonts != null)
                break;

            String resolvedAlias = FontNameAliases.resolveAlias(name);
            // An alias that resolves to itself ends the loop with fonts still null.
            if (name.equals(resolvedAlias))
                break;
            name = resolvedAlias;
        }
        // The message names the last name tried, which may be an alias rather than the caller's
        // name.
        if (fonts == null)
            throw new ArgumentException2(StringUtils.format(
                    "FontFamily '{0}' not found", new Object[]{name}), name);
        // A result without a first face is refused, because getFontFor falls back to index 0 and
        // familyName is read from it.
        if (fonts[0] == null)
            throw new ArgumentException2(StringUtils.format(
                    "FontFamily '{0}' not supported", new Object[]{name}), name);

        this.fonts = fonts;
        familyName = this.fonts[0].getFamily();

        String fontFamilyName = familyName.toLowerCase();
        // These are the Java logical font names. hasGlyph treats such families as having glyphs
        // whenever a face exists.
        generic = "sansserif".equals(fontFamilyName) || "serif".equals(fontFamilyName) || "monospaced".equals(fontFamilyName) || "dialog".equals(fontFamilyName) || "dialoginput".equals(fontFamilyName);

    }

    /**
     * Gets the metrics.
     *
     * @param style the style flags.
     * @return the cached metrics for the style
     */
    private FontMetrics getMetrics(int style) {
        // Measured once for each style value and then reused.
        FontMetrics metrics = metricsCache.get(style);
        if (metrics == null) {
            Font f = getFontFor(style);
            Map att = AttributeUtils
                    .applyAttributeMap(f.getAttributes(),
                            style, true);
            // Set big size for font
            att.put(TextAttribute.SIZE, (float) (getUnitsPerEm(style) << 1));

            // The size is twice the units per em: with the default 2048 the font is measured at
            // 4096, and the metric getters shift right by one to bring values back to the 2048
            // scale.
            metrics = measureContainer.getFontMetrics(f
                    .deriveFont(att));

            metricsCache.put(style, metrics);
        }
        return metrics;
    }

    /**
     * Gets the font data.
     *
     * @return the required {@code FontData} or
     * <code>null</code> if it cannot be determinated.
     */
    public FontData getFontData(int style) {
        // Loaded from the source once per style value and kept for later calls.
        FontData fd = glyphCache.get(style);
        if (fd == null) {
            fd = fontSource.getHandle().loadDescriptor(
                    getFamilyName(), style);
            glyphCache.put(style, fd);
        }
        return fd;
    }

    private FaceIndex getFontDescriptor() {
        return fontSource.getHandle().loadFaceIndex(
                getFamilyName());
    }

    /**
     * Gets the ascent, from the font data when present, otherwise from the metrics.
     *
     * @param style the style flags.
     * @return the ascent.
     */
    public int getAscent2(int style) {

        FontData accurate = getFontData(style);
        return accurate == null
                ? getMetricAscent(style)
                : accurate.getDescender();
    }

    /**
     * Gets the ascent from the metrics.
     *
     * @param style the style flags.
     * @return the ascent.
     */
    public int getMetricAscent(int style) {
        // Halving undoes the doubled size from getMetrics: an ascent of 3800 measured at 4096
        // becomes 1900.
        return getMetrics(style).getAscent() >> 1;
    }

    /**
     * Gets the descent, from the font data when present, otherwise from the metrics.
     *
     * @param style the style flags.
     * @return the descent
     */
    public int getDescent2(int style) {

        FontData accurate = getFontData(style);
        return accurate == null
                ? getMetricDescent(style)
                : accurate.getLineGap();
    }

    /**
     * Gets the descent from the metrics.
     *
     * @param style the style flags.
     * @return the descent.
     */
    private int getMetricDescent(int style) {
        // Same halving as getMetricAscent.
        return getMetrics(style).getDescent() >> 1;
    }

    public int getUnitsPerEm(int style) {
        FontData accurate = getFontData(style);
        return accurate == null ?
                getDefaultUnitsPerEm(style)
                : accurate.getAscender();
    }

    /**
     * Gets the units per em used when no font data is available.
     *
     * @param style the style flags.
     * @return the default units per em
     */
    private int getDefaultUnitsPerEm(int style) {
        // Fixed for every style; the argument is ignored. getMetrics also sizes from this value.
        return 2048;
    }

    /**
     * Gets the line height, from the font data when present, otherwise from the metrics.
     */
    public int getLineHeight(int style) {
        FontData accurate = getFontData(style);
        return accurate == null ?
                getMetricLineHeight(style)
                : accurate.getAdvanceWidthMax();
    }

    /**
     * Gets the line height from the metrics.
     */
    private int getMetricLineHeight(int style) {
        // Same halving. FontMetrics.getHeight is ascent plus descent plus leading.
        return getMetrics(style).getHeight() >> 1;
    }

    /**
     * Gets a value indicating whether this instance has glyph.
     *
     * @param style the style flags.
     * @return <code>true</code> if this instance [has glyph] otherwise, <code>false</code>
     */
    public boolean hasGlyph(int style) {
        // Logical families never consult font data or the face index.
        if (generic) return isAvailable(style);
        boolean hasGlyph = getFontData(style) != null;

        if (!hasGlyph) {
            FaceIndex idx = getFontDescriptor();

            // Without a usable face index, the answer depends only on whether a face exists for
            // the style.
            if ((idx == null) || (idx.size() == 0))
                return isAvailable(style);

            // Flags of 0 count as having glyphs even without font data.
            if (idx.getFlags() == 0)
                return true;
        }
        // Reached with false only when the face index has non-zero flags.
        return hasGlyph;
    }

    /**
     * Gets a value indicating whether a font exists for the style.
     *
     * @param style the style flags.
     * @return <code>true</code> if the specified font is available, otherwise, <code>false</code>.
     */
    public boolean isAvailable(int style) {
        // getFontFor falls back to the first face, which init requires to be non-null.
        return getFontFor(style) != null;
    }

    /**
     * Gets the font for the style, falling back to the first font.
     *
     * @param style the style flags
     * @return the font for
     */
    Font getFontFor(int style) {
        // Only bits 0 and 1 choose the face: style 5 (bold, underline) uses index 1, and style 12
        // uses index 0. fonts must have four entries for style 3 to be valid.
        Font result = fonts[style & 3];

        // A missing styled face falls back to the regular face at index 0.
        if (result == null)
            result = fonts[0];

        return result;
    }

}
