/*
 * Writes a 16-byte record of type 16405 with first in the flags word and second as the only 4-byte
 * parameter.
 */
package com.belvovio.signature.internal.emfplus.records2;

import java.io.IOException;

import com.belvovio.signature.internal.c.a.c.a.emf.EmfDataOutputStream;

public class PairedIntRecord extends EmfPlusRecord2 {
	private int first;
    private int second;

    public PairedIntRecord(int f, int s) {
        first = f;
        second = s;
    }
    
    @Override
    public int getRecordType() {
        return 16405;
    }

    @Override
    public int getSize() {
        return 16;
    }
    
	@Override
    public int writeTo(EmfDataOutputStream out) throws IOException {
	    out.writeWord(16405);
	    out.writeWord(first);
	    // record size
	    out.writeDWord(16);
	    // parameter size
	    out.writeDWord(4);
	    
	    // second is the 4-byte parameter that makes 12 + 4 = 16. Any further field would need both
	    // size dwords and getSize updated.
	    out.writeDWord(second);
	    return 16;
	}
}
