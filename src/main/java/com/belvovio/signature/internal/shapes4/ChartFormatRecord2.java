/*
 * Builds a six-byte record of type 4119. The constructor stores the negated x position and the y
 * position as 16-bit values in bytes 0 to 3. setFormatCode later writes a flag byte at offset 4,
 * chosen from the format code, and nothing here writes byte 5.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.thirdparty.office.cells.port.runtime.ByteConverter;

class ChartFormatRecord2 extends RecordBase {

    ChartFormatRecord2(int xPos, int yPos) {
        setRecordType(4119);
        setDataLength(6);

        data = new byte[6];
        // The cast keeps only the low 16 bits, so xPos 10 is written as the short -10.
        System.arraycopy(ByteConverter.getBytes((short)-xPos), 0, data, 0, 2);
        System.arraycopy(ByteConverter.getBytes((short)yPos), 0, data, 2, 2);
    }

    // Stores the flags for the given format code in byte 4 of the record data.
    void setFormatCode(int formatCode, boolean fullLine) {
        switch (formatCode) {
            case 6:
            case 9:
                data[4] = 0x01;
                break;
            case 7:
            case 10:
                data[4] = 0x03;
                break;
            case 8:
            case 11:
                data[4] = 0x07;
                break;
            case 15:
            case 19:
            case 22:
            case 51:
                data[4] = 0x02;
                break;
            case 16:
            case 20:
            case 23:
            case 52:
                data[4] = 0x06;
                break;
            case 24:
            case 53:
                data[4] = 0x01;
                break;
            case 25:
            case 54:
                data[4] = 0x03;
                break;
            case 26:
            case 55:
                data[4] = 0x07;
                break;
            case 29:
                data[4] = 0x02;
                break;
            case 30:
                data[4] = 0x06;
                break;
            case 31:
                data[4] = 0x01;
                break;
            case 32:
                data[4] = 0x03;
                break;
            case 33:
                data[4] = 0x07;
                break;
        }

        // Codes not listed leave byte 4 as it was. fullLine then sets bit 0x08, so code 7 with
        // fullLine gives 0x03 | 0x08 = 0x0B.
        if(fullLine) data[4] = (byte)(data[4] | (byte) 0x08);
    }
}
