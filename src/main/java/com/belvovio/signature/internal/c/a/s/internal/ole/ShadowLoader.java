/*
 * Builds a Shadow from the first record and reads its bounds either as a quad or as a rectangle,
 * converting either one to bounds before storing it.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.QuadReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.RectangleReader;
import com.belvovio.signature.internal.c.a.s.internal.objects.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.objects.Shadow;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

/**
 * The Shadow loader.
 */
public class ShadowLoader extends StreamFilter {

    @Override
    public boolean filter(RecordBase[] records, Stream2 dataStream) {
        Shadow shadow = new Shadow(records[0]);
        BinaryReader reader = new BinaryReader(dataStream);
        // The choice is made before anything is read from the stream, so it depends only on state
        // the Shadow takes from the wrapped record, and it decides how many bytes are consumed.
        if (shadow.isQuad()) {
            shadow.setBounds(QuadReader.readQuad(reader).toBounds());
        } else {
            shadow.setBounds(RectangleReader.readRectangle(reader).toBounds());
        }
        records[0] = shadow;
        return true;
    }
}
