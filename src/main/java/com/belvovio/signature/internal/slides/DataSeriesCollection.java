/*
 * Builds a series container by wrapping each model item in a DataLabelLayout4, adding it to the
 * series and creating its elements, then calls getSortedDescendants once all are in place;
 * detaching notifies every current child.
 */
package com.belvovio.signature.internal.slides;

class DataSeriesCollection extends ChartSeriesContainer
{
	DataSeriesCollection(ChartModel[] modelItems, AxisBase primaryAxis, AxisBase secondaryAxis)
	{
		super(primaryAxis, secondaryAxis);

		for (ChartModel item : modelItems)
		{
			DataLabelLayout4 dataSeries = new DataLabelLayout4(this, item);
			series.addItem(dataSeries);
			createElements(dataSeries);
		}

		getSortedDescendants();
	}

	@Override
	public int getPriority()
	{
		return 2;
	}

	@Override
	protected void detachChildren()
	{
		ChartElement3[] children = getChildren();
		for (ChartElement3 child : children)
		{
			child.onDetached();
		}
	}
}
