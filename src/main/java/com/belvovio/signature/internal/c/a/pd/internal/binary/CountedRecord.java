/*
 * Reads and writes up to two child records, a NestedRecord2 header followed by a PaddedRecord
 * body, with count deciding how many are processed. The default count of 2 handles both, and
 * setCount lets a caller trim the record to the header only or to nothing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class CountedRecord extends AbstractMlVisitor implements RecordMarker {

    private short count;

    public CountedRecord() {
        this.count = 2;
        this._header = new NestedRecord2();
        this._body = new PaddedRecord();
    }

    private NestedRecord2 _header;

    public NestedRecord2 getHeader() {
        return this._header;
    }

    public void setHeader(NestedRecord2 value) {
        this._header = value;
    }

    private PaddedRecord _body;

    /**
     * A count of 1 handles only the header, while 0 or any negative value skips both. The same
     * tests govern writing, so both paths cover the same bytes.
     */
    @Override
    protected void readCore(BinaryReader reader) {
        if (this.count > 0) {
            this._header.read(reader);
        }
        if (this.count > 1) {
            this._body.read(reader);
        }
    }

    @Override
    protected void writeCore(BinaryWriter2 writer) {
        if (this.count > 0) {
            this._header.write(writer);
        }
        if (this.count > 1) {
            this._body.write(writer);
        }
    }

    public void setCount(short value) {
        this.count = value;
    }
}
