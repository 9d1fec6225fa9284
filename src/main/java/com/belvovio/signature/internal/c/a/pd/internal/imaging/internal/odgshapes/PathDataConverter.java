/*
 * Imports an svg:d path into an ArrayRectNode. The line endpoints become the start, the end and
 * the bounds. The path coordinates are scaled from the element's view box to those bounds, parsed
 * into paths, and the first path is flagged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes;

import com.belvovio.signature.internal.core.lib.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf.OdgDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.PathDataParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.ShapeAttributeParser;
import com.belvovio.signature.internal.core.lib.pd.internal.imaging.internal.systemhelpers.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfnodes.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ArrayRectNode;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class PathDataConverter
        extends StyledShapeImporter {
    @Override
    protected void importSpecific(OdgDocument oDoc, FormulaDefinition target, ContentNode content) {
        ArrayRectNode pathNode = TypeHelper
                .castAs(target, ArrayRectNode.class);
        if (pathNode == null) {
            return;
        }
        if (content == null) {
            return;
        }
        String dataString = ShapeAttributeParser.getAttributeValue(content.getAttributes(),
                "svg:d");
        PointF2 p1 = new PointF2();
        PointF2 p2 = new PointF2();
        // The one-element arrays serve as out parameters, and parseLineEndpoints may replace their
        // elements, so the results are copied back into p1 and p2.
        PointF2[] point1 = {p1};
        PointF2[] point2 = {p2};
        ShapeAttributeParser.parseLineEndpoints(content.getAttributes(), point1, point2);
        point1[0].CloneTo(p1);
        point2[0].CloneTo(p2);
        // The node gets copies, so it shares no point objects with these locals.
        pathNode.setStart(p1.Clone());
        pathNode.setEnd(p2.Clone());

        // The bounds run from start to end; for example, start (10,20) and end (110,70) give a
        // rectangle at (10,20) of size 100 by 50. An end left of or above the start yields a
        // negative size.
        pathNode.setBounds(new RectangleF2(pathNode
                .getStart()
                .getX(), pathNode
                .getStart()
                .getY(), pathNode
                .getEnd()
                .getX() - pathNode
                .getStart()
                .getX(), pathNode
                .getEnd()
                .getY() - pathNode
                .getStart()
                .getY()));
        Rectangle2 vBox = ShapeAttributeParser.parseViewBox(content.getAttributes());
        double scaleX = 1.0D;
        double scaleY = 1.0D;
        // A view box with zero size on an axis keeps that scale at 1; for example, a bounds width
        // of 100 over a view box width of 1000 gives scaleX 0.1.
        if (vBox.getWidth() > 0) {
            scaleX = MathHelper2.toDouble(pathNode
                    .getBounds()
                    .getWidth() / vBox.getWidth());
        }
        if (vBox.getHeight() > 0) {
            scaleY = MathHelper2.toDouble(pathNode
                    .getBounds()
                    .getHeight() / vBox.getHeight());
        }
        // The offset is empty here, unlike the enhanced-path case, and the final flag is passed as
        // true.
        pathNode.setPaths(PathDataParser.parse(dataString, pathNode,
                scaleX, scaleY, PointF2.getEmpty(), true));
        // The length check guards against an empty result, and only the first path gets the flag.
        if (pathNode
                .getPaths().length > 0) {
            pathNode
                    .getPaths()[0]
                    .setFirst(true);
        }
    }
}
