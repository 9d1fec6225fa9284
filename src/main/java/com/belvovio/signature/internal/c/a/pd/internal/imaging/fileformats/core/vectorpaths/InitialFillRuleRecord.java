package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.core.vectorpaths;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.BooleanConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.binary.ByteConverter;

/**
 *  Fill starts with all pixels
 */
public class InitialFillRuleRecord extends VectorPathRecord
{
    /**
     * Stored in the record as a 16-bit value at offset 2.
     */
    private boolean fillStartsWithAllPixels;

    /**
            *  Empty constructor
            */
    public InitialFillRuleRecord()
    {
    }

    /**
     * Creates an instance of InitialFillRuleRecord with specified fill mode
     * 
     * @param fillStartsWithAllPixels fill Mode
     */
    public InitialFillRuleRecord(boolean fillStartsWithAllPixels)
    {
        // Leaves data null, which is fine because toBytes builds its output from the flag alone.
        this.fillStartsWithAllPixels = fillStartsWithAllPixels;
    }

    /**
               Creates an InitialFillRuleRecord from input data byte array
                @param data record bytes
            */
    public InitialFillRuleRecord(byte[] data)
    {
        // The 16-bit value at offset 2 is turned into the flag by BooleanConverter.
        this.setFillStartsWithAllPixels(BooleanConverter.convert(ByteConverter.readInt16(data, 2)));
        this.data = data;
    }

    /**
     * Gets Fill starts with all pixels flag
     * 
     * @return Returns true if the fill starts with all pixels
     */
    public final boolean isFillStartsWithAllPixels()
    {
        return fillStartsWithAllPixels;
    }

    /**
     * Sets Fill starts with all pixels flag
     * 
     * @param value If value is set to <code>true</code> means that the fill starts with all pixels
     */
    public final void setFillStartsWithAllPixels(boolean value)
    {
        fillStartsWithAllPixels = value;
    }

    /**
     * Returns subrecord type
     * 
     * @return Short value of type
     */
    @Override
    public short getType()
    {
        return VectorPathType.InitialFillRuleRecord;
    }

    /**
     * Converts VectorPathRecord instance to bytes array
     * 
     * @return Bytes array
     */
    @Override
    public byte[] toBytes()
    {
        byte[] resultData = new byte[VectorPathRecord.getSize()];
        int dataCur = 0;
        resultData[dataCur + 1] = VectorPathType.InitialFillRuleRecord;
        // Written as a single byte at offset 3 with offset 2 left zero, so the 16-bit value read
        // back is 0 or 1.
        resultData[dataCur + 3] = isFillStartsWithAllPixels() ? (byte) 1 : (byte) 0;
        return resultData;
    }
}
