/*
 * Defines twenty shared SelectorKind instances, each built from a public int code from 0 to 19
 * declared just above it. The instances are created during class initialization, in declaration
 * order, and initNames then runs once over the finished class. Because the int codes are
 * compile-time constants, they can serve as switch labels, while the instances serve for identity
 * comparisons.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectorkinds;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.FlagEnum;

/**
 * Being final, the class allows no subclasses, so the kinds with codes are exactly the ones listed
 * here.
 */
public final class SelectorKind
        extends FlagEnum<SelectorKind> {
    /**
     * Codes run from 0 to 19 with no gaps, and each instance is constructed with the code named
     * beside it, so SELECTOR_KIND_12 carries the value 12.
     */
    public static final int SELECTOR_KIND_0_CODE = 0;
    public static final SelectorKind SELECTOR_KIND_0 =
            new SelectorKind(SELECTOR_KIND_0_CODE);
    public static final int SELECTOR_KIND_1_CODE = 1;
    public static final SelectorKind SELECTOR_KIND_1 =
            new SelectorKind(SELECTOR_KIND_1_CODE);
    public static final int SELECTOR_KIND_2_CODE = 2;
    public static final SelectorKind SELECTOR_KIND_2 =
            new SelectorKind(SELECTOR_KIND_2_CODE);
    public static final int SELECTOR_KIND_3_CODE = 3;
    public static final SelectorKind SELECTOR_KIND_3 =
            new SelectorKind(SELECTOR_KIND_3_CODE);
    public static final int SELECTOR_KIND_4_CODE = 4;
    public static final SelectorKind SELECTOR_KIND_4 =
            new SelectorKind(SELECTOR_KIND_4_CODE);
    public static final int SELECTOR_KIND_5_CODE = 5;
    public static final SelectorKind SELECTOR_KIND_5 =
            new SelectorKind(SELECTOR_KIND_5_CODE);
    public static final int SELECTOR_KIND_6_CODE = 6;
    public static final SelectorKind SELECTOR_KIND_6 =
            new SelectorKind(SELECTOR_KIND_6_CODE);
    public static final int SELECTOR_KIND_7_CODE = 7;
    public static final SelectorKind SELECTOR_KIND_7 =
            new SelectorKind(SELECTOR_KIND_7_CODE);
    public static final int SELECTOR_KIND_8_CODE = 8;
    public static final SelectorKind SELECTOR_KIND_8 =
            new SelectorKind(SELECTOR_KIND_8_CODE);
    public static final int SELECTOR_KIND_9_CODE = 9;
    public static final SelectorKind SELECTOR_KIND_9 =
            new SelectorKind(SELECTOR_KIND_9_CODE);
    public static final int SELECTOR_KIND_10_CODE = 10;
    public static final SelectorKind SELECTOR_KIND_10 =
            new SelectorKind(SELECTOR_KIND_10_CODE);
    public static final int SELECTOR_KIND_11_CODE = 11;
    public static final SelectorKind SELECTOR_KIND_11 =
            new SelectorKind(SELECTOR_KIND_11_CODE);
    public static final int SELECTOR_KIND_12_CODE = 12;
    public static final SelectorKind SELECTOR_KIND_12 =
            new SelectorKind(SELECTOR_KIND_12_CODE);
    public static final int SELECTOR_KIND_13_CODE = 13;
    public static final SelectorKind SELECTOR_KIND_13 =
            new SelectorKind(SELECTOR_KIND_13_CODE);
    public static final int SELECTOR_KIND_14_CODE = 14;
    public static final SelectorKind SELECTOR_KIND_14 =
            new SelectorKind(SELECTOR_KIND_14_CODE);
    public static final int SELECTOR_KIND_15_CODE = 15;
    public static final SelectorKind SELECTOR_KIND_15 =
            new SelectorKind(SELECTOR_KIND_15_CODE);
    public static final int SELECTOR_KIND_16_CODE = 16;
    public static final SelectorKind SELECTOR_KIND_16 =
            new SelectorKind(SELECTOR_KIND_16_CODE);
    public static final int SELECTOR_KIND_17_CODE = 17;
    public static final SelectorKind SELECTOR_KIND_17 =
            new SelectorKind(SELECTOR_KIND_17_CODE);
    public static final int SELECTOR_KIND_18_CODE = 18;
    public static final SelectorKind SELECTOR_KIND_18 =
            new SelectorKind(SELECTOR_KIND_18_CODE);
    public static final int SELECTOR_KIND_19_CODE = 19;
    public static final SelectorKind SELECTOR_KIND_19 =
            new SelectorKind(SELECTOR_KIND_19_CODE);

    /**
     * Unlike the other constructors here, this one is public, so code outside the package can
     * create a SelectorKind; it passes no code and relies on the implicit FlagEnum no-argument
     * constructor.
     */
    public SelectorKind() {
    }

    /**
     * Every named constant goes through this constructor, which forwards its code to FlagEnum.
     */
    protected SelectorKind(int value) {
        super(value);
    }


    static {
        // Must stay below the constant declarations: Java runs static initializers in textual
        // order, so only here are all twenty instances already assigned.
        initNames(SelectorKind.class);
    }
}
