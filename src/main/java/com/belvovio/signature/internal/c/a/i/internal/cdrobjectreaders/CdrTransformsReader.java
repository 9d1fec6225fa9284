/*
 * Reads the transform matrices of an object record into a CdrTransforms object. The header holds
 * three index-sized values: the offset to continue from, an entry count, and the offset of a table
 * of entry offsets, all relative to the record start. Each table offset leads to an entry, and
 * entries whose tag short is 8 become a Matrix2, added to a list in table order. The stream is
 * then left at record start plus the first header value.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders;

import com.belvovio.signature.internal.lib.ported.imaging.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.lib.ported.imaging.fileformats.cdr.objects.CdrTransforms;
import com.belvovio.signature.internal.c.a.i.internal.cdr.loader.CdrReader;
import com.belvovio.signature.internal.lib.ported.imaging.internal.cdrloader.CdrRecordReader;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.lib.ported.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Represents transforms object reader.
 */
public class CdrTransformsReader extends CdrObjectReader {

    /**
     * Reads the transform matrices of the object.
     *
     * @param reader the record reader
     * @param cdrReader the document reader
     * @param inObject the target object
     * @param maxSize the maximum size of the record
     */
    @Override
    protected void parseObject(CdrRecordReader reader, CdrReader cdrReader, CdrObject inObject, int maxSize) {
        CdrTransforms transforms = TypeHelper.as(inObject, CdrTransforms.class);
        if (transforms == null) {
            return;
        }

        Stream stream = reader.getStream();
        // pos38 is the record start; every offset read below is relative to it.
        long pos38 = stream.getPosition();
        long size = stream.getLength();
        if (pos38 >= size) {
            return;
        }

        // maxSize is reduced to the bytes between pos38 and the end of the stream whenever it
        // would reach past that end.
        if ((maxSize > size) || ((size - maxSize) < pos38)) {
            maxSize = (int) (size - pos38);
        }

        int next = reader.readIndex(cdrReader.getIndexSize());
        int count = reader.readIndex(cdrReader.getIndexSize());
        int position = reader.readIndex(cdrReader.getIndexSize());
        // A table offset at or beyond maxSize ends parsing without setting transforms or moving
        // the stream to next.
        if (position >= maxSize) {
            return;
        }

        // count is limited to the 4-byte slots between the table and maxSize, e.g. maxSize 100 and
        // position 60 allow at most 10.
        if (count > ((maxSize - position) / 4)) {
            count = ((maxSize - position) / 4);
        }

        int[] mpos = new int[count];

        int c = 0;
        stream.seek(pos38 + position, 0);
        while (c < mpos.length) {
            mpos[c++] = reader.readIndex(cdrReader.getIndexSize());
        }

        List dic = new List();
        for (int i = 0; i < mpos.length; i++) {
            stream.seek(pos38 + mpos[i], 0);
            if (cdrReader.getVersion() >= 1300) {
                stream.seek(8, 1);
            }

            // Entries with any other tag are skipped, so the list can hold fewer matrices than
            // count.
            if (reader.readShort() == 8) {
                if (cdrReader.getVersion() >= 600) {
                    stream.seek(6, 1);
                }
                double rotate;
                double transX;
                double transY;
                double scaleX;
                double scaleY;
                double skew;
                if (cdrReader.getVersion() >= 500) {
                    rotate = reader.readDouble();
                    transX = reader.readDouble();
                    // The Y translation and Y scale are divided by 1000 before version 600 and by
                    // 254000 from 600; before version 500 those two fields are ints divided by
                    // 1000.
                    transY = reader.readDouble() / ((cdrReader.getVersion() < 600) ? 1000d : 254000d);
                    skew = reader.readDouble();
                    scaleX = reader.readDouble();
                    scaleY = reader.readDouble() / ((cdrReader.getVersion() < 600) ? 1000d : 254000d);
                } else {
                    rotate = reader.readDouble();
                    transX = reader.readDouble();
                    transY = reader.readInt() / 1000d;
                    skew = reader.readDouble();
                    scaleX = reader.readDouble();
                    scaleY = reader.readInt() / 1000d;
                }

                // Values are narrowed to float and passed in a different order from the read
                // order: skew and scaleX come before transY.
                dic.addItem(new Matrix2((float) rotate, (float) transX, (float) skew, (float) scaleX, (float) transY, (float) scaleY));
            }
        }

        transforms.setTransforms(dic);
        // Leaves the stream at the offset given by next, relative to the record start.
        stream.seek(pos38 + next, 0);
    }
}
