/*
 * Builds the text for a space run: text:c spaces, followed by the node's own value when the node
 * has no children. The result is stored on a SpaceTarget, and other targets or null content are
 * skipped.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes;

import com.belvovio.signature.internal.core.lib.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf.OdgDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.ShapeAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfnodes.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.SpaceTarget;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class SpaceCountConverter
        extends StyledShapeImporter {
    @Override
    protected void importSpecific(OdgDocument oDoc, FormulaDefinition target, ContentNode content) {
        SpaceTarget spaceTarget = TypeHelper
                .castAs(target, SpaceTarget.class);
        if (spaceTarget == null) {
            return;
        }
        if (content == null) {
            return;
        }
        // A missing count defaults to "1", which gives one space; a count of 0 or less adds no
        // spaces.
        int countVal = TypeHelper.parseInt(ShapeAttributeParser.getAttributeValueOrDefault(content.getAttributes(),
                "text:c", "1"));

        StringBuilder spaces = new StringBuilder();
        for (int i = 0; i < countVal; i++) {
            spaces.append(' ');
        }
        // The value is appended only for a node without children; for example, count 2 with value
        // "x" gives two spaces then "x", while a null value adds nothing.
        if (content.getChildNodes()
                .getCount() == 0) {
            String value = content.getValue();
            if (value != null) {
                spaces.append(value);
            }
        }
        spaceTarget.setText(spaces.toString());
    }
}
