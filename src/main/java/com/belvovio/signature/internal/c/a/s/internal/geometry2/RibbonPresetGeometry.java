package com.belvovio.signature.internal.c.a.s.internal.geometry2;

/**
 * Represents ribbon preset geometry.
 */
public class RibbonPresetGeometry extends ShapeDefinition2 {
    /**
     * Gets preset geometry id.
     *
     * @return Identifier.
     */
	@Override
    public int getPresetId() {
        return 31;
	}

    public RibbonPresetGeometry() {
    }

    /**
     * Returns a copy of this instance together with its "adj" adjust value.
     *
     * @return Clone of this instance.
     */
    @Override
    public TextWarpShape copy() {
        RibbonPresetGeometry result = new RibbonPresetGeometry();
        // Only "adj" is copied to the new instance.
        result.getAdjustValues().setValue("adj", getAdjustValues().getValue("adj"));
        return result;
	}

    /**
     * Creates geometry path specific to this shape type.
     *
     * @return Geometry path.
     */
    @Override
    public Figure2 buildPath() {
        // Clamped adjust value scaled to the height
        double adj = mulDiv(clamp(5000, getAdjustValues().getValue("adj"), 95000), getContext().getSize().getHeight(), 100000);

        // Fractions of the height
        double m = mulDiv(getContext().getSize().getHeight(), 5, 100);
        double n = mulDiv(getContext().getSize().getHeight(), 45, 100);
        double j = mulDiv(getContext().getSize().getHeight(), 55, 100);

        // Offsets around the adjusted value
        double cx = addSub(adj, 0, m);
        // Example for height 200 and adj 35000 (clamped to 5000..95000 first): adj = 70, m = 10, n
        // = 90, j = 110, so cx = 60 and cy = 80.
        double cy = addSub(adj, m, 0);

        // Control point heights
        double dx = addSub(cx, cx, n);
        // dx = 2*cx - n and dy = 2*cy - j; with the numbers above they are 30 and 50, smaller than
        // the curve end heights 90 and 110.
        double dy = addSub(cy, cy, j);

        // Four open subpaths; none is closed, so each is drawn as a separate line or curve.
        Figure2 path = new Figure2(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        // Top line
        path.startSubpath();
        path.moveTo(0, 0);
        path.lineTo(getContext().getSize().getWidth(), 0);

        // First curve
        path.startSubpath();
        path.moveTo(0, n);
        path.quadTo(
                new PathPoint(getContext().getSize().getWidth() / 2, dx),
                new PathPoint(getContext().getSize().getWidth(), n)
        );

        // Second curve
        path.startSubpath();
        path.moveTo(0, j);
        path.quadTo(new PathPoint(getContext().getSize().getWidth() / 2, dy),
                new PathPoint(getContext().getSize().getWidth(), j)
        );

        // Bottom
        path.startSubpath();
        path.moveTo(0, getContext().getSize().getHeight());
        path.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight());

        return path;
    }

    /**
     * Initialize adjust values of the shape descriptor.
     *
     * @param setter Adjust values setter.
     */
    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter setter) {
        setter.addValue("adj", 35000);
	}

	@Override
	public Object cloneT() {
		return copy();
	}
}
