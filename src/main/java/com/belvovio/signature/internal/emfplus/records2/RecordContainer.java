/*
 * Packs an array of records into one outer record. writeTo writes a length dword, the marker, then
 * the first count records in order. The length is taken from size, or summed from each record's
 * getSize when size is negative.
 */
package com.belvovio.signature.internal.emfplus.records2;

import java.io.IOException;

import com.belvovio.signature.internal.c.a.c.a.emf.EmfDataOutputStream;
import com.belvovio.signature.internal.c.a.c.a.emf.EmfRecord2;

public class RecordContainer extends EmfRecord2 {
	private EmfPlusRecord2[] records;

    private int count;
    private int size;

    public RecordContainer() {
    	// Null records and a count of 0, so writeTo writes nothing.
    	this(null, 0, -1);
    }

    public RecordContainer(EmfPlusRecord2[] rs, int cnt) {
    	this(rs, cnt, -1);
    }

    public RecordContainer(EmfPlusRecord2[] rs, int cnt, int sz) {
        super(70, 1);
        records = rs;
        count = cnt;
        size = sz;
    }

    public void setCount(int count) {
        this.count = count;
        // Resets size to -1 so the next write recomputes the length for the new count.
        this.size = -1;
    }

    public void setCountAndSize(int count, int size) {
        this.count = count;
        this.size = size;
    }

    @Override
    public void writeTo(int serial, EmfDataOutputStream out) throws IOException {
        // Nothing is written when count is zero or negative, or when the records sum to zero
        // bytes.
        if (count > 0) {
        	// no size specified - compute it from the records
        	if (size < 0) {
        		// The computed sum stays in size, so later writes reuse it until setCount or
        		// setCountAndSize is called.
        		size = 0;
	            for (int i = 0; i < count; i++) {
	                size += records[i].getSize();
	            }
        	}
        	// writing container
        	if (size > 0) {
                // size of the records plus the 4-byte marker
    	        out.writeDWord(size + 4);
    	        // "EMF+" marker
                out.writeDWord(726027589);
                
                // records must hold at least count entries, and each writeTo must emit exactly its
                // getSize bytes for the length dword to match.
                for (int i = 0; i < count; i++) {
                    records[i].writeTo(out);
                }
            }
        }
    }
}
