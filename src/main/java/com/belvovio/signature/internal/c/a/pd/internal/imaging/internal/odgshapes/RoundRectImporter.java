/*
 * Sets the corner radius of a RoundRectNode from the element's draw:corner-radius attribute, after
 * the styled base importer has applied style and bounds.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf.OdgDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfnodes.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.ShapeAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.shapenodes.RoundRectNode;

public class RoundRectImporter extends StyledShapeImporter {
    @Override
    protected void importSpecific(OdgDocument aOdgDocument, FormulaDefinition aShape, ContentNode aContentNode) {
        RoundRectNode roundRect = TypeHelper.castTo(aShape, RoundRectNode.class);
        if (roundRect == null)
            return;

        if (aContentNode == null)
            return;

        // The value is read with the unit argument cm and multiplied by 39.4, so 0.5 gives 19.7.
        roundRect.setCornerRadius(ShapeAttributeParser.getFloatAttribute(aContentNode.getElement(), "draw:corner-radius", "cm") * 39.4F);
    }
}
