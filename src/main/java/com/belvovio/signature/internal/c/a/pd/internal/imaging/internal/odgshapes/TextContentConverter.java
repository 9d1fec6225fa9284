/*
 * Copies the value of a content node's first child into a TextTarget. This happens only when that
 * child exists and has node type 3; otherwise the target's text is not changed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes;

import com.belvovio.signature.internal.core.lib.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf.OdgDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfnodes.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.TextTarget;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class TextContentConverter extends StyledShapeImporter {
    @Override
    protected void importSpecific(OdgDocument oDoc, FormulaDefinition target, ContentNode content) {
        TextTarget textTarget = TypeHelper
                .castAs(target, TextTarget.class);
        if (textTarget == null) {
            return;
        }
        if (content == null) {
            return;
        }
        // Checking that the child exists comes first, so getNodeType is never called on a missing
        // child.
        if (content.getFirstChild() != null
                && content.getFirstChild().getNodeType() == 3) {
            textTarget.setText(content.getFirstChild().getValue());
        }
    }
}
