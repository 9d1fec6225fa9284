/*
 * Holds a line's settings with defaults; matchesFormat compares only width, dashType and hidden,
 * ignoring the other fields.
 */
package com.belvovio.signature.internal.shapes4;

class LineFormat5 {
    int mode = 0;
    int level = 1;
    int dashType = 0;
    boolean hidden = false;
    int width = 15;
    Style style = null;
    boolean visible = false;

    boolean matchesFormat(LineFormat5 lf) {
        if (this.width != lf.width) return false;
        if (this.dashType != lf.dashType) return false;
        if (this.hidden != lf.hidden) return false;
        return true;
    }
}
