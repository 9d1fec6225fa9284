/*
 * Describes a font by name, size, character set, unit and style bits. Every public constructor and
 * the factory method pass through initialize, which rejects a null name and a size that is NaN,
 * infinite, zero or negative before it assigns any field. When they are not given, character set
 * defaults to 1, unit to 3 (GraphicsUnit2.Point) and style to 0 (FontStyle2.Regular). The style
 * getters each test a single FontStyle2 bit, and equals and hashCode use the same five fields, so
 * equal fonts hash alike.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.Entity2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.NumberFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ObjectCloner;
import com.belvovio.signature.internal.c.a.pd.internal.system.Attribute2;

@Attribute2
public final class Font2 {
    private String name;
    private float size;
    private int characterSet;
    /**
     * Bit set of FontStyle2 flags. For example, 3 means Bold and Italic together, and each boolean
     * getter masks out one bit.
     */
    private int style;

    // one of the GraphicsUnit2 constants
    private int unit;

    private Font2() {
    }

    /**
     * Copies name, size, character set and unit from the prototype and replaces only the style, so
     * a bold variant of an existing font f is new Font2(f, f.getStyle() | FontStyle2.Bold).
     */
    public Font2(Font2 prototype, int newStyle) {
        if (prototype == null)
            throw new ArgumentNullException("prototype");

        initialize(prototype.name, prototype.size, prototype.characterSet, prototype.unit, newStyle);
    }

    public Font2(String name, float size) {
        initialize(name, size, 1, 3, 0);
    }

    public Font2(String name, float size, int style) {
        initialize(name, size, 1, 3, style);
    }

    public static Font2 makeFontWithGraphUnit(String name, float size, int graphUnit) {
        Font2 returnFont = new Font2(name, size);
        // Re-initialises the font built on the line above so its unit becomes graphUnit, while
        // character set stays 1 and style stays 0. Both calls validate name and size, so invalid
        // input throws before returnFont is returned.
        returnFont.initialize(name, size, 1, graphUnit, 0);

        return returnFont;
    }

    /**
     * The arguments come in the order style, unit, charset, but initialize takes charset, unit,
     * style. All three are plain ints, so a swap made while editing compiles and silently stores
     * the wrong values.
     */
    public Font2(String name, float size, int style, int unit, int charset) {
        initialize(name, size, charset, unit, style);
    }

    public Font2(String name, float size, int style, int unit) {
        initialize(name, size, 1, unit, style);
    }

    public boolean getBold() {
        return (style & FontStyle2.Bold) != 0;
    }

    public int getCharacterSet() {
        return characterSet;
    }


    public boolean getItalic() {
        return (style & FontStyle2.Italic) != 0;
    }


    public String getName() {
        return name;
    }


    public boolean getStrikeout() {
        return (style & FontStyle2.Strikeout) != 0;
    }


    public boolean getUnderline() {
        return (style & FontStyle2.Underline) != 0;
    }

    public int getStyle() {
        return style;
    }

    public float getSize() {
        float result;

        result = size;
        return result;
    }

    public int getUnit() {
        int result;

        result = unit;
        return result;
    }

    public Font2 deepClone() {
        return (Font2) ObjectCloner.deepClone(this);
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (obj == this)
            return true;
        if (!(obj instanceof Font2))
            return false;
        Font2 other;
        other = (Font2) obj;

        result = other.characterSet == characterSet
                && StringFormatter.equals(other.name, name)
                && Entity2.areEqual(other.size, size)
                && other.style == style
                && other.unit == unit;

        return result;
    }

    @Override
    public int hashCode() {
        int result;

        // Each int field is multiplied by a different constant before the XOR, so equal values in
        // different fields do not cancel out. The name is dereferenced directly, relying on
        // initialize having rejected null.
        result = (characterSet * 16843009)
                ^ (style * 268435455)
                ^ (unit * 536870911)
                ^ NumberFormatter.floatHashCode(size)
                ^ name.hashCode();

        return result;
    }

    @Override
    public String toString() {
        String result;

        result =
                StringFormatter.format(
                        CultureInfo2.getCurrent(),
                        "[Font details: Name={0}, Size={1}, Units={2}, CharSet={3}, Style={4}",
                        new Object[]{name, Float.valueOf(size), Integer.valueOf(unit), Integer.valueOf(characterSet), Integer.valueOf(style)});

        return result;
    }

    /**
     * Validates before assigning, so a failed call leaves the fields as they were. For example,
     * size 12 passes, while 0, -1, NaN or positive infinity throw ArgumentOutOfRangeException.
     */
    private void initialize(String name, float size, int characterSet, int unit, int style) {
        if (name == null) throw new ArgumentNullException("name");

        if (NumberFormatter.isNaN(size) ||
                NumberFormatter.isInfinity(size) ||
                size <= 0)
            throw new ArgumentOutOfRangeException("emSize", "The font size is incorrect. Must be valid positive number and not infinity.");

        this.characterSet = characterSet;
        this.unit = unit;
        this.style = style;
        this.size = size;
        this.name = name;
    }

}
