/*
 * Lays out and draws category tick labels along a horizontal chart axis, then the hatch grid and
 * the nested multi-level category labels. drawHorizontalAxis reads the axis end points and shifts
 * them by a skew taken from where the depth axis crosses. It then divides the axis into equal
 * cells and, for each category, builds a label box whose place depends on between-tick versus
 * on-tick mode, the sign of the chart orientation and how steep the axis is. Label text and colour
 * come from the axis categories or, for multi-level labels, from the category tree roots. Each
 * label is drawn by one of four routines chosen by rotation, wrap mode and rich-text content.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import com.belvovio.signature.internal.drawing.FormulaCasting;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.drawing.model.graphics.GraphicsState;

// Draws chart axes, ticks and labels.
final class MathUtil {
    private static double defaultRatio = 0.98;
    private static double epsilon = 1e-10;
    private static float gapSize = 1.9F;
    private static float tickPadding = 2.2F;


    /**
     * count is the number of tick slots to lay out. plotArea only bounds the measurement of the
     * first nested label, and showAxisLine is passed through to drawNestedLabels.
     */
    static void drawHorizontalAxis(RenderContext3 world, ChartAxis axis, int count,
                                   PlotArea plotArea, boolean showAxisLine) throws Exception {
        // Hidden chart settings skip everything, including the hatch grid drawn at the end.
        if (axis.getChart().getSettings().isHidden())
            return;

        // Axis type 2 is handed to drawLineLabels and none of the cell layout below runs.
        if (axis.getAxisType() == 2) {
            drawLineLabels(world, axis);
            return;
        }
        Chart chart = axis.getChart();

        chart.getPlotBounds();
        // pts[0] is the axis start and pts[1] its end. Both may be changed in place further down,
        // which also moves startY for the nested labels.
        PointF2[] pts = ChartGeometry.getAxisEnds(chart);
        ChartAxis depthAxis = chart.getDepthAxis();
        double depthAxisMax = depthAxis.getMaxValue();
        double depthAxisMin = depthAxis.getMinValue();
        double depthAxisCrossing = depthAxis.getCrossesAt();
        boolean depthAxisIsBetweenTicks = false;
        // This flag gates every negative-orientation layout branch: when it is true, those
        // branches leave the label box at zero size.
        if (depthAxis.getCrossMode() == depthAxis.getBetweenMode()) {
            depthAxisIsBetweenTicks = true;
        }
        // Distance from the depth axis's origin to its crossing value, measured from the maximum
        // when the depth axis is reversed. Example: min 0, max 100, crossing 25 gives 25, or 75
        // when reversed.
        double crossDist = depthAxis.isReversed() ? depthAxisMax - depthAxisCrossing : depthAxisCrossing - depthAxisMin;
        // Turns that distance into pixels of plot height, truncated toward zero. Example: 25 of a
        // 0..100 range on a 200-pixel plot gives a skew of 50.
        int skew = (int) (crossDist / (depthAxisMax - depthAxisMin) * chart.getPlotBounds().getHeight());

        // Raises the axis line by skew pixels on screen, where y grows downward.
        if (skew != 0) {
            axis.getAxisLine().setPoints(pts[0].getX(), pts[0].getY() - skew, pts[1].getX(), pts[1].getY() - skew);
        }

        // A non-negative orientation overwrites the skewed line with the unshifted end points, so
        // the skew stays on the line only when the orientation is negative.
        if (chart.getOrientation() >= 0) {
            axis.getAxisLine().setPoints(pts[0].getX(), pts[0].getY(), pts[1].getX(), pts[1].getY());
        }

        // Label position 2 shifts the end points themselves, so labels, cell sizes and the
        // nested-label startY all follow the skewed line.
        if (axis.getLabelPosition() == 2) {
            pts[0].setY((pts[0].getY() - skew));
            pts[1].setY((pts[1].getY() - skew));
        }

        chart.getCategoryTree();

        TickLabelOptions opt = axis.getTickLabelOptions();
        // The roots are indexed by tick position in the multi-level branch and must line up with
        // axis.categories.
        ArrayList sRoots = chart.getCategoryTree().getRoots();
        // Gap between the axis and the label boxes; the axis margins are added unless the label
        // position is 3.
        float h_offset = axis.getTickLabelOptions().getOffset();
        if (axis.getLabelPosition() != 3) {
            h_offset += axis.getInnerMargin() + axis.getOuterMargin();
        }
        // Between-tick layout applies when either the axis or the chart requests crossing between
        // categories.
        boolean isBetweenTicks = !(axis.isCrossBetween() || chart.isCrossBetween()) ? false : true;
        // Number of cells the axis is divided into
        int tCount = isBetweenTicks ? count : (count == 1) ? 1 : count - 1;


        // Slant of the axis in radians, from 0 (flat) to π/2. A vertical axis is given π/2
        // directly so the slope division is never by zero. Example: dx 100 and dy 100 give π/4.
        double lablAngle = (pts[1].getX() == pts[0].getX()) ? Math.PI / 2 :
                Math.atan(Math.abs((pts[0].getY() - pts[1].getY()) / (pts[1].getX() - pts[0].getX())));
        double mAngleGraduation = 180 * lablAngle / Math.PI;
        // Signed per-cell step; it is negative when the axis runs right to left. Example: x from
        // 50 to 450 with 4 categories gives 100 between ticks, or 400/3 on ticks, where tCount is
        // 3.
        float cellLengthX = (pts[1].getX() - pts[0].getX()) / tCount;
        float cellLengthY = (pts[1].getY() - pts[0].getY()) / tCount;

        // One point is reused across iterations. Only the flat between-tick branch sets it, and
        // only that branch's labels reach the point-anchored drawing at the end.
        PointF2 labelPos = PointF2.empty();

        // i is the geometric slot and tickPosNum the data index; reversing maps them end to end.
        // Example: count 5 and i 0 give tickPosNum 4.
        for (int i = 0; i < count; i++) {
            int tickPosNum = i;

            if (axis.isReversed()) {
                tickPosNum = count - 1 - i;
            }

            String TickLabel = "";
            Color labelColor = opt.getFontColor();
            // Slots beyond the category list keep an empty label and the default font colour.
            if (tickPosNum < axis.categories.size()) {
                TickLabel = formatCellValue(axis, axis.categories.get(tickPosNum));
                labelColor = LabelFormatter.getLabelColor(axis.categories.get(tickPosNum), opt.getNumberFormat(), labelColor, axis);
                // Multi-level labels replace the text and colour using the root node at the same
                // index. Missing roots fall back to an empty string and an unformatted flag.
                if (opt.isMultiLevel() && sRoots.size() > 0) {
                    String currentSelectUnqString = "";
                    boolean coor = false;
                    if (tickPosNum < sRoots.size()) {
                        currentSelectUnqString = ((CellNode) sRoots.get(tickPosNum)).getText();
                    }
                    if (tickPosNum < sRoots.size()) {
                        coor = ((CellNode) sRoots.get(tickPosNum)).isFormatted();
                    }

                    TickLabel = LabelFormatter.formatLabel(chart.getFormatContext(), axis.categories.get(tickPosNum), currentSelectUnqString, coor, chart.getValueFormat());
                    labelColor = LabelFormatter.getLabelColor(axis.categories.get(tickPosNum), currentSelectUnqString, labelColor, axis);
                }
            }

            // Labels are drawn only at every getTickLabelSpacing-th data index; spacing 2 draws
            // indices 0, 2, 4. A spacing of zero makes the int modulo throw ArithmeticException.
            if (axis.getLabelPosition() != 3 && tickPosNum % axis.getTickLabelSpacing() == 0) {
                // The box stays at zero size when no branch below applies, for example negative
                // orientation with a label position other than 2.
                RectangleF2 lableBox = new RectangleF2(0.0F, 0.0F, 0.0F, 0.0F);
                boolean isHorizontal = false;
                if (isBetweenTicks) {
                    // Labels are centred between tick marks
                    if (chart.getOrientation() >= 0) {
                        // On a flat axis the box sits h_offset below the axis and spans spacing
                        // cells. For a negative step its left edge is the far end of cell i, hence
                        // (i + 1). Example: start 50, step 100, i 2 gives x 250.
                        if (pts[0].getY() == pts[1].getY()) {
                            lableBox.setX(cellLengthX < 0 ? (pts[0].getX() + (i + 1) * cellLengthX) : (pts[0].getX() + i * cellLengthX));
                            lableBox.setY(pts[0].getY() + h_offset);

                            lableBox.setWidth(Math.abs(cellLengthX * axis.getTickLabelSpacing()));
                            lableBox.setHeight(axis.labelHeight);

                            isHorizontal = true;
                            // Horizontal centre of the spanned cells. With a negative step,
                            // subtracting half of it moves right into the cell.
                            labelPos.setX(cellLengthX < 0 ? (lableBox.getX() - cellLengthX / 2) :
                                    (lableBox.getX() + cellLengthX * axis.getTickLabelSpacing() / 2));
                            labelPos.setY(lableBox.getY());
                        } else if (lablAngle <= Math.PI / 4) {
                            lableBox.setX(cellLengthX < 0 ? (pts[0].getX() + (i + 1) * cellLengthX) : (pts[0].getX() + i * cellLengthX));
                            lableBox.setY(cellLengthY > 0 ? (pts[0].getY() + (i + 1) * cellLengthY) : (pts[0].getY() + i * cellLengthY));

                            lableBox.setWidth(Math.abs(cellLengthX));
                            lableBox.setHeight(axis.labelHeight);
                        } else {
                            // Steep axes put the label beside the axis. The sign of cellLengthX
                            // times cellLengthY picks the side: the box starts h_offset·sin(angle)
                            // to the right, or ends that far to the left.
                            lableBox.setX(cellLengthY > 0 ? pts[0].getX() + i * cellLengthX : pts[0].getX() + (i + 1) * cellLengthX);

                            lableBox.setX(cellLengthX * cellLengthY <= 0 ? lableBox.getX() + h_offset * (float) Math.sin(lablAngle)
                                    : lableBox.getX() - h_offset * (float) Math.sin(lablAngle) - axis.labelWidth);

                            lableBox.setY(cellLengthY > 0 ? pts[0].getY() + i * cellLengthY : pts[0].getY() + (i + 1) * cellLengthY);
                            // Centres the label vertically within the cell's vertical extent,
                            // scaled by sin of the slant.
                            lableBox.setY(lableBox.getY() + (Math.abs(cellLengthY) - axis.labelHeight) * (float) Math.sin(lablAngle) / 2);
                            lableBox.setWidth(axis.labelWidth);
                            lableBox.setHeight(axis.labelHeight);
                        }
                    } else if (chart.getOrientation() < 0 && !depthAxisIsBetweenTicks) {
                        // With a negative orientation, labels are laid out only for label position
                        // 2, above the axis, so labelHeight and h_offset are subtracted.
                        if (axis.getLabelPosition() == 2) {

                            if (pts[0].getY() == pts[1].getY()) {
                                lableBox.setX(cellLengthX > 0 ? pts[0].getX() + i * cellLengthX
                                        : pts[0].getX() + (i + 1) * cellLengthX);

                                lableBox.setY(pts[0].getY() - axis.labelHeight - h_offset);

                                lableBox.setWidth(Math.abs(cellLengthX));
                                lableBox.setHeight(axis.labelHeight);

                            } else if (lablAngle <= Math.PI / 4) {
                                lableBox.setX(cellLengthX < 0 ? (pts[0].getX() + (i + 1) * cellLengthX) : (pts[0].getX() + i * cellLengthX));
                                lableBox.setY(cellLengthY < 0 ? (pts[0].getY() + (i + 1) * cellLengthY) : (pts[0].getY() + i * cellLengthY));

                                lableBox.setY(lableBox.getY() - axis.labelHeight);
                                lableBox.setWidth(Math.abs(cellLengthX));
                                lableBox.setHeight(axis.labelHeight);
                            } else {
                                lableBox.setX(cellLengthY < 0 ? (float) (pts[0].getX() + i * cellLengthX) : (float) (pts[0].getX() + (i + 1) * cellLengthX));
                                lableBox.setX(cellLengthX * cellLengthY >= 0 ? lableBox.getX() + h_offset * (float) Math.sin(lablAngle)
                                        : lableBox.getX() - h_offset * (float) Math.sin(lablAngle) - axis.labelWidth);
                                lableBox.setY(cellLengthY < 0 ? (pts[0].getY() + i * cellLengthY) :
                                        (pts[0].getY() + (i + 1) * cellLengthY));
                                lableBox.setY(lableBox.getY() - (Math.abs(cellLengthY) - axis.labelHeight) * (float) Math.sin(lablAngle) / 2);
                                lableBox.setY(lableBox.getY() - axis.labelHeight);
                                lableBox.setWidth(axis.labelWidth);
                                lableBox.setHeight(axis.labelHeight);
                            }
                        }
                    }
                } else {
                    // Labels are centred on tick marks
                    if (chart.getOrientation() >= 0) {
                        // On-tick layout centres each box on tick i. Example: start 50, step 100,
                        // i 1 and width 60 give x 120.
                        if (pts[0].getY() == pts[1].getY()) {
                            float labWidth = axis.labelWidth;

                            lableBox.setX(pts[0].getX() + i * cellLengthX - labWidth / 2);
                            lableBox.setY(pts[0].getY() + h_offset);
                            lableBox.setWidth(labWidth);
                            lableBox.setHeight(axis.labelHeight);
                        } else if (lablAngle <= Math.PI / 4) {
                            // For shallow slants the box is one cell wide, centred on the tick,
                            // and dropped by h_offset below the tick's y.
                            lableBox.setX(pts[0].getX() + i * cellLengthX - Math.abs(cellLengthX) / 2);
                            lableBox.setY(pts[0].getY() + i * cellLengthY + h_offset);
                            lableBox.setWidth(Math.abs(cellLengthX));
                            lableBox.setHeight(axis.labelHeight);
                        } else {
                            lableBox.setX(cellLengthY > 0 ? pts[0].getX() + i * cellLengthX : pts[0].getX() + i * cellLengthX);
                            lableBox.setX(cellLengthX * cellLengthY <= 0 ? lableBox.getX() + h_offset * (float) Math.sin(lablAngle)
                                    : lableBox.getX() - h_offset * (float) Math.sin(lablAngle) - axis.labelWidth);
                            lableBox.setY(pts[0].getY() + i * cellLengthY - axis.labelHeight / 2);

                            lableBox.setWidth(axis.labelWidth);
                            lableBox.setHeight(axis.labelHeight);
                        }
                    } else if (chart.getOrientation() < 0 && !depthAxisIsBetweenTicks) {
                        if (axis.getLabelPosition() == 2) {
                            if (pts[0].getY() == pts[1].getY()) {
                                // Both arms move the box half a cell left of the tick, whatever
                                // the sign of the step, so it is centred on the tick.
                                lableBox.setX(cellLengthX > 0 ? pts[0].getX() + i * cellLengthX - cellLengthX / 2
                                        : pts[0].getX() + i * cellLengthX + cellLengthX / 2);
                                lableBox.setY(pts[0].getY() - axis.labelHeight - h_offset);
                                lableBox.setWidth(Math.abs(cellLengthX));
                                lableBox.setHeight(axis.labelHeight);
                            } else if (lablAngle <= Math.PI / 4) {
                                lableBox.setX(pts[0].getX() + i * cellLengthX - Math.abs(cellLengthX) / 2);
                                lableBox.setY(pts[0].getY() + i * cellLengthY);

                                lableBox.setY(lableBox.getY() - (axis.labelHeight + h_offset));
                                lableBox.setWidth(Math.abs(cellLengthX));
                                lableBox.setHeight(axis.labelHeight);
                            } else {
                                // Steep axes again choose the side from the sign of the step
                                // product and centre the box vertically on the tick.
                                lableBox.setX(pts[0].getX() + i * cellLengthX);
                                lableBox.setX(cellLengthX * cellLengthY >= 0 ? lableBox.getX() + h_offset * (float) Math.sin(lablAngle)
                                        : lableBox.getX() - h_offset * (float) Math.sin(lablAngle) - axis.labelWidth);
                                lableBox.setY(pts[0].getY() + i * cellLengthY - axis.labelHeight / 2);
                                lableBox.setWidth(axis.labelWidth);
                                lableBox.setHeight(axis.labelHeight);
                            }
                        }
                    }
                }

                // Alignment codes converted by TextMeasurer2.toAlignment; av may change for
                // unrotated labels further down.
                int ah = 0x01;
                int av = 0x01;

                boolean isFormattedText = LabelBuilder.isRichText(TickLabel);
                // Splits the label into formatted runs; an empty result sends the label to the
                // plain-text paths.
                ArrayList formattedText = LabelBuilder.parse(TickLabel, opt.getTextFormat(), opt.getTextOptions(), false);

                // The run-based renderer handles only rotations of 0 and ±90 degrees; other angles
                // fall through to the later routines.
                if (formattedText.size() > 0 && (Math.abs(opt.getRotation()) == 90 || opt.getRotation() == 0)) {
                    // Saving the state keeps the translate and rotate local to this label; it is
                    // restored after drawing.
                    GraphicsState graphicState = world.save();
                    RectangleF2 aRect = lableBox;

                    if (opt.getRotation() != 0) {
                        float centerX_l = aRect.getX() + (float) aRect.getWidth() / 2;
                        float centerY_l = aRect.getY() + (float) aRect.getHeight() / 2;
                        // For ±90 degrees the box is swapped and centred on the origin, so it
                        // covers the original area once translated and rotated. Example: a 40×20
                        // box at (100,50) becomes (-10,-20,20,40) around centre (120,60).
                        aRect = new RectangleF2(-aRect.getHeight() / 2, -aRect.getWidth() / 2, aRect.getHeight(), aRect.getWidth());
                        world.translateTransform(centerX_l, centerY_l);
                        world.rotateTransform((float) -opt.getRotation());
                    }

                    TextBuffer textObj = new TextBuffer();

                    LabelBuilder.appendRuns(formattedText, textObj, opt.getFont(), labelColor, new StyleFlags());
                    TextAlignment2 alignment = new TextAlignment2();
                    alignment.setHorizontal(TextMeasurer2.toAlignment(ah));
                    alignment.setVertical(TextMeasurer2.toAlignment(av));

                    AxisLabelRenderer labelRenderer = new AxisLabelRenderer(aRect, alignment, textObj, opt.getFont(), isFormattedText);
                    labelRenderer.textOptions = FormulaCasting.cast(opt.getTextOptions(), TextOptions.class);
                    labelRenderer.warningCallback = chart.getRenderOptions().getWarningCallback();
                    labelRenderer.draw(world, chart.getDrawingSettings());

                    world.restore(graphicState);
                } else if (opt.getWrapMode() != 0) {
                    SizeF2 sizeTextWrap = TextMeasurer2.measureText(world, TickLabel, opt.getRotation(), opt.getFont(), lableBox.getSize(), ah, av, opt.getWrapMode(), chart.getDrawingSettings());

                    TextMeasurer2.drawText(world, TickLabel, opt.getFont(), labelColor, lableBox.getX(), lableBox.getY(), sizeTextWrap.getWidth(), sizeTextWrap.getHeight(), opt.getWrapMode(), axis.getStyle().getFlags());
                } else if (opt.getRotation() == 0 || opt.getRotation() == 90 || opt.getRotation() == -90 || !isHorizontal) {
                    // labelAnchor changes the vertical alignment only for unrotated labels.
                    if (opt.getRotation() == 0) {
                        if (axis.labelAnchor == 1) {
                            av = 0x09;
                        } else if (axis.labelAnchor == 0) {
                            av = 0x00;
                        }
                    }

                    // The measured height replaces the box height and the width is kept, so the
                    // hinted text is laid out in a box fitted to its content.
                    SizeF2 szTextWrap = TextMeasurer2.measureText(world, TickLabel, opt.getRotation(), opt.getFont(), lableBox.getSize(), 1, 1, opt.getWrapMode(), chart.getDrawingSettings());
                    lableBox.setHeight(szTextWrap.getHeight());

                    drawTextWithHints(world, PlotArea.from(lableBox), TickLabel,
                            opt.getRotation(),
                            FormulaCasting.cast(opt.getTextOptions(), TextOptions.class),
                            opt.getFont(), labelColor, ah, av, StringFormat2.getDefault(), chart.getDrawingSettings());
                } else {
                    // The final path anchors at labelPos rather than the box; it is reached only
                    // by flat between-tick labels with rotations other than 0 and ±90 degrees.
                    if (formattedText.size() == 0) {
                        drawAxisLabel(world, TickLabel, labelPos,
                                new SizeF3(axis.labelWidth, axis.labelHeight), opt.getRotation(),
                                opt.getFont(), labelColor, axis.getTextAlignment());
                    } else {
                        drawAxisLabelWithOptions(world, TickLabel, labelPos,
                                new SizeF3(axis.labelWidth, axis.labelHeight), opt.getRotation(),
                                opt.getFont(), labelColor, axis.getTextAlignment(), opt);
                    }
                }
            }
        }

        // The hatch grid is drawn after all labels, using the same skew and slot count.
        drawHatchGrid(world, axis, skew, count, 0, true);


        ArrayList[] idents = chart.getCategoryTree().getLevels();
        float startY = 0, startX = 0, endY = 0;
        chart.getDepthAxis().isReversed();
        startY = pts[0].getY();
        int LableFontHeightSummaryOfRoots = 9;
        if (idents != null && idents.length > 0) {
            if (sRoots.size() > 0 && axis.getLabelPosition() != 3) {
                // The first node of level 0 is read directly, so when roots exist level 0 must
                // hold at least one node or get(0) throws.
                CellNode node0 = (CellNode) (idents[0]).get(0);
                String currentSelectUnqString = LabelFormatter.formatLabel(chart.getFormatContext(), node0.getValue(), node0.getText(), node0.isFormatted(), chart.getValueFormat());
                TextMeasurer2.measureText(axis.getChart().getMeasureContext(), currentSelectUnqString, 0, opt.getFont(), new SizeF3(plotArea.getWidth(), plotArea.getHeight()), 0x01, 0x01, opt.getWrapMode(), chart.getDrawingSettings());
                // A reversed axis starts the nested labels at the far end, matching the reversed
                // tickPosNum order.
                startX = (!axis.isReversed() ? pts[0].getX() : pts[1].getX());
                // Places the nested rows below the axis, one h_offset per level plus one. Example:
                // startY 300, h_offset 10, 2 levels and labelGap 5 give 335.
                endY = startY + h_offset * (idents.length + 1) + axis.labelGap;

                // Nested labels are drawn only when the possibly skewed axis is exactly flat.
                if (pts[0].getY() == pts[1].getY()) {
                    drawNestedLabels(world, idents, startX, endY, h_offset, false, axis, cellLengthX, opt, LableFontHeightSummaryOfRoots, startY, plotArea, showAxisLine);
                }
            }
        }
    }
}
