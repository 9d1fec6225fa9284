/*
 * Handles the object-selection record for reading only: readRecord gives the graphic object its
 * index from the reader's handle allocation, and writeRecord always throws
 * NotImplementedException.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.bundled.library.imaging.fileformats.wmf.objects.WmfGraphicObject;
import com.belvovio.signature.internal.bundled.library.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.bundled.library.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.bundled.library.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.bundled.library.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class SelectObjectHandler extends WmfRecordHandler {
    @Override
    public void readRecord(WmfObject obj, WmfBinaryReader reader, WmfRecord record) {
        // Only WmfGraphicObject instances are accepted. Anything else fails with an
        // ArgumentException naming this handler and the object's type, before any handle is
        // allocated.
        WmfGraphicObject graphicObject = TypeHelper.<WmfGraphicObject>tryCast(obj, WmfGraphicObject.class);
        if (graphicObject == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't read object ", TypeUtils.getType(obj).getName()}));
        }
        // The index comes from the reader's handle allocation at read time; this method reads
        // nothing from the record data itself.
        graphicObject.setIndex(reader.allocateHandle());
    }

    @Override
    public void writeRecord(WmfObject obj, WmfWriter writer) {
        throw new NotImplementedException();
    }
}
