package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.core.vectorpaths;

/**
 * Path fill rule record; it carries no data besides its type.
 */
public class PathFillRuleRecord extends VectorPathRecord
{
    /**
     * Creates PathFillRuleRecord from input data array
     * 
     * @param data Input array
     */
    public PathFillRuleRecord(byte[] data)
    {
    }

    /**
     * Returns subrecord type
     * 
     * @return Short value of type
     */
    @Override
    public short getType()
    {
        return VectorPathType.PathFillRuleRecord;
    }

    /**
     * Converts VectorPathRecord instance to bytes array
     * 
     * @return Bytes array
     */
    @Override
    public byte[] toBytes()
    {
        // The input data is ignored and data stays null. The output is always 26 bytes with only
        // the type in byte 1.
        byte[] resultData = new byte[VectorPathRecord.getSize()];
        resultData[1] = VectorPathType.PathFillRuleRecord;
        return resultData;
    }
}
