/*
 * Builds a 16-byte record from an Area. The bytes hold foreground and background RGB values, their
 * palette indexes, byte 8 (which applyPattern writes) and flag bits in byte 10. The constructor
 * writes defaults and the record type. setArea stores the Area and at once rewrites the bytes
 * through updateData. updateData resolves colors against the shared ColorPalette2, then applies
 * the formatting mode, an optional pattern and the invert bit, in that order. Along the way it may
 * raise the flag that isTransparent reports.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.SystemColors2;

class AreaFillRecord extends RecordBase {
    /**
     * Palette used to look up the foreground and background colors; the indexes it returns are
     * written straight into bytes 12 and 14.
     */
    private ColorPalette2 palette;
    /**
     * Only updateData changes this, and only ever to true; a later setArea call does not reset it.
     */
    private boolean transparent = false;
    private Area area;

    /**
     * The defaults match what updateData writes when no colors apply: white RGB in bytes 0-2 with
     * 78 in byte 12, and zero background RGB with 77 in byte 14. Bytes 8 and 10 start at 1.
     */
    AreaFillRecord(ColorPalette2 palette) {
        this.palette = palette;
        setRecordType(4106);
        setDataLength(16);
        data = new byte[16];
        data[0] = (byte) 255;
        data[1] = (byte) 255;
        data[2] = (byte) 255;
        data[8] = (byte) 1;
        data[10] = (byte) 1;
        data[12] = (byte) 78;
        data[14] = (byte) 77;
    }

    Area getArea() {
        return this.area;
    }

    /**
     * The value must be non-null because updateData dereferences it immediately. Bytes that
     * updateData does not rewrite keep what earlier calls left.
     */
    void setArea(Area value) {
        this.area = value;
        updateData();
    }

    boolean isTransparent() {
        return this.transparent;
    }

    private void updateData() {
        // Formatting 1 sends both color branches below to their defaults, whatever colors are set.
        boolean isNone = this.area.getFormatting() == 1;
        Color foregroundColor = this.area.getForegroundColor();
        Color backgroundColor = this.area.getBackgroundColor();
        double transparency = this.area.getTransparency();
        // A background with no foreground gets a white foreground, so the palette lookup below
        // runs on white instead of writing the defaults.
        if (SystemColors2.isNullOrEmpty(foregroundColor) && !SystemColors2.isNullOrEmpty(backgroundColor)) {
            foregroundColor = Color.getWhite();
        }
        // Only a strictly partial transparency counts: 0.5 sets the flag, while 0.0 and 1.0 leave
        // it as it is.
        if (transparency > 0.0d && transparency < 1.0d) {
            this.transparent = true;
        }
        if (isNone || SystemColors2.isNullOrEmpty(foregroundColor)) {
            this.data[0] = (byte) 255;
            this.data[1] = (byte) 255;
            this.data[2] = (byte) 255;
            this.data[12] = (byte) 78;
        } else {
            // An exact palette hit stores the color's own RGB and its index. The bit-0 clear on
            // byte 10 is later overwritten by the formatting switch for formatting 0, 1 and 2.
            int indexOf = this.palette.indexOf(foregroundColor);
            if (indexOf != -1) {
                this.data[0] = foregroundColor.getR();
                this.data[1] = foregroundColor.getG();
                this.data[2] = foregroundColor.getB();
                this.data[12] = (byte) indexOf;
                this.data[10] &= 0xfe;
                // Indexes 0 through 8 also mark the record transparent: index 3 sets the flag,
                // index 20 does not.
                if (indexOf < 9) {
                    this.transparent = true;
                }
            } else {
                // With no exact match, the record is marked transparent and the nearest entry's
                // index is stored, while bytes 0-2 still hold the requested RGB.
                this.transparent = true;
                int nearestIndex = this.palette.nearestIndex(foregroundColor);
                if (nearestIndex != -1) {
                    this.data[0] = foregroundColor.getR();
                    this.data[1] = foregroundColor.getG();
                    this.data[2] = foregroundColor.getB();
                    this.data[12] = (byte) nearestIndex;
                    this.data[10] &= 0xfe;
                } else {
                    this.data[0] = (byte) 255;
                    this.data[1] = (byte) 255;
                    this.data[2] = (byte) 255;
                    this.data[12] = (byte) 78;
                }
            }
        }
        // The background has no nearest-color step: any color missing from the palette falls back
        // to zero RGB and 77, and sets the transparent flag.
        if (isNone || SystemColors2.isNullOrEmpty(backgroundColor)) {
            this.data[4] = 0;
            this.data[5] = 0;
            this.data[6] = 0;
            this.data[14] = (byte) 77;
        } else {
            int indexOf2 = this.palette.indexOf(backgroundColor);
            if (indexOf2 != -1) {
                this.data[4] = backgroundColor.getR();
                this.data[5] = backgroundColor.getG();
                this.data[6] = backgroundColor.getB();
                this.data[14] = (byte) indexOf2;
                this.data[10] &= 0xfe;
            } else {
                this.transparent = true;
                this.data[4] = 0;
                this.data[5] = 0;
                this.data[6] = 0;
                this.data[14] = (byte) 77;
            }
        }
        // This runs after the color steps, so byte 10 ends as 1 for formatting 0 and as 0 for
        // formatting 1 or 2. Formatting 1 also zeroes byte 8, and formatting 2 sets bit 0 of byte
        // 8. Other values leave both bytes as the color steps left them.
        switch (this.area.getFormatting()) {
            case 0:
                this.data[10] = (byte) 1;
                break;
            case 1:
                this.data[8] = (byte) 0;
                this.data[10] = (byte) 0;
                break;
            case 2:
                this.data[8] = (byte) (this.data[8] | 1);
                this.data[10] = (byte) 0;
                break;
        }
        // This comes after the formatting switch, so a mapped pattern replaces whatever byte 8 the
        // switch produced.
        if (this.area.getInternalFill() != null && this.area.getFillFormat().getFillType() == 5) {
            applyPattern();
        }
        // Set last, so bit 1 survives the formatting switch, which overwrites byte 10 wholesale.
        if (this.area.getInvertIfNegative()) {
            this.data[10] = (byte) (this.data[10] | 2);
        }
    }

    /**
     * Maps the fill format's pattern number to a value in byte 8 and returns at once. Several
     * patterns share a value; for example, 2 and 3 both give 18. Patterns outside 2 to 49 leave
     * byte 8 unchanged. The method repeats the fill-type 5 check, so a direct call for another
     * fill type does nothing, but the Area must already be set.
     */
    void applyPattern() {
        if (this.area.getInternalFill() != null && this.area.getFillFormat().getFillType() == 5) {
            switch (this.area.getFillFormat().getPattern()) {
                case 2:
                    this.data[8] = (byte) 18;
                    return;
                case 3:
                    this.data[8] = (byte) 18;
                    return;
                case 4:
                    this.data[8] = (byte) 17;
                    return;
                case 5:
                    this.data[8] = (byte) 16;
                    return;
                case 6:
                    this.data[8] = (byte) 16;
                    return;
                case 7:
                    this.data[8] = (byte) 2;
                    return;
                case 8:
                    this.data[8] = (byte) 3;
                    return;
                case 9:
                    this.data[8] = (byte) 3;
                    return;
                case 10:
                    this.data[8] = (byte) 3;
                    return;
                case 11:
                    this.data[8] = (byte) 3;
                    return;
                case 12:
                    this.data[8] = (byte) 3;
                    return;
                case 13:
                    this.data[8] = (byte) 4;
                    return;
                case 14:
                    this.data[8] = (byte) 13;
                    return;
                case 15:
                    this.data[8] = (byte) 14;
                    return;
                case 16:
                    this.data[8] = (byte) 7;
                    return;
                case 17:
                    this.data[8] = (byte) 8;
                    return;
                case 18:
                    this.data[8] = (byte) 7;
                    return;
                case 19:
                    this.data[8] = (byte) 8;
                    return;
                case 20:
                    this.data[8] = (byte) 12;
                    return;
                case 21:
                    this.data[8] = (byte) 11;
                    return;
                case 22:
                    this.data[8] = (byte) 12;
                    return;
                case 23:
                    this.data[8] = (byte) 11;
                    return;
                case 24:
                    this.data[8] = (byte) 6;
                    return;
                case 25:
                    this.data[8] = (byte) 5;
                    return;
                case 26:
                    this.data[8] = (byte) 13;
                    return;
                case 27:
                    this.data[8] = (byte) 14;
                    return;
                case 28:
                    this.data[8] = (byte) 12;
                    return;
                case 29:
                    this.data[8] = (byte) 11;
                    return;
                case 30:
                    this.data[8] = (byte) 17;
                    return;
                case 31:
                    this.data[8] = (byte) 16;
                    return;
                case 32:
                    this.data[8] = (byte) 13;
                    return;
                case 33:
                    this.data[8] = (byte) 13;
                    return;
                case 34:
                    this.data[8] = (byte) 13;
                    return;
                case 35:
                    this.data[8] = (byte) 15;
                    return;
                case 36:
                    this.data[8] = (byte) 14;
                    return;
                case 37:
                    this.data[8] = (byte) 9;
                    return;
                case 38:
                    this.data[8] = (byte) 14;
                    return;
                case 39:
                    this.data[8] = (byte) 13;
                    return;
                case 40:
                    this.data[8] = (byte) 17;
                    return;
                case 41:
                    this.data[8] = (byte) 13;
                    return;
                case 42:
                    this.data[8] = (byte) 10;
                    return;
                case 43:
                    this.data[8] = (byte) 9;
                    return;
                case 44:
                    this.data[8] = (byte) 15;
                    return;
                case 45:
                    this.data[8] = (byte) 15;
                    return;
                case 46:
                    this.data[8] = (byte) 9;
                    return;
                case 47:
                    this.data[8] = (byte) 9;
                    return;
                case 48:
                    this.data[8] = (byte) 13;
                    return;
                case 49:
                    this.data[8] = (byte) 9;
                    return;
                default:
                    return;
            }
        }
    }
}
