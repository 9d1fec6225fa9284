/*
 * Builds a TwoRectNode's endpoints and bounds from a connector element, after the styled base
 * importer has applied style and frame bounds. The endpoints are read through one-element arrays
 * used as output slots and stored as first and second. The bounds then replace the frame rectangle
 * with one spanned by the two points.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf.OdgDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfnodes.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.ShapeAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.TwoRectNode;

public class ConnectorImporter extends StyledShapeImporter {
    @Override
    protected void importSpecific(OdgDocument aOdgDocument, FormulaDefinition aShape, ContentNode aContentNode) {
        TwoRectNode connector = TypeHelper.castTo(aShape, TwoRectNode.class);
        if (connector == null)
            return;

        if (aContentNode == null)
            return;

        PointF2 p1 = new PointF2();
        PointF2 p2 = new PointF2();
        PointF2[] t1 = new PointF2[] { p1 };
        PointF2[] t2 = new PointF2[] { p2 };
        // The parser writes into slot 0 of each array, and those values are then taken back into
        // p1 and p2.
        ShapeAttributeParser.parseLineEndpoints(aContentNode.getElement(), t1, t2);
        t1[0].CloneTo(p1);
        t2[0].CloneTo(p2);

        connector.setFirst(p1.Clone());
        connector.setSecond(p2.Clone());
        // Width and height are plain differences, so they go negative when the second point lies
        // left of or above the first: first (10, 20) and second (4, 30) give x 10, y 20, width -6,
        // height 10.
        connector.setBounds(new RectangleF2(connector.getFirst().getX(), connector.getFirst().getY(),
                connector.getSecond().getX() - connector.getFirst().getX(),
                connector.getSecond().getY() - connector.getFirst().getY()));
    }
}
