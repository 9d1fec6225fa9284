/*
 * Builds a type-6 record whose data is a 20-byte header followed by the initial value bytes.
 * writeProperty fills in that header. The id goes in bytes 0 and 1, change flags in byte 2, and
 * the deletion flag in bytes 4 and 5, and the flag bits are OR-ed into byte 14. The switch on the
 * data type then writes a tag byte at offset 6, a value at 6 or 8, and 0xff markers at 12 and 13.
 * Because the flag is OR-ed in, bits from repeated calls accumulate in byte 14.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.compat.core.ByteConverter;

class PropertyRecord2 extends RecordBase {
     /**
      * The data length is the header plus the payload and is stored as a short. For example, a
      * 4-byte initValue gives length 24, with the payload at bytes 20 to 23 and byte 19 set to
      * 0xff.
      */
     PropertyRecord2(byte[] initValue) {
	    setRecordType(6);
	    setDataLength((short)(20 + initValue.length));
	    data = new byte[getDataLength()];
	    data[19] = (byte)0xff;
	    System.arraycopy(initValue, 0, data, 16 + 4, initValue.length);
    }

    /**
     Write Property.

     @param id ID.
     @param changeFlags Change flags.
     @param deletionFlag Deletion flag.
     @param dataType Data type.
     @param value Value.
     @param flag Flag.
     */
    void writeProperty(int id, byte changeFlags, int deletionFlag, int dataType, Object value, byte flag)
    {
        // Property ID
        System.arraycopy(ByteConverter.toBytes(id), 0, data, 0, 2);

        // Change flags
        data[2] = changeFlags;

        // Deletion flag
        System.arraycopy(ByteConverter.toBytes(deletionFlag), 0, data, 4, 2);

        // Flag
        data[14] |= flag;

        // Write data type and data
        switch (dataType)
        {
        // A double fills bytes 6 to 13 with its 8 value bytes, so it has no separate tag byte and
        // no 0xff markers. In every case, bytes that the case does not write keep their earlier
        // contents.
        case 1: // double
            {
                double varvalue = (Double)value;
                // 16 - 10 is offset 6, the same start used for the tag byte in the other cases.
                System.arraycopy(ByteConverter.toBytes(varvalue), 0, data, 16 - 10, 8);
            }
            break;
        // Boolean: tag 1 goes at byte 6, the value as 1 or 0 at byte 8, and the 0xff marker pair
        // at bytes 12 and 13.
        case 2: // bool
            {
                data[16 - 10] = 1;
                data[16 - 8] = (byte)((Boolean)value ? 1 : 0);
                data[16 - 4] = (byte)0xff;
                data[16 - 3] = (byte)0xff;
            }
            break;
        // Type 4 stores no value, only tag 0 and the marker pair.
        case 4:
            {
                data[16 - 10] = 0;
                data[16 - 4] = (byte)0xff;
                data[16 - 3] = (byte)0xff;
            }
            break;
        case 6: // int
            {
                int varvalue = (Integer)value;

                // The int goes through NumberCodec.decodePacked first. Eight bytes of
                // ByteConverter's encoding of the result are then copied into bytes 6 to 13.
                System.arraycopy(ByteConverter.toBytes(NumberCodec.decodePacked(varvalue)), 0, data, 16 - 10, 8);
            }
            break;
        case 3: // byte
            {
                data[16 - 4] = (byte)0xff;
                data[16 - 3] = (byte)0xff;
                byte varvalue = (Byte)value;
                // The byte 0xfe is stored as tag 3 with no value byte, the same tag as the default
                // case. Any other byte gets tag 2, with the value at byte 8.
                if ((byte)0xfe == varvalue)
                {
                    data[16 - 10] = 3;
                }
                else
                {
                    data[16 - 10] = 2;
                    data[16 - 8] = varvalue;
                }
            }
            break;
        default:
            // An unrecognized data type writes tag 3 and the markers, and value is not read.
            data[16 - 10] = 3;
            data[16 - 4] = (byte)0xff;
            data[16 - 3] = (byte)0xff;
            break;
        }
    } // WriteProperty
}
