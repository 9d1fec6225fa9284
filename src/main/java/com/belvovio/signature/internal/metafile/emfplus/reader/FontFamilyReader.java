/*
 * Reads a ViewportRecord. Its first int32 (X) is kept and, once the fixed fields and the transform
 * have been read, is handed to ImageEffectsReader as the flag mask for the optional effect blocks
 * at the end.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.records2.ViewportRecord;

class FontFamilyReader {

    public static ViewportRecord readFontFamily(DataReader reader) {
        ViewportRecord family = new ViewportRecord();
        family.setX(reader.readInt32());
        family.setRight(reader.readInt32());
        // The transform read here is copied with copyValue before it is stored.
        family.copyTransformTo(TransformDataReader.readTransformData(reader).copyValue());
        family.setBottom(ValueReader.readInt(reader));
        family.setLeft(ValueReader.readInt(reader));
        family.setTop(reader.readInt32());
        family.setFlags(reader.readInt32());
        family.setTool(new ImageEffectsReader(family.getX()).readImageEffects(reader));
        return family;
    }
}
