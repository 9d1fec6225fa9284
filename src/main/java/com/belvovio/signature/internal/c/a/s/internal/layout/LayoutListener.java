/*
 * Declares three callbacks that each receive a side and a value; ParagraphLayouter implements them
 * to record margins and float and clearance marks.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout;

import com.belvovio.signature.internal.c.a.s.internal.css.CssCallback;

public interface LayoutListener {
    void onOpen(RelSide side, CssCallback value);

    void onClose(RelSide side, CssCallback value);

    void onUpdate(RelSide side, CssCallback value);
}
