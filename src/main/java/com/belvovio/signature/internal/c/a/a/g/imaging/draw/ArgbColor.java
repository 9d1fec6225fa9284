/*
 * Represents a color as an ARGB value held in a long, plus a flags short, a table index and an
 * optional name. fromArgb and its wrappers check every component against 0..255, pack the
 * components and set flag bit 2. createNamed keeps the given components, sets the flags to 5 and
 * records a ColorTable index. fromName either returns a ColorTable color or falls back to a zero
 * color that carries the name. The component getters all read through getArgb, which can fill in a
 * named color's value from ColorTable, and copy, equals and clone work on the four stored fields.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ReflectionIgnore;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.lib.platform.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.lib.platform.graphics.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.c.a.a.g.holders.Producer;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.core.lib.platform.util.EnumBase;

import java.awt.Color;

@Metadata()
public class ArgbColor extends TypedBase {
    @ReflectionIgnore()
    short stateFlags;
    @ReflectionIgnore()
    short colorIndex;
    @ReflectionIgnore()
    String name;
    private long cachedValue;

    public ArgbColor() {
    }

    /**
     * Built by the no-argument constructor, so its flags are 0 and isEmpty reports true.
     */
    public static ArgbColor DEFAULT = new ArgbColor();

    static {
        // Registered with TypeUtils under this class; both create and get return a new empty
        // color.
        Producer factory = new Producer() {
            public ArgbColor create() {
                return new ArgbColor();
            }

            @Override
            public Object get() {
                return create();
            }
        };

        TypeUtils.register(ArgbColor.class, factory);
    }

    public Color toAwtColor() {
        // The getters return signed bytes, so each component is masked back to 0..255 for
        // java.awt.Color; for example, red 200 comes back as byte -56, and & 0xFF restores 200.
        return new Color(getRed() & 0xFF, getGreen() & 0xFF, getBlue() & 0xFF, getAlpha() & 0xFF);
    }

    static ArgbColor createNamed(int alpha, int red, int green, int blue, String name, int knownColor) {
        ArgbColor ret = fromArgb(alpha, red, green, blue);
        // Replaces the 2 set by fromArgb with 5, which is bits 1 and 4, so both isNamedColor and
        // isKnown hold.
        ret.stateFlags = 5;
        ret.name = ColorTable.nameOf(knownColor);
        ret.colorIndex = (short) knownColor;
        return ret;
    }

    static ArgbColor createNamedSystem(int alpha, int red, int green, int blue, String name, int knownColor) {
        ArgbColor ret = createNamed(alpha, red, green, blue, name, knownColor);
        // Adds bit 8 on top of the 5 from createNamed.
        ret.stateFlags = (short) (ret.stateFlags | 8);
        return ret;
    }

    public String getName() {
        // A known name is computed once and cached. An unknown color is named by its ARGB int in hex.
        if (name == null) {
            if (isKnown()) {
                name = ColorTable.nameOfIndex(colorIndex);
            } else {
                return StringUtils.format("{0:x}", new Object[]{getArgbInt()});
            }
        }
        return name;
    }

    public boolean isNamedColor() {
        return (stateFlags & 1) != 0;
    }

    public boolean isKnown() {
        // True when bit 1 or bit 4 is set, so a fallback color from fromName counts as known but
        // not as named.
        return (stateFlags & 5) != 0;
    }

    long getArgb() {
        // A named color whose stored value is still 0 takes its value from the ColorTable entry at
        // colorIndex, masked to 32 bits and cached; an unnamed color returns whatever is stored,
        // including 0.
        if (cachedValue == 0 && isNamedColor()) {
            final ArgbColor color = ColorTable.fromInt((int) colorIndex);
            cachedValue = color.getArgbInt() & 0xffffffffL;
        }
        return cachedValue;
    }

    void setArgb(long argb) {
        cachedValue = argb;
    }

    public static ArgbColor fromRgb(int red, int green, int blue) {
        return fromArgb(255, red, green, blue);
    }

    public static ArgbColor fromArgb(int alpha, int red, int green, int blue) {
        // Validation runs before any object is made, so an out-of-range component throws and
        // nothing is built.
        validateArgb(alpha, red, green, blue);

        ArgbColor ret = new ArgbColor();
        ret.stateFlags = (short) (ret.stateFlags | 2);
        // For example, (255, 16, 32, 48) packs to the int 0xFF102030; the int is widened to long
        // when stored, getArgbInt narrows it back, and getRed shifts and masks back to 16.
        ret.setArgb((int) (alpha << 24) + (red << 16) + (green << 8) + blue);
        return ret;
    }
    public int getArgbInt() {
        return (int) getArgb();
    }

    public static ArgbColor withAlpha(int alpha, ArgbColor baseColor) {
        // The result keeps the base color's RGB but is always a plain unnamed color with flags 2,
        // even when the base was named.
        return fromArgb(alpha, baseColor.getRed() & 0xFF, baseColor.getGreen() & 0xFF, baseColor.getBlue() & 0xFF);
    }

    public static ArgbColor fromInt(int value) {
        // The >>> shifts and masks give each component a value in 0..255, so validation always
        // passes. fromArgbInt, below, asks ColorTable instead.
        return fromArgb((value >>> 24) & 0xff, (value >>> 16) & 0xff, (value >>> 8) & 0xff, (value & 0xff));
    }

    public static ArgbColor fromArgbInt(int argbValue) {
        return ColorTable.fromInt(argbValue);
    }

    public static ArgbColor fromName(String name) {
        try {
            // The name is parsed as a value of the PathRecorder enum and looked up in ColorTable;
            // a PclInvalidCharException from the parse falls through to the fallback below.
            return ColorTable.fromInt((int) EnumBase.parse(PathRecorder.class, name, true));
        } catch (PclInvalidCharException e) {
        }

        // The fallback has all components 0 and keeps the given name. Its flags become 2 | 4 = 6,
        // so isKnown is true and getName returns the name, while isNamedColor is false.
        final ArgbColor ret = fromArgb(0, 0, 0, 0);
        ret.name = name;
        ret.stateFlags = (short) (ret.stateFlags | 4);
        return ret;
    }

    public boolean isEmpty() {
        // Only colors whose flags were never set, such as those from the no-argument constructor
        // or DEFAULT, are empty.
        return stateFlags == 0;
    }

    public byte getAlpha() {
        return (byte) (((getArgb() >> 24) & 0xff));
    }

    public byte getRed() {
        return (byte) (((getArgb() >> 16) & 0xff));
    }

    public byte getGreen() {
        return (byte) (((getArgb() >> 8) & 0xff));
    }

    public byte getBlue() {
        return (byte) (getArgb() & 0xff);
    }

    @Override
    public int hashCode() {
        // Mixes the value, flags and index; known colors also fold in the hash of their name.
        int hc = (int) (getArgb() ^ (getArgb() >> 32) ^ stateFlags ^ (colorIndex >> 16));
        if (isKnown()) {
            hc ^= getName().hashCode();
        }
        return hc;
    }

    @Override
    public String toString() {
        // Empty is checked before known, so an empty color never prints a name or its components.
        if (isEmpty()) {
            return "Color [Empty]";
        }
        if (isKnown()) {
            return "Color [" + getName() + "]";
        }
        return StringUtils.format("Color [A={0}, R={1}, G={2}, B={3}]",
                        new Object[]{getAlpha() & 0xFF, getRed() & 0xFF, getGreen() & 0xFF, getBlue() & 0xFF});
    }

    private static void validateRgb(int red, int green, int blue) {
        // Components are checked in the order red, green, blue, and the first one out of range
        // throws.
        if (red > 255 || red < 0) {
            throw rangeError(red, "red");
        }
        if (green > 255 || green < 0) {
            throw rangeError(green, "green");
        }
        if (blue > 255 || blue < 0) {
            throw rangeError(blue, "blue");
        }
    }

    private static ArgumentException2 rangeError(int rgbComponent, String rgbName) {
        return new ArgumentException2(StringUtils.format("'{0}' is not a valid value for '{1}'. '{1}' should be greater or equal to 0 and less than or equal to 255.", new Object[]{rgbComponent, rgbName}));
    }

    private static void validateArgb(int alpha, int red, int green, int blue) {
        // Alpha is checked first, so fromArgb(300, -1, 0, 0) reports alpha rather than red.
        if (alpha > 255 || alpha < 0) {
            throw rangeError(alpha, "alpha");
        }
        validateRgb(red, green, blue);
    }

    public static ArgbColor getPaletteColorA() {
        return ColorTable.fromInt(27);
    }

    public static ArgbColor getPaletteColorB() {
        return ColorTable.fromInt(35);
    }

    public static ArgbColor getPaletteColorC() {
        return ColorTable.fromInt(95);
    }

    public static ArgbColor getPaletteColorD() {
        return ColorTable.fromInt(164);
    }

    public void copyTo(ArgbColor target) {
        // Copies the cached value as it stands, so a named color whose value was not yet loaded is
        // copied with 0 and fills it in lazily later.
        target.cachedValue = this.cachedValue;
        target.stateFlags = this.stateFlags;
        target.colorIndex = this.colorIndex;
        target.name = this.name;
    }

    public ArgbColor copy() {
        ArgbColor retval = new ArgbColor();
        copyTo(retval);
        return retval;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean equalsColor(ArgbColor rd) {
        // Compares the raw fields, so a named color and a plain ARGB color with the same
        // components are not equal, because their flags differ.
        return rd.cachedValue == this.cachedValue && rd.stateFlags == this.stateFlags && rd.colorIndex == this.colorIndex && ObjectUtil.valueEquals(rd.name, this.name);
    }

    @Override
    public boolean equals(Object that) {
        assert that != null;
        if (ObjectUtil.refEquals(null, that)) {
            return false;
        }
        if (ObjectUtil.refEquals(this, that)) {
            return true;
        }
        if (!(that instanceof ArgbColor)) {
            return false;
        }
        return equalsColor((ArgbColor) that);
    }

    public static Color toAwtColorOrNull(ArgbColor source) {
        // Lets callers pass a missing color straight through as null.
        if (source == null) {
            return null;
        }
        return source.toAwtColor();
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object dest) {
        copyTo((ArgbColor) dest);
    }
}
