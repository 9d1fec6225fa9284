/*
 * Reads an array object: a version, then a 32-bit unsigned count, then one element parsed by
 * ObjectTypeSwitchParser. The element is stored as a one-entry array, whatever the count says.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.PdfArrayObject;
import com.belvovio.signature.internal.emfplus.RegionNodeData;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordArrayReader;

public class ArrayRecordReader extends RecordReader
{
    public SizedObject read(final BinaryReader binaryReader) {
        final PdfArrayObject pdfArrayObject = new PdfArrayObject();
        pdfArrayObject.setVersion(RecordArrayReader.readVersion(binaryReader));
        pdfArrayObject.setCount(binaryReader.readUInt32());
        // Only one element is read here, so the stream advances past a single node, not count
        // nodes.
        pdfArrayObject.setElements(new RegionNodeData[] { (RegionNodeData)new ObjectTypeSwitchParser().parse(binaryReader) });
        return pdfArrayObject;
    }
}
