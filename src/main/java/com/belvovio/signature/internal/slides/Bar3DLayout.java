/*
 * Lays out the 3D walls of a chart, skipping pie types. The wall, back wall, side wall and floor
 * are sized from the plot area, the 3D rotation, depth percent, gap settings and point and series
 * counts. layoutPoints picks a stacked or clustered path. Each path sizes the wall, derives depth
 * offsets from the sines of the rotation angles, and shrinks everything by a scale of at least 1
 * so the wall and its offset fit. It then centres the result and writes it into the wall and back
 * wall. Last, it reads the wall's TopY back to size the side wall and floor, so that setter must
 * run first.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

class Bar3DLayout
{
    /**
     * The stacked and clustered paths each receive plotArea.copy() rather than plotArea itself.
     */
    static void layoutPoints(ChartLayout trendChartLayout, boolean reverse, Rectangle2 plotArea)
    {
        // Pie types get no 3D wall layout at all.
        if (isPieType(trendChartLayout.getChart().getType())) return;
        if (ChartStyleChecker.isStacked(trendChartLayout.getChart()))
        {
            layoutStacked3D(trendChartLayout, reverse, plotArea.copy());
        }
        else
        {
            layoutClustered3D(trendChartLayout, reverse, plotArea.copy());
        }
    }

    /**
     * The wall depth comes from the number of points times series plus gap width, divided by one
     * plus gap depth.
     */
    private static void layoutClustered3D(ChartLayout trendChartLayout, boolean reverse, Rectangle2 plotArea)
    {
        if (isPieType(trendChartLayout.getChart().getType())) return;
        int chartType = trendChartLayout.getChart().getType();
        IRotation3D rotation3D = trendChartLayout.getChart().getRotation3D();
        // The value is masked to its low 16 bits so it reads as unsigned, then divided by 100, so
        // 150 becomes 1.5.
        float depthPercent = (rotation3D.getDepthPercents() & 0xFFFF) / 100f;
        // Gap depth and width come from the first series' group, so at least one series must
        // exist.
        float gapDepth = (trendChartLayout.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & 0xFFFF)/ 100f;
        float gapWidth = (trendChartLayout.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapWidth() & 0xFFFF)/ 100f;
        int pointCount = ChartLayout.getMaxPointCount(trendChartLayout.getAllSeries());
        int numOfPoints;
        // For category axis type 1, non-surface charts count points as the date difference between
        // axis minimum and maximum plus one. Equal minimum and maximum give one point.
        if (trendChartLayout.getPrimaryValueAxis().getAxis().getCategoryAxisType() == 1)
        {
            if (isSurfaceType(chartType))
            {
                numOfPoints = trendChartLayout.getPrimaryValueAxis().getCategoryCount();
            }
            else
            {
                numOfPoints = NumberFormatter.dateDifference(trendChartLayout.getPrimaryValueAxis().getAxis().getBaseUnitScale(), TypeHelper.convert(Double.valueOf(trendChartLayout.getPrimaryValueAxis().getMinimum()), 14), TypeHelper.convert(Double.valueOf(trendChartLayout.getPrimaryValueAxis().getMaximum()), 14), false) + 1;
            }
        }
        else
        {
            if (isSurfaceType(chartType))
            {
                numOfPoints = AxisContext.countPoints(trendChartLayout.getPrimaryValueAxis(), pointCount);
            }
            else
            {
                numOfPoints = pointCount;
            }
        }
        // Depth-series types lay series one behind another, so only one series counts across the
        // width.
        int seriesCount = isDepthSeriesType(chartType) ? 1 : trendChartLayout.getAllSeries().size();
        float totalSize;
        if (!ChartStyleChecker.ignoresGapWidth(trendChartLayout.getChart()))
        {
            // With 4 points, 2 series, gapWidth 1.5 and gapDepth 1.5, totalSize is 4 * 3.5 / 2.5 =
            // 5.6 depth units.
            totalSize = (numOfPoints * (seriesCount + gapWidth)) / (1 + gapDepth);
        }
        else
        {
            // Charts that ignore gap width split points evenly over series, so 6 points and 3
            // series give 2.
            totalSize = (float)numOfPoints / seriesCount;
        }
        float autoScale = 1f;
        // A single series of these types shrinks the wall height to 0.67. Types 6 and 25 with more
        // series use 0.7 instead.
        if (trendChartLayout.getAllSeries().size() == 1 && (chartType == 6 || chartType == 14 || chartType == 10 || chartType == 18 || chartType == 25))
        {
            autoScale = 0.67f;
        }
        else if (chartType == 6 || chartType == 25)
        {
            autoScale = 0.7f;
        }

        // RotationY is masked to an unsigned value, while RotationX keeps its sign, so a negative
        // X tilt flips the vertical offsets below.
        float angleY = rotation3D.getRotationY() & 0xFFFF;
        float angleX = rotation3D.getRotationX();

        float wallWidth = plotArea.getWidth();
        float wallHeight = plotArea.getHeight() * autoScale;

        // Wall shrinking only applies with free axes and a combined tilt of at least 10 degrees.
        if (!rotation3D.getRightAngleAxes() && MathUtil.abs(angleY) + MathUtil.abs(angleX) >= 10)
        {
            if (chartType == 6)
            {
                wallHeight = plotArea.getHeight() * autoScale;
                wallWidth = plotArea.getWidth() * autoScale;
            }
            if (chartType == 3 || chartType == 4 || chartType == 5 || chartType == 33 || chartType == 36 || chartType == 37)
            {
                // Only the low 8 bits of perspective count. A perspective of 30 gives a factor of
                // 1.15, so a 230-wide wall becomes 200.
                float perspScale = 1 + ((rotation3D.getPerspective() & 0xFF) / 200f);
                wallWidth = wallWidth / perspScale;
                wallHeight = wallHeight / perspScale;
            }
        }

        // When reversed, the depth unit is measured against the wall height instead of the width.
        float depthUnit = !reverse ? wallWidth / totalSize : wallHeight / totalSize;
        double rangleY90 = angleY * Math.PI / 180;
        double rangleX90 = angleX * Math.PI / 180;

        double XRate = MathUtil.sin(rangleY90);
        double YRate = MathUtil.sin(rangleX90);

        // Listed types double the sine rates (deeper offsets) or halve them (shallower offsets).
        // With right-angle axes, the plain sines stay.
        if (!rotation3D.getRightAngleAxes())
        {
            XRate = MathUtil.sin(rangleY90);
            YRate = MathUtil.sin(rangleX90);

            if (chartType == 3 || chartType == 33 || chartType == 5)
            {
                XRate = MathUtil.sin(rangleY90) * 2;
                YRate = MathUtil.sin(rangleX90) * 2;
            }
            else if (chartType == 6 || chartType == 25)
            {
                XRate = MathUtil.sin(rangleY90) / 2;
                YRate = MathUtil.sin(rangleX90) / 2;
            }
        }

        float deltaX = (float) (XRate * (depthUnit * depthPercent));
        float deltaY = (float) (YRate * (depthUnit * depthPercent));

        // The scale is never below 1. For a 400-wide wall, a deltaX of 50 and a 400-wide plot, it
        // is (400 + 50 - 2) / 400 = 1.12, and every length is divided by it.
        float scale = MathUtil.max(MathUtil.max((wallWidth + MathUtil.abs(deltaX) - 2f) / plotArea.getWidth(), (wallHeight + MathUtil.abs(deltaY) - 2f) / plotArea.getHeight()), 1);
        float rWallWidth = wallWidth / scale;
        float rWallHeight = wallHeight / scale;
        // The signs of the offsets drive the 4-unit nudges used when centring.
        float dx = MathUtil.sign(deltaX);
        float dy = MathUtil.sign(deltaY);
        float left;
        float right;
        if (trendChartLayout.getChart().getRotation3D().getRightAngleAxes())
        {
            // The wall is centred with half of its depth offset taken into account. The value
            // passed to setRight is a vertical coordinate: plot top plus wall height, which is the
            // wall's bottom edge.
            left = plotArea.getX() + ((plotArea.getWidth() - rWallWidth + deltaX / scale - 4 * dx) / 2);
            right = plotArea.getY() + rWallHeight + ((plotArea.getHeight() - rWallHeight - deltaY / scale + 4 * dy) / 2);
        }
        else
        {
            // A data table or one of these types centres the wall with the unscaled deltaX
            // removed. Type 6 also shifts the bottom edge by deltaY.
            if (trendChartLayout.getChart().hasDataTable() ||
                chartType == 6 ||
                chartType == 37 ||
                chartType == 36 ||
                chartType == 5 ||
                chartType == 25)
            {
                left = plotArea.getX() + ((plotArea.getWidth() - rWallWidth - deltaX - 4 * dx) / 2);
                if (chartType == 6)
                {
                    right = plotArea.getY() + rWallHeight + ((plotArea.getHeight() - rWallHeight) / 2) + deltaY;
                }
                else
                {
                    right = plotArea.getY() + rWallHeight + ((plotArea.getHeight() - rWallHeight) / 2);
                }
            }
            else
            {
                left = plotArea.getX() + ((plotArea.getWidth() - rWallWidth) / 2);
                right = plotArea.getY() + rWallHeight + ((plotArea.getHeight() - rWallHeight + deltaY / scale + 4 * dy) / 2);
            }
        }

        // The wall's BottomY and TopY receive the scaled depth offsets, and RotationX receives the
        // scale factor rather than an angle.
        trendChartLayout.getWall().setLeft(left);
        trendChartLayout.getWall().setRight(right);
        trendChartLayout.getWall().setWidth(rWallWidth);
        trendChartLayout.getWall().setHeight(rWallHeight);
        trendChartLayout.getWall().setDepth(depthUnit / scale);
        trendChartLayout.getWall().setBottomY(deltaX / scale);
        trendChartLayout.getWall().setTopY(deltaY / scale);
        trendChartLayout.getWall().setRotationX(scale);

        trendChartLayout.getBackWall().setLeft(left);
        trendChartLayout.getBackWall().setRight(right);
        trendChartLayout.getBackWall().setWidth(rWallWidth);
        trendChartLayout.getBackWall().setHeight(rWallHeight);
        trendChartLayout.getBackWall().setDepth(0);
        // The back wall's RotationY, RotationZ, Perspective and Scale receive its left, top, right
        // and bottom edges in that order.
        trendChartLayout.getBackWall().setRotationY(left);
        trendChartLayout.getBackWall().setRotationZ(right - rWallHeight);
        trendChartLayout.getBackWall().setPerspective(left + rWallWidth);
        trendChartLayout.getBackWall().setScale(right);

        // TopY was just set to deltaY / scale. wdPart * (1 + gapDepth) reduces to TopY *
        // depthPercent, so a TopY of 20 and depthPercent 1 give 20 whatever the gap depth.
        float wdPart = trendChartLayout.getWall().getTopY() * depthPercent / (1 + gapDepth);
        float sidePlaneWidth = wdPart + wdPart * gapDepth;
        // Reverse swaps which of the side wall and floor gets the front shape and which gets the
        // back shape.
        if (!reverse)
        {
            setFrontShape(trendChartLayout.getSideWall(), angleY, angleX, (left), (right), (rWallHeight), (rWallWidth), (sidePlaneWidth));
            setBackShape(trendChartLayout.getFloor(), angleY, angleX, (left), (right), (rWallHeight), (rWallWidth), (sidePlaneWidth));
        }
        else
        {
            setFrontShape(trendChartLayout.getFloor(), angleY, angleX, (left), (right), (rWallHeight), (rWallWidth), (sidePlaneWidth));
            setBackShape(trendChartLayout.getSideWall(), angleY, angleX, (left), (right), (rWallHeight), (rWallWidth), (sidePlaneWidth));
        }
    }

    /**
     * The stacked path sizes the wall from fixed fractions of the plot area chosen by the
     * points-per-series ratio.
     */
    private static void layoutStacked3D(ChartLayout trendChartLayout, boolean reverse, Rectangle2 plotArea)
    {
        if (isPieType(trendChartLayout.getChart().getType())) return;
        int chartType = trendChartLayout.getChart().getType();
        IRotation3D rotation3D = trendChartLayout.getChart().getRotation3D();
        float depthPercent = (rotation3D.getDepthPercents() & 0xFFFF) / 100f;
        float gapDepth = (trendChartLayout.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & 0xFFFF)/ 100f;

        float angleY = rotation3D.getRotationY() & 0xFFFF;
        float angleX = rotation3D.getRotationX();

        double rangleY90 = angleY * Math.PI / 180;
        double rangleX90 = angleX * Math.PI / 180;

        double xRate = MathUtil.sin(rangleY90);
        double yRate = MathUtil.sin(rangleX90);

        int pointCount = ChartLayout.getMaxPointCount(trendChartLayout.getAllSeries());
        int numofPoints;
        if (trendChartLayout.getPrimaryValueAxis().getAxis().getCategoryAxisType() == 1)
        {
            if (isSurfaceType(chartType))
            {
                numofPoints = trendChartLayout.getPrimaryValueAxis().getCategoryCount();
            }
            else
            {
                numofPoints = NumberFormatter.dateDifference(trendChartLayout.getPrimaryValueAxis().getAxis().getBaseUnitScale(), TypeHelper.convert(Double.valueOf(trendChartLayout.getPrimaryValueAxis().getMinimum()), 14), TypeHelper.convert(Double.valueOf(trendChartLayout.getPrimaryValueAxis().getMaximum()), 14), false) + 1;
            }
        }
        else
        {
            if (isSurfaceType(chartType))
            {
                numofPoints = AxisContext.countPoints(trendChartLayout.getPrimaryValueAxis(), pointCount);
            }
            else
            {
                numofPoints = pointCount;
            }
        }
        int seriesCount = trendChartLayout.getAllSeries().size();
        // widthPart is points per series, for example 6 points over 3 series gives 2.
        float widthPart = (float)numofPoints / seriesCount;

        float wallWidth;
        float wallHeight;
        float depthPart = 1f;
        // With right-angle axes the width fraction is 0.95. A widthPart of 2 gives a height of 0.5
        // * (1 + 1/5) = 0.6, while 0.5 would give 2.5 and be capped to 1.
        if (rotation3D.getRightAngleAxes())
        {
            wallWidth = 0.95f;

            if (widthPart >= 1)
            {
                wallHeight = 0.5f * (1 + 1 / (widthPart * widthPart + 1));
            }
            else
            {
                wallHeight = 0.5f * (1 + 1 / (widthPart * widthPart));
            }
            depthPart = wallWidth;
        }
        else
        {
            if (widthPart < 1)
            {
                // A rotated chart with few points per series grows square with the product of the
                // sines divided by widthPart.
                wallWidth = 0.5f * (1 + (float) (xRate * yRate) / widthPart);
                wallHeight = wallWidth;
            }
            else
            {
                wallWidth = 0.8f;
                wallHeight = 0.6f;
                depthPart = 0.95f;
            }
        }

        if (wallHeight > 1)
        {
            wallHeight = 1;
        }

        // The fractions become plot-area units here.
        wallWidth = plotArea.getWidth() * wallWidth;
        wallHeight = plotArea.getHeight() * wallHeight;

        float depthUnit = wallWidth / widthPart;
        // the stacked layout keeps no depth offset on the wall
        float offsetX = 0f;
        float offsetY = 0f;

        float deltaX = (float) (xRate * (depthUnit * depthPercent));
        float deltaY = (float) (yRate * (depthUnit * depthPercent));

        float scaleX = (wallWidth + deltaX) / plotArea.getWidth();
        float scaleY = (wallHeight + deltaY) / plotArea.getHeight();

        float scale;
        // Right-angle axes shrink to fit the tighter axis. Rotated charts use the smaller ratio,
        // so one axis may still overhang.
        if (rotation3D.getRightAngleAxes())
        {
            scale = MathUtil.max(MathUtil.max(scaleX, scaleY), 1);
        }
        else
        {
            scale = MathUtil.max(MathUtil.min(scaleX, scaleY), 1);
        }

        //apply scale
        float rWallWidth = wallWidth / scale;
        float rWallHeight = wallHeight / scale;
        float dx = MathUtil.sign(deltaX);
        float dy = MathUtil.sign(deltaY);

        float left;
        float right;
        if (trendChartLayout.getChart().getRotation3D().getRightAngleAxes())
        {
            left = plotArea.getX() + ((plotArea.getWidth() - rWallWidth + deltaX / scale - 4 * dx) / 2);
            right = plotArea.getY() + rWallHeight + ((plotArea.getHeight() - rWallHeight - deltaY / scale + 8 * dy) / 2);
        }
        else
        {
            // The larger offset moves the wall left by z * xRate and down by z * yRate.
            float z = MathUtil.max(deltaX, deltaY);
            left = plotArea.getX() + ((plotArea.getWidth() - rWallWidth - 4 * dx) / 2) - z * (float) xRate;
            right = plotArea.getY() + rWallHeight + ((plotArea.getHeight() - rWallHeight) / 2) + z * (float) yRate;
        }

        trendChartLayout.getWall().setLeft(left);
        trendChartLayout.getWall().setRight(right);
        trendChartLayout.getWall().setWidth(rWallWidth);
        trendChartLayout.getWall().setHeight(rWallHeight);
        // Depth here also carries depthPart, 0.95 on some paths.
        trendChartLayout.getWall().setDepth(depthUnit * depthPart / scale);
        trendChartLayout.getWall().setBottomY(offsetX / scale);
        trendChartLayout.getWall().setTopY(offsetY / scale);
        trendChartLayout.getWall().setRotationX(scale);

        trendChartLayout.getBackWall().setLeft(left);
        trendChartLayout.getBackWall().setRight(right);
        trendChartLayout.getBackWall().setWidth(rWallWidth);
        trendChartLayout.getBackWall().setHeight(rWallHeight);
        trendChartLayout.getBackWall().setDepth(0);
        trendChartLayout.getBackWall().setRotationY(left);
        trendChartLayout.getBackWall().setRotationZ(right - rWallHeight);
        trendChartLayout.getBackWall().setPerspective(left + rWallWidth);
        trendChartLayout.getBackWall().setScale(right);

        // TopY was just set to 0, so sidePlaneWidth is always 0 on this path.
        float wdPart = trendChartLayout.getWall().getTopY() * depthPercent / (1 + gapDepth);
        float sidePlaneWidth = wdPart + wdPart * gapDepth;
        if (!reverse)
        {
            setFrontShape(trendChartLayout.getSideWall(), angleY, angleX, (left), (right), (rWallHeight), (rWallWidth), (sidePlaneWidth));
            setBackShape(trendChartLayout.getFloor(), angleY, angleX, (left), (right), (rWallHeight), (rWallWidth), (sidePlaneWidth));
        }
        else
        {
            setFrontShape(trendChartLayout.getFloor(), angleY, angleX, (left), (right), (rWallHeight), (rWallWidth), (sidePlaneWidth));
            setBackShape(trendChartLayout.getSideWall(), angleY, angleX, (left), (right), (rWallHeight), (rWallWidth), (sidePlaneWidth));
        }
    }

    /**
     * Places a 1-unit-wide plane at the wall's left edge for a Y rotation below 180, otherwise at
     * its right edge. The edges are stored through RotationY, RotationZ, Perspective and Scale,
     * with the bottom raised by 1 when X rotation is not negative.
     */
    private static void setFrontShape(ChartWallRenderContext sideWall, float rotationY, float rotationX, float left, float top, float height, float width, float fullPlaneWidth)
    {
        if (rotationY < 180)
        {
            sideWall.setLeft(left);
            sideWall.setRight(top);
            sideWall.setHeight(height);
            sideWall.setWidth(1);
            sideWall.setDepth(fullPlaneWidth);
            sideWall.setRotationY(left);
            sideWall.setRotationZ(top - height - 1);
            sideWall.setPerspective(left + 1);
            sideWall.setScale(top);
            if (rotationX >= 0)
            {
                sideWall.setScale(top - 1);
            }

        }
        else
        {
            sideWall.setLeft(left + width);
            sideWall.setRight(top);
            sideWall.setHeight(height);
            sideWall.setWidth(1);
            sideWall.setDepth(fullPlaneWidth);
            sideWall.setRotationY(left + width);
            sideWall.setRotationZ(top - height);
            sideWall.setPerspective(left + width + 1);
            sideWall.setScale(top);
        }
    }

    /**
     * Gives the floor a strip about one unit high along the wall's bottom edge, from left - 1 to
     * left + width. A negative X rotation zeroes those edges and the depth instead. Left, right,
     * width and height are not touched here.
     */
    private static void setBackShape(ChartWallRenderContext floor, float rotationY, float rotationX, float left, float top, float height, float width, float fullPlaneWidth)
    {
        if (rotationX >= 0)
        {
            floor.setRotationY(left - 1);
            floor.setRotationZ(top - 2);
            floor.setPerspective(left + width);
            floor.setScale(top - 1);
            floor.setDepth(fullPlaneWidth);
        }
        else
        {
            floor.setRotationY(0);
            floor.setRotationZ(0);
            floor.setPerspective(0);
            floor.setScale(0);
            floor.setDepth(0);
        }
    }

    /**
     * Types returning true here count as a single series when the clustered layout works out its
     * width.
     */
    private static boolean isDepthSeriesType(int type)
    {
        switch (type)
        {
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
     * Surface types take their point count from the axis rather than from the series data.
     */
    private static boolean isSurfaceType(int type)
    {
        switch (type)
        {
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
     * Pie types make every layout method return without changes.
     */
    private static boolean isPieType(int type)
    {
        switch (type)
        {
            case 27:
            case 30:
                return true;
            default:
                return false;
        }
    }

}
