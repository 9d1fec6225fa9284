/*
 * Computes the layout bounds of an SVG "g" element by building each child that implements
 * ElementBuilder and merging the non-empty child rectangles into one. Children that are not
 * builders, or that produce an empty frame, do not affect the result.
 */
package com.belvovio.signature.internal.svg2;

import com.belvovio.signature.internal.svg.dom.ElementBuilder;
import com.belvovio.signature.internal.svg.dom.SvgStyle;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.svg.LengthResolver;
import com.belvovio.signature.internal.util2.TypeHelper;

public class Group2 extends SvgStyle implements ElementBuilder {
    public Group2() {
        tagName = "g";
    }

    @Override
    public final RectangleF2 build(LengthResolver t, SizeF2 parentViewPort) {
        // The group's bounds are the union of the bounds of its buildable children.
        RectangleF2 groupRect = new RectangleF2();
        for (int i = 0; i < getChildren().size(); i++) {
            ElementBuilder childBuilder = TypeHelper.asType(getChildren().getChild(i), ElementBuilder.class);
            if (childBuilder != null) {
                // Each child builds against parentViewPort.copy() rather than the shared instance,
                // so every sibling is handed its own viewport object.
                RectangleF2 elementFrame = childBuilder.build(t, parentViewPort.copy()).getBounds();

                // A child with an empty frame is skipped, so a zero-size child does not stretch
                // the union.
                if (!elementFrame.isEmpty()) {
                    // The first non-empty frame is assigned directly instead of being unioned. A
                    // union with the default rectangle would pull in its position, so a single
                    // child at (10,10,5,5) would otherwise give bounds starting at the default
                    // origin.
                    if (groupRect.isEmpty()) {
                        elementFrame.getBounds().assignTo(groupRect);
                    } else {
                        RectangleF2.union(groupRect.getBounds(), elementFrame.getBounds()).assignTo(groupRect);
                    }
                }
            }
        }
        // If no child yields a non-empty frame, this is the default empty rectangle.
        return groupRect;
    }
}
