/*
 * Supplies ShapeTagFormat with the tag name -aw-border-bottom-style through its constructor.
 */
package com.belvovio.signature.internal.layout5;

final class BorderBottomStyle2 extends ShapeTagFormat
{
    BorderBottomStyle2() {
        super("-aw-border-bottom-style");
    }
}
