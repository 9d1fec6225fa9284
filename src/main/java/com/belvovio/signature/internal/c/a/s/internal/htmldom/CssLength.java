/*
 * Holds one CSS length as a float plus an int unit code, with separate auto and inherit flags. The
 * codes follow the constants registered in CssUnit, and toString turns them back into suffixes.
 * Two auto values, or two inherit values, compare equal whatever their numbers.
 */
package com.belvovio.signature.internal.c.a.s.internal.htmldom;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Equatable;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class CssLength implements Equatable<CssLength> {
    private float value = -1.0f;
    private int unit;
    private boolean auto;
    private boolean inherit;

    public final float getValue() {
        return this.value;
    }

    /**
     * Builds an auto or plain length of 0 in unit code 0, the pt code; inherit starts false.
     */
    public CssLength(boolean auto) {
        this(0.0F, 0, auto, false);
    }

    /**
     * Unit defaults to code 0, printed as pt.
     */
    public CssLength(float value) {
        this(value, 0, false, false);
    }

    public CssLength(float value, int unit) {
        this(value, unit, false, false);
    }

    public CssLength(float value, int unit, boolean auto, boolean inherit) {
        this.value = value;
        this.unit = unit;
        this.auto = auto;
        this.inherit = inherit;
    }

    public final int getUnitCode() {
        return this.unit;
    }

    public final boolean isInherit() {
        return this.inherit;
    }

    /**
     * This is the only setter, so inherit is the one field that can change after construction;
     * changing it alters what isEqualTo and toString return.
     */
    public final void setInherit(boolean value) {
        this.inherit = value;
    }

    public final boolean isAuto() {
        return this.auto;
    }

    @Override
    public boolean equals(Object o) {
        return isEqualTo(TypeHelper.cast(o, CssLength.class));
    }

    /**
     * Returns false for null. A shared auto or inherit flag decides equality at once. A mismatch
     * in those flags is not itself a difference, because the comparison then falls through to unit
     * code and to value via SingleUtils.areEqual.
     */
    public final boolean isEqualTo(CssLength other) {
        if (ObjectUtils.referenceEquals(null, other)) {
            return false;
        }

        if (isAuto() && other.isAuto()) {
            return true;
        }

        if (isInherit() && other.isInherit()) {
            return true;
        }

        return (getUnitCode() == other.getUnitCode() && SingleUtils.areEqual(getValue(), other.getValue()));
    }

    @Override
    public String toString() {
        // auto wins over inherit when both flags are set, and neither form prints the number.
        if (isAuto()) {
            return "auto";
        }

        if (isInherit()) {
            return "inherit";
        }

        String label;
        switch (getUnitCode()) {
            case 0:
                label = "pt";
                break;
            case 1:
                label = "em";
                break;
            case 2:
                label = "ex";
                break;
            case 3:
                label = "%";
                break;
            case 4:
                label = "px";
                break;
            case 5:
                label = "in";
                break;
            case 6:
                label = "cm";
                break;
            case 7:
                label = "mm";
                break;
            case 8:
                label = "pc";
                break;
            // Code 9, None in CssUnit, and any unregistered code throw; the message names the unit
            // through EnumFormatter.
            default:
                throw new ArgumentOutOfRangeException(StringHelper.format(CultureInfo2.getInvariantCulture(), "The Unit is out of range: {0}", new Object[]{EnumFormatter.format(CssUnit.class, getUnitCode())}));
        }

        // Prints the number then the suffix with no space, using the invariant culture; for
        // example, code 4 gives the value followed by px.
        return StringHelper.format(CultureInfo2.getInvariantCulture(), "{0}{1}", new Object[]{getValue(), label});
    }
}
