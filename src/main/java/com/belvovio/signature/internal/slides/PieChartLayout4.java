/*
 * Lays out a pie chart that can be tilted into 3D: values become ArcShape2 slices that are sized,
 * exploded, ordered for drawing and given data labels with leader lines. buildSlices, reached
 * directly or through loadFromChart, must run before layout, placeLabels, getBounds or dispose,
 * since each of them walks the slices array. The radius, outer-size and depth helpers all derive
 * from width, height, tilt and the largest explode ratio, so changing one moves slice size, offset
 * and depth together. placeLabels positions each label by its position code, clamps it to the
 * chart area, draws it, then tests candidate leader lines against the outline of all slices.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.paths.OperationHelper;
import com.belvovio.signature.internal.c.a.s.internal.paths.PathColors;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.NoOpHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Holds the pie geometry and the slice array; as an IDisposable, dispose hands disposal down to
 * the slices through releaseSlices.
 */
class PieChartLayout4 implements IDisposable {
    /**
     * Set by the first releaseSlices call, after which later calls do nothing, so the slices are
     * disposed at most once.
     */
    private boolean disposed = false;
    /**
     * Horizontal origin for slice placement: buildSlices adds half the outer size and each slice
     * offset to it, and fitToBounds and checkLabelOverlap treat it as the left edge of the drawing
     * area.
     */
    protected float centerX;
    protected float centerY;
    /**
     * Size of the drawing area; the radius, outer size and depth helpers divide it by one plus the
     * largest explode ratio.
     */
    protected float width;
    protected float height;
    /**
     * Fraction of the scaled height given to 3D depth: the radius height is multiplied by 1 - tilt
     * and the depth by tilt, and layout only splits and renders slices when it is above zero.
     */
    protected float tilt = 0;
    /**
     * Start angle of the first slice in degrees, kept in [0, 360) by setRotation.
     */
    protected float rotation = 0;
    /**
     * Slices in drawing order, not value order; null until buildSlices runs.
     */
    protected ArcShape2[] slices;
    /**
     * Parallel to slices: entry k holds the value index of slices[k].
     */
    protected List<Integer> sliceIndexes = new List<Integer>();

    /**
     * Raw slice values; each sweep is value / sum * 360.
     */
    protected double[] values = new double[0];
    /**
     * Optional data points matched to slices by value index; when null or shorter than values, the
     * remaining slices get no point.
     */
    protected List<DataPoint2> points = null;
    /**
     * Slice colors used in a cycle, so value i takes styles[i % styles.length]; the array must not
     * be empty.
     */
    protected ColorValue[] styles;
    /**
     * Label text by value index; buildSlices reads entry i for every value, so it must hold at
     * least values.length entries.
     */
    protected String[] labelTexts;
    protected TextFont format;
    protected ColorValue defaultStyle = PathColors.getDefault().toColorValue();
    /**
     * Explode ratio per slice: value i uses entry min(i, length - 1), so the last ratio repeats
     * for later slices and the array must not be empty.
     */
    protected float[] sliceRatios = new float[] { 0f };

    /**
     * sectorSides, depth and startIndex are passed unchanged to every slice built; depth lands in
     * the constructor argument named markerSize.
     */
    protected int sectorSides = 1;
    protected float depth = 1f;
    protected int startIndex = 0;

    /**
     * When true, loadFromChart moves and rescales the built slices so their union fits the drawing
     * area.
     */
    protected boolean adjustToFit = true;

    /**
     * Value index of the slice built through createShadedSlice; -1 matches no index, so no slice
     * is shaded.
     */
    protected int specialSliceIndex = -1;

    /**
     * Leaves every field at its initializer: values is empty, points and slices are null until
     * set.
     */
    protected PieChartLayout4() {

    }

    /**
     * Only stores the arguments; slices are built later by buildSlices or loadFromChart.
     */
    public PieChartLayout4(float centerX, float centerY, float width, float height, double[] values,
             ColorValue[] styles, float tilt, String[] labelTexts, List<DataPoint2> points) {
        initialize(centerX, centerY, width, height, values, styles, tilt, labelTexts, points);
    }

    /**
     * Assigns the arrays and the list directly without copying, so later changes by the caller
     * show through in this layout.
     */
    private void initialize(float centerX, float centerY, float width, float height, double[] values,
            ColorValue[] styles, float tilt, String[] labelTexts, List<DataPoint2> points) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.width = width;
        this.height = height;
        this.values = values;
        this.styles = styles;
        this.tilt = tilt;
        this.labelTexts = labelTexts;
        this.points = points;
    }

    @Override
    public final void dispose() {
        this.releaseSlices(true);
        NoOpHelper.doNothing(this);
    }

    /**
     * Disposes slices only when disposing is true, but marks the layout disposed either way, so a
     * later call with true no longer reaches the slices.
     */
    protected void releaseSlices(boolean disposing) {
        if (!disposed) {
            if (disposing) {
                for (ArcShape2 slice : slices) {
                    slice.dispose();
                }
            }
            disposed = true;
        }
    }

    public final void setFormat(TextFont value) {
        this.format = value;
    }

    public final void applyStyle(ColorValue value) {
        // Applies the given value onto defaultStyle through ColorValue.applyTo instead of
        // replacing the field.
        value.applyTo(this.defaultStyle);
    }

    public final void setSliceRatios(float[] value) {
        this.sliceRatios = value;
    }

    public final void setRotation(float value) {
        // Java % keeps the sign of the dividend, so negative input needs the extra 360: -450 % 360
        // is -90, which becomes 270, while 725 becomes 5.
        rotation = value % 360;
        if (rotation < 0) {
            rotation += 360;
        }
    }

    /**
     * Reads rotation, explode ratios and label style from the chart model, builds the slices, and
     * fits them to the drawing area when adjustToFit is set.
     */
    final void loadFromChart(ChartModel chart) {
        List<DataPoint2> sourcePoints = chart.getPoints();

        // The masked Y rotation is shifted back by 90 degrees, so a rotation of 0 gives -90, which
        // setRotation turns into a start angle of 270.
        setRotation((chart.getChart().getWrappedChart().getRotation3D().getRotationY() & 0xFFFF) - 90.0f);

        // Point percents become explode ratios, so 25 percent gives 0.25.
        float[] ratios = new float[sourcePoints.size()];
        for (int i = 0; i < sourcePoints.size(); i++) {
            ratios[i] = sourcePoints.get_Item(i).getPercent() / 100f;
        }

        setSliceRatios(ratios);

        // Label style and color come from the first point only, so the model must hold at least
        // one point.
        DataLabelView label = chart.getPoints().get_Item(0).getLabel();

        setFormat(label.getStyle());

        applyStyle(label.getColorCollector().toColorValue());

        // Slices must exist before getBounds can union their clip regions.
        buildSlices();

        if (adjustToFit) {
            // Unions every slice's clip region and maps that union onto the drawing area.
            RectangleF2 sliceBounds = getBounds().copy();
            fitToBounds(sliceBounds.copy());
        }
    }

    /**
     * Applies the border stroke, renders in depth order when tilted, then applies the alternate
     * border stroke; buildSlices must have run first.
     */
    public final void layout() {
        prepareSlices();
        if (tilt > 0) {
            splitWrappingSlices();
        }

        finishSlices();
    }

    /**
     * For each slice with label text, finds its label in the first series of chartBuild by the
     * point's index in its own series, sizes and places it by the label position code, clamps it
     * to the chart area, draws it and may add a leader line.
     */
    public void placeLabels(ChartContext chartBuild) {
        StringFormat2 verticalAlignmentCenterHorizontalAlignmentCenterStringFormat = new StringFormat2();
        verticalAlignmentCenterHorizontalAlignmentCenterStringFormat.setAlignment(1);
        verticalAlignmentCenterHorizontalAlignmentCenterStringFormat.setLineAlignment(1);

        // Total of the raw values, used to turn each point's absolute raw value into its share for
        // label sizing and drawing.
        double allValues = 0.0;
        for (double value : values) {
            allValues += value;
        }

        for (ArcShape2 slice : slices) {
            // Null slices and slices without label text get neither a label nor a leader line.
            if ((slice == null) || (slice.getLabel().length() < 1)) {
                continue;
            }

            // The data point stored in the slice when it was created.
            DataPoint2 slicePoint = slice.getGraphicsPath();

            ChartModel chart = slicePoint.getSeries();
            int sliceIndex = chart.getPoints().indexOf(slicePoint);

            // Labels are read from series 0 of chartBuild at the point's index in its own series,
            // so both must index points the same way.
            DataLabelView label = chartBuild.getAllSeries().get_Item(0).getPoints().get_Item(sliceIndex).getLabel();

            // A label is laid out when its data label is visible or its text frame holds text.
            if (label.getDataLabel().isVisible() || !"".equals(label.buildTextFrame().getText())) {
                // With a zero total the share falls back to 0.01; otherwise a raw value of -30 in
                // a total of 120 gives 0.25.
                double percent = (allValues == 0) ? 0.01 : MathUtil.abs(slicePoint.getRawValue()) / allValues;

                // Gap passed to label sizing is 0.2 or 0.175 of the chart width depending on the
                // label line's fill type, so 80 or 70 for a width of 400.
                float labelGap;
                if (label.getDataLabel().getDataLabelFormat().getFormat().getLine().getFillFormat()
                        .getFillType() == 0
                        && label.getDataLabel().getDataLabelFormat().getFormat().getLine().getFillFormat()
                        .getFillType() == -1) {
                    labelGap = chartBuild.getWidth34() * 0.2f;
                } else {
                    labelGap = chartBuild.getWidth34() * 0.175f;
                }

                final float height = chartBuild.getHeight33();

                SizeF2 thisSlicelabelSize = DataLabelLayout3.computeLabelBounds(chartBuild.getAllSeries(),
                        chart.getSeriesIndex(), slicePoint.getIndex(), percent, labelGap, height, 0.0, chartBuild).copy();

                RectangleF2 labelPosition = RectangleF2.empty.copy();

                RectangleF2[] labelLayoutBounds;

                float angle = 0;
                PointF2 position = PointF2.empty.copy();

                boolean isLabelPositionSet = false;
                // Position code read from the label; every branch below sets the flag, so the loop
                // body runs once.
                int labelPositionValue = label.getPosition16();

                while (!isLabelPositionSet) {
                    // position the label based on the specified tag position
                    switch (labelPositionValue) {

                        // Code 2: anchor from computeAnchor(0.25) with the box centered on it, so
                        // a 40 by 20 box moves 20 left and 10 up.
                        case 2:
                            float anchorPosition0 = 0.25f;
                            // computeAnchor writes the anchor angle into the one-element array,
                            // which is read back into angle for the offset helpers and the leader
                            // line.
                            float[] angleRef0 = new float[]{angle};
                            slice.computeAnchor(anchorPosition0, angleRef0).copyTo(position);
                            angle = angleRef0[0];
                            position.setX(position.getX() - (thisSlicelabelSize.getWidth() / 2));
                            position.setY(position.getY() - (thisSlicelabelSize.getHeight() / 2));
                            isLabelPositionSet = true;
                            break;
                        // Code 4: anchor at 0.485, shifted by placeLabelOnBorder.
                        case 4:
                            float anchorPosition1 = 0.485f;
                            float[] angleRef1 = new float[]{angle};
                            slice.computeAnchor(anchorPosition1, angleRef1).copyTo(position);
                            angle = angleRef1[0];

                            // The offset helpers take the point in a one-element array and move it
                            // in place, and the result is copied back into position.
                            PointF2[] shiftBox = new PointF2[]{position};
                            this.placeLabelOnBorder(slice, shiftBox, angle, thisSlicelabelSize.copy());
                            shiftBox[0].copyTo(position);
                            isLabelPositionSet = true;
                            break;
                        // Code 6: anchor at 0.5, shifted by placeLabelOnArc.
                        case 6:
                            float anchorPosition2 = 0.5f;
                            float[] angleRef2 = new float[]{angle};
                            slice.computeAnchor(anchorPosition2, angleRef2).copyTo(position);
                            angle = angleRef2[0];

                            PointF2[] shiftBox2 = new PointF2[]{position};
                            this.placeLabelOnArc(slice, shiftBox2, angle, thisSlicelabelSize.copy());
                            shiftBox2[0].copyTo(position);
                            isLabelPositionSet = true;
                            break;
                        // Any other code first tries a border placement at 0.47 and falls back to
                        // an arc placement at 0.5 that also honors the data label's manual X and
                        // Y.
                        default:

                            float anchorPosition = 0.47f;
                            float[] angleRef3 = new float[]{angle};
                            slice.computeAnchor(anchorPosition, angleRef3).copyTo(position);
                            angle = angleRef3[0];

                            PointF2[] shiftBox1 = new PointF2[]{position};
                            this.placeLabelOnBorder(slice, shiftBox1, angle, thisSlicelabelSize.copy());
                            shiftBox1[0].copyTo(position);

                            // keep this position when the label does not cover the slice
                            if (this.checkLabelOverlap(slice, new RectangleF2(position.copy(), thisSlicelabelSize.copy())))
                            {
                                isLabelPositionSet = true;
                                // continue returns to the loop test with the flag set, which ends
                                // the loop and skips the fallback below.
                                continue;
                            }

                            // otherwise place the label at the middle of the arc
                            angleRef3[0] = angle;
                            slice.computeAnchor(0.5f, angleRef3).copyTo(position);
                            angle = angleRef3[0];

                            shiftBox1[0] = position;
                            this.placeLabelOnArc(slice, shiftBox1, angle, thisSlicelabelSize.copy());
                            shiftBox1[0].copyTo(position);

                            // clamp the label bounds to the chart area
                            labelPosition = new RectangleF2(NumericHelper.floorToInt(position.getX()),
                                    NumericHelper.floorToInt(position.getY()), NumericHelper.floorToInt(thisSlicelabelSize.getWidth()),
                                    NumericHelper.floorToInt(thisSlicelabelSize.getHeight()));

                            labelLayoutBounds = new RectangleF2[]{labelPosition};
                            // clampToChartArea adjusts the rectangle inside the array, so it is
                            // copied back out.
                            chartBuild.clampToChartArea(labelLayoutBounds);
                            labelLayoutBounds[0].copyTo(labelPosition);

                            NumericHelper.copyArea(Rectangle2.fromRectFRounded(labelPosition.copy()).copy())
                                    .setY(label.labelFormatter.offset);

                            // set label position
                            float xPosition;
                            // A manual X is a fraction of chart width added to the unclamped arc
                            // position, so 0.1 on a width of 400 adds 40; without one the clamped
                            // x is used.
                            if (!SingleUtils.isNaN(label.getDataLabel().getX())) {
                                xPosition = (label.getDataLabel().getX() * chartBuild.getWidth34() + position.getX());
                            } else {
                                xPosition = labelPosition.getX();
                            }

                            float yPosition;
                            // The same rule applies to a manual Y, scaled by chart height instead
                            // of width.
                            if (!SingleUtils.isNaN(label.getDataLabel().getY())) {
                                yPosition = (label.getDataLabel().getY() * chartBuild.getHeight33() + position.getY());
                            } else {
                                yPosition = labelPosition.getY();
                            }

                            position = new PointF2(xPosition, yPosition);

                            isLabelPositionSet = true;
                            break;
                    }
                }

                // clamp the label bounds to the chart area
                labelPosition = new RectangleF2(position.copy(), thisSlicelabelSize.copy());
                labelLayoutBounds = new RectangleF2[]{labelPosition};
                chartBuild.clampToChartArea(labelLayoutBounds);
                labelLayoutBounds[0].copyTo(labelPosition);

                // draw the label
                DataLabelLayout3.drawLabel(chart.getSeriesIndex(), slicePoint.getIndex(), percent, labelPosition.copy(), 0.0, chartBuild);

                // draw leader lines
                if ((slicePoint.getSeries().isAvailable()) && !label.isAtOrigin()) {
                    float[] leaderAngle = new float[]{angle};
                    // The leader aims at the slice's 0.5 anchor; for angles from 5 to 175 its y
                    // grows by the slice depth.
                    PointF2 anchor = slice.computeAnchor(0.5f, leaderAngle).copy();
                    angle = leaderAngle[0];
                    if ((angle >= 5) && (angle <= 175)) {
                        anchor.setY(anchor.getY() + slice.getDepth());
                    }
                    this.placeLeaderLine(slice, slicePoint.getSeries(), labelPosition.copy(), anchor.copy());
                }
            }
        }
    }

    // Offsets the label box from its anchor point according to the anchor angle.
    private void placeLabelOnArc(ArcShape2 slice, PointF2[] position, float angle, SizeF2 thisSlicelabelSize) {
        // Horizontal shift ramps from none at 67.5 degrees to the full width at 112.5, half the
        // width at 90; from 112.5 through 247.5 the box moves its full width left.
        if (angle > 67.5 && angle < 112.5) {
            position[0].setX((float) (position[0].getX() - (angle - 67.5) * thisSlicelabelSize.getWidth() / 45.0));
        } else if (angle >= 112.5 && angle <= 247.5) {
            position[0].setX(position[0].getX() - thisSlicelabelSize.getWidth());
        } else if (angle > 247.5 && angle < 270.0f) {
            // Just short of 270 the shift is the width less width divided by the sweep, so a 60
            // wide box on a 30 degree slice moves 58 left.
            double sweepAngleInDegree = slice.getSweepAngle();
            position[0].setX((float) (position[0].getX() - thisSlicelabelSize.getWidth() + (thisSlicelabelSize.getWidth() / sweepAngleInDegree)));
        } else if (angle >= 270 && angle < 292.5) {
            // From 270 to 292.5 the shift falls off, half the width at 270; beyond 292.5 and below
            // 67.5 x is unchanged.
            position[0].setX((float) (position[0].getX() - thisSlicelabelSize.getWidth() + (angle - 247.5) * thisSlicelabelSize.getWidth() / 45.0));
        }

        // From 0 to 180 degrees y grows by up to the slice depth, all of it at 90 and half at 45;
        // exactly 180 leaves y unchanged.
        if (angle >= 0 && angle <= 90) {
            position[0].setY(position[0].getY() + slice.getDepth() * (angle / 90));
        } else if (angle > 90 && angle < 180) {
            position[0].setY(position[0].getY() + slice.getDepth() * ((angle - 180.0f) * -1 / 90.0f));
        } else if (angle < 225 && angle > 180) {
            // From 180 to 225 the box rises by (angle - 135) * height / 90, reaching the full
            // height at 225; from 225 to 315 it rises its full height, and past 315 the rise
            // shrinks back to half at 360.
            position[0].setY(position[0].getY() - (angle - 135) * thisSlicelabelSize.getHeight() / 90);
        } else if (angle >= 225 && angle <= 315) {
            position[0].setY(position[0].getY() - thisSlicelabelSize.getHeight());

        } else if (angle > 315 && angle <= 360) {
            position[0].setY(
                    position[0].getY() - thisSlicelabelSize.getHeight() + (angle - 315) * thisSlicelabelSize.getHeight() / 90);
        }
    }

    // Offsets the label box from its anchor point on the slice border according to the anchor angle.
    private void placeLabelOnBorder(ArcShape2 slice, PointF2[] position, float angle, SizeF2 thisSlicelabelSize) {
        // Horizontal shift: from 67.5 to 112.5 it shrinks from the full width to none, half at 90;
        // from 247.5 to 292.5 it grows from none to full; at or below 67.5 and at or above 292.5
        // it is the full width; 112.5 through 247.5 keep x.
        if (angle > 67.5 && angle < 112.5) {
            position[0].setX((float) (position[0].getX() - (112.5 - angle) * thisSlicelabelSize.getWidth() / 45.0));
        } else if (angle > 247.5 && angle < 292.5) {
            position[0].setX((float) (position[0].getX() - (angle - 247.5) * thisSlicelabelSize.getWidth() / 45.0));
        } else if (angle <= 67.5 || angle >= 292.5) {
            position[0].setX(position[0].getX() - thisSlicelabelSize.getWidth());
        }
        // Vertical shift: below 22.5 the box rises half its height plus angle * height / 45, half
        // at 0 and nearly full at 22.5; above 337.5 it rises from none to half at 360; 157.5 to
        // 202.5 falls from full to none; 22.5 to 157.5 rises the full height; 202.5 to 337.5 keep
        // y.
        if (angle < 22.5) {
            position[0].setY(
                    position[0].getY() - thisSlicelabelSize.getHeight() / 2 - angle * thisSlicelabelSize.getHeight() / 45);
        } else if (angle > 337.5) {
            position[0].setY(position[0].getY() - thisSlicelabelSize.getHeight() / 2 +
                    (360 - angle) * thisSlicelabelSize.getHeight() / 45);
        } else if (angle > 157.5 && angle < 202.5) {
            position[0].setY((float) (position[0].getY() - (202.5 - angle) * thisSlicelabelSize.getHeight() / 45.0));
        } else if (angle <= 157.5 && angle >= 22.5) {
            position[0].setY(position[0].getY() - thisSlicelabelSize.getHeight());

        }
    }

    /**
     * Draws at most one leader line from the label box to the anchor, choosing candidate paths by
     * where the box lies relative to the anchor and accepting one only when
     * OperationHelper.matches accepts its clip against the slice outline and its elbow lies on the
     * expected side of the anchor.
     */
    private void placeLeaderLine(ArcShape2 slice, ChartModel chart, RectangleF2 bounds, PointF2 anchor) {
        // Outline of all slices, used both to find the chart center and as the path set on each
        // candidate clip.
        GraphicsPath2 slicePath = collectSliceBounds();
        // The elbow of each candidate is 5 percent of half the slice width, so a slice 200 wide
        // gives an elbow of 5.
        float cornerradius = slice.getBounds().getWidth() / 2f;
        final float leaderlinecornerradius = .05f * cornerradius;
        RectangleF2 chartBounds = BoundsConverter.convertBounds(slicePath).copy();
        // Center of the outline's bounds, which decides which way the probe point moves.
        PointF2 chartCenter = new PointF2(chartBounds.getX() + (chartBounds.getWidth() / 2), chartBounds.getY() + (chartBounds.getHeight() / 2));

        // Probe point one unit beyond the anchor, away from the center on both axes; candidate
        // clip paths end here rather than on the anchor, and codes 7 and 3 also draw from it.
        PointF2 enterOffsetPosition = anchor.copy();

        if (anchor.getX() < chartCenter.getX()) {
            enterOffsetPosition.setX(enterOffsetPosition.getX() - 1);
        } else {
            enterOffsetPosition.setX(enterOffsetPosition.getX() + 1);
        }

        if (anchor.getY() < chartCenter.getY()) {
            enterOffsetPosition.setY(enterOffsetPosition.getY() - 1);
        } else {
            enterOffsetPosition.setY(enterOffsetPosition.getY() + 1);
        }

        // Reference points on the label box: for a box at x 100, y 50, 60 wide and 30 high,
        // topPosition is (160, 90), rightPosition (180, 80), leftPosition (100, 90) and
        // bottomPosition (180, 50).
        PointF2 topPosition = new PointF2(bounds.getRight(), bounds.getBottom() + (bounds.getHeight() / 3));
        PointF2 rightPosition = new PointF2(bounds.getRight() + (bounds.getWidth() / 3), bounds.getBottom());
        PointF2 leftPosition = new PointF2(bounds.getLeft(), bounds.getBottom() + (bounds.getHeight() / 3));
        PointF2 bottomPosition = new PointF2(bounds.getRight() + (bounds.getWidth() / 3), bounds.getTop());

        // Side code from classifyLabelSide; 0 and any unlisted code draw nothing.
        int lableLinePosition = this.classifyLabelSide(anchor.copy(), bounds.copy());

        GraphicsPath2 dropLine = new GraphicsPath2();
        PointF2 newPosition = PointF2.empty.copy();

        // Line format from the series' label collection, and a series color bound with 1 when
        // chart style + 1 exceeds 40 and 0 otherwise, so style 40 gives 1.
        final LineFormat lineFormat = (LineFormat) TypeHelper.cast(chart.getSeries().getLabels(), DataLabelCollection.class).r2().getLine();
        ColorValue seriesColor = chart.getChart().getWrappedChart()
                .bindColor((byte) (((chart.getChart().getWrappedChart().getStyle() + 1) > 40) ? 1 : 0)).toColorValue();

        // A 1 by 1 scratch bitmap context is what OperationHelper.matches evaluates each candidate
        // clip on.
        GraphicsContext drawGraphic = GraphicsContext.fromBitmap(new Bitmap2(1, 1));

        switch (lableLinePosition) {
            // Code 5: one candidate from topPosition with a leftward elbow, drawn only if the
            // elbow stays at or right of the anchor.
            case 5: {
                dropLine = new GraphicsPath2();

                newPosition = new PointF2(topPosition.getX() - leaderlinecornerradius, topPosition.getY());
                // The probe path runs reference point, elbow, probe point; the drawn path keeps
                // the first two and ends on the anchor itself.
                dropLine.addLine(topPosition.copy(), newPosition.copy());
                dropLine.addLine(newPosition.copy(), enterOffsetPosition.copy());

                OperationHelper.bind(dropLine, LineRenderer.buildLinePaint(seriesColor.toColorValue(), lineFormat, chart.getChart(), 1f));

                ClipBounds overallClip = new ClipBounds(dropLine);
                overallClip.setPath(slicePath);

                if (OperationHelper.matches(overallClip, drawGraphic) && newPosition.getX() >= anchor.getX()) {
                    GraphicsPath2 leaderLinePath = new GraphicsPath2();
                    leaderLinePath.addLine(topPosition.copy(), newPosition.copy());
                    leaderLinePath.addLine(newPosition.copy(), anchor.copy());

                    LineRenderer.drawLine(seriesColor.toColorValue(), ColorValue.DEFAULT.toColorValue(), chart.getChart(), leaderLinePath, lineFormat, null, null);
                }
                break;
            }

            // Code 6: the topPosition candidate comes first and its break skips the rightPosition
            // candidate, which needs the elbow's y to be at least the anchor's.
            case 6: {
                dropLine = new GraphicsPath2();

                newPosition = new PointF2(topPosition.getX() - leaderlinecornerradius, topPosition.getY());
                dropLine.addLine(topPosition.copy(), newPosition.copy());
                dropLine.addLine(newPosition.copy(), enterOffsetPosition.copy());

                OperationHelper.bind(dropLine, LineRenderer.buildLinePaint(seriesColor.toColorValue(), lineFormat, chart.getChart(), 1f));

                ClipBounds overallClip = new ClipBounds(dropLine);
                overallClip.setPath(slicePath);

                if (OperationHelper.matches(overallClip, drawGraphic) && newPosition.getX() >= anchor.getX()) {
                    GraphicsPath2 leaderLinePath = new GraphicsPath2();
                    leaderLinePath.addLine(topPosition.copy(), newPosition.copy());
                    leaderLinePath.addLine(newPosition.copy(), anchor.copy());

                    LineRenderer.drawLine(seriesColor.toColorValue(), ColorValue.DEFAULT.toColorValue(), chart.getChart(), leaderLinePath, lineFormat, null, null);
                    break;
                }

                dropLine = new GraphicsPath2();

                newPosition = new PointF2(rightPosition.getX(), rightPosition.getY() - leaderlinecornerradius);
                dropLine.addLine(rightPosition.copy(), newPosition.copy());
                dropLine.addLine(newPosition.copy(), enterOffsetPosition.copy());

                OperationHelper.bind(dropLine, LineRenderer.buildLinePaint(seriesColor.toColorValue(), lineFormat, chart.getChart(), 1f));

                overallClip = new ClipBounds(dropLine);
                overallClip.setPath(slicePath);

                if (OperationHelper.matches(overallClip, drawGraphic) && newPosition.getY() >= anchor.getY()) {
                    GraphicsPath2 leaderLinePath = new GraphicsPath2();
                    leaderLinePath.addLine(rightPosition.copy(), newPosition.copy());
                    leaderLinePath.addLine(newPosition.copy(), anchor.copy());

                    LineRenderer.drawLine(seriesColor.toColorValue(), ColorValue.DEFAULT.toColorValue(), chart.getChart(), leaderLinePath, lineFormat, null, null);
                }
                break;
            }
            // Code 7: a single vertical line from the probe point to rightPosition's y, gated on
            // rightPosition's y less the elbow length being at least the anchor's.
            case 7: {
                dropLine = new GraphicsPath2();

                newPosition = new PointF2(rightPosition.getX(), rightPosition.getY() - leaderlinecornerradius);
                dropLine.addLine(enterOffsetPosition.copy(), new PointF2(enterOffsetPosition.getX(), rightPosition.getY()));

                OperationHelper.bind(dropLine, LineRenderer.buildLinePaint(seriesColor.toColorValue(), lineFormat, chart.getChart(), 1f));

                ClipBounds overallClip = new ClipBounds(dropLine);
                overallClip.setPath(slicePath);

                if (OperationHelper.matches(overallClip, drawGraphic) && newPosition.getY() >= anchor.getY()) {
                    GraphicsPath2 leaderLinePath = new GraphicsPath2();
                    leaderLinePath.addLine(enterOffsetPosition.copy(), new PointF2(enterOffsetPosition.getX(), rightPosition.getY()));

                    LineRenderer.drawLine(seriesColor.toColorValue(), ColorValue.DEFAULT.toColorValue(), chart.getChart(), leaderLinePath, lineFormat, null, null);
                }

                break;
            }
            // Code 8: a leftPosition candidate with a rightward elbow that must stay at or left of
            // the anchor, then a rightPosition candidate.
            case 8: {
                dropLine = new GraphicsPath2();

                newPosition = new PointF2(leftPosition.getX() + leaderlinecornerradius, leftPosition.getY());
                dropLine.addLine(leftPosition.copy(), newPosition.copy());
                dropLine.addLine(newPosition.copy(), enterOffsetPosition.copy());

                OperationHelper.bind(dropLine, LineRenderer.buildLinePaint(seriesColor.toColorValue(), lineFormat, chart.getChart(), 1f));

                ClipBounds overallClip = new ClipBounds(dropLine);
                overallClip.setPath(slicePath);

                if (OperationHelper.matches(overallClip, drawGraphic) && newPosition.getX() <= anchor.getX()) {
                    GraphicsPath2 leaderLinePath = new GraphicsPath2();
                    leaderLinePath.addLine(leftPosition.copy(), newPosition.copy());
                    leaderLinePath.addLine(newPosition.copy(), anchor.copy());

                    LineRenderer.drawLine(seriesColor.toColorValue(), ColorValue.DEFAULT.toColorValue(), chart.getChart(), leaderLinePath, lineFormat, null, null);
                    break;
                }

                GraphicsPath2 leaderLinePath = new GraphicsPath2();

                newPosition = new PointF2(rightPosition.getX(), rightPosition.getY() - leaderlinecornerradius);
                leaderLinePath.addLine(rightPosition.copy(), newPosition.copy());
                leaderLinePath.addLine(newPosition.copy(), enterOffsetPosition.copy());

                OperationHelper.bind(leaderLinePath, LineRenderer.buildLinePaint(seriesColor.toColorValue(), lineFormat, chart.getChart(), 1f));

                overallClip = new ClipBounds(leaderLinePath);
                overallClip.setPath(slicePath);

                if (OperationHelper.matches(overallClip, drawGraphic) && newPosition.getY() >= anchor.getY()) {
                    GraphicsPath2 leaderLinePath2 = new GraphicsPath2();
                    leaderLinePath2.addLine(rightPosition.copy(), newPosition.copy());
                    leaderLinePath2.addLine(newPosition.copy(), anchor.copy());

                    LineRenderer.drawLine(seriesColor.toColorValue(), ColorValue.DEFAULT.toColorValue(), chart.getChart(), leaderLinePath2, lineFormat, null, null);
                }
                break;
            }
            // Code 4: a topPosition candidate first, then a bottomPosition candidate whose elbow y
            // must be at most the anchor's.
            case 4: {
                dropLine = new GraphicsPath2();
                newPosition = new PointF2(topPosition.getX() - leaderlinecornerradius, topPosition.getY());
                dropLine.addLine(topPosition.copy(), newPosition.copy());
                dropLine.addLine(newPosition.copy(), enterOffsetPosition.copy());

                OperationHelper.bind(dropLine, LineRenderer.buildLinePaint(seriesColor.toColorValue(), lineFormat, chart.getChart(), 1f));

                ClipBounds overallClip = new ClipBounds(dropLine);
                overallClip.setPath(slicePath);

                if (OperationHelper.matches(overallClip, drawGraphic) && newPosition.getX() >= anchor.getX()) {
                    GraphicsPath2 leaderLinePath = new GraphicsPath2();
                    leaderLinePath.addLine(topPosition.copy(), newPosition.copy());
                    leaderLinePath.addLine(newPosition.copy(), anchor.copy());

                    LineRenderer.drawLine(seriesColor.toColorValue(), ColorValue.DEFAULT.toColorValue(), chart.getChart(), leaderLinePath, lineFormat, null, null);
                    break;
                }

                GraphicsPath2 leaderLinePath = new GraphicsPath2();

                newPosition = new PointF2(bottomPosition.getX(), bottomPosition.getY() + leaderlinecornerradius);
                leaderLinePath.addLine(bottomPosition.copy(), newPosition.copy());
                leaderLinePath.addLine(newPosition.copy(), enterOffsetPosition.copy());

                OperationHelper.bind(leaderLinePath, LineRenderer.buildLinePaint(seriesColor.toColorValue(), lineFormat, chart.getChart(), 1f));

                overallClip = new ClipBounds(leaderLinePath);
                overallClip.setPath(slicePath);

                if (OperationHelper.matches(overallClip, drawGraphic) && newPosition.getY() <= anchor.getY()) {
                    GraphicsPath2 leaderLinePath2 = new GraphicsPath2();
                    leaderLinePath2.addLine(bottomPosition.copy(), newPosition.copy());
                    leaderLinePath2.addLine(newPosition.copy(), anchor.copy());

                    LineRenderer.drawLine(seriesColor.toColorValue(), ColorValue.DEFAULT.toColorValue(), chart.getChart(), leaderLinePath2, lineFormat, null, null);
                }
                break;
            }
            // Code 3: a single vertical line from the probe point to bottomPosition's y.
            case 3: {
                dropLine = new GraphicsPath2();

                dropLine.addLine(enterOffsetPosition.copy(), new PointF2(enterOffsetPosition.getX(), bottomPosition.getY()));

                OperationHelper.bind(dropLine, LineRenderer.buildLinePaint(seriesColor.toColorValue(), lineFormat, chart.getChart(), 1f));

                ClipBounds overallClip = new ClipBounds(dropLine);
                overallClip.setPath(slicePath);

                if (OperationHelper.matches(overallClip, drawGraphic) && newPosition.getY() <= anchor.getY()) {
                    GraphicsPath2 leaderLinePath = new GraphicsPath2();
                    leaderLinePath.addLine(enterOffsetPosition.copy(), new PointF2(enterOffsetPosition.getX(), bottomPosition.getY()));

                    LineRenderer.drawLine(seriesColor.toColorValue(), ColorValue.DEFAULT.toColorValue(), chart.getChart(), leaderLinePath, lineFormat, null, null);
                }

                break;
            }
            default: {
                break;
            }
            // Code 1 adds to the dropLine created above instead of allocating a new path.
            case 1: {
                newPosition = new PointF2(leftPosition.getX() + leaderlinecornerradius, leftPosition.getY());
                dropLine.addLine(leftPosition.copy(), newPosition.copy());
                dropLine.addLine(newPosition.copy(), enterOffsetPosition.copy());

                OperationHelper.bind(dropLine, LineRenderer.buildLinePaint(seriesColor.toColorValue(), lineFormat, chart.getChart(), 1f));

                ClipBounds overallClip = new ClipBounds(dropLine);
                overallClip.setPath(slicePath);

                if (OperationHelper.matches(overallClip, drawGraphic) && newPosition.getX() <= anchor.getX()) {
                    GraphicsPath2 leaderLinePath = new GraphicsPath2();
                    leaderLinePath.addLine(leftPosition.copy(), newPosition.copy());
                    leaderLinePath.addLine(newPosition.copy(), anchor.copy());

                    LineRenderer.drawLine(seriesColor.toColorValue(), ColorValue.DEFAULT.toColorValue(), chart.getChart(), leaderLinePath, lineFormat, null, null);
                }
                break;
            }
            // Code 2: a leftPosition candidate, then a bottomPosition candidate with the elbow y
            // at most the anchor's.
            case 2: {
                newPosition = new PointF2(leftPosition.getX() + leaderlinecornerradius, leftPosition.getY());
                dropLine.addLine(leftPosition.copy(), newPosition.copy());
                dropLine.addLine(newPosition.copy(), enterOffsetPosition.copy());

                OperationHelper.bind(dropLine, LineRenderer.buildLinePaint(seriesColor.toColorValue(), lineFormat, chart.getChart(), 1f));

                ClipBounds overallClip = new ClipBounds(dropLine);
                overallClip.setPath(slicePath);

                if (OperationHelper.matches(overallClip, drawGraphic) && newPosition.getX() <= anchor.getX()) {
                    GraphicsPath2 leaderLinePath = new GraphicsPath2();
                    leaderLinePath.addLine(leftPosition.copy(), newPosition.copy());
                    leaderLinePath.addLine(newPosition.copy(), anchor.copy());

                    LineRenderer.drawLine(seriesColor.toColorValue(), ColorValue.DEFAULT.toColorValue(), chart.getChart(), leaderLinePath, lineFormat, null, null);
                    break;
                }

                dropLine = new GraphicsPath2();
                newPosition = new PointF2(bottomPosition.getX(), bottomPosition.getY() + leaderlinecornerradius);
                dropLine.addLine(bottomPosition.copy(), newPosition.copy());
                dropLine.addLine(newPosition.copy(), enterOffsetPosition.copy());

                OperationHelper.bind(dropLine, LineRenderer.buildLinePaint(seriesColor.toColorValue(), lineFormat, chart.getChart(), 1f));

                overallClip = new ClipBounds(dropLine);
                overallClip.setPath(slicePath);

                if (OperationHelper.matches(overallClip, drawGraphic) && newPosition.getY() <= anchor.getY()) {
                    GraphicsPath2 leaderLinePath = new GraphicsPath2();
                    leaderLinePath.addLine(bottomPosition.copy(), newPosition.copy());
                    leaderLinePath.addLine(newPosition.copy(), anchor.copy());

                    LineRenderer.drawLine(seriesColor.toColorValue(), ColorValue.DEFAULT.toColorValue(), chart.getChart(), leaderLinePath, lineFormat, null, null);
                }
                break;
            }
        }
    }

    // Classifies where the label bounds lie relative to the anchor point; 0 when the anchor lies within both ranges.
    private int classifyLabelSide(PointF2 offsetPosition1, RectangleF2 bounds) {
        int lableLinePosition;

        // For a box from x 10 to 50 and y 10 to 30, anchor (60, 40) gives 2 since left 10 < 60 and
        // top 10 < 40; anchor (5, 5) gives 6 since left is not below 5, right 50 > 5, top is not
        // below 5 but bottom 30 > 5.
        if (bounds.getLeft() < offsetPosition1.getX()) {
            if (bounds.getTop() < offsetPosition1.getY()) {
                lableLinePosition = 2;
            } else if (bounds.getBottom() > offsetPosition1.getY()) {
                lableLinePosition = 8;
            } else {
                lableLinePosition = 1;
            }
        } else if (bounds.getRight() > offsetPosition1.getX()) {
            if (bounds.getTop() < offsetPosition1.getY()) {
                lableLinePosition = 4;
            } else if (bounds.getBottom() > offsetPosition1.getY()) {
                lableLinePosition = 6;
            } else {
                lableLinePosition = 5;
            }
        } else if (bounds.getTop() < offsetPosition1.getY()) {
            lableLinePosition = 3;
        } else if (bounds.getBottom() > offsetPosition1.getY()) {
            lableLinePosition = 7;
        } else {
            lableLinePosition = 0;
        }
        return lableLinePosition;
    }

    /**
     * Adds two arcs per slice, one at its bounds and one shifted by its depth in y, so the outline
     * covers both faces of a tilted pie.
     */
    private GraphicsPath2 collectSliceBounds() {
        GraphicsPath2 slicePath = new GraphicsPath2();

        for (ArcShape2 slice : slices) {
            slicePath.addArcPath(slice.getBounds().getX(), slice.getBounds().getY(),
                    slice.getBounds().getWidth(), slice.getBounds().getHeight(), slice.getStartAngle(),
                    slice.getSweepAngle());

            slicePath.addArcPath(slice.getBounds().getX(), slice.getBounds().getY() + slice.getDepth(),
                    slice.getBounds().getWidth(), slice.getBounds().getHeight(), slice.getStartAngle(),
                    slice.getSweepAngle());
        }
        return slicePath;
    }

    /**
     * Returns true when the area rectangle at (centerX, centerY), width by height, intersected
     * with the slice's arc path and given the label rectangle as bounds, is empty or under one
     * unit wide or high on a scratch context.
     */
    private boolean checkLabelOverlap(ArcShape2 slice, RectangleF2 labelPosition) {
        RectangleF2 labelBounds = new RectangleF2(labelPosition.getX(), labelPosition.getY(),
                labelPosition.getWidth(), labelPosition.getHeight());

        GraphicsPath2 visibleChartAreaPath = new GraphicsPath2();
        visibleChartAreaPath.addRectangle(new RectangleF2(centerX, centerY, width, height));

        GraphicsPath2 labelOverlapPath = new GraphicsPath2();
        labelOverlapPath.addArcPath(slice.getBounds().getX(), slice.getBounds().getY(),
                slice.getBounds().getWidth(), slice.getBounds().getHeight(), slice.getStartAngle(),
                slice.getSweepAngle());

        ClipBounds overlapArea = new ClipBounds(visibleChartAreaPath);

        overlapArea.intersectPath(labelOverlapPath);

        GraphicsContext dummygc = GraphicsContext.fromBitmap(new Bitmap2(1, 1));
        overlapArea.setBounds(labelBounds.copy());
        if (overlapArea.isEmptyOn(dummygc) || (overlapArea.getBoundsOn(dummygc).getWidth() < 1.0f) || (overlapArea.getBoundsOn(dummygc).getHeight() < 1.0f)) {
            return true;
        }

        return false;
    }

    /**
     * Union of every slice's clip region; entry 0 seeds the union, so at least one slice must
     * exist.
     */
    protected final RectangleF2 getBounds() {
        RectangleF2 bounds;
        bounds = slices[0].buildClipRegion().copy();

        for (int i = 1; i < slices.length; i++) {
            ArcShape2 slice = slices[i];
            RectangleF2 newBounds;

            newBounds = RectangleF2.union(bounds.copy(), slice.buildClipRegion().copy());

            newBounds.copyTo(bounds);
        }

        return bounds;
    }

    protected final void fitToBounds(RectangleF2 bounds) {
        // Scale factors map the union onto width and height, so a union 250 wide in a 200 wide
        // area gives 0.8; the offset moves the union's corner onto (centerX, centerY).
        float widthScale = width / bounds.getWidth();
        float heightScale = height / bounds.getHeight();

        float offsetX = bounds.getX() - centerX;
        float offsetY = bounds.getY() - centerY;

        for (ArcShape2 slice : slices) {
            // Each slice moves by the same offset, and its width, height and depth are scaled;
            // depth uses the height factor like the height does.
            slice.updateBounds(slice.getBounds().getX() - offsetX, slice.getBounds().getY() - offsetY, slice.getBounds().getWidth() * widthScale,
                    slice.getBounds().getHeight() * heightScale, slice.getDepth() * heightScale);
        }
    }

    /**
     * Largest explode ratio among the first values.length entries; the result starts at 0, so
     * negative ratios and an empty array give 0.
     */
    protected final float getMaxRatio() {
        float result = 0;

        for (int i = 0; i < sliceRatios.length; i++) {
            if (i >= values.length) {
                break;
            }

            if (sliceRatios[i] > result) {
                result = sliceRatios[i];
            }
        }

        return result;
    }

    protected final SizeF2 getRadiusSize() {
        // Width 300, height 200, largest ratio 0.5 and tilt 0.25 give a radius size of 300 / 1.5 =
        // 200 by 200 / 1.5 * 0.75 = 100.
        float scaleFactor = 1f + getMaxRatio();
        float modifiedWidth = width / scaleFactor;
        float modifiedHeight = height / scaleFactor * (1f - tilt);

        return new SizeF2(modifiedWidth, modifiedHeight);
    }

    protected final SizeF2 getOuterSize() {
        // Space kept for exploded slices: the radius size times the largest ratio, 100 by 50 in
        // the example above.
        float maxRatio = getMaxRatio();
        float width = getRadiusSize().getWidth() * maxRatio;
        float height = getRadiusSize().getHeight() * maxRatio;

        return new SizeF2(width, height);
    }

    protected final float getDepthOffset() {
        // The same scaled height times tilt, about 33.3 in the example above, so radius height
        // plus depth equals height / (1 + largest ratio).
        return height / (1f + getMaxRatio()) * tilt;
    }

    /**
     * Turns values into slices in drawing order, filling slices and sliceIndexes; labelTexts,
     * styles and sliceRatios must cover the indexes it reads.
     */
    protected void buildSlices() {
        double valueSum = 0;

        for (double value : values) {
            valueSum += value;
        }

        SizeF2 radius = getRadiusSize().copy();
        SizeF2 offsets = getOuterSize().copy();
        int lastOffsetIndex = sliceRatios.length - 1;
        List<ArcShape2> visible = new List<ArcShape2>();
        sliceIndexes.clear();

        int styleIndex = 0;
        int insertIndex = -1;
        int offsetIndex = 0;
        double angle = rotation;

        for (int i = 0; i < values.length; i++) {
            // Sweep in degrees from the value's share, so 30 of a total 120 gives 90.
            double sweepAngle = values[i] / valueSum * 360;
            // With a zero ratio both offsets stay 0; a positive ratio becomes an x and y push
            // along the slice's middle angle.
            float xOffset = sliceRatios[offsetIndex];
            float yOffset = sliceRatios[offsetIndex];

            if (xOffset > 0) {
                SizeF2 offset = getPolarOffset((float) (angle + sweepAngle / 2), sliceRatios[offsetIndex])
                        .copy();
                xOffset = offset.getWidth();
                yOffset = offset.getHeight();
            }

            ArcShape2 slice;

            // The special slice gets the shaded color and no data point; other slices carry point
            // i when one exists.
            if (i == specialSliceIndex) {
                // Every slice starts from the origin plus half the outer size, so unexploded
                // slices share one position and exploded ones move away from it.
                slice = createShadedSlice(centerX + offsets.getWidth() / 2 + xOffset,
                        centerY + offsets.getHeight() / 2 + yOffset, radius.getWidth(), radius.getHeight(),
                        getDepthOffset(), (float) (angle % 360), (float) (sweepAngle),
                        styles[styleIndex].toColorValue(), startIndex, sectorSides, depth);
            } else {
                DataPoint2 dataPoint = null;

                if ((points != null) && (i < points.size())) {
                    dataPoint = points.get_Item(i);
                }

                slice = createSlice(centerX + offsets.getWidth() / 2 + xOffset,
                        centerY + offsets.getHeight() / 2 + yOffset, radius.getWidth(), radius.getHeight(),
                        getDepthOffset(), (float) (angle % 360), (float) (sweepAngle),
                        styles[styleIndex].toColorValue(), startIndex, sectorSides, depth, dataPoint);
            }

            // Label text is taken by value index before the slice is reordered.
            slice.setLabel(labelTexts[i]);

            // from the slice crossing 270 degrees onward, slices go to the front in order
            if ((insertIndex > -1)
                    || ((angle <= 270) && (angle + sweepAngle > 270))
                    || ((angle >= 270) && (angle + sweepAngle > 270 + 360))) {
                insertIndex++;
                visible.insertItem(insertIndex, slice);
                sliceIndexes.insertItem(insertIndex, i);
            } else {
                visible.addItem(slice);
                sliceIndexes.addItem(i);
            }

            // offsetIndex stops at the last ratio, so that ratio repeats for all later slices.
            if (offsetIndex < lastOffsetIndex) {
                offsetIndex++;
            }

            styleIndex++;

            if (styleIndex >= styles.length) {
                styleIndex = 0;
            }

            // angle wraps only once it exceeds 360, so a running angle of exactly 360 is still
            // tested as 360 by the ordering check while the slice receives a start of 0.
            angle += sweepAngle;

            if (angle > 360) {
                angle -= 360;
            }
        }

        // The reordered list becomes the slice array used by every later step.
        this.slices = visible.toArray(new ArcShape2[0]);
    }

    /**
     * Builds a plain slice carrying its data point; markerSize receives the depth field from
     * buildSlices.
     */
    protected ArcShape2 createSlice(float x, float y, float width, float height, float depth,
            float startAngle, float sweepAngle, ColorValue color, int startIndex, int sides,
            float markerSize, DataPoint2 graphicsPath) {

        ArcShape2 arcShape = new ArcShape2(x, y, width, height, depth, startAngle % 360, sweepAngle,
                color.toColorValue(), startIndex, sides, markerSize, graphicsPath);

        return arcShape;
    }

    protected ArcShape2 createShadedSlice(float x, float y, float width, float height, float depth,
            float startAngle, float sweepAngle, ColorValue color, int startIndex, int sides, float markerSize) {
        // The special slice's color goes through ColorShade.adjustBrightness with 0.3, and the
        // slice is built without a data point.
        ColorValue newColor = ColorShade.adjustBrightness(color.toColorValue(), 0.3f).toColorValue();
        ArcShape2 arcShape = new ArcShape2(x, y, width, height, depth, startAngle % 360, sweepAngle,
                newColor.toColorValue(), startIndex, sides, markerSize);

        return arcShape;
    }

    /**
     * Push for an exploded slice along its middle angle: half of radius times ratio, scaled by cos
     * and sin; radius 200 by 100 and ratio 0.2 give (20, 0) at 0 degrees and about (0, 10) at 90.
     */
    protected final SizeF2 getPolarOffset(float degree, float ratio) {
        // A zero ratio returns the shared SizeF2.empty; buildSlices only calls here for positive
        // ratios.
        if (ratio == 0) {
            return SizeF2.empty;
        }

        float lengthX =
                (float) ((getRadiusSize().getWidth() * ratio / 2) * MathUtil.cos(degree * Math.PI / 180));
        float lengthY =
                (float) ((getRadiusSize().getHeight() * ratio / 2) * MathUtil.sin(degree * Math.PI / 180));

        return new SizeF2(lengthX, lengthY);
    }

    /**
     * Works on a copy of the slice list: the first slice may be split in two, then the first entry
     * renders first and the rest are picked from both ends of the list by how much of each is
     * hidden.
     */
    protected final void splitWrappingSlices() {
        List<ArcShape2> slices = new List<ArcShape2>();
        slices.addRange(SystemArray.wrap(this.slices));

        ArcShape2[] splitSet = null;

        // A first slice starting in (90, 270] and ending beyond 450 is split with split(0); the
        // first part stays in place and a non-empty second part follows it.
        if ((this.slices[0].getStartAngle() > 90) && (this.slices[0].getStartAngle() <= 270)
                && (this.slices[0].getStartAngle() + this.slices[0].getSweepAngle() > 450)) {
            splitSet = slices.get_Item(0).split(0);
            slices.set_Item(0, splitSet[0]);
            if (splitSet[1].getSweepAngle() > 0) {
                slices.insertItem(1, splitSet[1]);
            }
        } else if (((this.slices[0].getStartAngle() > 270)
                && (this.slices[0].getStartAngle() + this.slices[0].getSweepAngle() > 450)) ||
                ((this.slices[0].getStartAngle() < 90)
                        && (this.slices[0].getStartAngle() + this.slices[0].getSweepAngle() > 270))) {
            // A first slice starting past 270 and ending beyond 450, or starting below 90 and
            // ending past 270, is split with split(180); the second part leads and a non-empty
            // first part goes to the end.
            splitSet = slices.get_Item(0).split(180);
            slices.set_Item(0, splitSet[1]);
            if (splitSet[0].getSweepAngle() > 0) {
                slices.addItem(splitSet[0]);
            }
        }

        slices.get_Item(0).render();

        int left = 1;
        int right = slices.size() - 1;

        while (left < right) {
            // hiddenFront is how far the right slice starts past 90 degrees, counted as 0 outside
            // 0 to 180, so a start of 150 gives 60.
            float hiddenFront = slices.get_Item(right).getStartAngle() - 90;

            if ((hiddenFront > 180) || (hiddenFront < 0)) {
                hiddenFront = 0;
            }

            // hiddenBack is how far the left slice's end falls short of 450, wrapped by % 360 and
            // clamped the same way, so an end of 400 gives 50.
            float hiddenBack = (450 - slices.get_Item(left).getEndAngle()) % 360;

            if ((hiddenBack > 180) || (hiddenBack < 0)) {
                hiddenBack = 0;
            }

            // The side with the larger hidden extent renders next and ties go to the left, so 50
            // against 60 renders the right slice.
            if (hiddenBack >= hiddenFront) {
                slices.get_Item(left).render();
                left++;
            } else if (hiddenBack < hiddenFront) {
                slices.get_Item(right).render();
                right--;
            }
        }
        // When the two indexes meet, the remaining slice at right renders here.
        slices.get_Item(right).render();
    }

    /**
     * Applies the first border stroke to every slice; layout calls it before any rendering.
     */
    protected final void prepareSlices() {
        for (ArcShape2 slice : slices) {
            slice.applyBorderStroke();
        }
    }

    /**
     * Applies the alternate border stroke to every slice, after the rendering step in layout.
     */
    protected final void finishSlices() {
        for (ArcShape2 slice : slices) {
            slice.applyBorderStrokeAlt();
        }
    }
}
