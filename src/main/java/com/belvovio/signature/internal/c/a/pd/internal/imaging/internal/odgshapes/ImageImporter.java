/*
 * Turns an image element's point list into data for an ImageNode, scaled from the element's view
 * box into the frame bounds that StyledShapeImporter set just before calling importSpecific. Each
 * axis gets its own scale factor, and the points are placed relative to the location of those
 * bounds.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf.OdgDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfnodes.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfnodes.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.ShapeAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.shapenodes.ImageNode;

public class ImageImporter extends StyledShapeImporter {

    @Override
    protected void importSpecific(OdgDocument aOdgDocument, FormulaDefinition aShape, ContentNode aContentNode) {
        ImageNode image = TypeHelper.castTo(aShape, ImageNode.class);
        if (image == null)
            return;

        if (aContentNode == null)
            return;

        XmlElement element = aContentNode.getElement();
        Rectangle2 viewbox = ShapeAttributeParser.parseViewBox(element);
        // A scale of 1 is kept for any axis whose view box size is zero or negative, which also
        // keeps the divisions below from dividing by zero.
        double scaleX = 1, scaleY = 1;
        RectangleF2 bounds = image.getBounds();
        if (viewbox.getWidth() > 0)
            scaleX = MathUtils.toRatio(bounds.getWidth() / viewbox.getWidth());
        if (viewbox.getHeight() > 0)
            scaleY = MathUtils.toRatio(bounds.getHeight() / viewbox.getHeight());
        PointF2 xyz = bounds.getLocation();
        // The scale factors are narrowed to float for the parser, and the bounds location serves
        // as the origin for the parsed points.
        image.setData(ShapeAttributeParser.parsePoints(element, (float) scaleX, (float) scaleY, xyz));
    }
}
