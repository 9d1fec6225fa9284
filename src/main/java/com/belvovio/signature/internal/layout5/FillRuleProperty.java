/*
 * Value filter for fill-rule, built with nonzero and a condition that admits only evenodd or
 * nonzero.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Fill rule property filter.
 */
final class FillRuleProperty extends AbstractValueFilter {

    FillRuleProperty() {
        super("fill-rule", true, CssValue.nonzero, PropertyConditions.ofValues(CssValue.evenodd, CssValue.nonzero));
    }
}
