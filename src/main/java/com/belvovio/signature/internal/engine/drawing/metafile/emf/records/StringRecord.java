/*
 * Holds a registry-checked Guid2 name, a count, a byte payload and a handler, under a flag word
 * that setFlags keeps at zero.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.engine.drawing.metafile.emf.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.guid.Guid2;
import com.belvovio.signature.internal.metafile.records2.ValueRecordBase;
import com.belvovio.signature.internal.imaging.codec.emf.GuidRegistry;

public class StringRecord extends ExtendedRecord2 {
    /**
     * Created here and never reassigned, so getName is never null; setName hands this instance to
     * value.copyTo instead of replacing the field.
     */
    private Guid2 name = new Guid2();
    private int count;
    private byte[] payload;
    private ValueRecordBase handler;

    public StringRecord(Record source) {
        super(source);
    }

    @Override
    public short getFlags() {
        return super.getFlags();
    }

    @Override
    public void setFlags(short value) {
        // Only 0 passes; flags copied by the constructor go straight to Record's field and skip
        // this check.
        if (value != 0)
            throw new ArgumentOutOfRangeException2("value");
        super.setFlags(value);
    }


    public final Guid2 getName() {
        return name;
    }


    public final void setName(Guid2 value) {
        // A null value fails in toString before the check; a rejected value throws before copyTo,
        // leaving name as it was.
        if (!GuidRegistry.isKnownGuid(value.toString()))
            throw new ArgumentOutOfRangeException2("value");
        value.copyTo(name);
    }


    public final int getCount() {
        return count;
    }


    public final void setCount(int value) {
        count = value;
    }

    public final byte[] getPayload() {
        return payload;
    }


    public final void setPayload(byte[] value) {
        // Keeps the given array reference; count is set separately and is not compared with the
        // array's length.
        payload = value;
    }

    public final void setHandler(ValueRecordBase value) {
        handler = value;
    }
}
