/*
 * Builds an ImageData from the first record, reads its integer flags, then reads its bounds either
 * as a quad or as a rectangle and stores the converted bounds before replacing slot 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.QuadReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.RectangleReader;
import com.belvovio.signature.internal.c.a.s.internal.objects.ImageData;
import com.belvovio.signature.internal.c.a.s.internal.objects.RecordBase;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

/**
 * Represents the Image data loader.
 */
public class ImageDataLoader extends StreamFilter {

    @Override
    public boolean filter(RecordBase[] records, Stream2 dataStream) {
        ImageData image = new ImageData(records[0]);
        BinaryReader reader = new BinaryReader(dataStream);
        image.setFlags(reader.readInt32());
        // The flags are set just before this test, so the layout chosen for the bounds, quad or
        // rectangle, is read from the bytes that directly follow them.
        if (image.isCompressed()) {
            image.setBounds(QuadReader.readQuad(reader).toBounds());
        } else {
            image.setBounds(RectangleReader.readRectangle(reader).toBounds());
        }
        records[0] = image;
        return true;
    }
}
