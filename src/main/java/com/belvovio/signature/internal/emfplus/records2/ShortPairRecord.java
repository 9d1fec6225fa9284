/*
 * Writes a 12-byte header-only record of type 16435 whose flags word holds two small values.
 */
package com.belvovio.signature.internal.emfplus.records2;

import java.io.IOException;

import com.belvovio.signature.internal.c.a.c.a.emf.EmfDataOutputStream;

public class ShortPairRecord extends EmfPlusRecord2 {
    private int packed;

    public ShortPairRecord(int h, int l) {
        // h goes to the high byte and l to the low byte, so h 1 and l 2 give 258. l must fit in 8
        // bits to stay apart from h.
        packed = (h << 8) | l;
    }
    
    @Override
    public int getRecordType() {
        return 16435;
    }

    @Override
    public int getSize() {
        return 12;
    }
    
	@Override
    public int writeTo(EmfDataOutputStream out) throws IOException {
	    out.writeWord(16435);
	    out.writeWord(packed);
	    // record size
	    out.writeDWord(12);
	    // parameter size
	    out.writeDWord(0);
	    
	    return 12;
	}
}
