/*
 * Lays out a chart data label as a composite element: the label's text box and, when the label
 * format asks for a legend key, a small key beside it. The constructor adds the key, if any, and
 * then the text box as children. onLayout sizes them and sets this element's width and height, and
 * onPositionUpdate then centres the key and text horizontally within that size. update writes the
 * resulting position, relative to the chart area, and the size back to the data label model. Other
 * methods give the label's outline as rotated points, clip points into a bounding rectangle with
 * the stored offsets, and apply a callout geometry.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.util2.TypeHelper;

class DataLabelLayout2 extends ChartElement3
{
    private final DataPoint2 dataPoint;
    /**
     * Extra offsets added after clipping in transformPointWithOffset. When the label holder is not
     * in manual layout, onLayout sets them from the label's relative X and Y scaled by the chart
     * size, e.g. X 0.1 on a chart 400 wide gives 40.
     */
    private float offsetX3;
    private float offsetY3;
    private final DataLabelTextBase labelBox;
    /**
     * Created only in the constructor and only when a legend key is shown, otherwise null; each
     * use below sits behind a hasLegendKey check.
     */
    private MarkerAwareChartElement legendKey;

    @Override
    public boolean isVisible6()
    {
        return dataPoint.getLabelHolder().isVisible();
    }

    /**
     * Applies the callout element property.
     * 
     * @param baseCoodinate
     *            the basic coordinate of the data point
     */
    public final void applyCallout(PointF2 baseCoodinate)
    {
        if (getLabelBox().getShape() == null)
            return;

        // A value of -1 means no callout. The label's own format is checked first, and the
        // collection's default format is consulted only when the label's own checks fail.
        int calloutType = -1;
        DataLabel label = this.getOwner().getLabelHolder().getLabel();

        if (label.getDataLabelFormat().getShowLabelAsDataCallout() && label.n6() != null
                && label.n6().getShapeType() != -1)
            calloutType = label.n6().getShapeType();
        else
        {
            DataLabelCollection dlc3 = ((DataLabelCollection) label.yw().getLabels());
            if (dlc3.getDefaultDataLabelFormat().getShowLabelAsDataCallout() && dlc3.ek() != null
                    && dlc3.ek().getShapeType() != -1)
                calloutType = ((DataLabelCollection) label.yw().getLabels()).ek()
                        .getShapeType();
        }

        if (calloutType == -1)
            return;

        // Only shape type 117 gets a new geometry, built from the label shape's width and height
        // and the base coordinate; every other type leaves the shape unchanged.
        switch (calloutType)
        {
            case 117:
                GeometryPath path = GeometryPathFactory.createPath(getLabelBox().getShape().getWidth(), getLabelBox()
                        .getShape().getHeight(), baseCoodinate.getPoint());
                getLabelBox().getShape().setGeometryPath(path);
                break;
            default:
                break;
        }

    }

    @Override
    protected void update()
    {
        if (isVisible6())
        {
            DataLabel label = this.getOwner().getLabelHolder().getLabel();

            // Position is stored relative to the chart area: the absolute coordinate minus the
            // area's position, e.g. absolute X 150 with the area at 50 gives 100.
            label.l0(getAbsoluteX() - this.getOwner().getChartSeries().getChartArea().getPosition().getX());
            label.ql(getAbsoluteY() - this.getOwner().getChartSeries().getChartArea().getPosition().getY());

            label.r2(getWidth32());
            label.ic(getHeight31());
        }
    }

    /**
     * True only when there is no legend key and both the label shape's fill type and the label
     * fill type are -1 or 0. getGeometry then uses the text box's own points instead of the
     * twelve-point outline.
     */
    public final boolean getSortedDescendants()
    {
        if (hasLegendKey())
            return false;
        byte labelShapeFillType = dataPoint.getLabelHolder().getLabelShape().getFillFormat().getFillType();
        byte labelFillType = dataPoint.getLabelHolder().getLabelFill().getFillType();
        return (labelShapeFillType == -1 || labelShapeFillType == 0)
                && (labelFillType == -1 || labelFillType == 0);
    }

    public int isEffectivelyVisible()
    {
        return this.getOwner().getLabelHolder().getPointIndex();
    }

    public final float getEffectivePriority()
    {
        return this.offsetX3;
    }

    public final void setOffsetX2(float value)
    {
        this.offsetX3 = value;
    }

    public float getOffsetY3()
    {
        return this.offsetY3;
    }

    public void setOffsetY2(float value)
    {
        this.offsetY3 = value;
    }

    @Override
    public int getPriority()
    {
        return 0x4;
    }

    public final void setVisible7(boolean value)
    {
        labelBox.setVisible(value);
    }

    final DataPoint2 getOwner()
    {
        return this.dataPoint;
    }

    final DataLabelTextBase getLabelBox()
    {
        return labelBox;
    }

    final PointF2[] getPoints()
    {
        return labelBox.getPoints();
    }

    /**
     * The key's renderer depends on how many series the first series' parent group holds: exactly
     * one uses a line renderer on this data point, and any other count uses a formatter for the
     * whole series. The key is added before the text box.
     */
    public DataLabelLayout2(DataPoint2 dataPoint, DataLabelTextBase labelBox)
    {
        this.dataPoint = dataPoint;
        this.labelBox = labelBox;
        if (hasLegendKey())
        {
            if (dataPoint.getChartSeries().getFirstSeries().getParentSeriesGroup()
                    .getSeries().size() == 1)
            {
                legendKey = new ChartSeriesLineRenderer(dataPoint);
            }
            else
            {
                legendKey = new ChartSeriesFormatter(dataPoint.getChartSeries());
            }
            addChild(legendKey);
        }
        addChild(this.labelBox);
        // Visibility is applied to the text box only, copied from the label holder at construction
        // time.
        setVisible7(isVisible6());
    }

    public final SizeF2 measure()
    {
        float chartAreaW = getChart3().getWidth32();
        float chartAreaH = getChart3().getHeight31();
        float absoluteW = this.getDataLabel().getWidth();
        float absoluteH = this.getDataLabel().getHeight();
        // When both width and height are set (not NaN), they are treated as fractions of the chart
        // size, e.g. 0.2 by 0.1 on a 500 by 300 chart gives 100 by 30.
        if (!SingleUtils.isNaN(absoluteW) && !SingleUtils.isNaN(absoluteH))
            return new SizeF2(absoluteW * chartAreaW, absoluteH * chartAreaH);

        // Otherwise the whole chart size is returned, with the width cut to 0.199 of it for
        // compact labels, e.g. 500 becomes 99.5.
        if (this.dataPoint.getLabelHolder().isCompact())
        {
            chartAreaW *= 0.199f;
        }

        return new SizeF2(chartAreaW, chartAreaH);

    }

    public final RotatedBox getGeometry()
    {
        if (getSortedDescendants())
        {
            RotatedBox result = new RotatedBox(labelBox.getPoints());
            result.rotate(getCenterPoint().getRotation());
            return result;

        }
        return getOutline();
    }

    public final RotatedBox getOutline()
    {
        // Twelve sample points on the box edges in local coordinates: the four corners, the left
        // and right midpoints, and the quarter points of the top and bottom edges. The box is then
        // rotated by the centre point's rotation.
        PointF2[] points = (PointF2[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper
                .getType(PointF2.class), 12));
        points[0] = new PointF2(0, 0);
        points[1] = new PointF2(getWidth32() * 0.25f, 0);
        points[2] = new PointF2(getWidth32() * 0.5f, 0);
        points[3] = new PointF2(getWidth32() * 0.75f, 0);
        points[4] = new PointF2(getWidth32(), 0);

        points[5] = new PointF2(getWidth32(), getHeight31() / 2);
        points[6] = new PointF2(getWidth32(), getHeight31());
        points[7] = new PointF2(getWidth32() * 0.25f, getHeight31());
        points[8] = new PointF2(getWidth32() * 0.5f, getHeight31());

        points[9] = new PointF2(getWidth32() * 0.75f, getHeight31());
        points[10] = new PointF2(0, getHeight31());
        points[11] = new PointF2(0, getHeight31() / 2);

        RotatedBox result = new RotatedBox(points);
        result.rotate(getCenterPoint().getRotation());
        return result;
    }

    public final PointF2[] getTopEdge()
    {
        return new PointF2[]
        {
            new PointF2(getAbsoluteX(), getCenterPoint().getY()),
            new PointF2(getAbsoluteX() + getWidth32(), getCenterPoint().getY())
        };
    }

    public final PointF2[] getBottomEdge()
    {
        return new PointF2[]
        {
            new PointF2(getAbsoluteX(), getCenterPoint().getY()),
            new PointF2(getAbsoluteX() + getWidth32(), getCenterPoint().getY())
        };
    }

    public final PointF2[] getVerticalLine()
    {
        // A vertical segment through the horizontal middle of the label, from its top to its
        // bottom in absolute coordinates.
        return new PointF2[]
        {
            new PointF2(getAbsoluteX() + getWidth32() / 2, getAbsoluteY()),
            new PointF2(getAbsoluteX() + getWidth32() / 2, getAbsoluteY() + getHeight31())
        };
    }

    public final PointF2 transformPoint(PointF2 point, RectangleF2 boundsOffset)
    {
        // Shifts the point left by half the width and up by half the height, treating the input as
        // the label's centre, before clipping.
        PointF2 offset = ShapeGeometry
                .offsetPoint(point.getPoint(), -getWidth32() / 2, -getHeight31() / 2).getResult()
                .getPoint();
        return transformPointWithOffset(offset, boundsOffset.copy());
    }

    public final PointF2 transformPointWithOffset(PointF2 unclippedPoint,
            RectangleF2 boundsOffset)
    {
        PointF2 resulClipOffsetToRect = ShapeGeometry.clipOffsetToRect(unclippedPoint.getPoint(),
                getWidth32(), getHeight31(), boundsOffset.copy()).getPoint();

        // With both offsets zero the single clip is the result. Otherwise the offsets are added
        // and the box is clipped again, so the offsets cannot push it outside the bounds.
        if (offsetX3 == 0 && offsetY3 == 0)
        {
            return resulClipOffsetToRect;
        }
        resulClipOffsetToRect.setX(resulClipOffsetToRect.getX() + offsetX3);
        resulClipOffsetToRect.setY(resulClipOffsetToRect.getY() + offsetY3);

        // clip the offsetted values too after adding the offsets values
        resulClipOffsetToRect = ShapeGeometry.clipOffsetToRect(resulClipOffsetToRect.getPoint(),
                getWidth32(), getHeight31(), boundsOffset.copy());

        return resulClipOffsetToRect;
    }

    @Override
    protected void onLayout(SizeF2 remainingSpace)
    {
        labelBox.layout(remainingSpace);
        if (hasLegendKey())
        {
            // The value from markLayoutValid selects the key's shape. A value of 0 gives a square
            // key a third of the font size, rounded, e.g. font 14 gives 5. Any other value makes
            // the key as wide as lineHeightFor that value, with the same height.
            int curve = legendKey.markLayoutValid();

            float markSize = (float) MathUtil.roundToDigits(getLabelBox().getResolvedFormat()
                    .getFontSize() / 3.0f, 0);

            if (curve == 0)
            {
                legendKey.layout(new SizeF2(markSize, markSize));
            }
            else
            {
                legendKey.layout(new SizeF2(LegendEntryBase.lineHeightFor(curve), markSize));
            }
        }

        // Width is the text width plus the key width, plus 8 more for a square key; height is the
        // text box's height alone.
        float totalWidth = labelBox.getWidth32();

        if (hasLegendKey())
        {
            totalWidth += legendKey.getWidth32();
            if (legendKey.markLayoutValid() == 0)
            {
                totalWidth += 8;
            }
        }

        this.setWidth(totalWidth);
        setHeight(labelBox.getHeight31());

        if (!this.dataPoint.getLabelHolder().isManualLayout())
        {
            this.offsetX3 = (getDataLabel().getX() * getChart3().getWidth32());
            this.offsetY3 = (getDataLabel().getY() * getChart3().getHeight31());
        }
    }

    @Override
    protected void onPositionUpdate(SizeF2 remainingSpace)
    {
        // Content width is the text width plus, with a key, the key width plus 2, and 8 more for a
        // square key. centerXStart then centres that content, e.g. width 100 and content 60 start
        // at 20.
        float totalAddded = 0;

        if (hasLegendKey())
        {
            if (legendKey.markLayoutValid() == 0)
            {
                totalAddded += 8;
            }
            totalAddded += legendKey.getWidth32() + 2;
        }
        totalAddded += labelBox.getWidth32();

        // The text box is centred vertically in this element.
        labelBox.setOffsetY(getHeight31() / 2 - labelBox.getHeight31() / 2);
        float centerXStart = getWidth32() / 2 - totalAddded / 2;

        if (hasLegendKey())
        {
            if (legendKey.markLayoutValid() == 0)
            {
                centerXStart += 8;
            }
            // The key is centred vertically on half the font size and placed 6 right of the start.
            // The text then follows after the key width plus symbolSizeFor the key kind and font
            // size.
            legendKey.setOffsetY((float) (labelBox.getResolvedFormat().getFontSize() / 2.0 - legendKey
                    .getHeight31() / 2.0));
            legendKey.setOffsetX(centerXStart + 6);
            legendKey.invalidatePosition();

            centerXStart += legendKey.getWidth32()
                    + LegendEntryBase.symbolSizeFor(legendKey
                            .markLayoutValid(), labelBox.getResolvedFormat().getFontSize());
        }

        labelBox.setOffsetX(centerXStart);
        labelBox.invalidatePosition();

    }

    @Override
    protected void onSizeUpdate(SizeF2 remainingSpace)
    {
    }

    private DataLabel getDataLabel()
    {
        return this.dataPoint.getLabelHolder().getLabel();
    }

    private boolean hasLegendKey()
    {
        return this.dataPoint.getLabelHolder().getLabel().getDataLabelFormat()
                .getShowLegendKey();
    }
}
