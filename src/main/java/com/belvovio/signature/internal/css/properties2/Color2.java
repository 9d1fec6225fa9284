/*
 * Declares the color property, kind 72, parsed by the color parser base with DEFAULT_COLOR as its
 * default. BorderBottomColor, ColumnRuleColor and TextShadow2 look up kind 72 to reach this
 * property.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.CssColorParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;

public class Color2 extends CssColorParser {

    @Override
    public String getName() {
        return "color";
    }

    @Override
    public int getKind() {
        return 72;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssConstants.CssValues.DEFAULT_COLOR;
    }
}
