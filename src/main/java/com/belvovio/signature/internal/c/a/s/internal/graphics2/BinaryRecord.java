/*
 * Reads a flags short, a size short and a device-independent bitmap from a record's argument
 * bytes. On playback it selects a TexturedBrush made from that bitmap's image, then hands over to
 * the base play. Subclasses supply only the type code.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics2;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.s.internal.bmp.TexturedBrush;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PayloadBase;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

import java.io.IOException;

/**
 * Base of the records that carry a bitmap and select a textured brush made from it.
 */
public abstract class BinaryRecord extends PayloadBase {
    short flags;
    short size;
    BmpImage2 data;

    BinaryRecord() {
    }

    @Override
    public void read(byte[] arguments, int offset, int size)
            throws ChainedException, IOException {
        flags = ByteReader.readShort(arguments, offset);
        offset += 2;

        // The method parameter named size shadows this field, so the field is written through
        // this, and the size passed on below is the parameter.
        this.size = ByteReader.readShort(arguments, offset);
        offset += 2;

        this.data = new BmpImage2();
        // The two shorts take four bytes, so the bitmap starts there, and its length is the size
        // parameter minus the advanced offset; for offset 0 and size 100, loadDib gets 96 bytes.
        this.data.loadDib(arguments, offset, size - offset, false);
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int level) throws ChainedException {
        renderer.selectObject(new TexturedBrush(data.getImage()));
        super.play(renderer, metafile, level);
    }
}
