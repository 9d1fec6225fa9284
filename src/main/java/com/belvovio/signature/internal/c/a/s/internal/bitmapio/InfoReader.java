/*
 * Reads LayoutSettings as a fixed sequence of floats, Int32 values and two point records.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.LayoutSettings;
import com.belvovio.signature.internal.io4.BinaryReader;

/*internal*/class InfoReader {
    public static LayoutSettings readInfo(BinaryReader reader) {
        LayoutSettings li = new LayoutSettings();
        {
            li.setBaseX(reader.readSingle());
            li.setBaseY(reader.readSingle());
            li.setSpacing(reader.readSingle());
            // Only a strictly positive value counts as visible, so 0 and negative values both give
            // false.
            li.setVisible(reader.readInt32() > 0);
            li.setFlags(reader.readInt32());
            li.setColumnCount(reader.readInt32());
            li.setRowCount(reader.readInt32());
            li.setLineWidth(reader.readSingle());
            li.setLineHeight(reader.readSingle());
            // Each point record is read in full, but only its size is kept.
            li.setStartPoints(PointReader.readPoint(reader).getSize());
            li.setEndPoints(PointReader.readPoint(reader).getSize());
        }

        return li;
    }
}
