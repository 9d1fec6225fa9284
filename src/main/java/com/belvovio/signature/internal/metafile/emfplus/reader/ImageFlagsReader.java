/*
 * Reads a PenSourceRecord whose optional parts depend on the flag mask from DrawImageRecordReader:
 * a bounds block, then one source list, then a rect record.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.records2.FloatList;
import com.belvovio.signature.internal.metafile.records2.PenSourceRecord;

class ImageFlagsReader {
    private final int flags;

    public ImageFlagsReader(int flags) {
        this.flags = flags;
    }

    public final PenSourceRecord readImageFlags(DataReader reader) {
        PenSourceRecord flag = new PenSourceRecord();
        if ((flags & 2) == 2) {
            flag.setBrush(BoundsReader.readBounds(reader));
        }
        FloatList list = null;
        // Only one of bits 4 and 8 may be set for a list to be read. A mask of 4 reads a clip list
        // and 8 reads a transform, while 12 or 0 leaves the source null.
        if ((flags & 4) != 0 && (flags & 8) == 0) {
            list = ClipReader.readClip(reader);
        } else if ((flags & 4) == 0 && (flags & 8) != 0) {
            list = TransformReader.readTransform(reader);
        }
        flag.setSource(list);
        // Bit 64 is checked after the source list, so the rect record always comes last in the
        // stream.
        if ((flags & 64) == 64) {
            flag.setRect(RectRecordReader.readRectRecord(reader));
        }
        return flag;
    }

}
