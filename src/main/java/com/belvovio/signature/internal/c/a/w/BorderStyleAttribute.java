/*
 * Passes the shorthand border-style name and its top, right, bottom and left names to the base
 * class.
 */
package com.belvovio.signature.internal.c.a.w;

final class BorderStyleAttribute extends CssSidesProperty {
    BorderStyleAttribute() {
        super("-aw-border-style", "-aw-border-top-style", "-aw-border-right-style", "-aw-border-bottom-style", "-aw-border-left-style");
    }
}
