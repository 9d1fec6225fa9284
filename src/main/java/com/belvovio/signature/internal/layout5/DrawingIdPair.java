/*
 * Holds the int pair dgid and cspidCur. The pair is read from a BaseReader and written to a
 * DocWriterWrapper in the same order, dgid first, so a written pair reads back into the same
 * values. toString formats both for diagnostics.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class DrawingIdPair {
    private int dgid;
    private int cspidCur;

    DrawingIdPair(int dgid, int cspidCur) {
        this.dgid = dgid;
        this.cspidCur = cspidCur;
    }

    @Override
    public final String toString() {
        return StringUtil.format("Fidcl, dgid:{0}, cspidCur:{1}", new Object[]{this.dgid, this.cspidCur});
    }

    DrawingIdPair(BaseReader reader) throws Exception {
        this.dgid = reader.readInt();
        this.cspidCur = reader.readInt();
    }

    final void writeTo(DocWriterWrapper writer) throws Exception {
        writer.write(this.dgid);
        writer.write(this.cspidCur);
    }
}
