/*
 * Serialises one ObjectEntry into a record's data buffer. The fields are: a tab id, a 16-byte
 * guid, four 4-byte window bounds, a tab ratio, two bit-flag words built from the entry's display
 * options, an options word and the encoded name. The buffer is 53 bytes plus the encoded name's
 * length.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.embedded.office.cells.platform.system.ByteConverter;

class FilterInfoRecord extends RecordBase {

    FilterInfoRecord() {
        setRecordType(0x01A9);
    }

    void populate(ObjectEntry entry) {
        byte[] queryBuffer = CompressedStringReader.encodeString(entry.name);

        // The fixed fields end at offset 50 (4 leading + 4 tab id + 16 guid + 16 bounds + 2 ratio
        // + 4 flags + 2 flags + 2 options). The name is written there, with 3 bytes to spare
        // beyond its own length.
        setDataLength((short) (53 + queryBuffer.length));
        this.data = new byte[getDataLength()];

        // Bytes 0 to 3 stay zero.
        int offset = 4;

        // Only two bytes of the tab id fill a four-byte slot; the other two stay zero.
        System.arraycopy(ByteConverter.getBytes(entry.tabId), 0, this.data, offset, 2);
        offset += 4;

        // arraycopy throws if the guid yields fewer than 16 bytes.
        byte[] buf = entry.guid.toByteArray();
        System.arraycopy(buf, 0, this.data, offset, 16);
        offset += 16;

        System.arraycopy(ByteConverter.getBytes(entry.left), 0, this.data, offset, 4);
        System.arraycopy(ByteConverter.getBytes(entry.top), 0, this.data, offset + 4, 4);
        System.arraycopy(ByteConverter.getBytes(entry.width), 0, this.data, offset + 8, 4);
        System.arraycopy(ByteConverter.getBytes(entry.height), 0, this.data, offset + 12, 4);
        offset += 16;

        System.arraycopy(ByteConverter.getBytes(entry.tabRatio), 0, this.data, offset, 2);
        offset += 2;

        // Formula bar is bit 0 and status bar bit 1. Comment mode 0 sets 8 and mode 1 sets 4;
        // other modes set neither. For example, both bars with comment mode 0 give 0x0B.
        int bits = 0;
        if (entry.isFormulaBarVisible())
            bits |= 0x01;
        if (entry.isStatusBarVisible())
            bits |= 0x02;
        switch (entry.getCommentDisplayMode()) {
            case 0:
                bits |= 8;
                break;
            case 1:
                bits |= 4;
                break;
        }

        if (entry.isHorizontalScrollBarVisible())
            bits |= 16;
        if (entry.isVerticalScrollBarVisible())
            bits |= 32;
        if (entry.isSheetTabsVisible())
            bits |= 64;
        if (entry.isMaximized())
            bits |= 128;
        // Object display mode 1 sets 0x200 and mode 2 sets 0x100; other modes set neither.
        switch (entry.getObjectDisplayMode()) {
            case 1:
                bits |= 0x200;
                break;
            case 2:
                bits |= 0x100;
                break;
        }
        if (entry.isPrintSettingsIncluded())
            bits |= 0x400;
        if (entry.isHiddenRowsColumnsIncluded())
            bits |= 0x800;
        if (entry.isInvisible())
            bits |= 0x1000;
        if (entry.isTimedUpdate())
            bits |= 0x2000;
        if (entry.isAllChangesIncluded())
            bits |= 0x4000;
        if (entry.isOnlySync())
            bits |= 0x8000;
        // Only the low two bytes are stored, but the offset advances by 4, leaving two zero bytes.
        System.arraycopy(ByteConverter.getBytes(bits), 0, this.data, offset, 2);
        offset += 4;

        // Second flag word: bit 0 is a personal view, bit 1 is minimized.
        bits = 0;
        if (entry.isPersonalView())
            bits |= 1;
        if (entry.isMinimized())
            bits |= 2;
        System.arraycopy(ByteConverter.getBytes(bits), 0, this.data, offset, 2);
        offset += 2;

        System.arraycopy(ByteConverter.getBytes(entry.options), 0, this.data, offset, 2);
        offset += 2;

        // The encoded name begins at offset 50.
        CompressedStringReader.writeEncodedString(this.data, offset, queryBuffer, entry.name);
    }
}
