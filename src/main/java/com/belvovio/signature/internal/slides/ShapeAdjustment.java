/*
 * Holds a named adjustment whose value is a long, plus a flag that marks instances made by the
 * copy constructor. The value can be set directly, from a float scaled by 60000, or by parsing a
 * "val" string. Any direct change through setTicks clears the copied flag.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;

class ShapeAdjustment extends AbstractFormatBase {
    private String name;
    private long value;
    private boolean copied;

    public final long getTicks() {
        return value;
    }

    public final void setTicks(long value) {
        this.value = value;
        copied = false;
    }

    /**
     * Divides by 60000, so 120000 gives 2.0.
     */
    public final float getMinutes() {
        return (float) (value / 60000.0);
    }

    /**
     * Scales by 60000 and rounds ties to even before storing through setTicks, so 1.5 gives 90000
     * and the copied flag is cleared.
     */
    public final void setMinutes(float value) {
        setTicks(TypeHelper.castToLong(MathUtil.roundToEven(value * 60000.0), 14));
    }

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    public final boolean isCopied() {
        return copied;
    }

    public final void setCopied(boolean value) {
        copied = value;
    }

    public final void parseValue(String vl) {
        // expected format of vl: "val value"

        if (vl.charAt(0) == 'v' && vl.charAt(1) == 'a' && vl.charAt(2) == 'l' && vl.charAt(3) == ' ') {
            // Skips any extra spaces after "val " before parsing, so "val   42" gives 42. A string
            // shorter than four characters throws StringIndexOutOfBoundsException before this
            // point.
            int i = 4;
            while (i < vl.length() && vl.charAt(i) == ' ') i++;
            value = LongFormatter.toLong(StringHelper.substring(vl, i));
            return;
        }

        // Any other prefix throws, and the message includes the adjustment name and the raw text.
        throw new PptxReadException(StringHelper.format("Error reading adjustment value: {0} = \"{1}\"", new Object[]{name, vl}));
    }

    /**
     * The copied flag starts false here.
     */
    public ShapeAdjustment(String name, long value) {
        this.name = name;
        this.value = value;
    }

    public ShapeAdjustment(ShapeAdjustment source) {
        name = source.getName();
        value = source.getTicks();
        copied = true;
    }

    /**
     * The name is assigned before parsing, so a parse error message can include it.
     */
    public ShapeAdjustment(String name, String definition) {
        this.name = name;
        parseValue(definition);
    }
}
