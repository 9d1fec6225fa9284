/*
 * Writes a 36-byte record of type 16428 that holds an AffineTransform, with the reset argument
 * choosing the flags word.
 */
package com.belvovio.signature.internal.emfplus.records2;

import java.awt.geom.AffineTransform;
import java.io.IOException;

import com.belvovio.signature.internal.c.a.c.a.emf.EmfDataOutputStream;

public class WorldTransformRecord extends EmfPlusRecord2 {
	private AffineTransform transform;
    private boolean reset = false;

    public WorldTransformRecord(AffineTransform t, boolean reset) {
        transform = t;
        this.reset = reset;
    }
    
    @Override
    public int getRecordType() {
        return 16428;
    }

    @Override
    public int getSize() {
        return 36;
    }
    
	@Override
    public int writeTo(EmfDataOutputStream out) throws IOException {
	    out.writeWord(16428);
	    // reset true writes 0; reset false writes 8192, a single bit at 0x2000.
	    out.writeWord(reset ? 0 : 8192);
	    // record size
	    out.writeDWord(36);
	    // parameter size
	    out.writeDWord(24);
	    
	    // The 24-byte parameter size requires writeTransform to emit exactly 24 bytes, or the
	    // record and getSize no longer match.
	    out.writeTransform(transform);
	    return 36;
	}
}
