package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.SplineEntity;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class IndexedSizeWriter extends SizedRecordWriter {
    public IndexedSizeWriter(BitBuffer buffer, SplineEntity spline, Document2 document)
    {
        super(buffer, spline, document);
    }

    @Override
    protected int encodeCount(int value)
    {
        // The base still writes the scenario first; the spline flag and knot parameter follow it.
        super.encodeCount(value);
        writeBitLong((int)this.source6.getSplineFlag());
        writeBitLong((int)this.source6.getKnotParameter());
        // fit-point data is used when the knot parameter is not 15 and the first spline flag bit is set
        int assignStatus = this.source6.getKnotParameter() != 15 && (source6.getSplineFlag() & 1) == 1 ? 2 : 1;
        // The block is chosen from the flag and knot parameter, not from the scenario value
        // written above.
        return assignStatus;
    }
}
