/*
 * Serialises a record with id 457 from form: three 4-byte fields for flags, index and level, then
 * an optional name.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.system.ByteConverter;

class HeaderRecord extends BiffRecord2
{
    HeaderRecord(CellFormatFlags form)
        throws Exception
    {
        recordId = 457;
        int length = 12;
        // flag 0x10 marks that a name follows the fixed part
        form.flags &= ~0x10;
        // Because the bit is cleared first, a form reused without a name never keeps it; the bit
        // is written into form itself, so the caller sees the change.
        if (form.name != null)
        {
            form.flags |= 0x10;
            // For example, a 2-character name adds 4 + 4 bytes, for 20 in all.
            length += 4 + form.name.length() * 2;
        }

        data = new byte[length];
        int offset = 0;
        System.arraycopy(ByteConverter.getBytes(form.flags), 0, data, offset, 4);
        offset += 4;
        System.arraycopy(ByteConverter.getBytes(form.index), 0, data, offset, 4);
        offset += 4;
        System.arraycopy(ByteConverter.getBytes(form.level), 0, data, offset, 4);
        offset += 4;
        if (form.name != null)
        {
            UnicodeStringWriter.writeString(data, offset, form.name);
        }
    }
}
