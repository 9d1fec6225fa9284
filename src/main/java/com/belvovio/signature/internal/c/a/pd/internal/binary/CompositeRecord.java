/*
 * Serializes a fixed sequence of three child records, an ImageRenderer, a VariantRecord and a
 * LongRecord, by handing read and write to each in turn. The children are created once in the
 * constructor and reused on every read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class CompositeRecord extends AbstractMlVisitor {

    public CompositeRecord() {
        this._first = new ImageRenderer();
        this._second = new VariantRecord();
        this._third = new LongRecord();
    }

    private ImageRenderer _first;

    private VariantRecord _second;

    private LongRecord _third;

    /**
     * The order here must match writeCore so that a written record reads back into the same
     * fields.
     */
    @Override
    protected void readCore(BinaryReader reader) {
        this._first.read(reader);
        this._second.read(reader);
        this._third.read(reader);
    }

    @Override
    protected void writeCore(BinaryWriter2 writer) {
        this._first.write(writer);
        this._second.write(writer);
        this._third.write(writer);
    }
}
