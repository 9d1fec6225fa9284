/*
 * Copies the draw:name and draw:formula attributes onto a StringFloatNode target. Nothing happens
 * when the target has another type or the content is null. Only the name and the formula are set
 * here.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes;

import com.belvovio.signature.internal.core.lib.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf.OdgDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.ShapeAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfnodes.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.StringFloatNode;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class NameFormulaConverter extends ShapeImporter {
    @Override
    protected void importContent(OdgDocument oDoc, FormulaDefinition target, ContentNode content) {
        StringFloatNode nameForm = TypeHelper
                .castAs(target, StringFloatNode.class);
        if (nameForm == null) {
            return;
        }
        if (content == null) {
            return;
        }
        // The name and the formula come from the same attribute collection and are stored as
        // returned.
        nameForm.setName(ShapeAttributeParser.getAttributeValue(content.getAttributes(), "draw:name"));
        nameForm.setFormula(ShapeAttributeParser.getAttributeValue(content.getAttributes(), "draw:formula"));
    }
}
