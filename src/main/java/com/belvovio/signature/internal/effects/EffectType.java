/*
 * Declares a registered enumeration of ten named layer-effect kinds, with codes 0 through 9 and
 * Integer as the value type, registered once when the class loads; the private constructor leaves
 * registration as the only source of values.
 */
package com.belvovio.signature.internal.effects;

import com.belvovio.signature.internal.engine.imaging.core.enums.EnumBase;

public final class EffectType extends EnumBase {
    private static final class TypeRegistrar extends EnumBase.ConstantSet {
        TypeRegistrar() {
            super(EffectType.class, Integer.class);
            addConstant("DropShadow", 0L);
            addConstant("OuterGlow", 1L);
            addConstant("PatternOverlay", 2L);
            addConstant("GradientOverlay", 3L);
            addConstant("ColorOverlay", 4L);
            addConstant("Satin", 5L);
            addConstant("InnerGlow", 6L);
            // InnerShadowEffect.getTypeId returns this code, 7.
            addConstant("InnerShadow", 7L);
            addConstant("Stroke", 8L);
            addConstant("BevelEmboss", 9L);
        }
    }
    static { register(new TypeRegistrar()); }
    private EffectType() { }
}
