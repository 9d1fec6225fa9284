/*
 * Holds one CategoryNode2 spanning 0 to 360, squares its bounds during layout and centers it in
 * the given size. Example: a 300 by 200 size with a 200 by 200 child gives offsets 50 and 0.
 */
package com.belvovio.signature.internal.slides;

class ShapeRotator extends ChartElement3 {
    private CategoryNode2 stepper;

    public ShapeRotator(ChartModel model) {
        this.stepper = new CategoryNode2(model);
        addChild(stepper);
        stepper.layoutChildren(0.0, 360.0);
    }

    @Override
    protected void onLayout(SizeF2 size) {
        LayoutBounds bounds = ((LayoutBounds) size).toSquare();
        stepper.setBounds(bounds);
    }

    @Override
    protected void onPositionUpdate(SizeF2 size) {
        float deltaWidth = size.getWidth() - stepper.getWidth();
        float deltaHeight = size.getHeight() - stepper.getHeight();
        stepper.setOffsetX(deltaWidth / 2.0f);
        stepper.setOffsetY(deltaHeight / 2.0f);
        stepper.invalidatePosition();
    }
}
