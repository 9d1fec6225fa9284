/*
 * Holds a spacing triple of minimum, optimum and maximum lengths together with a preserve flag, a
 * word-space flag and a count. The main constructor resolves the three lengths from a ColorValue
 * against an EventNameSet. It reads the white-space type, and it takes the count from the
 * spacing's native value when one exists. The factories create and createDefault build the flags
 * true, true, 0 directly for keyword code 97; for any other code they go through that constructor
 * with a null style.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css.model;

import com.belvovio.signature.internal.codec.core.pd.internal.fonts.TextMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.layout.EventNameSet;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;

/**
 * Represents a computed space value.
 */
public class SpacingValue {
    private Length2 spaceValue;
    private boolean preserveSpace;
    private boolean wordSpace;
    private int spaceCount;

    public SpacingValue(ColorValue value, EventNameSet style) {
        spaceValue = computeSpaceValue(value, style);
        // Only white-space type code 32 sets preserveSpace.
        preserveSpace = value.getWhiteSpace().getType() == 32;

        Value spc = value.getSpacing();
        // A native value means an explicit count, converted to int, with wordSpace false. Without
        // one, wordSpace is true only for type code 53 and the count is 0.
        if (spc.getNativeValue() != null) {
            spaceCount = TypeConverter.convert(spc.getNativeValue(), int.class);
            wordSpace = false;
        } else {
            wordSpace = spc.getType() == 53;
            spaceCount = 0;
        }
    }

    public SpacingValue(Length2 spaceValue, boolean preserveSpace, boolean wordSpace, int spaceCount) {
        this.spaceValue = spaceValue;
        this.preserveSpace = preserveSpace;
        this.wordSpace = wordSpace;
        this.spaceCount = spaceCount;
    }

    private static Length2 computeSpaceValue(ColorValue value, EventNameSet style) {
        // All three lengths resolve against the same style and go into Length2.of in the order
        // minimum, optimum, maximum.
        return Length2.of(
                value.getMinimum(style).getLength().resolve(style),
                value.getOptimum(style).getLength().resolve(style),
                value.getMaximum(style).getLength().resolve(style)
        );
    }

    public static SpacingValue create(Value spacing, SpacingValue spaceVal, TextMetrics font) {
	    // keyword code 97 is "normal"
	    if (spacing.getType() == 97) {
		    // Integer division truncates: w = 12 gives (-4, 0, 6) and w = 10 gives (-3, 0, 5).
		    // Twice the value of spaceVal is then added, so spaceVal must not be null.
		    int w = font.measureChar(' ');
		    Length2 defaultSpace = Length2.of(-w/3, 0, w/2);
		    return new SpacingValue(defaultSpace.add(spaceVal.getSpaceValue().multiply(2)),true,true,0);
	    }

        // This path ignores spaceVal and font and resolves the lengths with a null style.
        return new SpacingValue(spacing.getColorValue(), null);
    }

    public static SpacingValue createDefault(Value spacing) {
	    if (spacing.getType() == 97) {
            // Uses the fixed Length2.DEFAULT instead of the font-based triple that create builds.
            return new SpacingValue(Length2.DEFAULT, true,true,0);
	    }

	    return new SpacingValue(spacing.getColorValue(), null);
    }

    public boolean isPreserveSpace() {
        return preserveSpace;
    }

    public boolean isWordSpace() {
	    return wordSpace;
    }

    public int getSpaceCount() {
        return spaceCount;
    }

    public Length2 getSpaceValue() {
	    return spaceValue;
    }

    public String toString() {
	    return StringHelper.concat(new String[] {"SpaceVal: ", this.getSpaceValue().toString()});
    }
}
