package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.embedded.imaging.core.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ComboRecord;

/**
 * Reads two fill styles, one after the other, into a ComboRecord and stores the count given to the
 * constructor as its flags.
 */
class PointPairReader {
    private final int count;

    public PointPairReader(int count) {
        this.count = count;
    }

    public final ComboRecord read(BinaryReader reader) {
        ComboRecord pair = new ComboRecord();
        pair.setFirst(FillStyleReader.readFillStyle(reader));
        pair.setSecond(FillStyleReader.readFillStyle(reader));
        // The flags come from the constructor argument, not from the stream, so this step consumes
        // no bytes.
        pair.setFlags(this.count);
        return pair;
    }
}
