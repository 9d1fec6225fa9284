/*
 * Lays out and draws a chart's title as a text shape. The title has priority 10 and is visible
 * only while the chart has a title. attachShape copies the title's text format, override text,
 * margins, anchoring, line spacing, fill and line onto an auto shape. onSizeUpdate measures the
 * default title text within the allowed size and stores the bounds. draw renders the title's
 * border, fill and effect before the base class draws the text.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

import java.util.Iterator;

class ChartTitleLayout extends AbstractTextShape
{
    /**
     * The ChartLayout that owns this title. The title model itself is reached through
     * getChartTitle.
     */
    private final ChartLayout chartTitle;

    @Override
    public int getPriority() { return 10; }

    @Override
    public boolean isVisible6() { return chartTitle.getChart().hasTitle(); }

    public final boolean getSortedDescendants()
    { return getChartTitle().getOverlay(); }

    public ChartTitleLayout(ChartLayout chartTitle)
    { this.chartTitle = chartTitle; }

    @Override
    protected TextFont markLayoutValid()
    {
        return chartTitle.getTitle().getFont();
    }

    @Override
    protected float getRotation()
    {
        return chartTitle.getTitle().getScale();
    }

    @Override
    protected ColorValue getTextColor()
    {
        return chartTitle.getTitle().getColor();
    }

    @Override
    protected void attachShape(AutoShape shape)
    {
        applyTextFormat(getChartTitle().getTextFormat());

        IChartTitle title = getChartTitle();

        ITextFrame frame = title.getTextFrameForOverriding();
        // Override text is copied only when a frame exists and has text; otherwise the shape keeps
        // the text it already has.
        if ((frame != null) && (frame.getText() != null))
        {
            shape.getTextFrameImpl().copyFrom(frame);
        }

        // Special chart types get zero padding; others get 0.72. The horizontal margins are four
        // times that value, so 0.72 gives margins of 2.88, 0.72, 2.88, 0.72 in that argument
        // order.
        float leftPadding = ChartTypeCharacterizer.isSpecialType(title.getChart().getType())
                    ? 0 :
                    0.72f;
        TextFrameFormat textWrap = ((TextFrameFormat)shape.getTextFrameImpl().getTextFrameFormat());
        textWrap.setCenterText((byte)1);
        textWrap.setMarginsData(new Vector4(leftPadding * 4, leftPadding, leftPadding * 4, leftPadding));

        TextFont font = markLayoutValid();
        int ascent = font.getFamily().getAscent(font.getStyle());
        int descent = font.getFamily().getDescent(font.getStyle());
        // The descent-to-ascent ratio scales the font size. For size 20, descent 250 and ascent
        // 1000 the leading is 5, so every paragraph gets a spaceWithin of -5 after rounding to
        // whole units.
        float leading = font.getSize() * descent / ascent;
        textWrap.setAnchoringType((byte)1);

        Iterator iterator = this.shape.getTextFrame().getParagraphs().iterator();
        try
        {
            while (iterator.hasNext())
                ((IParagraph)iterator.next()).getParagraphFormat().setSpaceWithin((float)-MathUtil.roundToDigits((double)leading, 0));
        }
        finally
        {
            // The iterator is disposed in finally, so it is released even if setting a paragraph
            // format throws.
            if (TypeHelper.is(iterator, IDisposable.class))
                ((IDisposable)iterator).dispose();
        }

        ((FillFormat)shape.getFillFormat()).setFormat((FillFormat)title.getFormat().getFill());
        ((LineFormat)shape.getLineFormat()).setFormat((LineFormat)title.getFormat().getLine());
    }

    @Override
    protected void onSizeUpdate(SizeF2 maxSize)
    {
        // The default title text is measured against the maximum size. The result is duplicated so
        // that later changes to position do not alter the returned value.
        PointF4 position = addTextBox(isEffectivelyVisible(), maxSize.getWidth(), maxSize.getHeight()).duplicate();

        // When either coordinate of the measurement exceeds the limit, the text body is
        // reformatted at the maximum size and that result is given the first measured position.
        if (position.coordX > maxSize.getWidth() || position.coordY > maxSize.getHeight())
            addTextBox(shape.getTextFrameImpl().textBody.formatText(maxSize.getWidth(), maxSize.getHeight(), TypeHelper.isInstanceOf(this, ChartDataLabel.class)), maxSize.getWidth(), maxSize.getHeight()).setBounds(position);

        setBounds(position.duplicate());
    }

    @Override
    protected void draw()
    {
        // The border, fill and effect come from the chart's title format and use empty colors.
        // They are rendered before super.draw draws the text.
        LineRenderer.render(ColorValue.EMPTY.cloneValue(), ColorValue.EMPTY.cloneValue(), chartTitle, this.getBounds().getLineWidth(),
            (LineFormat)chartTitle.getChart().getChartTitle().getFormat().getLine(),
            (FillFormat)chartTitle.getChart().getChartTitle().getFormat().getFill(),
            chartTitle.getChart().getChartTitle().getFormat().getEffect()
        );

        super.draw();
    }

    /**
     * Returns the text used for measuring, not a flag. A single series that is not a special type
     * gives its series name; any other case gives "Chart Title".
     */
    private String isEffectivelyVisible()
    {
        if (0 == 0 && chartTitle.getAllSeries().size() == 1)
        {
            if (ChartTypeCharacterizer.isSpecialType(((SeriesLayout)chartTitle.getAllSeries().get_Item(0)).getSeries().getType()))
                return "Chart Title";
            return ((SeriesLayout)chartTitle.getAllSeries().get_Item(0)).getName();
        }
        else
        {
            return "Chart Title";
        }
    }

    private ChartTitle getChartTitle() { return (ChartTitle)chartTitle.getChart().getChartTitle(); }
}
