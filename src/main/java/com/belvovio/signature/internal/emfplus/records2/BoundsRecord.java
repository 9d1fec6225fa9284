/*
 * Writes one fixed 52-byte record of type 16410 that carries the caller's flags and two
 * rectangles, a source first and then a destination.
 */
package com.belvovio.signature.internal.emfplus.records2;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

import com.belvovio.signature.internal.c.a.c.a.emf.EmfDataOutputStream;

public class BoundsRecord extends EmfPlusRecord2 {
	private int flags;
    private Rectangle2D srcBounds;
    private Rectangle2D dstBounds;

    public BoundsRecord(int flags, Rectangle2D source, Rectangle2D dest) {
        this.flags = flags;
        srcBounds = source;
        dstBounds = dest;
    }
    
    @Override
    public int getRecordType() {
        return 16410;
    }

    @Override
    public int getSize() {
        return 52;
    }
    
	@Override
    public int writeTo(EmfDataOutputStream out) throws IOException {
	    out.writeWord(16410);
	    out.writeWord(flags);
	    // record size
	    out.writeDWord(52);
	    // parameter size
	    out.writeDWord(40);
	    
	    // These two dwords plus two 16-byte rectangles make up the 40-byte parameter size. The 52
	    // in getSize and in the return value holds only if writeRectangle emits 16 bytes.
	    out.writeDWord(-1);
	    out.writeDWord(2);
	    out.writeRectangle(srcBounds);
	    out.writeRectangle(dstBounds);
	    return 52;
	}
}
