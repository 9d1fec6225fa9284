/*
 * A four-byte metafile record holding two 16-bit object indices. It reads them from a buffer and
 * writes them back in the same order. On playback it fills the shape found at one index using the
 * object selected at the other.
 */
package com.belvovio.signature.internal.c.a.b.internal.wmf3;

import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.formaterrors.FormatException2;
import com.belvovio.signature.internal.metafile.records4.Record;
import com.belvovio.signature.internal.drawing2.RegionShape;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.emf.render.Metafile;

import java.io.IOException;

public final class BitmapRecord extends Record {
    short imageIndex;
    short brushIndex;

    public BitmapRecord() {
    }

    /**
     * Both values are narrowed by a cast, so an index above 32767 wraps to a negative short; for
     * example, 40000 becomes -25536.
     */
    public BitmapRecord(int imageIndex, int brushIndex) {
        this.imageIndex = (short) imageIndex;
        this.brushIndex = (short) brushIndex;
    }

    @Override
    public void writeBytes(byte[] buffer, int offset, int length) throws FormatException2, IOException {
        // Despite its name, this method parses the record: the brush index comes first in the
        // buffer and the image index second. Length is not consulted, so four bytes must be
        // available from offset.
        brushIndex = ByteCodec.readShort(buffer, offset);
        offset += 2;
        imageIndex = ByteCodec.readShort(buffer, offset);
        offset += 2;
    }

    @Override
    public int getRecordType() {
        return 552;
    }

    @Override
    public int getRecordSize() {
        return 4;
    }

    @Override
    public int writeRecordSize(byte[] buffer, int offset) {
        // Writes in the same order that writeBytes reads, brush then image, and returns the offset
        // just past the four bytes so the caller can continue from there.
        ByteCodec.writeShort(buffer, offset, brushIndex);
        offset += 2;
        ByteCodec.writeShort(buffer, offset, imageIndex);
        offset += 2;

        return offset;
    }

    @Override
    public void play(MetafileRenderer graphics, Metafile wmf3Handler, int numberOfObjectsInMetafile) throws FormatException2 {
        // If no shape exists at imageIndex, playback stops with a FormatException2 before any
        // renderer state is saved or selected.
        RegionShape shape = graphics.getFontObject(imageIndex);
        if (shape == null) {
            throw new FormatException2("MetafileImage broken.");
        }
        graphics.saveState();
        graphics.selectObject(brushIndex);
        graphics.fillShape(shape);
        graphics.selectNullObject(-1);
        super.play(graphics, wmf3Handler, numberOfObjectsInMetafile);
    }
}
