/*
 * Reads a table of points, plus one byte value per point, into a ColorTableElement. The entry
 * count is the sum of two header shorts. It is capped so that the entries fit in what the reader
 * reports as remaining after a 16-byte gap. All points are read first, then all the value bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmapreaders;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.CdrDocumentReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.ImageStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.geometry3.PointD2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.model.ColorTableElement;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;

public class ColorTableRecordHandler extends RecordHandler {
    @Override
    protected void parseRecord(ImageStreamReader reader, CdrDocumentReader document, Element2 element, int length) {
        ColorTableElement outerElem = TypeHelper.castTo(element, ColorTableElement.class);
        if (outerElem == null) {
            return;
        }

        BaseStream stream = reader.getStream();
        stream.seek(4L, 1);
        short colorCount1 = reader.readShort();
        short colorCount2 = reader.readShort();
        short colorCount = (short) (colorCount1 + colorCount2);
        // Each coordinate is 2 bytes when the color depth is 16 and 4 bytes otherwise. An entry is
        // two coordinates plus its value byte, so pointSize is 5 or 9.
        byte colorSize = (byte) (document.getColorDepth() == 16 ? 2 : 4);
        short pointSize = (short) (2 * colorSize + 1);
        long remainingLen = reader.getRemaining();
        // Example: 100 bytes remaining at depth 16 leaves 84 after the 16-byte gap, which fits
        // 84/5 = 16 entries, so a header count of 30 becomes 16. With fewer than 16 bytes left
        // both arrays are empty.
        if (remainingLen < 16L) {
            colorCount = 0;
        } else if (colorCount > (remainingLen - 16L) / (long) pointSize) {
            colorCount = (short) ((int) ((remainingLen - 16L) / (long) pointSize));
        }

        stream.seek(16L, 1);
        PointD2[] pointArray = new PointD2[colorCount];
        byte[] valueArray = new byte[colorCount];

        int i;
        for (i = 0; i < pointArray.length; ++i) {
            double pointX = reader.readUnits(document.getColorDepth());
            double pointY = reader.readUnits(document.getColorDepth());
            pointArray[i] = new PointD2(pointX, pointY);
        }

        // The value bytes follow the whole point block rather than sitting between the points.
        for (i = 0; i < valueArray.length; ++i) {
            valueArray[i] = reader.readByte();
        }

        outerElem.setValues(valueArray);
        outerElem.setPoints(pointArray);
    }
}
