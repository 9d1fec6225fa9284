/*
 * Reads an object entry made of a header and a transform, and adds it to the context's objects on
 * finish. The untagged read takes the header and then the matrix. The tagged form dispatches on
 * the tag byte and, unlike ObjectStyleReader, skips tags 3, 4 and any unknown tag without reading
 * or throwing.
 */
package com.belvovio.signature.internal.cmx.readers;

import com.belvovio.signature.internal.cmx.codec.PrecisionReader;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.ObjectEntry;
import com.belvovio.signature.internal.core.drawing.imaging.internal.cmxreading.CmxElementReader;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxrecords.CmxRecordReader;

public class StyleReader extends CmxRecordReader implements CmxElementReader<ObjectEntry> {
    @Override
    public final void read(CmxReaderContext cmxReaderContext, ObjectEntry objectEntry) {
        readHeader(cmxReaderContext, objectEntry);
        objectEntry.setTransform(cmxReaderContext.getReader().readMatrix());
    }

    @Override
    public final void readTag(CmxReaderContext cmxReaderContext, ObjectEntry objectEntry, byte b, int i) {
        switch (b) {
            case 1:
                readHeader(cmxReaderContext, objectEntry);
                return;
            case 2:
                objectEntry.setTransform(cmxReaderContext.getReader().readMatrix());
                return;
            case 3:
            case 4:
            default:
                return;
            // Tag 5 overrides the visibility that the header set, so it takes effect only when it
            // comes after tag 1; a later tag 1 resets the entry to visible.
            case 5:
                readVisibility(cmxReaderContext, objectEntry);
                return;
        }
    }

    @Override
    public final void finish(CmxReaderContext cmxReaderContext, ObjectEntry objectEntry, int i) {
        cmxReaderContext.getObjects().add(objectEntry);
    }

    private static void readHeader(CmxReaderContext cmxReaderContext, ObjectEntry objectEntry) {
        PrecisionReader reader = cmxReaderContext.getReader();
        objectEntry.setType(reader.readUInt16());
        objectEntry.setLevel(reader.readUInt16());
        objectEntry.setOffset(reader.readInt64());
        objectEntry.setLength(reader.readInt64());
        // The label is the next string from the reader. Visibility defaults to true until a tag 5
        // value says otherwise.
        objectEntry.setLabel(reader.readNextString());
        objectEntry.setVisible(true);
    }

    private static void readVisibility(CmxReaderContext cmxReaderContext, ObjectEntry objectEntry) {
        objectEntry.setVisible((cmxReaderContext.getReader().readByte() & 255) > 0);
    }
}
