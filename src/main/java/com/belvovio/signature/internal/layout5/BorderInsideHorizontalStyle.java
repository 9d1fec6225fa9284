/*
 * Shape tag format bound to the "-aw-border-insideh-style" name.
 */
package com.belvovio.signature.internal.layout5;

final class BorderInsideHorizontalStyle extends ShapeTagFormat {

    BorderInsideHorizontalStyle() {
        super("-aw-border-insideh-style");
    }
}
