/*
 * Copies three element attributes (name, style name and master page name) into the string slots of
 * a ThreeStringNode. It extends ShapeImporter directly, so no style is parsed, and renderElement
 * still collects the node's objects afterwards.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf.OdgDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfnodes.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.ShapeAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ThreeStringNode;

public class NamedShapeImporter extends ShapeImporter {
    @Override
    protected void importContent(OdgDocument aOdgDocument, FormulaDefinition aShape, ContentNode aContentNode) {
        ThreeStringNode namedGraphics = TypeHelper.castTo(aShape, ThreeStringNode.class);
        if (namedGraphics == null)
            return;

        if (aContentNode == null)
            return;

        // Slots are filled as first, third, second, so each slot's meaning depends on these exact
        // pairings.
        namedGraphics.setFirst(ShapeAttributeParser.getAttributeText(aContentNode.getElement(), "draw:name"));
        namedGraphics.setThird(ShapeAttributeParser.getAttributeText(aContentNode.getElement(), "draw:style-name"));
        namedGraphics.setSecond(ShapeAttributeParser.getAttributeText(aContentNode.getElement(), "draw:master-page-name"));
    }
}
