package com.belvovio.signature.internal.c.a.pd.internal.hpgl;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.ShadingSpec;

/**
 * Represents a sampled shading type.
 */
public class SampledShading extends RasterPattern {
    private int samples = 100;

    /**
     * Default constructor.
     */
    public SampledShading() {
        super(BrushType2.SHADING);
    }

    /**
     * Constructor.
     * @param samples Number of samples.
     */
    public SampledShading(int samples) {
        super(BrushType2.SHADING);
        this.samples = samples;
    }

    /**
     * Constructor.
     * @param samples Number of samples.
     * @param components Number of components.
     */
    public SampledShading(int samples, int components) {
        super(BrushType2.SHADING, components);
        this.samples = samples;
    }

    /**
     * Gets number of samples.
     * @return Number of samples.
     */
    public int getSamples() {
        return samples;
    }

    /**
     * Sets number of samples.
     * @param samples Number of samples to set.
     */
    public void setSamples(int samples) {
        this.samples = samples;
    }

    /**
     * Creates pattern entry from the current properties.
     * @return Pattern entry.
     */
    @Override
    public FontSpec createPattern(){
        FontSpec result = new FontSpec();
        result.setType(PdfDocument.Pattern);

        if(imageMask)
            return (new SolidBrush2()).createPattern();

        if(data == null)
            return null;

        ShadingSpec entry = new ShadingSpec(samples, width, height, data);
        entry.setX(origin.x);
        entry.setY(origin.y);
        entry.setAngle(angle);
        entry.setContent(content);
        entry.setStretch(stretch);

        result.setPattern(entry);
        return result;
    }
}
