package com.belvovio.signature.internal.c.a.s.internal.geometry2;

/**
 * Represents chevron preset geometry.
 */
public class ChevronPresetGeometry extends AdjustableShape {
	/**
	 * Gets preset geometry id.
	 *
	 * @return Identifier.
	 */
	@Override
    public int getPresetId() {
        return 2;
	}

    public ChevronPresetGeometry() {
    }

    /**
     * Returns a copy of this instance together with its "adj" adjust value.
     *
     * @return Clone of this instance.
     */
    @Override
    public TextWarpShape copy() {
        ChevronPresetGeometry result = new ChevronPresetGeometry();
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
        // The adjust is forced into 14286..50000 before use; the default of 25000 is inside that
        // range.
        double adj = clamp(14286, getAdjustValues().getValue("adj"), 50000);

        // Example for 300 by 200 with adj 25000: taw = 100 and taha = 50, so aw2 = 100, aw3 = 200,
        // dy1 = 50 and dy2 = 150.
        double taw = mulDiv(getContext().getSize().getWidth(), 1, 3);
        double taha = mulDiv(adj, getContext().getSize().getHeight(), 100000);

        // Horizontal offsets
        double aw2 = addSub(0, taw, 0);
        double aw3 = addSub(getContext().getSize().getWidth(), 0, taw);

        // Vertical offsets
        double dy1 = addSub(0, taha, 0);
        double dy2 = addSub(getContext().getSize().getHeight(), 0, taha);

        // Two open strokes, mirrored top and bottom; there is no closeFigure, so they are not
        // joined.
        Figure2 path = new Figure2(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        // top
        path.startSubpath();
        path.moveTo(0, dy1);
        path.lineTo(aw2, 0);
        path.lineTo(aw3, 0);
        path.lineTo(getContext().getSize().getWidth(), dy1);

        // bottom
        path.startSubpath();
        path.moveTo(0, dy2);
        path.lineTo(aw2, getContext().getSize().getHeight());
        path.lineTo(aw3, getContext().getSize().getHeight());
        path.lineTo(getContext().getSize().getWidth(), dy2);

        return path;
    }

    /**
     * Initialize adjust values of the shape descriptor.
     *
     * @param setter Adjust values setter.
     */
    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter setter) {
        setter.addValue("adj", 25000);
	}

	@Override
	public Object cloneT() {
		return copy();
	}
}
