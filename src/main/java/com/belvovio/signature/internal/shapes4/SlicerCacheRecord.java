/*
 * Creates record 2077 with a 13-byte payload. cacheId goes in bytes 4–7, sourceId in bytes 8–11,
 * and byte 12 is a bit set built from the sort order, the cross-filter type and showMissing.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.system.ByteConverter;

class SlicerCacheRecord extends BiffRecord2 {
    SlicerCacheRecord(SlicerCache cache) {
        this.recordId = 2077;
        this.data = new byte[13];
        System.arraycopy(ByteConverter.getBytes(cache.cacheId), 0, this.data, 4, 4);
        System.arraycopy(ByteConverter.getBytes(cache.sourceId), 0, this.data, 8, 4);
        // Sort order 0 sets bit 1 and order 1 sets bit 2. Cross-filter type 2 sets 8, type 1 sets
        // 4, and showMissing adds 16. For example, order 1 with type 2 and showMissing gives
        // 2|8|16 = 26.
        if (cache.sortOrder == 0) {
            this.data[12] = (byte) (this.data[12] | 1);
        } else if (cache.sortOrder == 1) {
            this.data[12] = (byte) (this.data[12] | 2);
        }
        if (cache.getCrossFilterType() == 2) {
            this.data[12] = (byte) (this.data[12] | 8);
        } else if (cache.getCrossFilterType() == 1) {
            this.data[12] = (byte) (this.data[12] | 4);
        }
        if (cache.showMissing) {
            this.data[12] = (byte) (this.data[12] | 16);
        }
    }
}
