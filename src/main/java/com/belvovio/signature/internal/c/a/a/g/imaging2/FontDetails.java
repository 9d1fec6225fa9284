/*
 * Describes a font by name, size, measure unit, style bits and character set, and validates them
 * on construction. Every public constructor and create pass through initialize. It rejects a null
 * name, or a size that is NaN, infinite, zero or negative, before any field is set. Equality
 * compares all five values, with the size compared approximately.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.MeasureUnit;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.mapping.FloatComparison;
import com.belvovio.signature.internal.shaded.vendor.drawing.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shaded.vendor.drawing.engine.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.calendars.Culture;

@Metadata
public final class FontDetails
{
    private int charSet;
    private String name;
    private MeasureUnit unit;
    private int style;
    private float size;
    
    private FontDetails() {
    }
    
    /**
     * Defaults: character set 1, points as the unit and style 0.
     */
    public FontDetails(final String name, final float size) {
        this.initialize(name, size, 1, MeasureUnit.Point, 0);
    }
    
    /**
     * The constructor has already validated name and size; initialize then runs a second time so
     * that measureUnit replaces the point unit.
     */
    public static FontDetails create(final String name, final float size, final MeasureUnit measureUnit) {
        final FontDetails fontDetails = new FontDetails(name, size);
        fontDetails.initialize(name, size, 1, measureUnit, 0);
        return fontDetails;
    }
    
    /**
     * initialize takes charSet before unit and style, so the arguments are reordered here.
     */
    public FontDetails(final String name, final float size, final int style, final MeasureUnit measureUnit, final int charSet) {
        this.initialize(name, size, charSet, measureUnit, style);
    }
    
    /**
     * Same as the five-argument form, but with the character set fixed at 1.
     */
    public FontDetails(final String name, final float size, final int style, final MeasureUnit measureUnit) {
        this.initialize(name, size, 1, measureUnit, style);
    }
    
    /**
     * Bit 0x1 of style marks bold and bit 0x2 marks italic, so style 3 is both bold and italic.
     */
    public boolean isBold() {
        return (this.style & 0x1) != 0x0;
    }
    
    public int getCharSet() {
        return this.charSet;
    }
    
    public boolean isItalic() {
        return (this.style & 0x2) != 0x0;
    }
    
    public String getName() {
        return this.name;
    }
    
    public int getStyle() {
        return this.style;
    }
    
    public float getSize() {
        return this.size;
    }
    
    public MeasureUnit getUnit() {
        return this.unit;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        final FontDetails fontDetails;
        if ((fontDetails = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.safeCast(o, FontDetails.class)) == null) {
            return false;
        }
        return fontDetails.charSet == this.charSet && com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils.areEqual(fontDetails.name, this.name) && FloatComparison.almostEquals(fontDetails.size, this.size) && fontDetails.style == this.style && fontDetails.unit == this.unit;
    }
    
    @Override
    public int hashCode() {
        // name cannot be null here because initialize rejects a null name.
        return this.charSet * 16843009 ^ this.style * 268435455 ^ this.unit.ordinal() * 536870911 ^ FloatHelper.hashOf(this.size) ^ this.name.hashCode();
    }
    
    @Override
    public String toString() {
        return com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils.formatWithCulture(Culture.getFormatCulture(), "[Font details: Name={0}, Size={1}, Units={2}, CharSet={3}, Style={4}", new Object[] { this.name, this.size, this.unit, this.charSet, this.style });
    }
    
    /**
     * All checks come before any assignment, so a rejected call leaves every field unchanged; the
     * size error names the parameter emSize.
     */
    private void initialize(final String name, final float size, final int charSet, final MeasureUnit unit, final int style) {
        if (name == null) {
            throw new ArgumentNullException2("name");
        }
        if (FloatHelper.isNaN(size) || FloatHelper.isInfinity(size) || size <= 0.0f) {
            throw new ArgumentOutOfRangeException2("emSize", "The font size is incorrect. Must be valid positive number and not infinity.");
        }
        this.charSet = charSet;
        this.unit = unit;
        this.style = style;
        this.size = size;
        this.name = name;
    }
}
