/*
 * Builds a record of type 4199 for the series that owns the given record state. The record holds
 * that series' point count in two bytes, followed by a bitmask with one bit per point, set for
 * each point index listed in the state's offsets.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.ByteConverter;
import com.belvovio.signature.internal.shapes4.platform.system.collections.ListUtil;
import java.util.ArrayList;
import java.util.Iterator;

class PointMaskRecord
  extends RecordBase
{
  PointMaskRecord(RecordState paramRecordState)
  {
    setRecordType(4199);
    Object series = null;
    Iterator localIterator = paramRecordState.getChart().getChartObject().getNSeries().iterator();
    while (localIterator.hasNext())
    {
      Series localSeries = (Series)localIterator.next();
      if (localSeries.getRecordState() == paramRecordState)
      {
        series = localSeries;
        break;
      }
    }
    int i = ((Series)series).getPoints().getCount();
    // The mask length rounds up to whole bytes: 10 points give 2 bytes and a data length of 8.
    int j = (int)Math.ceil(i / 8.0D);
    setDataLength((short)(6 + j));
    this.data = new byte[getDataLength()];
    System.arraycopy(ByteConverter.toBytes(i), 0, this.data, 0, 2);
    int k = 8;
    // Offsets are read from the last one down, and each byte stops at the first offset whose bit
    // falls past it, so the offsets must be in ascending order.
    int m = paramRecordState.getOffsets().length - 1;
    // one bit per point, filled from the last byte backwards; m carries over between bytes
    for (int n = 2 + j - 1; n > 1; n--)
    {
      ArrayList localArrayList = new ArrayList();
      for (; m >= 0; m--)
      {
        // Bit position counted back from the last point. For example, 10 points with offsets 7 and
        // 9 set bits 0 and 2, so the last mask byte gets value 5 and the one before it 0.
        int i2 = i - paramRecordState.getOffsets()[m] - 1;
        if (i2 >= k) {
          break;
        }
        ListUtil.add(localArrayList, Integer.valueOf((int)Math.pow(2.0D, i2 % 8)));
      }
      int i1 = 0;
      for (int i2 = 0; i2 < localArrayList.size(); i2++) {
        i1 |= ((Integer)localArrayList.get(i2)).intValue();
      }
      System.arraycopy(ByteConverter.toBytes(i1), 0, this.data, n, 1);
      k += 8;
    }
  }
}
