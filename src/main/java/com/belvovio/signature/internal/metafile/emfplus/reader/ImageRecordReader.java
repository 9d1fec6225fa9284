/*
 * Reads a PenRecord made of a header int and a selector int stored as width. The selector chooses
 * how the geometry is parsed: 0 reads a DeviceContext through MatrixRecordReader, and 1 reads an
 * EllipseRecord through BitmapHeaderReader.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.records2.GeometryRecord;
import com.belvovio.signature.internal.metafile.records2.PenRecord;

public class ImageRecordReader {

    public static PenRecord readImageRecord(DataReader reader) {
        PenRecord draw = new PenRecord();
        draw.setHeader(IntegerFieldReader.readIntegerField(reader));
        draw.setWidth(reader.readInt32());
        GeometryRecord geo = null;
        // Any other selector value reads no further bytes and leaves the geometry null.
        switch (draw.getWidth()) {
            case 0:
                geo = MatrixRecordReader.readMatrixRecord(reader);
                break;
            case 1:
                geo = BitmapHeaderReader.readBitmapHeader(reader);
                break;
        }
        draw.setGeometry(geo);
        return draw;
    }
}
