/*
 * Builds the 20-byte payload of a record of type 4105 that describes a series marker. The
 * constructor writes default bytes, and applyMarker then overwrites them from a Marker and the
 * series index. Colors are resolved against the shared ColorPalette2, and the nearest palette
 * entry is used when there is no exact match.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.ByteConverter;
import com.belvovio.signature.internal.dateformat.util.SystemColors2;

class MarkerRecord extends RecordBase {
    private ColorPalette2 palette;

    MarkerRecord(ColorPalette2 palette) {
        setRecordType(4105);
        this.palette = palette;
        setDataLength(20);
        data = new byte[20];
        // These defaults stay until applyMarker overwrites them; byte 10 holds flag bits that
        // applyMarker ORs in.
        data[10] = 1;
        data[12] = 77;
        data[14] = 77;
        data[16] = 60;
    }

    void applyMarker(Marker marker, int index) {
        if (marker.getMarkerStyle() == 0) {
            data[10] &= 0xfe;
        } else {
            data[10] &= 0xfe;
        }
        // Set type 0 derives a palette index from the series index, wrapping within 56: index 3
        // gives 35, and index 30 gives 62 % 56 = 6. Type 1 only sets flag 0x20 in byte 10. Type 2
        // copies an explicit color and is skipped when that color is null or empty, which keeps
        // the default index.
        switch (marker.getForegroundColorSetType()) {
            case 0:
                data[12] = (byte) ((32 + index) % 56);
                break;
            case 1:
                data[10] = (byte) ((byte) (data[10] | 32));
                break;
            case 2:
                if (!SystemColors2.isNullOrEmpty(marker.getForegroundColor())) {
                    setForegroundColor(marker.getForegroundColor(), this.palette.indexOf(marker.getForegroundColor()));
                    break;
                }
                break;
        }
        // The background follows the same scheme, using flag 0x10 and byte 14.
        switch (marker.getBackgroundColorSetType()) {
            case 0:
                data[14] = (byte) ((32 + index) % 56);
                break;
            case 1:
                data[10] = (byte) ((byte) (data[10] | 16));
                break;
            case 2:
                if (!SystemColors2.isNullOrEmpty(marker.getBackgroundColor())) {
                    setBackgroundColor(marker.getBackgroundColor(), this.palette.indexOf(marker.getBackgroundColor()));
                    break;
                }
                break;
        }
        // Style and size are written last, so they are set whichever color branch ran.
        setMarkerStyle(marker.getMarkerStyle(), index);
        setMarkerSize(marker.getMarkerSize());
    }

    private void setForegroundColor(Color color, int i) {
        int index = i;
        // An indexOf result of -1 means there is no exact palette match, so the nearest entry's
        // index is stored, while the exact RGB still goes into bytes 0–2.
        if (index == -1) {
            index = this.palette.nearestIndex(color);
        }
        data[0] = SystemColors2.getRed(color);
        data[1] = SystemColors2.getGreen(color);
        data[2] = SystemColors2.getBlue(color);
        data[12] = (byte) index;
    }

    private void setBackgroundColor(Color color, int i) {
        int index = i;
        if (index == -1) {
            index = this.palette.nearestIndex(color);
        }
        data[4] = SystemColors2.getRed(color);
        data[5] = SystemColors2.getGreen(color);
        data[6] = SystemColors2.getBlue(color);
        data[14] = (byte) index;
    }

    private void setMarkerSize(int size) {
        // The size is scaled by 20, and the first two converted bytes land at offset 16; size 5
        // stores 100.
        System.arraycopy(ByteConverter.getBytes(size * 20), 0, data, 16, 2);
    }

    private void setMarkerStyle(int i, int index) {
        // style 0 is automatic: derive it from the series index
        int style = i == 0 ? toStyleCode(index) : i;
        // Maps the style to the code kept in byte 8; a style outside 0–10 leaves byte 8 unchanged.
        switch (style) {
            case 0:
            case 3:
                data[8] = 2;
                return;
            case 1:
                data[8] = 8;
                return;
            case 2:
                data[8] = 7;
                return;
            case 4:
                data[8] = 6;
                return;
            case 5:
                data[8] = 0;
                return;
            case 6:
                data[8] = 9;
                return;
            case 7:
                data[8] = 1;
                return;
            case 8:
                data[8] = 5;
                return;
            case 9:
                data[8] = 3;
                return;
            case 10:
                data[8] = 4;
                return;
            default:
                return;
        }
    }

    private int toStyleCode(int i) {
        // A series index of -1 yields style 7, which stores 1 in byte 8.
        if (i == -1) {
            return 7;
        }
        // Non-negative indices cycle through nine styles: index 0 gives case 2, so style 3, and
        // index 10 gives case 3, so style 7. For other negative indices the remainder is negative,
        // so -2 reaches default and returns 5.
        switch (2 + (i % 9)) {
            case 2:
                return 3;
            case 3:
                return 7;
            case 4:
                return 9;
            case 5:
                return 10;
            case 6:
                return 8;
            case 7:
                return 1;
            case 8:
                return 6;
            case 9:
                return 4;
            case 10:
                return 2;
            default:
                return 5;
        }
    }
}
