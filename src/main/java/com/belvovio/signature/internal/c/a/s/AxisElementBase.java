/*
 * Lays out one chart axis: it owns the axis labels and series, picks a label alignment code and
 * computes bounds, spacing and label sizes for the layout pass. Subclasses supply label layout,
 * measuring, tick positions and the value-to-position mapping. Label alignment is written by
 * updateLabelPosition, resolveCrossing and computeCrossingPosition, and the last one called wins.
 * Most of these read or write the other axis set through setCrossAxis, including that axis's
 * crossValue, so the cross axis has to be assigned first. resolveCrossing and getEndBounds also
 * read the first entry of seriesList, so it must not be empty once a cross axis is set.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.Collections.Generic.List;

abstract class AxisElementBase extends ChartLayoutElement {
    /// 
    /// 轴标签列表。
    /// 
    List<AxisLabelItem> labelItems = new List<AxisLabelItem>();
    /// 
    /// 系列列表。
    /// 
    List<SeriesItem> seriesList = new List<SeriesItem>();
    /// 
    /// 最大尺寸。
    /// 
    protected LayoutSize maxSize = new LayoutSize(1000, 1000);

    /// 
    /// 文本宽度
    /// 
    float textWidth = 0;
    /// 
    /// 文本高度
    /// 
    float textHeight = 0;

    /// 
    /// 此轴在交叉轴上的交叉值。
    /// 
    protected double crossValue = 0.0;

    /// 
    /// 创建一个 AxisElementBase 对象。
    /// 
    /// 为其创建轴的目标轴。
    protected AxisElementBase(AxisContext axis) {
        // The axis is stored before getAxis() is used below. Visibility is decided once, here:
        // tick label position 3 or a hidden source axis makes this element invisible.
        // getStartBounds, getEndBounds and getLabelSpacing then take their invisible-case returns.
        this.axis = axis;
        if (getAxis().getSourceAxis().getTickLabelPosition() == 3 || !getAxis().getSourceAxis().isVisible()) {
            setVisible(false);
        }
    }

    /// 
    /// 此元素所属的坐标轴。
    /// 
    private AxisContext axis;

    final AxisContext getAxis() {
        return axis;
    }

    /// 
    /// 添加轴标签。
    /// 
    /// 标签文本。
    /// 轴的标签。
    protected final AxisLabelItem addLabel(Object label) {
        // Each label lives in two places, labelItems and the layout children. removeLabel undoes
        // both, so the two collections stay in step.
        AxisLabelItem labelItem = new AxisLabelItem(label, this);
        labelItems.addItem(labelItem);
        addChild(labelItem);
        return labelItem;
    }

    /// 
    /// 移除指定的轴标签。
    /// 
    /// 要删除的轴标签。
    protected final void removeLabel(AxisLabelItem labelItem) {
        labelItems.removeItem(labelItem);
        removeChild(labelItem);
    }

    /// 
    /// 确定是否可以在目标大小中适配一个标签。
    /// 
    /// 轴的容器大小。
    /// 如果在指定大小内可以安排一个标签，则为true，否则为false。
    protected final boolean fitsWithin(LayoutSize size) {
        // A zero width or height fails at once, without measuring anything.
        if (size.getWidth() == 0.0F || size.getHeight() == 0.0F) {
            return false;
        }

        // A single "0" stands in for a label. It goes through measureString, so it is measured
        // only once and served from labelCache afterwards.
        com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF metrics = measureString("0").copy();
        // Any nonzero rotation, including 90, swaps the measured sides. For example, metrics of 6
        // wide by 10 high at rotation 45 need a width of 10 and a height of 6.
        float width = getAxis().getRotation() == 0 ? metrics.getWidth() : metrics.getHeight();
        float height = getAxis().getRotation() == 0 ? metrics.getHeight() : metrics.getWidth();

        // Fits only when both sides are at least the needed size; equal sizes count as fitting.
        return !(size.getHeight() < height || size.getWidth() < width);
    }

    /// 
    /// 当轴绘制区域更改大小时引发。
    /// 
    /// 轴的绘制区域大小。
    @Override
    protected void layoutChanged(LayoutSize size) {

    }

    /// 
    /// 根据字体高度计算文本上下间距之和。
    /// 
    protected final float getTextExtent() {
        // Index-0 spacing values are scaled by the font height. For example, font height 10,
        // space-before 20 and scale 100 give yTop = 10 * 20 / 100 = 2.
        int totalTickLabels = getAxis().getTextFormat().getSpacing().getScale(0);
        int marginsSum = getAxis().getTextFormat().getSpacing().getSpaceBefore(0);
        float yTop = getAxis().getTextFormat().getFontHeight() * marginsSum / totalTickLabels;

        // The same variable is reused for the space-after value. With 30 it gives yBottom 3, so
        // the result is 5.
        marginsSum = getAxis().getTextFormat().getSpacing().getSpaceAfter(0);
        float yBottom = getAxis().getTextFormat().getFontHeight() * marginsSum / totalTickLabels;
        return yTop + yBottom;
    }

    /// 
    /// 获取轴标签的位置。
    /// 
    final int getLabelPosition() {
        return axis.getSourceAxis().getPosition();
    }

    /// 
    /// 如果此轴是类别轴，则为true。
    /// 
    final boolean isCategoryAxis() {

        // Only these four runtime types count as category axes. Every other subclass takes the
        // value-axis codes in the alignment choices below.
        return (com.belvovio.signature.internal.c.a.s.internal.lang.TypeOperators.isInstanceOf(this, CategoryAxisElement.class)
                || com.belvovio.signature.internal.c.a.s.internal.lang.TypeOperators.isInstanceOf(this, CategoryDateAxisElement.class)
                || com.belvovio.signature.internal.c.a.s.internal.lang.TypeOperators.isInstanceOf(this, CategoryTextAxisElement.class)
                || com.belvovio.signature.internal.c.a.s.internal.lang.TypeOperators.isInstanceOf(this, CategoryLevelAxisElement.class));
    }

    /// 
    /// 获取应用于轴标签的数字格式。
    /// 
    /// 数字格式字符串。
    String getLabelNumberFormat() {
        return getAxis().getSourceAxis().getNumberFormat();
    }

    /// 
    /// 计算轴标签的位置。
    /// 
    protected final void updateLabelPosition() {
        // Category axes use codes 1 and 2 where value axes use 0 and 3. Reversed plot order on the
        // cross axis swaps the pair. Cases 0 and 1 dereference the cross axis without a null
        // check.
        switch (getAxis().getSourceAxis().getTickLabelPosition()) {
            case 0:
                labelAlignment = isCategoryAxis() ? 2 : 3;
                if (getCrossAxis().getAxis().getSourceAxis().isPlotOrderReversed()) {
                    labelAlignment = isCategoryAxis() ? 1 : 0;
                }
                break;

            case 1:
                labelAlignment = isCategoryAxis() ? 1 : 0;
                if (getCrossAxis().getAxis().getSourceAxis().isPlotOrderReversed()) {
                    labelAlignment = isCategoryAxis() ? 2 : 3;
                }
                break;

            case 2:
                // Case 2 is the only one that tolerates a missing cross axis, falling back to code
                // 1.
                if (getCrossAxis() == null) {
                    labelAlignment = 1;
                } else {
                    labelAlignment = isCategoryAxis() ? 1 : 0;
                    // Cross type 1 on the cross axis moves the labels to code 2 or 3 in normal
                    // order and keeps code 1 or 0 when reversed.
                    if (getCrossAxis().getAxis().getSourceAxis().getCrossType() == 1) {
                        if (!getCrossAxis().getAxis().getSourceAxis().isPlotOrderReversed()) {
                            labelAlignment = isCategoryAxis() ? 2 : 3;
                        } else {
                            labelAlignment = isCategoryAxis() ? 1 : 0;
                        }
                    }
                }

                // Case 2 is the only one that runs the subclass layout, and it does so after the
                // alignment is set, so the layout sees the new value.
                layoutLabels();
                break;

            case 3:
                labelAlignment = isCategoryAxis() ? 1 : 0;
                break;

            // Any other tick label position leaves labelAlignment unchanged.
            default:
                break;

        }
    }

    /// 
    /// 布局轴标签。
    /// 
    protected abstract void layoutLabels();

    /// 
    /// 解决轴交叉问题。
    /// 
    protected final void resolveCrossing() {
        if (getCrossAxis() == null) {
            return;
        }

        // Reads the first series, so seriesList must hold at least one item here. Series type 77
        // fixes the code at 2 and skips the crossing checks.
        if (seriesList.get_Item(0).getSeries().getType() == 77) {
            labelAlignment = 2;
            return;
        }

        boolean invertedValues = false;
        double crossingSpace;

        // Cross type 0 only resets the other axis's crossValue to 0; the alignment is kept.
        if (getCrossAxis().getAxis().getSourceAxis().getCrossType() == 0) {
            getCrossAxis().crossValue = 0;
        } else if (getCrossAxis().getAxis().getSourceAxis().getCrossType() == 2 || invertedValues) {
            // Cross type 2 compares the other axis's crossValue with that axis's minimum. At or
            // below the minimum, the code becomes 1 in normal order and 2 when reversed.
            crossingSpace = getCrossAxis().getAxis().getMinValue();
            if (getCrossAxis().crossValue <= crossingSpace) {
                if (!getCrossAxis().getAxis().getSourceAxis().isPlotOrderReversed()) {
                    labelAlignment = 1;
                } else {
                    labelAlignment = 2;
                }
            }
        }
    }

    /// 
    /// 计算轴交叉位置。
    /// 
    protected final void computeCrossingPosition() {
        // Set to true for cross type 0, so the clamping block below also runs for that type.
        boolean invertedValues = false;
        int seriesCount;
        if (getCrossAxis().getAxis().getSourceAxis().getCrossType() == 0) {
            // A value-type cross axis crosses at 0; any other cross axis crosses at its own
            // minimum.
            if (com.belvovio.signature.internal.c.a.s.internal.lang.TypeOperators.isInstanceOf(getCrossAxis(), ValueAxisBase.class)) {
                getCrossAxis().crossValue = 0;
            } else {
                getCrossAxis().crossValue = getCrossAxis().getAxis().getMinValue();
            }

            invertedValues = true;
        }

        if (getCrossAxis().getAxis().getSourceAxis().getCrossType() == 2 || invertedValues) {
            // The point count gains one when the cross axis needs an extra point or the chart has
            // a data table.
            seriesCount = SeriesHelper.getPointCount(seriesList);

            if (getCrossAxis().getAxis().needsExtraPoint() || getCrossAxis().getAxis().getChartContext().getChart()
                    .hasDataTable()) {
                ++seriesCount;
            }

            // Counts of 0 or 1 become 2, so the clamp below always has a range of at least 1 to 2.
            seriesCount = seriesCount > 1 ? seriesCount : 2;

            double crossingSpace = getCrossAxis().crossValue;
            if (getCrossAxis().getAxis().getSourceAxis().getCrossType() == 1) {
                crossingSpace = seriesCount;
            }

            // Clamps into the range 1 to seriesCount. With 5 points, a crossValue of 8 becomes 5
            // and a crossValue of 0 becomes 1.
            if (crossingSpace > seriesCount) {
                crossingSpace = seriesCount;
            } else if (crossingSpace < 1) {
                crossingSpace = 1;
            }

            // The alignment changes only when the crossing lands on 1: code 0 in normal order,
            // code 3 when reversed. For example, cross type 0 with a value cross axis sets
            // crossValue 0, which clamps to 1 and gives code 0.
            if (!getCrossAxis().getAxis().getSourceAxis().isPlotOrderReversed()) {
                if (crossingSpace == 1) {
                    labelAlignment = 0;
                }
            } else {
                if (crossingSpace == 1) {
                    labelAlignment = 3;
                }
            }
        }
    }

    /// 
    /// 根据旋转角度和字体大小计算偏移量。
    /// 
    /// 标签偏移量。
    protected final float getRotationOffset() {
        // Scales half the font size by rotation / 90 and takes the absolute value. For example,
        // rotation -45 with font size 12 gives |-0.5 * 6| = 3.
        return com.belvovio.signature.internal.c.a.s.ms.System.FloatMath.abs(getAxis().getRotation() / 90.0F
                * (getAxis().getFont().getSize() / 2.0F));
    }

    /// 
    /// 获取或设置交叉轴。
    /// 
    private AxisElementBase crossAxis;

    /**
     * Returns the axis this one crosses. This class writes that axis's crossValue directly.
     */
    final AxisElementBase getCrossAxis() {
        return crossAxis;
    }

    final void setCrossAxis(AxisElementBase value) {
        crossAxis = value;
    }

    /// 
    /// 安排轴标签。
    /// 
    /// 轴绘制区域的大小。
    protected abstract void arrangeLabels(LayoutSize chartSize);

    /// 
    /// 轴的宽度。
    /// 
    public abstract float getAxisWidth();

    /// 
    /// 值偏移量。
    /// 
    public abstract double getValueOffset();

    /// 
    /// 给定轴内的标签边界。
    /// 
    public abstract com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF getLabelBounds();

    /// 
    /// 根据交叉轴计算起始边界。
    /// 
    protected final com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF getStartBounds() {
        // An invisible axis reports its full width and a height of 0.
        if (!isVisible()) {
            return new com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF(getLayoutWidth(), 0);
        }
        float crossPos, crossOffset;
        // Only tick label position 2 is adjusted; every other case falls to the full layout size
        // at the end. crossPos is the other axis's layout height, and crossOffset is its axis
        // width.
        if (getAxis().getSourceAxis().getTickLabelPosition() == 2) {
            crossPos = getCrossAxis().getLayoutHeight();
            crossOffset = getCrossAxis().getAxisWidth();

            if (!getCrossAxis().getAxis().getSourceAxis().isPlotOrderReversed()) {
                // Normal order, position 0: the overflow is crossOffset + height - crossPos,
                // floored at 0. For example, 30 + 20 - 40 = 10.
                if (getAxis().getSourceAxis().getPosition() == 0) {
                    if ((crossOffset + getLayoutHeight()) - crossPos > 0) {
                        return new com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF(getLayoutWidth(),
                                crossOffset + getLayoutHeight() - crossPos);
                    } else {
                        return new com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF(getLayoutWidth(), 0);
                    }
                } else {
                    // Normal order, other positions: the height not covered by crossOffset. For
                    // example, crossOffset 5 with height 20 gives 15; a larger crossOffset gives
                    // 0.
                    if ((crossOffset - getLayoutHeight()) < 0) {
                        return new com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF(getLayoutWidth(),
                                (crossOffset - getLayoutHeight()) * -1);
                    } else {
                        return new com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF(getLayoutWidth(), 0);
                    }
                }
            } else {
                // With reversed order, only position 3 is handled; other positions get the full
                // size.
                if (getAxis().getSourceAxis().getPosition() == 3) {
                    if (crossOffset - getLayoutHeight() < 0) {
                        return new com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF(getLayoutWidth(),
                                -(crossOffset - getLayoutHeight()));
                    } else {
                        return new com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF(getLayoutWidth(), 0);
                    }
                }
            }
        }
        return new com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF(getLayoutWidth(), getLayoutHeight());
    }

    /// 
    /// 根据交叉轴计算结束边界。
    /// 
    protected final com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF getEndBounds() {
        // An invisible axis reports zero width and its full height, the mirror of getStartBounds.
        if (!isVisible()) {
            return new com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF(0, getLayoutHeight());
        }
        float crossPos, crossOffset;
        // The null check comes before the series read, so an axis with no cross axis never touches
        // seriesList here.
        if (getCrossAxis() == null) {
            return new com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF(getLayoutWidth(), getLayoutHeight());
        }

        if (seriesList.get_Item(0).getSeries().getType() == 77) {
            return new com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF(getLayoutWidth(), getLayoutHeight());
        }

        if (getAxis().getSourceAxis().getTickLabelPosition() == 2) {
            // 取决于绘图顺序
            crossPos = getCrossAxis().getLayoutWidth();
            crossOffset = getCrossAxis().getAxisWidth();

            if (getCrossAxis().getAxis().getSourceAxis().isPlotOrderReversed()) {
                // Reversed order, position 2: the width overflow is crossOffset + width -
                // crossPos, or 0 when the axis fits within crossPos.
                if (getAxis().getSourceAxis().getPosition() == 2) {
                    if ((crossOffset + getLayoutWidth()) <= crossPos) {
                        return new com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF(0, getLayoutHeight());
                    } else {
                        return new com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF(
                                crossOffset + getLayoutWidth() - crossPos, getLayoutHeight());
                    }
                }
            } else {
                // Normal order, position 1: the width not covered by crossOffset, or 0 when
                // crossOffset covers it. For example, width 20 with crossOffset 5 gives 15.
                if (getAxis().getSourceAxis().getPosition() == 1) {
                    if ((crossOffset - getLayoutWidth()) >= 0) {
                        return new com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF(0, getLayoutHeight());
                    } else {
                        return new com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF(
                                -(crossOffset - getLayoutWidth()), getLayoutHeight());
                    }
                } else {
                    // Both outcomes of this branch come to the full layout size.
                    if ((crossPos - crossOffset - getLayoutWidth()) < 0) {
                        return new com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF(getLayoutWidth(),
                                getLayoutHeight());
                    }
                }
            }
        }
        return new com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF(getLayoutWidth(), getLayoutHeight());
    }

    /// 
    /// 根据字体大小和标签偏移计算间距。
    /// 
    final float getLabelSpacing() {
        if (!isVisible()) {
            return 0;
        }

        // The base unit is font size / 2.8 on category axes and font size / 4 on value axes. The
        // label offset's low 16 bits add that many percent of the unit. For example, a value axis
        // at size 12 has unit 3, and offset 100 adds 3 for a total of 6.
        float unit = isCategoryAxis() ? 2.8f : 4.0f;
        unit = getAxis().getFont().getSize() / unit;

        float result = unit;
        result += (float) ((getAxis().getSourceAxis().getLabelOffset() & 0xffff) / 100.0) * unit;

        return result;
    }

    /// 
    /// 设置轴标签的最大尺寸。
    /// 
    /// 指定标签需要占据的宽度和高度。
    protected final void sizeLabels(com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF labelBounds) {
        // Steps by the label interval, so only every interval-th label gets a maximum size and the
        // rest keep theirs. The interval must be positive for the loop to advance.
        for (int i = 0; i < labelItems.size(); i += getAxis().getLabelInterval()) {
            // Unrotated and right-angle labels get labelBounds, except series-axis labels of at
            // most two characters. Those, and labels at any other angle, get the same 1000 by 1000
            // cap as maxSize.
            if (getAxis().getRotation() == 0 || (getAxis().getRotation() % 90) == 0) {
                if (com.belvovio.signature.internal.c.a.s.internal.lang.TypeOperators.isInstanceOf(this, SeriesAxisElement.class)
                        && labelItems.get_Item(i).getText().length() <= 2) {
                    labelItems.get_Item(i).setMaxSize(new LayoutSize(1000, 1000));
                } else {
                    labelItems.get_Item(i).setMaxSize(new LayoutSize(labelBounds.getWidth(), labelBounds.getHeight()));
                }
            } else {
                labelItems.get_Item(i).setMaxSize(new LayoutSize(1000, 1000));
            }
        }
    }

    /// 
    /// 按照完整的标签序列计算标签边界。
    /// 
    protected abstract com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF measureLabels(LayoutSize chartSize);

    /// 
    /// 获取轴标签的对齐方式。
    /// 
    private int labelAlignment;

    /**
     * Starts at 0 until one of the three alignment methods runs.
     */
    public final int getLabelAlignment() {
        return labelAlignment;
    }

    /// 
    /// 给定字符串的大小（标签中的唯一字符）。
    /// 
    private Dictionary<String, com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF> labelCache = new Dictionary<String, com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF>();

    /// 
    /// 测量应在标签中使用的字符串的尺寸。
    /// 
    ///           要确定大小的字符串。
    /// 指定字符串大小占用的宽度和高度。
    protected final com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF measureString(String text) {
        // On the first call for a text, a temporary label is added, measured against 500 by 500
        // and removed, and a copy of the size is stored under that text.
        if (labelCache.containsKey(text)) {
            return labelCache.get_Item(text);
        } else {
            AxisLabelItem tempItem = addLabel(text);
            com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF result = tempItem.measure(new LayoutSize(500, 500))
                    .copy();
            removeLabel(tempItem);
            // 将其添加到缓存中
            labelCache.addItem(text, result.copy());

            return result;
        }
    }

    /// 
    /// 测量给定字符的大小。
    /// 
    /// 要测量的字符。
    final com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF measureChar(char character) {
        // 临时禁用旋转
        int tempRotation = getAxis().getRotation();
        // Rotation is forced to 0 so the size is unrotated, then restored. If measure throws, the
        // rotation stays 0 and the temporary label stays attached.
        getAxis().setRotation(0);
        // Unlike measureString, nothing is cached here; each call measures again.
        AxisLabelItem tempItem = addLabel(character);
        com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF result = tempItem.measure(new LayoutSize(500, 500))
                .copy();
        removeLabel(tempItem);
        getAxis().setRotation(tempRotation);
        return result;
    }

    /// 
    /// 获取应用于主刻度的位置列表。
    /// 
    /// 刻度坐标列表。
    public abstract List<Float> getTickPositions();

    /// 
    /// 获取用于次要刻度的位置列表。
    /// 
    /// 次要刻度的坐标列表。
    public abstract List<Float> getMinorTickPositions();

    /// 
    /// 将值转换为轴上的位置。
    /// 
    abstract float valueToPosition(double value);

    /// 
    /// 指定轴标签的位置。
    public static final class TickLabelsPositionEnum
            extends com.belvovio.signature.internal.c.a.s.ms.System.EnumBase {
        public static final int None = 0;
        public static final int Left = 1;
        public static final int Right = 2;
        public static final int Bottom = 3;
        public static final int Top = 4;
        public static final int NextTo = 5;

        static {
            // Registers the same six names and values with EnumBase, so they can be looked up by
            // name or value.
            com.belvovio.signature.internal.c.a.s.ms.System.EnumBase
                    .register(new com.belvovio.signature.internal.c.a.s.ms.System.EnumBase.EnumDescriptor(
                            TickLabelsPositionEnum.class, Integer.class) {
                        {
                            addConstant("None", Long.valueOf(0l));
                            addConstant("Left", Long.valueOf(1l));
                            addConstant("Right", Long.valueOf(2l));
                            addConstant("Bottom", Long.valueOf(3l));
                            addConstant("Top", Long.valueOf(4l));
                            addConstant("NextTo", Long.valueOf(5l));
                        }
                    });
        }

        private TickLabelsPositionEnum() {
        }
    }
}
