/*
 * Reads and writes up to three children in fixed order, a BodyRecord, a ValueRecord and a
 * NestedRecord2, with depth deciding how many. depth starts at 3 so all three are handled, and
 * setDepth lets a caller keep only a leading prefix of them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class TripleChildRecord extends AbstractMlVisitor implements RecordMarker {

    private short depth;

    public TripleChildRecord() {
        this.depth = 3;
        this._first = new BodyRecord();
        this._second = new ValueRecord();
        this._third = new NestedRecord2();
    }

    private BodyRecord _first;

    public BodyRecord getFirst() {
        return this._first;
    }

    public void setFirst(BodyRecord value) {
        this._first = value;
    }

    private ValueRecord _second;

    public ValueRecord getSecond() {
        return this._second;
    }

    public void setSecond(ValueRecord value) {
        this._second = value;
    }

    private NestedRecord2 _third;

    public NestedRecord2 getThird() {
        return this._third;
    }

    public void setThird(NestedRecord2 value) {
        this._third = value;
    }

    /**
     * A depth of 2 handles the first two children and skips the NestedRecord2, a depth of 1
     * handles only the BodyRecord, and 0 or below handles none. writeCore uses the same tests, so
     * both paths cover the same bytes.
     */
    @Override
    protected void readCore(BinaryReader reader) {
        if (this.depth > 0) {
            this._first.read(reader);
        }
        if (this.depth > 1) {
            this._second.read(reader);
        }
        if (this.depth > 2) {
            this._third.read(reader);
        }
    }

    @Override
    protected void writeCore(BinaryWriter2 writer) {
        if (this.depth > 0) {
            this._first.write(writer);
        }
        if (this.depth > 1) {
            this._second.write(writer);
        }
        if (this.depth > 2) {
            this._third.write(writer);
        }
    }

    public void setDepth(short value) {
        this.depth = value;
    }
}
