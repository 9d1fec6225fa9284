/*
 * Chart variant with type 7 and a single series. Its level is read from chart property 22, except
 * for types 8 and 12, which report 0.
 */
package com.belvovio.signature.internal.layout5;

class IndexedElementBase extends ChartBase
{
	/**
	 {@inheritDoc}
	*/
	@Override
	final boolean isSingleSeries()
	{
		return true;
	}
	
	/**
	 {@inheritDoc}
	*/
	@Override
	int getChartType()
	{
		return 7;
	}

	final int getLevel()
	{
		if (this.isCompound())
		{
			return 0;
		}

        return (Integer)this.getChartProperties().get(22);
	}

	private boolean isCompound()
	{
		return this.getChartType() == 8 || this.getChartType() == 12;
	}
}
