/*
 * Defines the counter types a counter style can have: none, decimal, lower and upper letter, lower
 * and upper roman, and bullet. Each is a FlagEnum instance built around a fixed integer code. The
 * static block runs after all constants are created, because Java runs static initializers in
 * order, and passes the class to FlagEnum.initNames.
 */
package com.belvovio.signature.internal.c.a.pd.internal.numbering2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.FlagEnum;

public final class CounterType extends FlagEnum<CounterType> {
    public static final int NONE_CODE = 0;
    public static final CounterType NONE = new CounterType(NONE_CODE);

    public static final int DECIMAL_CODE = 1;
    public static final CounterType DECIMAL = new CounterType(DECIMAL_CODE);

    public static final int LOWER_LETTER_CODE = 2;
    public static final CounterType LOWER_LETTER = new CounterType(LOWER_LETTER_CODE);

    public static final int UPPER_LETTER_CODE = 3;
    public static final CounterType UPPER_LETTER = new CounterType(UPPER_LETTER_CODE);

    public static final int LOWER_ROMAN_CODE = 4;
    public static final CounterType LOWER_ROMAN = new CounterType(LOWER_ROMAN_CODE);

    public static final int UPPER_ROMAN_CODE = 5;
    public static final CounterType UPPER_ROMAN = new CounterType(UPPER_ROMAN_CODE);

    public static final int BULLET_CODE = 6;
    public static final CounterType BULLET = new CounterType(BULLET_CODE);

    static {
        FlagEnum.initNames(CounterType.class);
    }

    /**
     * The no-argument constructor passes no code; NumberingLevelImpl uses it for its default
     * counter type until setCounterType replaces it.
     */
    protected CounterType() {
    }

    protected CounterType(int optionValueCode) {
        super(optionValueCode);
    }
}
