package com.belvovio.signature.internal.c.a.pd.internal.hpgl;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.HatchSpec;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.PdfDocument;

public class HatchingPattern extends HatchBrush2 {
    /**
     * Default constructor.
     */
    public HatchingPattern(){
        super(BrushType2.HATCHING);
    }

    /**
     * Constructor with initialization.
     * @param spacing Pattern stripe spacing.
     * @param width Pattern stripe width.
     */
    public HatchingPattern(float spacing, float width){
        super(BrushType2.HATCHING);
        this.spacing = spacing;
        this.width = width;
    }

    /**
     * Constructor with initialization.
     * @param spacing Pattern stripe spacing.
     * @param width Pattern stripe width.
     * @param scale Pattern scale.
     */
    public HatchingPattern(float spacing, float width, float scale){
        super(BrushType2.HATCHING);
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

        HatchSpec entry = new HatchSpec(spacing, width, scale);
        entry.setX(origin.x);
        entry.setY(origin.y);
        entry.setContent(content);

        result.setPattern(entry);
        return result;
    }
}
