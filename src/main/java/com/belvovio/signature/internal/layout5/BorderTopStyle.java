/*
 * Binds the shared border style handling to the three top-border property names.
 */
package com.belvovio.signature.internal.layout5;

final class BorderTopStyle extends BorderStyleBase {
    BorderTopStyle() {
        super("-aw-border-top", "-aw-border-top-width", "-aw-border-top-style");
    }
}
