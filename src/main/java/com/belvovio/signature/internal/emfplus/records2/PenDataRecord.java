/*
 * Builds a pen body once, in the constructor: unit and width, then optional fields chosen from
 * penStyle and dashPattern, each marked by a bit in flags. Fields go to a byte buffer first, so
 * flags is complete before writeTo puts it ahead of the bytes.
 */
package com.belvovio.signature.internal.emfplus.records2;

import java.awt.geom.AffineTransform;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import com.belvovio.signature.internal.c.a.c.a.emf.EmfDataOutputStream;

public class PenDataRecord extends EmfPlusRecord2 {
    private int flags = 0;
    private byte[] data;

    /**
     * Example: penStyle 0 with no dash pattern writes unit, width, 2, 2 and 2 and sets flags to
     * 14. That makes data 20 bytes and getSize 24.
     */
    public PenDataRecord(int penUnit, float penWidth, int penStyle, float[] dashPattern, AffineTransform transform) {
        ByteArrayOutputStream penData = new ByteArrayOutputStream();
        EmfDataOutputStream out = new EmfDataOutputStream(penData, true);
        try {
            out.writeDWord(penUnit);
            out.writeFloat(penWidth);
            int penType = penStyle & 7;
            // A dash pattern, or pen type 1, 3 or 4, takes the custom path, which writes a single
            // alignment value later instead of two here.
            boolean customDraw = (dashPattern != null && dashPattern.length > 0) || penType == 1 || penType == 3 || penType == 4;
            //without custom style
            if (!customDraw) {
                int penAlignment = penAlignment(penStyle);
                if (penAlignment > -1) {
                    // Flag value 6 marks the two alignment dwords written here. An alignment of -1
                    // writes neither.
                    flags |= 6;
                    out.writeDWord(penAlignment);
                    out.writeDWord(penAlignment);
                }
            }
            // Only end styles 0 and 0x1000 write a field, as 2 and 1 respectively. Other values
            // leave flag 8 clear.
            switch (penStyle & 0x3000) {
                case 0:
                    flags |= 8;
                    out.writeDWord(2);
                    break;
                case 0x1000:
                    flags |= 8;
                    out.writeDWord(1);
                    break;
            }
            // Types outside 1 to 4, including 0, add no field here.
            if (penType >= 1 && penType <= 4) {
                flags |= 0x20;
                out.writeDWord(penType);
            }
            if (customDraw) {
                int penAlignment = penAlignment(penStyle);
                if (penAlignment > -1) {
                    flags |= 0x40;
                    out.writeDWord(penAlignment);
                }
            }
            // The count comes first, then one float per entry, marked by flag 0x100.
            if (dashPattern != null && dashPattern.length > 0) {
                flags |= 0x100;
                out.writeDWord(dashPattern.length);
                for (int i = 0; i < dashPattern.length; i++) {
                    out.writeFloat(dashPattern[i]);
                }
            }
            out.flush();
        } catch (IOException e) {
            throw new RuntimeException("Fail to create EmfPlusPenData", e);
        }
        data = penData.toByteArray();
    }

    /**
     * Maps the alignment bits: 0 gives 2, 0x100 gives 1, and 0x200 or 0x300 give -1, which both
     * callers treat as writing nothing.
     */
    private int penAlignment(int penStyle) {
        int alignStyle = penStyle & 0x300;
        switch (alignStyle) {
            case 0:
                return 2;
            case 0x100:
                return 1;
            default:
                return -1;
        }
    }

    @Override
    public int getRecordType() {
        return 16392;
    }

    @Override
    public int getSize() {
        // The extra 4 bytes are the flags dword written before the buffered fields.
        return 4 + data.length;
    }

    @Override
    public int writeTo(EmfDataOutputStream out) throws IOException {
        out.writeDWord(flags);
        out.writeBytes(data);
        return 4 + data.length;
    }
}
