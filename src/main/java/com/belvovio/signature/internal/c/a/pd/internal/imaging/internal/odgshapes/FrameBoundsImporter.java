/*
 * Gives a GraphemeString the bounds of the shape it wraps. It extends ShapeImporter directly, so
 * no style is parsed; only the bounds are set before renderElement runs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf.OdgDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfnodes.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.shapenodes.GraphemeString;
import com.belvovio.signature.internal.c.a.pd.internal.shapenodes.StyledShapeNode;

public class FrameBoundsImporter extends ShapeImporter {
    @Override
    protected void importContent(OdgDocument aOdgDocument, FormulaDefinition aShape, ContentNode aContentNode) {
        GraphemeString frame = TypeHelper.castTo(aShape, GraphemeString.class);
        if (frame == null)
            return;

        if (aContentNode == null)
            return;

        StyledShapeNode shapeNode = TypeHelper.castTo(frame.getShape(), StyledShapeNode.class);
        // When the wrapped shape is missing or is not a StyledShapeNode, the bounds fall back to
        // the empty rectangle instead of keeping their earlier value.
        frame.setBounds(shapeNode != null ? shapeNode.getBounds() : RectangleF2.getEmpty());
    }
}
