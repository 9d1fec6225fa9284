/*
 * Describes the background-color property: its name, kind number 20, a transparent default, and
 * how a color value is resolved. Null, initial and current-color are settled here before the
 * inherited color resolution runs.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.CssColorParser;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.values.CssValue;

public class BackgroundColor extends CssColorParser {
    @Override
    public String getName() {
        return "background-color";
    }


    @Override
    public int getKind() {
        return 20;
    }


    @Override
    public boolean isTerminal() {
        return false;
    }


    @Override
    public CssValue getDefaultValue() {
        return CssConstants.CssValues.TRANSPARENT;
    }


    @Override
    public CssValue resolveOrDefault(CssBoxValue componentSize, StyleResolver styles, String resolverName, CssScope scope, CssValue value, int index) {
        if (value == null || CssConstants.CssValues.INITIAL == value) {
            value = CssConstants.CssValues.TRANSPARENT;
        } else if (CssConstants.CssValues.CURRENT_COLOR == value) {
            value = styles.getValue(componentSize, resolverName, styles.getPropertyIndex(72));
            return value;
        }
        return super.resolveOrDefault(componentSize, styles, resolverName, scope, value, index);
    }
}
