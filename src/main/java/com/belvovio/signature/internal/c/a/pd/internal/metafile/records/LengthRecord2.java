package com.belvovio.signature.internal.c.a.pd.internal.metafile.records;

/**
 Represents metafile record used to set length of one of the following sections in file: path definition section. It's
 always used to determine, whether following section is defined. Usually is stored as Int16.

 **/
public class LengthRecord2 extends com.belvovio.signature.internal.c.a.pd.internal.metafile.records.MetafileRecord
{
    /**
     * empty and the record type are tied together: empty means code 0, and not empty means code 3.
     */
    private boolean empty;
    private int firstValue;
    private int secondValue;
    private int thirdValue;
    private int length;

    /** 
     Initializes new length record based on data specified.

     @param data Data as byte array.

  **/
    public LengthRecord2(byte[] data)
    {
        // Reading data from array.
		switch (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter.readInt16(data, 0))
        {
            // Code 0 marks the record empty and code 3 marks it defined. Any other code throws
            // before any value is read.
            case PathRecordType.CLOSED_SUBPATH_LENGTH_RECORD:
                setEmpty(true);
                break;

            case PathRecordType.OPEN_SUBPATH_LENGTH_RECORD:
                setDefined(true);
                break;

            default:
                throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException(
                    "Incorrect data for LengthRecord creation");
        }

        // Assigning fields' values from data.
		this.firstValue = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter.readInt16(data, 2);

		// readInt16 yields a signed value, so firstValue and secondValue range from -32768 to
		// 32767.
		this.secondValue = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter.readInt16(data, 4);

		// The mask makes thirdValue unsigned, 0 to 65535. For example, the bytes FF FF read as -1,
		// and -1 & 65535 gives 65535.
		this.thirdValue = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter.readInt16(data, 14) & 65535;
    }

    /** 
     INTERNAL. Initializes new uninitialized LengthRecord2
     class's instance. Sets the second value to 1.

  **/
    public LengthRecord2()
    {
        // empty is left false, so a new record reports code 3, open subpath, and its second value
        // starts at 1.
        this.secondValue = 1;
    }

    /** 
     Gets flag indicating whether corresponding path subsection is empty.

  **/
    public final boolean isEmpty()
    {
        return empty;
    }

    /** 
     INTERNAL. Sets IsEmpty flag.

     @param value Boolean flag to set.

  **/
    public final void setEmpty(boolean value)
    {
        empty = value;
    }

    /** 
     Gets flag indicating whether corresponding path subsection has a certain definition. It is a reflection of
     isEmpty() property opposite value.

  **/
    public final boolean isDefined()
    {
        return !isEmpty();
    }

    /** 
     INTERNAL. Sets IsDefined flag.

     @param value Boolean flag to set.

  **/
    public final void setDefined(boolean value)
    {
        setEmpty(!value);
    }

    /** 
     Gets length of corresponding path's subsection.

  **/
    public final int getLength()
    {
        // length is not read by the byte-array constructor and not written by toBytes. It holds
        // only what setLength stored, 0 by default.
        return length;
    }

    /** 
     INTERNAL. Sets length of corresponding path subsection.

     @param value Length of corresponding path's subsection to set.

  **/
    public final void setLength(int value)
    {
        this.length = value;
    }

    /** 
     Gets type of record or <b>CLOSED_SUBPATH_LENGTH</b>, or <b>OPEN_SUBPATH_LENGTH</b> depending on
     isEmpty() property.

     @return Type of object from <b>PathRecordType</b> (i.e CLOSED_SUBPATH_LENGTH, OPEN_SUBPATH_LENGTH).

  **/
    @Override
    public short getType()
    {
        if (this.isEmpty())
        {
            return PathRecordType.CLOSED_SUBPATH_LENGTH_RECORD;
        }
        else
        {
            return PathRecordType.OPEN_SUBPATH_LENGTH_RECORD;
        }
    }

    // Making next 3 fields accessible for user.

    /** 
     Gets first value.

  **/
    public final int getFirstValue()
    {
        return firstValue;
    }

    /** 
     INTERNAL. Sets first value.

     @param value Value to set to first value.

  **/
    public final void setFirstValue(int value)
    {
        this.firstValue = value;
    }

    /** 
     INTERNAL. Gets second value.

     @return Second value.

  **/
    public final int getSecondValue()
    {
        return secondValue;
    }

    /** 
     INTERNAL. Sets second value.

     @param value Value to set to second value.

  **/
    public final void setSecondValue(int value)
    {
        this.secondValue = value;
    }

    /** 
     INTERNAL. Gets third value.

     @return Third value.

  **/
    public final int getThirdValue()
    {
        return thirdValue;
    }

    /** 
     INTERNAL. Sets third value.

     @param value Value to set to third value.

  **/
    public final void setThirdValue(int value)
    {
        this.thirdValue = value;
    }

    /** 
     Converts record's data to byte array. Fills record's header with correspondent type. Implements MetafileRecord's toBytes method.

     @return Returns bytes of record with header.

  **/
    @Override
    public byte[] toBytes()
    {
        // Creating new byte array.
		byte[] bytes = new byte[MetafileRecord.getHeaderSize()];

        // Assigning correct type to the record.
        bytes[1] = (byte)(isEmpty() ? PathRecordType.CLOSED_SUBPATH_LENGTH_RECORD : PathRecordType.OPEN_SUBPATH_LENGTH_RECORD);

        // Storing field values in correct positions.
		com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.Int64Encoder.shortEncoder.write((short)this.firstValue,
            bytes, 2);
		// The casts keep the low 16 bits, so thirdValue 65535 is written as (short)-1 and reads
		// back as 65535 through the mask.
		com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.Int64Encoder.shortEncoder.write((short)this.secondValue,
            bytes, 4);
        // Byte 7 is always written as 1, whatever the fields hold. The three values go to offsets
        // 2, 4 and 14, mirroring the reader.
        bytes[7] = 1;
		com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.Int64Encoder.shortEncoder.write((short)this.thirdValue,
            bytes, 14);

        // Returning array all data wrote to.
        return bytes;
    }
}
