/*
 * Builds a sparkline group's binary payload in the constructor: a prefix from ConditionWriter,
 * then the group's flags, eight colors, two axis bounds, line weight and type at fixed offsets.
 * Absent values are skipped, but position still advances over their slots. Every later field keeps
 * its offset, and unset slots stay zero from the array allocation.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.binary.ByteConverter;

class SparklineGroupRecord extends BiffRecord2
{
    SparklineGroupRecord(SparklineGroup group) throws Exception
    {
        recordId = 0x0411;


        ConditionWriter writer = new ConditionWriter(group);
        // The fixed part after the prefix uses 91 of the 94 extra bytes: 2 flag bytes, eight
        // 8-byte colors, three 8-byte numbers and the 1-byte type. position starts at whatever
        // offset write returns.
        data = new byte[94 + writer.getSize()];
        int position = writer.write(data,0);

        System.arraycopy(ByteConverter.getBytes(group.flags), 0, data, position, 2);
        position += 2;


        // A null color leaves its 8-byte slot zero.
        if (group.getSeriesColor() != null)
            writeCellValue(data, position, group.getSeriesColor().color, 100, group.parent.getWorkbook().getPalette());
        position += 8;

        if (group.getNegativePointsColor() != null)
            writeCellValue(data, position, group.getNegativePointsColor().color, 100, group.parent.getWorkbook().getPalette());
        position += 8;

        if (group.getHorizontalAxisColor() != null)
            writeCellValue(data, position, group.getHorizontalAxisColor().color, 100, group.parent.getWorkbook().getPalette());
        position += 8;

        if (group.getMarkersColor() != null)
            writeCellValue(data, position, group.getMarkersColor().color, 100, group.parent.getWorkbook().getPalette());
        position += 8;

        if (group.getFirstPointColor() != null)
            writeCellValue(data, position, group.getFirstPointColor().color, 100, group.parent.getWorkbook().getPalette());
        position += 8;

        if (group.getLastPointColor() != null)
            writeCellValue(data, position, group.getLastPointColor().color, 100, group.parent.getWorkbook().getPalette());
        position += 8;

        if (group.getHighPointColor() != null)
            writeCellValue(data, position, group.getHighPointColor().color, 100, group.parent.getWorkbook().getPalette());
        position += 8;

        if (group.getLowPointColor() != null)
            writeCellValue(data, position, group.getLowPointColor().color, 100, group.parent.getWorkbook().getPalette());
        position += 8;


        // A bound is stored only when its value type is 0x02; other types leave the 8 bytes zero.
        if (group.getVerticalAxisMaxValueType() == 0x02)
            System.arraycopy(ByteConverter.getBytes(group.verticalAxisMaxValue), 0, data, position, 8);
        position += 8;

        if (group.getVerticalAxisMinValueType() == 0x02)
            System.arraycopy(ByteConverter.getBytes(group.verticalAxisMinValue), 0, data, position, 8);
        position += 8;

        System.arraycopy(ByteConverter.getBytes(group.getLineWeight()), 0, data, position, 8);
        position += 8;



        // Types 0, 1 and 2 are written as that byte value; any other type leaves the byte zero,
        // the same as type 0.
        switch (group.getType())
        {
            case 0:
                data[position] = 0x00;
                group.setType(0);
                break;
            case 1:
                data[position] = 0x01;
                break;
            case 2:
                data[position] = 0x02;
                break;
        }
    }


}
