package com.belvovio.signature.internal.c.a.pd.internal.hpgl;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.CrossHatchSpec;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.PdfDocument;

/**
 * Represents a predefined cross-hatch fill pattern type.
 */
public class CrossHatchPattern extends HatchBrush2 {
    /**
     * Default constructor.
     */
    public CrossHatchPattern() {
        super(BrushType2.CROSS_HATCH);
    }

    /**
     * Constructor with initialization.
     * @param spacing Pattern stripe spacing.
     * @param width Pattern stripe width.
     */
    public CrossHatchPattern(float spacing, float width){
        super(BrushType2.CROSS_HATCH);
        this.spacing = spacing;
        this.width = width;
    }

    /**
     * Constructor with initialization.
     * @param spacing Pattern stripe spacing.
     * @param width Pattern stripe width.
     * @param scale Pattern scale.
     */
    public CrossHatchPattern(float spacing, float width, float scale){
        super(BrushType2.CROSS_HATCH);
        this.spacing = spacing;
        this.width = width;
        this.scale = scale;
    }

    /**
     * Creates pattern entry from the current properties.
     * @return Pattern entry.
     */
    @Override
    public FontSpec createPattern(){
        FontSpec result = new FontSpec();
        result.setType(PdfDocument.Pattern);

        CrossHatchSpec entry = new CrossHatchSpec(spacing, width, scale);
        entry.setX(origin.x);
        entry.setY(origin.y);
        entry.setScale(scale);
        entry.setContent(content);

        result.setPattern(entry);
        return result;
    }
}
