/*
 * Sets an OdPolygon's points from the element's point list, scaled from view box units into the
 * rectangle the base class set and offset by that rectangle's location.
 */
package com.belvovio.signature.internal.opendocument.convert;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.shaded.lib.imaging.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.shaded.lib.imaging.fileformats.opendocument.objects.graphic.OdPolygon;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.odstyle.StyleContext;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.opendocument.render.TransformParser;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.xsd.XmlAttributes;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.xsd.XmlNode;

public class PolygonConverter extends GraphicObjectConverter {
    @Override
    protected void convert(StyleContext context, OdObject obj, XmlNode node) {
        OdPolygon polygon = TypeHelper.<OdPolygon>tryCast(obj, OdPolygon.class);
        if (polygon == null) {
            return;
        }
        if (node == null) {
            return;
        }
        XmlAttributes attributes = node.getAttributes();
        // A view box dimension of zero or less keeps that scale at 1. Otherwise, for example, a
        // rectangle height of 50 over a view box height of 100 gives 0.5 before
        // MathUtils.normalize. The scales are narrowed to float for getPolygonPoints.
        Rectangle viewBox = TransformParser.getViewBox(attributes);
        double scaleX = 1;
        double scaleY = 1;
        RectangleF rc = polygon.getRectangle();
        if (viewBox.getWidth() > 0) {
            scaleX = MathUtils.normalize(rc.getWidth() / viewBox.getWidth());
        }
        if (viewBox.getHeight() > 0) {
            scaleY = MathUtils.normalize(rc.getHeight() / viewBox.getHeight());
        }
        polygon.setPoints(TransformParser.getPolygonPoints(attributes, (float) scaleX, (float) scaleY, rc.getLocation()));
    }
}
