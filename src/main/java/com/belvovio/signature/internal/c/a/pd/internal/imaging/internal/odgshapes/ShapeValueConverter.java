/*
 * Copies a content node's value into a ValueTarget. This happens only when the node type is 3;
 * other targets, null content and other node types change nothing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes;

import com.belvovio.signature.internal.core.lib.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf.OdgDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfnodes.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ValueTarget;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class ShapeValueConverter extends ShapeImporter {
    @Override
    protected void importContent(OdgDocument oDoc, FormulaDefinition target, ContentNode content) {
        ValueTarget valueTarget = TypeHelper
                .castAs(target, ValueTarget.class);
        if (valueTarget == null) {
            return;
        }
        if (content == null) {
            return;
        }
        if (content.getNodeType() != 3) {
            return;
        }
        // The node's own value is stored, not the text of any child.
        valueTarget.setText(content.getValue());
    }
}
