/*
 * Integer codes 0 to 9 for the ten layer effect kinds, used as indexes into per-effect arrays,
 * such as the index 7 that InnerShadowEffect fills.
 */
package com.belvovio.signature.internal.c.a.i.internal.layereffects;

public final class LayerEffectType extends com.belvovio.signature.internal.c.a.i.system.Enum {
    public final static int DropShadow = 0;
    public final static int OuterGlow = 1;
    public final static int PatternOverlay = 2;
    public final static int GradientOverlay = 3;
    public final static int ColorOverlay = 4;
    public final static int Satin = 5;
    public final static int InnerGlow = 6;
    public final static int InnerShadow = 7;
    public final static int Stroke = 8;
    public final static int BevelEmboss = 9;

    static {
        // Registers the names and values with the shared Enum registry when the class loads.
        register(new Registry());
    }

    /**
     * Private, so the class is never instantiated and only holds constants.
     */
    private LayerEffectType() {
    }

    private static final class Registry extends com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum {
        Registry() {
            // Each name maps to the same number as its int constant above.
            super(LayerEffectType.class, Integer.class);
            addConstant("DropShadow", (long) 0);
            addConstant("OuterGlow", (long) 1);
            addConstant("PatternOverlay", (long) 2);
            addConstant("GradientOverlay", (long) 3);
            addConstant("ColorOverlay", (long) 4);
            addConstant("Satin", (long) 5);
            addConstant("InnerGlow", (long) 6);
            addConstant("InnerShadow", (long) 7);
            addConstant("Stroke", (long) 8);
            addConstant("BevelEmboss", (long) 9);
        }
    }
}
