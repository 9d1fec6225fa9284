/*
 * Text record that hands all byte handling to a TextRecord. writeBytes has it parse the payload,
 * size and writing are delegated to it, and play passes it to the renderer's drawText.
 */
package com.belvovio.signature.internal.c.a.b.internal.wmf3;

import com.belvovio.signature.internal.c.a.b.internal.bmp.TextRecord;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.imaging.metafile.wmf.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.metafile.records4.Record;
import java.io.IOException;

public final class ExtTextOutRecord extends Record {

    /**
     * Null until writeBytes runs, because the only constructor leaves it unset. getRecordSize,
     * writeRecordSize and play therefore need a parsed record first.
     */
    TextRecord data;


    @Override
    public void writeBytes(byte[] data, int offset, int dataSize) throws FormatException2, IOException {
        this.data = new TextRecord();
        this.data.parse(data, offset, dataSize);
    }

    @Override
    public int getRecordType() {
        return 2610;
    }

    @Override
    public int getRecordSize() {
        return data.getSize();
    }

    @Override
    public int writeRecordSize(byte[] bytes, int offset) {
        return data.write(bytes, offset);
    }

    @Override
    public void play(MetafileRenderer renderer, Metafile metafile, int callCount) throws FormatException2 {
        // Uses the same constant arguments as TextOutRecord, so both text records reach drawText
        // the same way.
        renderer.drawText(metafile, data, 2, 0, 0);

        super.play(renderer, metafile, callCount);
    }
}
