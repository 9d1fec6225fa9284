/*
 * Extends ColorStop, which holds a value and a unit, with auto and none flags. The auto and none
 * flags are set only by the createAuto and createNone factories; the public constructor leaves
 * both false. parse checks a value for the auto, infinite and none keywords and otherwise hands it
 * to equalsStop, which maps a primitive type code to a unit. toString prints the keyword for a
 * flagged length and the base text otherwise.
 */
package com.belvovio.signature.internal.c.a.pd.internal.csswrappers;

import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.AbstractPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.paint.ColorStop;
import com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.SelectorKind;

public class LengthWithAutoNone extends ColorStop {

    /**
     * Set only in createAuto; no method in this class sets both flags on one object.
     */
    private boolean auto;
    private boolean none;

    /**
     * Creates the length value
     */
    public LengthWithAutoNone(float value, SelectorKind unit) {
        // Both flags keep their default false here.
        super(value, unit);
    }

    /**
     * Creates length that has auto value
     */
    public static LengthWithAutoNone createAuto() {
        // The value is 0 with the default unit, but toString still prints "auto" because the flag
        // is checked first.
        LengthWithAutoNone len = new LengthWithAutoNone(0, SelectorKind.DEFAULT_UNIT);
        len.auto = true;
        return len;
    }

    /**
     * Creates length that equals to none
     */
    public static LengthWithAutoNone createNone() {
        LengthWithAutoNone len = new LengthWithAutoNone(0, SelectorKind.DEFAULT_UNIT);
        len.none = true;
        return len;
    }

    /**
     * Copies the value and unit of the given length.
     */
    public static LengthWithAutoNone fromLength(ColorStop length) {
        // Only the value and unit are copied; flags are not read, so an auto or none
        // LengthWithAutoNone passed in comes back as a plain zero length.
        return new LengthWithAutoNone(length.getOffset(), length.getColor());
    }

    /**
     * Creates the length from a primitive value according to its primitive type.
     */
    public static LengthWithAutoNone equalsStop(AbstractPrimitiveValue value) {
        // Each listed code n (2 to 17 and 28 to 30) reads the float in unit n and pairs it with
        // the matching unit constant; for example, code 5 calls getFloatValue(5) and uses
        // UNIT_TYPE_5.
        switch (value.getPrimitiveType()) {
            case 2:
            {
                return new LengthWithAutoNone(value.getFloatValue(2), SelectorKind.UNIT_TYPE_2);
            }
            case 3:
            {
                return new LengthWithAutoNone(value.getFloatValue(3), SelectorKind.UNIT_TYPE_3);
            }
            case 4:
            {
                return new LengthWithAutoNone(value.getFloatValue(4), SelectorKind.UNIT_TYPE_4);
            }
            case 5:
            {
                return new LengthWithAutoNone(value.getFloatValue(5), SelectorKind.UNIT_TYPE_5);
            }
            case 6:
            {
                return new LengthWithAutoNone(value.getFloatValue(6), SelectorKind.UNIT_TYPE_6);
            }
            case 7:
            {
                return new LengthWithAutoNone(value.getFloatValue(7), SelectorKind.UNIT_TYPE_7);
            }
            case 8:
            {
                return new LengthWithAutoNone(value.getFloatValue(8), SelectorKind.UNIT_TYPE_8);
            }
            case 9:
            {
                return new LengthWithAutoNone(value.getFloatValue(9), SelectorKind.UNIT_TYPE_9);
            }
            case 10:
            {
                return new LengthWithAutoNone(value.getFloatValue(10), SelectorKind.UNIT_TYPE_10);
            }
            case 11:
            {
                return new LengthWithAutoNone(value.getFloatValue(11), SelectorKind.UNIT_TYPE_11);
            }
            case 12:
            {
                return new LengthWithAutoNone(value.getFloatValue(12), SelectorKind.UNIT_TYPE_12);
            }
            case 13:
            {
                return new LengthWithAutoNone(value.getFloatValue(13), SelectorKind.UNIT_TYPE_13);
            }
            case 14:
            {
                return new LengthWithAutoNone(value.getFloatValue(14), SelectorKind.UNIT_TYPE_14);
            }
            case 15:
            {
                return new LengthWithAutoNone(value.getFloatValue(15), SelectorKind.UNIT_TYPE_15);
            }
            case 16:
            {
                return new LengthWithAutoNone(value.getFloatValue(16), SelectorKind.UNIT_TYPE_16);
            }
            case 17:
            {
                return new LengthWithAutoNone(value.getFloatValue(17), SelectorKind.UNIT_TYPE_17);
            }
            case 28:
            {
                return new LengthWithAutoNone(value.getFloatValue(28), SelectorKind.UNIT_TYPE_28);
            }
            case 29:
            {
                return new LengthWithAutoNone(value.getFloatValue(29), SelectorKind.UNIT_TYPE_29);
            }
            case 30:
            {
                return new LengthWithAutoNone(value.getFloatValue(30), SelectorKind.UNIT_TYPE_30);
            }
        }
        // Every code not listed above, such as 1 or 23, reads the float with code 1 and uses the
        // default unit.
        return new LengthWithAutoNone(value.getFloatValue(1), SelectorKind.DEFAULT_UNIT);
    }

    /**
     * Creates the length from a CSS value, handling the auto, none and infinite keywords.
     */
    public static LengthWithAutoNone parse(CSSValue value) {
        // Throws ClassCastException when the value is not a CSSPrimitiveValue; the later cast to
        // AbstractPrimitiveValue can throw the same way.
        CSSPrimitiveValue primitiveValue = (CSSPrimitiveValue) value;
        switch (primitiveValue.getPrimitiveType()) {
            // Only code 23 is checked for keywords, in the order auto, infinite, none; a code-23
            // value matching none of them falls through to equalsStop, which reads it with code 1
            // and the default unit.
            case 23:
                if (CSSValue.op_Equality(CssConstants.Values.AUTO, primitiveValue)) {
                    return LengthWithAutoNone.createAuto();
                } else if (CSSValue.op_Equality(CssConstants.Values.INFINITE, primitiveValue)) {
                    // Infinite is stored as a number, positive infinity in the default unit, and
                    // sets neither flag.
                    return new LengthWithAutoNone(java.lang.Float.POSITIVE_INFINITY, SelectorKind.DEFAULT_UNIT);
                } else if (CSSValue.op_Equality(CssConstants.Values.NONE, primitiveValue)) {
                    return LengthWithAutoNone.createNone();
                }
                break;
        }
        return LengthWithAutoNone.equalsStop((AbstractPrimitiveValue) value);
    }

    public boolean isAuto() {
        return auto;
    }

    public boolean isNone() {
        return none;
    }

    @Override
    public String toString() {
        // Auto is tested before none, and an unflagged length falls back to the base text.
        if (this.isAuto()) {
            return "auto";
        } else if (this.isNone()) {
            return "none";
        }
        return super.toString();
    }
}
