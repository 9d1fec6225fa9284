/*
 * Builds a Pen2 from a CMX outline. The color, taken through the supplied converter, and the line
 * width are set first, then an optional dash pattern, then caps and joins. Cap and join codes 0 to
 * 2 are mapped to pen values, and any other code throws UnsupportedOperationException, so no pen
 * is returned for such outlines.
 */
package com.belvovio.signature.internal.c.a.i.internal.converters;

import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxColor;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxOutline;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Pen2;

/// Converts <see cref="CmxOutline"/> into <see cref="Pen2"/>.
public class OutlineConverter implements Converter<CmxOutline, Pen2> {

    public static final float MITER_LIMIT = 2f;
    private final Converter<CmxColor, Color2> colorConverter;

    public OutlineConverter(Converter<CmxColor, Color2> colorConverter) {
        this.colorConverter = colorConverter;
    }

    @Override
    public final Pen2 convert(CmxOutline outline) {
        Pen2 pen2 = new Pen2(this.colorConverter.convert(outline.getColor()), outline.getLineWidth());
        // The bit with value 4 in the line type marks a dashed line, so type 6 gives 6 & 4 == 4.
        // The stroke entries are copied one for one into a float dash pattern.
        if ((outline.getLineType() & 4) == 4) {
            pen2.setDashStyle(5);
            int[] stroke = outline.getStroke();
            float[] pattern = new float[stroke.length];
            for (int i = 0; i < pattern.length; i++)
                pattern[i] = stroke[i];
            pen2.setDashPattern(pattern);
        }
        switch (outline.getCapsType()) {
            case 0:
                int cap = 0;
                pen2.setStartCap(cap);
                pen2.setEndCap(cap);
                break;
            case 1:
                // Caps code 1 maps to pen cap 2 and code 2 to cap 1, so these two codes are
                // swapped rather than passed through.
                cap = 2;
                pen2.setStartCap(cap);
                pen2.setEndCap(cap);
                break;
            case 2:
                cap = 1;
                pen2.setStartCap(cap);
                pen2.setEndCap(cap);
                break;
            default:
                throw new UnsupportedOperationException("Wrong caps type: " + outline.getCapsType());
        }
        switch (outline.getJoinType()) {
            case 0:
                pen2.setLineJoin(0);
                // Only join code 0 sets a miter limit, which is 100 on the pen.
                pen2.setMiterLimit(100f);
                break;
            case 1:
                pen2.setLineJoin(2);
                break;
            case 2:
                pen2.setLineJoin(1);
                break;
            default:
                throw new UnsupportedOperationException("Wrong join type: " + outline.getJoinType());
        }
        return pen2;
    }
}
