/*
 * Declares the CSS property node named border-right-color.
 */
package com.belvovio.signature.internal.layout5;

final class BorderRightColorProperty extends BaseStyleNode {
    BorderRightColorProperty() {
        super("border-right-color");
    }
}
