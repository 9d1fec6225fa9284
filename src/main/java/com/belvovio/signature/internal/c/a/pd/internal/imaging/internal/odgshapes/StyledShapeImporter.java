/*
 * Base for importers whose shapes carry a style. It parses the element's shape and text styles
 * into a StyledShapeNode, resolves marker objects, applies any transform, sets the frame bounds
 * and then hands off to importSpecific. From then until afterImport, the document's drawing
 * content is this node's graphics state, so renderElement sees it; afterImport then restores the
 * earlier value. That saved value lives in a field, so each importContent on an instance must be
 * followed by its own afterImport before the instance imports another shape.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes;

import com.belvovio.signature.internal.c.a.pd.internal.generics.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.Enumerable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf.OdgDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfnodes.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.OdfStyleParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.ShapeAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.graphics10.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.shapenodes.ArrowShapeNode;
import com.belvovio.signature.internal.c.a.pd.internal.shapenodes.StyledShapeNode;

abstract class StyledShapeImporter extends ShapeImporter {
    /**
     * Holds a deep copy of the document's drawing content taken before this shape replaces it, or
     * null when there was none. On the early returns it keeps its previous value, which
     * afterImport still writes back.
     */
    private GraphicsState layerStyle;

    @Override
    protected void importContent(OdgDocument aOdgDocument, FormulaDefinition aShape, ContentNode aContentNode) {
        StyledShapeNode node = TypeHelper.castTo(aShape, StyledShapeNode.class);
        if (node == null)
            return;

        if (aContentNode == null)
            return;

        String styleName = ShapeAttributeParser.getAttributeText(aContentNode.getElement(), "draw:style-name");
        String textStyleName = ShapeAttributeParser.getAttributeText(aContentNode.getElement(), "draw:text-style-name");
        // An empty or missing draw:text-style-name falls back to text:style-name.
        if (StringUtils.isNullOrEmpty(textStyleName))
            textStyleName = ShapeAttributeParser.getAttributeText(aContentNode.getElement(), "text:style-name");

        ObjectList styles = new ObjectList<>();
        if (!StringUtils.isNullOrEmpty(styleName)) {
            // Arrow shapes collect their shape style with kind 2 and other shapes with kind 0,
            // while text styles use kind 1; all of them go into one list that parseStyle reads
            // together.
            if (TypeHelper.isInstanceOf(node, ArrowShapeNode.class))
                aOdgDocument.collectStyles(styleName, styles, 2);
            else
                aOdgDocument.collectStyles(styleName, styles, 0);
        }
        if (!StringUtils.isNullOrEmpty(textStyleName))
            aOdgDocument.collectStyles(textStyleName, styles, 1);

        layerStyle = aOdgDocument.getDrawingContent() == null ? null : aOdgDocument.getDrawingContent().deepCopy();
        // The style is parsed against the drawing content still in place from before this shape,
        // because this node's state only replaces it further down.
        node.setStyle(OdfStyleParser.parseStyle(styles, aOdgDocument.getDrawingContent(), aOdgDocument));

        // Marker names are looked up in the collected style list rather than on the element; the
        // end marker object goes to the pen and the start marker object to the shadow.
        String markerEnd = ShapeAttributeParser.getAttributeText((Enumerable) styles, "draw:marker-end");
        String markerStart = ShapeAttributeParser.getAttributeText((Enumerable) styles, "draw:marker-start");
        if (!StringUtils.isNullOrEmpty(markerEnd))
            node.getGraphicsState().setPen(aOdgDocument.getObjectByName(markerEnd));
        if (!StringUtils.isNullOrEmpty(markerStart))
            node.getGraphicsState().setShadow(aOdgDocument.getObjectByName(markerStart));

        String transform = ShapeAttributeParser.getAttributeText(aContentNode.getElement(), "draw:transform");
        if (!StringUtils.isNullOrEmpty(transform))
            ShapeAttributeParser.applyTransforms(transform, node.getGraphicsState().getMargins());

        // From here until afterImport, the document's drawing content is this node's state. The
        // bounds are set before importSpecific so that subclasses can scale against them.
        aOdgDocument.setDrawingContent(node.getGraphicsState());
        node.setBounds(ShapeAttributeParser.parseFrameRect(aContentNode.getElement()));
        importSpecific(aOdgDocument, aShape, aContentNode);
    }

    protected abstract void importSpecific(OdgDocument aOdgDocument, FormulaDefinition aShape, ContentNode aContentNode);

    protected void afterStyle(OdgDocument aOdgDocument, FormulaDefinition aShape, ContentNode aContentNode) {
    }

    @Override
    protected void afterImport(OdgDocument aOdgDocument, FormulaDefinition aShape, ContentNode aContentNode) {
        // The afterStyle hook runs while this node's state is still the drawing content, and the
        // saved copy is restored only after it.
        afterStyle(aOdgDocument, aShape, aContentNode);
        aOdgDocument.setDrawingContent(layerStyle);
    }
}
