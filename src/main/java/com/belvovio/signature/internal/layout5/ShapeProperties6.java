/*
 * Indexed element that reports chart type 9 and reads property 23 as an unboxed int.
 */
package com.belvovio.signature.internal.layout5;

final class ShapeProperties6 extends IndexedElementBase
{
	@Override
	final int getChartType()
	{
		return 9;
	}

	final int getIntProperty()
	{
		return (Integer) getChartProperties().getProperty(23);
	}
}
