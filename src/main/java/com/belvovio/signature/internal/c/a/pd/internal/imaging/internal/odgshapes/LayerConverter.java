/*
 * Copies the draw:layer and draw:text-style-name attributes onto a StringTripleNode during styled
 * import. Other target types and null content leave the target unchanged. Both values are stored
 * as returned by the attribute lookup.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes;

import com.belvovio.signature.internal.core.lib.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf.OdgDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.ShapeAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfnodes.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.StringTripleNode;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class LayerConverter extends StyledShapeImporter {
    @Override
    protected void importSpecific(OdgDocument oDoc, FormulaDefinition target, ContentNode content) {
        StringTripleNode layerNode = TypeHelper
                .castAs(target, StringTripleNode.class);
        if (layerNode == null) {
            return;
        }
        if (content == null) {
            return;
        }
        // The layer and the text style name are read from the same attribute collection in
        // separate lookups.
        layerNode.setLayer(ShapeAttributeParser.getAttributeValue(content
                .getAttributes(), "draw:layer"));
        layerNode.setTextStyleName(ShapeAttributeParser.getAttributeValue(content
                .getAttributes(), "draw:text-style-name"));
    }
}
