/*
 * Sets up the font-variant filter with flag true, value normal, and allowed values normal and
 * smallCaps.
 */
package com.belvovio.signature.internal.layout5;

final class FontVariantFilter extends AbstractValueFilter
{

    FontVariantFilter()
    {
        super("font-variant", true, CssValue.normal, ValueSets.ofValues(CssValue.normal, CssValue.smallCaps));
    }
}
