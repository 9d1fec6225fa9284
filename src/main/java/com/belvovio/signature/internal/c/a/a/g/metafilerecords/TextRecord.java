/*
 * Stores a text string and its position for playback. read builds a paint-package text record from
 * a byte count, the raw bytes padded to an even length, and a reversed y, x point, and writeTo
 * emits the same layout. Playback passes the metafile and the text record to the context's
 * text-run call with fixed arguments.
 */
package com.belvovio.signature.internal.c.a.a.g.metafilerecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.external.graphics.imaging.vector.records.Record;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.paint.DrawingRecord;
import java.awt.Point;
import java.io.IOException;

public final class TextRecord extends Record {
    DrawingRecord text;

    public TextRecord() {
    }

    /**
     * Creates text record with string and draw location
     */
    public TextRecord(DrawingRecord text) {

        this.text = text;
    }

    @Override
    public void read(byte[] bytes, int startIndex, int length) throws RenderException, IOException {
        int textLen = ByteUtils.readUShort(bytes, startIndex); // char count
        startIndex += 2;

        text = new com.belvovio.signature.internal.components.imaging.drawing.metafiles.paint.TextRecord();

        text.setData(DrawingRecord.copyBytes(bytes, startIndex, textLen));
        // Skips the text plus one pad byte when its length is odd; for example, 5 bytes advance 6
        // and 4 bytes advance 4.
        startIndex += ((textLen + 1) / 2) * 2; // aligned to word

        // reversed point
        int y = ByteUtils.readShort(bytes, startIndex);
        int x = ByteUtils.readShort(bytes, startIndex + 2);
        text.setLocation(new Point(x, y));
    }

    @Override
    public int getSize() {
        return 1313;
    }


    @Override
    public int getBodySize() {
        // Count (2) plus point (4) plus padded text; for example, 5 bytes of text give 6 + 6 = 12.
        return 6 + ((text.getData().length + 1) / 2 * 2);
    }

    @Override
    public int writeTo(byte[] byteBuf, int startIndex) {
        ByteUtils.writeShort(byteBuf, startIndex, (short) text.getData().length);

        startIndex += 2;
        System.arraycopy(text.getData(), 0, byteBuf, startIndex, text.getData().length);
        startIndex += text.getData().length;
        // Padding follows the parity of the absolute index, so it matches getBodySize only when
        // the record body starts at an even index.
        if ((startIndex & 0x01) != 0) {
            startIndex++; // align to word
        }
        // reversed point
        ByteUtils.writePointReversed(byteBuf, startIndex, text.getLocation());
        startIndex += 4;
        return startIndex;
    }

    @Override
    public void playRecord(RenderingContext renderingContext, Metafile metafile, int snObject) throws RenderException {
        renderingContext.drawTextRun(metafile, text, 2, 0.0F, 0.0F);
        super.playRecord(renderingContext, metafile, snObject);
    }
}
