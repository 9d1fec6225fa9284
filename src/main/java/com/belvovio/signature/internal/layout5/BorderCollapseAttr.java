/*
 * Declares the border-collapse property with initial value separate and allowed values collapse
 * and separate.
 */
package com.belvovio.signature.internal.layout5;

/**
 * css border-collapse attribute
 *
 */
final class BorderCollapseAttr extends AbstractValueFilter {
    BorderCollapseAttr() {
        super("border-collapse", true, CssValue.separate,
            PropertyConditions.ofValues(CssValue.collapse, 
		CssValue.separate));
    }
}
