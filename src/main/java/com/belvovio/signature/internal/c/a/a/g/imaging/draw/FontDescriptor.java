package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.shaded.graphics.core.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.shaded.graphics.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.fonts.FontUtils;
import com.belvovio.signature.internal.shaded.graphics.core.system.helpers.AttributeUtils;
import com.belvovio.signature.internal.shaded.graphics.core.system.helpers.DefaultValues;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

/**
 * Describes a font: its family, size, measurement unit and style.
 */
@Metadata()
public final class FontDescriptor
        implements DeepCopyable, Disposable, Cloneable {
    /**
     * Defaults hold only until construction ends: the public constructors either run init or copy
     * these fields from a source descriptor.
     */
    private int unit = 3;
    private final FontFamily family;
    private String familyName = null;
    private float emSize = 0.0f;
    private Font font;
    private byte kind = 1;
    private boolean useFallback = false;
    /**
     * Set only by the package-private alias constructor; the copy constructor does not carry it
     * over.
     */
    private String alias;
    /**
     * Once true, getFont throws, and so does every member that goes through it, except isStrikeout
     * and isUnderline, which catch the exception and report false.
     */
    private boolean disposed = false;

    /**
     * Gets a value indicating whether [is bold].
     *
     * @return true if [is bold]; otherwise, false.
     */
    public boolean isBold2() {
        // Throws ArgumentException2 after dispose, because getFont does.
        return getFont().isBold();
    }

    /**
     * Gets the font family.
     *
     * @return the font family.
     */
    public FontFamily getFontFamily() {
        return family;
    }

    /**
     * Gets the kind.
     *
     * @return the kind.
     */
    public byte getKind() {
        return kind;
    }

    /**
     * Gets the fallback flag given at construction.
     *
     * @return the useFallback
     */
    public boolean isUseFallback() {
        return useFallback;
    }

    /**
     * Gets a value indicating whether [is italic].
     *
     * @return true if [is italic]; otherwise, false.
     */
    public boolean isItalic2() {
        return getFont().isItalic();
    }

    /**
     * Gets the family name, taken from the underlying AWT font.
     *
     * @return the family name.
     */
    public String getFamilyName() {
        return familyName;
    }

    /**
     * Gets the em size.
     *
     * @return the em size.
     */
    public float getEmSize() {
        return emSize;
    }

    /**
     * Returns the em size converted to unit 3.
     *
     * @return the converted size.
     */
    public float getPointSize() {
        // When the unit is already 3, emSize is returned as is, with no round trip through a
        // double conversion.
        if (unit == 3) {
            return getEmSize();
        }

        return (float) DefaultValues.convertUnit(
                getUnit(),
                3,
                getEmSize());
    }

    /**
     * Gets a value indicating whether [strikeout].
     *
     * @return true if the font is struck out; otherwise, false.
     */
    public boolean isStrikeout() {
        try {
            // The value is compared by identity with STRIKETHROUGH_ON, so any other value counts
            // as off. Any failure, including the exception getFont throws after dispose, also
            // reads as not struck out.
            return getFont().getAttributes().get(TextAttribute.STRIKETHROUGH) == TextAttribute.STRIKETHROUGH_ON;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Combines bold (1), italic (2), underline (4) and strikeout (8) into style flags.
     *
     * @return the style flags.
     */
    public int getStyleFlags() {
        // Bits match FontStyle2: bold with underline gives 1 | 4 = 5, and all four styles give 15.
        int result = 0;
        if (isBold2()) {
            result |= 1;
        }

        if (isItalic2()) {
            result |= 2;
        }
        if (isUnderline()) {
            result |= 4;
        }

        if (isStrikeout()) {
            result |= 8;
        }
        return result;
    }

    /**
     * Gets a value indicating whether [underline].
     *
     * @return true if [underline]; otherwise, false.
     */
    public boolean isUnderline() {
        try {
            // Same rule as isStrikeout: only an identical UNDERLINE_ON counts, and any failure
            // reports false.
            return getFont().getAttributes().get(TextAttribute.UNDERLINE) == TextAttribute.UNDERLINE_ON;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Unit of emSize as given at construction; never 1, since init rejects it.
     */
    public int getUnit() {
        return unit;
    }

    @Override
    public Object deepClone() {
        // Returns the shallow copy from copy(), so the result shares family and the AWT Font with
        // this instance.
        return copy();
    }

    /**
     * Releases the underlying font; later access to it fails.
     */
    @Override
    public void dispose() {
        // Affects only this instance; clones made earlier keep their own reference to the Font.
        font = null;
        disposed = true;
    }

    /**
     * Determines whether the specified object is equal to the current object.
     *
     * @param obj The obj.
     * @return <code>true</code> if equal; otherwise, <code>false</code>
     */
    @Override
    public boolean equals(Object obj) {
        // Null and anything that is not a FontDescriptor are unequal. Only the AWT fonts are
        // compared, so unit and emSize count only through the font's attributes. Throws if either
        // side is disposed.
        FontDescriptor this2 = (obj instanceof FontDescriptor) ? (FontDescriptor) obj : null;
        return this2 != null && getFont().equals(this2.getFont());
    }

    /**
     * Hash code of the underlying AWT font.
     *
     * @return the hash code.
     */
    @Override
    public int hashCode() {
        // Matches equals, which also looks only at the AWT font.
        return getFont().hashCode();
    }

    /**
     * Calculates the size at the default resolution.
     *
     * @return the scaled size.
     */
    public float getDeviceSize() {
        return scaleSize(DefaultValues.getDefaultResolution());
    }

    /**
     * Calculates the size from the unit settings and the given resolution.
     *
     * @param dpi the resolution in DPI.
     * @return the scaled size.
     */
    public float scaleSize(float dpi) {
        // Size = (line height / units per em) × emSize converted to unit 4 × dpi. The ratio
        // depends on the style flags, so bold or italic can change the result.
        return (float) (getUnitScale() * DefaultValues.convertUnit(
                unit, 4, emSize) * dpi);
    }

    @Override
    public String toString() {
        // Goes through getStyleFlags, so after dispose this throws like the other font accessors.
        return "[Font: Name=" + getFamilyName() + ", Size=" + getEmSize()
                + ", Style=" + getStyleFlags() + ", Units=" + getUnit() + "]";
    }

    /**
     * Makes a shallow copy.
     *
     * @return the copy
     */
    protected Object copy() {
        // Object.clone copies fields only: the copy shares family and font, and disposing one
        // leaves the other's font in place.
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable; it is rethrown unchecked so that
            // copy declares no checked exception.
            throw new IllegalStateException(e);
        }
    }

    public Font getFont() {
        // Every accessor built on getFont inherits this check. The stored font is already null by
        // this point.
        if (disposed)
            throw new ArgumentException2("Parameter is invalid");
        return font;
    }

    /**
     * The style flags are read from n, and the font is then replaced by one derived from value.
     * emSize, unit and familyName stay those of n even if value sets another size or family. n
     * must not be disposed.
     */
    public static FontDescriptor deriveFont2(FontDescriptor n, Map value) {
        Font font = unwrap(n);
        FontDescriptor farg = new FontDescriptor((FontDescriptor) n.deepClone(), n.getStyleFlags());
        farg.font = font.deriveFont(value);
        return farg;
    }

    /**
     * Works on a clone, so n is left unchanged. The clone keeps n's family, kind and familyName.
     */
    public static FontDescriptor deriveSize(FontDescriptor n, float size, int unit) {
        FontDescriptor farg = (FontDescriptor) n.deepClone();
        farg.emSize = size;
        farg.unit = unit;
        farg.font = n.font.deriveFont(size);
        return farg;
    }

    private void init(FontFamily family, float emSize,
                      int style, int unit, byte kind, boolean useFallback, boolean nothrow) {
        // emSize must be finite and greater than zero: NaN, infinities, 0 and negative values all
        // throw ArgumentException2.
        if (Float.isNaN(emSize) || Float.isInfinite(emSize) || emSize <= 0.0f)
            throw new ArgumentException2("Parameter 'emSize' is invalid");

        // Unit 1 is refused whatever the other arguments are.
        if (unit == 1)
            throw new ArgumentException2("Parameter 'unit' cannot be Graphics.Display");

        this.unit = unit;
        this.kind = kind;
        this.useFallback = useFallback;

        Map<TextAttribute, Object> atts = new HashMap<TextAttribute, Object>();
        // Regular posture and weight form the base map that the style flags are applied to below.
        atts.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
        atts.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_REGULAR);
        this.emSize = emSize;
        double size = this.emSize;
        // the AWT font size is expressed in unit 2
        if (this.unit != 2) {
            size = DefaultValues.convertUnit(this.unit,
                    2, this.emSize);
        }

        atts.put(TextAttribute.SIZE, size);

        Map attr = AttributeUtils.applyAttributeMap(atts, style, false);

        // Only the bold and italic bits choose the face, in getFontFor. familyName is then read
        // from this derived Font, not from FontFamily.getFamilyName().
        font = family.getFontFor(style).deriveFont(attr);
        familyName = font.getName();
    }

    private static boolean isVertical(String name) {
        // A null or empty name counts as not starting with '@'. The string constructors pass this
        // result as useFallback.
        return (name != null) && (name.length() > 0) && name.charAt(0) == '@';
    }

    /**
     * Ratio of the family's line height to its units per em for the current style.
     */
    private float getUnitScale() {
        // The cast to double keeps the fraction: a line height of 2355 with 2048 units per em
        // gives about 1.15, where int division would give 1.
        return (float) ((double) getFontFamily().getLineHeight(getStyleFlags())
                / getFontFamily().getUnitsPerEm(getStyleFlags()));
    }

    /**
     * Creates a copy of the given descriptor with the given style applied.
     *
     * @param source the descriptor to copy
     * @param style the style flags
     */
    public FontDescriptor(FontDescriptor source, int style) {
        // Throws ArgumentException2 if source is disposed.
        font = source.getFont().deriveFont(
                AttributeUtils.applyAttributeMap(source.getFont().getAttributes(), style, true));
        // alias is not copied, and the new instance starts undisposed.
        unit = source.unit;
        family = source.family;
        kind = source.kind;
        familyName = source.getFamilyName();
        useFallback = source.isUseFallback();
        emSize = source.emSize;
    }

    /**
     * Creates a font descriptor with regular style in unit 3.
     *
     * @param family the font family
     * @param emSize the em size
     */
    public FontDescriptor(FontFamily family, float emSize) {
        this(family, emSize, 0,
                3, (byte) 1, false);
    }

    /**
     * Creates a font descriptor with regular style in unit 3.
     *
     * @param familyName the family name
     * @param emSize the em size
     */
    public FontDescriptor(String familyName, float emSize) {
        // Every string constructor derives useFallback from the '@' test on the name.
        this(familyName, emSize, 0,
                3, (byte) 1, isVertical(familyName));
    }

    /**
     * Creates the font descriptor
     *
     * @param familyName the family name
     * @param emSize the em size
     * @param style the style flags
     * @return the font descriptor
     */
    public static FontDescriptor create(String familyName, float emSize, int style) {
        return new FontDescriptor(familyName, emSize, style, 3,
                (byte) 1, isVertical(familyName));
    }

    /**
     * Creates the font descriptor
     *
     * @param familyName the family name
     * @param emSize the em size
     * @param unit the unit of emSize
     */
    public FontDescriptor(String familyName, float emSize, int unit) {
        this(familyName, emSize, 0, unit,
                (byte) 1, isVertical(familyName));
    }

    /**
     * Creates the font descriptor
     *
     * @param family the font family
     * @param emSize the em size
     * @param style the style flags
     * @param unit the unit of emSize
     */
    public FontDescriptor(FontFamily family, float emSize, int style, int unit) {
        this(family, emSize, style, unit, (byte) 1, false);
    }

    /**
     * Creates the font descriptor
     *
     * @param familyName the family name
     * @param emSize the em size
     * @param style the style flags
     * @param unit the unit of emSize
     */
    public FontDescriptor(String familyName, float emSize, int style,
                          int unit) {
        this(familyName, emSize, style, unit, (byte) 1,
                isVertical(familyName));
    }

    /**
     * Creates the font descriptor
     *
     * @param family the font family
     * @param emSize the em size
     * @param style the style flags
     * @param unit the unit of emSize
     * @param kind the kind
     */
    public FontDescriptor(FontFamily family, float emSize, int style,
                          int unit, byte kind) {
        this(family, emSize, style, unit, kind, false);
    }

    /**
     * Creates the font descriptor
     *
     * @param familyName the family name
     * @param emSize the em size
     * @param style the style flags
     * @param unit the unit of emSize
     * @param kind the kind
     */
    public FontDescriptor(String familyName, float emSize, int style,
                          int unit, byte kind) {
        this(familyName, emSize, style, unit, kind,
                isVertical(familyName));
    }

    /**
     * Creates the font descriptor
     *
     * @param family the font family, not null
     * @param emSize the em size
     * @param style the style flags
     * @param unit the unit of emSize
     * @param kind the kind
     * @param useFallback the fallback flag
     */
    public FontDescriptor(FontFamily family, float emSize, int style,
                          int unit, byte kind, boolean useFallback) {
        // Checked before init, which calls methods on family; the final field is assigned only
        // after the check.
        if (family == null) throw new ArgumentNullException2("family");
        this.family = family;

        init(this.family, emSize, style,
                unit, kind, useFallback, false);
    }

    /**
     * Creates the font descriptor
     *
     * @param familyName the family name
     * @param emSize the em size
     * @param style the style flags
     * @param unit
     *            the unit of emSize
     * @param kind
     *            the kind
     * @param useFallback
     *            the fallback flag
     */
    public FontDescriptor(String familyName, float emSize, int style,
                          int unit, byte kind, boolean useFallback) {
        this(FontUtils.loadFontOrDefault(familyName), emSize, style,
                unit, kind, useFallback);
    }

    /**
     * Creates a font descriptor and records an alias name.
     *
     * @param familyName the family name
     * @param emSize the em size
     * @param alias the alias
     */
    FontDescriptor(String familyName, float emSize, String alias) {
        this(familyName, emSize);
        // Set only after the full constructor chain has validated the size.
        this.alias = alias;
    }

    /**
     * Unwraps the specified n.
     *
     * @param n The n.
     * @return the AWT font, or null if n is null.
     */
    public static Font unwrap(FontDescriptor n) {
        // Null gives null; a disposed n still throws.
        if (n == null) {
            return null;
        }
        return n.getFont();
    }
}
