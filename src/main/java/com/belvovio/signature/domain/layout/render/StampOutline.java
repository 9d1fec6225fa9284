/*
 * Works out two paths for a stamp: the outline of its first shape over the full bounds, and the
 * shape of the area inside its outer lines, built from the last outer-line shape.
 */
package com.belvovio.signature.domain.layout.render;

import com.belvovio.signature.domain.stamps.StampLine;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Drawing2D.GraphicsPath;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.msMath;
import com.belvovio.signature.options.sign.StampSignOptions;

public class StampOutline {
    private GraphicsPath outlinePath = null;
    private GraphicsPath innerPath = null;

    public final GraphicsPath getOutlinePath() {
        return outlinePath;
    }
    public final void setOutlinePath(GraphicsPath value) {
        outlinePath = value;
    }

    public final GraphicsPath getInnerPath() {
        return innerPath;
    }

    public final void computeLayout(StampSignOptions stampOptions, StampRenderer shapeState, Rectangle bounds) {
        int offset = 0;
        // Half the smaller side caps the inset. The cap is checked before adding, so the sum can
        // pass it by one line: bounds 200x100 give a cap of 50, and outer heights 20, 20, 20 sum
        // to 60.
        int maxOffset = msMath.min(bounds.getWidth() / 2, bounds.getHeight() / 2);
        if (shapeState.getElements().size() > 0) {
            this.setOutlinePath((shapeState.getElements().get_Item(0)).toPath(bounds.Clone()));
            StampShape innermostTransparentShape = null;
            // Sum the heights of the outer lines to find where the inner area starts
            for (int i = 0; i < shapeState.getElements().size(); i++) {
                StampShape shape = shapeState.getElements().get_Item(i);
                StampLine line = shape.getStampLine();
                if (stampOptions.rawOuterLines().contains(line) && offset < maxOffset) {
                    offset += line.getHeight();
                    innermostTransparentShape = shape;
                }
            }
            // The inner rectangle takes its size from the options' width and height; with no outer
            // lines, or no elements at all, the paths keep their previous values.
            if (innermostTransparentShape != null) {
                innerPath = innermostTransparentShape.toPath(new Rectangle(offset, offset, stampOptions.getWidth() - offset * 2, stampOptions.getHeight() - offset * 2).Clone());
            }
        }
    }
}
