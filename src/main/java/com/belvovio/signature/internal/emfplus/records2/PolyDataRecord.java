/*
 * Writes a point-list object record of kind 3. It has the header, version, point count, a flags
 * word and a zero word, then count x/y float pairs, count type bytes and zero padding to 4 bytes.
 */
package com.belvovio.signature.internal.emfplus.records2;

import java.io.IOException;

import com.belvovio.signature.internal.c.a.c.a.emf.EmfDataOutputStream;

public class PolyDataRecord extends ObjectRecordBase {
	private int flags;
    private final float[] xs;
    private final float[] ys;
    private final byte[] data;
    private final int count;

    /**
     * Only the first count entries of x, y and flags are written, so each array needs at least
     * count elements.
     */
    public PolyDataRecord(int polyId, float[] x, float[] y, byte[] flags, int count) {
        super(polyId);
        this.count = count;
        xs = x;
        ys = y;
        data = flags;
        // flags is set to zero here and nowhere else, so bodySize always picks 4-byte coordinates.
        this.flags = 0;
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public int bodySize() {        
        // array of points and types
        int pLen = (flags & 0x800) != 0 ? 1 : ((flags & 0x4000) != 0 ? 2 : 4);
                
        // 12 bytes of fixed fields, 8 per point, 1 per type byte, then padding. A count of 5 gives
        // 12 + 40 + 5 + 3 = 60.
        return 4 + 4 + 2 + 2 + count * 2 * pLen + count + (4 - count % 4) % 4;
    }
    
    @Override
    public int writeTo(EmfDataOutputStream out) throws IOException {
        int size = writeHeader(out);
        out.writeDWord(-608169982);
        
        out.writeDWord(count);
        out.writeWord(flags);
        out.writeWord(0);
        
        for (int i = 0; i < count; i++) {
        	 out.writeSingle(xs[i]);
        	 out.writeSingle(ys[i]);
        }
        
        out.writeBytes(data, 0, count);
        // 0 padding to 4 byte alignment
        for (int j = (4 - count % 4) % 4; j > 0; j--) {
        	out.writeUByte(0);
        }
        return size;
    }
}
