/*
 * Reads an unsigned handle followed by an object parsed by EmbeddedImageReader and cast to
 * MagicHeader, and stores both in a PaletteRecord placed into recordArr[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.MagicHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PaletteRecord;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.wmfrecords.EmbeddedImageReader;

public class PaletteRecordReader {
    public static boolean read(com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader[] recordArr, Stream2 stream) {
        PaletteRecord paletteRecord = new PaletteRecord(recordArr[0]);
        BinaryReader reader = new BinaryReader(stream);
        // The handle is read first, so the embedded reader starts at the byte just after it.
        paletteRecord.setHandle(reader.readUInt32());
        paletteRecord.setPalette((MagicHeader) new EmbeddedImageReader().read(reader));
        recordArr[0] = paletteRecord;
        return true;
    }
}
