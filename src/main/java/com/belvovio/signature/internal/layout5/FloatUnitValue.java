package com.belvovio.signature.internal.layout5;

final class FloatUnitValue extends LayoutElement2 {
    /**
     * Creates a new value with the specified parameters.
     *
     * @param lightingLevel the value
     * @param shapeFormat   the shape format
     */
    public FloatUnitValue(float lightingLevel, ShapeFormat shapeFormat)
    {
        super(lightingLevel, shapeFormat);
    }

    @Override
    public final void apply() {
        // Each call overwrites the owner's width with this element's stored width.
        this.getOwner().setWidth(this.getWidth());
    }
}
