package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ViewRecord;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

/**
 * Reverses SimplePictureRecord's choice: the short is written again, and the alternate flag bit is
 * left out instead.
 */
public class BorderlessPictureRecord extends SimplePictureRecord {

	/**
	 * Creates a new entry writer.
	 * 
	 * @param stream The bit stream.
	 * @param entry The original DWG entry.
	 * @param document The document.
	 */
	public BorderlessPictureRecord(BitBuffer stream, ViewRecord entry, Document2 document) {
		super(stream, entry, document);
	}
	
    /**
     * Writes a short value.
     * 
     * @param value The value.
     */
    @Override
    protected void writeShort4(short value) {
        // Restores the short that the parent class suppresses.
        writeShort(value);
    }

    /**
     * Writes a boolean value.
     * 
     * @param value The value.
     */
    @Override
    protected void writeBoolean(boolean value) {
        // do nothing
    }
}
