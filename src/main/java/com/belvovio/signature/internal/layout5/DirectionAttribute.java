/*
 * Defines the direction property filter, defaulting to ltr and accepting only ltr or rtl.
 */
package com.belvovio.signature.internal.layout5;

final class DirectionAttribute extends AbstractValueFilter
{
    DirectionAttribute() {
        super("direction", true, CssValue.ltr, PropertyConditions.ofValues(CssValue.ltr, CssValue.rtl));
    }
}
