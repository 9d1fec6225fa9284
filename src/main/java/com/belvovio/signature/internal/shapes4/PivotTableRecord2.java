/*
 * Writes pivot table settings from a PivotTableSource into a record of type 0x00F1: a 24-byte
 * fixed part of 2-byte fields, followed by up to six strings. buildRecord sizes the buffer from
 * the strings' byte counts and fillRecord fills it, so the buffer has to be allocated first; the
 * constructor runs both steps. Each string has a length slot in the fixed part that holds -1 when
 * the string is null, and the strings follow in the same order as their slots.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.drawing.common.ByteConverter;

class PivotTableRecord2 extends RecordBase 
{
    private PivotTableSource source = null;


    PivotTableRecord2(PivotTableSource src)
    {
        setRecordType(0x00F1);
        this.source = src;
        buildRecord();
    }


    // Compute the record length and fill the buffer array
    void buildRecord()
    {
        // record length
        setDataLength((short) (24
                + CompressedStringReader.getByteCount(source.errorText)
                + CompressedStringReader.getByteCount(source.nullText)
                + CompressedStringReader.getByteCount(source.tag)
                + CompressedStringReader.getByteCount(source.pageFieldStyle)
                + CompressedStringReader.getByteCount(source.tableStyle)
                + CompressedStringReader.getByteCount(source.vacateStyle)
        ));

        // This must come before fillRecord, which writes into data at fixed offsets and needs room
        // for the 24 fixed bytes plus every string.
        data = new byte[getDataLength()];
        fillRecord();
    }

    private void fillRecord()
    {
        int position = 0;
        byte[] newdata = null;

        // Fixed layout: offset 0 holds formatCount; 2, 4 and 6 the lengths of errorText, nullText
        // and tag; 8 selectCount; 10 and 12 the page rows and columns; 14 the flags; 16
        // extraFlags; 18, 20 and 22 the lengths of the three style strings.
        System.arraycopy(ByteConverter.getBytes(source.formatCount), 0, this.data, position, 2);
        position += 2;

        // A null string stores -1 as its length; any other string stores its character count.
        newdata = ByteConverter.getBytes((short) (source.errorText == null ? -1 : source.errorText.length()));
        System.arraycopy(newdata, 0, this.data, position, 2);

        newdata = ByteConverter.getBytes((short) (source.nullText == null ? -1 : source.nullText.length()));
        System.arraycopy(newdata, 0, this.data, position + 2, 2);

        newdata = ByteConverter.getBytes((short) (source.tag == null ? -1 : source.tag.length()));
        System.arraycopy(newdata, 0, this.data, position + 4, 2);


        position += 6;

        System.arraycopy(ByteConverter.getBytes(source.selectCount), 0, this.data, position, 2);


        PivotFieldCollection pfc = source.pivotTable.getPageFields();
        // Without page fields both counts are 0. A negative pageRows becomes the number of page
        // fields and a negative pageColumns becomes 1, so 3 page fields with both set to -1 write
        // 3 and 1.
        int q = (pfc.getCount() == 0 ? 0 : source.pivotTable.pageRows);
        int r = (pfc.getCount() == 0 ? 0 : source.pivotTable.pageColumns);
        if (q < 0) q = pfc.getCount();
        if (r < 0) r = 1;

        newdata = ByteConverter.getBytes((short) q);
        System.arraycopy(newdata, 0, this.data, position + 2, 2);

        newdata = ByteConverter.getBytes((short) r);
        System.arraycopy(newdata, 0, this.data, position + 4, 2);


        position += 6;

        int pageCount;
        // With one page field or none, the mask 0xFFF1 clears bits 1 to 3 of the flags before
        // writing, so 0x000F becomes 0x0001; with two or more page fields the flags are written
        // unchanged.
        if (pfc.getCount() > 1)
            pageCount = source.flags;
        else
            pageCount = (source.flags & 0xFFF1);

        // Only the first two bytes of the int's encoding are copied.
        System.arraycopy(ByteConverter.getBytes(pageCount), 0, this.data, position, 2);


        System.arraycopy(ByteConverter.getBytes(source.extraFlags), 0, this.data, position + 2, 2);


        position += 4;

        newdata = ByteConverter.getBytes((short) (source.pageFieldStyle == null ? -1 : source.pageFieldStyle.length()));
        System.arraycopy(newdata, 0, this.data, position, 2);

        newdata = ByteConverter.getBytes((short) (source.tableStyle == null ? -1 : source.tableStyle.length()));
        System.arraycopy(newdata, 0, this.data, position + 2, 2);

        newdata = ByteConverter.getBytes((short) (source.vacateStyle == null ? -1 : source.vacateStyle.length()));
        System.arraycopy(newdata, 0, this.data, position + 4, 2);


        position += 6;

        // Strings are written back to back from offset 24, each one advancing position by the
        // bytes written. Null strings are skipped, which matches their -1 length slots.
        if (source.errorText != null)
        {
            position += CompressedStringReader.write(this.data, position, source.errorText);
        }

        if (source.nullText != null)
        {
            position += CompressedStringReader.write(this.data, position, source.nullText);
        }

        if (source.tag != null)
        {
            position += CompressedStringReader.write(this.data, position, source.tag);
        }

        if (source.pageFieldStyle != null)
        {
            position += CompressedStringReader.write(this.data, position, source.pageFieldStyle);
        }

        if (source.tableStyle != null)
        {
            position += CompressedStringReader.write(this.data, position, source.tableStyle);
        }

        if (source.vacateStyle != null)
        {
            position += CompressedStringReader.write(this.data, position, source.vacateStyle);
        }
    }
}
