/*
 * Declares column-rule-color, kind 77, whose default is currentColor. At resolution a missing or
 * currentColor value is replaced by the element's color property, and any other value goes to the
 * color parser base.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.CssColorParser;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;

public class ColumnRuleColor extends CssColorParser {

    @Override
    public String getName() {
        return "column-rule-color";
    }

    @Override
    public int getKind() {
        return 77;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssConstants.CssValues.CURRENT_COLOR;
    }

    @Override
    public CssValue resolveOrDefault(CssBoxValue context, StyleResolver resolver, String tag, CssScope scope, CssValue toResolve,
                                     int type) {
        // an unset or currentColor value takes the element's "color" property (kind 72)
        if (toResolve == null || CssConstants.CssValues.CURRENT_COLOR == toResolve) {
            // Kind 72 is the color property declared by Color2, so the rule takes the element's
            // color value. Unlike border-bottom-color, an INITIAL value is not caught here and
            // goes on to the base resolution.
            return resolver.getValue(context, tag, resolver.getPropertyIndex(72));
        }
        return super.resolveOrDefault(context, resolver, tag, scope, toResolve, type);
    }
}
