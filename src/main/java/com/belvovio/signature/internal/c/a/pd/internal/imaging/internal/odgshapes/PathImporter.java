/*
 * Parses a path element's svg:d data into the items of an ArrayObject, scaled so that the view box
 * maps onto a fixed size of 11.820001 on each axis. The path name is stored as well. Unlike the
 * styled importers, this reads no style and no frame bounds.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf.OdgDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfnodes.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.PathDataParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.ShapeAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ArrayObject;

public class PathImporter extends ShapeImporter {
    @Override
    protected void importContent(OdgDocument aOdgDocument, FormulaDefinition aShape, ContentNode aContentNode) {
        ArrayObject path = TypeHelper.castTo(aShape, ArrayObject.class);
        if (path == null)
            return;

        String data = ShapeAttributeParser.getAttributeText(aContentNode.getElement(), "svg:d");
        path.setName(ShapeAttributeParser.getAttributeText(aContentNode.getElement(), "draw:name"));
        RectangleF2 viewBox = RectangleF2
                .to_RectangleF(ShapeAttributeParser.parseViewBox(aContentNode.getElement()));
        // Each factor is 11.820001 divided by the view box size on that axis; a view box 1000 wide
        // gives sx of about 0.01182, so sx and sy differ when the box is not square.
        float sx = 11.820001F / viewBox.getWidth();
        float sy = 11.820001F / viewBox.getHeight();
        // Points are parsed against an empty origin, so no frame location shifts them.
        path.setItems(PathDataParser.parse(data, path, sx, sy, PointF2.getEmpty(), true));
    }
}
