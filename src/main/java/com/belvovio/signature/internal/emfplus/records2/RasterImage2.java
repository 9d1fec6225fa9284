/*
 * Abstract base for image bodies: it adds a body type and fixes the record type at 16392.
 */
package com.belvovio.signature.internal.emfplus.records2;

public abstract class RasterImage2 extends EmfPlusRecord2 {
	public abstract int getType();
	
    @Override
    public int getRecordType() {
        return 16392;
    }
}
