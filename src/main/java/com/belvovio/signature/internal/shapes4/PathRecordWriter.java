/*
 * Serializes a fill description into the record's data bytes, either as a gradient layout with
 * geometry and colour stops or as a fill code with up to two colours. The workbook stored at
 * construction is passed to every writeCellValue call.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.ByteConverter;

class PathRecordWriter extends BiffRecord2
{
    protected Workbook workbook;

    PathRecordWriter(Workbook workbook)
    {
        recordId = 45;
        this.workbook = workbook;
    }

    void writePathData(FillInfo fi)
    {
        // 68 fixed bytes plus 16 per gradient stop; two colours give 100, and the last stop ends
        // exactly at byte 100.
        int length = 68;
        if (fi.gradientFill != null)
        {
            length += fi.gradientFill.colors.length * 16;
        }

        data = new byte[length];

        if (fi.gradientFill != null)
        {
            data[0] = 0x28;
            data[5] = 0x40;
            data[13] = 0x40;

            GradientFill gf = fi.gradientFill;
            // Gradient offsets: flag at 20, angle 24, left 32, top 40, right 48, bottom 56, stop
            // count 64, then stops from 68, each an 8-byte colour followed by an 8-byte position.
            int d = 20;
            data[d] = ("path".equals(gf.pathType)) ? (byte)1 : (byte)0;
            d += 4;
            System.arraycopy(ByteConverter.getBytes((double)gf.angle), 0, data, d, 8);
            d += 8;
            System.arraycopy(ByteConverter.getBytes(gf.left), 0, data, d, 8);
            d += 8;
            System.arraycopy(ByteConverter.getBytes(gf.top), 0, data, d, 8);
            d += 8;
            System.arraycopy(ByteConverter.getBytes(gf.right), 0, data, d, 8);
            d += 8;
            System.arraycopy(ByteConverter.getBytes(gf.bottom), 0, data, d, 8);
            d += 8;

            int colorCount = gf.colors.length;

            // Now write color stops
            System.arraycopy(ByteConverter.getBytes(colorCount), 0, data, d, 4);
            d += 4;

            // positions must have at least as many entries as colors, or indexing it fails.
            for (int i = 0; i < colorCount; i++)
            {
                writeCellValue(data, d, gf.colors[i], 0x40, workbook);
                d += 8;
                System.arraycopy(ByteConverter.getBytes(gf.positions[i]), 0, data, d, 8);
                d += 8;
            }
        }
        else
        {
            System.arraycopy(ByteConverter.getBytes(FillCodeConverter.getFilterCode(Convert2.toFillCode(fi.solidFill.type))), 0, data, 0, 4);

            if (!"none".equals(fi.solidFill.type))
            {
                writeCellValue(data, 4, fi.solidFill.foregroundColor, 0x40, workbook);
                // Fill code 1 writes only the foreground; any other code also writes the
                // background at 12 with tag 0x41.
                if (Convert2.toFillCode(fi.solidFill.type) != 1)
                {
                    writeCellValue(data, 12, fi.solidFill.backgroundColor, 0x41, workbook);
                }
            }
            else
            {
                //First recode - empty
                writeBoolCell(data, 4, 0x40, false);
                writeBoolCell(data, 12, 0x41, false);
            }
        }
    }
}
