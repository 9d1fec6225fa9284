package com.belvovio.signature.internal.c.a.pd.internal.metafile.records;

/**
 Initial fill rule record used to determine start fill rule for path.

 **/
public class InitialFillRuleRecord2 extends com.belvovio.signature.internal.c.a.pd.internal.metafile.records.MetafileRecord
{
    /**
     * The default is false, which means the non-zero rule, both for the no-argument constructor
     * and for a new instance.
     */
    private boolean evenOdd;

    /** 
     INTERNAL. Initializes new uninitialized InitialFillRuleRecord2
     class's instance.

  **/
    public InitialFillRuleRecord2()
    {
        // Do nothing.
    }

    /** 
     INTERNAL. Initializes new InitialFillRuleRecord2 class's instance.

  **/
    public InitialFillRuleRecord2(boolean evenOdd)
    {
        this.evenOdd = evenOdd;
    }

    /** 
     Initializes new initial fill rule record
     based on data given.

     @param data
     The data given.

  **/
    public InitialFillRuleRecord2(byte[] data)
    {
        // Filling fields with data from array.
		evenOdd = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter.toBoolean(
			com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter.readInt16(data, 2));

        // Saving data source.
        this.data = data;
    }

    /** 
     Gets even-odd flag. If <b>false</b> - non-zero rule used instead of even-odd.

  **/
    public final boolean isEvenOdd()
    {
        return evenOdd;
    }

    /** 
     Sets even-odd flag. If <b>false</b> - non-zero rule used instead of even-odd.

  **/
    public final void setEvenOdd(boolean value)
    {
        this.evenOdd = value;
    }

    /** 
     Gets record type. Specification type is 8.

  **/
    @Override
    public short getType()
    {
        return PathRecordType.INITIAL_FILL_RULE_RECORD;
    }

    /** 
     Returns Initial Fill Rule as byte array of data without leading Int32 (4 bytes) which can be treated as record size.
     Implements MetafileRecord's toBytes method.

     @return Returns bytes of record.

  **/
    @Override
    public byte[] toBytes()
    {
        // Creating new byte array.
        byte[] bytes = new byte[MetafileRecord.getHeaderSize()];

        // Processing bytes for initial fill rule record.
        bytes[1] = PathRecordType.INITIAL_FILL_RULE_RECORD;
        // Byte 1 holds type 8 and byte 3 holds the flag as 1 or 0, with byte 2 left at 0. The
        // short constant can go straight into a byte because it is a compile-time constant that
        // fits.
        bytes[3] = this.evenOdd ? (byte)1 : (byte)0;

        return bytes;
    }
}
