package com.belvovio.signature.internal.c.a.pd.internal.layout.length;

import com.belvovio.signature.internal.c.a.pd.internal.ids.Interner;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.properties.ResolutionContext;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Basic class that represents a length value. Internally, all lengths are
 * represented in millis of a typographical point (mpt).
 *
 */
public class Length2 extends ResolvableValue {
    public static final String UNIT_PC = "pc";
    public static final String UNIT_PT = "pt";
    public static final String UNIT_MM = "mm";
    public static final String UNIT_CM = "cm";
    public static final String UNIT_IN = "in";
    public static final String UNIT_MPT = "mpt";
    public static final String UNIT_PX = "px";

    /**
     * The index order is px=0, in=1, cm=2, mm=3, pt=4, pc=5, mpt=6. The switch in toInternal
     * depends on this order.
     */
    private static final ElementTagIndex UNITS = new ElementTagIndex(UNIT_PX, UNIT_IN, UNIT_CM, UNIT_MM, UNIT_PT,
            UNIT_PC, UNIT_MPT);

    /**
     * This is the shared zero. of() returns it for any zero amount, whatever the unit, without
     * going through the interner.
     */
    public static Length2 ZERO = new Length2(0f, UNIT_MPT, 1f);

    private static Interner cache = new Interner();

    private int value;

    private Length2(double amount, String unit, float pixelScale) {
        value = toInternal(amount, unit, pixelScale);
    }

    /**
     * Create a new Length2 value.
     *
     * @param amount     the value's amount.
     * @param unit       the units the amount is provided in. You should always use
     *                   one of the static UNIT_XX values here!
     * @param pixelScale if you supply UNIT_PX amounts, this factor is multiplied
     *                   to the value to determine the actual amount.
     * @return the Length2; ZERO for a zero amount
     */
    public static Length2 of(double amount, String unit, float pixelScale) {
        // A zero amount returns before the unit is looked up, so even an unknown unit yields ZERO
        // here.
        if (amount == 0) {
            return ZERO;
        }

        // Interned, so equal millipoint values share one instance.
        return (Length2) cache.intern(new Length2(amount, unit, pixelScale));
    }

    /**
     * Create a Length2 value.
     *
     * @param amount the value's amount.
     * @param unit   the units the amount is provided in. You should always use
     *               one of the static UNIT_XX values here!
     * @return the Length2
     */
    public static Length2 of(double amount, String unit) {
        return of(amount, unit, 1f);
    }

    /**
     * Convert an amount in millis to a Length2-value.
     *
     * @param amount the value's amount in millis (mpt).
     * @return the Length2
     */
    public static Length2 of(double amount) {
        return of(amount, UNIT_MPT, 1f);
    }

    private static int toInternal(double amount, String unit, float pixelScale) {
        // The amount is rounded to three decimals before scaling. For example, 1.23456 in becomes
        // 1.235 in, which is 88920 mpt.
        amount = MathHelper.round(amount, 3, (short) 1);

        switch (UNITS.indexOf(unit)) {
            case 0: { // "px"
                // px is 1000 mpt times pixelScale; for example, 2px at scale 0.75 is 1500 mpt.
                amount *= 1000f * pixelScale;
                break;
            }
            case 1: { // "in"
                // 72 pt per inch, so 1 in = 72000 mpt.
                amount *= 72000f;
                break;
            }
            case 2: { // "cm"
                // 72/2.54 pt per cm, so 1 cm is about 28346.46 mpt.
                amount *= 28346.4567;
                break;
            }
            case 3: { // "mm"
                amount *= 2834.64567;
                break;
            }
            case 4: { // "pt"
                amount *= 1000;
                break;
            }
            case 5: { // "pc"
                // 12 pt per pica, so 1 pc = 12000 mpt.
                amount *= 12000;
                break;
            }
            case 6: { // "mpt"
                break;
            }
            default: {
                // An unrecognised unit gives 0 mpt. The result equals ZERO by value but is a
                // separate interned instance, not ZERO itself.
                amount = 0;
            }
        }

        // The stored value is a whole number of millipoints.
        return TypeConverter.roundToInt(amount, 14);
    }

    /**
     * Get the amount as an integer value always in mili points.
     */
    @Override
    public int intValue() {
        return value;
    }

    /**
     * Get the amount as an integer value always in mili points; the context is not used.
     */
    @Override
    public int intValue(ResolutionContext context) {
        return value;
    }

    /**
     * Get the amount as a double value always in mili points.
     */
    @Override
    public double doubleValue() {
        return value;
    }

    /**
     * Get the amount as a double value always in mili points; the context is not used.
     */
    @Override
    public double doubleValue(ResolutionContext context) {
        return value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAbsolute() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Output is always in millipoints; for example, a 1pt length prints "1000mpt".
        return IntParser.toString(value) + UNIT_MPT;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        Length2 other = TypeConverter.tryCast(obj, Length2.class);
        // Only the millipoint count is compared, so 1in and 72pt are equal and share a hash.
        return other != null && other.value == this.value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        return value;
    }
}
