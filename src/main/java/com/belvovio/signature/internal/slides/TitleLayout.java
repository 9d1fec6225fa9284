/*
 * Lays out and draws the title of a chart axis as a text shape. arrange creates a text box limited
 * to 80% of the chart size and passes its shape to attachShape. attachShape applies the title's
 * text format, vertical type and left and right margins. getRotation picks the angle from the axis
 * position and then lets the title's own settings override it. draw paints the title's line and
 * fill before the base class draws the text. The title's text format and an optional overriding
 * text frame are read in the same order each time, so the overriding frame's settings always win.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing.ITextFormat;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

/**
 * AxisTitle layout
 * 
 */
class TitleLayout extends AbstractTextShape
{
    /**
     * This is the axis's title adapter; it supplies the text, font, colour and chart context.
     */
    private ChartTitleAdapter owner;
    private AxisRenderer axis;

    TitleLayout(AxisRenderer axis)
    {
        // The owner is taken from the axis once, at construction.
        owner = axis.getTitleAdapter();
        this.axis = axis;
    }

    // Lays the title text out in a box of 80% of the chart size
    @Override
    protected void arrange(SizeF2 scale)
    {
        ChartLayout chartLayout = owner.getChartContext();
        PointF4 chartSize = new PointF4(chartLayout.getWidth34(), chartLayout.getHeight33());
        PointF4.multiply(chartSize, 0.8f).copyTo(chartSize);

        // The inner text box's shape goes through attachShape, which applies formatting and
        // margins.
        TextBox tb = addTextBox(owner.getText(), chartSize.x, chartSize.y);
        TextBox secondTb = tb.getTextBox();
        attachShape(secondTb.getShape());
    }

    /**
     * All layout work happens in arrange, so this hook and finish do nothing.
     */
    @Override
    protected void prepare(SizeF2 scale)
    {
    }

    @Override
    protected void finish(SizeF2 scale)
    {
    }

    @Override
    protected ITextFormat getFont()
    {
        return owner.getTextFormat();
    }

    @Override
    protected ColorValue getTextColor()
    {
        // The text colour comes from the owner's computed font format, not from the axis model.
        return owner.computeFontFormat();
    }

    @Override
    protected float getRotation()
    {
        // Axis positions 1 and 2 get a vertical title by default
        float degAngle = (axis.getAxisModel().getPosition() == 1 || axis.getAxisModel().getPosition() == 2) ? 90F : 0F;
        // Vertical types 1 to 5 force 90°, type 0 forces 0°, and any other value keeps the
        // position-based default. For example, position 1 with type -1 and a NaN rotation returns
        // 90.
        switch (axis.getAxisModel().getTitle().getTextFormat().getTextBlockFormat().getTextVerticalType())
        {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                degAngle = 90F;
                break;
            case 0:
                degAngle = 0F;
                break;
            default:
                break;
        }

        if (!SingleUtils.isNaN(axis.getAxisModel().getTitle().getTextFormat().getTextBlockFormat().getRotationAngle()))
        {
            // An explicit angle replaces everything above and is negated. A stored 45 therefore
            // returns -45.
            degAngle = axis.getAxisModel().getTitle().getTextFormat().getTextBlockFormat().getRotationAngle() * -1.0F;
        }

        // The overriding frame is checked last with the same rules, so its type and angle win.
        if (axis.getAxisModel().getTitle().getTextFrameForOverriding() != null)
        {

            switch (axis.getAxisModel().getTitle().getTextFrameForOverriding().getTextFrameFormat().getTextVerticalType())
            {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    degAngle = 90F;
                    break;
                case 0:
                    degAngle = 0F;
                    break;
                default:
                    break;
            }

            if (!SingleUtils.isNaN(axis.getAxisModel().getTitle().getTextFrameForOverriding().getTextFrameFormat().getRotationAngle()))
            {
                degAngle = axis.getAxisModel().getTitle().getTextFrameForOverriding().getTextFrameFormat().getRotationAngle() * -1.0F;
            }
        }

        return degAngle;
    }

    @Override
    protected void attachShape(AutoShape shape)
    {
        // A vertical type of -1 counts as unset and is not copied to the shape.
        applyTextFormat(axis.getAxisModel().getTitle().getTextFormat());
        if (axis.getAxisModel().getTitle().getTextFormat().getTextBlockFormat().getTextVerticalType() != -1)
        {
            shape.getTextFrame().getTextFrameFormat().setTextVerticalType(axis.getAxisModel().getTitle().getTextFormat().getTextBlockFormat().getTextVerticalType());
        }

        // The overriding frame is applied second, so its vertical type replaces the one copied
        // from the text format.
        if (axis.getAxisModel().getTitle().getTextFrameForOverriding() != null)
        {
            if (axis.getAxisModel().getTitle().getTextFrameForOverriding().getTextFrameFormat().getTextVerticalType() != -1)
            {
                shape.getTextFrame().getTextFrameFormat().setTextVerticalType(axis.getAxisModel().getTitle().getTextFrameForOverriding().getTextFrameFormat().getTextVerticalType());
            }
        }

        applyMargins(shape);
    }

    private void applyMargins(AutoShape shape)
    {
        // The left and right margins fall back to 3 when there is no overriding frame or its value
        // is NaN. The other two components keep the shape's current values.
        final float DEF_MARGIN = 3;
        TextFrameFormat textFrameFormat = (TextFrameFormat)shape.getTextFrame().getTextFrameFormat();
        ITextFrameFormat titleTextFrameFormat = null;
        if (axis.getAxisModel().getTitle().getTextFrameForOverriding() != null)
        {
            titleTextFrameFormat = axis.getAxisModel().getTitle().getTextFrameForOverriding().getTextFrameFormat();
        }

        Vector4 textFrameFormatMargins = textFrameFormat.getMarginsData().copy();
        textFrameFormatMargins.first = (titleTextFrameFormat != null) && !DoubleUtils.isNaN(titleTextFrameFormat.getMarginLeft()) ? titleTextFrameFormat.getMarginLeft() : DEF_MARGIN;
        textFrameFormatMargins.third = (titleTextFrameFormat != null) && !DoubleUtils.isNaN(titleTextFrameFormat.getMarginRight()) ? titleTextFrameFormat.getMarginRight() : DEF_MARGIN;
        // The edited copy has to be written back, because changing the copy alone leaves the frame
        // unchanged.
        textFrameFormat.setMarginsData(((Vector4)textFrameFormatMargins).copy());
    }

    @Override
    protected void draw()
    {
        // The title's line and fill are drawn with black passed for both colours and the axis
        // length as an extent. super.draw runs afterwards, so the text is painted over them.
        LineRenderer.render(ColorValue.BLACK.copy(), ColorValue.BLACK.copy(), 
            axis.getAxisLength(), getBounds().getLineWidth(), 
            (LineFormat)axis.getAxisModel().getTitle().getFormat().getLine(),
            (FillFormat)axis.getAxisModel().getTitle().getFormat().getFill(),
            axis.getAxisModel().getTitle().getFormat().getEffect());
        super.draw();
    }

    final int getPosition21()
    {
        // This is the same axis position that getRotation uses to choose its default angle.
        return axis.getAxisModel().getPosition();
    }
}
