/*
 * Serialises a workbook's linked content and its pivot-related records to a DataWriter. writeTo
 * sizes a buffer with getSize, fills it with two fixed six-byte records and then content chosen by
 * the content's record type, and writes the whole buffer. Style records follow, except for
 * unrecognised types, whose raw bytes are appended instead. write emits either the workbook's
 * stored raw bytes or a generated record stream in a fixed nesting order. The size methods and the
 * encode methods must agree byte for byte, because the buffer is allocated from the former and
 * written completely.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.util.ByteConverter;
import com.belvovio.signature.internal.shapes4.common.util.io.ByteStream;

class ExternalLinkRecordWriter
{
    /**
     * Supplies the external link entries; the constructor takes workbook from this object, so both
     * fields describe the same workbook.
     */
    private ExternalLinkWriter link;
    private StyleInfo workbook;
    
    ExternalLinkRecordWriter(final ExternalLinkWriter link) {
        this.link = link;
        this.workbook = link.workbook;
    }
    
    int getSize() {
        // The base of 12 covers the size and flag records that writeTo writes first. Other record
        // types add nothing here, because their raw data is written after the buffer.
        int n = 12;
        switch (this.workbook.content.getRecordType()) {
            case 1: {
                n += this.link.externalLinks[0].getSize();
                break;
            }
            case 4: {
                n += this.getTableSize();
                break;
            }
        }
        return n;
    }
    
    int getTableSize() {
        // Mirrors encode: 10 header bytes, each link's own size, 4 bytes plus 2 per value for
        // every item, and for every name group a 6-byte count record plus 6 bytes and the encoded
        // length for each name. For example, two items holding 2 and 0 values add 8 and 4 bytes.
        int n = 10;
        final PivotPageFieldItems pivotPageFieldItems = (PivotPageFieldItems)this.workbook.content;
        for (int i = 0; i < this.link.externalLinks.length; ++i) {
            n += this.link.externalLinks[i].getSize();
        }
        for (int j = 0; j < pivotPageFieldItems.items.length; ++j) {
            n += 4 + ((pivotPageFieldItems.items[j].values == null) ? 0 : (2 * pivotPageFieldItems.items[j].values.length));
        }
        if (pivotPageFieldItems.itemNames != null) {
            for (int k = 0; k < pivotPageFieldItems.itemNames.length; ++k) {
                final int length = pivotPageFieldItems.itemNames[k].length;
                n += 6;
                for (int l = 0; l < length; ++l) {
                    // Counts each name as 6 bytes plus CompressedStringReader.getEncodedLength. If
                    // ItemSet.writeString writes a different amount, the buffer size and the bytes
                    // encodeNames writes no longer match.
                    n += 6 + CompressedStringReader.getEncodedLength(pivotPageFieldItems.itemNames[k][l]);
                }
            }
        }
        return n;
    }
    
    void writeTo(final DataWriter dataWriter) throws Exception {
        // An empty workbook produces no bytes at all.
        if (this.workbook.isEmpty()) {
            return;
        }
        // The buffer is sized before anything is written, and any byte the encoders leave unfilled
        // stays zero and is still written.
        final byte[] array = new byte[this.getSize()];
        int n2;
        int n = n2 = 0;
        final byte recordType = this.workbook.content.getRecordType();
        // two fixed 6-byte records precede the type-specific content
        n += writeSizeRecord(array, n, this.workbook.streamId);
        n += writeFlagRecord(array, n, recordType);
        switch (recordType) {
            case 1: {
                n += this.link.externalLinks[0].write(array, n);
                dataWriter.writeBytes(array);
                break;
            }
            case 4: {
                n += this.encode(array, n);
                dataWriter.writeBytes(array);
                break;
            }
            // For any other type only the 12-byte prefix goes through the buffer. The content is
            // cast to RawRecord, its data follows verbatim when present, and no style records are
            // written.
            default: {
                dataWriter.writeBytes(array);
                final RawRecord rawRecord = (RawRecord)this.link.workbook.content;
                if (rawRecord.data != null) {
                    dataWriter.writeBytes(rawRecord.data);
                }
                return;
            }
        }
        final RecordList styleRecords = this.workbook.styleRecords;
        // Stored style records are replayed unchanged; they are generated from the workbook only
        // when none are stored.
        if (styleRecords.getCount() > 0) {
            for (int i = 0; i < styleRecords.getCount(); ++i) {
                PivotRecordWriter.writeRecord(dataWriter, (byte[])styleRecords.get(i));
            }
        }
        else {
            PivotRecordWriter.writeStyleRecords(dataWriter, this.workbook);
        }
    }
    
    void write(final ByteStream byteStream) throws Exception {
        if (this.workbook.isEmpty()) {
            return;
        }
        final DataWriter dataWriter = new DataWriter(byteStream);
        // Stored raw data takes priority over generating records, and if its first byte is 60
        // nothing at all is written.
        if (this.workbook.rawData != null) {
            if (this.workbook.rawData[0] == 60) {
                return;
            }
            dataWriter.writeBytes(this.workbook.rawData);
        }
        else {
            // Generated records go out in this order: defined name, then cache header, then for
            // each pivot item its header, range and entry records, area header, filters and
            // footer. Item sets, cache records and a closing 32-bit value of 10 come last.
            new DefinedNameRecord(this.workbook).write(dataWriter);
            new PivotCacheHeader(this.workbook).write(dataWriter);
            if (this.workbook.pivotItems != null) {
                for (final PivotItem pivotItem : (Iterable<PivotItem>)this.workbook.pivotItems) {
                    new PivotTableHeader(pivotItem).write(dataWriter);
                    if (pivotItem.items != null) {
                        for (int i = 0; i < pivotItem.items.getCount(); ++i) {
                            final PivotEntryGroup item = pivotItem.items.getItem(i);
                            new CellRangeRecord(item).write(dataWriter);
                            for (int j = 0; j < item.getEntries().getCount(); ++j) {
                                new PivotEntryRecord(item.getEntries().getItem(j)).write(dataWriter);
                            }
                        }
                    }
                    final PivotAreaHeader pivotAreaHeader = new PivotAreaHeader(pivotItem.area);
                    pivotAreaHeader.write(dataWriter);
                    if (pivotItem.area.filters != null) {
                        for (int k = 0; k < pivotItem.area.filters.getCount(); ++k) {
                            final PivotAreaFilter pivotAreaFilter = pivotItem.area.filters.get(k);
                            new PivotFilterRecord(pivotAreaFilter).write(dataWriter);
                            // One six-byte buffer is reused for every item index: only bytes 4 and
                            // 5 are overwritten per index, and the leading bytes stay fixed.
                            final byte[] array = new byte[6];
                            array[0] = -11;
                            array[2] = 2;
                            for (int l = 0; l < pivotAreaFilter.itemIndexes.size(); ++l) {
                                System.arraycopy(ByteConverter.toBytes(((Integer)pivotAreaFilter.itemIndexes.get(l)).intValue()), 0, array, 4, 2);
                                dataWriter.writeBytes(array);
                            }
                        }
                    }
                    new PivotTableFooter(pivotItem).write(dataWriter);
                }
            }
            if (this.workbook.itemSets != null) {
                for (int n = 0; n < this.workbook.itemSets.size(); ++n) {
                    ((ItemSet)this.workbook.itemSets.get(n)).write(dataWriter);
                }
            }
            final PivotCacheRecords cacheRecords = this.workbook.getCacheRecords();
            // Cache records are written only when they exist and have rows.
            if (cacheRecords != null && cacheRecords.rows != null) {
                cacheRecords.write(dataWriter);
            }
            dataWriter.writeUInt32(10);
        }
    }
    
    int encode(final byte[] array, final int n) {
        // Returns the number of bytes written from offset n, so the caller advances its own offset
        // by the result.
        final int n2 = n;
        int n3 = n;
        final PivotPageFieldItems pivotPageFieldItems = (PivotPageFieldItems)this.workbook.content;
        n3 += this.encodeHeader(array, n3, pivotPageFieldItems);
        for (int i = 0; i < this.link.externalLinks.length; ++i) {
            n3 += this.link.externalLinks[i].write(array, n3);
        }
        n3 += this.encodeItems(array, n3, pivotPageFieldItems);
        if (pivotPageFieldItems.itemNames != null) {
            n3 += this.encodeNames(array, n3, pivotPageFieldItems.itemNames);
        }
        return n3 - n2;
    }
    
    int encodeHeader(final byte[] array, int n, final PivotPageFieldItems pivotPageFieldItems) {
        // Packs the name count into the low bits and adds 0x8000 when indexed, so three indexed
        // names give 0x8003. itemNames and items[0].values must be non-null here.
        final short n2 = (short)(pivotPageFieldItems.itemNames.length | (pivotPageFieldItems.indexed ? 32768 : 0));
        array[n++] = -48;
        array[n++] = 0;
        array[n++] = 6;
        array[n++] = 0;
        System.arraycopy(ByteConverter.toBytes((short)pivotPageFieldItems.items.length), 0, array, n, 2);
        n += 2;
        System.arraycopy(ByteConverter.toBytes((short)pivotPageFieldItems.items[0].values.length), 0, array, n, 2);
        n += 2;
        System.arraycopy(ByteConverter.toBytes(n2), 0, array, n, 2);
        n += 2;
        return 10;
    }
    
    int encodeItems(final byte[] array, int n, final PivotPageFieldItems pivotPageFieldItems) {
        final int n2 = n;
        for (int i = 0; i < pivotPageFieldItems.items.length; ++i) {
            array[n++] = -46;
            array[n++] = 0;
            // An item without values still gets a 4-byte header, with a length of 0. Otherwise the
            // length field is twice the value count and each value is truncated to 16 bits; values
            // {7, 9} give a length of 4 and eight bytes in all.
            if (pivotPageFieldItems.items[i].values == null) {
                array[n++] = 0;
                array[n++] = 0;
            }
            else {
                final int length = pivotPageFieldItems.items[i].values.length;
                System.arraycopy(ByteConverter.toBytes((short)(length * 2)), 0, array, n, 2);
                n += 2;
                for (int j = 0; j < length; ++j) {
                    System.arraycopy(ByteConverter.toBytes((short)pivotPageFieldItems.items[i].values[j]), 0, array, n, 2);
                    n += 2;
                }
            }
        }
        return n - n2;
    }
    
    int encodeNames(final byte[] array, int offset, final String[][] names) {
        final int n = offset;
        for (int i = 0; i < names.length; ++i) {
            final int length = names[i].length;
            // Each group begins with a count record stating how many strings follow.
            offset += writeCountRecord(array, offset, length);
            for (int j = 0; j < length; ++j) {
                offset += ItemSet.writeString(array, offset, names[i][j]);
            }
        }
        return offset - n;
    }
    
    /**
     * All three helpers write the same six-byte shape: a one-byte record type, a zero byte, a
     * two-byte length of 2 and a two-byte value truncated to a short. Each returns 6 so the caller
     * can add it to its offset.
     */
    static int writeCountRecord(final byte[] array, int n, final int n2) {
        array[n++] = -47;
        array[n++] = 0;
        array[n++] = 2;
        array[n++] = 0;
        System.arraycopy(ByteConverter.toBytes((short)n2), 0, array, n, 2);
        n += 2;
        return 6;
    }
    
    static int writeSizeRecord(final byte[] array, int n, final int n2) {
        array[n++] = -43;
        array[n++] = 0;
        array[n++] = 2;
        array[n++] = 0;
        System.arraycopy(ByteConverter.toBytes((short)n2), 0, array, n, 2);
        n += 2;
        return 6;
    }
    
    static int writeFlagRecord(final byte[] array, int n, final byte b) {
        array[n++] = -29;
        array[n++] = 0;
        array[n++] = 2;
        array[n++] = 0;
        System.arraycopy(ByteConverter.toBytes((short)b), 0, array, n, 2);
        n += 2;
        return 6;
    }
}
