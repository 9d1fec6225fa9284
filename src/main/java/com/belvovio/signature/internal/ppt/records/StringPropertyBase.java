/*
 * A record of type 4008 whose body is a byte array, with one byte per character. read takes
 * exactly the header's length in bytes, write emits the array unchanged, and getSize is its
 * length.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class StringPropertyBase extends AbstractAnchorRecord {
    protected byte[] data = new byte[0];

    public StringPropertyBase(RecordCollection2 properties) {
        super(properties);
        getHeader().setType(4008);
    }

    //region - overrides -

    @Override
    protected void read(BinaryReader reader) {
        // The header length must already hold the body size when this runs, since it sets how many
        // bytes are consumed.
        data = reader.readBytes(getHeader().getLength());
    }

    @Override
    public void write(BinaryWriter writer) {
        writer.writeBytes(data);
    }

    @Override
    public int getSize() {
        return data.length;
    }
    //endregion

    //region - properties -
    public String getString() {
        if (data.length > 0) {
            char[] chars = new char[data.length];
            for (int i = 0; i < data.length; i++)
            {
                // The mask stops sign extension, so each byte maps to the char with the same code
                // from 0 to 255. For example, (byte)0xE9 becomes U+00E9.
                chars[i] = (char) (data[i] & 0xFF);
            }
            return StringHelper.fromChars(chars);
        }
        else {
            // An empty array gives an empty string.
            return "";
        }
    }
    public void setString(String value) {
        // A null value leaves the current bytes in place.
        if (value != null) {
            data = new byte[value.length()];
            for (int i = 0; i < data.length; i++)
            {
                // Only the low 8 bits of each char are kept, so U+0141 is stored as 0x41.
                data[i] = (byte) (((int)value.charAt(i)) & 0xFF);
            }
        }
    }
    //endregion
}
