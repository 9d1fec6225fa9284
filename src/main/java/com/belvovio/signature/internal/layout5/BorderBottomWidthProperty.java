/*
 * Labeled item whose label is the -aw-border-bottom-width property name.
 */
package com.belvovio.signature.internal.layout5;

final class BorderBottomWidthProperty extends LabeledItemBase
{
    BorderBottomWidthProperty() {
        super("-aw-border-bottom-width");
    }
}
