/*
 * Wraps a java.awt.Font together with a requested size, a unit code, a FontFamily, a GDI
 * character-set code and a vertical flag. The public constructors resolve the family and check the
 * size, unit and style. They then build a TextAttribute map whose SIZE is the size converted to
 * unit 2, and derive the AWT font from the family's base font. Static helpers deep-clone a font
 * and rebuild it at a size for another unit or GraphicsContext. createFont produces a bare AWT
 * font through the same steps and falls back to a default family. Style is a bit set (1 bold, 2
 * italic, 4 underline, 8 strikeout) that applyStyle writes and getStyleFlags reads back. After
 * dispose, every method that goes through getFont throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.core.BrowsableAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.font5.FontBase;
import com.belvovio.signature.internal.c.a.pd.internal.font5.SystemFontCache;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsunits.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.Holder;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Keeps the caller's size and unit in the size and unit fields, while the wrapped AWT font carries
 * the size in the form the constructors convert it to. Equality, hashing and style queries all
 * delegate to the AWT font.
 */
@SerializableMarker
public final class GdiFont implements Disposable, DeepCloneable, Cloneable {

    // GDI character set identifiers
    private static final char DEFAULT_CHARSET = 0x0001;
    private static final char SYMBOL_CHARSET = 0x0002;
    private static final char SHIFTJIS_CHARSET = 0x0080;
    private static final char HANGUL_CHARSET = 0x0081;
    private static final char HANGUL_CHARSET_ALT = 0x0081;
    private static final char GB2312_CHARSET = 0x0086;
    private static final char CHINESEBIG5_CHARSET = 0x0088;
    private static final char OEM_CHARSET = 0x00FF;
    private static final char JOHAB_CHARSET = 0x0082;
    private static final char HEBREW_CHARSET = 0x00B1;
    private static final char ARABIC_CHARSET = 0x00B2;
    private static final char GREEK_CHARSET = 0x00A1;
    private static final char TURKISH_CHARSET = 0x00A2;
    private static final char VIETNAMESE_CHARSET = 0x00A3;
    private static final char THAI_CHARSET = 0x00DE;
    private static final char EASTEUROPE_CHARSET = 0x00EE;
    private static final char RUSSIAN_CHARSET = 0x00CC;
    private static final char MAC_CHARSET = 0x004D;
    private static final char BALTIC_CHARSET = 0x00BA;
    private static final char ANSI_CHARSET = 0x0000;

    /**
     * Set to null by dispose; getFont checks the disposed flag before returning it.
     */
    private Font font;

    /**
     * Unit code for size; unit 1 is rejected by initFont and applyFontSpec.
     */
    private int unit;

    private final FontFamily family;

    private String name;

    /**
     * Held in the unit given by unit, so it can differ from font.getSize(), which initFont sets
     * from a value converted to unit 2.
     */
    private float size;

    private char gdiCharSet;

    private boolean gdiVerticalFont;

    /**
     * The attribute map the current font was derived from. The private Font constructor leaves it
     * empty.
     */
    private final Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();

    static float[] defaultCoefficients = new float[]{1.0f, 1.0f, 1.0f, MathUtils.nextCoefficient(), MathUtils.nextCoefficient(), MathUtils.nextCoefficient(), MathUtils.nextCoefficient()};

    private String alternateName;

    private boolean disposed;

    /**
     * Used by getFontOf. The AWT size is converted from unit 2 to unit 3 and stored with unit 3.
     * If createFamily fails on the AWT family name, the default family is used.
     */
    private GdiFont(Font baseFont) {
        this.unit = 3;
        this.name = null;
        this.size = 0.0f;
        this.gdiCharSet = DEFAULT_CHARSET;
        this.gdiVerticalFont = false;
        this.disposed = false;
        this.font = baseFont;
        this.family = createFamily(baseFont.getFamily());
        this.size = MathUtils.convertSize(2, 3, baseFont.getSize());
        this.name = this.font.getName();
    }

    /**
     * Every query that reads the AWT font (equals, hashCode, isBold, getHeight, getStyleFlags)
     * passes through here, so all of them throw once dispose has run.
     */
    public Font getFont() {
        if (this.disposed) {
            throw new ArgumentException3("Parameter is invalid");
        }
        return this.font;
    }

    /**
     * applyStyle with copy=true gives a fresh Hashtable, so the prototype's font attributes are
     * not modified. Size, unit, charset and name are copied from the prototype rather than
     * re-derived, so name stays the prototype's name.
     */
    public GdiFont(GdiFont prototype, int style) {
        this.unit = 3;
        this.name = null;
        this.size = 0.0f;
        this.gdiCharSet = DEFAULT_CHARSET;
        this.gdiVerticalFont = false;
        this.disposed = false;
        Map styledAttributes = applyStyle(prototype.getFont().getAttributes(), style, true);
        this.font = prototype.getFont().deriveFont(styledAttributes);
        this.attributes.putAll(styledAttributes);
        this.unit = prototype.unit;
        this.family = prototype.family;
        this.gdiCharSet = prototype.gdiCharSet;
        this.name = prototype.getName();
        this.gdiVerticalFont = prototype.isGdiVerticalFont();
        this.size = prototype.size;
    }

    /**
     * Branches on the target unit and on the source unit to compute newSize. The clone's unit
     * field is never changed here; only size, the SIZE attribute and the font are. For example,
     * target 6 with source unit 6 scales the clone's own size from unit 2 to unit 6. The final
     * else converts the AWT size to the target unit for the font but back to the source unit for
     * size.
     */
    static GdiFont deriveScaled(GdiFont source, int targetUnit, float scale) {
        GdiFont copy = (GdiFont) source.deepClone();
        double newSize = 0.0d;
        if (MathUtils.isGraphicsUnit(targetUnit)) {
            copy.size = MathUtils.scaleSize(2, source.getUnit(), scale, copy.font.getSize());
            newSize = (double) copy.size;
        } else if (targetUnit == 3) {
            if (MathUtils.isGraphicsUnit(source.getUnit())) {
                newSize = MathUtils.scaleSize(2, targetUnit, scale, copy.font.getSize());
                copy.size = (float) newSize;
            } else {
                // The literal 0 selects the private (String, float, int) constructor, so 0 is a
                // unit code here, not a style. That constructor may throw ArgumentException3 on an
                // invalid size.
                GdiFont pointFont = new GdiFont(copy.getName(), copy.getSize(), 0);
                newSize = MathUtils.scaleSize(source.getUnit(), 2, scale, pointFont.getSizeInPoints());
                copy.size = (float) newSize;
            }
        } else if (targetUnit == 6) {
            if (MathUtils.isGraphicsUnit(source.getUnit())) {
                newSize = MathUtils.scaleSize(2, targetUnit, scale, copy.font.getSize());
                copy.size = (float) newSize;
            } else if (source.getUnit() == 6) {
                newSize = MathUtils.scaleSize(2, targetUnit, scale, copy.getSize());
                copy.size = (float) newSize;
            } else if (source.getUnit() == 3) {
                GdiFont pointFont = new GdiFont(copy.getName(), copy.getSize(), 0);
                newSize = MathUtils.scaleSize(2, 3, MathUtils.defaultUnitScale(), pointFont.getSizeInPoints());
                copy.size = (float) newSize;
            }
        } else if (targetUnit == 5) {
            if (MathUtils.isGraphicsUnit(source.getUnit())) {
                newSize = MathUtils.scaleSize(2, targetUnit, scale, copy.font.getSize());
                copy.size = (float) newSize;
            } else if (source.getUnit() == 3) {
                new GdiFont(copy.getName(), copy.getSize(), 0);
                newSize = MathUtils.scaleSize(3, targetUnit, scale, copy.getSize());
                copy.size = (float) newSize;
            } else if (source.getUnit() == 6) {
                GdiFont pointFont = new GdiFont(copy.getName(), copy.getSize(), 0);
                copy.size = MathUtils.convertSize(2, 6, pointFont.getSizeInPoints() * MathUtils.defaultUnitScale());
                newSize = (double) copy.size;
            }
        } else {
            newSize = MathUtils.convertSize(2, targetUnit, copy.font.getSize());
            copy.size = MathUtils.convertSize(2, source.getUnit(), (float) newSize);
        }
        // The font is re-derived from the family's base font with the updated attributes, so style
        // attributes already in the map carry over.
        copy.attributes.put(TextAttribute.SIZE, new Float(newSize));
        copy.font = copy.family.getBaseFont().deriveFont(copy.attributes);
        return copy;
    }

    /**
     * For unit 6 the stored size is returned unchanged. Otherwise scaleToUnits(d) / getUnitScale()
     * cancels the family scale ratio and leaves convertSize(unit, 4, size) * d. That is then
     * divided by convertSize(6, 4, d), the same factor taken from unit 6.
     */
    float getPixelSize() {
        if (this.unit == 6) {
            return getSize();
        }
        float unitFactor = MathUtils.convertSize(6, 4, MathUtils.defaultUnitScale());
        return (float) ((double) scaleToUnits(MathUtils.defaultUnitScale()) / getUnitScale()) / unitFactor;
    }

    /**
     * Uses graphics.getCapStyle() as the target unit code.
     */
    static GdiFont deriveForGraphics(GraphicsContext graphics, GdiFont source) {
        return deriveForGraphicsUnit(graphics, source, graphics.getCapStyle());
    }

    /**
     * Converts the clone's size from the source unit to targetUnit at the resolution given by
     * graphics.getWidth30(). Unlike initFont, newSize goes into the SIZE attribute without
     * conversion to unit 2. The resulting unit field comes from graphics.getCapStyle(), which is
     * also the targetUnit that deriveForGraphics passes.
     */
    static GdiFont deriveForGraphicsUnit(GraphicsContext graphics, GdiFont source, int targetUnit) {
        GdiFont copy = (GdiFont) source.deepClone();
        float currentSize = copy.size;
        float newSize = (float) MathUtils.convertSizeAtResolution(source.getUnit(), targetUnit, graphics.getWidth30(), currentSize);
        copy.attributes.put(TextAttribute.SIZE, new Float(newSize));
        copy.font = copy.family.getBaseFont().deriveFont(copy.attributes);
        copy.size = newSize;
        copy.unit = graphics.getCapStyle();
        return copy;
    }

    /**
     * Delegates to the six-argument constructor with style 0, unit 3, DEFAULT_CHARSET and not
     * vertical.
     */
    public GdiFont(FontFamily family, float emSize) {
        this(family, emSize, 0, 3, DEFAULT_CHARSET, false);
    }

    /**
     * Unwraps the style from the Holder; passing a Holder whose value is null throws a
     * NullPointerException.
     */
    private GdiFont(FontFamily family, float emSize, Holder<Integer> style) {
        this(family, emSize, style.value.intValue(), 3, DEFAULT_CHARSET, false);
    }

    private GdiFont(FontFamily family, float emSize, int unit) {
        this(family, emSize, 0, unit, DEFAULT_CHARSET, false);
    }

    public GdiFont(FontFamily family, float emSize, int style, int unit) {
        this(family, emSize, style, unit, DEFAULT_CHARSET, false);
    }

    public GdiFont(FontFamily family, float emSize, int style, int unit, char gdiCharSet) {
        this(family, emSize, style, unit, gdiCharSet, false);
    }

    public GdiFont(FontFamily family, float emSize, int style, int unit, char gdiCharSet, boolean gdiVerticalFont) {
        // These defaults are what remains if validation in initFont throws before any field is
        // assigned.
        this.unit = 3;
        this.name = null;
        this.size = 0.0f;
        this.gdiCharSet = DEFAULT_CHARSET;
        this.gdiVerticalFont = false;
        this.disposed = false;
        if (family == null) {
            throw new ArgumentNullException2("family");
        }
        // Must be assigned before initFont, because initFont reads this.family to check whether
        // the derived font kept the family.
        this.family = family;
        initFont(family.getName(), family.getBaseFont(), emSize, style, unit, gdiCharSet, gdiVerticalFont, false);
    }

    /**
     * Builds an AWT font without keeping a GdiFont. If fontSource has no font for the name, the
     * default family from SystemFontCache is used. Any ArgumentException3 with a valid emSize is
     * retried with the default family name. For example, a family that rejects style 0 is retried
     * under FontFamily.getDefaultName(1).
     */
    static Font createFont(String familyName, float emSize, FontBase fontSource) {
        Font result;
        Font baseFont = fontSource.getFont(familyName);
        if (baseFont == null) {
            familyName = FontFamily.getDefaultName(1);
            baseFont = new SystemFontCache().getFont(familyName);
        }
        // One-element arrays act as output slots for applyFontSpec; only font[0] is read
        // afterwards.
        int[] unit = {3};
        char[] gdiCharSet = {1};
        boolean[] gdiVerticalFont = {false};
        Map<TextAttribute, Object>[] attributes = new Map[]{null};
        float[] size = {emSize};
        Font[] font = new Font[]{null};
        String[] name = {familyName};
        try {
            applyFontSpec(familyName, baseFont, emSize, 0, 3, (char) 1, false, unit, gdiCharSet, gdiVerticalFont, attributes, size, font, name);
            result = font[0];
        } catch (ArgumentException3 e) {
            // An invalid emSize would fail again under any family, so it is rethrown rather than
            // retried.
            if (Float.isNaN(emSize) || Float.isInfinite(emSize) || emSize <= 0.0f) {
                throw e;
            }
            result = createFont(FontFamily.getDefaultName(1), emSize, fontSource);
        }
        return result;
    }

    // Same as initFont, but writes its results into the given one-element arrays.
    private static void applyFontSpec(String familyName, Font baseFont, float emSize, int style, int unit, char gdiCharSet, boolean gdiVerticalFont,
                                      int[] unitOut, char[] charSetOut, boolean[] verticalOut,
                                      Map<TextAttribute, Object>[] attributesOut, float[] sizeOut, Font[] fontOut, String[] nameOut) {
        // Checks size, then unit, then style support; the first failure throws and no output slot
        // is written.
        if (Float.isNaN(emSize) || Float.isInfinite(emSize) || emSize <= 0.0f) {
            throw new ArgumentException3("Parameter 'emSize' is invalid");
        } else if (unit == 1) {
            throw new ArgumentException3("Parameter 'unit' cannot be Graphics.Display");
        } else if (!FontFamily.supportsStyle(familyName, baseFont, style)) {
            throw new ArgumentException3("Font '" + familyName + "' does not support style '" + EnumBase.getName(FontStyle2.class, style) + "'");
        } else {
            unitOut[0] = unit;
            charSetOut[0] = gdiCharSet;
            verticalOut[0] = gdiVerticalFont;
            attributesOut[0] = new HashMap<>();
            attributesOut[0].put(TextAttribute.FAMILY, familyName);
            attributesOut[0].put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
            attributesOut[0].put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_REGULAR);
            sizeOut[0] = emSize;
            double pointSize = (double) sizeOut[0];
            // Unit 2 passes through unchanged; for example, emSize 12 with unit 2 puts SIZE 12.0.
            // Any other unit is converted to unit 2 first.
            if (unitOut[0] != 2) {
                pointSize = (double) MathUtils.convertSize(unitOut[0], 2, sizeOut[0]);
            }
            attributesOut[0].put(TextAttribute.SIZE, new Float(pointSize));
            // With copy=false the map is changed in place, replacing the regular weight and
            // posture just set whenever the style bits call for bold or italic.
            applyStyle(attributesOut[0], style, false);
            fontOut[0] = baseFont.deriveFont(attributesOut[0]);
            // Pattern.quote makes family names with regex characters match literally, and matches
            // requires the whole family string to be equal.
            if (!fontOut[0].getFamily().matches(Pattern.quote(familyName))) {
                attributesOut[0].remove(TextAttribute.FAMILY);
                // If the family was not honoured, FAMILY is dropped. The size is fixed on the base
                // font first, so the remaining attributes keep the base font's own family.
                fontOut[0] = baseFont.deriveFont((float) pointSize).deriveFont(attributesOut[0]);
            }
            nameOut[0] = fontOut[0].getName();
        }
    }

    /**
     * Follows the same steps as applyFontSpec, but writes to this object's fields. Fields change
     * only after all three checks pass, so a thrown exception leaves the constructor defaults in
     * place.
     */
    private void initFont(String familyName, Font baseFont, float emSize, int style, int unit, char gdiCharSet, boolean gdiVerticalFont, boolean unusedFlag) {
        if (Float.isNaN(emSize) || Float.isInfinite(emSize) || emSize <= 0.0f) {
            throw new ArgumentException3("Parameter 'emSize' is invalid");
        } else if (unit == 1) {
            throw new ArgumentException3("Parameter 'unit' cannot be Graphics.Display");
        } else if (!FontFamily.supportsStyle(familyName, baseFont, style)) {
            throw new ArgumentException3("Font '" + familyName + "' does not support style '" + EnumBase.getName(FontStyle2.class, style) + "'");
        } else {
            this.unit = unit;
            this.gdiCharSet = gdiCharSet;
            this.gdiVerticalFont = gdiVerticalFont;
            this.attributes.put(TextAttribute.FAMILY, familyName);
            this.attributes.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
            this.attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_REGULAR);
            this.size = emSize;
            double pointSize = (double) this.size;
            if (this.unit != 2) {
                pointSize = (double) MathUtils.convertSize(this.unit, 2, this.size);
            }
            this.attributes.put(TextAttribute.SIZE, new Float(pointSize));
            applyStyle(this.attributes, style, false);
            this.font = baseFont.deriveFont(this.attributes);
            // Compares against this.family's name, which equals familyName when called from the
            // family constructor.
            String familyPattern = Pattern.quote(this.family.getName());
            if (!this.font.getFamily().matches(familyPattern)) {
                // the family was not honoured; derive from the base font without it
                this.attributes.remove(TextAttribute.FAMILY);
                this.font = baseFont.deriveFont((float) pointSize).deriveFont(this.attributes);
            }
            // Taken from the derived AWT font, so it can differ from the requested family name
            // after the fallback above.
            this.name = this.font.getName();
        }
    }

    public GdiFont(String familyName, float emSize) {
        this(familyName, emSize, 0, 3, DEFAULT_CHARSET, false);
    }

    private GdiFont(String familyName, float emSize, Holder<Integer> style) {
        this(familyName, emSize, style.value.intValue(), 3, DEFAULT_CHARSET, false);
    }

    /**
     * Among the String constructors this is the only one that derives the vertical flag from a
     * leading '@'; the others pass false.
     */
    private GdiFont(String familyName, float emSize, int unit) {
        this(familyName, emSize, 0, unit, DEFAULT_CHARSET, isVerticalName(familyName));
    }

    public GdiFont(String familyName, float emSize, int style, int unit) {
        this(familyName, emSize, style, unit, DEFAULT_CHARSET, false);
    }

    public GdiFont(String familyName, float emSize, int style, int unit, char gdiCharSet) {
        this(familyName, emSize, style, unit, gdiCharSet, false);
    }

    /**
     * createFamily falls back to the default family instead of throwing, so an unknown name yields
     * a font of the default family.
     */
    public GdiFont(String familyName, float emSize, int style, int unit, char gdiCharSet, boolean gdiVerticalFont) {
        this(createFamily(familyName), emSize, style, unit, gdiCharSet, gdiVerticalFont);
    }

    /**
     * hasAlternateName reports false when this is null or empty.
     */
    public GdiFont(String familyName, float emSize, String alternateName) {
        this(familyName, emSize);
        this.alternateName = alternateName;
    }

    /**
     * Any exception from the FontFamily constructor is swallowed and the default family is
     * returned.
     */
    static FontFamily createFamily(String familyName) {
        try {
            return new FontFamily(familyName);
        } catch (Exception e) {
            return FontFamily.getDefault();
        }
    }

    // Vertical font names start with '@'
    private static boolean isVerticalName(String familyName) {
        return familyName != null && familyName.length() > 0 && familyName.charAt(0) == '@';
    }

    /**
     * Only the font reference is dropped; getSize, getName and getUnit still answer from fields
     * after disposal. Repeated calls have no further effect.
     */
    @Override
    public void dispose() {
        this.font = null;
        this.disposed = true;
    }

    @Override
    public Object deepClone() {
        return cloneInternal();
    }

    /**
     * Only the AWT fonts are compared, so size, unit, charset, vertical flag and alternate name
     * are not considered. A disposed operand on either side makes this throw.
     */
    @Override // java.lang.Object
    public boolean equals(Object other) {
        GdiFont otherFont = other instanceof GdiFont ? (GdiFont) other : null;
        return otherFont != null && getFont().equals(otherFont.getFont());
    }

    @Override // java.lang.Object
    public int hashCode() {
        return getFont().hashCode();
    }

    public boolean isBold() {
        return getFont().isBold();
    }

    public FontFamily getFamily() {
        return this.family;
    }

    public char getGdiCharSet() {
        return this.gdiCharSet;
    }

    public boolean isGdiVerticalFont() {
        return this.gdiVerticalFont;
    }

    /**
     * Measures with the shared FontFamily.measureGraphics context, so the result is in that
     * context's integer metrics rather than in the font's unit.
     */
    public int getHeight() {
        getFamily();
        return FontFamily.measureGraphics.getFontMetrics(getFont()).getHeight();
    }

    public float getLineSpacing() {
        return scaleToUnits(MathUtils.defaultUnitScale());
    }

    /**
     * Converts size from its unit to unit 4, then multiplies by the family scale ratio for the
     * current style and by scale.
     */
    public float scaleToUnits(float scale) {
        return getUnitScale() * MathUtils.convertSize(this.unit, 4, this.size) * scale;
    }

    /**
     * Ratio of the family's default scale to its base scale for this font's style flags; it reads
     * the AWT font, so it throws after dispose.
     */
    private float getUnitScale() {
        return (float) (((double) getFamily().getDefaultScale(getStyleFlags())) / getFamily().getBaseScale(getStyleFlags()));
    }

    /**
     * The raw getWidth30() value is used when the graphics unit is 1 or 2 or the font unit is 0 or
     * 2. Otherwise that value is first converted from unit 2 to the graphics unit. For example,
     * graphics unit 3 with font unit 3 takes the converted branch.
     */
    public float getSizeFor(GraphicsContext graphics) {
        if (graphics == null) {
            throw new ArgumentNullException2("graphics");
        }
        float scale = graphics.getWidth30();
        int graphicsUnit = graphics.getCapStyle();
        if (!(graphicsUnit == 2 || graphicsUnit == 1 || this.unit == 2 || this.unit == 0)) {
            scale = MathUtils.convertSize(2, graphics.getCapStyle(), graphics.getWidth30());
        }
        return scaleToUnits(scale);
    }

    public boolean isItalic() {
        return getFont().isItalic();
    }

    public String getName() {
        return this.name;
    }

    public float getSize() {
        return this.size;
    }

    /**
     * Same computation as getPixelSize, but with unit 3 as the short-circuit and conversion
     * target.
     */
    public float getSizeInPoints() {
        if (this.unit == 3) {
            return getSize();
        }
        float unitFactor = MathUtils.convertSize(3, 4, MathUtils.defaultUnitScale());
        return (float) ((double) scaleToUnits(MathUtils.defaultUnitScale()) / getUnitScale()) / unitFactor;
    }

    /**
     * A missing attribute gives null, which is not STRIKETHROUGH_ON, so the answer is false. Any
     * exception, including a failed cast, also yields false.
     */
    public boolean isStrikeout() {
        try {
            if ((Boolean) getFont().getAttributes().get(TextAttribute.STRIKETHROUGH) != TextAttribute.STRIKETHROUGH_ON) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The bit layout matches the style argument of applyStyle; bold plus underline gives 1 | 4 =
     * 5.
     */
    public int getStyleFlags() {
        int flags = 0;
        if (isBold()) {
            flags |= 1;
        }
        if (isItalic()) {
            flags |= 2;
        }
        if (isUnderline()) {
            flags |= 4;
        }
        if (isStrikeout()) {
            flags |= 8;
        }
        return flags;
    }

    /**
     * A missing attribute or any exception, including a failed cast, yields false.
     */
    public boolean isUnderline() {
        try {
            if ((Integer) getFont().getAttributes().get(TextAttribute.UNDERLINE) != TextAttribute.UNDERLINE_ON) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public int getUnit() {
        return this.unit;
    }

    @BrowsableAttribute(false)
    public boolean hasAlternateName() {
        return !StringHelper.isNullOrEmpty(this.alternateName);
    }

    @BrowsableAttribute(false)
    public String getAlternateName() {
        return this.alternateName;
    }

    /**
     * Prints the family's name rather than the name field, and the charset as its integer code,
     * using the invariant culture.
     */
    @Override // java.lang.Object
    public String toString() {
        return StringHelper.format(CultureInfo2.getInvariantCulture(), "[{0}: Name={1}, Size={2}, Units={3}, GdiCharSet={4}, GdiVerticalFont={5}]",
            new Object[]{getClass().getSimpleName(), getFamily().getName(), Float.valueOf(getSize()), Integer.valueOf(getUnit()), Integer.valueOf(getGdiCharSet()), Boolean.valueOf(isGdiVerticalFont())});
    }

    /**
     * With copy=true a new Hashtable is built and null values are skipped, since Hashtable rejects
     * them. With copy=false the caller's map is changed and returned. Each of the four bits either
     * sets or clears its attribute, so earlier style settings are always replaced. For example,
     * style 3 gives bold weight, oblique posture, and no underline or strikethrough.
     */
    public static Map applyStyle(Map attributes, int style, boolean copy) {
        Map result;
        if (copy) {
            result = (Map) new Hashtable(attributes.size());
            for (Object key : attributes.keySet()) {
                Object value = attributes.get(key);
                if (value != null) {
                    result.put(key, value);
                }
            }
        } else {
            result = attributes;
        }
        if ((style & 1) == 1) {
            result.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        } else {
            result.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_REGULAR);
        }
        if ((style & 2) == 2) {
            result.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
        } else {
            result.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
        }
        if ((style & 4) == 4) {
            result.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        } else {
            result.remove(TextAttribute.UNDERLINE);
        }
        if ((style & 8) == 8) {
            result.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
        } else {
            result.remove(TextAttribute.STRIKETHROUGH);
        }
        return result;
    }

    /**
     * The class implements Cloneable, so Object.clone does not throw here; the checked exception
     * is still wrapped as IllegalStateException.
     */
    protected Object cloneInternal() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads style bits straight from the AWT attributes. Any weight at or above WEIGHT_BOLD counts
     * as bold, and a missing key leaves its bit clear.
     */
    private static int getStyleFlagsOf(Font font) {
        int flags = 0;
        Map fontAttributes = font.getAttributes();
        Float weight = (Float) fontAttributes.get(TextAttribute.WEIGHT);
        if (weight != null && weight.floatValue() >= TextAttribute.WEIGHT_BOLD.floatValue()) {
            flags |= 1;
        }
        Float posture = (Float) fontAttributes.get(TextAttribute.POSTURE);
        if (posture != null && posture == TextAttribute.POSTURE_OBLIQUE) {
            flags |= 2;
        }
        Integer underline = (Integer) fontAttributes.get(TextAttribute.UNDERLINE);
        if (underline != null && underline == TextAttribute.UNDERLINE_ON) {
            flags |= 4;
        }
        Boolean strikethrough = (Boolean) fontAttributes.get(TextAttribute.STRIKETHROUGH);
        if (strikethrough != null && strikethrough == TextAttribute.STRIKETHROUGH_ON) {
            flags |= 8;
        }
        return flags;
    }

    /**
     * Passes null through; for a disposed font, getFont throws.
     */
    public static Font wrap(GdiFont gdiFont) {
        if (gdiFont == null) {
            return null;
        }
        return gdiFont.getFont();
    }

    /**
     * Passes null through. Otherwise the private Font constructor is used, which leaves the
     * attribute map empty and stores the size with unit 3.
     */
    public static GdiFont getFontOf(Font font) {
        if (font == null) {
            return null;
        }
        return new GdiFont(font);
    }

}
