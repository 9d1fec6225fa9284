/*
 * Defines the marker styles as int constants from -1 (not defined) to 10. When the class loads, it
 * registers each name with its value in the enum registry, so the constants can be looked up by
 * name or number. The class cannot be instantiated.
 */
package com.belvovio.signature.internal.slides;

/**
 * Marker style type.
 */
public final class MarkerStyleType extends com.belvovio.signature.internal.slides.ms.System.Enum {
    /**
     * Style is not defined.
     */
    public static final int NotDefined = -1;
    /**
     * Circle style.
     */
    public static final int Circle = 0;
    /**
     * Dash style.
     */
    public static final int Dash = 1;
    /**
     * Diamond style.
     */
    public static final int Diamond = 2;
    /**
     * Dot style.
     */
    public static final int Dot = 3;
    /**
     * None.
     */
    public static final int None = 4;
    /**
     * Picture.
     */
    public static final int Picture = 5;
    /**
     * Plus.
     */
    public static final int Plus = 6;
    /**
     * Square.
     */
    public static final int Square = 7;
    /**
     * Star.
     */
    public static final int Star = 8;
    /**
     * Triangle.
     */
    public static final int Triangle = 9;
    /**
     * X.
     */
    public static final int X = 10;

    static {
        // Each addConstant call repeats a field above with the same name and value, so a new style
        // needs both a field and an entry here to keep the two lists in step.
        com.belvovio.signature.internal.slides.ms.System.Enum.register(new PlainEnumInfo(com.belvovio.signature.internal.slides.MarkerStyleType.class, Integer.class) {
            {
                addConstant("NotDefined", (long) -1);
                addConstant("Circle", (long) 0);
                addConstant("Dash", (long) 1);
                addConstant("Diamond", (long) 2);
                addConstant("Dot", (long) 3);
                addConstant("None", (long) 4);
                addConstant("Picture", (long) 5);
                addConstant("Plus", (long) 6);
                addConstant("Square", (long) 7);
                addConstant("Star", (long) 8);
                addConstant("Triangle", (long) 9);
                addConstant("X", (long) 10);
            }
        });
    }

    /**
     * Private, so the type serves only as a holder of constants.
     */
    private MarkerStyleType() {
    }
}
