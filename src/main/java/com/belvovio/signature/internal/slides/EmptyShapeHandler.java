/*
 * Fill source whose background is looked up from the presentation on first call, then cached in
 * the inherited slideComponent field and reused.
 */
package com.belvovio.signature.internal.slides;

class EmptyShapeHandler extends FillSource {
    EmptyShapeHandler(ShapeContext3 context) {
        super(context);
    }

    final Background getBackground() {
        if (slideComponent == null) {
            slideComponent = getPresentation3().getPresentation().getBackground();
        }
        return (Background)slideComponent;
    }
}
