/*
 * Places a QuadRectNode line from an element's two endpoints. The raw endpoints become the third
 * and fourth points. offsetEndpoints then shifts both by one shared vector, turned 90 degrees from
 * the line direction, to give the first and second points. The bounds are rebuilt from the line's
 * length and the scale height held in the graphics state that the styled base importer parsed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf.OdgDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfnodes.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.ShapeAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.ShapeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.QuadRectNode;

public class LineImporter extends StyledShapeImporter {
    @Override
    protected void importSpecific(OdgDocument aOdgDocument, FormulaDefinition aShape, ContentNode aContentNode) {
        QuadRectNode line = TypeHelper.castTo(aShape, QuadRectNode.class);
        if (line == null)
            return;

        if (aContentNode == null)
            return;

        PointF2[] t1 = new PointF2[] { null };
        PointF2[] t2 = new PointF2[] { null };
        ShapeAttributeParser.parseLineEndpoints(aContentNode.getElement(), t1, t2);
        PointF2 p1 = t1[0];
        PointF2 p2 = t2[0];
        // Third and fourth must be set before offsetEndpoints runs, because it reads them to
        // compute first and second.
        line.setThird((p1));
        line.setFourth((p2));
        offsetEndpoints(ShapeConverter.angleBetween(p1, p2), line);
        // Both points receive the same shift, so this length equals the distance between the raw
        // endpoints.
        float width = ShapeConverter.distanceBetween(line.getFirst(), line.getSecond());
        line.setBounds(new RectangleF2(0, 0, width, line.getGraphicsState().getScale().getHeight()));
    }

    /**
     * The offset distance h is the baseline plus 31.520002, plus the larger of indent and tab
     * width; baseline 0, indent 5 and tab width 3 give h = 36.52. The angle is treated as degrees,
     * turned by -90, converted to radians, and the resulting offset is subtracted from both
     * points.
     */
    private void offsetEndpoints(float angle, QuadRectNode aLine) {
        float lineHeight = 31.520002F;
        float h;
        if (aLine.getGraphicsState().getBaseline() != 0)
            h = aLine.getGraphicsState().getBaseline() + lineHeight;
        else
            h = lineHeight;
        if (aLine.getGraphicsState().getIndent() > aLine.getGraphicsState().getTabWidth())
            h += (aLine.getGraphicsState().getIndent());
        else
            h += (aLine.getGraphicsState().getTabWidth());
        angle -= 90;
        angle *= (float) (Math.PI / 180);
        float dx = (float) MathUtils.cos(angle) * (h);
        float dy = (float) MathUtils.sin(angle) * (h);
        PointF2 p1 = new PointF2((aLine.getThird().getX() - dx), (aLine.getThird().getY() - dy));
        PointF2 p2 = new PointF2((aLine.getFourth().getX() - dx), (aLine.getFourth().getY() - dy));
        aLine.setFirst(p1);
        aLine.setSecond(p2);
    }
}
