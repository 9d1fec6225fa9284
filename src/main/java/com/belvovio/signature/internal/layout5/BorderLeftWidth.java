/*
 * Subclass of FormatBase that passes it the name "border-left-width" and adds nothing else.
 */
package com.belvovio.signature.internal.layout5;

final class BorderLeftWidth extends FormatBase {
    BorderLeftWidth() {
        super("border-left-width");
    }
}
