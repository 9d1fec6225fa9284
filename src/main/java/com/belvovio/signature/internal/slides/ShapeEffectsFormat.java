/*
 * Adds an owning MarkerPainter to a DataPoint and makes visibility cascade. Setting visibility
 * stores the value through the base class, then pushes the same value to the primary element, the
 * owner format and the secondary element, skipping any that are null. Point creation builds
 * PointF2 values from the inherited coordinates.
 */
package com.belvovio.signature.internal.slides;

class ShapeEffectsFormat extends DataPoint {
    private MarkerPainter ownerFormat;

    final MarkerPainter getOwnerFormat() {
        return ownerFormat;
    }

    final void setOwnerFormat(MarkerPainter value) {
        ownerFormat = value;
    }

    ShapeEffectsFormat(ChartElementParent owner) {
        super(owner);
    }

    @Override
    com.belvovio.signature.internal.drawing8.PointF2 createPoint() {
        return new com.belvovio.signature.internal.drawing8.PointF2(getPointX(), getPointY());
    }

    @Override
    com.belvovio.signature.internal.drawing8.PointF2 createEffectPoint(BaseEffect effect) {
        // The effect argument is not read; the point comes only from the inherited effect
        // coordinates.
        return new com.belvovio.signature.internal.drawing8.PointF2(getEffectPointX(), getEffectPointY());
    }

    // Propagates the visibility to the related elements.
    final void setCascadeVisible(boolean value) {
        if (getPrimaryElement() != null) {
            getPrimaryElement().setVisible(value);
        }
        if (getOwnerFormat() != null) {
            getOwnerFormat().setVisible(value);
        }
        if (getSecondaryElement() != null) {
            getSecondaryElement().setVisible(value);
        }
    }

    @Override
    public boolean isVisible() {
        return super.isVisible();
    }

    @Override
    public void setVisible(boolean value) {
        // The base value is set first and then cascaded, so the linked elements get the value just
        // stored.
        super.setVisible(value);
        setCascadeVisible(value);
    }
}
