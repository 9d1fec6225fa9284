/*
 * Builds a 16-byte record holding four fixed-point values: position at offsets 0 and 4, written
 * only when the worksheet type is 2, then width at 8 and height at 12. Each value keeps its whole
 * part in its upper two bytes and its fraction times 0x10000, rounded up, in the lower two.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.ByteConverter;

class ChartAnchorRecord extends RecordBase
{
    ChartAnchorRecord(Chart chartInstance)
    {
        this.setRecordType(0x1002);
        this.setDataLength(16);
        data = new byte[16];

        if (chartInstance.getWorksheet().getType() == 2)
        {
            writePosition(chartInstance, chartInstance.getChartObject().getLeftToCorner(), 0);
            writePosition(chartInstance, chartInstance.getChartObject().getTopToCorner(), 4);
        }

        // A nonzero exact width is stored as is; otherwise the chart object's width is scaled by
        // writePosition.
        if (chartInstance.getExactWidth() != 0)
        {
            double d = chartInstance.getExactWidth();
            System.arraycopy(ByteConverter.getBytes((int)d), 0, data, 10, 2);
            System.arraycopy(ByteConverter.getBytes((int)Math.ceil((d - (int)d) * 0x10000)), 0, data, 8, 2);
        }
        else
        {
            writePosition(chartInstance, chartInstance.getChartObject().getWidth(), 8);
        }
        if (chartInstance.getExactHeight() != 0)
        {
            double d = chartInstance.getExactHeight();
            System.arraycopy(ByteConverter.getBytes((int)d), 0, data, 14, 2);
            System.arraycopy(ByteConverter.getBytes((int)Math.ceil((d - (int)d) * 0x10000)), 0, data, 12, 2);
        }
        else
        {
            writePosition(chartInstance, chartInstance.getChartObject().getHeight(), 12);
        }
    }


    void writePosition(Chart chartInstance, int value, int index)
    {
        // The value is scaled by 72 divided by the DPI: value 96 at a DPI of 96 gives 72.0, so the
        // whole-part bytes take 72 and the fraction bytes take 0.
        double d = (value * (float)72 / UnitConverter.getDpi());
        System.arraycopy(ByteConverter.getBytes((int)d), 0, data, 2 + index, 2);
        System.arraycopy(ByteConverter.getBytes((int)Math.ceil((d - (int)d) * 0x10000)), 0, data, index, 2);
    }
}
