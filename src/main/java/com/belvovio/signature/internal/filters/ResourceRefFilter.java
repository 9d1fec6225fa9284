/*
 * Wraps refChain[0] in an ImageRecord, reads one float rectangle from the stream with
 * RectangleFReader, stores it as the record's image, and puts the record back into slot 0.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.RectangleFReader;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.graphics.formats.metafile.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.ImageRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class ResourceRefFilter extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] refChain, AsyncStream stream) {
        ImageRecord record = new ImageRecord(refChain[0]);

        // The rectangle is read at the current stream position, and this method reads nothing else
        // from the stream.
        record.setImage(RectangleFReader.readRectangleF(new BinaryReader(stream)));
        refChain[0] = record;

        return true;
    }

}
