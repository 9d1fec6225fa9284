/*
 * Copies the path data, style names and layer from an element onto an OdPath and builds its
 * enhanced path. The svg:d data is scaled from the view box into the rectangle that the base class
 * has already set. It runs as the convert step of applyStyle.
 */
package com.belvovio.signature.internal.opendocument.convert;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.shaded.lib.imaging.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.shaded.lib.imaging.fileformats.opendocument.objects.graphic.OdPath;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.odstyle.StyleContext;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.odrender.PathExecutor;
import com.belvovio.signature.internal.c.a.i.internal.opendocument.render.TransformParser;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.xsd.XmlNode;

public class PathConverter extends GraphicObjectConverter {
    @Override
    protected void convert(StyleContext context, OdObject obj, XmlNode node) {
        OdPath path = TypeHelper.<OdPath>tryCast(obj, OdPath.class);
        if (path == null) {
            return;
        }
        if (node == null) {
            return;
        }
        path.setData(TransformParser.getAttributeValue(node.getAttributes(), "svg:d"));
        path.setStyleName(TransformParser.getAttributeValue(node.getAttributes(), "draw:style-name"));
        path.setLayer(TransformParser.getAttributeValue(node.getAttributes(), "draw:layer"));
        path.setTextStyleName(TransformParser.getAttributeValue(node.getAttributes(), "draw:text-style-name"));
        // Each scale maps view box units onto the rectangle: for example, a rectangle 200 wide
        // over a view box 1000 wide gives scaleX 0.2. A view box dimension of zero or less leaves
        // that scale at 1, and the double casts keep the quotient fractional.
        Rectangle viewBox = TransformParser.getViewBox(node.getAttributes());
        double scaleX = 1;
        double scaleY = 1;
        if (viewBox.getWidth() > 0) {
            scaleX = (double) path.getRectangle().getWidth() / (double) viewBox.getWidth();
        }
        if (viewBox.getHeight() > 0) {
            scaleY = (double) path.getRectangle().getHeight() / (double) viewBox.getHeight();
        }
        // The rectangle's top-left corner is passed as the offset for the path points, together
        // with both scales.
        PointF move = path.getRectangle().getLocation();
        path.setEnhancedPath(PathExecutor.execute(path.getData(), path, scaleX, scaleY, move.Clone(), true));
    }
}
