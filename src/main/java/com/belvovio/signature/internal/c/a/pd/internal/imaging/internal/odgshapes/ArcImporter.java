/*
 * Reads arc geometry into a NumericNode after the styled base importer has set its style and frame
 * bounds: the draw:kind text becomes a numeric code and the two angles are stored in X and Y.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf.OdgDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfnodes.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.ShapeAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.NumericNode;

public class ArcImporter extends StyledShapeImporter {

    @Override
    protected void importSpecific(OdgDocument aOdgDocument, FormulaDefinition aShape, ContentNode aContentNode) {
        NumericNode arc = TypeHelper.castTo(aShape, NumericNode.class);
        if (arc == null)
            return;

        if (aContentNode == null)
            return;

        float startAngle = ShapeAttributeParser.getFloatAttribute(aContentNode.getElement(), "draw:start-angle", StringUtils.EMPTY);
        float endAngle = ShapeAttributeParser.getFloatAttribute(aContentNode.getElement(), "draw:end-angle", StringUtils.EMPTY);
        arc.setCount(ShapeAttributeParser.shapeKindCode(ShapeAttributeParser.getAttributeText(aContentNode.getElement(), "draw:kind")));
        // The start angle is stored as 360 minus its value, so 90 gives 270, while a zero start
        // stays 0; an end angle of 0 becomes 360, so 0 to 0 spans a full turn.
        arc.setX(startAngle != 0 ? 360 - startAngle : 0);
        arc.setY(endAngle != 0 ? endAngle : 360);
    }
}
