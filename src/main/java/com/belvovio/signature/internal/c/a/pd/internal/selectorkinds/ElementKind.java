/*
 * Defines twenty-three shared ElementKind instances on top of FlagEnum, each paired with a public
 * int code from 0 to 22. The instances are built while the class initializes, in declaration
 * order. The static block at the end runs last and hands the finished class to initNames. Callers
 * can compare against the shared instances or switch on the int codes, because each code field is
 * a compile-time constant that is legal as a case label.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectorkinds;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.FlagEnum;

/**
 * Because the class is final, no subclass can add kinds, so every ElementKind built through the
 * code constructor is one of the constants declared here.
 */
public final class ElementKind
        extends FlagEnum<ElementKind> {
    /**
     * Each instance below is built from the code declared just before it, for example
     * ELEMENT_KIND_5 from ELEMENT_KIND_5_CODE = 5, so the int and the instance always carry the
     * same number; the codes run from 0 to 22 with no gaps or repeats.
     */
    public static final int ELEMENT_KIND_0_CODE = 0;
    public static final ElementKind ELEMENT_KIND_0 =
            new ElementKind(ELEMENT_KIND_0_CODE);
    public static final int ELEMENT_KIND_1_CODE = 1;
    public static final ElementKind ELEMENT_KIND_1 =
            new ElementKind(ELEMENT_KIND_1_CODE);
    public static final int ELEMENT_KIND_2_CODE = 2;
    public static final ElementKind ELEMENT_KIND_2 =
            new ElementKind(ELEMENT_KIND_2_CODE);
    public static final int ELEMENT_KIND_3_CODE = 3;
    public static final ElementKind ELEMENT_KIND_3 =
            new ElementKind(ELEMENT_KIND_3_CODE);
    public static final int ELEMENT_KIND_4_CODE = 4;
    public static final ElementKind ELEMENT_KIND_4 =
            new ElementKind(ELEMENT_KIND_4_CODE);
    public static final int ELEMENT_KIND_5_CODE = 5;
    public static final ElementKind ELEMENT_KIND_5 =
            new ElementKind(ELEMENT_KIND_5_CODE);
    public static final int ELEMENT_KIND_6_CODE = 6;
    public static final ElementKind ELEMENT_KIND_6 =
            new ElementKind(ELEMENT_KIND_6_CODE);
    public static final int ELEMENT_KIND_7_CODE = 7;
    public static final ElementKind ELEMENT_KIND_7 =
            new ElementKind(ELEMENT_KIND_7_CODE);
    public static final int ELEMENT_KIND_8_CODE = 8;
    public static final ElementKind ELEMENT_KIND_8 =
            new ElementKind(ELEMENT_KIND_8_CODE);
    public static final int ELEMENT_KIND_9_CODE = 9;
    public static final ElementKind ELEMENT_KIND_9 =
            new ElementKind(ELEMENT_KIND_9_CODE);
    public static final int ELEMENT_KIND_10_CODE = 10;
    public static final ElementKind ELEMENT_KIND_10 =
            new ElementKind(ELEMENT_KIND_10_CODE);
    public static final int ELEMENT_KIND_11_CODE = 11;
    public static final ElementKind ELEMENT_KIND_11 =
            new ElementKind(ELEMENT_KIND_11_CODE);
    public static final int ELEMENT_KIND_12_CODE = 12;
    public static final ElementKind ELEMENT_KIND_12 =
            new ElementKind(ELEMENT_KIND_12_CODE);
    public static final int ELEMENT_KIND_13_CODE = 13;
    public static final ElementKind ELEMENT_KIND_13 =
            new ElementKind(ELEMENT_KIND_13_CODE);
    public static final int ELEMENT_KIND_14_CODE = 14;
    public static final ElementKind ELEMENT_KIND_14 =
            new ElementKind(ELEMENT_KIND_14_CODE);
    public static final int ELEMENT_KIND_15_CODE = 15;
    public static final ElementKind ELEMENT_KIND_15 =
            new ElementKind(ELEMENT_KIND_15_CODE);
    public static final int ELEMENT_KIND_16_CODE = 16;
    public static final ElementKind ELEMENT_KIND_16 =
            new ElementKind(ELEMENT_KIND_16_CODE);
    public static final int ELEMENT_KIND_17_CODE = 17;
    public static final ElementKind ELEMENT_KIND_17 =
            new ElementKind(ELEMENT_KIND_17_CODE);
    public static final int ELEMENT_KIND_18_CODE = 18;
    public static final ElementKind ELEMENT_KIND_18 =
            new ElementKind(ELEMENT_KIND_18_CODE);
    public static final int ELEMENT_KIND_19_CODE = 19;
    public static final ElementKind ELEMENT_KIND_19 =
            new ElementKind(ELEMENT_KIND_19_CODE);
    public static final int ELEMENT_KIND_20_CODE = 20;
    public static final ElementKind ELEMENT_KIND_20 =
            new ElementKind(ELEMENT_KIND_20_CODE);
    public static final int ELEMENT_KIND_21_CODE = 21;
    public static final ElementKind ELEMENT_KIND_21 =
            new ElementKind(ELEMENT_KIND_21_CODE);
    public static final int ELEMENT_KIND_22_CODE = 22;
    public static final ElementKind ELEMENT_KIND_22 =
            new ElementKind(ELEMENT_KIND_22_CODE);

    /**
     * Passes no code, so the FlagEnum no-argument constructor runs implicitly; as a protected
     * member of a final class it is reachable only from this package.
     */
    protected ElementKind() {
    }

    /**
     * Every constant above is created through this constructor, which forwards its code unchanged
     * to FlagEnum.
     */
    protected ElementKind(int value) {
        super(value);
    }


    static {
        // Runs only after all twenty-three constants are assigned, because Java runs static
        // initializers in textual order; placed above the fields, it would run while they are
        // still null.
        initNames(ElementKind.class);
    }
}
