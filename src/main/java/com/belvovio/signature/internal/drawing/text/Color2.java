package com.belvovio.signature.internal.drawing.text;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.KnownColorTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.core.drawing.text.system.exceptions.ArgumentOutOfRangeException2;

@Metadata
public class Color2 extends TypedBase
{
    /**
     * Never handed out directly. getEmpty returns a copy because copyTo can change any instance.
     */
    private static final Color2 empty = new Color2();

    private int argb;
        private int knownColor;
        private String name;
        private boolean specified;

	/**
	 * An empty color: argb 0, no name, not specified.
	 */
	public Color2() {
		this.knownColor = this.argb = 0;
		this.name = null;
		this.specified = false;
	}

	/**
	 * Takes argb and name from KnownColorTable. A positive index makes isKnownColor true.
	 */
	private Color2(int knownColorIndex) {
		this.argb = KnownColorTable.getArgb(knownColorIndex);
		this.name = KnownColorTable.getName(knownColorIndex);
		this.knownColor = knownColorIndex;
		this.specified = true;
	}

	/**
	 * knownColor stays 0. fromArgb passes a null name, so the color counts as unnamed.
	 */
	private Color2(int argb, String name) {
		this.argb = argb;
		this.name = name;
		this.knownColor = 0;
		this.specified = true;
	}


    /**
     * Gets an empty color.
     */
    public static Color2 getEmpty()
    {
        return empty.copy();
    }


    /**
     * Creates the known color with index 27.
     */
    public static Color2 fromKnownColorIndex27() {
        return new Color2(27);
    }


    /**
     * Creates the known color with index 35.
     */
    public static Color2 fromKnownColorIndex35() {
        return new Color2(35);
    }


    /**
     * Creates the known color with index 164.
     */
    public static Color2 fromKnownColorIndex164() {
        return new Color2(164);
    }


    /**
     * Tests whether two specified Color structures are equivalent.
     *
     * @param left  The Color that is to the left of the equality operator.
     * @param right The Color that is to the right of the equality operator.
     * @return This method returns true if the two Color structures are equal; otherwise false.
     */
    public static boolean areEqual(Color2 left, Color2 right)
    {
        // Compares only the specified flag and argb, ignoring the name and known index. A known
        // color equals fromArgb with the same value, while empty and fromArgb(0) differ. A null
        // argument throws.
        return left.specified == right.specified && left.argb == right.argb;
    }

    /**
     * Tests whether two specified Color structures are different.
     *
     * @param left  The Color that is to the left of the inequality operator.
     * @param right The Color that is to the right of the inequality operator.
     * @return This method returns true if Left is different from Right; otherwise false.
     */
    public static boolean areNotEqual(Color2 left, Color2 right)
    {
        

    	return !areEqual(left, right);
    }

    /**
     * Creates a color from a 32-bit ARGB value.
     */
    public static Color2 fromArgb(int argb)
    {
        return new Color2(argb, null);
    }

    /**
     * Creates a Color structure from the four 8-bit ARGB component (alpha, red, green, and blue) values.
     */
    public static Color2 fromArgbComponents(int a, int r, int g, int b)
    {
        validateComponent(a, "alpha");
        validateComponent(r, "red");
        validateComponent(g, "green");
        validateComponent(b, "blue");

        return new Color2(makeArgb( a, r, g, b), null);
    }

    /**
     * Creates a Color structure from the specified Color structure, but with the new specified alpha value.
     *
     * @param alpha The alpha value for the new Color.
     * @param baseColor The Color from which to create the new Color.
     * @return The Color that this method creates.
     */
    public static Color2 withAlpha(int alpha, Color2 baseColor)
    {
        // Keeps the base's red, green and blue but drops its name and known index. An empty base
        // contributes 0 for each of them.
        int argb = baseColor.toArgb();
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;

        return fromArgbComponents(alpha, r, g, b);
    }

    /**
     * Creates an opaque color from the red, green and blue components.
     */
    public static Color2 fromRgb(int red, int green, int blue)
    {
        return fromArgbComponents(255, red, green, blue);
    }


    private static void validateComponent(int value, String name)
    {
        // Allows only 0..255. For example, 256 and -1 are both rejected.
        if ((value & 0xff) != value)
            throw new ArgumentOutOfRangeException2(name);
    }

    /**
     * Returns ARGB value created from components
     */
    public static int makeArgb(int a, int r, int g, int b)
    {
        // Does no masking, so callers must pass values in 0..255 or they spill into neighbouring
        // bytes. a=255, r=16, g=32, b=48 gives 0xFF102030, a negative int.
        return (r << 16) | (g << 8) | (b << 0) | (a << 24);
    }

    /**
     * Gets the red component from this color.
     */
    public byte getR()
    {
        // Java bytes are signed, so a red of 200 comes back as -56. Mask with 0xFF to get 0..255.
        return (byte)((this.argb >> 16) & 0xFF);
    }

    /**
     * Gets the green component from this color.
     */
    public byte getG()
    {
        return (byte)((this.argb >> 8) & 0xFF);
    }

    /**
     * Gets the blue component from this color.
     */
    public byte getB()
    {
        return (byte)(this.argb & 0xFF);
    }

    /**
     * Gets the alpha component from this color.
     */
    public byte getA()
    {
        return (byte)((this.argb >> 24) & 0xFF);
    }

    /**
     * Indicates whether the color is defined in the KnownColor table.
     */
    public boolean isKnownColor()
    {
        // 0 means the color did not come from the known-color table.
        return this.knownColor > 0;
    }

    /**
     * Indicates whether the color is the default color.
     */
    public boolean isEmpty()
    {
        return !this.specified;
    }

    /**
     * Indicates whether the color is defined in the color table.
     */
    public boolean isNamedColor()
    {
        return this.name != null;
    }

    /**
     * Gets the user-defined or KnownColor color name.
     */
    public String getName()
    {
        if (this.name == null)
        {
            // Unnamed colors, including empty ones, report argb in invariant-culture hexadecimal
            // ("x" format).
            return NumberFormatter.format(this.argb, "x", Culture.getInvariantCulture());
        }

        return this.name;
    }

    /**
     * Returns the ARGB representation of this color
     *
     * @return This ARGB value of this color
     */
    public int toArgb()
    {
        return this.argb;
    }

    /**
     * Gets the value that represents a known system colors.
     */
    public int toKnownColor()
    {
        return this.knownColor;
    }

    /**
     * Gets the debug display String for this color
     *
     * @return The debug display String for this color.
     */
    @Override
    public String toString()
    {
        final StringBuilder builder = new StringBuilder();
        builder.append(ObjectUtil.typeOf(this).getFullName());
        builder.append(" [");

        // Prefers the name, then the components when specified, and falls back to Empty.
        if (this.name != null)
        {
            builder.append(this.name);
        }
        else if (this.specified)
        {
            final int alpha = (this.argb >> 24) & 0xFF,
                    red = (this.argb >> 16) & 0xFF,
                    green = (this.argb >> 8) & 0xFF,
                    blue = this.argb & 0xFF;
            builder.append("A=");
            builder.append(alpha);
            builder.append(", R=");
            builder.append(red);
            builder.append(", G=");
            builder.append(green);
            builder.append(", B=");
            builder.append(blue);
        }
        else
        {
            builder.append("Empty");
        }

        builder.append("]");

        return builder.toString();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (TypeUtils.isInstance(obj, Color2.class))
        {
            return areEqual(TypeUtils.cast(obj, Color2.class), this);
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        // The xor with 1 separates a specified color from an empty one with the same argb:
        // fromArgb(0) hashes to 1 and empty to 0. This is consistent with areEqual.
        return this.specified ? this.argb ^ 1 : this.argb;
    }

    /**
     * Copies all four fields, so the target also takes the name and known index.
     */
    public void copyTo(Color2 target)
    {
        target.argb = this.argb;
        target.knownColor = this.knownColor;
        target.name = this.name;
        target.specified = this.specified;
    }

    public Color2 copy()
    {
        Color2 dst = new Color2();
        this.copyTo(dst);
        return dst;
    }

    @Override
    public Object Clone() {
        return copy();
	}

	@Override
	public void CloneTo(Object auxDst0) {
        // Throws ClassCastException when the target is not a Color2.
        copyTo((Color2)auxDst0);
	}
}
