/*
 * Lays out a stamp's lines inside a scaled rectangle and draws them. The constructor builds the
 * element list once. Outer lines come first, and each shape from StampGeometry.createStampShape
 * pushes a running inset inward. Inner lines follow, stacked vertically and centred in the space
 * left inside that inset. draw then paints the elements in list order, so outer shapes are painted
 * before inner lines. The inner area is measured from the clip area's origin at 0, 0.
 */
package com.belvovio.signature.domain.layout.render;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;

import java.util.Iterator;

public class StampRenderer {
    private com.belvovio.signature.options.sign.StampSignOptions options;

    private void setOptions(com.belvovio.signature.options.sign.StampSignOptions value) {
        options = value;
    }

    /**
     * Holds the scaled version of the constructor's area; every layout step reads it through
     * getClipArea.
     */
    private com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle clipArea = new com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle();

    private com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle getClipArea() {
        return clipArea.Clone();
    }

    private void setClipArea(com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle value) {
        clipArea = value.Clone();
    }

    private com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<StampShape> elements;

    final List<StampShape> getElements() {
        return elements;
    }

    final void setElements(List<StampShape> value) {
        elements = value;
    }

    double scale = 1.0;

    public StampRenderer(com.belvovio.signature.options.sign.StampSignOptions opts, com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle area, double scale) {
        setOptions(opts);
        setElements(new com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<StampShape>());
        this.scale = scale;
        setClipArea(com.belvovio.signature.domain.rendering.StampGeometry.scaleRectangle(area.Clone(), this.scale).Clone());
        int positionShift = 0;
        // Outer lines stop being added once the inset reaches half the smaller side, since beyond
        // that no inner area remains. For a 200 × 120 clip area the limit is 60.
        int maxOffset = com.belvovio.signature.internal.c.a.ms.System.msMath.min(getClipArea().getWidth() / 2, getClipArea().getHeight() / 2);

        for (int i = 0; i < opts.rawOuterLines().size(); i++) {
            com.belvovio.signature.domain.stamps.StampLine line = opts.rawOuterLines().get(i);
            // Null, hidden and zero-height lines are skipped and leave the inset unchanged.
            if (line != null && line.getVisible() && line.getHeight() > 0 && positionShift < maxOffset) {
                // createStampShape updates the inset through this one-element array, and the new
                // value is read back right after the call.
                int[] shiftRef = new int[]{positionShift};
                StampShape shape = com.belvovio.signature.domain.rendering.StampGeometry.createStampShape(opts.getStampType(), line, getClipArea(), shiftRef, scale);
                positionShift = shiftRef[0];

                getElements().addItem(shape);
            }
        }

        // The inner area is the clip area inset by positionShift on every side. With inset 20 on a
        // 200 × 120 clip it is (20, 20, 160, 80).
        com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle innerArea = new com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle(positionShift, positionShift, getClipArea().getWidth() - positionShift * 2, getClipArea().getHeight() - positionShift * 2);
        if (innerArea.getWidth() > 0 && innerArea.getHeight() > 0) {
            int innerLinesHeight = 0;

            // A first pass totals the scaled heights of the drawable inner lines so the block can
            // be centred before any line is placed.
            for (int i = 0; i < opts.rawInnerLines().size(); i++) {
                com.belvovio.signature.domain.stamps.StampLine line = opts.rawInnerLines().get(i);
                if (line != null && line.getVisible() && line.getHeight() > 0) {
                    innerLinesHeight += com.belvovio.signature.domain.rendering.StampGeometry.scaleInt(line.getHeight(), scale);
                }
            }

            int innerBottom = innerArea.getY() + innerArea.getHeight();
            // Inner lines are centred vertically when they fit: 80 px of room and 50 px of lines
            // start at 20 + 15 = 35. When the lines fill or exceed the room, they start at the
            // top.
            int currentY = positionShift + (innerLinesHeight >= innerArea.getHeight() ? 0 : (innerArea.getHeight() - innerLinesHeight) / 2);

            for (int i = 0; i < opts.rawInnerLines().size(); i++) {
                com.belvovio.signature.domain.stamps.StampLine line = opts.rawInnerLines().get(i);
                if (line != null && line.getVisible() && line.getHeight() > 0) {
                    int height = com.belvovio.signature.domain.rendering.StampGeometry.scaleInt(line.getHeight(), scale);
                    // A line that would run past the inner bottom is skipped without advancing
                    // currentY, so a later, shorter line can still be placed.
                    if (currentY + height <= innerBottom) {
                        StampLinePainter instance = new StampLinePainter(line, this.scale);
                        // The computed rectangle is copied into the painter's bounds, which must
                        // be non-empty for the painter to draw anything.
                        com.belvovio.signature.domain.rendering.StampGeometry.computeStampRectangle(opts, getClipArea().Clone(), innerArea.Clone(), currentY, height).CloneTo(instance.bounds);
                        getElements().addItem(instance);
                        currentY += height;
                    }
                }
            }
        }
    }

    public final void draw(com.belvovio.signature.internal.c.a.ms.System.Drawing.Graphics graphics) {
        {
                Iterator iterator = getElements().iterator();

                try {
                    while (iterator.hasNext()) {
                        StampShape element = (StampShape) iterator.
                                next();
                        element.draw(graphics);
                    }
                } finally {
                    // The iterator is disposed only when it implements IDisposable.
                    if (com.belvovio.signature.internal.c.a.ms.lang.Operators.is(iterator, com.belvovio.signature.internal.c.a.ms.System.IDisposable.class)) {
                            ((com.belvovio.signature.internal.c.a.ms.System.IDisposable) iterator).dispose();
                        }
                }

            }
    }
}
