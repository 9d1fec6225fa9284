/*
 * Configures a value filter named background-attachment with scroll as its third argument and
 * conditions that admit only scroll or fixed.
 */
package com.belvovio.signature.internal.layout5;

final class BackgroundAttachmentProperty extends AbstractValueFilter {
    BackgroundAttachmentProperty() {
        super("background-attachment", false, CssValue.scroll, PropertyConditions.ofValues(CssValue.scroll, CssValue.fixed));
    }
}
