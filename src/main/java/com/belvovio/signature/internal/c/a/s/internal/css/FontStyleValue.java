/*
 * Scans a CSS value list for font style parts. NORMAL sets isNormal and ALL sets isOblique. A
 * string node of kind 1 with node type 19 or 20 becomes the family name, and the item right after
 * it is consumed as a possible weight keyword. A later family name replaces an earlier one.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.engine.api.css.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.engine.api.css.internal.nodes.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.engine.api.css.ms.System.Nullable;

public class FontStyleValue extends CssPropertyValue {

    private String fontFamily = null;
    private Nullable<Integer> weight = new Nullable<Integer>();
    private boolean isNormal;
    private boolean isOblique;

    public FontStyleValue(final CssValue value) {
        super(value);

        IGenericEnumerator enumerator = TypeHelper.castTo(value, CssValueList.class).iterator();
        while (enumerator.hasNext()) {
            final CssValue cssValue = (CssValue) enumerator.next();
            if (CssValues.NORMAL == cssValue) {
                this.isNormal = true;
            } else if (CssValues.ALL == cssValue) {
                this.isOblique = true;
            } else if (cssValue.getKind() == 1 && (((StringNode) cssValue).getType() == 19 || ((StringNode) cssValue).getType() == 20)) {
                this.fontFamily = ((StringNode) cssValue).getText();
                // the keyword following the family name selects the weight
                if (enumerator.hasNext()) {
                    // The next item is always consumed. A NORMAL right after a family sets weight
                    // to 0 instead of isNormal, and any other item there is skipped without being
                    // examined.
                    final CssValue next = (CssValue) enumerator.next();
                    if (CssValues.WEIGHT_NORMAL == next) {
                        // Weight 0 is normal and 1 is bold. When no weight keyword follows, weight
                        // stays the empty Nullable set by its initializer.
                        this.weight = new Nullable<Integer>(0);
                    } else if (CssValues.WEIGHT_BOLD == next) {
                        this.weight = new Nullable<Integer>(1);
                    }
                }
            }
        }
    }
}
