/*
 * Fills a StringArrayNode from a text-path element. Four attribute strings go into its string
 * slots, and the svg:d path data is parsed into its children, scaled from the element's view box
 * into the frame bounds that StyledShapeImporter set just before calling importSpecific.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf.OdgDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfnodes.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.PathDataParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.ShapeAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.StringArrayNode;

public class TextImporter extends StyledShapeImporter {
    @Override
    protected void importSpecific(OdgDocument aOdgDocument, FormulaDefinition aShape, ContentNode aContentNode) {
        StringArrayNode textNode = TypeHelper.castTo(aShape, StringArrayNode.class);
        if (textNode == null)
            return;

        if (aContentNode == null)
            return;

        // The path string is stored first because the parser call below reads it back through
        // getFourth.
        textNode.setFourth(ShapeAttributeParser.getAttributeText(aContentNode.getElement(), "svg:d"));
        textNode.setFirst(ShapeAttributeParser.getAttributeText(aContentNode.getElement(), "draw:style-name"));
        textNode.setThird(ShapeAttributeParser.getAttributeText(aContentNode.getElement(), "draw:layer"));
        textNode.setSecond(ShapeAttributeParser.getAttributeText(aContentNode.getElement(), "draw:text-style-name"));

        Rectangle2 viewbox = ShapeAttributeParser.parseViewBox(aContentNode.getElement());
        // Each scale stays 1 when its view box size is zero or negative; for bounds of 300 by 150
        // and a view box of 100 by 50, both factors become 3.
        double sx = 1, sy = 1;
        if (viewbox.getWidth() > 0)
            sx = (double) textNode.getBounds().getWidth() / viewbox.getWidth();
        if (viewbox.getHeight() > 0)
            sy = (double) textNode.getBounds().getHeight() / viewbox.getHeight();
        PointF2 location = textNode.getBounds().getLocation();
        // Unlike in ImageImporter, the factors stay double and are not passed through toRatio; the
        // bounds location is the origin for the parsed path.
        textNode.setChildren(PathDataParser.parse(textNode.getFourth(), textNode, sx, sy, location.Clone(), true));
    }
}
