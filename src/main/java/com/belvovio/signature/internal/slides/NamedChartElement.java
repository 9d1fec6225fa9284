/*
 * A chart text element that lays out its label as a single text box sized to the given bounds.
 * Font, color and rotation are read from the owner's text style on each call rather than stored.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.TextFont;

class NamedChartElement extends AbstractTextShape {
    private String label;
    protected ChartTextOwner owner;

    NamedChartElement(ChartTextOwner owner, String label) {
        this.owner = owner;
        this.label = label;
    }

    @Override
    protected void onLayout(ValueRange bounds) {
        // The created shape is passed to attachShape, which does nothing in this class, so only
        // subclasses can keep it.
        AutoShape result = this.addTextBox(this.getLabel(), bounds.getWidth(), bounds.getHeight()).getShape();
        this.attachShape(result);
    }

    @Override
    protected void attachShape(AutoShape shape) {
    }

    @Override
    protected void onPositionUpdate(ValueRange range) {
    }

    @Override
    protected void onSizeUpdate(ValueRange range) {
    }

    final String getLabel() {
        return this.label;
    }

    @Override
    protected TextFont getTextFont() {
        return this.owner.getTextStyle().getFont();
    }

    @Override
    protected ColorValue getTextColor() {
        return this.owner.getTextStyle().getColor();
    }

    @Override
    protected float getRotation() {
        return this.owner.getTextStyle().getRotation();
    }
}
