/*
 * Reads a declared path size and then the path itself, and rejects the object if parsing the path
 * consumed more bytes than were declared.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.BoundaryPathData;
import com.belvovio.signature.internal.emfplus.PathData;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.c.a.s.internal.exceptions.WmfStrictException;
import com.belvovio.signature.internal.io4.BinaryReader;

public class ObjectRecordReader extends RecordReader {
    @Override
    public SizedObject read(BinaryReader reader) {
        BoundaryPathData obj = new BoundaryPathData();
        obj.setPathSize(reader.readInt32());
        long position = reader.getBaseStream().getPosition();
        obj.setPath((PathData) new ImageDataReader().read(reader));

        // For example, a declared size of 20 with 24 bytes consumed throws a WmfStrictException;
        // consuming 20 bytes or fewer is accepted.
        if ((int) (reader.getBaseStream().getPosition() - position) > obj.getPathSize()) {
            throw new WmfStrictException("Stream position is out of object bounds.");
        }
        return obj;
    }
}
