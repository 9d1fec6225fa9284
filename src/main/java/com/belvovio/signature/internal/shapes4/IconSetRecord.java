/*
 * Builds an icon-set record body. The extended flag picks the record id and puts four zero bytes
 * before the payload. fillFromIconSet stores the icon type in four bytes, then a flag byte that
 * ORs in 1 for a custom set, 2 when values are hidden and 4 when reversed. The last byte stays
 * zero.
 */
package com.belvovio.signature.internal.shapes4;

class IconSetRecord extends BiffRecord2 {
    private boolean extended = false;

    IconSetRecord(boolean extended) {
        this.extended = extended;
        if (extended) {
            recordId = 1052;
        } else {
            recordId = 465;
        }
    }

    void fillFromIconSet(IconSet set) {
        int offset = extended ? 4 : 0;
        data = new byte[6 + offset];
        System.arraycopy(com.belvovio.signature.internal.system.ByteConverter.getBytes(EnumConverter.iconSetTypeToInt(set.iconType)), 0, data, offset + 0, 4);
        if (!set.getShowValue()) {
            data[offset + 4] |= 2;
        }
        if (set.reversed) {
            data[offset + 4] |= 4;
        }
        if (set.isCustom()) {
            data[offset + 4] |= 1;
        }
    }
}
