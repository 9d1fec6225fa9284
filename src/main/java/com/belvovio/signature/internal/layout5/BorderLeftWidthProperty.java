/*
 * Declares a labeled item bound to the CSS property name "-aw-border-left-width".
 */
package com.belvovio.signature.internal.layout5;

final class BorderLeftWidthProperty extends LabeledItemBase {
    BorderLeftWidthProperty() {
        super("-aw-border-left-width");
    }
}
