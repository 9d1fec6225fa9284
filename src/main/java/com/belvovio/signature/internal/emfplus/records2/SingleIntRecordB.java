/*
 * Writes a 16-byte record of type 16422 with zero flags and value as its single 4-byte parameter.
 */
package com.belvovio.signature.internal.emfplus.records2;

import java.io.IOException;

import com.belvovio.signature.internal.c.a.c.a.emf.EmfDataOutputStream;

public class SingleIntRecordB extends EmfPlusRecord2 {
    private int value;

    public SingleIntRecordB(int val) {
        value = val;
    }
    
    @Override
    public int getRecordType() {
        return 16422;
    }

    @Override
    public int getSize() {
        return 16;
    }
    
	@Override
    public int writeTo(EmfDataOutputStream out) throws IOException {
	    out.writeWord(16422);
	    out.writeWord(0);
	    // record size
	    out.writeDWord(16);
	    // parameter size
	    out.writeDWord(4);
	    
	    // The lone parameter behind the parameter size of 4 and the total of 12 + 4 = 16.
	    out.writeDWord(value);
	    return 16;
	}
}
