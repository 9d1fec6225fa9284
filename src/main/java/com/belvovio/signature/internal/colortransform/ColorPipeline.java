/*
 * Runs a pixel through a chained transform that is built around an identity source. LutTransform
 * creates one of these only when the adaptation tag is present.
 */
package com.belvovio.signature.internal.colortransform;

class ColorPipeline {

    private com.belvovio.signature.internal.c.a.s.internal.colorpipeline.Source transform = new com.belvovio.signature.internal.c.a.s.internal.colorpipeline.IdentitySource();
    private com.belvovio.signature.internal.c.a.s.internal.colorpipeline.Transform pipeline = new com.belvovio.signature.internal.c.a.s.internal.colorpipeline.ChainedTransform(transform);

    public ColorPipeline() {
    }

    /**
     * Apply the pipeline
     *
     * @param pixel Pixel color
     */
    public final void apply(float[] pixel) {
        pipeline.transform(pixel, null);
    }
}
