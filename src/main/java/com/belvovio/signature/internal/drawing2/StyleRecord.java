/*
 * Stores a style block that begins with an embedded FontRecord in its 92-byte wide form. A
 * 64-character title and a 32-character subject follow, in two-byte characters, and after them
 * either a metrics block or a third 32-character name. readFields picks the variant from how much
 * of the buffer lies past the start position. size and writeFields describe only the metrics
 * variant, 320 bytes in all.
 */
package com.belvovio.signature.internal.drawing2;

import java.util.Arrays;
import com.belvovio.signature.internal.imaging.util.ByteCodec;

public final class StyleRecord {
    
    @SuppressWarnings("javadoc")
    FontRecord fontRecord;
    @SuppressWarnings("javadoc")
    String title;
    @SuppressWarnings("javadoc")
    private static final int TITLE_LENGTH = 64;
    
    @SuppressWarnings("javadoc")
    String subject;
    @SuppressWarnings("javadoc")
    private static final int SUBJECT_LENGTH = 32;
    
    @SuppressWarnings("javadoc")
    String comment;
    @SuppressWarnings("javadoc")
    int cellWidth;
    @SuppressWarnings("javadoc")
    int cellHeight;
    @SuppressWarnings("javadoc")
    int lineSpacing;
    @SuppressWarnings("javadoc")
    int ratio;
    @SuppressWarnings("javadoc")
    int count;
    @SuppressWarnings("javadoc")
    byte[] reserved;


    public StyleRecord()
    {
    }

    /**
     * Copies the font record, uses its face name as the title, and starts with an empty subject
     * and ten zero reserved bytes, so writeFields can run on the result.
     */
    public StyleRecord(FontRecord fontRecord)
    {
        this.fontRecord = new FontRecord(fontRecord);
        reserved = new byte[10];
        title = fontRecord.faceName;
        subject = "";
    }

    /**
     * Reads exactly length two-byte characters and ends the string at the first NUL. pos is a
     * local copy, so callers advance their own position by 2 * length.
     */
    private String readChars(byte[] buf, int pos, int length)
    {
        char[] ch = new char[length];

        for(int i = 0; i < length; i++)
        {
            ch[i] = ByteCodec.readChar(buf, pos); pos += 2;
        }

        int n = 0;
        while(n < length && ch[n] != 0)
        {
            n++;
        }
        if(n < length)
        {
            char[] newCh = new char[n];
            for(int i = 0; i < n; i++)
            {
                newCh[i] = ch[i];
            }
            ch = newCh;
        }

        String str = new String(ch);

        return str;
    }
    
    /**
     * Returns the bytes consumed: 92 + 128 + 64 + 64 = 348 in the three-name case, and 92 + 128 +
     * 64 + 36 = 320 in the metrics case.
     */
    public int readFields(byte[] data, int pos)
    {
        int beginPos = pos;
        fontRecord = new FontRecord();
        pos += fontRecord.readFields(data, pos);

        reserved = new byte[10];

        // Larger buffers carry a third name in place of the metrics block
        if((data.length - beginPos) > 320)
        {
            title = readChars(data, pos, TITLE_LENGTH); pos += 2 * TITLE_LENGTH;
            subject = readChars(data, pos, SUBJECT_LENGTH); pos += 2 * SUBJECT_LENGTH;
            comment = readChars(data, pos, SUBJECT_LENGTH); pos += 2 * SUBJECT_LENGTH;
        }
        else
        {
            // The 320 threshold equals size(), so a buffer that ends exactly at the record's end
            // takes this path.
            title = readChars(data, pos, TITLE_LENGTH); pos += 2 * TITLE_LENGTH;
            subject = readChars(data, pos, SUBJECT_LENGTH); pos += 2 * SUBJECT_LENGTH;

            cellWidth  = ByteCodec.readInt(data, pos); pos += 4;
            cellHeight = ByteCodec.readInt(data, pos); pos += 4;
            // Advances 8 to pass the 4-byte slot after lineSpacing.
            lineSpacing= ByteCodec.readInt(data, pos); pos += 8;
            ratio      = ByteCodec.readInt(data, pos); pos += 4;
            count      = ByteCodec.readInt(data, pos); pos += 4;
            for(int i = 0; i < 10; i++)
            {
                reserved[i] = data[pos++];
            }
            pos += 2;
        }

        return pos - beginPos;
    }

    public int size()
    {
        // 92 for the font, 128 for the title, 64 for the subject, and 36 for five ints, one
        // skipped int, ten reserved bytes and two padding bytes: 320 in all.
        return fontRecord.size() + 2 * TITLE_LENGTH + 2 * SUBJECT_LENGTH + 36;
    }

    /**
     * Needs title, subject and a reserved array of at least ten bytes; comment is never written.
     * Returns the position after the record.
     */
    public int writeFields(byte[] buf, int pos)
    {
        pos = fontRecord.writeFields(buf, pos);
        
        // Titles over 64 characters are cut and shorter ones zero-filled, so the title field is
        // always 128 bytes.
        int n = title.length() < TITLE_LENGTH ? title.length() : TITLE_LENGTH;
        for(int i = 0; i < n; i++)
        {
            ByteCodec.writeChar(buf, pos, title.charAt(i)); pos += 2;
        }
        if(n < TITLE_LENGTH)
        {
            Arrays.fill(buf, pos, pos + (TITLE_LENGTH - n) * 2, (byte)0);
        }
        pos += (TITLE_LENGTH - n) * 2;

        n = subject.length() < SUBJECT_LENGTH ? subject.length() : SUBJECT_LENGTH;
        for(int i = 0; i < n; i++)
        {
            ByteCodec.writeChar(buf, pos, subject.charAt(i)); pos += 2;
        }
        if(n < SUBJECT_LENGTH)
        {
            Arrays.fill(buf, pos, pos + (SUBJECT_LENGTH - n) * 2, (byte)0);
        }
        pos += (SUBJECT_LENGTH - n) * 2;

        ByteCodec.writeInt(buf, pos, cellWidth);   pos += 4;
        ByteCodec.writeInt(buf, pos, cellHeight);  pos += 4;
        ByteCodec.writeInt(buf, pos, lineSpacing); pos += 4;
        // slot skipped on reading, always written as zero
        ByteCodec.writeInt(buf, pos, 0);           pos += 4;
        ByteCodec.writeInt(buf, pos, ratio);       pos += 4;
        ByteCodec.writeInt(buf, pos, count);       pos += 4;
        System.arraycopy(reserved, 0, buf, pos, 10); pos += 10;
        // two bytes of padding end the record, as the reader expects
        ByteCodec.writeShort(buf, pos, (short)0);    pos += 2;

        return pos;
    }

}
