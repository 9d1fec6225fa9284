package com.belvovio.signature.internal.slides;

/// <summary>
/// Represents a chart title.
/// </summary>
public class ChartTitle implements IChartTitle, ParentNode
{
	private boolean overlay = true;
	private final Format format;
	private TextFrame overridingTextFrame;
	private ChartTextFormat textFormat;
	private ChartSeriesFormat layout;
	private ParentNode parent;
	private Chart chart;

	ChartTitle(ParentNode parent)
	{
		// parent must be set before the next line, because getChart searches upward from parent.
		this.parent = parent;
		// The layout is built with the chart found at construction time. It may be null when the
		// title is not yet under a Chart.
		this.layout = new ChartSeriesFormat(getChart());
		this.format = new Format(this);
	}

	final ChartSeriesFormat getLayout()
	{
		return this.layout;
	}

	/// <summary>
	/// Gets or sets the relative left position.
	/// </summary>
	@Override
	public final float getX()
	{
		// Position and size getters and setters all delegate to the layout. The title stores no
		// coordinates of its own.
		return getLayout().getX();
	}
	@Override
	public final void setX(float value)
	{
		getLayout().setX(value);
	}

	/// <summary>
	/// Gets or sets the relative top position.
	/// </summary>
	@Override
	public final float getY()
	{
		return getLayout().getY();
	}
	@Override
	public final void setY(float value)
	{
		getLayout().setY(value);
	}

	/// <summary>
	/// Gets or sets the relative width.
	/// </summary>
	@Override
	public final float getWidth()
	{
		return getLayout().getWidth();
	}
	@Override
	public final void setWidth(float value)
	{
		getLayout().setWidth(value);
	}

	/// <summary>
	/// Gets or sets the relative height.
	/// </summary>
	@Override
	public final float getHeight()
	{
		return getLayout().getHeight();
	}
	@Override
	public final void setHeight(float value)
	{
		getLayout().setHeight(value);
	}

	/// <summary>
	/// Gets the relative right position.
	/// </summary>
	@Override
	public final float getRight()
	{
		return getLayout().getRight();
	}

	/// <summary>
	/// Gets the relative bottom position.
	/// </summary>
	@Override
	public final float getBottom()
	{
		return getLayout().getBottom();
	}

	/// <summary>
	/// Gets or sets whether the title only overlays the plot area.
	/// Default value is true.
	/// </summary>
	@Override
	public final boolean getOverlay()
	{
		return overlay;
	}
	@Override
	public final void setOverlay(boolean value)
	{
		overlay = value;
	}

	/// <summary>
	/// Gets an edit object for a shape formatting.
	/// </summary>
	@Override
	public final IFormat getFormat()
	{
		return format;
	}

	/// <summary>
	/// Adds a text frame with the given text for overriding the title text.
	/// </summary>
	/// <param name="text">The text to add.</param>
	@Override
	public final ITextFrame addTextFrameForOverriding(String text)
	{
		// The frame is created once. Later calls add the text to the same frame and do not replace
		// what is already there.
		if (overridingTextFrame == null)
		{
			overridingTextFrame = new TextFrame(this);
		}

		((ParagraphCollection)overridingTextFrame.getParagraphs()).addText(text);
		return overridingTextFrame;
	}

	/// <summary>
	/// Get a formatted text frame for overriding the title text.
	/// </summary>
	@Override
	public final ITextFrame getTextFrameForOverriding()
	{
		// Stays null until addTextFrameForOverriding has been called.
		return overridingTextFrame;
	}

	/// <summary>
	/// Gets properties for editing inside-text formatting.
	/// </summary>
	@Override
	public final IChartTextFormat getTextFormat()
	{
		// Created on first access, so callers always get the same instance.
		if (textFormat == null)
		{
			textFormat = new ChartTextFormat(this);
		}

		return textFormat;
	}

	@Override
	public final ParentNode getParent_Immediate()
	{
		return parent;
	}

	@Override
	public final IChart getChart()
	{
		// Found lazily and cached only when a Chart ancestor exists. Otherwise the search runs
		// again on each call.
		if (chart == null)
		{
			Chart[] tempOut_chart = {chart};
			ComponentFactory.findAncestor(Chart.class, parent, tempOut_chart);
			chart = tempOut_chart[0];
		}

		return chart;
	}

	@Override
	public final IBaseSlide getSlide()
	{
		// Returns null when the title has no Chart ancestor.
		return getChart() != null ? getChart().getSlide() : null;
	}

	@Override
	public final IPresentation getPresentation()
	{
		return getChart() != null ? getChart().getPresentation() : null;
	}
}
