/*
 * Defines integer codes 0 to 9 for the kinds of layer effect and registers a binding table that
 * maps each code to a text name. The static block runs once, when the class is initialized, and
 * the private constructor keeps the class from being instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects3;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class EffectKind extends EnumBase {

    public static final int DROP_SHADOW = 0;
    public static final int INNER_SHADOW = 1;
    public static final int OUTER_GLOW = 2;
    public static final int INNER_GLOW = 3;
    public static final int SATIN = 4;
    public static final int COLOR_OVERLAY = 5;
    public static final int GRADIENT_OVERLAY = 6;
    public static final int PATTERN_OVERLAY = 7;
    public static final int STROKE = 8;
    public static final int BEVEL_EMBOSS = 9;

    static {
        register(
                new EffectKindTable());
    }

    private EffectKind() {
    }

    /**
     * Each name is bound to the same number as the matching int constant, so a value and its name
     * must change together.
     */
    private final static class EffectKindTable extends ConstantBinding {

        EffectKindTable() {
            super(EffectKind.class, Integer.class);
            addConstant("DropShadow", 0L);
            addConstant("InnerShadow", 1L);
            addConstant("OuterGlow", 2L);
            addConstant("InnerGlow", 3L);
            addConstant("Satin", 4L);
            addConstant("ColorOverlay", 5L);
            addConstant("GradientOverlay", 6L);
            addConstant("PatternOverlay", 7L);
            addConstant("Stroke", 8L);
            addConstant("BevelEmboss", 9L);

        }
    }
}
