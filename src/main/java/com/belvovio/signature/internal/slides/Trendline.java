package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

/**
 * <p>Trendline.</p>
 */
public class Trendline extends DomObject<TrendlineCollection> implements ITrendline
{
    private String trendlineName;
    private Chart chart;
    private final TextFormatHolder labelSettings = new TextFormatHolder();
    /**
     * Float.NaN widens to double NaN, which marks an unset extension.
     */
    private double backward = Float.NaN;
    private boolean displayEquation;
    private boolean displayRSquaredValue;
    private double forward = Float.NaN;
    private double intercept = Float.NaN;
    /**
     * Defaults 2 for order and 2 for period sit at the low end of the ranges their setters accept.
     */
    private byte order = 2;
    private byte period = 2;
    private int trendlineType = TrendlineType.Linear;
    private ChartTextFormat textFormat;
    private TextFrame textFrame;
    private Format format = new Format(this);
    private LegendEntryProperties legendEntry;

    /**
     * <p>Trendline name.</p>
     */
    @Override
	public final String getTrendlineName()
    {
        return this.trendlineName;
    }

    /**
     * @see #getTrendlineName()
     */
    @Override
	public final void setTrendlineName(String value)
    {
        this.trendlineName = value;
    }

    /**
     * <p>Trendline type</p>
     */
    @Override
	public final int getTrendlineType()
    {
        return this.trendlineType;
    }

    /**
     * @see #getTrendlineType()
     */
    @Override
	public final void setTrendlineType(int value)
    {
        this.trendlineType = value;
    }

    /**
     * Initializes a new instance of the {@link Trendline} class.
     * 
     */
    Trendline(TrendlineCollection parent)
    {
        super(parent);
        
        // A text frame exists from construction on, so getTextFrameForOverriding returns it before
        // any text is added.
        this.textFrame = new TextFrame(this);
    }

    final TextFormatHolder getLabelSettings()
    {
        return this.labelSettings;
    }

    /**
     * <p>Trendline line formatting properties.</p>
     */
    @Override
	public final IFormat getFormat()
    {
        return this.format;
    }

    /**
     * @see #getFormat()
     */
    @Override
	public final void setFormat(IFormat value)
    {
        // Only a Format is accepted. Any other IFormat throws ClassCastException.
        this.format = (Format) value;
    }

    /**
     * <p>Trendline line backward extension length, NaN if the value is not set.</p>
     */
    @Override
	public final double getBackward()
    {
        return this.backward;
    }

    /**
     * @see #getBackward()
     */
    @Override
	public final void setBackward(double value)
    {
        this.backward = value;
    }

    /**
     * <p>Trendline line forward extension length, NaN if the value is not set.</p>
     */
    @Override
	public final double getForward()
    {
        return this.forward;
    }

    /**
     * @see #getForward()
     */
    @Override
	public final void setForward(double value)
    {
        this.forward = value;
    }

    /**
     * <p>Intercept of the trendline, NaN if the value is not set.</p>
     */
    @Override
	public final double getIntercept()
    {
        return this.intercept;
    }

    /**
     * @see #getIntercept()
     */
    @Override
	public final void setIntercept(double value)
    {
        this.intercept = value;
    }

    /**
     * <p>Display Equation On Chart. Default value is 'false'.</p>
     */
    @Override
	public final boolean getDisplayEquation()
    {
        return this.displayEquation;
    }

    /**
     * @see #getDisplayEquation()
     */
    @Override
	public final void setDisplayEquation(boolean value)
    {
        this.displayEquation = value;
    }

    /**
     * <p>Order must be presented from 2 to 6.</p>
     */
    @Override
	public final byte getOrder()
    {
        return this.order;
    }

    /**
     * @see #getOrder()
     */
    @Override
	public final void setOrder(byte value)
    {
    	// The byte is read unsigned, so (byte)-1 counts as 255 and is rejected. Only 2 to 6 pass.
    	if((value & 0xFF) < 2 || (value & 0xFF) > 6)
    	{
    		throw new ArgumentOutOfRangeException("Value must be between 2 and 6");
    	}
        this.order = value;
    }

    /**
     * <p>Period must be presented from 2 to 255.</p>
     */
    @Override
	public final byte getPeriod()
    {
        return this.period;
    }

    /**
     * @see #getPeriod()
     */
    @Override
	public final void setPeriod(byte value)
    {
    	// Read unsigned, so (byte)200, which is -56 signed, is accepted as 200. The upper limit
    	// 255 is the byte range itself. 0 and 1 are rejected.
    	if((value & 0xFF) < 2)
    	{
    		throw new ArgumentOutOfRangeException("Value must be between 2 and 255");
    	}
        this.period = value;
    }

    /**
     * <p>Display RSquared value On Chart. Default value is 'false'.</p>
     */
    @Override
	public final boolean getDisplayRSquaredValue()
    {
        return this.displayRSquaredValue;
    }

    /**
     * @see #getDisplayRSquaredValue()
     */
    @Override
	public final void setDisplayRSquaredValue(boolean value)
    {
        this.displayRSquaredValue = value;
    }

    /**
     * <p>Legend Entry</p>
     */
    @Override
	public final ILegendEntryProperties getRelatedLegendEntry()
    {
        // Created on first request and then reused, so every call returns the same object.
        if (this.legendEntry == null)
        {
            this.legendEntry = new LegendEntryProperties(this);
        }
        return this.legendEntry;
    }

    /**
     * <p>Adds text frame.</p>
     * 
     * @return Returns text frame.
     */
    @Override
	public final ITextFrame addTextFrameForOverriding(String text)
    {
        if (this.textFrame == null)
        {
            this.textFrame = new TextFrame(this);
        }

        ((ParagraphCollection)this.textFrame.getParagraphs()).appendText(text);

        return this.textFrame;
    }

    /**
     * <p>Gets text frame.</p>
     */
    @Override
	public final ITextFrame getTextFrameForOverriding()
    {
        return this.textFrame;
    }

    /**
     * <p>Returns text format.</p>
     */
    @Override
	public final IChartTextFormat getTextFormat()
    {
        // Created lazily on first request and kept.
        if (this.textFormat == null)
        {
            this.textFormat = new ChartTextFormat(this);
        }

        return this.textFormat;
    }

    /**
     * <p>Gets the {@link Chart} which contains this element, return <c>null</c> if not exists.</p>
     * @return the {@link Chart} which contains this element, return <c>null</c> if not exists.
     */
    @Override
	public final IChart getChart()
    {
        if (this.chart == null)
        {
        	// findAncestor returns its result through this one-element array. Only a found Chart
        	// is cached; if none is found the search runs again on every call.
        	Chart[] slideHolder = new Chart[]{this.chart};
            ComponentFactory.findAncestor(Chart.class, this.parentElement, slideHolder);
            this.chart = slideHolder[0];
        }

        return this.chart;
    }

    /**
     * <p>Gets slide.</p>
     * @return Returns slide.
     */
    @Override
	public final IBaseSlide getSlide()
    {
        // Null when the trendline has no Chart ancestor.
        return getChart() != null ? getChart().getSlide() : null;
    }

    /**
     * <p>Gets presentation.</p>
     * @return Returns presentation.
     */
    @Override
	public final IPresentation getPresentation()
    {
        return getChart() != null ? getChart().getPresentation() : null;
    }
}
