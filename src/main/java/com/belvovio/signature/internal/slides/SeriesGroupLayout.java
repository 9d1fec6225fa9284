/*
 * Lays out the category labels of a radar chart axis. layoutRadar sizes the axis and records the
 * measured label size. layoutLabels places one label per series group evenly around a circle whose
 * centre and radius come from getWidth32 and getHeight31. measureLabel measures labels against a
 * quarter of the whole chart's laid-out width. The operations that map values to positions along a
 * straight axis throw InvalidOperationException for this axis.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.drawing.SizeF;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

class SeriesGroupLayout extends CategoryAxis
{
    /**
     * Written by layoutRadar through copyTo and then passed, as a copy, to setSize.
     */
    private SizeF labelSize = new SizeF();

    SeriesGroupLayout(AxisRenderer axisRenderer)
    {
        super(axisRenderer);
    }

    @Override
    protected void layoutRadar(SizeF2 availSize)
    {
        prepareLayout();
        updateCategoryLabels(availSize);

        // This is measured against a fixed 1000 by 1000 box and is used only to compare the spare
        // room in each direction.
        SizeF preSize = layoutSize(new SizeF2(1000, 1000)).copy();
        measureLabel(availSize).copyTo(labelSize);

        if (TypeHelper.<ChartPlotArea>cast(getChartLayout().getOptions().getChart().getPlotArea(), ChartPlotArea.class).isLocationAutocalculated())
        {
            // The smaller spare dimension limits the square axis. For example, with an available
            // size of 800x600 and a preSize of 50x40, the spare room is 700 against 520, so the
            // height of 600 is used and the label height is the margin. A label height of 20 then
            // gives a width and height of 560.
            float maxAxisSize = availSize.getWidth() - (preSize.getWidth() * 2) > availSize.getHeight() - (preSize.getHeight() * 2) ?
                    availSize.getHeight() :
                    availSize.getWidth();
            float labelDim = availSize.getWidth() - (preSize.getWidth() * 2) > availSize.getHeight() - (preSize.getHeight() * 2) ? labelSize.getHeight() : labelSize.getWidth();

            setWidth(maxAxisSize - (labelDim * 2));
            setHeight(maxAxisSize - (labelDim * 2));
        }
        else
        {
            // With a manually set plot location, the axis takes the full available size and no
            // label margin is subtracted.
            setWidth(availSize.getWidth());
            setHeight(availSize.getHeight());
        }

        setSize(labelSize.copy());
    }

    @Override
    protected void layoutLabels(SizeF2 availSize)
    {
        // With n groups, the labels are 2π/n apart, so four groups are 90° apart.
        double angle = (Math.PI * 2) / seriesGroups.size();
        double axisCenterX = (float)getWidth32() / 2f;
        double axisCenterY = (float)getHeight31() / 2f;

        // Because shiftAngle is decreased before use, the first label lands at π/2, the top of the
        // circle. Later labels step clockwise, because y is computed as the centre minus radius
        // times sine.
        double shiftAngle = Math.PI / 2 + angle;
        // The radius is half the width plus a gap of one thirty-fifth of the height, so labels sit
        // just outside the circle.
        double radius = (float)getWidth32() / 2f + (float)getHeight31() / 35f;
        int i = 0;


        while (i < seriesGroups.size())
        {
            shiftAngle -= angle;
            double x = axisCenterX + radius * MathUtil.cos(shiftAngle);
            double y = axisCenterY - radius * MathUtil.sin(shiftAngle);

            // The angle is converted to whole degrees, which run from 90 down toward -270. For
            // example, four groups give 90, 0, -90 and -180.
            double angleInGrad = MathUtil.roundToEven(shiftAngle / Math.PI * 180D);

            // Labels on the left half, strictly between -270 and -90, are shifted by their full
            // width so that they end at the anchor point. The top and bottom labels are centred
            // horizontally. Right-half labels keep the anchor as their left edge.
            if (angleInGrad > -270.0 && angleInGrad < -90.0)
            {
                x -= seriesGroups.get_Item(i).getWidth32();
            }
            else if (angleInGrad == -270 || angleInGrad == +90 || angleInGrad == -90)
            {
                x -= seriesGroups.get_Item(i).getWidth32() / 2f;
            }

            // A top label is lifted by its full height and a bottom label at -90 hangs below the
            // anchor. All other labels are centred vertically.
            if (angleInGrad == -270 || angleInGrad == +90)
            {
                y -= seriesGroups.get_Item(i).getHeight31();
            }
            else if (angleInGrad != -90)
            {
                y -= seriesGroups.get_Item(i).getHeight31() / 2f;
            }

            seriesGroups.get_Item(i).setOffsetX((float)x);
            seriesGroups.get_Item(i).setOffsetY((float)y);

            i++;
        }

        // Offsets have just changed, so each child's cached position is invalidated.
        for (ChartElement3 element : getChildren())
        {
            element.invalidatePosition();
        }
    }


    protected final SizeF measureLabel(SizeF2 availSize)
    {
        // The grandparent is cast to ChartLayoutArranger and laid out at the chart options' width
        // and height. Labels are then measured in a quarter of that width with the full height.
        MeasuredSize overallSize = TypeHelper.<ChartLayoutArranger>cast(getParent().getParent(), ChartLayoutArranger.class).layoutPosition(new SizeF2(getChartLayout().getOptions().getWidth(),
                getChartLayout().getOptions().getHeight()));

        return layoutSize(new SizeF2(overallSize.getWidth() * 0.25f, overallSize.getHeight()));
    }

    @Override
    protected void ensureSupported()
    {
        // This axis places its labels only through layoutLabels, so the straight-axis hooks here
        // and below always throw.
        throw new InvalidOperationException("Opeartion is not supported by radar axis");
    }

    // Size of the first label, or an empty size when the axis is hidden.
    @Override
    public SizeF getLocation()
    {
        if (!isVisible6())
        {
            return new SizeF(0, 0);
        }
        else
        {
            // A visible axis reads item 0, so at least one series group must exist.
            return new SizeF(seriesGroups.get_Item(0).getWidth32(), seriesGroups.get_Item(0).getHeight31());
        }
    }


    @Override
    float getAxisPosition(double value)
    {
        throw new InvalidOperationException("Opeartion is not supported by radar axis");
    }

    @Override
    protected void applyBounds(SizeF2 availSize)
    {
        throw new InvalidOperationException("Opeartion is not supported by radar axis");
    }

    @Override
    protected SizeF2 computeAxisPosition(SizeF2 tick)
    {
        throw new InvalidOperationException("Opeartion is not supported by radar axis");
    }
}
