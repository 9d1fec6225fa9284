/*
 * Reads a signed 16-bit tag and uses it as the number of objects to read through
 * ObjectArrayReaders into a TaggedListRecord built from record[0]. A negative tag returns false
 * before anything more is read.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.ObjectArrayReaders;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.TaggedListRecord;

public class WmfOffsetRecordHandler2 extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] record, Stream2 recordStream) {
        TaggedListRecord taggedListRecord = new TaggedListRecord(record[0]);
        BinaryReader recordReader = new BinaryReader(recordStream);
        taggedListRecord.setTag(recordReader.readShort());

        // The tag doubles as the element count, so a negative value is rejected before it reaches
        // the array reader.
        if (taggedListRecord.getTag() < 0) {
            return false;
        }

        // After the check the mask only widens the tag to long, e.g. 3 stays 3.
        taggedListRecord.Items(ObjectArrayReaders.readArray(taggedListRecord.getTag() & 0xffffffffL, recordReader));
        record[0] = taggedListRecord;
        return true;
    }
}
