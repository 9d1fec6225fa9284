/*
 * A Segment built from a point, text and width, all passed straight to the Segment constructor.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.drawing8.PointF2;

public class TextElement extends Segment {

    public TextElement(PointF2 point, String text, float width) {
        super(point.toPoint(), text, width);
    }

    public TextElement() {
    }
}
