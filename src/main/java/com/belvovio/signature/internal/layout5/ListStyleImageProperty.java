/*
 * Defines the list-style-image property with default none, accepting either the single keyword
 * none or an image value.
 */
package com.belvovio.signature.internal.layout5;

final class ListStyleImageProperty extends AbstractValueFilter {
    ListStyleImageProperty() {
        super("list-style-image", true, CssValue.none,
                PropertyConditions.anyOf(PropertyConditions.single(CssValue.none), PropertyConditions.
                        imageValue));
    }
}
