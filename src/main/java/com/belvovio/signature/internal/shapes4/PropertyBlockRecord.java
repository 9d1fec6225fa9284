/*
 * Builds a record body with a 21-byte fixed header, followed by the workbook name and, when the
 * stream has a target mode, that string too.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.ByteConverter;
import com.belvovio.signature.internal.shapes4.platform.system.StringUtil;

class PropertyBlockRecord extends BiffRecord2
{
    PropertyBlockRecord(ExternalLinkWriter stream) throws Exception
    {
        StyleInfo book = stream.workbook;
        this.recordId = 179;
        int unicodeLength = book.name.length();
        int stringDataLength = unicodeLength * 2;
        int targetLocationLength = 4;
        int dataLength = 21;

        // Each string takes two bytes per character plus four, and a final four bytes is added. A
        // name "Book" with no target gives 21 + 8 + 4 + 4 = 37; a target "abc" adds 6 + 4, giving
        // 47.
        dataLength += stringDataLength + targetLocationLength;

        String targetLocation = stream.targetMode;
        if (targetLocation != null)
        {
            unicodeLength = targetLocation.length();
            stringDataLength = unicodeLength * 2;
            dataLength += stringDataLength + targetLocationLength;
        }
        dataLength += targetLocationLength;


        this.data = new byte[dataLength];
        byte flags = 0;

        // Version bytes are compared as unsigned, so any value up to 4 becomes 4 and larger ones
        // are kept.
        if ((book.createdVersion & 0xff) > 4)
            this.data[0] = book.createdVersion;
        else
            this.data[0] = 4;
        this.data[1] = 3;
        if ((book.editedVersion & 0xff) > 4)
            this.data[2] = book.editedVersion;
        else
            this.data[2] = 4;
        if (book.hasOption(1) && book.hasFlag(16))
            flags |= 1;
        else
            flags = (byte) (flags & 0xfe);

        if (book.isAutoUpdate())
        {
            flags |= (1 << 2);
        }
        // Bit 4 is always set; bit 0 is set only when option 1 and flag 16 both hold.
        flags |= (1 << 4);
        this.data[3] = flags;//[2] - HasAutoUpdate

        System.arraycopy(ByteConverter.getBytes(book.identifier), 0, this.data, 4, 4);
        // Bytes 8 to 15 stay zero unless dateValue is positive.
        if (book.dateValue > 0)
        {
            System.arraycopy(ByteConverter.getBytes(book.dateValue), 0, this.data, 8, 8);
        }

        byte validById = 1;
        // Bit 0 is always set, and bit 1 marks a nonempty target.
        if (targetLocation != null)
        {
            if (!(StringUtil.isNullOrEmpty(targetLocation)))
            {
                validById |= (byte) (1 << 1);
            }
        }
        this.data[16] = validById;
        System.arraycopy(ByteConverter.getBytes(book.getOptions()), 0, this.data, 17, 4);

        int startIndex = 21;
        // writeString returns the offset after the name, where the optional target string begins.
        int newStartIndex = UnicodeStringWriter.writeString(this.data, startIndex, book.name);
        if (targetLocation != null)
            UnicodeStringWriter.writeNullableString(this.data, newStartIndex, targetLocation);

    }
}
