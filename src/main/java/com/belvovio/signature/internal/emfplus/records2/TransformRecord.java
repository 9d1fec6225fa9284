/*
 * Writes a 36-byte record of type 16426 whose 24-byte parameter block is the given
 * AffineTransform.
 */
package com.belvovio.signature.internal.emfplus.records2;

import java.awt.geom.AffineTransform;
import java.io.IOException;

import com.belvovio.signature.internal.c.a.c.a.emf.EmfDataOutputStream;

public class TransformRecord extends EmfPlusRecord2 {
    private AffineTransform transform;

    public TransformRecord(AffineTransform t) {
        transform = t;
    }
    
    @Override
    public int getRecordType() {
        return 16426;
    }

    @Override
    public int getSize() {
        return 36;
    }
    
	@Override
    public int writeTo(EmfDataOutputStream out) throws IOException {
	    out.writeWord(16426);
	    out.writeWord(0);
	    // record size
	    out.writeDWord(36);
	    // parameter size
	    out.writeDWord(24);
	    
	    // The sizes above require writeTransform to emit exactly 24 bytes. If it emits a different
	    // count, the header and getSize must change with it.
	    out.writeTransform(transform);
	    return 36;
	}
}
