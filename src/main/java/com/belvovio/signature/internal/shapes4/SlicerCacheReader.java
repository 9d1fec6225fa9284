/*
 * Reads slicer cache records from a binary stream into the workbook's slicer cache list. read
 * loops over records by type until the end record. A start record creates a new SlicerCache and
 * adds it to the list, and later records fill in that current cache's tabular or OLAP settings,
 * items, pivot table links or raw records. Unhandled records are skipped by their size. The fields
 * data, stream, slicerCache and recordType are shared between read and its helpers.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.core.ByteConverter;
import com.belvovio.signature.internal.shapes4.runtime.core.collections.ListUtil;
import java.util.ArrayList;

class SlicerCacheReader {

    private DocumentModel source;
    private byte[] data;
    private Workbook workbook;
    private BinaryReader2 stream;
    private SlicerCacheList caches;
    private SlicerCache slicerCache;
    private String cacheName;
    private int recordType;
    private int recordSize;

    SlicerCacheReader(DocumentModel data) {
        this.source = data;
        this.workbook = data.workbook;
        this.caches = workbook.getWorksheets().getSlicerCacheList();
    }

    void read(BinaryReader2 stream, String cacheName) throws Exception {
        // When slicer loading is skipped nothing is read, so the stream position is left
        // unchanged.
        if (workbook.loadState.isSlicerLoadingSkipped()) {
            return;
        }

        this.stream = stream;
        this.cacheName = cacheName;

        // The loop ends only at the end record or when a read throws.
        while (true) {
            recordType = this.stream.readCompactInt();

            switch (recordType) {
                case 0x0434: {
                    // end of the slicer cache records
                    this.stream.skip(1);
                    return;
                }
                // The start record must come before the other handled records, since every helper
                // uses slicerCache, which stays null until readCacheStart sets it.
                case 0x0435: {
                    readCacheStart();
                    break;
                }
                case 0x044C: {
                    readFlags();
                    break;
                }
                case 0x081D: {
                    readCacheDefinition();
                    break;
                }
                case 0x044E: {
                    readSlicerCacheItems();
                    break;
                }
                case 0x043E:
                case 0x043F:
                case 0x0440:
                case 0x0441:
                case 0x0442:
                case 0x0443:
                case 0x0444:
                case 0x0445:
                case 0x0446:
                case 0x0447:
                case 0x0448:
                case 0x0449:
                case 0x044A:
                case 0x044B: {
                    readCacheItem();
                    break;
                }
                case 0x043D: {
                    readItemsData();
                    break;
                }
                case 0x0839: {
                    readCacheItems();
                    break;
                }
                default: {
                    // Unknown record: read its variable-length size and skip that many bytes.
                    recordSize = this.stream.readVarInt();
                    this.stream.skip(recordSize);
                    break;
                }
            }

        }
    }

    private void readCacheDefinition() throws Exception {
        //cache definition
        slicerCache.sourceKind = 1;
        slicerCache.tabular = true;
        // Bytes 4-7 hold the cache id, bytes 8-11 the item count and byte 12 the flag byte;
        // initTabularItems runs only after the count is set.
        data = stream.readSizedBytes();
        slicerCache.tabularCacheId = ByteConverter.toInt32(data, 4);
        slicerCache.tabularItemCount = ByteConverter.toInt32(data, 8);
        readFlagBits(data[12]);

        slicerCache.initTabularItems();
    }

    private void readCacheItem() throws Exception {
        if (slicerCache.tabularRecords == null) {
            slicerCache.tabularRecords = new ArrayList();
        }

        // The record is kept as raw bytes tagged with its type; the list is created on first use.
        data = stream.readSizedBytes();
        BiffRecord2 b = new BiffRecord2(recordType);
        b.data = data;
        ListUtil.add(slicerCache.tabularRecords, b);
    }

    private void readCacheItems() throws Exception {
        if (slicerCache.extensionRecords == null) {
            slicerCache.extensionRecords = new ArrayList();
        }

        data = stream.readSizedBytes();
        BiffRecord2 b = new BiffRecord2(recordType);
        b.data = data;
        ListUtil.add(slicerCache.extensionRecords, b);
    }

    private void readSlicerCacheItems() throws Exception {
        data = stream.readSizedBytes();

        // Layout: a 4-byte count, then 5 bytes per item, a 4-byte index followed by a flag byte
        // with bit 0 for selected and bit 1 for no data; two items span bytes 4 through 13.
        int count = ByteConverter.toInt32(data, 0);
        int pos = 4;

        for (int i = 0; i < count; i++) {
            SlicerCacheItem item = new SlicerCacheItem(slicerCache.getSlicerCacheItems());
            slicerCache.getSlicerCacheItems().add(item);

            item.index = ByteConverter.toInt32(data, pos);
            pos += 4;

            item.selected = ((data[pos] & 0xff & 0x01) != 0);
            item.noData = ((data[pos] & 0xff & 0x02) != 0);

            pos++;
        }
    }

    private void readFlags() throws Exception {
        //flags:
        slicerCache.sourceKind = 1;
        data = stream.readSizedBytes();
        // Bytes 4-7 hold the OLAP cache id, read as unsigned, and byte 8 the flags; bit 4 sets
        // both showMissing, through readFlagBits, and olapShowMissing.
        slicerCache.olapCacheId = ByteConverter.toUInt32(data, 4);
        byte flags = data[8];
        readFlagBits(flags);
        slicerCache.olapShowMissing = ((((flags & 0xff) >> 4) & 0x01) != 0);
    }

    /**
     * Bits 0-1 set the sort order only for values 1 and 2 and leave it unchanged otherwise; bits
     * 2-3 give the cross filter type, with 3 mapped to 0; bit 4 sets showMissing. For flags 0x16,
     * sort 2 gives order 1, cross type 1 and showMissing true.
     */
    private void readFlagBits(byte flags) {
        //sort flags:
        int sort = flags & 0xff & 0x03;
        if (sort == 1)
        {
            slicerCache.sortOrder = 0;
        } else if (sort == 2) {
            slicerCache.sortOrder = 1;
        }

        int crossType = (((flags & 0xff) >> 2) & 0x03);
        if (crossType == 1) {
            slicerCache.setCrossFilterType(1);
        } else if (crossType == 2) {
            slicerCache.setCrossFilterType(2);
        } else {
            slicerCache.setCrossFilterType(0);
        }

        slicerCache.showMissing = ((((flags & 0xff) >> 4) & 0x01) != 0);
    }

    private void readItemsData() throws Exception {
        //items cache
        data = stream.readSizedBytes();

        // Layout: a 4-byte count, then for each link a 4-byte table index and a string; the
        // one-element array carries the position out of readString, so the next link starts after
        // the string.
        int count = ByteConverter.toInt32(data, 0);
        int pos = 4;

        for (int i = 0; i < count; i++) {
            PivotTableLink link = new PivotTableLink(slicerCache.getPivotTableLinks());
            slicerCache.getPivotTableLinks().add(link);

            link.setTableIndex(ByteConverter.toInt32(data, pos));
            pos += 4;

            int[] ref = new int[1];

            ref[0] = pos;
            link.setTableName(SpreadsheetBinaryHelper.readString(data, ref));
            pos = ref[0];
        }
    }

    private void readCacheStart() throws Exception {
        // The new cache becomes the current one and is added to the list before its data is read,
        // so the records that follow attach to it.
        slicerCache = new SlicerCache(caches);

        // A non-null name argument sets name, while the cacheName read from the data goes into a
        // separate field.
        if (cacheName != null) {
            slicerCache.name = cacheName;
        }

        caches.add(slicerCache);
        int pos = 0;
        data = stream.readSizedBytes();

        int[] ref = new int[1];
        ref[0] = pos;
        slicerCache.cacheName = SpreadsheetBinaryHelper.readString(data, ref);
        pos = ref[0];

        // ref still holds the offset after the first string, so the source name is read from where
        // the cache name ended.
        slicerCache.sourceName = SpreadsheetBinaryHelper.readString(data, ref);
        pos = ref[0];
    }
}
