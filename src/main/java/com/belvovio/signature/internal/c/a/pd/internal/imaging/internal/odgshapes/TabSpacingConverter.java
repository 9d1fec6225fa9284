/*
 * Converts a text:kind attribute into a numeric kind code and stores that code, together with the
 * element's inner text, on a TabStopTarget. Other targets and null content are skipped.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes;

import com.belvovio.signature.internal.core.lib.pd.internal.imaging.internal.helpers.FontFormatList;
import com.belvovio.signature.internal.core.lib.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf.OdgDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle.ShapeAttributeParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfnodes.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.TabStopTarget;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class TabSpacingConverter extends StyledShapeImporter {
    /**
     * The list order sets the codes: "gap" at index 0 maps to 1, "value" at index 1 to 2, and
     * "unit" at index 2 to 3, so reordering the list changes the stored codes.
     */
    private static final FontFormatList KIND_LOOKUP = new FontFormatList
            (
                    "gap",
                    "value",
                    "unit"
            );

    @Override
    protected void importSpecific(OdgDocument oDoc, FormulaDefinition target, ContentNode content) {
        TabStopTarget tabTarget = TypeHelper.castAs(target, TabStopTarget.class);
        if (tabTarget == null) {
            return;
        }
        if (content == null) {
            return;
        }
        tabTarget.setKind(toKindCode(ShapeAttributeParser
                .getAttributeValue(content.getAttributes(), "text:kind")));
        // The inner text is stored whatever the kind turned out to be.
        tabTarget.setText(content.getInnerText());
    }

    // Maps the text:kind value to its code; unknown values give 0.
    private int toKindCode(String str) {
        // The code is the list index plus one; for example, "value" is found at index 1 and
        // returns 2.
        switch (KIND_LOOKUP.indexOf(str)) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
        }
        return 0;
    }
}
