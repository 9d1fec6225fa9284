/*
 * Holds one font mapping state: a font name, a name, an array of codes and an optional array of
 * widths. The one-string constructors set the name and the font name to the same value. copyTo and
 * copy make shallow copies, so the code and width arrays are shared with the source. Equality
 * compares all four fields, while the hash uses only the two strings.
 */
package com.belvovio.signature.internal.c.a.pd.internal.glyphs2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class MappingState extends BaseObject {
    private String fontName;
    private String name;
    private int[] codes;
    /**
     * Public and may be null; none of the constructors but the three-argument one set it.
     */
    public float[] widths;

    public MappingState() {
    }

    /**
     * Codes and widths start null.
     */
    public MappingState(String nameAndFontName) {
        this.setFontName(nameAndFontName);
        setCodes((int[]) null);
        this.name = nameAndFontName;
        this.widths = null;
    }

    public MappingState(String nameAndFontName, int[] codes) {
        this.setFontName(nameAndFontName);
        setCodes(codes);
        this.name = nameAndFontName;
        this.widths = null;
    }

    /**
     * Assigns fields directly, bypassing the setters that the other constructors use.
     */
    public MappingState(String font, int[] codes, float[] widths) {
        this.fontName = font;
        this.codes = codes;
        this.name = font;
        this.widths = widths;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    /**
     * Arrays are copied by reference, so changing an element through the copy also changes it in
     * this state.
     */
    public void copyTo(MappingState copy) {
        copy.setFontName(this.getFontName());
        copy.name = this.name;
        copy.setCodes(this.getCodes());
        copy.widths = this.widths;
    }

    public MappingState copy() {
        MappingState copy = new MappingState();
        copyTo(copy);
        return copy;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    /**
     * Each field is compared with equalsNullable, so two nulls count as equal.
     */
    private boolean equalsState(MappingState other) {
        return ObjectHelper.equalsNullable(other.fontName, this.fontName) &&
                ObjectHelper.equalsNullable(other.name, this.name) &&
                ObjectHelper.equalsNullable(other.codes, this.codes) &&
                ObjectHelper.equalsNullable(other.widths, this.widths);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof MappingState)) {
            return false;
        }
        return equalsState((MappingState) obj);
    }

    @Override
    public int hashCode() {
        // Equal states always hash alike, because equalsState also compares fontName and name.
        return java.util.Objects.hash(fontName, name);
    }

    /**
     * a must not be null or a NullPointerException is thrown; b may be null and gives false.
     */
    public static boolean equalStates(MappingState a, MappingState b) {
        return a.equals(b);
    }


    public int[] getCodes() {
        return codes;
    }

    public void setCodes(int[] value) {
        codes = value;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String value) {
        fontName = value;
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object copy) {
        copyTo((MappingState) copy);
    }

}
