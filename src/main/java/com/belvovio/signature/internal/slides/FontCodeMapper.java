/*
 * Converts a shape record's line-format code into a small byte code and stores it as the font code
 * of the shape's text style, and also converts such byte codes back into record codes.
 * applyMappedCode reads the owner shape's record and writes the mapToByte result into the text
 * frame's style. mapToInt is the reverse table. The two tables agree for codes 136 to 175, but
 * record code 188 and the byte -1 do not round-trip.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;

class FontCodeMapper {
    /**
     * The owner, its record and the text frame properties are dereferenced with no null checks.
     * The style's font code is overwritten on every call, and it is set to -1 when no mapping
     * applies.
     */
    public static void applyMappedCode(ShapeTextContext context) {
        ShapeRecordContainer2 record = context.getOwner().getRecord();
        context.getTextFrame3().properties.getTextStyle().setFontCode(mapToByte(record));
    }

    private static byte mapToByte(ShapeRecordContainer2 record) {
        // A missing line format gives -1, the same result as an unlisted code.
        if (record.getLineFormat() == null) return -1;
        // Codes 136 to 153 map by subtracting 135 (140 gives 5). Codes 154 and 155 jump to 39 and
        // 40. Codes 156 to 173 also subtract 135, giving 21 to 38. Codes 174 and 175 fill the gap
        // at 19 and 20.
        switch (record.getLineFormat().getCode()) {
            case 136:
                return 1;
            case 137:
                return 2;
            case 138:
                return 3;
            case 139:
                return 4;
            case 140:
                return 5;
            case 141:
                return 6;
            case 142:
                return 7;
            case 143:
                return 8;
            case 144:
                return 9;
            case 145:
                return 10;
            case 146:
                return 11;
            case 147:
                return 12;
            case 148:
                return 13;
            case 149:
                return 14;
            case 150:
                return 15;
            case 151:
                return 16;
            case 152:
                return 17;
            case 153:
                return 18;
            case 154:
                return 39;
            case 155:
                return 40;
            case 156:
                return 21;
            case 157:
                return 22;
            case 158:
                return 23;
            case 159:
                return 24;
            case 160:
                return 25;
            case 161:
                return 26;
            case 162:
                return 27;
            case 163:
                return 28;
            case 164:
                return 29;
            case 165:
                return 30;
            case 166:
                return 31;
            case 167:
                return 32;
            case 168:
                return 33;
            case 169:
                return 34;
            case 170:
                return 35;
            case 171:
                return 36;
            case 172:
                return 37;
            case 173:
                return 38;
            case 174:
                return 19;
            case 175:
                return 20;
            // 188 shares byte 23 with 158, so passing its result through mapToInt yields 158, not
            // 188.
            case 188:
                return 23;
            default:
                return -1;
        }
    }

    /**
     * Inverse of mapToByte over bytes 1 to 40. Bytes 1 to 18 and 21 to 38 add 135 (5 gives 140).
     * Bytes 19 and 20 give 174 and 175, and bytes 39 and 40 give 154 and 155.
     */
    static int mapToInt(byte b) {
        switch (b) {
            case 1:
                return 136;
            case 2:
                return 137;
            case 3:
                return 138;
            case 4:
                return 139;
            case 5:
                return 140;
            case 6:
                return 141;
            case 7:
                return 142;
            case 8:
                return 143;
            case 9:
                return 144;
            case 10:
                return 145;
            case 11:
                return 146;
            case 12:
                return 147;
            case 13:
                return 148;
            case 14:
                return 149;
            case 15:
                return 150;
            case 16:
                return 151;
            case 17:
                return 152;
            case 18:
                return 153;
            case 19:
                return 174;
            case 20:
                return 175;
            case 21:
                return 156;
            case 22:
                return 157;
            case 23:
                return 158;
            case 24:
                return 159;
            case 25:
                return 160;
            case 26:
                return 161;
            case 27:
                return 162;
            case 28:
                return 163;
            case 29:
                return 164;
            case 30:
                return 165;
            case 31:
                return 166;
            case 32:
                return 167;
            case 33:
                return 168;
            case 34:
                return 169;
            case 35:
                return 170;
            case 36:
                return 171;
            case 37:
                return 172;
            case 38:
                return 173;
            case 39:
                return 154;
            case 40:
                return 155;
            // Any other byte gives 136, the same code as byte 1. That includes the -1 that
            // mapToByte returns for unmatched input, so an unmapped record reads back as 136.
            default:
                return 1;
        }
    }
}
