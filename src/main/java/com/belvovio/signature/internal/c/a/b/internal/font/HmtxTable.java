package com.belvovio.signature.internal.c.a.b.internal.font;

import com.belvovio.signature.internal.c.a.b.internal.fontio.StreamReader2;
import com.belvovio.signature.internal.c.a.b.internal.lang.ObjectFactory;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 Represents data in the Horizontal Metrics (hmtx) font table.
*/
public class HmtxTable
{
	// region Members

	public HorizontalMetric[] hMetrics;
	public short[] leftSideBearings;

	// endregion

	// region Constructor

	/**
	 Creates a new instance of the HmtxTable class.
	 @param reader The stream reader to read from.
	 @param numberOfHMetrics Field from the Horizontal Header table.
	 @param numGlyphs Field from the Maximum Profile table.
	*/
	public HmtxTable(StreamReader2 reader, int numberOfHMetrics, int numGlyphs)
	{
		hMetrics = new HorizontalMetric[numberOfHMetrics];
		for (int i = 0; i < hMetrics.length; i++)
		{
			hMetrics[i] = new HorizontalMetric(reader);
		}

		leftSideBearings = new short[Math.max(0, numGlyphs - numberOfHMetrics)];
		for (int i = 0; i < leftSideBearings.length; i++)
		{
			leftSideBearings[i] = reader.readInt16();
		}
	}

	// endregion

	// region Public Methods

	/**
	 Gets the horizontal metric of a glyph.
	 @param id The id of a glyph
	 @return The Horizontal Metric with the given index.
	*/
	public final HorizontalMetric getMetric(int id)
	{
		if (id >= 0 && id < hMetrics.length)
		{
			return hMetrics[id];
		}
		else
		{
			int advanceWidth = hMetrics.length > 0 ? hMetrics[hMetrics.length - 1].advanceWidth : 0;
			short leftSideBearing = 0;
			int bearingIndex = id - hMetrics.length;
			if (bearingIndex >= 0 && bearingIndex < leftSideBearings.length)
			{
				leftSideBearing = leftSideBearings[bearingIndex];
			}

			return new HorizontalMetric(advanceWidth, leftSideBearing);
		}
	}

	// endregion
	static
    {
        TypeHelper.registerFactory(HorizontalMetric.class, new ObjectFactory()
        {
            public HorizontalMetric create()
            {
                return new HorizontalMetric();
            }

			public Object createObject()
			{
				return create();
			}
        });
    }
}
