/*
 * Sizes and draws the projected 3D box of a chart. layoutBars fits the wall's width, height, depth
 * and X/Y position into a target rectangle, using the rotation angles, the depth percentage, the
 * gap settings and the category and series counts. layoutWalls reads those wall values back from
 * the shared ChartContext, so they must already be set. It turns them into eight screen corners,
 * fills the floor and two wall faces, and adds major and minor grid lines for each axis that is
 * present. Both methods split the Y rotation into 45-degree octants, and each octant picks its own
 * formulas, corner order and faces. The class keeps no state; its instance members only meet the
 * cloning contract of its base type.
 */
package com.belvovio.signature.internal.shaded.office.slides;

/**
 * Holder of static layout routines with no fields, so every instance is interchangeable and
 * compares equal to any other.
 */
class BarChartLayout extends com.belvovio.signature.internal.util2.CloneableBase {

    /**
     * Nothing to initialise: the class declares no fields.
     */
    public BarChartLayout() {
    }

    /**
     * Writes the wall's width, height, depth, X and Y into ch. Inputs are rightRec, the rotation
     * angles, the depth percentage, the gap settings of the first series' group, and the category
     * and series counts. buildWall swaps the fit formulas in the octants 0, 3, 4, 7 and 8. With
     * buildWall, depth comes from the wall's current depth instead of its new height. The first
     * series is read without a check, so at least one series must exist.
     */
    static void layoutBars(com.belvovio.signature.internal.drawing8.Rectangle2 rightRec, boolean buildWall, ChartContext ch) {
        // Types 27 and 30 return at once and leave the context's wall untouched.
        if (isExcludedType(ch.getChart().getType())) {
            return;
        }
        double depth;
        double gapDepth;
        double gapWidth;
        int categoryCount;
        double depth3D;
        // Depth percent as a fraction: 100 gives 1.0 and 150 gives 1.5.
        depth = ch.getMinDepthPercent() / 100.0d;
        // The mask keeps the low 16 bits, so the gap is read as unsigned, giving 0 to 655.35 after
        // scaling; 150 becomes 1.5. This division runs in float precision before widening to
        // double.
        gapDepth = (ch.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & 65535) / 100.0f;
        // Same masking for the gap width, divided in double precision; 150 becomes 1.5.
        gapWidth = (ch.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapWidth() & 65535) / 100.0d;
        categoryCount = 0;
        int numSeries = 0;
        // Starts from the longest series' point count; the axis checks below may replace it.
        int numCategories = ChartContext.getMaxPointCount(ch.getAllSeries());
        numSeries = ch.getAllSeries().size();
        // For these type codes all series share one depth slot, so the series count drops to 1
        // before it enters depth3D.
        if (isStackedType(ch.getChart().getType())) {
            numSeries = 1;
        }
        // Category axis type 1 on this axis takes the count from the axis range or axis instead of
        // from the data.
        if (ch.getPrimaryValueAxis().getAxis().getCategoryAxisType() == 1) {
            if (isDateAxisType(ch.getChart().getType())) {
                numCategories = ch.getPrimaryValueAxis().getCategoryCount();
            } else {
                // Counts base units between the rounded minimum and maximum; adding 1 below makes
                // the count inclusive, so a span of 6 units gives 7 categories.
                categoryCount = NumberFormatter.unitsBetween(ch.getPrimaryValueAxis().getAxis().getBaseUnitScale(), com.belvovio.signature.internal.shaded.office.slides.internal.util.TypeUtil.roundToInt(Double.valueOf(ch.getPrimaryValueAxis().getMinimumValue()), 14), com.belvovio.signature.internal.shaded.office.slides.internal.util.TypeUtil.roundToInt(Double.valueOf(ch.getPrimaryValueAxis().getMaximumValue()), 14), false);
                numCategories = categoryCount + 1;
            }
        } else if (isDateAxisType(ch.getChart().getType())) {
            // For these type codes with any other axis type, the axis context adjusts the
            // data-based count.
            numCategories = AxisContext.resolveSlotCount(ch.getPrimaryValueAxis(), numCategories);
        }
        if (!isPercentType(ch.getChart().getType())) {
            // Ratio of the front extent to the depth extent. Example: 4 categories, 2 series, gap
            // width 1.5, depth 1.0 and gap depth 1.5 give 4 × 3.5 / 2.5 = 5.6. A zero depth
            // percent makes the divisor 0.
            depth3D = ((((double) numCategories) * (((double) numSeries) + gapWidth)) / (depth + (gapDepth * depth)));
        } else {
            // The percent-style codes drop both gap terms: 4 categories, 2 series and depth 1.0
            // give 4 / 2 = 2.
            depth3D = ((double) numCategories) / (((double) numSeries) * depth);
        }
        // The absolute sine of the X rotation in degrees, so tilting either way shrinks the fit
        // equally; 15 degrees gives about 0.259.
        double absSinX = com.belvovio.signature.internal.shaded.office.slides.ms.System.MathUtil.abs(com.belvovio.signature.internal.shaded.office.slides.ms.System.MathUtil.sin((((double) ch.getRotationX2()) * 3.141592653589793d) / 180.0d));
        // Folds the Y rotation into 0 to 45 degrees: 70 becomes 20, 30 stays 30 and 90 becomes 0.
        int angle = ch.getRotationY2() % 90;
        if (angle >= 45) {
            angle = 90 - angle;
        }
        // Sine of the folded angle; 20 degrees gives about 0.342.
        double sinZ = com.belvovio.signature.internal.shaded.office.slides.ms.System.MathUtil.sin((((double) angle) * 3.141592653589793d) / 180.0d);
        double sizeX = 0.0d;
        double sizeZ = 0.0d;
        // Octant of the Y rotation: 0 to 359 maps to 0 to 7 and 360 to 8. Octants 0, 3, 4, 7 and 8
        // take the first pair of fits and 1, 2, 5 and 6 the second.
        switch (ch.getRotationY2() / 45) {
            case 0:
            case 3:
            case 4:
            case 7:
            case 8:
                // Each branch computes two candidate widths. buildWall swaps which sine enters
                // which form: the Y sine moves into the height-weighted fit and the X sine into
                // the plain width fit.
                if (!buildWall) {
                    // Width 400, sinZ 0.342 and depth3D 5.6 give 400 / (1 + 0.061) ≈ 376.97.
                    sizeX = rightRec.getWidth() / (1.0d + sinZ / depth3D);
                    // Width 400, height 300, absSinX 0.259 and depth3D 5.6 give 120000 / (18.5 +
                    // 300) ≈ 376.8.
                    sizeZ = rightRec.getHeight() * rightRec.getWidth() / (rightRec.getWidth() * absSinX / depth3D + rightRec.getHeight());
                    break;
                } else {
                    // The height-weighted fit now carries the Y sine, and the simple fit below
                    // carries the X sine.
                    sizeX = rightRec.getWidth() * rightRec.getWidth() / (rightRec.getHeight() * sinZ / depth3D + rightRec.getWidth());
                    sizeZ = rightRec.getWidth() / (1.0d + absSinX / depth3D);
                    break;
                }
            // These octants ignore buildWall, and depth3D divides 1 rather than the sine.
            case 1:
            case 2:
            case 5:
            case 6:
                // Width 400, depth3D 5.6 and sinZ 0.342 give 400 / (0.179 + 0.342) ≈ 768, wider
                // than the rectangle; the height comparison below then rejects it.
                sizeX = rightRec.getWidth() / ((1.0d / depth3D) + sinZ);
                // The X sine enters without depth3D here: 120000 / (400 × 0.259 + 300) ≈ 297.4.
                // That gives height 223 against 576 for the 768 fit, so this one is kept.
                sizeZ = rightRec.getHeight() * rightRec.getWidth() / (rightRec.getWidth() * absSinX + rightRec.getHeight());
                break;
            // Any octant outside 0 to 8 leaves both fits at 0, so the wall gets width and height
            // 0.
            default:
                break;
        }
        // keep the rectangle's aspect ratio and take the smaller of the two fits
        double heightX = sizeX * rightRec.getHeight() / rightRec.getWidth();
        double heightZ = sizeZ * rightRec.getHeight() / rightRec.getWidth();
        // The candidate with the smaller height is stored. With the octant-0 numbers, heightX ≈
        // 282.73 and heightZ ≈ 282.59, so the wall gets width 376.8 and height 282.6.
        if (heightX < heightZ) {
            ch.getWall().setWidth((float) sizeX);
            ch.getWall().setHeight((float) heightX);
        } else {
            ch.getWall().setWidth((float) sizeZ);
            ch.getWall().setHeight((float) heightZ);
        }
        // Height factor, 1 unless the single-series rule below applies.
        float f = 1.0f;
        // A single series with type 6, 10, 14 or 18 keeps only 67 percent of the height; 282.6
        // becomes about 189.3.
        if (ch.getAllSeries().size() == 1 && (ch.getChart().getType() == 6 || ch.getChart().getType() == 14 || ch.getChart().getType() == 10 || ch.getChart().getType() == 18)) {
            f = 0.67f;
        }
        ch.getWall().setHeight(ch.getWall().getHeight() * f);
        // Without buildWall, depth derives from the scaled height: 189.3 / 5.6 ≈ 33.8. With
        // buildWall, the depth already stored in the wall is divided by depth3D again, so each
        // such call shrinks it further.
        ch.getWall().setDepth(!buildWall ? (float) (ch.getWall().getHeight() / depth3D) : (float) (ch.getWall().getDepth() / depth3D));
        // X offsets by half of the rectangle width minus the wall height: x 0, width 400 and
        // height 189.3 give 105.35.
        ch.getWall().setX(rightRec.getX() + ((rightRec.getWidth() - ch.getWall().getHeight()) / 2.0f));
        // Y is measured up from the rectangle's bottom edge by half the height left after the
        // depth: y 0, height 300 and depth 33.8 give 300 - 133.1 = 166.9.
        ch.getWall().setY((rightRec.getY() + rightRec.getHeight()) - ((rightRec.getHeight() - ch.getWall().getDepth()) / 2.0f));
    }

    /**
     * True for the type codes whose series layoutBars counts as one; any other code returns false.
     */
    private static boolean isStackedType(int type) {
        switch (type) {
            case 4:
            case 5:
            case 8:
            case 9:
            case 12:
            case 13:
            case 16:
            case 17:
            case 36:
            case 37:
            case 39:
            case 40:
            case 42:
            case 43:
            case 45:
            case 46:
                return true;
            default:
                return false;
        }
    }

    /**
     * True for the type codes whose category count layoutBars takes from the axis instead of only
     * from the data.
     */
    private static boolean isDateAxisType(int type) {
        switch (type) {
            case 25:
            case 50:
            case 51:
            case 52:
                return true;
            default:
                return false;
        }
    }

    /**
     * Projects the wall in ch into eight screen corners and fills the floor, side and back faces
     * through the context's floor and wall objects. Adds grid lines for each axis whose getAxis()
     * is non-null. With buildWall the faces and the two axes used are fixed. Otherwise the
     * Y-rotation octant picks the faces, and the series axis gets grid lines too. Last, the value
     * axis line may move by the category axis crossing offset. Types 27 and 30 return at once.
     */
    static void layoutWalls(boolean buildWall, ChartContext ch) {
        float y;
        float f;
        if (isExcludedType(ch.getChart().getType())) {
            return;
        }
        // The wall position written by layoutBars is the centre the projected box is laid out
        // around.
        float x1 = ch.getWall().getX();
        float y1 = ch.getWall().getY();
        com.belvovio.signature.internal.drawing8.PointF2 startPT = new com.belvovio.signature.internal.drawing8.PointF2(x1, y1);
        // Same fold as in layoutBars: 70 degrees becomes 20.
        int angZ2 = ch.getRotationY2() % 90;
        if (angZ2 >= 45) {
            angZ2 = 90 - angZ2;
        }
        // Octant index 0 to 8 for Y rotations 0 to 360, which picks both the corner order and the
        // faces drawn.
        int kstZ = ch.getRotationY2() / 45;
        // In octants 0, 3, 4, 7 and 8 the wall height is the long floor edge and the width drives
        // the slant; the other octants swap the two.
        switch (kstZ) {
            case 0:
            case 3:
            case 4:
            case 7:
            case 8:
                y = ch.getWall().getHeight();
                f = ch.getWall().getWidth();
                break;
            default:
                y = ch.getWall().getWidth();
                f = ch.getWall().getHeight();
                break;
        }
        // The slant comes from the folded Y angle, and dY from the X rotation without taking its
        // absolute value, unlike layoutBars. A negative tilt therefore makes dY negative and flips
        // the quad vertically. Width 376.8 at 20 degrees gives dX ≈ 128.9.
        float dX = f * ((float) com.belvovio.signature.internal.shaded.office.slides.ms.System.MathUtil.sin((((double) angZ2) * 3.141592653589793d) / 180.0d));
        float dY = f * ((float) com.belvovio.signature.internal.shaded.office.slides.ms.System.MathUtil.sin((((double) ch.getRotationX2()) * 3.141592653589793d) / 180.0d));
        // corner points of the box: 0-3 on the floor, 4-7 raised by the wall depth
        com.belvovio.signature.internal.drawing8.PointF2[] points2 = (com.belvovio.signature.internal.drawing8.PointF2[]) com.belvovio.signature.internal.shaded.office.slides.ms.System.ArrayUtil.unbox(com.belvovio.signature.internal.shaded.office.slides.ms.System.ArrayUtil.createInstance(com.belvovio.signature.internal.shaded.office.slides.internal.util.TypeUtil.typeOf(com.belvovio.signature.internal.drawing8.PointF2.class), 8));
        // Each octant orders the floor corners differently, but every case centres the quad on
        // startPT. The X span is y + dX and the Y span is dY, each split in half around the start
        // point.
        switch (kstZ) {
            case 0:
            case 8:
                // Octant 0 example: start (200, 150), y 280, dX 100 and dY 60 give corners (10,
                // 180), (290, 180), (390, 120) and (110, 120), centred on x 200 and y 150.
                points2[0].setX(startPT.getX() - ((y + dX) / 2.0f));
                points2[1].setX(points2[0].getX() + y);
                points2[2].setX(points2[1].getX() + dX);
                points2[3].setX(points2[0].getX() + dX);
                points2[0].setY(startPT.getY() + (dY / 2.0f));
                points2[1].setY(points2[0].getY());
                points2[2].setY(points2[1].getY() - dY);
                points2[3].setY(points2[2].getY());
                break;
            case 1:
                // Here the slant edge comes first: corner 1 lies dX right of and dY below corner
                // 0, and corner 2 follows y further right.
                points2[0].setX(startPT.getX() - ((y + dX) / 2.0f));
                points2[1].setX(points2[0].getX() + dX);
                points2[2].setX(points2[1].getX() + y);
                points2[3].setX(points2[0].getX() + y);
                points2[0].setY(startPT.getY() - (dY / 2.0f));
                points2[1].setY(points2[0].getY() + dY);
                points2[2].setY(points2[1].getY());
                points2[3].setY(points2[0].getY());
                break;
            case 2:
                // As octant 1, but corners 0 and 1 swap their X positions, so corner 1 is the
                // leftmost one.
                points2[1].setX(startPT.getX() - ((y + dX) / 2.0f));
                points2[0].setX(points2[1].getX() + dX);
                points2[2].setX(points2[1].getX() + y);
                points2[3].setX(points2[0].getX() + y);
                points2[0].setY(startPT.getY() - (dY / 2.0f));
                points2[1].setY(points2[0].getY() + dY);
                points2[2].setY(points2[1].getY());
                points2[3].setY(points2[0].getY());
                break;
            case 3:
                // Corner 1 is leftmost and corner 0 lies y to its right on the same row; corners 2
                // and 3 repeat that pair dX right and dY lower.
                points2[1].setX(startPT.getX() - ((y + dX) / 2.0f));
                points2[0].setX(points2[1].getX() + y);
                points2[2].setX(points2[1].getX() + dX);
                points2[3].setX(points2[2].getX() + y);
                points2[0].setY(startPT.getY() - (dY / 2.0f));
                points2[1].setY(points2[0].getY());
                points2[2].setY(points2[1].getY() + dY);
                points2[3].setY(points2[2].getY());
                break;
            case 4:
                // From here on the layout starts at the right edge: corner 0 is the rightmost one,
                // and the other corners are placed leftwards.
                points2[0].setX(startPT.getX() + ((y + dX) / 2.0f));
                points2[1].setX(points2[0].getX() - y);
                points2[2].setX(points2[1].getX() - dX);
                points2[3].setX(points2[2].getX() + y);
                points2[0].setY(startPT.getY() - (dY / 2.0f));
                points2[1].setY(points2[0].getY());
                points2[2].setY(points2[1].getY() + dY);
                points2[3].setY(points2[2].getY());
                break;
            case 5:
                // Mirror of octant 1 from the right: corner 1 lies dX left of and dY above corner
                // 0.
                points2[0].setX(startPT.getX() + ((y + dX) / 2.0f));
                points2[1].setX(points2[0].getX() - dX);
                points2[2].setX(points2[1].getX() - y);
                points2[3].setX(points2[0].getX() - y);
                points2[0].setY(startPT.getY() + (dY / 2.0f));
                points2[1].setY(points2[0].getY() - dY);
                points2[2].setY(points2[1].getY());
                points2[3].setY(points2[0].getY());
                break;
            case 6:
                // Mirror of octant 2 from the right, with corner 1 rightmost.
                points2[1].setX(startPT.getX() + ((y + dX) / 2.0f));
                points2[0].setX(points2[1].getX() - dX);
                points2[2].setX(points2[1].getX() - y);
                points2[3].setX(points2[0].getX() - y);
                points2[0].setY(startPT.getY() + (dY / 2.0f));
                points2[1].setY(points2[0].getY() - dY);
                points2[2].setY(points2[1].getY());
                points2[3].setY(points2[0].getY());
                break;
            case 7:
                // Mirror of octant 3 from the right: corner 0 lies y left of corner 1, and corners
                // 2 and 3 sit dY higher.
                points2[1].setX(startPT.getX() + ((y + dX) / 2.0f));
                points2[0].setX(points2[1].getX() - y);
                points2[2].setX(points2[1].getX() - dX);
                points2[3].setX(points2[2].getX() - y);
                points2[0].setY(startPT.getY() + (dY / 2.0f));
                points2[1].setY(points2[0].getY());
                points2[2].setY(points2[1].getY() - dY);
                points2[3].setY(points2[2].getY());
                break;
            default:
                break;
        }
        // Only Y changes, and all four corners move by the same depth. That is why the faces
        // 0-1-5-4, 1-2-6-5, 2-3-7-6 and 0-3-7-4 all have vertical side edges.
        points2[4].setX(points2[0].getX());
        points2[5].setX(points2[1].getX());
        points2[6].setX(points2[2].getX());
        points2[7].setX(points2[3].getX());
        points2[4].setY(points2[0].getY() - ch.getWall().getDepth());
        points2[5].setY(points2[1].getY() - ch.getWall().getDepth());
        points2[6].setY(points2[2].getY() - ch.getWall().getDepth());
        points2[7].setY(points2[3].getY() - ch.getWall().getDepth());
        // the six points an axis draws its grid lines between
        com.belvovio.signature.internal.drawing8.PointF2[] startPointsForAxes = (com.belvovio.signature.internal.drawing8.PointF2[]) com.belvovio.signature.internal.shaded.office.slides.ms.System.ArrayUtil.unbox(com.belvovio.signature.internal.shaded.office.slides.ms.System.ArrayUtil.createInstance(com.belvovio.signature.internal.shaded.office.slides.internal.util.TypeUtil.typeOf(com.belvovio.signature.internal.drawing8.PointF2.class), 6));
        // Opacity for the floor and side walls; back walls are filled at full opacity 1.
        float alphaXY = 0.7f;
        // Wall-build mode draws the same three faces in every octant, and grid lines only for the
        // category and value axes.
        if (buildWall) {
            // The floor is skipped only for a negative X rotation; zero still draws it here, while
            // the other branch and drawFloorEdges need a rotation above 0.
            if (ch.getRotationX2() >= 0) {
                com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 path2 = new com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2();
                // In this mode the floor is the 0-3-7-4 face, the same face drawFloorEdges
                // outlines when buildWall is true.
                path2.addPolygon(new com.belvovio.signature.internal.drawing8.PointF2[]{points2[0], points2[3], points2[7], points2[4]});
                ch.getFloor().fillPathWithOpacity(path2, alphaXY);
            }
            com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 sideWallPath = new com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2();
            sideWallPath.addPolygon(new com.belvovio.signature.internal.drawing8.PointF2[]{points2[0], points2[1], points2[2], points2[3]});
            ch.getSideWall().fillPathWithOpacity(sideWallPath, alphaXY);
            com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 backWallPath = new com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2();
            backWallPath.addPolygon(new com.belvovio.signature.internal.drawing8.PointF2[]{points2[2], points2[3], points2[7], points2[6]});
            ch.getBackWall().fillPathWithOpacity(backWallPath, 1.0f);
            // Category lines step along edge 0-1, and each one runs from the shifted corner 0 to
            // corner 3 and up to corner 7. Reversing the plot order swaps every pair, so stepping
            // starts from corner 1.
            if (ch.getPrimaryCategoryAxis().getAxis() != null) {
                if (!ch.getPrimaryCategoryAxis().getAxis().isPlotOrderReversed()) {
                    points2[0].copyTo(startPointsForAxes[0]);
                    points2[1].copyTo(startPointsForAxes[1]);
                    points2[3].copyTo(startPointsForAxes[2]);
                    points2[2].copyTo(startPointsForAxes[3]);
                    points2[7].copyTo(startPointsForAxes[4]);
                    points2[6].copyTo(startPointsForAxes[5]);
                } else {
                    points2[1].copyTo(startPointsForAxes[0]);
                    points2[0].copyTo(startPointsForAxes[1]);
                    points2[2].copyTo(startPointsForAxes[2]);
                    points2[3].copyTo(startPointsForAxes[3]);
                    points2[6].copyTo(startPointsForAxes[4]);
                    points2[7].copyTo(startPointsForAxes[5]);
                }
                drawGridLines(startPointsForAxes, ch.getPrimaryCategoryAxis());
            }
            // Value lines step up edge 0-4 and run across through corners 3 and 2; reversing
            // starts them from corner 4.
            if (ch.getPrimaryValueAxis().getAxis() != null) {
                if (!ch.getPrimaryValueAxis().getAxis().isPlotOrderReversed()) {
                    points2[0].copyTo(startPointsForAxes[0]);
                    points2[4].copyTo(startPointsForAxes[1]);
                    points2[3].copyTo(startPointsForAxes[2]);
                    points2[7].copyTo(startPointsForAxes[3]);
                    points2[2].copyTo(startPointsForAxes[4]);
                    points2[6].copyTo(startPointsForAxes[5]);
                } else {
                    points2[4].copyTo(startPointsForAxes[0]);
                    points2[0].copyTo(startPointsForAxes[1]);
                    points2[7].copyTo(startPointsForAxes[2]);
                    points2[3].copyTo(startPointsForAxes[3]);
                    points2[6].copyTo(startPointsForAxes[4]);
                    points2[2].copyTo(startPointsForAxes[5]);
                }
                drawGridLines(startPointsForAxes, ch.getPrimaryValueAxis());
            }
            // The floor outline and a second fill of the back and side paths, now through
            // fillPath, come after the grid lines. The two wall paths are therefore handled twice,
            // once with opacity and once without.
            drawFloorEdges(ch, points2, buildWall);
            ch.getBackWall().fillPath(backWallPath);
            ch.getSideWall().fillPath(sideWallPath);
        } else {
            Object alphaXZ = null;
            Object alphaYZ = null;
            // Without wall build the floor is the 0-1-2-3 quad, filled only when the X rotation is
            // above 0.
            if (ch.getRotationX2() > 0) {
                com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 path3 = new com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2();
                path3.addPolygon(new com.belvovio.signature.internal.drawing8.PointF2[]{points2[0], points2[1], points2[2], points2[3]});
                ch.getFloor().fillPathWithOpacity(path3, alphaXY);
            }
            // The octant decides which two faces act as side and back wall and where each axis's
            // lines start. Octants 0, 1 and 8 share one layout, and an index outside 0 to 8 draws
            // no faces or lines here.
            switch (kstZ) {
                case 0:
                case 1:
                case 8: {
                    com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 sideWallPathD = new com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2();
                    // Octants 0, 1 and 8 use face 0-3-7-4 as the side wall and 2-3-7-6 as the back
                    // wall.
                    sideWallPathD.addPolygon(new com.belvovio.signature.internal.drawing8.PointF2[]{points2[0], points2[3], points2[7], points2[4]});
                    ch.getSideWall().fillPathWithOpacity(sideWallPathD, alphaXY);
                    com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 backWallPathD = new com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2();
                    backWallPathD.addPolygon(new com.belvovio.signature.internal.drawing8.PointF2[]{points2[2], points2[3], points2[7], points2[6]});
                    ch.getBackWall().fillPathWithOpacity(backWallPathD, 1.0f);
                    if (ch.getPrimaryCategoryAxis().getAxis() != null) {
                        // Category lines step up edge 0-4 in this mode; the corner pairs match the
                        // value axis of the wall-build branch.
                        if (!ch.getPrimaryCategoryAxis().getAxis().isPlotOrderReversed()) {
                            points2[0].copyTo(startPointsForAxes[0]);
                            points2[4].copyTo(startPointsForAxes[1]);
                            points2[3].copyTo(startPointsForAxes[2]);
                            points2[7].copyTo(startPointsForAxes[3]);
                            points2[2].copyTo(startPointsForAxes[4]);
                            points2[6].copyTo(startPointsForAxes[5]);
                        } else {
                            points2[4].copyTo(startPointsForAxes[0]);
                            points2[0].copyTo(startPointsForAxes[1]);
                            points2[7].copyTo(startPointsForAxes[2]);
                            points2[3].copyTo(startPointsForAxes[3]);
                            points2[6].copyTo(startPointsForAxes[4]);
                            points2[2].copyTo(startPointsForAxes[5]);
                        }
                        drawGridLines(startPointsForAxes, ch.getPrimaryCategoryAxis());
                    }
                    if (ch.getPrimaryValueAxis().getAxis() != null) {
                        // Value lines step along edge 0-1 and run through corners 3 and 7, swapped
                        // with the category layout used in wall-build mode.
                        if (!ch.getPrimaryValueAxis().getAxis().isPlotOrderReversed()) {
                            points2[0].copyTo(startPointsForAxes[0]);
                            points2[1].copyTo(startPointsForAxes[1]);
                            points2[3].copyTo(startPointsForAxes[2]);
                            points2[2].copyTo(startPointsForAxes[3]);
                            points2[7].copyTo(startPointsForAxes[4]);
                            points2[6].copyTo(startPointsForAxes[5]);
                        } else {
                            points2[1].copyTo(startPointsForAxes[0]);
                            points2[0].copyTo(startPointsForAxes[1]);
                            points2[2].copyTo(startPointsForAxes[2]);
                            points2[3].copyTo(startPointsForAxes[3]);
                            points2[6].copyTo(startPointsForAxes[4]);
                            points2[7].copyTo(startPointsForAxes[5]);
                        }
                        drawGridLines(startPointsForAxes, ch.getPrimaryValueAxis());
                    }
                    // Series-axis lines step along edge 1-2. Each one runs from the shifted corner
                    // 1 across to corner 0 and up to corner 4, and reversing starts from corner 2.
                    if (ch.getSeriesAxis2().getAxis() != null) {
                        if (!ch.getSeriesAxis2().getAxis().isPlotOrderReversed()) {
                            points2[1].copyTo(startPointsForAxes[0]);
                            points2[2].copyTo(startPointsForAxes[1]);
                            points2[0].copyTo(startPointsForAxes[2]);
                            points2[3].copyTo(startPointsForAxes[3]);
                            points2[4].copyTo(startPointsForAxes[4]);
                            points2[7].copyTo(startPointsForAxes[5]);
                        } else {
                            points2[2].copyTo(startPointsForAxes[0]);
                            points2[1].copyTo(startPointsForAxes[1]);
                            points2[3].copyTo(startPointsForAxes[2]);
                            points2[0].copyTo(startPointsForAxes[3]);
                            points2[7].copyTo(startPointsForAxes[4]);
                            points2[4].copyTo(startPointsForAxes[5]);
                        }
                        drawGridLines(startPointsForAxes, ch.getSeriesAxis2());
                    }
                    // As in the wall-build branch, the floor outline and the plain wall fills come
                    // after all grid lines.
                    drawFloorEdges(ch, points2, buildWall);
                    ch.getBackWall().fillPath(backWallPathD);
                    ch.getSideWall().fillPath(sideWallPathD);
                    break;
                }
                case 2:
                // Octants 2 and 3 keep the same side wall but take face 0-1-5-4 as the back wall.
                case 3: {
                    com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 sideWallPathD2 = new com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2();
                    sideWallPathD2.addPolygon(new com.belvovio.signature.internal.drawing8.PointF2[]{points2[0], points2[3], points2[7], points2[4]});
                    ch.getSideWall().fillPathWithOpacity(sideWallPathD2, alphaXY);
                    com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 sideWallPathZ = new com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2();
                    sideWallPathZ.addPolygon(new com.belvovio.signature.internal.drawing8.PointF2[]{points2[0], points2[1], points2[5], points2[4]});
                    ch.getBackWall().fillPathWithOpacity(sideWallPathZ, 1.0f);
                    if (ch.getPrimaryCategoryAxis().getAxis() != null) {
                        // Category lines step up edge 1-5 and pass through corners 0 and 3 at the
                        // matching height.
                        if (!ch.getPrimaryCategoryAxis().getAxis().isPlotOrderReversed()) {
                            points2[1].copyTo(startPointsForAxes[0]);
                            points2[5].copyTo(startPointsForAxes[1]);
                            points2[0].copyTo(startPointsForAxes[2]);
                            points2[4].copyTo(startPointsForAxes[3]);
                            points2[3].copyTo(startPointsForAxes[4]);
                            points2[7].copyTo(startPointsForAxes[5]);
                        } else {
                            points2[5].copyTo(startPointsForAxes[0]);
                            points2[1].copyTo(startPointsForAxes[1]);
                            points2[4].copyTo(startPointsForAxes[2]);
                            points2[0].copyTo(startPointsForAxes[3]);
                            points2[7].copyTo(startPointsForAxes[4]);
                            points2[3].copyTo(startPointsForAxes[5]);
                        }
                        drawGridLines(startPointsForAxes, ch.getPrimaryCategoryAxis());
                    }
                    if (ch.getPrimaryValueAxis().getAxis() != null) {
                        // Value lines step along edge 3-2 and run through corners 0 and 4.
                        if (!ch.getPrimaryValueAxis().getAxis().isPlotOrderReversed()) {
                            points2[3].copyTo(startPointsForAxes[0]);
                            points2[2].copyTo(startPointsForAxes[1]);
                            points2[0].copyTo(startPointsForAxes[2]);
                            points2[1].copyTo(startPointsForAxes[3]);
                            points2[4].copyTo(startPointsForAxes[4]);
                            points2[5].copyTo(startPointsForAxes[5]);
                        } else {
                            points2[2].copyTo(startPointsForAxes[0]);
                            points2[3].copyTo(startPointsForAxes[1]);
                            points2[1].copyTo(startPointsForAxes[2]);
                            points2[0].copyTo(startPointsForAxes[3]);
                            points2[5].copyTo(startPointsForAxes[4]);
                            points2[4].copyTo(startPointsForAxes[5]);
                        }
                        drawGridLines(startPointsForAxes, ch.getPrimaryValueAxis());
                    }
                    if (ch.getSeriesAxis2().getAxis() != null) {
                        // The series-axis corners are identical to those of octants 0, 1 and 8.
                        if (!ch.getSeriesAxis2().getAxis().isPlotOrderReversed()) {
                            points2[1].copyTo(startPointsForAxes[0]);
                            points2[2].copyTo(startPointsForAxes[1]);
                            points2[0].copyTo(startPointsForAxes[2]);
                            points2[3].copyTo(startPointsForAxes[3]);
                            points2[4].copyTo(startPointsForAxes[4]);
                            points2[7].copyTo(startPointsForAxes[5]);
                        } else {
                            points2[2].copyTo(startPointsForAxes[0]);
                            points2[1].copyTo(startPointsForAxes[1]);
                            points2[3].copyTo(startPointsForAxes[2]);
                            points2[0].copyTo(startPointsForAxes[3]);
                            points2[7].copyTo(startPointsForAxes[4]);
                            points2[4].copyTo(startPointsForAxes[5]);
                        }
                        drawGridLines(startPointsForAxes, ch.getSeriesAxis2());
                    }
                    drawFloorEdges(ch, points2, buildWall);
                    ch.getBackWall().fillPath(sideWallPathZ);
                    ch.getSideWall().fillPath(sideWallPathD2);
                    break;
                }
                case 4:
                // Octants 4 and 5 take face 0-1-5-4 as the back wall and face 1-2-6-5 as the side
                // wall.
                case 5: {
                    com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 backWallPathZ = new com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2();
                    backWallPathZ.addPolygon(new com.belvovio.signature.internal.drawing8.PointF2[]{points2[0], points2[1], points2[5], points2[4]});
                    ch.getBackWall().fillPathWithOpacity(backWallPathZ, 1.0f);
                    com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 sideWallPathZ2 = new com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2();
                    sideWallPathZ2.addPolygon(new com.belvovio.signature.internal.drawing8.PointF2[]{points2[1], points2[2], points2[6], points2[5]});
                    ch.getSideWall().fillPathWithOpacity(sideWallPathZ2, alphaXY);
                    if (ch.getPrimaryCategoryAxis().getAxis() != null) {
                        // Category lines step up edge 0-4 and run through corners 1 and 2.
                        if (!ch.getPrimaryCategoryAxis().getAxis().isPlotOrderReversed()) {
                            points2[0].copyTo(startPointsForAxes[0]);
                            points2[4].copyTo(startPointsForAxes[1]);
                            points2[1].copyTo(startPointsForAxes[2]);
                            points2[5].copyTo(startPointsForAxes[3]);
                            points2[2].copyTo(startPointsForAxes[4]);
                            points2[6].copyTo(startPointsForAxes[5]);
                        } else {
                            points2[4].copyTo(startPointsForAxes[0]);
                            points2[0].copyTo(startPointsForAxes[1]);
                            points2[5].copyTo(startPointsForAxes[2]);
                            points2[1].copyTo(startPointsForAxes[3]);
                            points2[6].copyTo(startPointsForAxes[4]);
                            points2[2].copyTo(startPointsForAxes[5]);
                        }
                        drawGridLines(startPointsForAxes, ch.getPrimaryCategoryAxis());
                    }
                    if (ch.getPrimaryValueAxis().getAxis() != null) {
                        if (!ch.getPrimaryValueAxis().getAxis().isPlotOrderReversed()) {
                            points2[3].copyTo(startPointsForAxes[0]);
                            points2[2].copyTo(startPointsForAxes[1]);
                            points2[0].copyTo(startPointsForAxes[2]);
                            points2[1].copyTo(startPointsForAxes[3]);
                            points2[4].copyTo(startPointsForAxes[4]);
                            points2[5].copyTo(startPointsForAxes[5]);
                        } else {
                            points2[2].copyTo(startPointsForAxes[0]);
                            points2[3].copyTo(startPointsForAxes[1]);
                            points2[1].copyTo(startPointsForAxes[2]);
                            points2[0].copyTo(startPointsForAxes[3]);
                            points2[5].copyTo(startPointsForAxes[4]);
                            points2[4].copyTo(startPointsForAxes[5]);
                        }
                        drawGridLines(startPointsForAxes, ch.getPrimaryValueAxis());
                    }
                    if (ch.getSeriesAxis2().getAxis() != null) {
                        // Series lines step along edge 3-0 and run through corners 2 and 6.
                        if (!ch.getSeriesAxis2().getAxis().isPlotOrderReversed()) {
                            points2[3].copyTo(startPointsForAxes[0]);
                            points2[0].copyTo(startPointsForAxes[1]);
                            points2[2].copyTo(startPointsForAxes[2]);
                            points2[1].copyTo(startPointsForAxes[3]);
                            points2[6].copyTo(startPointsForAxes[4]);
                            points2[5].copyTo(startPointsForAxes[5]);
                        } else {
                            points2[0].copyTo(startPointsForAxes[0]);
                            points2[3].copyTo(startPointsForAxes[1]);
                            points2[1].copyTo(startPointsForAxes[2]);
                            points2[2].copyTo(startPointsForAxes[3]);
                            points2[5].copyTo(startPointsForAxes[4]);
                            points2[6].copyTo(startPointsForAxes[5]);
                        }
                        drawGridLines(startPointsForAxes, ch.getSeriesAxis2());
                    }
                    drawFloorEdges(ch, points2, buildWall);
                    ch.getBackWall().fillPath(backWallPathZ);
                    ch.getSideWall().fillPath(sideWallPathZ2);
                    break;
                }
                case 6:
                // Octants 6 and 7 take face 1-2-6-5 as the side wall and face 2-3-7-6 as the back
                // wall.
                case 7: {
                    com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 sideWallPathZ3 = new com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2();
                    sideWallPathZ3.addPolygon(new com.belvovio.signature.internal.drawing8.PointF2[]{points2[1], points2[2], points2[6], points2[5]});
                    ch.getSideWall().fillPathWithOpacity(sideWallPathZ3, alphaXY);
                    com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 sideWallPathD3 = new com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2();
                    sideWallPathD3.addPolygon(new com.belvovio.signature.internal.drawing8.PointF2[]{points2[2], points2[3], points2[7], points2[6]});
                    ch.getBackWall().fillPathWithOpacity(sideWallPathD3, 1.0f);
                    if (ch.getPrimaryCategoryAxis().getAxis() != null) {
                        // Category lines step up edge 3-7 and run through corners 2 and 1.
                        if (!ch.getPrimaryCategoryAxis().getAxis().isPlotOrderReversed()) {
                            points2[3].copyTo(startPointsForAxes[0]);
                            points2[7].copyTo(startPointsForAxes[1]);
                            points2[2].copyTo(startPointsForAxes[2]);
                            points2[6].copyTo(startPointsForAxes[3]);
                            points2[1].copyTo(startPointsForAxes[4]);
                            points2[5].copyTo(startPointsForAxes[5]);
                        } else {
                            points2[7].copyTo(startPointsForAxes[0]);
                            points2[3].copyTo(startPointsForAxes[1]);
                            points2[6].copyTo(startPointsForAxes[2]);
                            points2[2].copyTo(startPointsForAxes[3]);
                            points2[5].copyTo(startPointsForAxes[4]);
                            points2[1].copyTo(startPointsForAxes[5]);
                        }
                        drawGridLines(startPointsForAxes, ch.getPrimaryCategoryAxis());
                    }
                    if (ch.getPrimaryValueAxis().getAxis() != null) {
                        if (!ch.getPrimaryValueAxis().getAxis().isPlotOrderReversed()) {
                            points2[0].copyTo(startPointsForAxes[0]);
                            points2[1].copyTo(startPointsForAxes[1]);
                            points2[3].copyTo(startPointsForAxes[2]);
                            points2[2].copyTo(startPointsForAxes[3]);
                            points2[7].copyTo(startPointsForAxes[4]);
                            points2[6].copyTo(startPointsForAxes[5]);
                        } else {
                            points2[1].copyTo(startPointsForAxes[0]);
                            points2[0].copyTo(startPointsForAxes[1]);
                            points2[2].copyTo(startPointsForAxes[2]);
                            points2[3].copyTo(startPointsForAxes[3]);
                            points2[6].copyTo(startPointsForAxes[4]);
                            points2[7].copyTo(startPointsForAxes[5]);
                        }
                        drawGridLines(startPointsForAxes, ch.getPrimaryValueAxis());
                    }
                    if (ch.getSeriesAxis2().getAxis() != null) {
                        if (!ch.getSeriesAxis2().getAxis().isPlotOrderReversed()) {
                            points2[3].copyTo(startPointsForAxes[0]);
                            points2[0].copyTo(startPointsForAxes[1]);
                            points2[2].copyTo(startPointsForAxes[2]);
                            points2[1].copyTo(startPointsForAxes[3]);
                            points2[6].copyTo(startPointsForAxes[4]);
                            points2[5].copyTo(startPointsForAxes[5]);
                        } else {
                            points2[0].copyTo(startPointsForAxes[0]);
                            points2[3].copyTo(startPointsForAxes[1]);
                            points2[1].copyTo(startPointsForAxes[2]);
                            points2[2].copyTo(startPointsForAxes[3]);
                            points2[5].copyTo(startPointsForAxes[4]);
                            points2[6].copyTo(startPointsForAxes[5]);
                        }
                        drawGridLines(startPointsForAxes, ch.getSeriesAxis2());
                    }
                    drawFloorEdges(ch, points2, buildWall);
                    ch.getBackWall().fillPath(sideWallPathD3);
                    ch.getSideWall().fillPath(sideWallPathZ3);
                    break;
                }
                default:
                    break;
            }
        }
        // Pixel distance of the category axis crossing from the axis start; 0 leaves the value
        // axis line where it is. This reads the category axis without a null check, so it must be
        // present whenever this line is reached.
        int offset = computeAxisOffset(buildWall, ch.getPrimaryCategoryAxis());
        if (offset != 0) {
            // Corner 2 of the bar corners from the layout engine anchors the line in both modes,
            // and corner 3 gives its far end without wall build.
            com.belvovio.signature.internal.drawing8.PointF2[] innerPoints = ChartLayoutEngine.computeBarCorners(ch);
            if (buildWall) {
                // Wall-build mode draws a vertical line, shifted right by the offset and running
                // up by the wall depth; the return skips the other line.
                ch.getPrimaryValueAxis().setLinePoints(innerPoints[2].getX() + offset, innerPoints[2].getY(), innerPoints[2].getX() + offset, innerPoints[2].getY() - ch.getWall().getDepth());
                return;
            }
            // Otherwise the line runs from corner 2 to corner 3, lifted by the offset.
            ch.getPrimaryValueAxis().setLinePoints(innerPoints[2].getX(), innerPoints[2].getY() - offset, innerPoints[3].getX(), innerPoints[3].getY() - offset);
        }
    }

    /**
     * Converts the axis crossing, as a distance from the axis start, into whole pixels along the
     * wall depth, or along the wall height when buildWall is set. Example: min 0, max 10, cross
     * 2.5 and depth 120 give 30, and a crossing at the start gives 0. The axis must be non-null.
     */
    private static int computeAxisOffset(boolean buildWall, AxisContext ctxAxis) {
        ChartContext ch = ctxAxis.getChartContext();
        double cross = ctxAxis.getCrossValue();
        double max = ctxAxis.getMaximum();
        double min = ctxAxis.getMinimum();
        // Reversed axes measure from the maximum instead: with the same numbers the distance is
        // 7.5 instead of 2.5.
        double posOffset = ctxAxis.getAxis().isPlotOrderReversed() ? max - cross : cross - min;
        // The wall depth is the pixel length without wall build; buildWall switches to the height.
        float existingSize = ch.getWall().getDepth();
        if (buildWall) {
            existingSize = ch.getWall().getHeight();
        }
        // Scales the fraction to pixels and rounds it to an int. The range max - min is the
        // divisor, so it needs to be non-zero for a finite result.
        return com.belvovio.signature.internal.shaded.office.slides.internal.util.TypeUtil.roundToInt(Double.valueOf(posOffset / (max - min) * existingSize), 14);
    }

    /**
     * Adds the floor outline as four line segments and fills that path on the floor object. The
     * quad matches the floor the caller filled for the same buildWall value.
     */
    private static void drawFloorEdges(ChartContext ch, com.belvovio.signature.internal.drawing8.PointF2[] points, boolean buildWall) {
        // Drawn only when the X rotation is above 0; with zero or negative tilt nothing is added.
        if (ch.getRotationX2() > 0) {
            com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 path = new com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2();
            // Wall-build mode outlines face 0-3-7-4; otherwise the outline is quad 0-1-2-3.
            if (buildWall) {
                path.addLine(points[0].toPoint(), points[3].toPoint());
                path.addLine(points[3].toPoint(), points[7].toPoint());
                path.addLine(points[7].toPoint(), points[4].toPoint());
                path.addLine(points[4].toPoint(), points[0].toPoint());
            } else {
                path.addLine(points[0].toPoint(), points[1].toPoint());
                path.addLine(points[1].toPoint(), points[2].toPoint());
                path.addLine(points[2].toPoint(), points[3].toPoint());
                path.addLine(points[3].toPoint(), points[0].toPoint());
            }
            ch.getFloor().fillPath(path);
        }
    }

    /**
     * Adds major and then minor grid lines for one axis. The value range is spread along the edge
     * from points[0] to points[1]. Each line is the path points[0]-points[2]-points[4] shifted by
     * its value's distance from the minimum, so the caller's point order picks the direction and
     * the faces. The axis must be non-null, which every caller checks first.
     */
    private static void drawGridLines(com.belvovio.signature.internal.drawing8.PointF2[] points, AxisContext axisCtx) {
        // Base unit scale used when the first axis with category type 1 counts date units.
        int baseVal = axisCtx.getAxis().getBaseUnitScale();
        double maxVal = axisCtx.getMaximum();
        double minVal = axisCtx.getMinimum();
        // Logarithmic axes pass the major and minor steps through toLogScale before use.
        double majorUnitVal = axisCtx.getAxis().isLogarithmic() ? axisCtx.toLogScale(axisCtx.getMajorUnit()) : axisCtx.getMajorUnit();
        double minorUnitVal = axisCtx.getAxis().isLogarithmic() ? axisCtx.toLogScale(axisCtx.getMinorUnit()) : axisCtx.getMinorUnit();
        double delVal;
        // The first axis with category type 1 measures its length in base units between the
        // rounded extremes plus one. Every other axis uses the plain value range.
        if (axisCtx.getAxisIndex() == 0 && axisCtx.getAxis().getCategoryAxisType() == 1) {
            delVal = NumberFormatter.unitsBetween(baseVal, com.belvovio.signature.internal.shaded.office.slides.internal.util.TypeUtil.roundToInt(Double.valueOf(maxVal), 14), com.belvovio.signature.internal.shaded.office.slides.internal.util.TypeUtil.roundToInt(Double.valueOf(minVal), 14), false) + 1.0d;
        } else {
            delVal = maxVal - minVal;
        }
        // Pixels per unit along the stepping edge. points[0].x 10, points[1].x 290 and a range of
        // 0 to 10 give xRatio 28, and a horizontal edge gives yRatio 0. A zero range makes both
        // ratios non-finite.
        double xRatio = (points[1].getX() - points[0].getX()) / delVal;
        double yRatio = (points[1].getY() - points[0].getY()) / delVal;
        // A zero or negative major step skips the loop entirely; otherwise curVal would never pass
        // maxVal.
        if (axisCtx.getAxis().getShowMajorGridLines() && majorUnitVal > 0.0d) {
            double curVal;
            // Date-style axes start from the base date advanced by one major step from the rounded
            // minimum; other axes start at the minimum, so a line is placed there.
            if (axisCtx.getAxisIndex() == 0 && axisCtx.getAxis().getCategoryAxisType() == 1) {
                curVal = NumberFormatter.addUnits(axisCtx.getAxis().getBaseUnitScale(), axisCtx.getBaseDate(), com.belvovio.signature.internal.shaded.office.slides.internal.util.TypeUtil.roundToInt(Double.valueOf(majorUnitVal), 14), com.belvovio.signature.internal.shaded.office.slides.internal.util.TypeUtil.roundToInt(Double.valueOf(minVal), 14), false);
            } else {
                curVal = minVal;
            }
            // Working points made with copyPoint, so moving them below never changes the caller's
            // corner array.
            com.belvovio.signature.internal.drawing8.PointF2 pt1 = copyPoint(points[0].toPoint()).toPoint();
            com.belvovio.signature.internal.drawing8.PointF2 pt2 = copyPoint(points[2].toPoint()).toPoint();
            com.belvovio.signature.internal.drawing8.PointF2 pt3 = copyPoint(points[4].toPoint()).toPoint();
            // Runs while curVal is at most maxVal, for every axis kind.
            while (curVal <= maxVal || axisCtx.getAxisIndex() == 0 && axisCtx.getAxis().getCategoryAxisType() == 1 && curVal <= maxVal) {
                // Distance from the minimum: base units for the date-style axis and the plain
                // difference otherwise. A minimum of 0 with step 2 gives 0, 2, 4, up to 10.
                double delx = axisCtx.getAxisIndex() == 0 && axisCtx.getAxis().getCategoryAxisType() == 1 ? (double) NumberFormatter.unitsBetween(baseVal, com.belvovio.signature.internal.shaded.office.slides.internal.util.TypeUtil.roundToInt(Double.valueOf(curVal), 14), com.belvovio.signature.internal.shaded.office.slides.internal.util.TypeUtil.roundToInt(Double.valueOf(minVal), 14), false) : curVal - minVal;
                // With delx 4, xRatio 28 and yRatio 0, all three points move 112 pixels right.
                pt1.setX(points[0].getX() + (float) (xRatio * delx));
                pt1.setY(points[0].getY() + (float) (yRatio * delx));
                pt2.setX(points[2].getX() + (float) (xRatio * delx));
                pt2.setY(points[2].getY() + (float) (yRatio * delx));
                pt3.setX(points[4].getX() + (float) (xRatio * delx));
                pt3.setY(points[4].getY() + (float) (yRatio * delx));
                // Two segments per tick: from the first corner to the second, then from the second
                // to the third.
                axisCtx.addMajorGridLine(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
                axisCtx.addMajorGridLine(pt2.getX(), pt2.getY(), pt3.getX(), pt3.getY());
                // Date-style axes advance by adding the major step in base units to the rounded
                // current value; others add the step directly.
                if (axisCtx.getAxisIndex() == 0 && axisCtx.getAxis().getCategoryAxisType() == 1) {
                    curVal = NumberFormatter.addUnits(axisCtx.getAxis().getBaseUnitScale(), axisCtx.getBaseDate(), com.belvovio.signature.internal.shaded.office.slides.internal.util.TypeUtil.roundToInt(Double.valueOf(majorUnitVal), 14), com.belvovio.signature.internal.shaded.office.slides.internal.util.TypeUtil.roundToInt(Double.valueOf(curVal), 14), false);
                } else {
                    curVal += majorUnitVal;
                }
            }
        }
        // The same scheme runs for minor lines, with the minor step, the minor base date and the
        // minor line list.
        if (axisCtx.getAxis().getShowMinorGridLines() && minorUnitVal > 0.0d) {
            double curVal2;
            if (axisCtx.getAxisIndex() == 0 && axisCtx.getAxis().getCategoryAxisType() == 1) {
                curVal2 = NumberFormatter.addUnits(axisCtx.getAxis().getBaseUnitScale(), axisCtx.getMinorBaseDate(), com.belvovio.signature.internal.shaded.office.slides.internal.util.TypeUtil.roundToInt(Double.valueOf(minorUnitVal), 14), com.belvovio.signature.internal.shaded.office.slides.internal.util.TypeUtil.roundToInt(Double.valueOf(minVal), 14), false);
            } else {
                // Starts one minor step above the minimum, so no minor line is placed on the
                // minimum itself, unlike the major loop.
                curVal2 = minVal + minorUnitVal;
            }
            // Fresh working copies again, so the major pass leaves nothing behind in them.
            com.belvovio.signature.internal.drawing8.PointF2 pt12 = copyPoint(points[0].toPoint()).toPoint();
            com.belvovio.signature.internal.drawing8.PointF2 pt22 = copyPoint(points[2].toPoint()).toPoint();
            com.belvovio.signature.internal.drawing8.PointF2 pt32 = copyPoint(points[4].toPoint()).toPoint();
            // Same bound as the major loop: stops once curVal2 passes maxVal.
            while (curVal2 <= maxVal || axisCtx.getAxisIndex() == 0 && axisCtx.getAxis().getCategoryAxisType() == 1 && curVal2 <= maxVal) {
                double delx2 = axisCtx.getAxisIndex() == 0 && axisCtx.getAxis().getCategoryAxisType() == 1 ? (double) NumberFormatter.unitsBetween(baseVal, com.belvovio.signature.internal.shaded.office.slides.internal.util.TypeUtil.roundToInt(Double.valueOf(curVal2), 14), com.belvovio.signature.internal.shaded.office.slides.internal.util.TypeUtil.roundToInt(Double.valueOf(minVal), 14), false) : curVal2 - minVal;
                pt12.setX(points[0].getX() + (float) (xRatio * delx2));
                pt12.setY(points[0].getY() + (float) (yRatio * delx2));
                pt22.setX(points[2].getX() + (float) (xRatio * delx2));
                pt22.setY(points[2].getY() + (float) (yRatio * delx2));
                pt32.setX(points[4].getX() + (float) (xRatio * delx2));
                pt32.setY(points[4].getY() + (float) (yRatio * delx2));
                axisCtx.addMinorGridLine(pt12.getX(), pt12.getY(), pt22.getX(), pt22.getY());
                axisCtx.addMinorGridLine(pt22.getX(), pt22.getY(), pt32.getX(), pt32.getY());
                if (axisCtx.getAxisIndex() == 0 && axisCtx.getAxis().getCategoryAxisType() == 1) {
                    // Advances the date-style minor position in base units from the rounded
                    // current value.
                    curVal2 = NumberFormatter.addUnits(axisCtx.getAxis().getBaseUnitScale(), axisCtx.getMinorBaseDate(), com.belvovio.signature.internal.shaded.office.slides.internal.util.TypeUtil.roundToInt(Double.valueOf(minorUnitVal), 14), com.belvovio.signature.internal.shaded.office.slides.internal.util.TypeUtil.roundToInt(Double.valueOf(curVal2), 14), false);
                } else {
                    curVal2 += minorUnitVal;
                }
            }
        }
    }

    /**
     * True for type codes 27 and 30, which make both layout methods return without touching the
     * context.
     */
    private static boolean isExcludedType(int type) {
        switch (type) {
            case 27:
            case 30:
                return true;
            default:
                return false;
        }
    }

    /**
     * Type codes for which layoutBars computes depth3D from categories over series times depth,
     * without the gap terms. Codes 25 and 50 also appear in the date-axis list.
     */
    static boolean isPercentType(int type) {
        switch (type) {
            case 6:
            case 10:
            case 14:
            case 18:
            case 25:
            case 50:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns a new point with the same coordinates, so later setX or setY calls on it leave p
     * unchanged; p must not be null.
     */
    public static com.belvovio.signature.internal.drawing8.PointF2 copyPoint(com.belvovio.signature.internal.drawing8.PointF2 p) {
        return new com.belvovio.signature.internal.drawing8.PointF2(p.getX(), p.getY());
    }

    /**
     * No fields to copy, so the body is empty and neither instance changes.
     */
    public void copyStateFrom(BarChartLayout other) {
    }

    /**
     * Builds a new instance and hands that same instance to copyStateFrom, which has no effect
     * because the method is empty.
     */
    public BarChartLayout copy() {
        BarChartLayout result = new BarChartLayout();
        copyStateFrom(result);
        return result;
    }

    /**
     * Java clone entry point; returns a fresh instance through copy instead of Object.clone.
     */
    @Override
    public Object clone() {
        return copy();
    }

    /**
     * With no fields to compare, any two instances count as equal.
     */
    private boolean equalsState(BarChartLayout other) {
        return true;
    }

    /**
     * Null is never equal, the same reference always is, and any other BarChartLayout is equal
     * through equalsState.
     */
    @Override
    public boolean equals(Object obj) {
        if (com.belvovio.signature.internal.shaded.office.slides.ms.System.ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (com.belvovio.signature.internal.shaded.office.slides.ms.System.ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof BarChartLayout)) {
            return false;
        }
        return equalsState((BarChartLayout) obj);
    }

    /**
     * Capitalised clone for the base type's contract; gives the same result as clone().
     */
    @Override
    public Object Clone() {
        return copy();
    }

    /**
     * The cast throws ClassCastException for a target of another type, while null passes through.
     * copyStateFrom is empty, so nothing is written.
     */
    @Override
    public void CloneTo(Object target) {
        copyStateFrom((BarChartLayout) target);
    }
}
