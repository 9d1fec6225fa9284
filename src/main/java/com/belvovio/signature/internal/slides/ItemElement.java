/*
 * Keeps a copy of a shape's frame rectangle, refreshed on reset from the primary shape data or,
 * when that is null, from the fallback.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.Rectangle2;

class ItemElement extends SlideComponentHolder {

    ItemElement(ShapeWrapper dataPoint) {
        super(dataPoint);
    }

    protected Rectangle2 rectangle = new Rectangle2();

    @Override
    void onReset() {
        if (getShapeData().getPrimary() != null) {
            getShapeData().getPrimary().getFrame().copyTo(rectangle);
        } else {
            getShapeData().getFallback().getFrame().copyTo(rectangle);
        }
    }

    final Rectangle2 loadFrame() {
        return rectangle;
    }
}
