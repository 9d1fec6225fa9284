/*
 * Writes a 16-byte record of type 16404 whose flags word carries first and whose only 4-byte
 * parameter is second.
 */
package com.belvovio.signature.internal.emfplus.records2;

import java.io.IOException;

import com.belvovio.signature.internal.c.a.c.a.emf.EmfDataOutputStream;

public class DualIntRecord extends EmfPlusRecord2 {
	private int first;
    private int second;

    public DualIntRecord(int f, int s) {
        first = f;
        second = s;
    }
    
    @Override
    public int getRecordType() {
        return 16404;
    }

    @Override
    public int getSize() {
        return 16;
    }
    
	@Override
    public int writeTo(EmfDataOutputStream out) throws IOException {
	    out.writeWord(16404);
	    // first goes into the header's flags slot through writeWord.
	    out.writeWord(first);
	    // record size
	    out.writeDWord(16);
	    // parameter size
	    out.writeDWord(4);
	    
	    // second is the lone parameter counted by the 4 above, which gives 12 + 4 = 16.
	    out.writeDWord(second);
	    return 16;
	}
}
