/*
 * Gives named byte codes for gradient shapes, from NotDefined (-1) through Path (3), and registers
 * each name with Enum so that values can be looked up by name.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;

/**
 * <p>Specifies the gradient shape.</p>
 */
public final class GradientShape extends Enum {
    /**
     * <p> Not defined</p>
     */
    public static final byte NotDefined = -1;

    /**
     * <p> Linear</p>
     */
    public static final byte Linear = 0;

    /**
     * <p> Rectangle</p>
     */
    public static final byte Rectangle = 1;

    /**
     * <p> Radial</p>
     */
    public static final byte Radial = 2;

    /**
     * <p> Path</p>
     */
    public static final byte Path = 3;

    /**
     * The private constructor prevents instances; only the static constants are used.
     */
    private GradientShape() {
    }

    static {
        // Registers the five constants with Byte as their underlying type.
        Enum.register(new Enum.PlainEnumInfo(GradientShape.class, Byte.class) {
            {
                addConstant("NotDefined", NotDefined);
                addConstant("Linear", Linear);
                addConstant("Rectangle", Rectangle);
                addConstant("Radial", Radial);
                addConstant("Path", Path);
            }
        });
    }
}
