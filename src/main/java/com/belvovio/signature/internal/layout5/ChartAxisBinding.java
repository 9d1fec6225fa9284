/*
 * Looks up a chart axis on the owner, using the axis index stored as property 2 in the chart
 * properties.
 */
package com.belvovio.signature.internal.layout5;

final class ChartAxisBinding extends ChartAxisAccessor implements AxisProvider
{
	@Override final int getChartType()
	{
		return 11;
	}
	private int getAxisIndex()
	{
		Object tempObject;
		tempObject = getChartProperties().getProperty(2);
		if (tempObject != null)
			return (Integer)tempObject;
		// When that property is missing, -1 is passed to getAxisAt unchanged.
		return -1;
	}
	/** 
	 The axis provided by this object.
	 
	*/
	@Override public final ChartAxis getAxis()
	{
		return getOwner().getAxisAt(getAxisIndex());
	}
}
