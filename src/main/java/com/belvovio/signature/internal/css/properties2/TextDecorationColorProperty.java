/*
 * Treats text-decoration-color as a color property whose default is CURRENT_COLOR. At resolution
 * it hands explicit colors to the CssColorParser logic, and otherwise reads the node's value of
 * kind 72 through the StyleResolver.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.CssColorParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;

public class TextDecorationColorProperty extends CssColorParser {
    public TextDecorationColorProperty() {
    }

    @Override
    public String getName() {
        return "text-decoration-color";
    }

    @Override
    public int getKind() {
        return 245;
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
    public CssValue resolveOrDefault(CssBoxValue node, StyleResolver sr, String propertyName, CssScope scope, CssValue value, int index) {
        // an unset value or currentColor takes the value of the color property
        return value != null && CssConstants.CssValues.CURRENT_COLOR != value ? super.resolveOrDefault(node, sr, propertyName, scope, value, index) : sr.getValue(node, propertyName, sr.getPropertyIndex(72));
    }
}
