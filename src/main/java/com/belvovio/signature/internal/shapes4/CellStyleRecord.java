/*
 * Builds a style-property record body from a Style. buildRecords checks which properties are
 * marked modified and turns each into a small sub-record: a two-byte type, the size in byte 2,
 * then the payload. It handles font, number format, fill, alignment, borders and protection in
 * that fixed order. It then packs the sub-records after a six-byte header that holds their count.
 * The color, indexed-color and border builders write into the data field and return it, and
 * buildRecords replaces data with the final array once all sub-records are collected.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.common.adapters.cells.binary.util.ByteConverter;
import com.belvovio.signature.internal.common.adapters.cells.binary.util.collections.ListUtil;
import java.util.ArrayList;
import java.util.Iterator;

class CellStyleRecord extends BiffRecord2
{
    /**
     * Complete sub-record byte arrays, kept in the order they are written into data.
     */
    private ArrayList records;

    CellStyleRecord()
    {
        this.recordId = 507;
    }

    /**
     * Lets a caller pick the record id; 2102 also changes how gradient fills are written in
     * buildRecords.
     */
    CellStyleRecord(int recordId)
    {
        this.recordId = recordId;
    }

    /**
     * Neither constructor sets data, so it is only filled here; with extended set, byte 1 of the
     * header becomes 0x80.
     */
    void buildRecords(Style style, boolean extended, Workbook workbook)
    {
        // six header bytes precede the property records
        int length = 6;
        this.records = new ArrayList();
        // Font entries appear only when a font object exists and flag 20 is modified, and each
        // entry then checks its own flag.
        if (style.getFontInternal() != null && style.isModified(20))
        {
            Font font = style.getFont();
            if (style.isModified(3))
            {
                int index = 0;
                boolean[] flags = new boolean[] { false };
                int colorIndex = font.getColorIndex(false, flags);
                boolean flag = flags[0];
                // The font colour goes out as sub-record type 5.
                ListUtil.add(this.records, this.createColorRecord(5, font.getColorInfo(), colorIndex, false, workbook));
            }

            if (style.isModified(2) && font.getName() != null)
            {
                ListUtil.add(this.records, this.createStringRecord(24, font.getName()));
            }

            if (style.isModified(4))
            {
                ListUtil.add(this.records, this.createWordRecord(25, font.getWeight()));
            }

            if (style.isModified(6))
            {
                ListUtil.add(this.records, this.createByteRecord(26, FilterTypes.toUnderlineCode(font.getUnderline())));
            }

            if (style.isModified(8))
            {
                ListUtil.add(this.records, this.createWordRecord(27, (int) font.getScriptType()));
            }

            // Unlike the other font entries, the scheme record depends only on a non-null scheme
            // type, not on a modified flag.
            if (style.getFont().getSchemeType() != null)
            {
                ListUtil.add(this.records, this.createWordRecord(37, FilterTypes.toSchemeCode(style.getFont().getSchemeType())));
            }

            if (style.isModified(5))
            {
                ListUtil.add(this.records, this.createBooleanRecord(28, font.isItalic()));
            }

            if (style.isModified(7))
            {
                ListUtil.add(this.records, this.createBooleanRecord(29, font.isStrikeout()));
            }

            if (style.isModified(9))
            {
                ListUtil.add(this.records, this.createWordRecord(35, font.getFamily()));
            }

            if (style.isModified(1))
            {
                // The font size is the only font entry written as a four-byte value.
                ListUtil.add(this.records, this.createDwordRecord(36, font.getRawSize()));
            }
        }

        int value;
        // A number format writes both the custom format string (type 38) and the index (type 41);
        // createStringRecord reads the text length, so the custom format must not be null here.
        if (style.isModified(16384))
        {
            value = style.getNumberFormatIndex();
            ListUtil.add(this.records, this.createStringRecord(38, style.getCustomNumberFormat()));
            ListUtil.add(this.records, this.createWordRecord(41, value));
        }

        // When the style is a gradient, it replaces the pattern and the solid colours entirely,
        // and the three fill flags are then only checked under record id 2102.
        if (style.isModified(4194304) || style.isModified(8388608) || style.isModified(16777216) || style.isGradient())
        {
            GradientFill gradient;
            if (style.isGradient())
            {
                gradient = FillInfo.fromStyle(style).gradientFill;
                ListUtil.add(this.records, this.createGradientRecord(3, gradient));
                // Each stop yields a type-4 sub-record with its position and colour, so stopColors
                // must be at least as long as stopPositions.
                if (gradient.stopPositions != null)
                {
                    int count = gradient.stopPositions.length;
                    for (int index = 0; index < count; index++)
                    {
                        ListUtil.add(this.records, this.createNumericRecord(4, gradient.stopPositions[index], gradient.stopColors[index], workbook));
                    }
                }

                // Only under record id 2102 does a gradient also carry indexed foreground (index
                // 64) and opaque background (index 65) colours.
                if (this.recordId == 2102)
                {
                    if (style.isModified(8388608))
                    {
                        ListUtil.add(this.records, this.createIndexedColorRecord(1, 64, false, workbook));
                    }

                    if (style.isModified(16777216))
                    {
                        ListUtil.add(this.records, this.createIndexedColorRecord(2, 65, true, workbook));
                    }
                }
            }
            else
            {
                // The pattern code is computed up front but written only if the pattern flag is
                // modified.
                byte pattern = (byte) FilterTypes.toPatternCode(style.getPattern());
                if (style.isModified(4194304))
                {
                    ListUtil.add(this.records, this.createByteRecord(0, pattern));
                }

                if (style.isModified(8388608))
                {
                    ListUtil.add(this.records, this.createColorRecord(1, style.foregroundColor, style.getForegroundColorIndex(), false, workbook));
                }

                if (style.isModified(16777216))
                {
                    ListUtil.add(this.records, this.createColorRecord(2, style.backgroundColor, style.getBackgroundColorIndex(), false, workbook));
                }
            }
        }

        if (style.isModified(2097152))
        {
            ListUtil.add(this.records, this.createByteRecord(15, (byte) FilterTypes.toHorizontalAlignmentCode(style.getHorizontalAlignment())));
            ListUtil.add(this.records, this.createByteRecord(16, (byte) FilterTypes.toVerticalAlignmentCode(style.getVerticalAlignment())));
            value = style.getRotationAngle();
            // An angle of -30 becomes 120, while 0 to 90 pass through unchanged.
            if (value < 0)
            {
                // negative angles are stored as 91..180
                value = 90 - value;
            }

            ListUtil.add(this.records, this.createByteRecord(17, (byte) value));
            ListUtil.add(this.records, this.createWordRecord(18, style.getIndentLevel()));
            // Text direction gets a record only for values 1 and 2; any other value writes
            // nothing.
            if (style.getTextDirection() == 1)
            {
                ListUtil.add(this.records, this.createByteRecord(19, (byte) 1));
            }
            else if (style.getTextDirection() == 2)
            {
                ListUtil.add(this.records, this.createByteRecord(19, (byte) 2));
            }

            ListUtil.add(this.records, this.createBooleanRecord(20, style.isTextWrapped()));
            ListUtil.add(this.records, this.createBooleanRecord(22, style.getShrinkToFit()));
        }

        // 16224 is the sum of the border flags tested below (32, 64, 256, 512, 1024, 2048, 4096
        // and 8192), so the block runs when any one of them is set and a border collection exists.
        if (style.isModified(16224) && style.getBorderCollection() != null)
        {
            BorderCollection borders = style.getBorderCollection();
            // Border types 4, 8, 1 and 2 map to sub-records 6 to 9 in that order, each gated by
            // its own flag.
            Border border = borders.getByBorderType(4);
            if (style.isModified(1024))
            {
                ListUtil.add(this.records, this.createBorderRecord(6, 4, border, style, false, workbook));
            }

            border = borders.getByBorderType(8);
            if (style.isModified(2048))
            {
                ListUtil.add(this.records, this.createBorderRecord(7, 8, border, style, false, workbook));
            }

            border = borders.getByBorderType(1);
            if (style.isModified(256))
            {
                ListUtil.add(this.records, this.createBorderRecord(8, 1, border, style, false, workbook));
            }

            border = borders.getByBorderType(2);
            if (style.isModified(512))
            {
                ListUtil.add(this.records, this.createBorderRecord(9, 2, border, style, false, workbook));
            }

            // Sub-record 10 holds one border only: flag 8192 selects border type 32 and takes
            // precedence over flag 4096, which selects type 16.
            if (style.isModified(8192))
            {
                ListUtil.add(this.records, this.createBorderRecord(10, 32, borders.getByBorderType(32), style, false, workbook));
            }
            else if (style.isModified(4096))
            {
                ListUtil.add(this.records, this.createBorderRecord(10, 16, borders.getByBorderType(16), style, false, workbook));
            }

            if (style.isModified(64))
            {
                ListUtil.add(this.records, this.createBorderRecord(11, 64, borders.getByBorderType(64), style, false, workbook));
            }

            // Flag 32 selects border type 128, not type 32.
            if (style.isModified(32))
            {
                ListUtil.add(this.records, this.createBorderRecord(12, 128, borders.getByBorderType(128), style, false, workbook));
            }

            // Booleans 13 and 14 record which of the flags behind sub-record 10 are set; with both
            // set, both are written, yet only the type 32 border is stored.
            if (style.isModified(8192))
            {
                ListUtil.add(this.records, this.createBooleanRecord(13, true));
            }

            if (style.isModified(4096))
            {
                ListUtil.add(this.records, this.createBooleanRecord(14, true));
            }
        }

        if (style.isModified(67108864))
        {
            ListUtil.add(this.records, this.createBooleanRecord(43, style.isLocked()));
            ListUtil.add(this.records, this.createBooleanRecord(44, style.isFormulaHidden()));
        }

        // Total size is the six header bytes plus every sub-record; one 5-byte and one 6-byte
        // record give 17.
        Iterator iterator = this.records.iterator();

        while (iterator.hasNext())
        {
            byte[] record = (byte[]) iterator.next();
            length += record.length;
        }

        this.data = new byte[length];
        if (extended)
        {
            this.data[1] = -128;
        }

        // record count follows the first four header bytes
        value = 2 + 2;
        // The count goes as two bytes at offset 4, and sub-records follow from offset 6 back to
        // back with no padding.
        System.arraycopy(ByteConverter.getBytes(this.records.size()), 0, this.data, value, 2);
        value += 2;

        byte[] record;
        for (Iterator recordIterator = this.records.iterator(); recordIterator.hasNext(); value += record.length)
        {
            record = (byte[]) recordIterator.next();
            System.arraycopy(record, 0, this.data, value, record.length);
        }

    }

    /**
     * This 22-byte gradient stop holds the type, size 22 in byte 2, the position as an 8-byte
     * double at offset 6 and the colour from offset 14.
     */
    private byte[] createNumericRecord(int type, double number, LineFormat2 color, Workbook workbook)
    {
        byte[] bytes = new byte[22];
        System.arraycopy(ByteConverter.getBytes(type), 0, bytes, 0, 2);
        bytes[2] = 22;
        System.arraycopy(ByteConverter.getBytes(number), 0, bytes, 6, 8);
        BiffRecord2.writeCellValue(bytes, 14, color, 64, workbook);
        return bytes;
    }

    /**
     * This 48-byte gradient header puts 1 at offset 4 only for a "path" gradient and leaves it 0
     * otherwise; the angle and the four edge values follow as doubles.
     */
    private byte[] createGradientRecord(int type, GradientFill gradient)
    {
        byte[] bytes = new byte[48];
        System.arraycopy(ByteConverter.getBytes(type), 0, bytes, 0, 2);
        bytes[2] = 48;
        if ("path".equals(gradient.type))
        {
            System.arraycopy(ByteConverter.getBytes(1), 0, bytes, 4, 4);
        }

        System.arraycopy(ByteConverter.getBytes((double) gradient.angle), 0, bytes, 8, 8);
        System.arraycopy(ByteConverter.getBytes(gradient.left), 0, bytes, 16, 8);
        System.arraycopy(ByteConverter.getBytes(gradient.right), 0, bytes, 24, 8);
        System.arraycopy(ByteConverter.getBytes(gradient.top), 0, bytes, 32, 8);
        System.arraycopy(ByteConverter.getBytes(gradient.bottom), 0, bytes, 40, 8);
        return bytes;
    }

    private byte[] createBooleanRecord(int type, boolean flag)
    {
        return this.createByteRecord(type, (byte) (flag ? 1 : 0));
    }

    /**
     * Layout shared by the byte-valued records: the type at 0, size 5 at 2, byte 3 left zero and
     * the value at 4.
     */
    private byte[] createByteRecord(int type, byte value)
    {
        byte[] bytes = new byte[5];
        System.arraycopy(ByteConverter.getBytes(type), 0, bytes, 0, 2);
        bytes[2] = 5;
        bytes[4] = value;
        return bytes;
    }

    /**
     * Only the low two bytes of the value are kept, at offset 4.
     */
    private byte[] createWordRecord(int type, int value)
    {
        byte[] bytes = new byte[6];
        System.arraycopy(ByteConverter.getBytes(type), 0, bytes, 0, 2);
        bytes[2] = 6;
        System.arraycopy(ByteConverter.getBytes(value), 0, bytes, 4, 2);
        return bytes;
    }

    private byte[] createDwordRecord(int type, int value)
    {
        byte[] bytes = new byte[8];
        System.arraycopy(ByteConverter.getBytes(type), 0, bytes, 0, 2);
        bytes[2] = 8;
        System.arraycopy(ByteConverter.getBytes(value), 0, bytes, 4, 4);
        return bytes;
    }

    /**
     * When automatic, byte 4 becomes 4 and no colour is written; otherwise the colour is written
     * from offset 4, and colour type 2 then forces byte 5 to 0xFF.
     */
    private byte[] createColorRecord(int type, LineFormat2 color, int colorIndex, boolean automatic, Workbook workbook)
    {
        this.data = new byte[12];
        System.arraycopy(ByteConverter.getBytes(type), 0, this.data, 0, 2);
        this.data[2] = 12;
        if (automatic)
        {
            this.data[4] = 4;
        }
        else
        {
            BiffRecord2.writeCellValue(this.data, 4, color, 64, workbook);
            if (color.getColorType() == 2)
            {
                this.data[5] = -1;
            }

            return this.data;
        }

        return this.data;
    }

    /**
     * Byte 4 holds 3 and byte 5 the colour index, byte 11 is always 0xFF, and opaque also sets
     * bytes 8 to 10 to 0xFF.
     */
    private byte[] createIndexedColorRecord(int type, int colorIndex, boolean opaque, Workbook workbook)
    {
        this.data = new byte[12];
        System.arraycopy(ByteConverter.getBytes(type), 0, this.data, 0, 2);
        this.data[2] = 12;
        this.data[4] = 3;
        this.data[5] = (byte) colorIndex;
        if (opaque)
        {
            this.data[8] = -1;
            this.data[9] = -1;
            this.data[10] = -1;
        }

        this.data[11] = -1;
        return this.data;
    }

    /**
     * The size word counts the whole record in bytes and the count word counts characters, so
     * "Arial" gives size 16 and count 5.
     */
    private byte[] createStringRecord(int type, String text)
    {
        byte[] bytes = new byte[6 + text.length() * 2];
        System.arraycopy(ByteConverter.getBytes(type), 0, bytes, 0, 2);
        System.arraycopy(ByteConverter.getBytes(bytes.length), 0, bytes, 2, 2);
        System.arraycopy(ByteConverter.getBytes(text.length()), 0, bytes, 4, 2);
        byte[] textBytes = Encoding.getUnicode().getBytes(text);
        System.arraycopy(textBytes, 0, bytes, 6, textBytes.length);
        return bytes;
    }

    /**
     * The colour is written from offset 4 unless automatic, and the line-style code goes as a word
     * at offset 12; border must be non-null because its colour and style are read.
     */
    private byte[] createBorderRecord(int type, int borderType, Border border, Style style, boolean automatic, Workbook workbook)
    {
        this.data = new byte[14];
        System.arraycopy(ByteConverter.getBytes(type), 0, this.data, 0, 2);
        this.data[2] = 14;
        if (automatic)
        {
            this.data[4] = 4;
        }
        else
        {
            BiffRecord2.writeCellValue(this.data, 4, border.color, 64, workbook);
        }

        System.arraycopy(ByteConverter.getBytes(FilterTypes.toLineStyleCode(border.getLineStyle())), 0, this.data, 12, 2);
        return this.data;
    }
}
