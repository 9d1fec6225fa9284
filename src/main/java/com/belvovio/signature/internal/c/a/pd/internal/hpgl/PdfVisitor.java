/*
 * A RasterPattern whose brush type is always PCL_CROSS_HATCH_PATTERN; the constructors differ only
 * in how much of the id, size and bitmap they set up front, and toFontSpec exports the current
 * inherited state as a FontSpec of type Pattern.
 */
package com.belvovio.signature.internal.c.a.pd.internal.hpgl;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.ObjectType;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.PatternContent;

public class PdfVisitor extends RasterPattern {

    public PdfVisitor() {
        super(BrushType2.PCL_CROSS_HATCH_PATTERN);
    }

    public PdfVisitor(int patternId) {
        super(BrushType2.PCL_CROSS_HATCH_PATTERN, patternId);
    }

    public PdfVisitor(int patternId, int width, int height) {
        super(BrushType2.PCL_CROSS_HATCH_PATTERN, patternId, width, height);
    }

    public PdfVisitor(int patternId, int width, int height, byte[] data) {
        super(BrushType2.PCL_CROSS_HATCH_PATTERN, patternId, width, height, data);
    }

    @Override
    public FontSpec toFontSpec() {
        FontSpec result = new FontSpec();
        result.setType(ObjectType.Pattern);

        PatternContent content = new PatternContent(components, width, height, data);
        content.setX(origin.x);
        content.setY(origin.y);
        content.setAngle(angle);
        // The explicit this is needed because the local named content shadows the inherited field;
        // without it the PatternContent would be set as its own content.
        content.setContent(this.content);
        content.setLineJoin(lineJoin);
        result.setContent(content);

        return result;
    }

}
