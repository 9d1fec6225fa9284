/*
 * Declares 48 int constants, Style1 through Style48, each with a value one less than its number,
 * so Style1 is 0 and Style48 is 47. A static block registers the same names and values with the
 * System.si registry, using Integer as the underlying type. The private constructor means the
 * class only supplies these constants. The registration runs once, when the class is initialized,
 * so name lookups through the registry see every constant as soon as any field of the class is
 * first touched.
 */
package com.belvovio.signature.internal.slides;

/**
 * Represents the style type.
 */
public final class StyleType extends com.belvovio.signature.internal.c.a.s.ms.System.si {
    /**
     * Style1
     */
    public static final int Style1 = 0;
    /**
     * Style2
     */
    public static final int Style2 = 1;
    /**
     * Style3
     */
    public static final int Style3 = 2;
    /**
     * Style4
     */
    public static final int Style4 = 3;
    /**
     * Style5
     */
    public static final int Style5 = 4;
    /**
     * Style6
     */
    public static final int Style6 = 5;
    /**
     * Style7
     */
    public static final int Style7 = 6;
    /**
     * Style8
     */
    public static final int Style8 = 7;
    /**
     * Style9
     */
    public static final int Style9 = 8;
    /**
     * Style10
     */
    public static final int Style10 = 9;
    /**
     * Style11
     */
    public static final int Style11 = 10;
    /**
     * Style12
     */
    public static final int Style12 = 11;
    /**
     * Style13
     */
    public static final int Style13 = 12;
    /**
     * Style14
     */
    public static final int Style14 = 13;
    /**
     * Style15
     */
    public static final int Style15 = 14;
    /**
     * Style16
     */
    public static final int Style16 = 15;
    /**
     * Style17
     */
    public static final int Style17 = 16;
    /**
     * Style18
     */
    public static final int Style18 = 17;
    /**
     * Style19
     */
    public static final int Style19 = 18;
    /**
     * Style20
     */
    public static final int Style20 = 19;
    /**
     * Style21
     */
    public static final int Style21 = 20;
    /**
     * Style22
     */
    public static final int Style22 = 21;
    /**
     * Style23
     */
    public static final int Style23 = 22;
    /**
     * Style24
     */
    public static final int Style24 = 23;
    /**
     * Style25
     */
    public static final int Style25 = 24;
    /**
     * Style26
     */
    public static final int Style26 = 25;
    /**
     * Style27
     */
    public static final int Style27 = 26;
    /**
     * Style28
     */
    public static final int Style28 = 27;
    /**
     * Style29
     */
    public static final int Style29 = 28;
    /**
     * Style30
     */
    public static final int Style30 = 29;
    /**
     * Style31
     */
    public static final int Style31 = 30;
    /**
     * Style32
     */
    public static final int Style32 = 31;
    /**
     * Style33
     */
    public static final int Style33 = 32;
    /**
     * Style34
     */
    public static final int Style34 = 33;
    /**
     * Style35
     */
    public static final int Style35 = 34;
    /**
     * Style36
     */
    public static final int Style36 = 35;
    /**
     * Style37
     */
    public static final int Style37 = 36;
    /**
     * Style38
     */
    public static final int Style38 = 37;
    /**
     * Style39
     */
    public static final int Style39 = 38;
    /**
     * Style40
     */
    public static final int Style40 = 39;
    /**
     * Style41
     */
    public static final int Style41 = 40;
    /**
     * Style42
     */
    public static final int Style42 = 41;
    /**
     * Style43
     */
    public static final int Style43 = 42;
    /**
     * Style44
     */
    public static final int Style44 = 43;
    /**
     * Style45
     */
    public static final int Style45 = 44;
    /**
     * Style46
     */
    public static final int Style46 = 45;
    /**
     * Style47
     */
    public static final int Style47 = 46;
    /**
     * Style48
     */
    public static final int Style48 = 47;

    static {
        // An anonymous subclass of si.yx is created with StyleType.class and Integer.class, and
        // its instance initializer passes each name and value to addConstant before the object
        // reaches register. Each name and long value here must match a public field, so a style
        // added or renumbered must change both places.
        com.belvovio.signature.internal.c.a.s.ms.System.si.register(new com.belvovio.signature.internal.c.a.s.ms.System.si.yx(StyleType.class, Integer.class) {
            {
                // Values are passed as longs equal to the int fields: Style1 is 0 here and in its
                // field.
                addConstant("Style1", 0L);
                addConstant("Style2", 1L);
                addConstant("Style3", 2L);
                addConstant("Style4", 3L);
                addConstant("Style5", 4L);
                addConstant("Style6", 5L);
                addConstant("Style7", 6L);
                addConstant("Style8", 7L);
                addConstant("Style9", 8L);
                // Style10 is 9, which shows the minus-one rule past single digits: each value is
                // the style number minus one.
                addConstant("Style10", 9L);
                addConstant("Style11", 10L);
                addConstant("Style12", 11L);
                addConstant("Style13", 12L);
                addConstant("Style14", 13L);
                addConstant("Style15", 14L);
                addConstant("Style16", 15L);
                addConstant("Style17", 16L);
                addConstant("Style18", 17L);
                addConstant("Style19", 18L);
                addConstant("Style20", 19L);
                addConstant("Style21", 20L);
                addConstant("Style22", 21L);
                addConstant("Style23", 22L);
                // Constants are added in ascending value order, matching the order of the field
                // declarations; Style24 is 23.
                addConstant("Style24", 23L);
                addConstant("Style25", 24L);
                addConstant("Style26", 25L);
                addConstant("Style27", 26L);
                addConstant("Style28", 27L);
                addConstant("Style29", 28L);
                addConstant("Style30", 29L);
                addConstant("Style31", 30L);
                addConstant("Style32", 31L);
                addConstant("Style33", 32L);
                addConstant("Style34", 33L);
                addConstant("Style35", 34L);
                addConstant("Style36", 35L);
                addConstant("Style37", 36L);
                addConstant("Style38", 37L);
                addConstant("Style39", 38L);
                addConstant("Style40", 39L);
                addConstant("Style41", 40L);
                addConstant("Style42", 41L);
                addConstant("Style43", 42L);
                addConstant("Style44", 43L);
                addConstant("Style45", 44L);
                addConstant("Style46", 45L);
                addConstant("Style47", 46L);
                // Style48 is 47, the highest value registered, and 48 names are registered in
                // total, one for each public field.
                addConstant("Style48", 47L);
            }
        });
    }

    /**
     * Private and empty, so StyleType cannot be instantiated from outside; it only carries
     * constants and their registration.
     */
    private StyleType() {
    }
}
