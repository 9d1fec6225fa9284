/*
 * Decodes one pool entry from a byte buffer: a flag byte, a key string, then optional image data
 * and optional text properties. It chooses the entry subtype from which of these parts were
 * present. String references inside both parts are remapped through sharedStrings. The read
 * position is passed through a one-element int array so that readString can report where it
 * stopped.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.common.ByteConverter;

import java.util.HashMap;

class RecordParser2 {
    static PoolEntry parseRecord(byte[] bytes, int startInd,
                                 HashMap sharedStrings) throws Exception {
        int ind = startInd;
        // Bit 0 of the first byte marks image data and bit 1 marks text properties; they are
        // tested separately, so both may be set.
        boolean HasImage = (bytes[ind] & 0xFF & 0x1) != 0;
        boolean HasTextProps = (bytes[ind] & 0xFF & 0x2) != 0;
        byte[] imageData = null;
        int idx = ind + 1;
        int[] index = new int[] { idx };
        String newValue = UnicodeStringWriter.readString(bytes, index);
        String key = newValue;
        idx = index[0];
        if (HasImage) {
            int imageLen = ByteConverter.readInt(bytes, idx);
            // The check uses long so that imageLen * 4 cannot overflow; for example, imageLen 3
            // needs 12 bytes after the 4-byte count.
            if (imageLen < 0 || (long) imageLen * 4 > (long) bytes.length - idx - 4) {
                throw new IndexOutOfBoundsException("Image data length exceeds record size");
            }
            imageData = new byte[imageLen * 4];
            idx += 4;
            for (int i = 0; i < imageLen; i++) {
                System.arraycopy(bytes, idx, imageData, i * 4, 4);
                // The 16-bit value at offset 2 of each 4-byte item is a string reference. A
                // reference below the map size is replaced by its mapped value, which is written
                // back over those two bytes; any other reference is copied as read.
                int strRef = ByteConverter.readShort(bytes, idx + 2) & 0xFFFF;
                if (strRef < sharedStrings.size()) {
                    strRef = (Integer) sharedStrings.get(strRef);
                    System.arraycopy(ByteConverter.toBytes(strRef), 0,
                            imageData, i * 4 + 2, 2);
                }
                idx += 4;
            }
        }
        // TextPropsTag
        EntryInfo textPropsTag = null;
        if (HasTextProps) {
            textPropsTag = new EntryInfo();
            textPropsTag.items = new ItemCollection3();
            index = new int[] { idx };
            newValue = UnicodeStringWriter.readString(bytes, index);
            String text = newValue;
            idx = index[0];
            int propsCount = ByteConverter.readInt(bytes, idx);
            idx += 4;
            int j = 0;
            // Stops after propsCount 12-byte records or at the end of the buffer, whichever comes
            // first.
            while (j < propsCount && idx < bytes.length) {
                TextSpan prop = new TextSpan();
                int txtStart = ByteConverter.readShort(bytes, idx) & 0xFFFF;
                // A span ends at the start offset of the next record, exclusive. With no next
                // record it runs to the end of the text. For example, starts 0 and 5 give the
                // first span characters 0 to 4.
                if (idx + 12 >= bytes.length)
                    prop.text = text.substring(txtStart);
                else {
                    int txtEnd = ByteConverter.readShort(bytes, idx + 12) & 0xFFFF;
                    prop.text = text.substring(txtStart, txtEnd);
                }
                prop.start = ByteConverter.readShort(bytes, idx + 2) & 0xFFFF;
                prop.end = ByteConverter.readShort(bytes, idx + 4) & 0xFFFF;
                if (j == 0) // only the first property sets the entry's index and flags
                {
                    int strRef = ByteConverter.readShort(bytes, idx + 6) & 0xFFFF;
                    if (strRef < sharedStrings.size())
                        strRef = (Integer) sharedStrings.get(strRef);
                    textPropsTag.index = strRef;
                    textPropsTag.flags = bytes[idx + 8];
                }
                ++j;
                idx += 12;
            }
        }
        PoolEntry pt;
        // Text properties take precedence over image data, and image data takes precedence over a
        // bare key entry.
        if (textPropsTag != null)
            pt = new EmbeddedDataRecord(key, imageData, textPropsTag);
        else if (imageData != null)
            pt = new ByteKeyEntry(key, imageData, 0);
        else
            pt = new PoolEntry(key, 0);
        return pt;
    }
}
