/*
 * Defines the numeric type codes of layer effects as byte constants and registers each code with a
 * name through SimpleEnum. The effect wrappers check a resource's getTypeCode() against these
 * codes before casting it. LayerEffectsRenderer.applyEffects sorts effects by ascending type code,
 * so bevel and emboss (1) is blended before drop shadow (10).
 */
package com.belvovio.signature.internal.layereffects;

import com.belvovio.signature.internal.lib.graphics.imaging.system.Enum;

/**
 * 
 * Represents different type of layer effects.
 * 
 */
public final class EffectType extends Enum
{
    public static final byte bevelAndEmboss = (byte)1;
    public static final byte stroke = (byte)2;
    public static final byte innerShadow = (byte)3;
    public static final byte innerGlow = (byte)4;
    public static final byte satin = (byte)5;
    public static final byte colorOverlay = (byte)6;
    public static final byte gradientOverlay = (byte)7;
    public static final byte patternOverlay = (byte)8;
    public static final byte outerGlow = (byte)9;
    public static final byte dropShadow = (byte)10;

    static
    {
        // Runs at class initialization, but reading the constants alone does not trigger it,
        // because static final primitive constants are inlined at compile time.
        register(new EffectTypeRegistrar());
    }

    private EffectType()
    {
    }

    private static final class EffectTypeRegistrar extends SimpleEnum
    {
        public EffectTypeRegistrar()
        {
            super(EffectType.class, Byte.class);

            addConstant("BevelAndEmboss", 1L);
            addConstant("Stroke", 2L);
            addConstant("InnerShadow", 3L);
            addConstant("InnerGlow", 4L);
            addConstant("Satin", 5L);
            addConstant("ColorOverlay", 6L);
            addConstant("GradientOverlay", 7L);
            addConstant("PatternOVerlay", 8L);
            addConstant("OuterGlow", 9L);
            addConstant("DropShadow", 10L);
        }
    }
}
