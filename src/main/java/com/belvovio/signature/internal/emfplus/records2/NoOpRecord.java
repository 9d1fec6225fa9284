/*
 * Writes a bare 12-byte record of type 16386: header only, zero flags and no parameters.
 */
package com.belvovio.signature.internal.emfplus.records2;

import java.io.IOException;

import com.belvovio.signature.internal.c.a.c.a.emf.EmfDataOutputStream;

public class NoOpRecord extends EmfPlusRecord2 {
    
    @Override
    public int getRecordType() {
        return 16386;
    }

    @Override
    public int getSize() {
        return 12;
    }
    
	@Override
    public int writeTo(EmfDataOutputStream out) throws IOException {
	    // record type
	    out.writeWord(16386);
	    // record flags
	    out.writeWord(0);
	    // record size
	    out.writeDWord(12);
	    // parameter size
	    out.writeDWord(0);
	    
	    // This return and getSize must equal the bytes written, because RecordContainer sums
	    // getSize to fill its length dword.
	    return 12;
	}
}
