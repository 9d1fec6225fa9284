/*
 * Writes a 12-byte header-only record of type 16415 that carries value entirely in its flags word.
 */
package com.belvovio.signature.internal.emfplus.records2;

import java.io.IOException;

import com.belvovio.signature.internal.c.a.c.a.emf.EmfDataOutputStream;

public class FlagIntRecord extends EmfPlusRecord2 {
	private int value;

    public FlagIntRecord(int val) {
        value = val;
    }
    
    @Override
    public int getRecordType() {
        return 16415;
    }

    @Override
    public int getSize() {
        return 12;
    }
    
	@Override
    public int writeTo(EmfDataOutputStream out) throws IOException {
	    out.writeWord(16415);
	    // No parameters follow, which is why the parameter size is 0 and the record size equals
	    // the 12-byte header.
	    out.writeWord(value);
	    // record size
	    out.writeDWord(12);
	    // parameter size
	    out.writeDWord(0);
	    
	    return 12;
	}
}
