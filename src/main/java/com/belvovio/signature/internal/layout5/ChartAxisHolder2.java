/*
 * Chart part of type 5 that reads integer slots 0, 1 and 32 of its chart properties and resolves
 * its axes through the owner: the primary by index and group, the secondary by index alone.
 */
package com.belvovio.signature.internal.layout5;

class ChartAxisHolder2
  extends ChartBase
  implements AxisPair
{
  @Override
  final int getChartType()
  {
    return 5;
  }
  
  private int getAxisGroupId() { return ((Integer)getChartProperties().getValue(0)).intValue(); }
  
  private int getAxisIndex() {
    return ((Integer)getChartProperties().getValue(1)).intValue(); }
  
  @Override
  public final ChartAxis getPrimaryAxis() { return getOwner().getAxis(getAxisIndex(), getAxisGroupId()); }
  
  @Override
  public final ChartAxis getSecondaryAxis() {
    return getOwner().getAxisByIndex(getAxisIndex());
  }
  
  final int getSeriesIndex() {
    return ((Integer)getChartProperties().getValue(32)).intValue();
  }
}
