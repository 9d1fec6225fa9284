/*
 * Defines the 'unicode-bidi' property with a default of normal, accepting only normal, embed and
 * bidi-override.
 */
package com.belvovio.signature.internal.layout5;

/**
 Creates parser for the 'unicode-bidi' property
*/
final class UnicodeBidiProperty extends AbstractValueFilter
{
    UnicodeBidiProperty() {
        super("unicode-bidi",
                false,
                CssValue.normal,
                PropertyConditions.ofValues(CssValue.normal, CssValue.embed, CssValue.bidiOverride));
    }
}
