/*
 * Writes the workbook part /xl/metadata.bin and registers its content type and relationship,
 * either copying the source package's related part or writing fixed default bytes. A partial save
 * only re-registers the part when the source had one and writes no entry. A full save with a
 * readable source part passes once over its records: at each splice point the reader is rewound to
 * written and the source is copied up to there, then a changed count or fixed records are written.
 * The locals list and item hold indexes set while parsing records of types 334 and 339 and are
 * read at type 337, so the outcome depends on the order those records appear.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.embedded.office.cells.archive.ArchiveEntry;
import com.belvovio.signature.internal.deflate.streams.BinaryWriter;
import com.belvovio.signature.internal.dateformat.util.ByteWriter;
import com.belvovio.signature.internal.dateformat.util.ErrorLogger;
import com.belvovio.signature.internal.embedded.office.cells.system.runtime.io.BinaryStream;

class SheetMetadataWriter extends PackagePart {
    /**
     * Package being saved; gives the save mode, the source package and the content-type and
     * relationship registries.
     */
    private OpcPackage writer;

    SheetMetadataWriter(OpcPackage writer) {
        this.writer = writer;
    }

    @Override
    int getSortOrder() {
        return 98;
    }

    @Override
    void writeTo(BinaryWriter writer) throws Exception {
        // Partial save: the content type and relationship are added again only when the source
        // package already related a metadata part, and no entry is written.
        if (this.writer.isPartialSave()) {
            if (this.writer.context.sourcePackage != null
                    && this.writer.context.sourcePackage.getRelationshipId("http://schemas.openxmlformats.org/officeDocument/2006/relationships/sheetMetadata")
                    != null) {
                this.writer.addContentType(false, "/xl/metadata.bin", "application/vnd.ms-excel.sheetMetadata");
                this.writer.addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/sheetMetadata",
                        "metadata.bin");
            }
            return;
        }
        this.writer.addContentType(false, "/xl/metadata.bin", "application/vnd.ms-excel.sheetMetadata");
        this.writer.addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/sheetMetadata", "metadata.bin");
        // Without a source archive, a relationship id or a matching archive entry, the fixed
        // default content is written instead.
        if (this.writer.context.sourcePackage != null && this.writer.context.sourcePackage.archive != null) {
            String relId = this.writer.context.sourcePackage.getRelationshipId("http://schemas.openxmlformats.org/officeDocument/2006/relationships/sheetMetadata");
            if (relId == null) {
                writeDefaultContent(writer);
                return;
            }
            ArchiveEntry part = this.writer.context.sourcePackage.archive.directory.getEntry(relId);
            if (part == null) {
                writeDefaultContent(writer);
                return;
            }
            // While pendingCount is positive the part is registered but no entry is written.
            if (this.writer.context.sourcePackage.pendingCount > 0) {
                return;
            }
            BinaryStream openStream = this.writer.context.sourcePackage.archive.directory.openEntry(part);
            // Reads the whole entry into memory; if the stream ends early the rest of the array
            // stays zero.
            byte[] data = new byte[(int) part.getLength()];
            int total = 0;
            while (total < data.length) {
                int n = openStream.read(data, total, data.length - total);
                if (n <= 0) {
                    break;
                }
                total += n;
            }
            openStream.close();
            BinaryReader2 reader = BinaryReader2.fromBytes(data);
            // The entry is begun only after the source bytes are in memory, stamped with the
            // current time.
            writer.beginEntry(this.name).setLastModified(DateTime.getNow());
            byte[] tmp = new byte[4];
            // list and item stay -1 until an XLDAPR index is found or added; addData stays true
            // until a type-337 record is extended; written is the offset in data up to which
            // source bytes have reached the output.
            int list = -1;
            int item = -1;
            boolean addData = true;
            int written = 0;
            // Copies the existing records, adding the XLDAPR metadata type, records and cell metadata where missing
            while (true) {
                // Each record starts with a compact type and a variable-length size; types not
                // handled below are skipped by size and reach the output in the next bulk copy
                // from written.
                int startOffset = reader.getPosition();
                int recordType = reader.readCompactInt();
                int length = reader.readVarInt();
                switch (recordType) {
                    // Type 333 ends the pass: source bytes from written up to this record are
                    // copied, then either the fixed block is written when no record was extended,
                    // or the three bytes starting at this record are copied; the reader is closed,
                    // the output flushed, and nothing after is copied.
                    case 333:
                        reader.setPosition(written);
                        reader.copyTo(writer, startOffset - written);
                        if (addData) {
                            byte[] addDataRecordBuffer = {(byte) -47, (byte) 2, (byte) 8, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 51, (byte) 12, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) -46, (byte) 2, (byte) 0, (byte) -51, (byte) 2, (byte) 0};
                            writer.write(addDataRecordBuffer, 0, addDataRecordBuffer.length);
                        } else {
                            reader.copyTo(writer, 3);
                        }
                        reader.close();
                        writer.flush();
                        return;
                    case 337: {
                        int offset;
                        // First type-337 record while item is unset: a fixed block is written
                        // before it, its header bytes are copied after that, item becomes 0 and
                        // written moves past the header.
                        if (item < 0) {
                            int nextOffset = reader.getPosition();
                            reader.setPosition(written);
                            reader.copyTo(writer, startOffset - written);
                            item = 0;
                            byte[] rdmdBuffer = {(byte) -45, (byte) 2, (byte) 20, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 6, (byte) 0, (byte) 0, (byte) 0, (byte) 88, (byte) 0, (byte) 76, (byte) 0, (byte) 68, (byte) 0, (byte) 65, (byte) 0, (byte) 80, (byte) 0, (byte) 82, (byte) 0, (byte) 52, (byte) 0, (byte) 35, (byte) 4, (byte) 2, (byte) 0, (byte) 2, (byte) 0, Byte.MIN_VALUE, (byte) 32, (byte) 0, Byte.MIN_VALUE + 1, (byte) 32, (byte) 2, (byte) 1, (byte) 0, (byte) 36, (byte) 0, (byte) 53, (byte) 0, (byte) -44, (byte) 2, (byte) 0};
                            writer.write(rdmdBuffer, 0, rdmdBuffer.length);
                            reader.copyTo(writer, nextOffset - startOffset);
                            written = nextOffset;
                            offset = nextOffset;
                        } else {
                            offset = reader.getPosition();
                        }
                        // The body begins with a child count and a second 32-bit value; only a
                        // value of 1 is extended, and any other record is left for the next bulk
                        // copy unchanged.
                        int dcount = reader.readInt32();
                        if (reader.readInt32() != 1) {
                            continue;
                        }
                        addData = false;
                        // Source bytes up to this body are still uncopied only when no block was
                        // inserted above; skip(8) then puts the reader past the two values again.
                        if (written < offset) {
                            reader.setPosition(written);
                            reader.copyTo(writer, offset - written);
                            reader.skip(8);
                        }
                        // The count is written as dcount + 1 and copying resumes at countEnd, so
                        // the second value and all dcount children pass through unchanged before
                        // one more child is appended. Example: dcount 2 → 3 written, two children
                        // copied, a third added.
                        int countEnd = offset + 4;
                        ByteWriter.writeInt32(tmp, 0, dcount + 1);
                        writer.write(tmp, 0, 4);
                        for (int i = 1; i <= dcount; i++) {
                            // Every child must be a type-51 record; anything else logs and stops,
                            // closing the reader without flushing the entry.
                            if (reader.readCompactInt() != 51) {
                                ErrorLogger.log("Cannot find the expected BrtMdb record.");
                                reader.close();
                                return;
                            }
                            reader.skipSized();
                        }
                        int nextOffset2 = reader.getPosition();
                        reader.setPosition(countEnd);
                        reader.copyTo(writer, nextOffset2 - countEnd);
                        written = nextOffset2;
                        byte[] cellattBuffer = {(byte) 51, (byte) 12, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
                        // The appended child carries list + 1 at byte 6 and item at byte 10: list
                        // 2 and item 0 give 3 and 0.
                        ByteWriter.writeInt32(cellattBuffer, 6, list + 1);
                        ByteWriter.writeInt32(cellattBuffer, 10, item);
                        writer.write(cellattBuffer, 0, cellattBuffer.length);
                        continue;
                    }
                    case 339: {
                        // Once item is known, later records of this type are skipped by size.
                        if (item > -1) {
                            reader.skip(length);
                            continue;
                        }
                        int idx = reader.getPosition();
                        int count = reader.readInt32();
                        // A null name aborts; a name other than XLDAPR leaves the block for the
                        // next bulk copy.
                        String xlrdpr = reader.readString();
                        if (xlrdpr == null) {
                            ErrorLogger.log("Cannot read Name field of BrtBeginEsfmd.");
                            reader.close();
                            return;
                        }
                        if (!"XLDAPR".equals(xlrdpr)) {
                            continue;
                        }
                        // Walks count entries, each a type-52 record, any number of inner records,
                        // then type 36 followed by type 53. While item is unset, an inner 4097
                        // record whose second byte is 1 makes the current entry index the item.
                        int j = 0;
                        while (j < count) {
                            if (reader.readCompactInt() != 52) {
                                ErrorLogger.log("Cannot find the expected BrtBeginFmd record.");
                                reader.close();
                                return;
                            }
                            reader.skipSized();
                            while (true) {
                                int recordType2 = reader.readCompactInt();
                                if (recordType2 == 36) {
                                    reader.skipSized();
                                    if (reader.readCompactInt() != 53) {
                                        ErrorLogger.log("Cannot find the expected BrtEndFmd record.");
                                        reader.close();
                                        return;
                                    }
                                    reader.skipSized();
                                    j++;
                                    break;
                                }
                                if (item < 0 && recordType2 == 4097) {
                                    reader.skip(1);
                                    if (reader.readByte() == 1) {
                                        item = j;
                                    }
                                    reader.skip(1);
                                    continue;
                                }
                                reader.skipSized();
                            }
                        }
                        // No entry qualified: the count becomes count + 1, the existing entries
                        // are copied, and a fixed entry is appended whose index count becomes
                        // item. Example: 4 entries → 5 written, item 4.
                        if (item < 0) {
                            int endPos2 = reader.getPosition();
                            reader.setPosition(written);
                            reader.copyTo(writer, idx - written);
                            reader.skip(4);
                            int countEnd = idx + 4;
                            item = count;
                            ByteWriter.writeInt32(tmp, 0, count + 1);
                            writer.write(tmp, 0, 4);
                            reader.copyTo(writer, endPos2 - countEnd);
                            written = endPos2;
                            byte[] bdmdBuffer = {(byte) 52, (byte) 0, (byte) 35, (byte) 4, (byte) 2, (byte) 0, (byte) 2, (byte) 0, Byte.MIN_VALUE, (byte) 32, (byte) 0, Byte.MIN_VALUE + 1, (byte) 32, (byte) 2, (byte) 1, (byte) 0, (byte) 36, (byte) 0, (byte) 53, (byte) 0};
                            writer.write(bdmdBuffer, 0, bdmdBuffer.length);
                        }
                        continue;
                    }
                    case 334: {
                        // Reads dcount2 child records of type 335 and sets list to the index of
                        // the first named XLDAPR, skipping a compact value and 8 bytes to reach
                        // each name; once list is set the rest are skipped by size.
                        int offset2 = reader.getPosition();
                        int dcount2 = reader.readInt32();
                        for (int i2 = 0; i2 < dcount2; i2++) {
                            if (reader.readCompactInt() != 335) {
                                ErrorLogger.log("Cannot find the expected BrtMdtinfo record.");
                                reader.close();
                                return;
                            }
                            if (list > -1) {
                                reader.skipSized();
                            } else {
                                reader.skipCompact();
                                reader.skip(8);
                                String xlrdpr2 = reader.readString();
                                if (xlrdpr2 == null) {
                                    ErrorLogger.log("Cannot read Name field of BrtMdtinfo.");
                                    reader.close();
                                    return;
                                }
                                if ("XLDAPR".equals(xlrdpr2)) {
                                    list = i2;
                                }
                            }
                        }
                        // No XLDAPR child: the same splice as above writes dcount2 + 1, copies the
                        // children and appends a fixed one, with list set to its index. Example: 2
                        // children → 3 written, list 2.
                        if (list < 0) {
                            int nextOffset3 = reader.getPosition();
                            reader.setPosition(written);
                            reader.copyTo(writer, offset2 - written);
                            reader.skip(4);
                            int countEnd = offset2 + 4;
                            list = dcount2;
                            ByteWriter.writeInt32(tmp, 0, dcount2 + 1);
                            writer.write(tmp, 0, 4);
                            reader.copyTo(writer, nextOffset3 - countEnd);
                            written = nextOffset3;
                            byte[] mdtinfoBuffer = {(byte) -49, (byte) 2, (byte) 24, (byte) -80, (byte) -64, (byte) 106, (byte) -40, (byte) -64, (byte) -44, (byte) 1, (byte) 0, (byte) 6, (byte) 0, (byte) 0, (byte) 0, (byte) 88, (byte) 0, (byte) 76, (byte) 0, (byte) 68, (byte) 0, (byte) 65, (byte) 0, (byte) 80, (byte) 0, (byte) 82, (byte) 0};
                            writer.write(mdtinfoBuffer, 0, mdtinfoBuffer.length);
                        }
                        continue;
                    }
                    default:
                        // Skipped bytes are not written here; they reach the output with the next
                        // bulk copy from written.
                        reader.skip(length);
                        continue;
                }
            }
        }
        // Reached when the source package or its archive is absent.
        writeDefaultContent(writer);
    }

    /**
     * Writes a fixed, complete part as one entry stamped with the current time, for when no source
     * part can be copied.
     */
    private void writeDefaultContent(BinaryWriter writer) throws Exception {
        byte[] data = {(byte) -52, (byte) 2, (byte) 0, (byte) -50, (byte) 2, (byte) 4, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) -49, (byte) 2, (byte) 24, (byte) -80, (byte) -64, (byte) 106, (byte) -40, (byte) -64, (byte) -44, (byte) 1, (byte) 0, (byte) 6, (byte) 0, (byte) 0, (byte) 0, (byte) 88, (byte) 0, (byte) 76, (byte) 0, (byte) 68, (byte) 0, (byte) 65, (byte) 0, (byte) 80, (byte) 0, (byte) 82, (byte) 0, (byte) -48, (byte) 2, (byte) 0, (byte) -45, (byte) 2, (byte) 20, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 6, (byte) 0, (byte) 0, (byte) 0, (byte) 88, (byte) 0, (byte) 76, (byte) 0, (byte) 68, (byte) 0, (byte) 65, (byte) 0, (byte) 80, (byte) 0, (byte) 82, (byte) 0, (byte) 52, (byte) 0, (byte) 35, (byte) 4, (byte) 2, (byte) 0, (byte) 2, (byte) 0, Byte.MIN_VALUE, (byte) 32, (byte) 0, Byte.MIN_VALUE + 1, (byte) 32, (byte) 2, (byte) 1, (byte) 0, (byte) 36, (byte) 0, (byte) 53, (byte) 0, (byte) -44, (byte) 2, (byte) 0, (byte) -47, (byte) 2, (byte) 8, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 51, (byte) 12, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) -46, (byte) 2, (byte) 0, (byte) -51, (byte) 2, (byte) 0};
        writer.beginEntry(this.name).setLastModified(DateTime.getNow());
        writer.write(data, 0, data.length);
        writer.flush();
    }
}
