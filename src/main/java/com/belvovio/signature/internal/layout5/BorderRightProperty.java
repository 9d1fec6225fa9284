/*
 * Supplies the right-border shorthand, width and style property names to the base border-style
 * class.
 */
package com.belvovio.signature.internal.layout5;

final class BorderRightProperty extends BorderStyleBase {
    BorderRightProperty() {
        super("-aw-border-right", "-aw-border-right-width", "-aw-border-right-style");
    }
}
