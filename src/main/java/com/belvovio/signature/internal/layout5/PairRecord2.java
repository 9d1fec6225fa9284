package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

/**
 * Record 61463 holding two ints, tag then length.
 */
final class PairRecord2 extends BinaryRecord
{
    private int tag;
    private int length;
    
    PairRecord2() {
        super(61463, 0);
    }
    
    /**
     * Reads tag before length; writePayload writes them back in the same order, so a round trip
     * keeps the layout.
     */
    @Override
    protected final void readPayload(final BaseReader baseReader) throws Exception {
        this.tag = baseReader.readInt();
        this.length = baseReader.readInt();
    }
    
    @Override
    protected final void writePayload(final RecordWriter recordWriter) throws Exception {
        recordWriter.write(this.tag);
        recordWriter.write(this.length);
    }
}
