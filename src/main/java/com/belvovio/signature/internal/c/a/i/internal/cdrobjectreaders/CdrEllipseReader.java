/*
 * Reads an ellipse as a width, a height, two angles and a pie flag, all sized by the reader's
 * index size. Any nonzero flag value makes the ellipse a pie.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrEllipse;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.internal.cdrloader.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.cdr.loader.CdrReader;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class CdrEllipseReader extends CdrObjectReader {
    @Override
    protected void read(BinaryReader reader, CdrReader cdrReader, CdrObject cur, int parentId) {
        CdrEllipse ellipse = TypeHelper.tryCast(cur, CdrEllipse.class);
        // Non-ellipse objects return before any read.
        if (ellipse == null) {
            return;
        }
        ellipse.setWidth(reader.readCoordinate(cdrReader.getIndexSize()));
        ellipse.setHeight(reader.readCoordinate(cdrReader.getIndexSize()));
        // Angles go through readAngle rather than readCoordinate but use the same index size.
        ellipse.setAngle1(reader.readAngle(cdrReader.getIndexSize()));
        ellipse.setAngle2(reader.readAngle(cdrReader.getIndexSize()));
        ellipse.setPie(0 != reader.readInt(cdrReader.getIndexSize()));
    }
}
