/*
 * Writes a viewport table entry to the bit buffer: write wraps the inherited body between
 * writeHeader and flushContext, and the overridden hooks supply the grid count, the viewport
 * fields, the text encoding and an advance step before items. processReferences keeps whatever
 * references the superclass adds, then appends two all-zero references followed by four handles
 * read as hex strings from the viewport entry, always in the order background, visual style, UCS,
 * live section.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.entities.ViewportRecord;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

/**
 * Table entry writer with additional handle references.
 */
public class CffOperand extends ExtendedPropertyWriter {

	/**
	 * Creates a new entry writer.
	 * 
	 * @param buffer The bit stream.
	 * @param entry The original DWG entry.
	 * @param document The document.
	 */
	public CffOperand(BitBuffer buffer, ViewportRecord entry, Document2 document) {
		super(buffer, entry, document);
	}
	
	@Override
	public void write() {
		// The header goes out before the inherited body and the context is flushed only after it,
		// so the body lands between them.
		writeHeader();
		super.write();
		flushContext();
	}
	
	@Override
	public void processReferences(DwgObjectCollection objectMap) {
		super.processReferences(objectMap);
		
		// Two fixed references with type fiveByte, owner index 0 and handle 0 are added on every
		// call, whatever the entry holds.
		HandleRef handleRefe = new HandleRef();
		handleRefe.setTypeCode(ByteWidths.fiveByte);
		handleRefe.setOwnerIndex(0);
		handleRefe.setHandle(0);
		entities.addItem(handleRefe);
		
		handleRefe = new HandleRef();
		handleRefe.setTypeCode(ByteWidths.fiveByte);
		handleRefe.setOwnerIndex(0);
		handleRefe.setHandle(0);
		entities.addItem(handleRefe);
				
		// A single slot reused for each of the four handles below.
		long[] handle = new long[1];
		
		// The string is parsed as base 16, so "1A" gives 26; a null or empty string gives 0 and
		// still produces a reference.
		handle[0] = !StringUtils.isNullOrEmpty(getViewportEntry().getBackgroundHandle())
				? ValueConverter.parseInt64(getViewportEntry().getBackgroundHandle(),16)
				:0;
		handleRefe = new HandleRef();
		// Type codes differ per slot: background and UCS use fourByte, visual style fiveByte, live
		// section threeByte.
		handleRefe.setTypeCode(ByteWidths.fourByte);
		// The owner index field carries the byte count that countSignificantBytes derives from the
		// handle, not an owner.
		handleRefe.setOwnerIndex(countSignificantBytes(handle[0]));	
		handleRefe.setHandle(handle[0]);
		entities.addItem(handleRefe);
		
		handle[0] = !StringUtils.isNullOrEmpty(getViewportEntry().getVisualStyleHandle())
				?ValueConverter.parseInt64(getViewportEntry().getVisualStyleHandle(),16)
				:0;
		handleRefe = new HandleRef();
		handleRefe.setTypeCode(ByteWidths.fiveByte);
		handleRefe.setOwnerIndex(countSignificantBytes(handle[0]));	
		handleRefe.setHandle(handle[0]);
		entities.addItem(handleRefe);		
				
		handle[0] = !StringUtils.isNullOrEmpty(getViewportEntry().getUcsHandle())
				? ValueConverter.parseInt64(getViewportEntry().getUcsHandle(), 16)
			    :0;
		handleRefe = new HandleRef();
		handleRefe.setTypeCode(ByteWidths.fourByte);
		handleRefe.setOwnerIndex(countSignificantBytes(handle[0]));	
		handleRefe.setHandle(handle[0]);
		entities.addItem(handleRefe);	
		
		handle[0] = !StringUtils.isNullOrEmpty(getViewportEntry().getLiveSectionHandle())
				?ValueConverter.parseInt64(getViewportEntry().getLiveSectionHandle(),16)
				:0;
		handleRefe = new HandleRef();
		handleRefe.setTypeCode(ByteWidths.threeByte);
		handleRefe.setOwnerIndex(countSignificantBytes(handle[0]));	
		handleRefe.setHandle(handle[0]);
		entities.addItem(handleRefe);	
	}
	
    /**
     * Writes the textual value.
     * 
     * @param value The value.
     */
	@Override
    public void writeText(String value) {
        writeStringTo(value);
    }

    @Override
    protected void writeGridMajorCount() {
        // A missing grid count is written as 0 rather than failing.
        writeShort(NullCoalescer.coalesce(getViewportEntry().getGridMajorCount(), Short.valueOf((short)0)));
    }
    
    @Override
    protected void writeViewportFields() {
        // Null viewport values fall back to false or 0 so each field is always written.
        writeBit(NullCoalescer.coalesce(getViewportEntry().getCircleZoomPresent(), Boolean.valueOf(false)));
        // Only the low 8 bits of the flags survive the cast, so 0x1FF is written as 0xFF.
        writeByte((byte)(getViewportEntry().getFlags().shortValue()));
        writeDouble(NullCoalescer.coalesce(getViewportEntry().getFrontClipZValue() , (double)0));          //frontClippingPlane
        writeDouble(NullCoalescer.coalesce(getViewportEntry().getBackClipZValue() , (double)0));          //backClippingPlane
        writeRecordShort(NullCoalescer.coalesce(getViewportEntry().getStatus() , Short.valueOf((short)0)));
    }

    @Override
    protected void writeItems() {
		// advance runs before the inherited item writing.
		advance();
        super.writeItems();
    }
}
