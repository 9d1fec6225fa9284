/*
 * Serializes the modified parts of a Style into one record of type 2189. write collects typed
 * sub-records, each a byte array with a 2-byte type, a length and a payload, only for property
 * groups the style marks modified. It then sizes and fills data with an 18-byte header, a 2-byte
 * sub-record count at offset 16, and the sub-records in order. The color and border helpers build
 * their sub-records in the inherited data field itself, so write must allocate the final buffer
 * only after every sub-record exists.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.cells.model.port.system.BitConverter;
import com.belvovio.signature.internal.office.cells.model.port.system.collections.ListUtils;
import java.util.ArrayList;
import java.util.Iterator;

class StyleRecordWriter extends RecordBase {
    /**
     * Sub-records for the current write call, rebuilt on each call; their order here is their
     * order in the output.
     */
    private ArrayList records;

    StyleRecordWriter() {
        setRecordType(2189);
    }

    /**
     * Each group is gated by isModified bit tests, so a style with no modified bits yields only
     * the 18-byte header with a count of zero.
     */
    void write(Style style, boolean flagged, Workbook book) {
        records = new ArrayList();

        // Font sub-records need both an existing font and the font group bit, and each attribute
        // then has its own bit.
        if (style.getFontIfSet() != null)
            if (style.isModified(20)) {
                Font f = style.getFont();
                boolean u = false;

                if (style.isModified(0x0003)) {
                    int c = (f.getColorIndex(false, new boolean[] { u }));
                    ListUtils.add(records, writeColorRecord(0x0005, f.getColorData(), c, false, book));
                }

                if (style.isModified(0x0002))
                    if (f.getName() != null)
                        ListUtils.add(records, createStringRecord(0x0018, f.getName()));

                if (style.isModified(4))
                    ListUtils.add(records, createWordRecord(0x0019, f.getWeight()));

                if (style.isModified(0x0006))
                    ListUtils.add(records, createWordRecord(0x001A, FilterTypes.toUnderlineCode(f.getUnderline())));

                if (style.isModified(8))
                    ListUtils.add(records, createWordRecord(0x001B, (int)f.getScriptOffset()));

                // Unlike its neighbours, the scheme sub-record depends only on the font having a
                // scheme, not on a modified bit.
                if (style.getFont().getScheme() != null)
                    ListUtils.add(records, createWordRecord(0x0025, FilterTypes.toSchemeCode(style.getFont().getScheme())));

                if (style.isModified(0x0005))
                    ListUtils.add(records, createBoolRecord(0x001C, f.isItalic()));

                if (style.isModified(0x0007))
                    ListUtils.add(records, createBoolRecord(0x001D, f.isStrikeout()));

                if (style.isModified(0x0009))
                    ListUtils.add(records, createWordRecord(0x0023, f.getFamilyValue()));

                if (style.isModified(0x0001))
                    ListUtils.add(records, createDWordRecord(0x0024, f.getHeightValue()));
            }

        // Number format adds two sub-records, the format string then its index; a 7-character
        // string adds 20 bytes plus 6.
        if (style.isModified(16384 )) {
            int w = style.getFormatIndex();
            ListUtils.add(records, createStringRecord(0x0026, style.getFormatString()));
            ListUtils.add(records, createWordRecord(0x0029, w));
        }

        if ((style.isModified(0x400000) || style.isModified(0x800000) || style.isModified(0x1000000))) {
            // The pattern code is computed once but written only under its own bit, while each
            // fill color follows its own bit.
            int aptn = FilterTypes.toPatternCode(style.getPattern());

            if (style.isModified(0x400000))
                ListUtils.add(records, createByteRecord(0x0000, (byte)aptn));

            if (style.isModified(0x800000))
                ListUtils.add(records, writeColorRecord(0x0001, style.foregroundColorData, style.getForegroundColorIndex(), false, book));

            if (style.isModified(0x1000000))
                ListUtils.add(records, writeColorRecord(0x0002, style.backgroundColorData, style.getBackgroundColorIndex(), false, book));
        }

        if (style.isModified(0x200000)) {
            ListUtils.add(records, createByteRecord(0x000F, (byte)FilterTypes.toHorizontalAlignmentCode(style.getHorizontalAlignment())));
            ListUtils.add(records, createByteRecord(0x0010, (byte)FilterTypes.toVerticalAlignmentCode(style.getVerticalAlignment())));

            // Negative angles are stored as 90 minus the angle, so -45 becomes 135; other angles
            // pass through as one byte.
            int a1 = style.getRotationAngle();

            if (a1 < 0)
                a1 = 90 - a1;

            ListUtils.add(records, createByteRecord(0x0011, (byte)a1));
            ListUtils.add(records, createWordRecord(0x0012, style.getIndentLevel()));

            // Only direction values 1 and 2 produce a sub-record; any other value leaves direction
            // out.
            if (style.getTextDirection() == 1)
                ListUtils.add(records, createByteRecord(0x0013, (byte)0x01));
            else if (style.getTextDirection() == 2)
                ListUtils.add(records, createByteRecord(0x0013, (byte)0x02));

            ListUtils.add(records, createBoolRecord(0x0014, style.isTextWrapped()));
            ListUtils.add(records, createBoolRecord(0x0016, style.getShrinkToFit()));
        }

        if (style.isModified(16224 ) && style.getBordersIfSet() != null) {
            BorderCollection bs = style.getBordersIfSet();
            Border b = null;

            // Edge borders map border types 4, 8, 1 and 2 to sub-record types 6 to 9.
            if (style.isModified(1024 ))
            {
                b = bs.getByBorderType(4);
                ListUtils.add(records, createBorderRecord(0x0006, b, book));
            }

            if (style.isModified(2048 ))
            {
                b = bs.getByBorderType(8);
                ListUtils.add(records, createBorderRecord(0x0007, b, book));
            }

            if (style.isModified(256 ))
            {
                b = bs.getByBorderType(1);
                ListUtils.add(records, createBorderRecord(0x0008, b, book));
            }

            if (style.isModified(512 ))
            {
                b = bs.getByBorderType(2);
                ListUtils.add(records, createBorderRecord(0x0009, b, book));
            }

            // b is reset so sub-record 0x000A is written at most once, from border type 16 when
            // its bit is set, otherwise from type 32.
            b = null;

            if (style.isModified(8192 ))
            {
                b = bs.getByBorderType(32);
                ListUtils.add(records, new byte[] {  });
            }

            if (style.isModified(4096 ))
            {
                b = bs.getByBorderType(16);
                ListUtils.add(records, new byte[] {  });
            }

            if (b != null)
                ListUtils.add(records, createBorderRecord(0x000A, b, book));

            if (style.isModified(64))
            {
                b = bs.getByBorderType(64);
                ListUtils.add(records, createBorderRecord(0x000B, b, book));
            }

            if (style.isModified(32))
            {
                b = bs.getByBorderType(128 );
                ListUtils.add(records, createBorderRecord(0x000C, b, book));
            }
        }

        // Locked and formula-hidden flags are written together under one bit.
        if (style.isModified(67108864)) {
            ListUtils.add(records, createBoolRecord(0x002B, style.isLocked()));
            ListUtils.add(records, createBoolRecord(0x002C, style.isFormulaHidden()));
        }

        // 18 bytes precede the sub-records; one byte record and one word record give 18 + 5 + 6 =
        // 29.
        int n = 14 + 4;

        for (Iterator<byte[]> itTemp = records.iterator(); itTemp.hasNext(); )
        {
            byte[] value = itTemp.next();
            n += value.length;
        }

        // Allocated only now, after the helpers have used data as scratch, so their writes cannot
        // overwrite the final record.
        data = new byte[n];
        setDataLength((short)n);

        // 0x8D, 0x08 is 2189 in little-endian order, matching the record type.
        data[0] = (byte)0x8D;
        data[1] = (byte)0x08;

        if (flagged)
            data[12] |= (byte)0x02;

        data[12] = (byte)3;

        int i = 0;

        // i lands on offset 16, where the count goes; sub-records start at 18.
        i = 14 + i;
        i += 2;
        System.arraycopy(BitConverter.getBytes(records.size()), 0, data, i, 2);

        i += 2;

        for (Iterator<byte[]> itTemp = records.iterator(); itTemp.hasNext(); )
        {
            byte[] record = itTemp.next();

            System.arraycopy(record, 0, data, i, record.length);

            i += record.length;
        }
    }

    private byte[] createBoolRecord(int type, boolean v) {
        return createByteRecord(type, (byte)(v == true ? 1 : 0 ));
    }

    /**
     * Fixed 5-byte layout: 2-byte type, 1-byte length at offset 2 with offset 3 left zero, value
     * at offset 4.
     */
    private byte[] createByteRecord(int type, byte v) {
        byte[] record = new byte[2 + 2 + 1];

        // Copy: rec
        System.arraycopy(BitConverter.getBytes(type), 0, record, 0, 2);

        // Copy: Length
        record[2] = (byte)(2 + 2 + 1);

        // Copy: v
        record[4] = v;

        return record;
    }

    /**
     * 6 bytes: type, length 6, then the first two bytes of BitConverter's encoding of w.
     */
    private byte[] createWordRecord(int type, int w) {
        byte[] record = new byte[2 + 2 + 2];

        // Copy: rec
        System.arraycopy(BitConverter.getBytes(type), 0, record, 0, 2);

        // Copy: Length
        record[2] = (byte)(2 + 2 + 2);

        // Copy: w
        System.arraycopy(BitConverter.getBytes(w), 0, record, 4, 2);

        return record;
    }

    private byte[] createDWordRecord(int type, int v) {
        byte[] record = new byte[2 + 2 + 4];

        // Copy: rec
        System.arraycopy(BitConverter.getBytes(type), 0, record, 0, 2);

        // Copy: Length
        record[2] = (byte)(2 + 2 + 4);

        // Copy: v
        System.arraycopy(BitConverter.getBytes(v), 0, record, 4, 4);

        return record;
    }

    /**
     * 12 bytes: type, length 12 and an 8-byte color block at offset 4, built in and returned as
     * the data field; every shown call passes false for u, so writeColor fills the block.
     */
    private byte[] writeColorRecord(int type, LineFormat2 f, int fn, boolean u, Workbook b) {
        data = new byte[(2 + 2 + 8)];
        int l = 2 + 2 + 8;

        // Copy: rec
        System.arraycopy(BitConverter.getBytes(type), 0, data, 0, 2);

        // Copy: Length
        data[(0 + 2)] = (byte)l;

        if (u) {
            data[0 + 4] = (byte)(5 - 1);
            return data;
        }

        writeColor(data, 4, f, 64, b);

        return data;
    }

    /**
     * Size is 6 plus two bytes per character, so a 5-character name gives 16; the 2-byte length
     * field holds the whole record size and the next 2 bytes the character count.
     */
    private byte[] createStringRecord(int type, String s) {
        byte[] record = new byte[2 + 2 + 2 + (s.length() * 2)];

        // Copy: rec
        System.arraycopy(BitConverter.getBytes(type), 0, record, 0, 2);

        // Copy: Length
        System.arraycopy(BitConverter.getBytes(record.length), 0, record, 2, 2);

        // Copy: l
        System.arraycopy(BitConverter.getBytes(s.length()), 0, record, 4, 2);

        byte[] b = Encoding.getUnicode().getBytes(s);

        System.arraycopy(b, 0, record, 6, b.length);

        return record;
    }

    /**
     * 14 bytes: type, length, the border color block at offset 4 and the line style code at offset
     * 12, built in the data field like writeColorRecord.
     */
    private byte[] createBorderRecord(int type, Border b, Workbook bk) {
        data = new byte[2 + 2 + 8 + 2];
        int l = 2 + 2 + 8 + 2;

        // Copy: rec
        System.arraycopy(BitConverter.getBytes(type), 0, data, 0, 2);

        // Copy: Length
        data[0 + 2] = (byte)l;

        writeColor(data, 4, b.colorData, 64, bk);

        // Copy: lineStyle
        System.arraycopy(BitConverter.getBytes(FilterTypes.toLineStyleCode(b.getLineStyle())), 0, data, 4 + 8 , 2);

        return data;
    }

    /**
     * Fills 8 bytes at index: an automatic color is flag 1 followed by ad in two bytes; otherwise
     * a flag byte, the color index, the tint as a signed 16-bit fraction and RGB with opaque
     * alpha. Writes go to data, which is the array every caller passes.
     */
    void writeColor(byte[] array, int index, LineFormat2 f, int ad, Workbook book) {
        if (f.isAuto()) {
            data[index] = 0x01;
            System.arraycopy(BitConverter.getBytes(ad), 0, data, index + 1, 2);
        } else {
            // Flag is the mapped color type shifted left one with the low bit set, so mapped 2
            // gives 5.
            data[index + 0] = (byte)(((mapUnderlineType(f.getColorType()) & 0xFF) << 1) + 0x01);

            data[index + 1] = (byte)f.getIndexValue();

            // Tint is scaled by 32767 and truncated toward zero, so -0.5 gives -16383 and 1.0
            // gives 32767.
            short sC = (short)(f.getTint() * 32767.0);
            System.arraycopy(BitConverter.getBytes(sC), 0, data, index + 2, 2);

            // Red, green and blue are read from bits 23-16, 15-8 and 7-0, so 0x336699 gives 0x33,
            // 0x66, 0x99.
            int c = f.toRgb(book);

            // Red
            data[(index + 4) + 0] = (byte)((c & 0xFF0000) >> 16);
            // Green
            data[(index + 4) + 1] = (byte)((c & 0xFF00) >> 8);
            // Blue
            data[(index + 4) + 2] = (byte)(c & 0xFF);
            // Alpha
            data[(index + 4) + 3] = (byte)0xFF;
        }
    }

    /**
     * Reorders codes 0 to 4 into 0, 4, 2, 1, 3; any other code maps to 4, the same as 1.
     */
    byte mapUnderlineType(int underlineType) {
        byte flag = 0;

        switch (underlineType) {
            case 0:
                flag = 0;
                break;
            case 2:
                flag = 2;
                break;
            case 3:
                flag = 1;
                break;
            case 1:
                flag = 4;
                break;
            case 4:
                flag = 3;
                break;
            default:
                flag = 4;
        }

        return flag;
    }
}
