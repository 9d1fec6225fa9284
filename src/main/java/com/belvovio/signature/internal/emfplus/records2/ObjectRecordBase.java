/*
 * Shared base for object records of type 16392. Subclasses give an object kind through getType and
 * a body length through bodySize, call writeHeader first in writeTo, and return its result.
 */
package com.belvovio.signature.internal.emfplus.records2;

import java.io.IOException;

import com.belvovio.signature.internal.c.a.c.a.emf.EmfDataOutputStream;

public abstract class ObjectRecordBase extends EmfPlusRecord2 {
	public abstract int getType();
	
    public abstract int bodySize();
    
    private byte type;

    public ObjectRecordBase(int objType) {
        // The id is narrowed to a byte and later fills the low byte of the flags word.
        type = (byte) objType;
    }

    @Override
    public int getRecordType() {
        return 16392;
    }

    @Override
    public int getSize() {
        return 12 + bodySize();
    }

    public int writeHeader(EmfDataOutputStream out) throws IOException {
        // record type
        out.writeWord(16392);
        // The kind goes in the high byte and the id in the low byte, so kind 2 with id 3 gives
        // 0x0203.
        out.writeWord((getType() << 8) | type);
        int size = bodySize();
        // record size
        out.writeDWord(size + 12);
        // parameter size
        out.writeDWord(size);
        // Header plus body: the value that each subclass's writeTo returns.
        return size + 12;
    }
}
