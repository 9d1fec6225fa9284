/*
 * Binds the style property name -aw-border-top-style to the ShapeTagFormat base.
 */
package com.belvovio.signature.internal.layout5;

final class BorderTopStyleProperty extends ShapeTagFormat {
    BorderTopStyleProperty() {
        super("-aw-border-top-style");
    }
}
