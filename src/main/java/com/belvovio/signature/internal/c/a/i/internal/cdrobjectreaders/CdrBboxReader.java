/*
 * Reads four coordinates into a bounding box object in the order x0, y0, x1, y1. Each coordinate
 * is sized by the index size, which the version record sets to 16 or 32.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrBbox;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.internal.cdrloader.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.cdr.loader.CdrReader;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class CdrBboxReader extends CdrObjectReader {
    @Override
    protected void read(BinaryReader reader, CdrReader cdrReader, CdrObject cur, int parentId) {
        CdrBbox bbox = TypeHelper.tryCast(cur, CdrBbox.class);
        // Objects that are not bounding boxes return before any read, leaving the stream position
        // untouched.
        if (bbox == null) {
            return;
        }
        bbox.setX0(reader.readCoordinate(cdrReader.getIndexSize()));
        bbox.setY0(reader.readCoordinate(cdrReader.getIndexSize()));
        bbox.setX1(reader.readCoordinate(cdrReader.getIndexSize()));
        bbox.setY1(reader.readCoordinate(cdrReader.getIndexSize()));
    }
}
