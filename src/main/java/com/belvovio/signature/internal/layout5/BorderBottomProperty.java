/*
 * Passes one border-bottom property name, followed by its width and style names, to the paired
 * base.
 */
package com.belvovio.signature.internal.layout5;

final class BorderBottomProperty extends PairedOperation {
    BorderBottomProperty() {
        super("-aw-border-bottom", "-aw-border-bottom-width", "-aw-border-bottom-style");
    }
}
