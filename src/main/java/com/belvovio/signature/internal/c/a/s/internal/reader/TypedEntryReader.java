/*
 * Reads a version and a signed type, then picks the payload reader by type. Type 0 reads a custom
 * line cap record through ExtendedBitmapHeaderReader. Type 1 reads brush attributes through
 * HeaderParser. Any other type reads nothing further and leaves the cap data null, without an
 * exception.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.BrushAttributes;
import com.belvovio.signature.internal.emfplus.CustomLineCapData;
import com.belvovio.signature.internal.emfplus.CustomLineCapRecord;
import com.belvovio.signature.internal.emfplus.EmfPlusSizedObject;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordArrayReader;

public class TypedEntryReader extends RecordReader
{
    public SizedObject read(final BinaryReader binaryReader) {
        final CustomLineCapData customLineCapData = new CustomLineCapData();
        customLineCapData.setVersion(RecordArrayReader.readVersion(binaryReader));
        customLineCapData.setType(binaryReader.readInt32());
        EmfPlusSizedObject emfPlusSizedObject = null;
        switch (customLineCapData.getType()) {
            case 0: {
                emfPlusSizedObject = (CustomLineCapRecord)new ExtendedBitmapHeaderReader().read(binaryReader);
                break;
            }
            case 1: {
                emfPlusSizedObject = (BrushAttributes)new HeaderParser().parse(binaryReader);
                break;
            }
        }
        customLineCapData.setCapData(emfPlusSizedObject);
        return customLineCapData;
    }
}
