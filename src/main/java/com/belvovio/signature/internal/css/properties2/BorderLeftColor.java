/*
 * Describes the border-left-color property, whose default is current-color and whose null, initial
 * and current-color values all resolve to another property's value.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.CssColorParser;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.values.CssValue;

public class BorderLeftColor extends CssColorParser {
    @Override
    public String getName() {
        return "border-left-color";
    }


    @Override
    public int getKind() {
        return 48;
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
    public CssValue resolveOrDefault(CssBoxValue componentSize, StyleResolver styles, String resolverName, CssScope scope, CssValue value, int index) {
        if (value == null || CssConstants.CssValues.CURRENT_COLOR == value || CssConstants.CssValues.INITIAL == value) {
            value = styles.getValue(componentSize, resolverName, styles.getPropertyIndex(72));
            return value;
        }
        return super.resolveOrDefault(componentSize, styles, resolverName, scope, value, index);
    }
}
