package com.belvovio.signature.internal.slides;

/**
* <p>SeriesLayout - Controls layout for series label. </p>
*/
class SeriesLayout extends AxisLabelLayout3
{
	/**
	* <p>SeriesLayout - constructor.</p>
	* 
	* @param parent Reference to the parent DataPoint.
	*/
	public SeriesLayout(DataPoint2 parent)
	{
		super(parent);
	}
	
	/**
	* <p>onLayout - takes the size of the label from the bounds.</p>
	* 
	* @param bounds Cached bounds.
	*/
	@Override
	protected void onLayout(ValueRange bounds)
	{
		// Takes the full bounds size without measuring the label, so the label fills whatever
		// range it is given.
		setWidth(bounds.getWidth());
		setHeight(bounds.getHeight());
	}
}
