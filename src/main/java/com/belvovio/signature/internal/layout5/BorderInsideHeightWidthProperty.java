/*
 * Binds the -aw-border-insideh-width label to a LabeledItemBase instance.
 */
package com.belvovio.signature.internal.layout5;

final class BorderInsideHeightWidthProperty extends LabeledItemBase {
    BorderInsideHeightWidthProperty() {
        super("-aw-border-insideh-width");
    }
}
