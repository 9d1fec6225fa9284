/*
 * Declares the style property named -aw-border-insidev-color by passing that name to
 * BaseStyleNode.
 */
package com.belvovio.signature.internal.layout5;

final class BorderInsideVColorProperty extends BaseStyleNode {
    BorderInsideVColorProperty() {
        super("-aw-border-insidev-color");
    }
}
