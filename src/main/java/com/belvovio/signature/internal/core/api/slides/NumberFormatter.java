/*
 * Measures and draws chart axis labels through a shared AxisContext, and does day, month and year
 * arithmetic on serial dates. measureAxisLabels picks one of three measuring routines from the
 * staggered flag and the rotation. Each routine lays out label slots, measures the formatted
 * labels and may change the context's step, font size or rotation, then re-measures. It adds
 * multi-level category extents and writes labelWidth, labelHeight and the offsets back onto the
 * context. The draw methods walk category levels and centre each item's text on its leaf span,
 * with boundary lines and child tick marks between items.
 */
package com.belvovio.signature.internal.core.api.slides;

import com.belvovio.signature.internal.core.api.slides.Collections.Generic.List;
import com.belvovio.signature.internal.core.api.slides.internal.diagnostics.ExceptionSink;
import com.belvovio.signature.internal.core.api.slides.internal.drawing.Bitmap;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.drawing.PointF;
import com.belvovio.signature.internal.core.api.slides.internal.drawing.Rectangle;
import com.belvovio.signature.internal.core.api.slides.internal.drawing.RectangleF;
import com.belvovio.signature.internal.core.api.slides.internal.drawing.Size;
import com.belvovio.signature.internal.core.api.slides.internal.drawing.SizeF;
import com.belvovio.signature.internal.core.api.slides.internal.drawing.StringFormat;
import com.belvovio.signature.internal.core.api.slides.internal.geometry.Matrix3;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.api.slides.ms.System.ConvertHelper;
import com.belvovio.signature.internal.core.api.slides.ms.System.DateTime;
import com.belvovio.signature.internal.core.api.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.core.api.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.core.api.slides.ms.System.SystemArray;

/**
 * Has no instance fields, so the copy, clone and equality members at the end have no state to move
 * or compare; all of the work is done by static methods.
 */
class NumberFormatter extends CloneableBase {
    public NumberFormatter() {
    }

    /**
     * Major tick length is 40 percent of the font size times ShapeLineRenderer.getScale(); with
     * fontSize 10 and a scale of 1 the result is 4.0.
     */
    static float majorTickLength(float fontSize) {
        return (fontSize * 0.4f) * ShapeLineRenderer.getScale();
    }

    /**
     * Minor tick length is 28 percent of the font size times the same renderer scale; fontSize 10
     * at scale 1 gives 2.8.
     */
    static float minorTickLength(float fontSize) {
        return (fontSize * 0.28f) * ShapeLineRenderer.getScale();
    }

    /**
     * Levels are stacked side by side and items run along y from scaleValue3, each item taking
     * countLeafItems times tickSize of length. Text is measured and drawn at 90 degrees and
     * centred on the item's span. A boundary line from scaleValue to scaleValue2 is drawn at the
     * start of every item and once more after the last one. After each level, scaleValue3 returns
     * to its start and scaleValue2 moves outward by the level's text width plus levelScaleValue.
     * Example: tickSize 20 and an item with 3 leaves give a 60-unit span.
     */
    static void drawCategoryLabels(List<CategoryItem>[] levels, boolean isVertical, double tickSize, Rectangle scaleRect, float levelScaleValue, float scaleValue, float scaleValue2, float scaleValue3, AxisContext axisContext) {
        // The starting position is kept so that every level begins at the same edge of the axis.
        float tmpValue0 = scaleValue3;
        for (int levelIndex = 0; levelIndex < levels.length; levelIndex++) {
            Size levelSize = new Size(0, 0);
            List<CategoryItem> currentLevel = levels[levelIndex];
            for (int itemIndex = 0; itemIndex < currentLevel.size(); itemIndex++) {
                CategoryItem currentItem = currentLevel.get_Item(itemIndex);
                float currentSize = (float) (countLeafItems(currentItem) * tickSize);
                String currentText = DateFormatHelper.formatValue(currentItem.getValue(), currentItem.getLabel(), currentItem.isVisible());
                // levelSize is overwritten for each item, so after the inner loop it holds the
                // last item's measured size, and that size sets how far the next level moves.
                TextMeasurer3.measureTextSizeWithRotation(currentText, 90, axisContext.getFont(), new SizeF(scaleRect.getSize().getWidth(), scaleRect.getSize().getHeight()), 1, 1).copyTo(levelSize);
                float currentSx;
                // When isVertical is true the text box starts at scaleValue2; otherwise its right
                // edge sits at scaleValue2.
                if (isVertical) {
                    currentSx = scaleValue2;
                } else {
                    currentSx = scaleValue2 - levelSize.getWidth();
                }
                float currentSy;
                // In normal order the item spans downward from scaleValue3, so its centre is
                // scaleValue3 minus half the span; half the text height is then subtracted to
                // centre the box. Example: scaleValue3 300, span 60, text height 14 gives 300 - 30
                // - 7 = 263.
                if (!axisContext.getOptions().isPlotOrderReversed()) {
                    currentSy = (float) (scaleValue3 - currentSize / 2d - levelSize.getHeight() / 2d);
                } else {
                    currentSy = (float) (scaleValue3 + currentSize / 2d - levelSize.getHeight() / 2d);
                }
                // The box is rounded to integer coordinates and converted back to float before the
                // text shape is fitted into it.
                TextMeasurer3.fitShapeToBox(RectangleF.fromRectangle(Rectangle.fromRectFRounded(new RectangleF(currentSx, currentSy, levelSize.getWidth(), levelSize.getHeight()).copy())).copy(), currentText, 90, axisContext.getFontSize(), axisContext.getTextStyle().toArgb(), 1, 1, axisContext.getChart());
                axisContext.drawLine(scaleValue, scaleValue3, scaleValue2, scaleValue3);
                // Child tick lines are skipped when the major tick mark option equals 2. Otherwise
                // they reach ts, which lies beyond this level's text and its levelScaleValue gap.
                if (axisContext.getOptions().getMajorTickMark() != 2) {
                    float ts = isVertical ? scaleValue2 + (levelScaleValue + levelSize.getWidth()) : scaleValue2 - (levelScaleValue + levelSize.getWidth());
                    drawCategoryTicks(currentItem.getChildren(), scaleValue, ts, scaleValue3, tickSize, axisContext);
                }
                // The running position advances by the item's span in the plot direction, so the
                // next item starts where this one ends.
                if (!axisContext.getOptions().isPlotOrderReversed()) {
                    scaleValue3 -= currentSize;
                } else {
                    scaleValue3 += currentSize;
                }
            }
            // This closes the level with a boundary line after its last item.
            axisContext.drawLine(scaleValue, scaleValue3, scaleValue2, scaleValue3);
            scaleValue3 = tmpValue0;
            if (isVertical) {
                scaleValue2 = scaleValue2 + levelSize.getWidth() + levelScaleValue;
            } else {
                scaleValue2 = scaleValue2 - levelSize.getWidth() - levelScaleValue;
            }
        }
    }

    /**
     * Draws one line per child, at the far end of that child's span. The position starts at tse
     * and moves by each child's leaf count times tickSize, downward in normal order and upward
     * when the plot order is reversed. Example: children with 1 and 2 leaves, tickSize 10 and tse
     * 100 in normal order give lines at 90 and 70, each running from scaleValue to ts. An empty
     * child list draws nothing.
     */
    private static void drawCategoryTicks(List<CategoryItem> tickItems, float scaleValue, float ts, float tse, double tickSize, AxisContext axisContext) {
        float ts1 = tse;
        for (int tmpI = 0; tmpI < tickItems.size(); tmpI++) {
            float tse1 = (float) (countLeafItems(tickItems.get_Item(tmpI)) * tickSize);
            if (!axisContext.getOptions().isPlotOrderReversed()) {
                ts1 -= tse1;
            } else {
                ts1 += tse1;
            }
            axisContext.drawLine(scaleValue, ts1, ts, ts1);
        }
    }

    /**
     * Lays out levels in the other direction from drawCategoryLabels. Items run along x from
     * levelScaleValue, and levels step along y by ts plus the level's measured height. The
     * vertical flag only chooses how the slot handed to measureLabelBlock is sized. isVertical
     * chooses whether levels stack toward larger or smaller y. Text uses the axis rotation and up
     * to linesCount lines.
     */
    static void drawMultiLevelCategoryLabels(List<CategoryItem>[] levels, float levelScaleValue, float scaleValue, float ts, boolean isVertical, double tickSize, int linesCount, float scaleValue2, Rectangle scaleRect, boolean vertical, AxisContext axisContext) {
        // This value is passed to measureLabelBlock as the rotation, so the level block is
        // measured unrotated.
        int scaleValue_TransposedWorkbook = 0;

        for (int tmp = 0; tmp < levels.length; tmp++) {
            List<CategoryItem> currentLevel = levels[tmp];
            SizeF sizeF = new SizeF(0, 0);

            if (vertical) {
                // The slot is the axis length divided by the number of items in the level, and
                // half of the other dimension. Example: a scaleRect height of 300 and 3 items give
                // slots 100 high and half the rect width wide.
                sizeF.setHeight((float) scaleRect.getHeight() / currentLevel.size());
                sizeF.setWidth(scaleRect.getWidth() * 0.5f);
            } else {
                sizeF.setWidth((float) scaleRect.getWidth() / currentLevel.size());
                sizeF.setHeight(scaleRect.getHeight() * 0.5f);
            }
            // The level block size is the largest label width and the largest label height in the
            // level. Every item's text box uses that same size.
            Size levelSize = measureLabelBlock(currentLevel, scaleValue_TransposedWorkbook, sizeF.copy(), axisContext).copy();

            float currentV1 = levelScaleValue;
            for (int b = 0; b < currentLevel.size(); b++) {
                CategoryItem item = currentLevel.get_Item(b);
                String text = DateFormatHelper.formatValue(item.getValue(), item.getLabel(), item.isVisible());
                float currentSize = (float) (countLeafItems(item) * tickSize);
                float currentSx;
                float currentSy;
                if (!axisContext.getOptions().isPlotOrderReversed()) {
                    // The text box is centred on the item's span along x. Example: currentV1 100,
                    // 2 leaves at tickSize 30 (span 60) and a block width 40 give x = 100 + 30 -
                    // 20 = 110. With reversed order the span extends to the left instead.
                    currentSx = (float) (currentV1 + currentSize / 2d - levelSize.getWidth() / 2d);
                } else {
                    currentSx = (float) (currentV1 - currentSize / 2d - levelSize.getWidth() / 2d);
                }
                // When isVertical is true the text starts at scaleValue and grows toward larger y;
                // otherwise its bottom edge rests on scaleValue.
                if (isVertical) {
                    currentSy = scaleValue;
                } else {
                    currentSy = scaleValue - levelSize.getHeight();
                }

                TextMeasurer3.fitShapeToBox(RectangleF.fromRectangle(Rectangle.fromRectFRounded(new RectangleF(currentSx, currentSy, levelSize.getWidth(), levelSize.getHeight()).copy())).copy(), text, axisContext.getRotation(), axisContext.getFontSize(), axisContext.getTextStyle().toArgb(), 1, linesCount, axisContext.getChart());

                // A separator at the item's start runs from scaleValue2 to this level's position
                // scaleValue.
                axisContext.drawLine(currentV1, scaleValue2, currentV1, scaleValue);
                if (axisContext.getOptions().getMajorTickMark() != 2) {
                    float currentV2 = scaleValue;
                    float ts3;
                    // The child ticks reach past this level's text by ts, on the same side that
                    // the levels grow toward.
                    if (isVertical) {
                        ts3 = scaleValue + (ts + levelSize.getHeight());
                    } else {
                        ts3 = scaleValue - (ts + levelSize.getHeight());
                    }
                    drawCategoryTickMarks(item.getChildren(), currentV1, scaleValue2, ts3, tickSize, axisContext);
                }
                if (!axisContext.getOptions().isPlotOrderReversed()) {
                    currentV1 += currentSize;
                } else {
                    currentV1 -= currentSize;
                }
            }
            // This draws the closing separator after the last item of the level.
            axisContext.drawLine(currentV1, scaleValue2, currentV1, scaleValue);
            // The next level moves by the gap ts plus this level's block height.
            if (isVertical) {
                scaleValue += (ts + levelSize.getHeight());
            } else {
                scaleValue -= (ts + levelSize.getHeight());
            }
        }
    }

    /**
     * Counterpart of drawCategoryTicks along x. Starting at v1, the position moves by each child's
     * leaf count times tickSize, rightward in normal order and leftward when reversed. A vertical
     * line from scaleValue to ts is drawn at the end of each child.
     */
    private static void drawCategoryTickMarks(List<CategoryItem> tickItems, float v1, float scaleValue, float ts, double tickSize, AxisContext axisContext) {
        float v11 = v1;
        for (int tmpI = 0; tmpI < tickItems.size(); tmpI++) {
            float ts1 = (float) (countLeafItems(tickItems.get_Item(tmpI)) * tickSize);
            if (!axisContext.getOptions().isPlotOrderReversed()) {
                v11 += ts1;
            } else {
                v11 -= ts1;
            }
            axisContext.drawLine(v11, scaleValue, v11, ts);
        }
    }

    /**
     * Renders one rotated label ending at point p, limited to the width in sizeF. Rotation must be
     * non-zero and within -90..90, otherwise the method throws. The text is measured on a scratch
     * graphics context, narrowed if its rotated extent is too wide, and turned into an auto shape
     * rotated by the negated axis rotation. The chart options' transform is saved before the shape
     * renders and put back afterwards.
     */
    static void drawRotatedLabel(String text, PointF p, SizeF sizeF, ColorValue color, AxisContext axisContext) {
        float rotation = axisContext.getRotation();
        // A 1x1 bitmap exists only to provide a graphics context for measureString.
        GraphicsContext g = GraphicsContext.fromBitmap(new Bitmap(1, 1));
        if (rotation > 90 || rotation < -90 || rotation == 0) {
            throw new com.belvovio.signature.internal.core.api.slides.exceptions.Exception("You are calling wrong method!");
        }

        new StringFormat(StringFormat.createGenericTypographic()).setTrimming(3);
        // p, converted to a size, serves as the layout area for the measurement.
        SizeF textSize = g.measureString(text, axisContext.getFont(), p.toSizeF(), new StringFormat(StringFormat.createGenericTypographic())).copy();
        // The absolute rotation is converted from degrees to radians, so +30 and -30 give the same
        // extents.
        double angle = MathUtil.abs(rotation) / 180.0 * 3.141592653589793;
        // This is the horizontal extent of a w by h box rotated by the angle: w·cos + h·sin.
        // Example: w 100, h 20 at 30 degrees gives 86.6 + 10 = 96.6.
        float r1 = (float) (textSize.getWidth() * MathUtil.cos(angle) + textSize.getHeight() * MathUtil.sin(angle));
        float width;
        // When the rotated extent fits, the measured width is kept. Otherwise the width is solved
        // from w·cos + h·sin = available width. Example: available 80, h 20 at 30 degrees gives
        // (80 - 10) / 0.866 ≈ 80.8.
        if (r1 <= sizeF.getWidth()) {
            width = textSize.getWidth();
        } else {
            // shrink the label so that its rotated extent fits the available width
            width = (float) ((sizeF.getWidth() - textSize.getHeight() * MathUtil.sin(angle)) / MathUtil.cos(angle));
        }
        RectangleF textRect = RectangleF.EMPTY.copy();

        // The alignment value goes to createTextShape. It becomes 2 for position 0 with negative
        // rotation, for position 3 with positive rotation, and for any position other than 0, 1
        // and 3.
        int alignment = 0;
        // In every branch the rectangle ends at p.x and is vertically centred on p.y; the branches
        // differ only in the alignment they set.
        if (axisContext.getOptions().getPosition() == 0) {
            if (rotation > 0) {
                textRect = new RectangleF(p.getX() - width, p.getY(), width, textSize.getHeight());
            } else {
                textRect = new RectangleF(p.getX() - width, p.getY(), width, textSize.getHeight());
                alignment = 2;
            }
            textRect.setY(textRect.getY() - textSize.getHeight() / 2);
        } else if (axisContext.getOptions().getPosition() == 3) {
            if (rotation < 0) {
                textRect = new RectangleF(p.getX() - width, p.getY(), width, textSize.getHeight());
            } else {
                textRect = new RectangleF(p.getX() - width, p.getY(), width, textSize.getHeight());
                alignment = 2;
            }
            textRect.setY(textRect.getY() - textSize.getHeight() / 2);
        } else if (axisContext.getOptions().getPosition() == 1) {
            textRect = new RectangleF(p.getX() - width, p.getY() - textSize.getHeight() / 2, width, textSize.getHeight());
        } else {
            textRect = new RectangleF(p.getX() - width, p.getY() - textSize.getHeight() / 2, width, textSize.getHeight());
            alignment = 2;
        }
        // One extra unit of height is added before the shape is built.
        textRect.setHeight(textRect.getHeight() + 1);
        RectangleF rect = new RectangleF(textRect.getX(), textRect.getY(), textRect.getWidth(), textRect.getHeight());
        AutoShape shape = TextMeasurer3.createTextShape(text, axisContext.getFontSize(), color.toArgb(), alignment, 2, axisContext.getChart());
        shape.setX(rect.getX());
        shape.setY(rect.getY());
        // The shape is given twice the computed width, while x, y and height come straight from
        // the rectangle.
        shape.setWidth(rect.getWidth() * 2);
        shape.setHeight(rect.getHeight());
        shape.setRotation(-rotation);
        // The transform is saved first because rendering goes through the same chart options;
        // restoring it afterwards keeps later drawing on the original transform.
        Matrix3 state = axisContext.getChart().getOptions().getTransform();
        shape.tq().render(axisContext.getChart().getOptions(), axisContext.getChart().getRenderContext(), InterruptionToken.getNone());
        axisContext.getChart().getOptions().setTransform(state);
    }

    /**
     * Returns a zero size when the options are missing, hidden or have tick label position 3.
     * Otherwise it formats every kept category value and measures it at the axis rotation within
     * the plot's inner area. It tracks the largest width and the largest height separately. Twice
     * the major tick length is then added across the axis, and the result is stored in labelWidth
     * and labelHeight on the context. The first chart point's label text is the starting format,
     * so the chart needs at least one point.
     */
    static Size measureValueAxisLabels(AxisContext axisContext, ChartModel chart, boolean isHorizontal) {
        ChartContext chartContext = axisContext.getChart();
        if (axisContext.getOptions() == null || !axisContext.getOptions().isVisible() || axisContext.getOptions().getTickLabelPosition() == 3) {
            return new Size(0, 0);
        }
        String lastFormat = ((DataPointInfo) chart.getPoints().get_Item(0)).getLabelText();
        boolean isLog = false;

        int maxWidth = 0, maxHeight = 0;
        List<Object> neededValues = axisContext.categoryValues;
        // The comparison base is the axis base value, converted through toLogScale on logarithmic
        // axes.
        double cmpValue0 = axisContext.getOptions().isLogarithmic() ? axisContext.toLogScale(axisContext.getBaseValue()) : axisContext.getBaseValue();
        double epsilon = 1e-10;
        for (int i = 0; i < axisContext.categoryValues.size(); i++) {
            double rawValue = TypeHelper.unbox(neededValues.get_Item(i), double.class).doubleValue();
            double currentTurn = axisContext.getOptions().isLogarithmic() ? axisContext.toLogValue(rawValue) : rawValue;
            // labels whose spacing to the neighbour is negligible against the base value are skipped
            boolean needLabel = i - 1 > 0
                    ? !(MathUtil.abs(NumericHelper.subtract(cmpValue0, MathUtil.abs(NumericHelper.subtract(rawValue, TypeHelper.unbox(neededValues.get_Item(i - 1), double.class).doubleValue())))) / cmpValue0 > 1E10)
                    : i + 1 >= neededValues.size() || !(MathUtil.abs(NumericHelper.subtract(cmpValue0, MathUtil.abs(NumericHelper.subtract(rawValue, TypeHelper.unbox(neededValues.get_Item(i + 1), double.class).doubleValue())))) / epsilon > 1E10);
            if (needLabel) {
                // For series types accepted by ChartTypeCharacterizer.e1 the value is divided by
                // 100 and the format becomes "0%". The format change persists for all later
                // values. Example: 50 becomes 0.5 and is shown as a percentage.
                if (ChartTypeCharacterizer.e1(chart.getSeries().getType())) {
                    currentTurn /= 100;
                    lastFormat = "0%";
                }
                boolean logAlt = axisContext.getOptions().isLogarithmic();
                // The display unit factor scales values only on linear axes; logarithmic values
                // are measured as they are.
                double baseVal = logAlt ? currentTurn : currentTurn * getDisplayUnitFactor(axisContext);
                // Numeric axes format with the current format through DateFormatHelper; other axes
                // go through formatLabel with the axis number format.
                Size turnSize = TextMeasurer3.measureTextSizeWithRotation(axisContext.isNumeric() ? DateFormatHelper.formatValue(Double.valueOf(baseVal), lastFormat, isLog) : formatLabel(Double.valueOf(baseVal), axisContext), axisContext.getRotation(), axisContext.getFont(), chartContext.plotArea.innerArea.getSize().copy(), 1, 1).copy();
                if (turnSize.getWidth() > maxWidth) maxWidth = turnSize.getWidth();
                if (turnSize.getHeight() > maxHeight) maxHeight = turnSize.getHeight();
            }
        }
        float majorTickLong = NumberFormatter.majorTickLength(axisContext.getFont().getLineSpacing());
        if (isHorizontal) {
            // Twice the major tick length plus 0.5 is converted to int and added to the height of
            // horizontal axes or the width of others. Example: a tick length of 4 gives 8.5 before
            // conversion.
            maxHeight += TypeHelper.castToInt32(Double.valueOf(2.0F * majorTickLong + 0.5), 14);
        } else {
            maxWidth += TypeHelper.castToInt32(Double.valueOf(2.0F * majorTickLong + 0.5), 14);
        }
        // Callers read these fields later, so they are written here as well as returned.
        axisContext.labelWidth = maxWidth;
        axisContext.labelHeight = maxHeight;
        return new Size(maxWidth, maxHeight);
    }

    /**
     * Display unit 0 gives a factor of 1; any other unit u gives 10 to the power -(u + 1).
     * Example: unit 2 gives 0.001. Missing options also give 1.
     */
    static double getDisplayUnitFactor(AxisContext axisContext) {
        int factor = 0;
        if (axisContext.getOptions() != null) {
            factor = axisContext.getOptions().getDisplayUnit() == 0 ? 0 : axisContext.getOptions().getDisplayUnit() + 1;
        }
        return MathUtil.pow(10.0, -factor);
    }

    /**
     * Returns a zero size for missing or hidden options, tick label position 3 or an empty
     * scaleRect. Otherwise it picks one routine. Staggered non-horizontal axes use
     * measureCategoryLabels. Rotations other than 0, 90 and -90 use measureStaggeredLabels.
     * Everything else uses measureSimpleLabels. A copy of scaleRect is passed on.
     */
    static Size measureAxisLabels(AxisContext axisContext, Rectangle scaleRect, int minorNumbersNumber, boolean isHorizontal, ChartModel chart) {
        if (axisContext.getOptions() == null || !axisContext.getOptions().isVisible() || axisContext.getOptions().getTickLabelPosition() == 3 || NumericHelper.isEmptyArea(scaleRect.copy())) {
            return new Size(0, 0);
        }
        // Clearing the flag here is a lasting change to the context, so horizontal axes never
        // reach measureCategoryLabels.
        if (isHorizontal && axisContext.isStaggered()) {
            axisContext.setStaggered(false);
        }
        if (axisContext.isStaggered()) {
            return measureCategoryLabels(axisContext, scaleRect.copy(), minorNumbersNumber, isHorizontal, chart);
        }
        if (axisContext.getRotation() != 0 && axisContext.getRotation() != 90 && axisContext.getRotation() != -90) {
            return measureStaggeredLabels(axisContext, scaleRect.copy(), minorNumbersNumber, isHorizontal, chart);
        }
        return measureSimpleLabels(axisContext, scaleRect.copy(), minorNumbersNumber, isHorizontal, chart);
    }

    /**
     * Iterates until the category labels fit. Each pass sizes one slot with tryCategoryLayout,
     * then measures every label and tracks the largest extents. It then either changes the
     * rotation, shrinks a scale, moves the step under auto-fit, or stops. Text measured on the
     * first pass is cached, so later passes only recompute the rotated sizes. After the loop, the
     * end margins are swapped for reversed order, multi-level extents are added, and the bounds
     * and offsets are written to the context.
     */
    private static Size measureCategoryLabels(AxisContext axisContext, Rectangle scaleRect, int minorNumbersNumber, boolean isHorizontal, ChartModel chart) {
        ChartContext chartContext = axisContext.getChart();
        boolean isAutoFix = false;
        // Category axis type 1 turns off auto scaling, forces step 1 and uses every value as a
        // slot.
        if (axisContext.getOptions().getCategoryAxisType() == 1) {
            isAutoFix = true;
            axisContext.setAutoScale(false);
            axisContext.setStep(1);
        }
        List<Object> valuesList = new List<Object>(axisContext.categoryValues);
        // On logarithmic axes every value in the working list is replaced by its toLogValue result
        // before labels are formatted.
        if (axisContext.getOptions().isLogarithmic()) {
            for (int i = 0; i < valuesList.size(); i++) {
                valuesList.set_Item(i, axisContext.toLogValue(ConvertHelper.toDouble(valuesList.get_Item(i))));
            }
        }
        List<CategoryItem> categories;
        List<CategoryItem>[] levels;
        boolean hasCategories;
        // Group 0 reads the primary categories, levels and chart data categories; any other group
        // reads the secondary ones.
        if (axisContext.getGroupIndex() == 0) {
            categories = chartContext.getPrimaryCategories();
            levels = chartContext.getPrimaryLevels();
            IChartCategoryCollection tmp0 = chartContext.getChart().getChartData().getCategories();
            hasCategories = tmp0 != null && tmp0.size() > 0;
        } else {
            categories = chartContext.getSecondaryCategories2();
            levels = chartContext.getSecondaryLevels();
            IChartCategoryCollection tmp0 = chartContext.getChart().getChartData().getSecondaryCategories();
            hasCategories = tmp0 != null && tmp0.size() > 0;
        }
        boolean hasLevels = levels != null && levels.length > 0;
        // computeStaggerLevels gives the smallest step implied by blank categories.
        // tryCategoryLayout uses it for vertical axes when it exceeds the current step.
        int stepIncrement = computeStaggerLevels(axisContext);
        int fontSizeMax = 300;
        // The format code comes from the first chart point, so the chart needs at least one point.
        String format = ((DataPointInfo) chart.getPoints().get_Item(0)).getFormatCode();
        boolean labelsProcessed = axisContext.isNumeric();
        SizeF currentLabelSize = new SizeF(0, 0);
        int totalStepCount;
        if (!isAutoFix) {
            totalStepCount = AxisContext.countLabels(axisContext, minorNumbersNumber);
        } else {
            totalStepCount = valuesList.size();
        }
        // factor is how far one retry moves the step: 1, 10 or 100, depending on how crowded the
        // slots are.
        int factor = scaleFactor(scaleRect.copy(), isHorizontal, chart, totalStepCount);
        // oldScale and stepScale are the shares of scaleRect width and height given to a slot
        // across the axis. Both start at one half and shrink on retries.
        float oldScale = 0.5f;
        float stepScale = 0.5f;
        float offset1 = 0;
        float offset2 = 0;
        float offset3 = 0;
        // hasToCompute becomes true once adjustStaggerLevels lowers the step, and the pass after
        // that ends the loop.
        boolean hasToCompute = false;
        boolean useShift = ChartTypeCharacterizer.is3DChart(chartContext.getChart().getType());
        Size scaleValue_Custom = TextMeasurer3.measureTextSize("a", axisContext.getFont()).copy();
        // stepMaxCount counts finished passes; 0 means the labels are still to be measured and
        // cached.
        int stepMaxCount = 0;
        float[][] sizes = new float[valuesList.size()][2];
        Size[] localLabels = (Size[]) SystemArray.unboxing(SystemArray.createInstance(TypeHelper.typeOf(Size.class), valuesList.size()));
        String[] cacheLabels = new String[valuesList.size()];
        float countMaxWidth;
        float countMaxHeight;
        int addWidth1;
        int addWidth2;
        while (true) {
            countMaxWidth = 0;
            countMaxHeight = 0;
            addWidth1 = 0;
            addWidth2 = 0;
            SizeF[] labelSize_Ref = new SizeF[]{currentLabelSize};

            float[] fontSize = new float[]{0};
            // When the slot is shorter than one letter under auto-fit, the step grows by factor
            // and true comes back, so the pass restarts with sparser labels.
            boolean isCorrect = tryCategoryLayout(axisContext, scaleRect.copy(), isHorizontal, chart, labelSize_Ref, valuesList, oldScale, stepScale, totalStepCount, factor, stepIncrement, fontSize);
            labelSize_Ref[0].copyTo(currentLabelSize);
            float labelValue = fontSize[0];

            if (isCorrect) {
                continue;
            }

            float defRotation45Height = 0;
            // At 45 degrees every label gets its own available size, computed from its distance to
            // the end of the axis.
            if (axisContext.getRotation() == 45) {
                defRotation45Height = categorySlotSize(scaleRect.copy(), isHorizontal, chart, valuesList, totalStepCount);
            }

            float maxLabelWidth = 0;
            float maxLabelHeight = 0;
            for (int i = 0; i < valuesList.size(); i++) {
                if (axisContext.getRotation() == 45) {
                    SizeF[] tmp0 = new SizeF[]{currentLabelSize};
                    positionCategoryLabel(axisContext, scaleRect.copy(), isHorizontal, valuesList, i, tmp0, oldScale, defRotation45Height, stepScale);
                    tmp0[0].copyTo(currentLabelSize);
                }

                // The font size is derived once, from the width of "a" times the axis scale
                // divided by fontSizeMax.
                if (i == 0 && stepMaxCount <= 0) {
                    axisContext.setFontSize(scaleValue_Custom.getWidth() * axisContext.getScale() / fontSizeMax);
                }

                String category = formatCategoryLabel(axisContext, chart, stepMaxCount, labelsProcessed, i, categories, valuesList, format, cacheLabels);
                float currentLabelWidth;
                float currentLabelHeight;
                // The first pass measures and caches each label's widest line and the width of its
                // single-line text; later passes reuse the cached values.
                if (stepMaxCount <= 0) {
                    currentLabelWidth = TextMeasurer3.measureMaxLineWidth(category, axisContext.getFont(), !useShift);
                    currentLabelHeight = TextMeasurer3.measureSingleLineText(category, axisContext.getFont()).getWidth();
                    sizes[i][0] = currentLabelWidth;
                    sizes[i][1] = currentLabelHeight;
                } else {
                    currentLabelWidth = sizes[i][0];
                    currentLabelHeight = sizes[i][1];
                }
                if (currentLabelWidth > maxLabelWidth) {
                    maxLabelWidth = currentLabelWidth;
                }
                if (currentLabelHeight > maxLabelHeight) {
                    maxLabelHeight = currentLabelHeight;
                }
                Size currentSize = new Size(0, 0);
                // With categories, the size is measured rotated inside the slot. Without
                // categories, the unrotated size is measured once, cached in localLabels and
                // reused.
                if (hasCategories) {
                    TextMeasurer3.measureTextSizeWithRotation(category, axisContext.getRotation(), axisContext.getFont(), currentLabelSize.copy(), 1, 1).copyTo(currentSize);
                } else {
                    if (stepMaxCount <= 0) {
                        TextMeasurer3.measureTextSize(category, axisContext.getFont()).copyTo(currentSize);
                        currentSize.copyTo(localLabels[i]);
                    } else {
                        localLabels[i].copyTo(currentSize);
                    }
                }

                if (currentSize.getWidth() > countMaxWidth) {
                    countMaxWidth = currentSize.getWidth();
                }
                if (currentSize.getHeight() > countMaxHeight) {
                    countMaxHeight = currentSize.getHeight();
                }

                // The first label sets the start margin. It is half its height on horizontal axes.
                // On other axes at 45 degrees it is its width minus 0.6 of a slot, and otherwise
                // 0.65 of its width. Example: width 50 and slot 40 at 45 degrees give 50 - 24 =
                // 26.
                if (i == 0) {
                    if (isHorizontal) {
                        addWidth1 = currentSize.getHeight() / 2;
                    } else {
                        if (axisContext.getRotation() == 45) {
                            addWidth1 = TypeHelper.castToInt32(Double.valueOf(currentSize.getWidth() - defRotation45Height * 0.6), 14);
                        } else {
                            addWidth1 = TypeHelper.castToInt32(Double.valueOf(currentSize.getWidth() * 0.65), 14);
                        }
                    }
                }

                // The last label sets the end margin: half its height on horizontal axes or half
                // its width on others.
                if (i == valuesList.size() - 1) {
                    if (isHorizontal) {
                        addWidth2 = currentSize.getHeight() / 2;
                    } else {
                        addWidth2 = currentSize.getWidth() / 2;
                    }
                }
            }
            stepMaxCount++;

            // At 45 degrees the slot length is recomputed as (scaleRect width - widest label +
            // width of "a") / totalStepCount. Example: 400, 60 and 6 with 10 steps give 34.6. The
            // width to compare becomes the width of "a" rotated by 45.
            if (axisContext.getRotation() == 45) {
                labelValue = (scaleRect.getWidth() - countMaxWidth + scaleValue_Custom.getWidth()) / totalStepCount;
                maxLabelWidth = TextMeasurer3.measureTextSizeWithRotation("a", 45, axisContext.getFont(), currentLabelSize.copy(), 1, 1).getWidth();
            }

            axisContext.maxLabelHeight = countMaxHeight;
            axisContext.maxLabelWidth = countMaxWidth;
            // When labels are wider than the slot, the rotation is stepped; if it is already at
            // its last value, the pass goes on to the auto-fit step. Otherwise a horizontal axis
            // whose slot is over 2.5 times the label height shrinks stepScale by 0.8 while it
            // stays above 0.2. A non-45 vertical axis whose slot is over twice the label width
            // shrinks oldScale by 4/5, giving 0.5, 0.4, 0.32, 0.256.
            if (hasCategories && maxLabelWidth > labelValue) {
                if (adjustRotation(axisContext, isHorizontal, countMaxHeight, scaleValue_Custom.copy(), maxLabelHeight, countMaxWidth, hasLevels)) {
                    continue;
                }
            } else if (isHorizontal) {
                if (currentLabelSize.getHeight() / countMaxHeight > 2.5 && stepScale > 0.2 && currentLabelSize.getWidth() * 0.8 > maxLabelWidth) {
                    stepScale *= 0.8f;
                    continue;
                }
            } else if (axisContext.getRotation() != 45) {
                if (currentLabelSize.getWidth() / countMaxWidth > 2 && oldScale > 0.3) {
                    oldScale = oldScale * 4 / 5;
                    continue;
                }
            }

            // Without auto-fit, or once the step has been lowered, the current measurement is
            // final.
            if (!axisContext.isAutoFit() || hasToCompute) {
                break;
            }
            float[] offset1P = new float[]{offset1};
            float[] offset2P = new float[]{offset2};
            float[] offset3P = new float[]{offset3};
            boolean[] hasToComputeP = new boolean[]{hasToCompute};
            // adjustStaggerLevels compares this pass's extents with the last values it recorded in
            // the offsets. It returns true after moving the step, which starts another pass.
            boolean v00 = adjustStaggerLevels(axisContext, isHorizontal, countMaxWidth, offset1P, countMaxHeight, currentLabelSize.copy(), totalStepCount, factor, offset2P, offset3P, hasToComputeP);
            offset1 = offset1P[0];
            offset2 = offset2P[0];
            offset3 = offset3P[0];
            hasToCompute = hasToComputeP[0];
            if (v00) {
                continue;
            }
            break;
        }

        int addWidth1P = addWidth1;
        int addWidth2P = addWidth2;
        // With reversed plot order the first label sits at the far end, so the start and end
        // margins trade places.
        if (axisContext.getOptions().isPlotOrderReversed()) {
            int temp = addWidth1P;
            addWidth1P = addWidth2P;
            addWidth2P = temp;
        }

        float[] countMaxWidthP = new float[]{countMaxWidth};
        float[] countMaxHeightP = new float[]{countMaxHeight};
        // Multi-level categories add one level block per level across the axis, on top of the
        // label extents.
        accumulateMultiLevelExtent(axisContext, scaleRect.copy(), isHorizontal, currentLabelSize.copy(), countMaxWidthP, countMaxHeightP);
        countMaxWidth = countMaxWidthP[0];
        countMaxHeight = countMaxHeightP[0];

        applyAxisLabelBounds(axisContext, isHorizontal, chart, countMaxWidth, countMaxHeight, addWidth1P, addWidth2P);
        return new Size(TypeHelper.castToInt32(Float.valueOf(countMaxWidth), 13), TypeHelper.castToInt32(Float.valueOf(countMaxHeight), 13));
    }

    /**
     * Like measureCategoryLabels, but it never changes the rotation, and it measures through
     * measureCategoryExtents, which honours the step. A rotated vertical axis whose labels fit in
     * the stepScale share of the height takes the remaining height as its slot. Otherwise the slot
     * share shrinks, or auto-fit adjusts the step. Margins, multi-level extents and bounds are
     * applied after the loop, as in measureCategoryLabels.
     */
    private static Size measureSimpleLabels(AxisContext axisContext, Rectangle scaleRect, int minorNumbersNumber, boolean isHorizontal, ChartModel chart) {
        boolean isAutoFix2 = false;
        if (axisContext.getOptions().getCategoryAxisType() == 1) {
            isAutoFix2 = true;
            axisContext.setAutoScale(false);
            axisContext.setStep(1);
        }
        List<Object> valuesList = new List<Object>(axisContext.categoryValues);
        if (axisContext.getOptions().isLogarithmic()) {
            for (int i = 0; i < valuesList.size(); i++) {
                valuesList.set_Item(i, axisContext.toLogValue(ConvertHelper.toDouble(valuesList.get_Item(i))));
            }
        }

        ChartContext chartContext = axisContext.getChart();
        List<CategoryItem> categories;
        List<CategoryItem>[] levels;
        if (axisContext.getGroupIndex() == 0) {
            categories = chartContext.getPrimaryCategories();
            levels = chartContext.getPrimaryLevels();
        } else {
            categories = chartContext.getSecondaryCategories2();
            levels = chartContext.getSecondaryLevels();
        }

        int stepIncrement = computeStaggerLevels(axisContext);

        int fontSizeMax = 300;
        String format = ((DataPointInfo) chart.getPoints().get_Item(0)).getFormatCode();

        // For scatter and bubble charts, labels are formatted from category data when the axis is
        // numeric. For other charts they are when categories exist and either the number format is
        // linked to the source or multi-level categories exist.
        boolean labelsProcessed = false;
        if (ChartTypeCharacterizer.isChartTypeScatter(chart.getSeries().getType()) || ChartTypeCharacterizer.isChartTypeBubble(chart.getSeries().getType())) {
            labelsProcessed = axisContext.isNumeric();
        } else {
            if (axisContext.getOptions().isNumberFormatLinkedToSource() && categories.size() > 0) {
                labelsProcessed = true;
            }
            if (levels != null && levels.length > 0 && categories.size() > 0) {
                labelsProcessed = true;
            }
        }

        SizeF currentLabelSize = new SizeF(0, 0);
        int totalStepCount;
        if (!isAutoFix2) {
            totalStepCount = AxisContext.countLabels(axisContext, minorNumbersNumber);
        } else {
            totalStepCount = valuesList.size();
        }

        int factor = scaleFactor(scaleRect.copy(), isHorizontal, chart, totalStepCount);

        float stepScale = 0.5f;
        float offset1 = 0;
        float offset2 = 0;
        boolean hasToCompute = false;

        int stepMaxCount = 0;

        String[] cacheLabels = new String[valuesList.size()];
        float countMaxWidth;
        float countMaxHeight;
        int startIndex;
        int scaleValue_NoRotationRegain;
        while (true) {
            SizeF[] labelSize_Ref = new SizeF[]{currentLabelSize};
            // stepScale fills the oldScale parameter, so one share sizes the slot across the axis
            // in both directions.
            boolean isCorrect = tryCategoryLayoutSimple(axisContext, scaleRect.copy(), isHorizontal, chart, labelSize_Ref, valuesList, stepScale, totalStepCount, factor, stepIncrement);
            labelSize_Ref[0].copyTo(currentLabelSize);
            if (isCorrect) {
                continue;
            }

            float[] countMaxWidthP = new float[]{0};
            float[] countMaxHeightP = new float[]{0};
            int[] startIndexP = new int[]{0};
            int[] scaleValue_NoRotationRegainP = new int[]{0};
            measureCategoryExtents(axisContext, isHorizontal, chart, valuesList, stepMaxCount, fontSizeMax, labelsProcessed, categories, format, cacheLabels, currentLabelSize.copy(), countMaxWidthP, countMaxHeightP, startIndexP, scaleValue_NoRotationRegainP);
            countMaxWidth = countMaxWidthP[0];
            countMaxHeight = countMaxHeightP[0];
            startIndex = startIndexP[0];
            scaleValue_NoRotationRegain = scaleValue_NoRotationRegainP[0];
            stepMaxCount++;
            axisContext.maxLabelHeight = countMaxHeight;
            axisContext.maxLabelWidth = countMaxWidth;

            if (isHorizontal) {
                if (currentLabelSize.getHeight() / countMaxHeight > 2.5 && stepScale > 0.2) {
                    stepScale *= 0.8f;
                    continue;
                }
            } else {
                // Example: scaleRect height 200, stepScale 0.5 and labels 60 high fit in 100, so
                // the slot height becomes 200 - 60 = 140.
                if (axisContext.getRotation() != 0 && countMaxHeight <= scaleRect.getHeight() * stepScale) {
                    currentLabelSize.setHeight(scaleRect.getHeight() - countMaxHeight);
                } else if (currentLabelSize.getWidth() / countMaxWidth > 2 && stepScale > 0.3) {
                    stepScale = stepScale * 4 / 5;
                    continue;
                }
            }

            if (!axisContext.isAutoFit() || hasToCompute) {
                break;
            }
            float[] offset1P = new float[]{offset1};
            float[] offset2P = new float[]{offset2};
            float[] offset3P = new float[]{currentLabelSize.getHeight()};
            boolean[] hasToComputeP = new boolean[]{hasToCompute};
            boolean v000 = adjustStaggerLevels(axisContext, isHorizontal, countMaxWidth, offset1P, countMaxHeight, currentLabelSize.copy(), totalStepCount, factor, offset2P, offset3P, hasToComputeP);
            offset1 = offset1P[0];
            offset2 = offset2P[0];
            hasToCompute = hasToComputeP[0];
            if (v000) {
                continue;
            }
            break;
        }

        // Half the size of the first and last measured labels become the two end margins.
        int addWidth1P = startIndex;
        int addWidth2P = scaleValue_NoRotationRegain;
        if (axisContext.getOptions().isPlotOrderReversed()) {
            float temp = addWidth1P;
            addWidth1P = addWidth2P;
            addWidth2P = TypeHelper.castToInt32(Float.valueOf(temp), 13);
        }

        float[] countMaxWidthP = new float[]{countMaxWidth};
        float[] countMaxHeightP = new float[]{countMaxHeight};
        accumulateMultiLevelExtent(axisContext, scaleRect.copy(), isHorizontal, currentLabelSize.copy(), countMaxWidthP, countMaxHeightP);
        countMaxWidth = countMaxWidthP[0];
        countMaxHeight = countMaxHeightP[0];
        applyAxisLabelBounds(axisContext, isHorizontal, chart, countMaxWidth, countMaxHeight, addWidth1P, addWidth2P);
        return new Size(TypeHelper.castToInt32(Float.valueOf(countMaxWidth), 13), TypeHelper.castToInt32(Float.valueOf(countMaxHeight), 13));
    }

    /**
     * Walks the values by the current step and measures each formatted label, keeping the largest
     * width and height in the first two out arrays. The arrays are grown, not reset, so callers
     * pass zeros. Half of the first label's size goes to startIndex_Ref, and half of the last
     * value's size to the other margin, only when the step lands on the last index. Example: 5
     * values at step 2 visit 0, 2, 4; 4 values visit 0, 2 and leave that margin at 0.
     */
    private static void measureCategoryExtents(AxisContext axisContext, boolean isHorizontal, ChartModel chart, List<Object> valuesList, int stepMaxCount, int fontSizeMax, boolean labelsProcessed, List<CategoryItem> categories, String format, String[] cacheLabels, SizeF currentLabelSize, float[] countMaxWidth_Ref, float[] countMaxHeight_Ref, int[] startIndex_Ref, int[] scaleValue_NoRotationRegain_Ref) {
        ChartContext chartContext = axisContext.getChart();
        Size letterSize = TextMeasurer3.measureTextSize("a", axisContext.getFont()).copy();
        for (int i = 0; i < valuesList.size(); i += axisContext.getStep()) {
            if (i == 0 && stepMaxCount <= 0) {
                // On the first pass unrotated axes get a font size from the rounded width of "a"
                // times the axis scale over fontSizeMax; rotated axes get 0.
                if (axisContext.getRotation() == 0) {
                    axisContext.setFontSize(NumericHelper.roundHalfUp((double) (letterSize.getWidth() * axisContext.getScale()) / fontSizeMax));
                } else {
                    axisContext.setFontSize(0);
                }
            }
            String category = formatCategoryLabel(axisContext, chart, stepMaxCount, labelsProcessed, i, categories, valuesList, format, cacheLabels);

            // A cached entry for an index the first pass stepped over holds null, so it is
            // measured as empty text.
            if (category == null) {
                category = "";
            }
            SizeF labelSize = new SizeF();
            // Unrotated labels on vertical axes are measured through measureRotatedFontSize with
            // the context's font size; all other cases measure the rotated text inside the slot.
            if (axisContext.getRotation() == 0 && !isHorizontal) {
                TextMeasurer3.measureRotatedFontSize(category, axisContext.getFontSize(), chartContext, currentLabelSize.copy(), axisContext.getRotation()).copyTo(labelSize);
            } else {
                Size.toSizeF(TextMeasurer3.measureTextSizeWithRotation(category, axisContext.getRotation(), axisContext.getFont(), currentLabelSize.copy(), 1, 1)).copyTo(labelSize);
            }

            if (labelSize.getWidth() > countMaxWidth_Ref[0]) {
                countMaxWidth_Ref[0] = labelSize.getWidth();
            }
            if (labelSize.getHeight() > countMaxHeight_Ref[0]) {
                countMaxHeight_Ref[0] = labelSize.getHeight();
            }

            if (i == 0) {
                if (isHorizontal) {
                    startIndex_Ref[0] = TypeHelper.castToInt32(Float.valueOf(labelSize.getHeight()), 13) / 2;
                } else {
                    startIndex_Ref[0] = TypeHelper.castToInt32(Float.valueOf(labelSize.getWidth()), 13) / 2;
                }
            }

            if (i == valuesList.size() - 1) {
                if (isHorizontal) {
                    scaleValue_NoRotationRegain_Ref[0] = TypeHelper.castToInt32(Float.valueOf(labelSize.getHeight()), 13) / 2;
                } else {
                    scaleValue_NoRotationRegain_Ref[0] = TypeHelper.castToInt32(Float.valueOf(labelSize.getWidth()), 13) / 2;
                }
            }
        }
    }

    /**
     * Measures in a single pass with no retry loop. Every label gets an available size from its
     * position along the axis. The running largest extent across the axis is compared with the
     * centre of that label's slot, and the overrun widens one of two end margins. Which margin
     * grows, and whether the slot is counted from the start or the end, depends on the axis
     * position, the plot order and the sign of the rotation.
     */
    private static Size measureStaggeredLabels(AxisContext axisContext, Rectangle scaleRect, int minorNumbersNumber, boolean isHorizontal, ChartModel chart) {
        ChartContext chartContext = axisContext.getChart();
        boolean isAutoFix2 = false;
        if (axisContext.getOptions().getCategoryAxisType() == 1) {
            isAutoFix2 = true;
            axisContext.setAutoScale(false);
            axisContext.setStep(1);
        }
        List<Object> valuesList = new List<Object>(axisContext.categoryValues);
        if (axisContext.getOptions().isLogarithmic()) {
            for (int i = 0; i < valuesList.size(); i++) {
                valuesList.set_Item(i, axisContext.toLogValue(ConvertHelper.toDouble(valuesList.get_Item(i))));
            }
        }

        List<CategoryItem> categories;
        List<CategoryItem>[] levels;
        if (axisContext.getGroupIndex() == 0) {
            categories = chartContext.getPrimaryCategories();
            levels = chartContext.getPrimaryLevels();
        } else {
            categories = chartContext.getSecondaryCategories2();
            levels = chartContext.getSecondaryLevels();
        }

        int fontSizeMax = 300;
        String format = ((DataPointInfo) chart.getPoints().get_Item(0)).getFormatCode();

        boolean labelsProcessed = false;
        if (ChartTypeCharacterizer.isChartTypeScatter(chart.getSeries().getType()) || ChartTypeCharacterizer.isChartTypeBubble(chart.getSeries().getType())) {
            labelsProcessed = axisContext.isNumeric();
        } else {
            if (axisContext.getOptions().isNumberFormatLinkedToSource() && categories.size() > 0) {
                labelsProcessed = true;
            }
            if (levels != null && levels.length > 0 && categories.size() > 0) {
                labelsProcessed = true;
            }
        }

        SizeF currentLabelSize = new SizeF(0, 0);
        int markingNumber;
        if (!isAutoFix2) {
            // Outside simple layouts without a data table there is one marking fewer than
            // minorNumbersNumber; a result of 0 is raised to 1. Example: 5 gives 4.
            if (!axisContext.isSimpleLayout() && !axisContext.getChart().getChart().hasDataTable()) {
                markingNumber = minorNumbersNumber - 1;
                if (markingNumber == 0) markingNumber = 1;
            } else markingNumber = minorNumbersNumber;
        } else {
            markingNumber = valuesList.size();
        }

        float countMaxWidth = 0;
        float countMaxHeight = 0;
        int addWidth1P = 0;
        int addWidth2P = 0;
        float stepScale = 0.5f;

        float labelValue;
        // For series types using x-value coordinates, one slot is the axis length divided by the
        // value count plus the overhang of "3".
        if (ChartTypeCharacterizer.isSeriesUsesXValueCoordinate(chart.getSeries().getType())) {
            SizeF labelOverhang = TextMeasurer3.measureTextOverhang("3", axisContext.getFont()).copy();
            if (isHorizontal) {
                labelValue = (float) scaleRect.getHeight() / valuesList.size() + labelOverhang.getHeight();
            } else {
                labelValue = (float) scaleRect.getWidth() / valuesList.size() + labelOverhang.getWidth();
            }
        } else {
            if (isHorizontal) {
                // Otherwise one slot is the axis length over the marking count times the step.
                // Example: width 600, 4 markings and step 1 give 150.
                labelValue = (float) scaleRect.getHeight() / markingNumber * axisContext.getStep();
            } else {
                labelValue = (float) scaleRect.getWidth() / markingNumber * axisContext.getStep();
            }
        }
        Size scaleValue_Custom = new Size(0, 0);

        for (int i = 0; i < valuesList.size(); i++) {
            int reversedIndex = valuesList.size() - 1 - i;
            SizeF[] labelSize_Ref = new SizeF[]{currentLabelSize};
            // stepScale is passed as both scale arguments, and labelValue is passed as the slot
            // length.
            positionCategoryLabel(axisContext, scaleRect.copy(), isHorizontal, valuesList, i, labelSize_Ref, stepScale, labelValue, stepScale);
            labelSize_Ref[0].copyTo(currentLabelSize);
            if (i == 0) {
                TextMeasurer3.measureTextSize("a", axisContext.getFont()).copyTo(scaleValue_Custom);
                axisContext.setFontSize(scaleValue_Custom.getWidth() * axisContext.getScale() / fontSizeMax);
            }
            Size labelSize = TextMeasurer3.measureTextSizeWithRotation(formatCategoryLabel(axisContext, chart, 0, labelsProcessed, i, categories, valuesList, format, null), axisContext.getRotation(), axisContext.getFont(), currentLabelSize.copy(), 1, 1).copy();
            if (labelSize.getWidth() > countMaxWidth) {
                countMaxWidth = labelSize.getWidth();
            }
            if (labelSize.getHeight() > countMaxHeight) {
                countMaxHeight = labelSize.getHeight();
            }
            // The extent is the running maximum so far, not the current label's own size. It is
            // taken across the axis: height on horizontal axes, width on others.
            float labelExtent = countMaxWidth;
            if (isHorizontal) {
                labelExtent = countMaxHeight;
            }
            // how far the label reaches past the centre of its slot decides the extra margins
            switch (axisContext.getOptions().getPosition()) {
                // Cases 0 and 1 branch on positive rotation, and cases 2 and 3 on negative
                // rotation. In normal order the matching rotation counts slots from the start into
                // margin 1, and the other counts from the end into margin 2. Reversed order swaps
                // which index is used. Example: slot 100 and i 0 give a slot centre at 50; an
                // extent of 80 overruns by 30, and the margin becomes 30 if it was smaller.
                case 0: {
                    if (axisContext.getOptions().isPlotOrderReversed()) {
                        if (axisContext.getRotation() > 0) {
                            float slotCenter = reversedIndex * labelValue + labelValue / 2.0F;
                            if (labelExtent > slotCenter) {
                                float overflow = labelExtent - slotCenter;
                                if (overflow > addWidth1P) {
                                    addWidth1P = TypeHelper.castToInt32(Float.valueOf(overflow), 13);
                                }
                            }
                            break;
                        }
                        float slotCenter = i * labelValue + labelValue / 2.0F;
                        if (labelExtent > slotCenter) {
                            float overflow = labelExtent - slotCenter;
                            if (overflow > addWidth2P) {
                                addWidth2P = TypeHelper.castToInt32(Float.valueOf(overflow), 13);
                            }
                        }
                        break;
                    }
                    if (axisContext.getRotation() > 0) {
                        float slotCenter = i * labelValue + labelValue / 2.0F;
                        if (labelExtent > slotCenter) {
                            float overflow = labelExtent - slotCenter;
                            if (overflow > addWidth1P) {
                                addWidth1P = TypeHelper.castToInt32(Float.valueOf(overflow), 13);
                            }
                        }
                        break;
                    }
                    float slotCenter = reversedIndex * labelValue + labelValue / 2.0F;
                    if (labelExtent > slotCenter) {
                        float overflow = labelExtent - slotCenter;
                        if (overflow > addWidth2P) {
                            addWidth2P = TypeHelper.castToInt32(Float.valueOf(overflow), 13);
                        }
                    }
                    break;
                }
                case 1: {
                    if (axisContext.getOptions().isPlotOrderReversed()) {
                        if (axisContext.getRotation() > 0) {
                            float slotCenter = reversedIndex * labelValue + labelValue / 2.0F;
                            if (labelExtent > slotCenter) {
                                float overflow = labelExtent - slotCenter;
                                if (overflow > addWidth1P) {
                                    addWidth1P = TypeHelper.castToInt32(Float.valueOf(overflow), 13);
                                }
                            }
                            break;
                        }
                        float slotCenter = i * labelValue + labelValue / 2.0F;
                        if (labelExtent > slotCenter) {
                            float overflow = labelExtent - slotCenter;
                            if (overflow > addWidth2P) {
                                addWidth2P = TypeHelper.castToInt32(Float.valueOf(overflow), 13);
                            }
                        }
                        break;
                    }
                    if (axisContext.getRotation() > 0) {
                        float slotCenter = i * labelValue + labelValue / 2.0F;
                        if (labelExtent > slotCenter) {
                            float overflow = labelExtent - slotCenter;
                            if (overflow > addWidth1P) {
                                addWidth1P = TypeHelper.castToInt32(Float.valueOf(overflow), 13);
                            }
                        }
                        break;
                    }
                    float slotCenter = reversedIndex * labelValue + labelValue / 2.0F;
                    if (labelExtent > slotCenter) {
                        float overflow = labelExtent - slotCenter;
                        if (overflow > addWidth2P) {
                            addWidth2P = TypeHelper.castToInt32(Float.valueOf(overflow), 13);
                        }
                    }
                    break;
                }
                case 2: {
                    if (axisContext.getOptions().isPlotOrderReversed()) {
                        if (axisContext.getRotation() < 0) {
                            float slotCenter = reversedIndex * labelValue + labelValue / 2.0F;
                            if (labelExtent > slotCenter) {
                                float overflow = labelExtent - slotCenter;
                                if (overflow > addWidth1P) {
                                    addWidth1P = TypeHelper.castToInt32(Float.valueOf(overflow), 13);
                                }
                            }
                            break;
                        }
                        float slotCenter = i * labelValue + labelValue / 2.0F;
                        if (labelExtent > slotCenter) {
                            float overflow = labelExtent - slotCenter;
                            if (overflow > addWidth2P) {
                                addWidth2P = TypeHelper.castToInt32(Float.valueOf(overflow), 13);
                            }
                        }
                        break;
                    }
                    if (axisContext.getRotation() < 0) {
                        float slotCenter = i * labelValue + labelValue / 2.0F;
                        if (labelExtent > slotCenter) {
                            float overflow = labelExtent - slotCenter;
                            if (overflow > addWidth1P) {
                                addWidth1P = TypeHelper.castToInt32(Float.valueOf(overflow), 13);
                            }
                        }
                        break;
                    }
                    float slotCenter = reversedIndex * labelValue + labelValue / 2.0F;
                    if (labelExtent > slotCenter) {
                        float overflow = labelExtent - slotCenter;
                        if (overflow > addWidth2P) {
                            addWidth2P = TypeHelper.castToInt32(Float.valueOf(overflow), 13);
                        }
                    }
                    break;
                }
                case 3: {
                    if (axisContext.getOptions().isPlotOrderReversed()) {
                        if (axisContext.getRotation() < 0) {
                            float slotCenter = reversedIndex * labelValue + labelValue / 2.0F;
                            if (labelExtent > slotCenter) {
                                float overflow = labelExtent - slotCenter;
                                if (overflow > addWidth1P) {
                                    addWidth1P = TypeHelper.castToInt32(Float.valueOf(overflow), 13);
                                }
                            }
                            break;
                        }
                        float slotCenter = i * labelValue + labelValue / 2.0F;
                        if (labelExtent > slotCenter) {
                            float overflow = labelExtent - slotCenter;
                            if (overflow > addWidth2P) {
                                addWidth2P = TypeHelper.castToInt32(Float.valueOf(overflow), 13);
                            }
                        }
                        break;
                    }
                    if (axisContext.getRotation() < 0) {
                        float slotCenter = i * labelValue + labelValue / 2.0F;
                        if (labelExtent > slotCenter) {
                            float overflow = labelExtent - slotCenter;
                            if (overflow > addWidth1P) {
                                addWidth1P = TypeHelper.castToInt32(Float.valueOf(overflow), 13);
                            }
                        }
                        break;
                    }
                    float slotCenter = reversedIndex * labelValue + labelValue / 2.0F;
                    if (labelExtent > slotCenter) {
                        float overflow = labelExtent - slotCenter;
                        if (overflow > addWidth2P) {
                            addWidth2P = TypeHelper.castToInt32(Float.valueOf(overflow), 13);
                        }
                    }
                    break;
                }
                // Any other position adds no margin.
                default:
                    break;
            }
        }
        axisContext.maxLabelWidth = countMaxWidth;
        axisContext.maxLabelHeight = countMaxHeight;
        float[] countMaxWidthP = new float[]{countMaxWidth};
        float[] countMaxHeightP = new float[]{countMaxHeight};
        accumulateMultiLevelExtent(axisContext, scaleRect.copy(), isHorizontal, currentLabelSize.copy(), countMaxWidthP, countMaxHeightP);
        countMaxWidth = countMaxWidthP[0];
        countMaxHeight = countMaxHeightP[0];
        applyAxisLabelBounds(axisContext, isHorizontal, chart, countMaxWidth, countMaxHeight, addWidth1P, addWidth2P);
        return new Size(TypeHelper.castToInt32(Float.valueOf(countMaxWidth), 13), TypeHelper.castToInt32(Float.valueOf(countMaxHeight), 13));
    }

    /**
     * The slot length is the axis length over the value count for series using x-value
     * coordinates, or over totalStepCount otherwise. Example: 400 over 8 gives 50.
     */
    private static float categorySlotSize(Rectangle scaleRect, boolean isHorizontal, ChartModel chart, List<Object> valuesList, int totalStepCount) {
        float defRotation45Height;
        if (ChartTypeCharacterizer.isSeriesUsesXValueCoordinate(chart.getSeries().getType())) {
            if (isHorizontal) {
                defRotation45Height = (float) scaleRect.getHeight() / valuesList.size();
            } else {
                defRotation45Height = (float) scaleRect.getWidth() / valuesList.size();
            }
        } else {
            if (isHorizontal) {
                defRotation45Height = (float) scaleRect.getHeight() / totalStepCount;
            } else {
                defRotation45Height = (float) scaleRect.getWidth() / totalStepCount;
            }
        }
        return defRotation45Height;
    }

    /**
     * Sizes one label slot into labelSize_Ref and puts its length along the axis in fontSize_Ref,
     * which the caller uses as the slot length. Only horizontal axes without x-value coordinates
     * can retry here. Under auto-fit and below totalStepCount, the step grows by factor and the
     * method returns true. This happens when the slot is shorter than the height of "a" at
     * rotation 0, or shorter than its width at 90 or -90.
     */
    private static boolean tryCategoryLayout(AxisContext axisContext, Rectangle scaleRect, boolean isHorizontal, ChartModel chart, SizeF[] labelSize_Ref, List<Object> valuesList, float oldScale, float stepScale, int totalStepCount, int factor, int stepIncrement, float[] fontSize_Ref) {
        Size scaleValue_Custom = TextMeasurer3.measureTextSize("a", axisContext.getFont()).copy();

        if (ChartTypeCharacterizer.isSeriesUsesXValueCoordinate(chart.getSeries().getType())) {
            SizeF labelOverhang = TextMeasurer3.measureTextOverhang("3", axisContext.getFont()).copy();
            if (isHorizontal) {
                labelSize_Ref[0].setHeight((float) scaleRect.getHeight() / valuesList.size());
                labelSize_Ref[0].setWidth(scaleRect.getWidth() * oldScale);
                // The floored overhang of "3" is added to the slot length.
                labelSize_Ref[0].setHeight(labelSize_Ref[0].getHeight() + NumericHelper.floorToInt(labelOverhang.getHeight()));
                fontSize_Ref[0] = labelSize_Ref[0].getHeight();
            } else {
                labelSize_Ref[0].setWidth((float) scaleRect.getWidth() / valuesList.size());
                labelSize_Ref[0].setHeight(scaleRect.getHeight() * stepScale);
                labelSize_Ref[0].setWidth(labelSize_Ref[0].getWidth() + NumericHelper.floorToInt(labelOverhang.getWidth()));
                fontSize_Ref[0] = labelSize_Ref[0].getWidth();
            }
        } else {
            if (isHorizontal) {
                labelSize_Ref[0].setHeight((float) scaleRect.getHeight() / totalStepCount * axisContext.getStep());
                labelSize_Ref[0].setWidth(scaleRect.getWidth() * oldScale);
                if (axisContext.isAutoFit()) {
                    if (MathUtil.abs(axisContext.getRotation()) == 0 && axisContext.getStep() < totalStepCount) {
                        if (labelSize_Ref[0].getHeight() < scaleValue_Custom.getHeight()) {
                            axisContext.setStep(axisContext.getStep() + factor);
                            return true;
                        }
                    } else if (MathUtil.abs(axisContext.getRotation()) == 90 && labelSize_Ref[0].getHeight() < scaleValue_Custom.getWidth() && axisContext.getStep() < totalStepCount) {
                        axisContext.setStep(axisContext.getStep() + factor);
                        return true;
                    }
                }
                fontSize_Ref[0] = labelSize_Ref[0].getHeight();
            } else {
                // Vertical axes use the larger of stepIncrement and the step. Example: width 600,
                // 12 steps, step 1 and stepIncrement 3 give a slot 150 wide.
                if (stepIncrement > axisContext.getStep()) {
                    labelSize_Ref[0].setWidth((float) scaleRect.getWidth() / totalStepCount * stepIncrement);
                } else {
                    labelSize_Ref[0].setWidth((float) scaleRect.getWidth() / totalStepCount * axisContext.getStep());
                }
                labelSize_Ref[0].setHeight(scaleRect.getHeight() * stepScale);
                fontSize_Ref[0] = labelSize_Ref[0].getWidth();
            }
        }
        return false;
    }

    /**
     * Same slot sizing as tryCategoryLayout without the slot-length output, with two additions. A
     * horizontal axis takes the chart's manual label width when the plot area location is not
     * auto-calculated. Vertical axes may also raise the step under auto-fit when the slot is
     * narrower than "a" (rotation 0) or narrower than its height (rotation ±90).
     */
    private static boolean tryCategoryLayoutSimple(AxisContext axisContext, Rectangle scaleRect, boolean isHorizontal, ChartModel chart, SizeF[] labelSize_Ref, List<Object> valuesList, float oldScale, int totalStepCount, int factor, int stepIncrement) {
        ChartContext chartContext = axisContext.getChart();
        Size scaleValue_Custom = TextMeasurer3.measureTextSize("a", axisContext.getFont()).copy();
        if (ChartTypeCharacterizer.isSeriesUsesXValueCoordinate(chart.getSeries().getType())) {
            SizeF labelOverhang = TextMeasurer3.measureTextOverhang("3", axisContext.getFont()).copy();
            if (isHorizontal) {
                labelSize_Ref[0].setHeight((float) scaleRect.getHeight() / valuesList.size());
                labelSize_Ref[0].setWidth(scaleRect.getWidth() * oldScale);
                labelSize_Ref[0].setHeight(labelSize_Ref[0].getHeight() + NumericHelper.floorToInt(labelOverhang.getHeight()));
            } else {
                labelSize_Ref[0].setWidth((float) scaleRect.getWidth() / valuesList.size());
                labelSize_Ref[0].setHeight(scaleRect.getHeight() * oldScale);
                labelSize_Ref[0].setWidth(labelSize_Ref[0].getWidth() + NumericHelper.floorToInt(labelOverhang.getWidth()));
            }
        } else {
            if (isHorizontal) {
                labelSize_Ref[0].setHeight((float) scaleRect.getHeight() / totalStepCount * axisContext.getStep());
                if (!TypeHelper.as(chartContext.getChart().getPlotArea(), ChartPlotArea.class).isLocationAutocalculated() && axisContext.getChart().hasManualLabelWidth()) {
                    labelSize_Ref[0].setWidth(axisContext.getChart().getManualLabelWidth());
                } else {
                    labelSize_Ref[0].setWidth(scaleRect.getWidth() * oldScale);
                }
                if (axisContext.isAutoFit()) {
                    if (MathUtil.abs(axisContext.getRotation()) == 0 && axisContext.getStep() < totalStepCount) {
                        if (labelSize_Ref[0].getHeight() < scaleValue_Custom.getHeight()) {
                            axisContext.setStep(axisContext.getStep() + factor);
                            return true;
                        }
                    } else if (MathUtil.abs(axisContext.getRotation()) == 90 && labelSize_Ref[0].getHeight() < scaleValue_Custom.getWidth() && axisContext.getStep() < totalStepCount) {
                        axisContext.setStep(axisContext.getStep() + factor);
                        return true;
                    }
                }
            } else {
                if (stepIncrement > axisContext.getStep()) {
                    labelSize_Ref[0].setWidth((float) scaleRect.getWidth() / totalStepCount * stepIncrement);
                } else {
                    labelSize_Ref[0].setWidth((float) scaleRect.getWidth() / totalStepCount * axisContext.getStep());
                }
                labelSize_Ref[0].setHeight(scaleRect.getHeight() * oldScale);
                if (axisContext.isAutoFit()) {
                    if (MathUtil.abs(axisContext.getRotation()) == 0) {
                        if (labelSize_Ref[0].getWidth() < scaleValue_Custom.getWidth()) {
                            axisContext.setStep(axisContext.getStep() + factor);
                            return true;
                        }
                    } else if (MathUtil.abs(axisContext.getRotation()) == 90 && labelSize_Ref[0].getWidth() < scaleValue_Custom.getHeight()) {
                        axisContext.setStep(axisContext.getStep() + factor);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true to request another pass. The step grows by factor when the largest extent
     * across the slot is within 5 units of the slot length, the step is below totalStepCount, and
     * the extents differ from the last recorded ones; those extents are then recorded. Otherwise a
     * step above 1 shrinks by factor, clamped to 1, and hasToCompute is set so the next pass is
     * final. Example: a slot 50 wide with labels 47 wide gives 47 > 45, so the step grows.
     */
    private static boolean adjustStaggerLevels(AxisContext axisContext, boolean isHorizontal, float countMaxWidth, float[] offset1_Ref, float countMaxHeight, SizeF currentLabelSize, int totalStepCount, int factor, float[] offset2_Ref, float[] offset3_Ref, boolean[] hasToCompute_Ref) {
        if (isHorizontal) {
            if ((countMaxWidth != offset1_Ref[0] || countMaxHeight != offset2_Ref[0] || offset3_Ref[0] != currentLabelSize.getHeight()) && countMaxHeight > currentLabelSize.getHeight() - 5 && axisContext.getStep() < totalStepCount) {
                offset1_Ref[0] = countMaxWidth;
                offset2_Ref[0] = countMaxHeight;
                offset3_Ref[0] = currentLabelSize.getHeight();
                axisContext.setStep(axisContext.getStep() + factor);
                return true;
            } else {
                if (axisContext.getStep() > 1) {
                    axisContext.setStep(axisContext.getStep() - factor);
                    if (axisContext.getStep() < 1) {
                        axisContext.setStep(1);
                    }
                    hasToCompute_Ref[0] = true;
                    return true;
                }
            }
        } else {
            if ((countMaxWidth != offset1_Ref[0] || countMaxHeight != offset2_Ref[0] || offset3_Ref[0] != currentLabelSize.getWidth()) && countMaxWidth > currentLabelSize.getWidth() - 5 && axisContext.getStep() < totalStepCount) {
                offset1_Ref[0] = countMaxWidth;
                offset2_Ref[0] = countMaxHeight;
                offset3_Ref[0] = currentLabelSize.getWidth();
                axisContext.setStep(axisContext.getStep() + factor);
                return true;
            } else {
                if (axisContext.getStep() > 1) {
                    axisContext.setStep(axisContext.getStep() - factor);
                    if (axisContext.getStep() < 1) {
                        axisContext.setStep(1);
                    }
                    hasToCompute_Ref[0] = true;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stores the label extents on the context. Axes needing a label offset get half the height
     * (horizontal) or half the width for both offsets. Axes needing a stagger offset get the two
     * end margins. Any other axis keeps its previous offsets.
     */
    private static void applyAxisLabelBounds(AxisContext axisContext, boolean isHorizontal, ChartModel chart, float countMaxWidth, float countMaxHeight, int addWidth1P, int addWidth2P) {
        axisContext.labelWidth = countMaxWidth;
        axisContext.labelHeight = countMaxHeight;
        if (isLabelOffsetNeeded(axisContext, chart)) {
            axisContext.offsetX = (isHorizontal ? countMaxHeight / 2 : countMaxWidth / 2);
            axisContext.offsetY = axisContext.offsetX;
        } else if (needsStaggerOffset(axisContext, chart)) {
            axisContext.offsetX = addWidth1P;
            axisContext.offsetY = addWidth2P;
        }
    }

    /**
     * Steps the rotation and returns true when it changed. Horizontal axes go from 0 to 45 when
     * labels are over 1.5 times the height of "a". They go from 45 to 90 when maxLabelHeight·cos +
     * height of "a"·sin exceeds the widest label; example: 60·0.707 + 12·0.707 ≈ 50.9 > 40. Other
     * axes without levels go 0 to 45 to 90 unconditionally. With levels they jump straight to 90.
     */
    private static boolean adjustRotation(AxisContext axisContext, boolean isHorizontal, float countMaxHeight, Size firstLabelSize, float maxLabelHeight, float countMaxWidth, boolean hasLevels) {
        if (isHorizontal) {
            if (axisContext.getRotation() == 0 && countMaxHeight > firstLabelSize.getHeight() * 1.5f) {
                axisContext.setRotation(45);
                return true;
            } else if (axisContext.getRotation() == 45) {
                double angle = MathUtil.abs(axisContext.getRotation()) / 180.0 * 3.141592653589793;
                if (maxLabelHeight * MathUtil.cos(angle) + firstLabelSize.getHeight() * MathUtil.sin(angle) > countMaxWidth) {
                    axisContext.setRotation(90);
                    return true;
                }
            }
        } else if (!hasLevels) {
            switch (axisContext.getRotation()) {
                case 0:
                    axisContext.setRotation(45);
                    return true;
                case 45:
                    axisContext.setRotation(90);
                    return true;
                default:
                    break;
            }
        } else if (axisContext.getRotation() != 90) {
            axisContext.setRotation(90);
            return true;
        }

        return false;
    }

    /**
     * The available length is measured from this label's slot centre to the far edge of the axis.
     * Example: length 400, slot 50 and index 2 give 400 - 100 - 25 = 275. Positive rotation counts
     * from the opposite end, and reversed plot order swaps the two countings. The result is never
     * smaller than scaleRect width times oldScale or height times stepScale.
     */
    private static void positionCategoryLabel(AxisContext axisContext, Rectangle scaleRect, boolean isHorizontal, List<Object> valuesList, int curidx, SizeF[] labelSize_Ref, float oldScale, float defRotation45Height, float stepScale) {
        int reversedIndex = valuesList.size() - 1 - curidx;
        if (isHorizontal) {
            if (axisContext.getOptions().isPlotOrderReversed()) {
                if (axisContext.getRotation() > 0) {
                    labelSize_Ref[0].setWidth(scaleRect.getWidth() * oldScale);
                    labelSize_Ref[0].setHeight(scaleRect.getHeight() - ((float) curidx * defRotation45Height) - defRotation45Height / 2);
                } else {
                    labelSize_Ref[0].setWidth(scaleRect.getWidth() * oldScale);
                    labelSize_Ref[0].setHeight(scaleRect.getHeight() - ((float) reversedIndex * defRotation45Height) - defRotation45Height / 2);
                }
            } else {
                if (axisContext.getRotation() > 0) {
                    labelSize_Ref[0].setWidth(scaleRect.getWidth() * oldScale);
                    labelSize_Ref[0].setHeight(scaleRect.getHeight() - ((float) reversedIndex * defRotation45Height) - defRotation45Height / 2);
                } else {
                    labelSize_Ref[0].setWidth(scaleRect.getWidth() * oldScale);
                    labelSize_Ref[0].setHeight(scaleRect.getHeight() - ((float) curidx * defRotation45Height) - defRotation45Height / 2);
                }
            }
        } else {
            if (axisContext.getOptions().isPlotOrderReversed()) {
                if (axisContext.getRotation() > 0) {
                    labelSize_Ref[0].setWidth(scaleRect.getWidth() - ((float) curidx * defRotation45Height) - defRotation45Height / 2);
                    labelSize_Ref[0].setHeight(scaleRect.getHeight() * stepScale);
                } else {
                    labelSize_Ref[0].setWidth(scaleRect.getWidth() - ((float) reversedIndex * defRotation45Height) - defRotation45Height / 2);
                    labelSize_Ref[0].setHeight(scaleRect.getHeight() * stepScale);
                }
            } else {
                if (axisContext.getRotation() > 0) {
                    labelSize_Ref[0].setWidth(scaleRect.getWidth() - ((float) reversedIndex * defRotation45Height) - defRotation45Height / 2);
                    labelSize_Ref[0].setHeight(scaleRect.getHeight() * stepScale);
                } else {
                    labelSize_Ref[0].setWidth(scaleRect.getWidth() - ((float) curidx * defRotation45Height) - defRotation45Height / 2);
                    labelSize_Ref[0].setHeight(scaleRect.getHeight() * stepScale);
                }
            }
        }
        if (labelSize_Ref[0].getWidth() < scaleRect.getWidth() * oldScale) {
            labelSize_Ref[0].setWidth(scaleRect.getWidth() * oldScale);
        }
        if (labelSize_Ref[0].getHeight() < scaleRect.getHeight() * stepScale) {
            labelSize_Ref[0].setHeight(scaleRect.getHeight() * stepScale);
        }
    }

    /**
     * Runs only when multi-level categories exist; it then forces step 1. Each level's slot is the
     * axis length over its item count, with half of the other dimension. Levels are measured at
     * rotation 90 on horizontal axes and 0 on others. The block width (horizontal) or height is
     * added to the running extent.
     */
    private static void accumulateMultiLevelExtent(AxisContext axisContext, Rectangle scaleRect, boolean isHorizontal, SizeF currentLabelSize, float[] countMaxWidth_Ref, float[] countMaxHeight_Ref) {
        List<CategoryItem> categories;
        List<CategoryItem>[] levels;
        if (axisContext.getGroupIndex() == 0) {
            categories = axisContext.getChart().getPrimaryCategories();
            levels = axisContext.getChart().getPrimaryLevels();
        } else {
            categories = axisContext.getChart().getSecondaryCategories2();
            levels = axisContext.getChart().getSecondaryLevels();
        }
        if (levels != null && levels.length > 0 && categories.size() > 0) {
            axisContext.setStep(1);
            int scaleValue_NoRotation1 = 0;
            if (isHorizontal) {
                scaleValue_NoRotation1 = 90;
            }
            for (int multiLevel = 0; multiLevel < levels.length; multiLevel++) {
                List<CategoryItem> currentLevel = levels[multiLevel];

                if (isHorizontal) {
                    currentLabelSize.setHeight((float) scaleRect.getHeight() / currentLevel.size());
                    currentLabelSize.setWidth(scaleRect.getWidth() * 0.5f);
                } else {
                    currentLabelSize.setWidth((float) scaleRect.getWidth() / currentLevel.size());
                    currentLabelSize.setHeight(scaleRect.getHeight() * 0.5f);
                }
                Size levelSize = measureLabelBlock(currentLevel, scaleValue_NoRotation1, currentLabelSize.copy(), axisContext).copy();
                if (isHorizontal) {
                    countMaxWidth_Ref[0] += (float) levelSize.getWidth();
                } else {
                    countMaxHeight_Ref[0] += (float) levelSize.getHeight();
                }
            }
        }
    }

    /**
     * Returns 1, 10 or 100 for series that do not use x-value coordinates, and 1 for those that
     * do. Example: length 50 over 200 steps is 0.25, below 1, giving 10; times 10 is 2.5, so it
     * stays 10. Length 5 gives 0.025 and then 0.25, so the result is 100.
     */
    private static int scaleFactor(Rectangle scaleRect, boolean isHorizontal, ChartModel chart, int totalStepCount) {
        int factor;
        factor = 1;
        if (!ChartTypeCharacterizer.isSeriesUsesXValueCoordinate(chart.getSeries().getType())) {
            if (isHorizontal) {
                if ((float) scaleRect.getHeight() / totalStepCount < 1) {
                    float tempHeight = (float) scaleRect.getHeight() / totalStepCount * 10;
                    factor *= 10;
                    if (tempHeight < 1) {
                        factor *= 10;
                    }
                }
            } else {
                if ((float) scaleRect.getWidth() / totalStepCount < 1) {
                    float tempWidth = (float) scaleRect.getWidth() / totalStepCount * 10;
                    factor *= 10;
                    if (tempWidth < 1) {
                        factor *= 10;
                    }
                }
            }
        }
        return factor;
    }

    /**
     * On later passes the cached text is returned. Otherwise, processed labels take their format
     * from the category item's label, with an empty or "General" label replaced by the axis number
     * format. X-value series format the value times the display unit factor with the point format,
     * and other series format it with that category format. Unprocessed labels go through
     * formatLabel. A fresh result is stored in the cache when one is given.
     */
    private static String formatCategoryLabel(AxisContext axisContext, ChartModel chart, int stepMaxCount, boolean labelsProcessed, int i, List<CategoryItem> categories, List<Object> valuesList, String format, String[] cacheLabels) {
        String text;
        if (stepMaxCount > 0 && cacheLabels != null) {
            text = cacheLabels[i];
        } else {
            if (labelsProcessed) {
                String lastFormat;
                boolean isLog;
                if (i < categories.size()) {
                    lastFormat = categories.get_Item(i).getLabel();
                    isLog = categories.get_Item(i).isVisible();
                } else {
                    lastFormat = "";
                    isLog = false;
                }
                if ("".equals(lastFormat) || "General".equals(lastFormat)) {
                    lastFormat = axisContext.getOptions().getNumberFormat();
                }
                if (ChartTypeCharacterizer.isSeriesUsesXValueCoordinate(chart.getSeries().getType())) {
                    text = DateFormatHelper.formatValue(Double.valueOf(TypeHelper.unbox(valuesList.get_Item(i), double.class).doubleValue() * NumberFormatter.getDisplayUnitFactor(axisContext)), format, false);
                } else {
                    text = DateFormatHelper.formatValue(valuesList.get_Item(i), lastFormat, isLog);
                }
            } else {
                text = formatLabel(valuesList.get_Item(i), axisContext);
            }
            if (cacheLabels != null) cacheLabels[i] = text;
        }
        return text;
    }

    /**
     * Returns the smallest step implied by runs of blank category values, or 1. Example:
     * "A","","","B" counts 2 blanks after A; at B trailing becomes min(100, 2/2) = 1, so the step
     * is round(1 + 1 + 1) = 3. Two adjacent non-blank values give round(1) = 1, which returns at
     * once. No categories or a single category also give 1.
     */
    private static int computeStaggerLevels(AxisContext axisContext) {
        ChartContext chartContext = axisContext.getChart();
        List<CategoryItem> categories;
        boolean hasCategories;
        if (axisContext.getGroupIndex() == 0) {
            categories = chartContext.getPrimaryCategories();
            hasCategories = chartContext.getPrimaryCategories().size() > 0;
        } else {
            categories = chartContext.getSecondaryCategories2();
            hasCategories = chartContext.getSecondaryCategories2().size() > 0;
        }
        if (!hasCategories) {
            return 1;
        }
        if (categories.size() == 1) {
            return 1;
        }
        int minStep = Integer.MAX_VALUE;
        float leadingEmpty = 0;
        float trailingEmpty = 0;
        boolean isFirst = true;
        for (int i = 0; i < categories.size(); i++) {
            CategoryItem item = categories.get_Item(i);
            if (item.getValue() != null && !item.getValue().equals("")) {
                if (isFirst) {
                    // A non-blank value at index 0 seeds leadingEmpty with 100, so the first gap
                    // is limited only by the trailing count.
                    if (i == 0) {
                        leadingEmpty = 100;
                    }
                    if (!(leadingEmpty > 0)) {
                        return 1;
                    }
                    isFirst = false;
                } else {
                    if (i == categories.size()) {
                        trailingEmpty = 100;
                    }
                    // The gap taken is the smaller of the earlier gap and half the blanks counted
                    // since the first non-blank value; both sides then hold it.
                    trailingEmpty = leadingEmpty < trailingEmpty / 2 ? leadingEmpty : trailingEmpty / 2;
                    leadingEmpty = trailingEmpty;
                    int step = NumericHelper.roundHalfUp(leadingEmpty + 1.0F + trailingEmpty);
                    if (step <= 1) {
                        return 1;
                    }
                    if (step < minStep) {
                        minStep = step;
                    }
                }
            } else if (isFirst) {
                leadingEmpty += 1;
            } else {
                trailingEmpty += 1;
            }
        }
        return minStep == Integer.MAX_VALUE ? 1 : minStep;
    }

    /**
     * Returns false for missing or hidden options or tick label position 3. It returns true for
     * groups 2 and 3, for scatter and bubble charts, and for radar charts outside simple layout at
     * rotation 0.
     */
    static boolean isLabelOffsetNeeded(AxisContext axisContext, ChartModel chart) {
        if (axisContext.getOptions() == null || !axisContext.getOptions().isVisible() || axisContext.getOptions().getTickLabelPosition() == 3)
            return false;
        if ((axisContext.getGroupIndex() == 2 || axisContext.getGroupIndex() == 3 || ChartTypeCharacterizer.isChartTypeScatter(chart.getSeries().getType()) || ChartTypeCharacterizer.isChartTypeBubble(chart.getSeries().getType()))) {
            return true;
        } else if (!axisContext.isSimpleLayout() && axisContext.getRotation() == 0 && ChartTypeCharacterizer.isChartTypeRadar(chart.getSeries().getType())) {
            return true;
        }
        return false;
    }

    /**
     * Applies only when isLabelOffsetNeeded is false. It requires group 0 or 1, a simple layout, a
     * non-radar chart and a rotation other than 0 and ±90.
     */
    static boolean needsStaggerOffset(AxisContext axisContext, ChartModel chart) {
        if (axisContext.getOptions() == null || !axisContext.getOptions().isVisible() || axisContext.getOptions().getTickLabelPosition() == 3)
            return false;
        if (isLabelOffsetNeeded(axisContext, chart)) return false;
        if (axisContext.getGroupIndex() == 0 || axisContext.getGroupIndex() == 1) {
            if (axisContext.isSimpleLayout() && !ChartTypeCharacterizer.isChartTypeRadar(chart.getSeries().getType()) && MathUtil.abs(axisContext.getRotation()) != 90 && axisContext.getRotation() != 0)
                return true;
        }
        return false;
    }

    /**
     * The slot is widened by 4 before measuring, and the given SizeF is changed in place. Width
     * and height are maxima taken separately, so they may come from different labels; an empty
     * list gives 0 by 0.
     */
    static Size measureLabelBlock(List<CategoryItem> labels, int scaleValue_NoRotationMethod, SizeF sizeF, AxisContext axisContext) {
        sizeF.setWidth(sizeF.getWidth() + 4);
        int maxIW = 0;
        int maxIH = 0;
        for (int i = 0; i < labels.size(); i++) {
            CategoryItem category = labels.get_Item(i);
            String text = DateFormatHelper.formatValue(category.getValue(), category.getLabel(), category.isVisible());
            Size size = TextMeasurer3.measureTextSizeWithRotation(text, scaleValue_NoRotationMethod, axisContext.getFont(), sizeF.copy(), 1, 1).copy();
            if (size.getWidth() > maxIW) {
                maxIW = size.getWidth();
            }
            if (size.getHeight() > maxIH) {
                maxIH = size.getHeight();
            }
        }
        return new Size(maxIW, maxIH);
    }

    /**
     * Converts a serial day number to a DateTime through NumericHelper.fromSerialDate.
     */
    static DateTime toDateTime(double point, boolean used1904Dates) {
        return NumericHelper.fromSerialDate(point, false);
    }

    /**
     * Only the date part is converted, and the serial number is cast to int.
     */
    static int toSerialDate(DateTime datetime, boolean used1904Dates) {
        return TypeHelper.castToInt32(Double.valueOf(NumericHelper.toSerialDate(datetime.getDate(), false)), 14);
    }

    /**
     * Formats with the axis object's own format code instead of the options' number format.
     */
    static String formatLabelValue(Object value, AxisBase pValue) {
        return formatLabelWithPattern(value, pValue.getAxisContext(), pValue.getFormat());
    }

    static String formatLabel(Object value, AxisContext axisContext) {
        return formatLabelWithPattern(value, axisContext, axisContext.getOptions().getNumberFormat());
    }

    /**
     * Category axes (group 0 or 1) of type 1 treat the value as a serial date. An empty or
     * "General" code is replaced by the chart data category format when that has one. A code that
     * is still "General" returns value.toString(). Empty codes, or codes that validatePattern
     * rejects, fall back by base unit scale: 0 or 1 use "M/d/yyyy", 2 uses "MMM-yy", others
     * "yyyy". All other axes format through DateFormatHelper.
     */
    static String formatLabelWithPattern(Object value, AxisContext axisContext, String formatCode) {
        String text;
        if ((axisContext.getGroupIndex() == 0 || axisContext.getGroupIndex() == 1) && axisContext.getOptions().getCategoryAxisType() == 1) {
            if ("".equals(formatCode) || "General".equals(formatCode)) {
                ChartCategoryCollection categories = axisContext.getGroupIndex() == 1 ? (ChartCategoryCollection) axisContext.getChart().getChart().getChartData().getSecondaryCategories() : (ChartCategoryCollection) axisContext.getChart().getChart().getChartData().getCategories();
                if (!"".equals(categories.ic().getFormatCode()) && !"General".equals(categories.ic().getFormatCode())) {
                    formatCode = categories.ic().getFormatCode();
                }
            }
            if ("General".equals(formatCode)) return value.toString();
            DateTime result = toDateTime(ConvertHelper.toDoubleValue(value), false).getDate();
            if (!"".equals(formatCode)) {
                // A RuntimeException from validatePattern is passed to ExceptionSink.ignore and
                // replaced by the fallback pattern.
                try {
                    result.validatePattern(formatCode);
                } catch (RuntimeException e) {
                    ExceptionSink.ignore(e);
                    if (axisContext.getOptions().getBaseUnitScale() == 1 || axisContext.getOptions().getBaseUnitScale() == 0) {
                        formatCode = "M/d/yyyy";
                    } else if (axisContext.getOptions().getBaseUnitScale() == 2) {
                        formatCode = "MMM-yy";
                    } else {
                        formatCode = "yyyy";
                    }
                }
            } else {
                if (axisContext.getOptions().getBaseUnitScale() == 1 || axisContext.getOptions().getBaseUnitScale() == 0) {
                    formatCode = "M/d/yyyy";
                } else if (axisContext.getOptions().getBaseUnitScale() == 2) {
                    formatCode = "MMM-yy";
                } else {
                    formatCode = "yyyy";
                }
            }
            text = CategoryLabelFactory.formatDate(result.getDate(), formatCode, false);
        } else {
            text = DateFormatHelper.formatValue(value, formatCode, false);
        }
        return text;
    }

    /**
     * Base unit 0 or 1 returns the raw serial difference in days. Base unit 2 counts calendar
     * months from year and month alone; example: start month 3 of year Y and end month 11 of year
     * Y-1 give 12 + 3 - 11 = 4. Other units give the year difference.
     */
    static int dateDifference(int baseUnit, int startDate, int endDate, boolean roundUp) {
        DateTime start = toDateTime(startDate, false).getDate();
        DateTime end = toDateTime(endDate, false).getDate();
        int tableDiff;
        if (baseUnit == 1 || baseUnit == 0) {
            tableDiff = startDate - endDate;
        } else if (baseUnit == 2) {
            tableDiff = (start.getYear() - end.getYear()) * 12 + start.getMonth() - end.getMonth();
        } else {
            tableDiff = start.getYear() - end.getYear();
        }
        return tableDiff;
    }

    /**
     * Same as dateDifference, except that the month count grows by one when the start day of month
     * is later than the end day. Example: 4 months with start day 20 and end day 10 give 5.
     */
    static int dateDifferenceRounded(int baseUnit, int startDate, int endDate, boolean roundUp) {
        DateTime start = toDateTime(startDate, false).getDate();
        DateTime end = toDateTime(endDate, false).getDate();
        int roundDiff;
        if (baseUnit == 1 || baseUnit == 0) {
            roundDiff = startDate - endDate;
        } else if (baseUnit == 2) {
            roundDiff = (start.getYear() - end.getYear()) * 12 + start.getMonth() - end.getMonth();
            roundDiff = (start.getDay() - end.getDay() > 0) ? roundDiff + 1 : roundDiff;
        } else {
            roundDiff = start.getYear() - end.getYear();
        }
        return roundDiff;
    }

    /**
     * units is the starting serial and value picks the mode. Value 1 adds interval days (base 0 or
     * 1), months (base 2) or years. Value 2 adds months for base units 0 to 2 and years otherwise.
     * Any other value adds years. The result goes back to a serial.
     */
    static int addDateUnits(int value, int baseUnit, int interval, int units, boolean s) {
        DateTime curTime = toDateTime(units, false).getDate();
        DateTime endTime = new DateTime();
        if (value == 1) {
            if (baseUnit == 1 || baseUnit == 0) {
                curTime.addDays((double) interval).copyTo(endTime);
            } else if (baseUnit == 2) {
                advanceDate(interval, curTime.getDate()).copyTo(endTime);
            } else {
                curTime.addYears(interval).copyTo(endTime);
            }
        } else if (value == 2) {
            if (baseUnit == 2 || baseUnit == 1 || baseUnit == 0) {
                advanceDate(interval, curTime.getDate()).copyTo(endTime);
            } else {
                curTime.addYears(interval).copyTo(endTime);
            }
        } else {
            curTime.addYears(interval).copyTo(endTime);
        }
        return toSerialDate(endTime.getDate(), false);
    }

    /**
     * Base unit 0 or 1 returns the serial as it is. Base unit 2 snaps back to the first of the
     * month, and every other unit to the first of the year.
     */
    static int roundDateUnit(int baseUnit, int value, boolean reverse) {
        int curTime;
        if (baseUnit == 1 || baseUnit == 0) {
            return value;
        } else if (baseUnit == 2) {
            // The serial's date is taken, its day (and month below) replaced with 1, and the new
            // date converted back to a serial.
            DateTime tmpCur = toDateTime(value, false).getDate();
            DateTime endTime = new DateTime(tmpCur.getYear(), tmpCur.getMonth(), 1);
            curTime = toSerialDate(endTime.getDate(), false);
        } else {
            DateTime tmpCur = toDateTime(value, false).getDate();
            DateTime endTime = new DateTime(tmpCur.getYear(), 1, 1);
            curTime = toSerialDate(endTime.getDate(), false);
        }
        return curTime;
    }

    /**
     * Shifts by interval months through addMonths. When the start is the last day of its month,
     * the day is then set to the last day of the target month, keeping hour, minute and second;
     * example: day 30 of a 30-day month lands on day 31 of a following 31-day month.
     */
    private static DateTime advanceDate(int interval, DateTime curTime) {
        DateTime endTime = new DateTime();
        // a date on the last day of its month stays on the last day after the shift
        if (DateTime.daysInMonth(curTime.getYear(), curTime.getMonth()) == curTime.getDay()) {
            curTime.addMonths(interval).copyTo(endTime);
            int correctStep = DateTime.daysInMonth(endTime.getYear(), endTime.getMonth());
            endTime = new DateTime(endTime.getYear(), endTime.getMonth(), correctStep, endTime.getHour(), endTime.getMinute(), endTime.getSecond());
        } else {
            curTime.addMonths(interval).copyTo(endTime);
        }
        return endTime;
    }

    /**
     * Groups 0 to 3 map to the primary category, secondary category, primary value and secondary
     * value axes of the chart context; any other group gives null.
     */
    static AxisContext getAxisByType(AxisContext axisContext) {
        ChartContext chartContext = axisContext.getChart();
        switch (axisContext.getGroupIndex()) {
            case 0: {
                return chartContext.getPrimaryCategoryAxis();
            }
            case 1: {
                return chartContext.getSecondaryCategoryAxis();
            }
            case 2: {
                return chartContext.getPrimaryValueAxis();
            }
            case 3: {
                return chartContext.getSecondaryValueAxis();
            }
            default:
                return null;
        }
    }

    /**
     * The body is empty because the class has no fields to copy.
     */
    public void copyStateFrom(NumberFormatter src) {
    }

    /**
     * Returns a fresh instance, which is the same as this one because neither has any state.
     */
    public NumberFormatter copy() {
        NumberFormatter dst = new NumberFormatter();
        this.copyStateFrom(dst);
        return dst;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * With no state to compare, any two instances are equal.
     */
    private boolean equalsState(NumberFormatter obj) {
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        // Null gives false, the same reference gives true, and any other NumberFormatter compares
        // through equalsState.
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        if (!(obj instanceof NumberFormatter)) return false;
        return this.equalsState((NumberFormatter) (obj));
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object obj) {
        this.copyStateFrom((NumberFormatter) (obj));
    }

    /**
     * An item with no children counts as one leaf. Otherwise the leaves of its children with a
     * non-null value are summed, so null-valued children add nothing. Example: children A (no
     * children) and B (two leaf children) give 1 + 2 = 3, and an item whose children all hold null
     * counts 0.
     */
    static int countLeafItems(CategoryItem categoryItem) {
        int countLeaf = 0;
        if (categoryItem.getChildren() == null || categoryItem.getChildren().size() == 0) {
            return 1;
        }
        for (int i1 = 0; i1 < categoryItem.getChildren().size(); i1++) {
            if (((CategoryItem) categoryItem.getChildren().get_Item(i1)).getValue() != null) {
                countLeaf += countLeafItems((CategoryItem) categoryItem.getChildren().get_Item(i1));
            }
        }
        return countLeaf;
    }
}
