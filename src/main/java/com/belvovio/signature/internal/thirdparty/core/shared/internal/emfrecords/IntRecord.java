/*
 * A record of type 67 that holds one int from IntRecordBase and on playback passes it to
 * RecordStream.selectClipPath. The int constructor sets the value directly.
 */
package com.belvovio.signature.internal.thirdparty.core.shared.internal.emfrecords;

import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.thirdparty.core.shared.internal.errors.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;

public final class IntRecord extends com.belvovio.signature.internal.thirdparty.core.shared.internal.records.IntRecordBase {
    public IntRecord() {
    }

    public IntRecord(int value) {
        this.value = value;
    }

    @Override
    public int getRecordType() {
        return 67;
    }

    @Override
    protected void handle(RecordStream rec, Metafile mf, int ix) throws FormatException2 {
        rec.selectClipPath(this.value);
    }
}
