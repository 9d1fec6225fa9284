/*
 * Turns an enhanced-path element into parsed paths on an ArrayNameNode in two passes.
 * importContent stores the element's view box on the target. afterImport reads that view box back,
 * evaluates the formula guides against it, writes the guide values into the path text and parses
 * the text into paths scaled into the parent's bounds. Because afterImport divides by the stored
 * view box size, importContent must run on the same target first. Both methods return early when
 * the target is not an ArrayNameNode or the content is null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes;

import com.belvovio.signature.internal.core.lib.pd.internal.imaging.internal.globalization.FloatParser;
import com.belvovio.signature.internal.core.lib.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf.OdgDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.FormulaGuideResolver;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.PathDataParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.ShapeAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.NumberFormatter;
import com.belvovio.signature.internal.core.lib.pd.internal.imaging.internal.systemhelpers.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfnodes.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.StringFloatNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.StringTripleNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ArrayNameNode;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;
import com.belvovio.signature.internal.core.lib.pd.internal.disposal.Disposable;

import java.util.Iterator;

public class EnhancedPathConverter extends ShapeImporter {
    @Override
    protected void importContent(OdgDocument oDoc, FormulaDefinition target, ContentNode content) {
        ArrayNameNode originalRect = TypeHelper
                .castAs(target, ArrayNameNode.class);
        if (originalRect == null) {
            return;
        }
        if (content == null) {
            return;
        }
        // The view box is kept on the node so that afterImport can evaluate guides and derive
        // scale factors from it later.
        originalRect.setViewBox(ShapeAttributeParser.parseViewBox(content
                .getAttributes()));
    }

    @Override
    protected void afterImport(OdgDocument oDoc, FormulaDefinition target, ContentNode content) {
        ArrayNameNode pathRect = TypeHelper
                .castAs(target, ArrayNameNode.class);
        if (pathRect == null) {
            return;
        }
        if (content == null) {
            return;
        }
        StringTripleNode svgRect = TypeHelper
                .castAs(pathRect.getParent(), StringTripleNode.class);
        float scaleX = 1.0F;
        float scaleY = 1.0F;
        PointF2 offset = PointF2.getEmpty();

        Rectangle2 originalRect = pathRect.getViewBox();
        if (svgRect != null) {
            RectangleF2 newRect = svgRect.getBounds();
            // Each axis scales only when the bound is positive; for example, a bounds width of 200
            // over a view box width of 100 gives scaleX 2, and a zero bounds width keeps 1.
            if (newRect.getWidth() > 0.0F) {
                scaleX = newRect.getWidth() / originalRect.getWidth();
            }
            if (newRect.getHeight() > 0.0F) {
                scaleY = newRect.getHeight() / originalRect.getHeight();
            }
            // The bounds location becomes the offset the parser adds, which places the path at the
            // parent's position.
            newRect.getLocation().CloneTo(offset);
        }
        // The path text holds "?name " guide references that are replaced below, and
        // draw:modifiers feeds the guide evaluation.
        String dataString = ShapeAttributeParser.getAttributeValue(content
                .getAttributes(), "draw:enhanced-path");
        String gdString = ShapeAttributeParser.getAttributeValue(content
                .getAttributes(), "draw:modifiers");
        // Guides are resolved against the view box as a float rectangle, and the results come back
        // as StringFloatNode name/value pairs.
        Iterator iterator = FormulaGuideResolver.evaluateGuides(pathRect
                        .getFormulas(), gdString,
                RectangleF2.to_RectangleF(originalRect)).iterator();
        try {
            // Substitutes each "?name " reference in the path with the guide's value.
            while (iterator.hasNext()) {
                StringFloatNode item = (StringFloatNode) iterator.next();
                // The trailing space in both pattern and value keeps a short name from matching
                // inside a longer one: "?f1 " does not match within "?f10 ", because a 0 follows
                // f1 there.
                String varName = StringFormatter.concatArray(new String[]{"?", item.getName(), " "});
                String varValue = StringFormatter
                        .concatArray(new String[]{NumberFormatter.formatFloat(item
                                .getValue(), FloatParser.DEFAULT_FORMAT), " "});
                dataString = StringFormatter.replace(dataString, varName, varValue);
            }
        } finally {
            // The iterator is disposed whether the loop finishes or throws.
            if (TypeHelper.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // The substituted text is parsed with the scale and offset computed above.
        pathRect.setPaths(PathDataParser.parse(dataString, pathRect,
                scaleX, scaleY, offset, false));
        pathRect.setShapeType(ShapeAttributeParser.getAttributeValue(content
                .getAttributes(), "draw:type"));
    }
}
