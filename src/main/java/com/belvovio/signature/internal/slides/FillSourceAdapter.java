/*
 * Bundles an effective fill format with its float color options as a fill parameter source, both
 * fixed at construction.
 */
package com.belvovio.signature.internal.slides;

class FillSourceAdapter implements IFillParamSource {
    final EffectiveFillFormat fillSource;
    final FloatColor fillOptions;

    public FillSourceAdapter(EffectiveFillFormat fillSource, FloatColor fillOptions) {
        this.fillSource = fillSource;
        this.fillOptions = fillOptions;
    }
}
