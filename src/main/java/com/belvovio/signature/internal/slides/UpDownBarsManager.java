package com.belvovio.signature.internal.slides;

/**
 * Represents Up-Down Bars.
 */
public class UpDownBarsManager extends DomObject<ChartSeriesGroup> implements IUpDownBarsManager
{
    /**
     * Bar text settings, fixed for the lifetime of the object.
     */
    private final TextFormatHolder2 barSettings = new TextFormatHolder2();
    private final Format upBarsFormat;
    private final Format downBarsFormat;
    /**
     * <p>Represents flag indicating if Up-Down Bars are available on chart or not.</p>
     */
    private boolean upDownBarsEnabled = false;
    /**
     * <p>Represents the width of the gap between bars.</p>
     */
    private int gapWidth = 150;

    /**
     * <p>Gets the up bars format.</p>
     * @return The up bars format.
     */
    @Override
	public final IFormat getUpBarsFormat()
    {
        return this.upBarsFormat;
    }

    /**
     * <p>Gets the down bars format.</p>
     * @return The down bars format.
     */
    @Override
	public final IFormat getDownBarsFormat()
    {
        return this.downBarsFormat;
    }

    /**
     * <p>Gets a value indicating whether this {@link UpDownBarsManager} has Up-Down Bars.</p>
     */
    @Override
	public final boolean hasUpDownBars()
    {
        return this.upDownBarsEnabled;
    }

    /**
     * <p>Sets a value indicating whether this {@link UpDownBarsManager} has Up-Down Bars.</p>
     * @param value value indicating whether this {@link UpDownBarsManager} has Up-Down Bars.
     */
    @Override
	public final void setUpDownBars(boolean value)
    {
        this.upDownBarsEnabled = value;
    }

    /**
     * <p>Specifies the width of the gap between bars.</p>
     */
    @Override
	public final int getGapWidth()
    {
        return this.gapWidth;
    }

    /**
     * @see #getGapWidth()
     */
    @Override
	public final void setGapWidth(int value)
    {
        this.gapWidth = value;
    }
    
    UpDownBarsManager(ChartSeriesGroup parent)
    {
		super(parent);
		
        // Both formats take this manager as owner. They are final and always non-null once
        // constructed.
        this.upBarsFormat = new Format(this);
        this.downBarsFormat = new Format(this);
	}

    final TextFormatHolder2 getBarSettings()
    {
    	return this.barSettings;
    }
}
