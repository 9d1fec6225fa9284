/*
 * Reads a 32-bit kind value, then a path through ImageDataReader. The two are stored together as
 * one typed object.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.EmfPlusTypedObject;
import com.belvovio.signature.internal.emfplus.PathData;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class IndexedRecordReader extends RecordReader
{
    public SizedObject read(final BinaryReader binaryReader) {
        final EmfPlusTypedObject emfPlusTypedObject = new EmfPlusTypedObject();
        emfPlusTypedObject.setKind(binaryReader.readInt32());
        emfPlusTypedObject.setChild((PathData)new ImageDataReader().read(binaryReader));
        return emfPlusTypedObject;
    }
}
