/*
 * Describes the border-bottom-color property for the color parser base: its name, kind number 34,
 * and a currentColor default. Its resolution step substitutes the element's color value before
 * falling back to the inherited resolution.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.CssColorParser;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;

public class BorderBottomColor extends CssColorParser {

    @Override
    public String getName() {
        return "border-bottom-color";
    }

    @Override
    public int getKind() {
        return 34;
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
        // an unset, currentColor or initial value takes the element's "color" property (kind 72)
        if (toResolve == null || CssConstants.CssValues.CURRENT_COLOR == toResolve || CssConstants.CssValues.INITIAL == toResolve) {
            // The lookup passes kind 72, the kind that Color2 reports for "color", so the border
            // takes the element's color value. Treating INITIAL the same way gives the same result
            // as the currentColor default.
            return resolver.getValue(context, tag, resolver.getPropertyIndex(72));
        }
        return super.resolveOrDefault(context, resolver, tag, scope, toResolve, type);
    }
}
