/*
 * Swatch color in the Lab space with integer components a and b, each limited to -128 to 127, and
 * a float lightness l limited to 0 to 100; all bounds are inclusive. Each setter runs its matching
 * check method, which throws ArgumentOutOfRangeException2 for input outside its bounds. Because
 * the fields start at 0 and change only through the setters, the stored components stay within
 * range. name() extends the base attribute text with elements for A, B and L, in that order.
 */
package com.belvovio.signature.internal.c.a.b.internal.xmpswatch;

import com.belvovio.signature.internal.c.a.b.internal.helpers.ErrorText;
import com.belvovio.signature.internal.arrayutil.FloatUtil;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper;

public final class LabColor extends ColorBase {

    /** Constant <code>MIN_A=-128</code> */
    public static final int MIN_A = -128;
    /** Constant <code>MAX_A=127</code> */
    public static final int MAX_A = 127;
    /** Constant <code>MIN_B=-128</code> */
    public static final int MIN_B = -128;
    /** Constant <code>MAX_B=127</code> */
    public static final int MAX_B = 127;
    /** Constant <code>MIN_L=0f</code> */
    public static final float MIN_L = 0f;
    /** Constant <code>MAX_L=100f</code> */
    public static final float MAX_L = 100f;

    /**
     * The default of 0 lies inside -128 to 127, so an instance built with the no-argument
     * constructor is already in range.
     */
    private int aValue;

    public final int getA() {
        return aValue;
    }

    public final void setA(int value) {
        checkA("A", value);
        aValue = value;
    }

    private int bValue;

    public final int getB() {
        return bValue;
    }

    public final void setB(int value) {
        checkB("B", value);
        bValue = value;
    }

    private float lValue;

    public final float getL() {
        return lValue;
    }

    public final void setL(float value) {
        checkL("L", value);
        lValue = value;
    }

    /**
     * For example, 127 and -128 pass, while 128 and -129 throw.
     */
    private void checkA(String paramName, int value) {
        if (value < MIN_A || value > MAX_A) {
            throw new ArgumentOutOfRangeException2("paramName",
                    ErrorText.format("{0}: value should be in range: {1} to {2}",
                            new Object[]{paramName, MIN_A, MAX_A}));
        }
    }

    private void checkB(String paramName, int value) {
        if (value < MIN_B || value > MAX_B) {
            throw new ArgumentOutOfRangeException2("paramName",
                    ErrorText.format("{0}: value should be in range: {1} to {2}",
                            new Object[]{paramName, MIN_B, MAX_B}));
        }
    }

    /**
     * Lightness is compared as a float: 100.0 passes, while 100.5 throws.
     */
    private void checkL(String paramName, float value) {
        if (value < MIN_L || value > MAX_L) {
            throw new ArgumentOutOfRangeException2("paramName",
                    ErrorText.format("{0}: value should be in range: {1} to {2}",
                            new Object[]{paramName, MIN_L, MAX_L}));
        }
    }

    public LabColor() {
        // Passes the LAB constant (3) as the mode.
        super(ColorSpaceType.LAB);
    }

    /**
     * The arguments run a, b, l; for example, new LabColor(10, -20, 50f) stores a 10, b -20 and l
     * 50. All three are checked before any field is written.
     */
    public LabColor(int a, int b, float l) {
        this();
        checkA("A", a);
        checkB("B", b);
        checkL("B", l);
        setA(a);
        setB(b);
        setL(l);
    }

    @Override
    public String name() {
        StringBuilderHelper helper = new StringBuilderHelper();
        helper.append(super.name());
        // A and B are rendered through Int32.toString and L through FloatUtil.toStringFloat,
        // matching their int and float types.
        helper.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpSwatchNames.LabNames.LAB_A, Int32.toString(getA()), '\n'});
        helper.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpSwatchNames.LabNames.LAB_B, Int32.toString(getB()), '\n'});
        helper.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpSwatchNames.LabNames.LAB_L, FloatUtil.toStringFloat(getL()), '\n'});
        return helper.toString();
    }
}
