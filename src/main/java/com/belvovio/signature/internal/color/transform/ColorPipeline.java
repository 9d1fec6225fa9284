/*
 * Clips values to the gamut by calling clipToGamut, with a null second argument, on a
 * DefaultGamutMappingContext built around a BisectionGamutMapper that each pipeline creates for
 * itself.
 */
package com.belvovio.signature.internal.color.transform;

class ColorPipeline {
    private com.belvovio.signature.internal.gamut.GamutMapper stage1 = new com.belvovio.signature.internal.gamut.BisectionGamutMapper();
    private com.belvovio.signature.internal.gamut.GamutMappingContext stage2;

    public ColorPipeline() {
        stage2 = new com.belvovio.signature.internal.shared.imaging.engine.core.gamut.DefaultGamutMappingContext(stage1);
    }

    public void apply(float[] outputValues) {
        stage2.clipToGamut(outputValues, null);
    }
}
