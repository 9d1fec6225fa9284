/*
 * Builds the byte payload for a PivotItem's cached data, sizing the buffer before filling it.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.components.spreadsheet.core.shared.system.ByteConverter;

/**
 * Record 245: a -1 marker, then the length and bytes of the item's cached data when present.
 */
class ImageHeader extends BiffRecord2 {
    ImageHeader(PivotItem picture) {
        recordId = (short) 0xF5;
        // With n bytes of cache data, the size is the 4-byte marker, a 4-byte length, the n bytes
        // and 4 more bytes left zero, so n = 10 gives 22. Without cache data, the marker is
        // followed by 8 zero bytes.
        int dataLength = 4;
        if (picture.cacheData != null) {
            dataLength += 4 + picture.cacheData.length + 4;
        } else
            dataLength += 8;

        data = new byte[dataLength];

        int startIndex = 0;
        System.arraycopy(ByteConverter.getBytes(0xFFFFFFFF), startIndex, data, startIndex, 4);
        startIndex += 4;
        if (picture.cacheData != null) {
            System.arraycopy(ByteConverter.getBytes(picture.cacheData.length), 0, data, startIndex, 4);
            startIndex += 4;
            System.arraycopy(picture.cacheData, 0, data, startIndex, picture.cacheData.length);
        }

    }
}
