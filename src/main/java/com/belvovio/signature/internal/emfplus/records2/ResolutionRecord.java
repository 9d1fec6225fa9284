/*
 * Writes a fixed 28-byte record of type 16385 that carries a version dword, a constant 1, and a
 * width and a height value.
 */
package com.belvovio.signature.internal.emfplus.records2;

import java.io.IOException;

import com.belvovio.signature.internal.c.a.c.a.emf.EmfDataOutputStream;

public class ResolutionRecord extends EmfPlusRecord2 {
	private int width;
	private int height;
 
	public ResolutionRecord() {
		// Defaults both values to 96.
		this(96, 96);
	}
	
    public ResolutionRecord(int w, int h) {
       width = w;
       height = h;
    }
    
    @Override
    public int getRecordType() {
        return 16385;
    }

    @Override
    public int getSize() {
        return 28;
    }
    
	@Override
    public int writeTo(EmfDataOutputStream out) throws IOException {
	    // record type
	    out.writeWord(16385);
	    // record flags
	    out.writeWord(1);
	    // record size
	    out.writeDWord(28);
	    // parameter size
	    out.writeDWord(16);
	    
	    // These four dwords make up the 16-byte parameter size: version, the constant 1, width and
	    // height.
	    out.writeDWord(-608169982);
	    out.writeDWord(1);
	    out.writeDWord(width);
	    out.writeDWord(height);
	    
	    return 28;
	}
}
