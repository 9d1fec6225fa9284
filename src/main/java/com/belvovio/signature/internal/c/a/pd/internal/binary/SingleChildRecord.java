/*
 * Reads and writes a single ValueRecord child when depth is positive. depth starts at 1, and
 * setting it to 0 or a negative value makes both paths skip the child entirely.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class SingleChildRecord extends AbstractMlVisitor implements RecordMarker {

    private short depth;

    public SingleChildRecord() {
        this.depth = 1;
        this._child = new ValueRecord();
    }

    private ValueRecord _child;

    public ValueRecord getChild() {
        return this._child;
    }

    public void setChild(ValueRecord value) {
        this._child = value;
    }

    /**
     * Every read goes into the same child instance that the constructor or setChild supplied.
     */
    @Override
    protected void readCore(BinaryReader reader) {
        if (this.depth > 0) {
            this._child.read(reader);
        }
    }

    @Override
    protected void writeCore(BinaryWriter2 writer) {
        if (this.depth > 0) {
            this._child.write(writer);
        }
    }

    public void setDepth(short value) {
        this.depth = value;
    }
}
