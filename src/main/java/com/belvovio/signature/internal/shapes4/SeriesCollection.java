package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class SeriesCollection implements com.belvovio.signature.internal.shapes4.runtime.core.DisposableState
{
	/**
	 * Points of this series.
	 */
	ArrayList points = new ArrayList();

	int seriesIndex;

    float barWidth;


	SeriesCollection(int seriesIndex, float barWidth)
	{
		this.seriesIndex = seriesIndex;
		this.barWidth = barWidth;
	}

	/**
	 * After dispose, addPoint and computeSpacing throw because points is null.
	 */
	@Override
	public void dispose()
    {
        this.points = null;
    }
	

	void addPoint(DataValue dataValue)
	{
		SeriesPoint point = new SeriesPoint(dataValue);
		this.points.add(point);
	}

	/**
	 * Each point's spacing is the distance to the next point; the last gets its own size.
	 * Positions 0, 10 and 25 with size 5 give 10, 15 and 5. An empty list is left as it is.
	 */
	void computeSpacing()
	{
		int count = points.size();
		if (count <= 0)
		{
			return;
		}

		// compute spacing between series points, related to this point 
		for (int i = 0; i < count - 1; i++)
		{
			SeriesPoint point = (SeriesPoint)(this.points.get(i));
			point.spacing = ((SeriesPoint)(this.points.get(i + 1))).position - point.position;
		}

		// for the last one set it to its own size
		((SeriesPoint)(this.points.get(count - 1))).spacing = ((SeriesPoint)(this.points.get(count - 1))).size;
	}
}
