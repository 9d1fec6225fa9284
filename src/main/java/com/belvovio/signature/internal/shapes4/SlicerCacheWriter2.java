/*
 * Writes a slicer cache as a sequence of binary records, unless the workbook settings' options
 * report suppression. The sequence is a start record, record 1075, a begin record built from the
 * cache and a record for its source name. Then come either list-specific records or the cache's
 * stored raw records, and finally records 1078 and 1076.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.deflate.streams.BinaryWriter;

class SlicerCacheWriter2 extends RangeHandlerBase {
    private SlicerCache cache;

    SlicerCacheWriter2(SlicerCache slicerCache) {
        this.cache = slicerCache;
    }

    @Override
    void writeTo(BinaryWriter binaryWriter) throws Exception {
        // When suppressed, nothing at all is written, not even the start record.
        if (!this.cache.getWorkbook().getSettings().options.isSuppressed()) {
            XmlWriterFactory.writeStart(startRecord, binaryWriter);
            new BiffRecord2(1075).write(binaryWriter);
            new SlicerCacheBeginRecord(this.cache).write(binaryWriter);
            new ListRecordWriter(this.cache.getSourceName()).write(binaryWriter);
            // List caches write table-source records or item records, followed by any extension
            // records wrapped between a ProtectionRecord2 and record 36. Non-list caches replay
            // their raw records in stored order.
            if (this.cache.getList()) {
                if (this.cache.tableSource) {
                    new ProtectionRecord2().write(binaryWriter);
                    new SlicerCacheRecord(this.cache).write(binaryWriter);
                    new BiffRecord2(2078).write(binaryWriter);
                    new BiffRecord2(36).write(binaryWriter);
                } else {
                    new SlicerCacheRecord2(this.cache).write(binaryWriter);
                    new SlicerCacheItemsRecord(this.cache.getSlicerCacheItems()).write(binaryWriter);
                    new BiffRecord2(1101).write(binaryWriter);
                }
                if (this.cache.extensionRecords != null && this.cache.extensionRecords.size() > 0) {
                    new ProtectionRecord2().write(binaryWriter);
                    int size = this.cache.extensionRecords.size();
                    for (int i = 0; i < size; i++) {
                        ((BiffRecord2) this.cache.extensionRecords.get(i)).write(binaryWriter);
                    }
                    new BiffRecord2(36).write(binaryWriter);
                }
            } else if (this.cache.rawRecords != null && this.cache.rawRecords.size() > 0) {
                int size2 = this.cache.rawRecords.size();
                for (int i2 = 0; i2 < size2; i2++) {
                    ((BiffRecord2) this.cache.rawRecords.get(i2)).write(binaryWriter);
                }
            }
            new BiffRecord2(1078).write(binaryWriter);
            new BiffRecord2(1076).write(binaryWriter);
        }
    }
}
