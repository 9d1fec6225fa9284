/*
 * Reads a declared byte length, then a region, and checks that reading the region consumed exactly
 * that many bytes.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.errors.MetafileException;
import com.belvovio.signature.internal.engine.imaging.render.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.BaseLayout;

class SizedObjectReader {
    public static BaseLayout readSizedObject(BinaryReader reader) {
        BaseLayout result = new BaseLayout();

        result.setIndex(reader.readInt32());

        // Taken after the length field, so the length integer itself is not counted against the
        // declared size.
        long startPos = reader.getBaseStream().getPosition();

        result.setTarget(RegionReader.read(reader));

        int readedBytes = (int) (reader.getBaseStream().getPosition() - startPos);
        // Any mismatch throws, whether too few or too many bytes were read; a declared 24 with 20
        // bytes consumed fails.
        if (result.getIndex() != readedBytes)
            throw new MetafileException("Readed more bytes than the object size.");

        return result;
    }
}
