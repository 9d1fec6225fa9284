/*
 * Maps an effect data class to that class's shared default instance, for the eight classes listed,
 * by comparing Class objects for identity.
 */
package com.belvovio.signature.internal.slides;

class ConstantResolver {
    /**
     * Matching is on the exact class, so a subclass of a listed type or any other class yields
     * null, which callers must handle.
     */
    public static IMarker resolveConstant(Class typeCode) {
        if (typeCode == ColorChangeEffectiveData.class) {
            return ColorChangeEffectiveData.DEFAULT;
        } else if (typeCode == ColorReplaceEffectiveData.class) {
            return ColorReplaceEffectiveData.defaultInstance;
        } else if (typeCode == DuotoneEffect.class) {
            return DuotoneEffect.defaults;
        } else if (typeCode == FillOverlayEffectiveDataImpl.class) {
            return FillOverlayEffectiveDataImpl.DEFAULT;
        } else if (typeCode == GlowEffectiveData.class) {
            return GlowEffectiveData.DEFAULT;
        } else if (typeCode == InnerShadowData.class) {
            return InnerShadowData.DEFAULT;
        } else if (typeCode == OuterShadowData.class) {
            return OuterShadowData.defaultShadow;
        } else if (typeCode == PresetShadowData.class) {
            return PresetShadowData.defaultShadow;
        } else {
            return null;
        }
    }
}
