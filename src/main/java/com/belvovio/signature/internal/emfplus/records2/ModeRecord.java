/*
 * Writes a 12-byte header-only record of type 16414 whose flags word encodes mode.
 */
package com.belvovio.signature.internal.emfplus.records2;

import java.io.IOException;

import com.belvovio.signature.internal.c.a.c.a.emf.EmfDataOutputStream;

public class ModeRecord  extends EmfPlusRecord2 {
	private int mode;

    public ModeRecord(int md) {
        mode = md;
    }
    
    @Override
    public int getRecordType() {
        return 16414;
    }

    @Override
    public int getSize() {
        return 12;
    }
    
	@Override
    public int writeTo(EmfDataOutputStream out) throws IOException {
	    out.writeWord(16414);
	    // modify record flags
	    switch (mode) {
            case 2:
            case 4:
                out.writeWord((mode << 1) | 1);
                break;
            default:
                out.writeWord(mode << 1);
        }
	    // record size
	    out.writeDWord(12);
	    // parameter size
	    out.writeDWord(0);
	    
	    return 12;
	}
}
