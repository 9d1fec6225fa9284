/*
 * Fills an artistic text object from the stream. It records the document's current last text
 * index, then reads the origin point as x and then y, each coordinate sized by the reader's index
 * size.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrArtisticText;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.PointD;
import com.belvovio.signature.internal.c.a.i.internal.cdrloader.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.cdr.loader.CdrReader;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class CdrArtisticTextReader extends CdrObjectReader {
    @Override
    protected void read(BinaryReader reader, CdrReader cdrReader, CdrObject cur, int parentId) {
        CdrArtisticText text = TypeHelper.tryCast(cur, CdrArtisticText.class);
        // Any other object type returns before anything is read, so the stream position is left
        // unchanged.
        if (text == null) {
            return;
        }
        // The value is copied at read time, so the result depends on what the document had
        // recorded before this object was reached.
        text.setTextIndex(cdrReader.getDocument().getLastTextIndex());
        PointD p = new PointD(
                reader.readCoordinate(cdrReader.getIndexSize()),
                reader.readCoordinate(cdrReader.getIndexSize()));
        text.setOrigin(p);
    }

}
