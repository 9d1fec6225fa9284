/*
 * Builds a series container holding one box-whisker layout per wrapper, in array order. Each
 * layout is added to series before createElements runs for it.
 */
package com.belvovio.signature.internal.slides;

class EffectCollection
  extends ChartSeriesContainer
{
  EffectCollection(ChartSeriesWrapper[] seriesWrappers, AxisBase firstAxis, AxisBase secondAxis)
  {
    super(firstAxis, secondAxis);
    ChartSeriesWrapper[] wrappers = seriesWrappers;int i = wrappers.length;
    for (int j = 0; j < i; j++)
    {
      ChartSeriesWrapper wrapper = wrappers[j];
      BoxWhiskerLayout layout = new BoxWhiskerLayout(this, wrapper);
      this.series.addItem(layout);
      createElements(layout);
    }
  }
}
