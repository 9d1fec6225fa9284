/*
 * Passes to its parent filter the given name, a false flag, a default of none, and a condition
 * that accepts only the ten border-style keywords from none to outset.
 */
package com.belvovio.signature.internal.layout5;

// * Defines border styles in styles sheet.
abstract class AbstractSymbolFormat extends AbstractValueFilter {
    protected AbstractSymbolFormat(String _name) {
        super(_name, false, CssValue.none, PropertyConditions.ofValues(CssValue.none, CssValue.hidden,
                CssValue.dotted, CssValue.dashed, CssValue.solid, CssValue.doubleStyle, CssValue.groove,
                CssValue.ridge, CssValue.inset, CssValue.outset));
    }
}
