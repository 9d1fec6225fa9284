/*
 * Summarizes a GradientFill for writing. The constructor classifies the stops either as a
 * two-color gradient or as serialized stop data. The getters derive the shade type code, fill
 * rectangle, angle, middle position and end stops from that classification and the shade.
 * getMidPosition and getLastStop depend on twoColor, so they give stale results if the stops
 * change after construction.
 */
package com.belvovio.signature.internal.shapes4;

class GradientFillInfo {
    private GradientFill gradientFill;
    /**
     * True for two stops, or for three whose first and last ARGB values match, such as red, white,
     * red.
     */
    boolean twoColor;
    /**
     * Set only when the stop count is neither 2 nor 3; three stops with different ends leave both
     * fields unset.
     */
    byte[] stopData;

    GradientFillInfo(GradientFill gradientFill) {
        this.gradientFill = gradientFill;
        GradientStopCollection gradientStops = gradientFill.getGradientStops();
        Workbook workbook = gradientFill.workbook;
        switch (gradientFill.getGradientStops().getCount()) {
            case 2:
                this.twoColor = true;
                return;
            case 3:
                if (gradientStops.get(0).color.getArgb(workbook) == gradientStops.get(2).color.getArgb(workbook)) {
                    this.twoColor = true;
                    return;
                }
                return;
            default:
                this.stopData = GradientStopCodec.serialize(gradientStops);
                return;
        }
    }

    /**
     * Linear shades give 7 when scaled and 4 otherwise. Path shades give 6 when all four edges sit
     * at half of percentScale and 5 otherwise. Any other shade gives 100.
     */
    int getShadeType() {
        if (this.gradientFill.shade instanceof LinearGradientShade) {
            return ((LinearGradientShade) this.gradientFill.shade).scaled ? 7 : 4;
        }
        if (!(this.gradientFill.shade instanceof PathGradientShade)) {
            return 100;
        }
        PathGradientShade path = (PathGradientShade) this.gradientFill.shade;
        return (path.left == path.right && path.top == path.bottom && path.left == CellsConstants.percentScale / 2 && path.top == CellsConstants.percentScale / 2) ? 6 : 5;
    }

    /**
     * Turns edges into fractions of percentScale, with right and bottom measured from the far
     * side: a right edge at a quarter of the scale gives 0.75. Non-path shades give all zeros.
     */
    double[] getFillRect() {
        double[] rect = new double[4];
        if (this.gradientFill.shade instanceof PathGradientShade) {
            PathGradientShade path = (PathGradientShade) this.gradientFill.shade;
            rect[0] = (double) path.left / CellsConstants.percentScale;
            rect[1] = (double) path.top / CellsConstants.percentScale;
            rect[2] = 1.0d - (double) path.right / CellsConstants.percentScale;
            rect[3] = 1.0d - (double) path.bottom / CellsConstants.percentScale;
        }
        return rect;
    }

    /**
     * Returns 90 minus the fill angle, wrapped into 0 to 360, so 135 gives 315; non-linear shades
     * give 0.
     */
    double getAngle() {
        if (this.gradientFill.shade == null || !(this.gradientFill.shade instanceof LinearGradientShade)) {
            return 0.0d;
        }
        double angle = 90.0d - this.gradientFill.getAngle();
        if (angle < 0.0d) {
            angle += 360.0d;
        }
        return angle;
    }

    /**
     * Returns the middle stop's position, truncated, for a mirrored three-stop gradient and 100 in
     * every other case.
     */
    int getMidPosition() {
        if (!this.twoColor) {
            return 100;
        }
        if (this.gradientFill.getGradientStops().getCount() == 3) {
            return (int) this.gradientFill.getGradientStops().get(1).getPosition();
        }
        return 100;
    }

    GradientStop getFirstStop() {
        return this.gradientFill.getGradientStops().get(0);
    }

    /**
     * A mirrored three-stop gradient ends at its middle stop, because its last stop repeats the
     * first.
     */
    GradientStop getLastStop() {
        return (this.gradientFill.getGradientStops().getCount() != 3 || !this.twoColor) ? this.gradientFill.getGradientStops().get(this.gradientFill.getGradientStops().getCount() - 1) : this.gradientFill.getGradientStops().get(1);
    }
}
