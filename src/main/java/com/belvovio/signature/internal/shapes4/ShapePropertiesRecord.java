/*
 * Fills the 30-byte body of a record with id 137 from a ShapeInfo. The body holds flag bits,
 * alignment, left, top and right values, z-order and shape id at fixed offsets.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.office.spreadsheet.runtime.system.ByteConverter;

class ShapePropertiesRecord extends BiffRecord2
{

    ShapePropertiesRecord()
    {
        recordId = 137;
    }

    void writeProperties(ShapeInfo shapeInfo)
    {
        data = new byte[30];
        byte nFlag = 0;
        if (shapeInfo.isHidden())
            nFlag |= 0x2; 
        if (shapeInfo.isLocked())
            nFlag |= 0x4; 
        if (shapeInfo.isPrintable())
            nFlag |= 0x8; 
        if (shapeInfo.isAutoFill())
            nFlag |= 0x10; 
        if (shapeInfo.isAutoLine())
            nFlag |= 0x20; 
        if (shapeInfo.isAutoSize())
            nFlag |= 0x40; 
        // Bit 0x80 is also set for shape types 6 and 3, whatever sizeWithCells holds.
        if (shapeInfo.sizeWithCells || shapeInfo.shape.getType() == 6 || shapeInfo.shape.getType() == 3)
            nFlag |= 0x80; 
        data[0] = nFlag;
        byte nFont = 0;
        if (shapeInfo.isDisabled())
            nFont |= 0x1; 
        data[1] = nFont;
        // Alignments other than 1 and 2 leave byte 2 at zero, as the new array starts zeroed.
        switch (shapeInfo.getAlignment())
        {
        case 1:
            data[2] = 1;
            break;

        case 2:
            data[2] = 2;
            break;
        }
        // Left, top and right take 4 bytes each at offsets 6, 10 and 14; the z-order takes 2 bytes
        // at 18 and the shape id 4 bytes at 26.
        System.arraycopy(ByteConverter.getBytes(shapeInfo.left), 0, data, 6, 4);
        System.arraycopy(ByteConverter.getBytes(shapeInfo.top), 0, data, 10, 4);
        System.arraycopy(ByteConverter.getBytes(shapeInfo.right), 0, data, 14, 4);
        System.arraycopy(ByteConverter.getBytes(shapeInfo.getZOrder()), 0, data, 18, 2);
        data[20] = 100;
        data[22] = 60;
        data[24] = 100;
        System.arraycopy(ByteConverter.getBytes(shapeInfo.shapeId), 0, data, 26, 4);
    }
}
