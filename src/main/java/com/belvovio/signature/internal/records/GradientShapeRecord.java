/*
 * Fills three hooks of the view entry writer ShapeRecord6: writeSettings writes the render mode as
 * one byte, and writeAdjustments writes a UCS presence bit followed, when set, by the UCS origin,
 * direction, target, elevation and type. writeStartItems runs from ShapeRecord6.processReferences
 * after writeImageItems and before writeEndItems, and appends exactly two UCS references when the
 * associated-UCS value is 1.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ViewRecord;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class GradientShapeRecord extends ShapeRecord6 {

	/**
	 * Creates a new entry writer.
	 * 
	 * @param stream The bit stream.
	 * @param entry The original DWG entry.
	 * @param document The document.
	 */
	public GradientShapeRecord(BitBuffer stream, ViewRecord entry, Document2 document) {
		super(stream, entry, document);
	}	
	
    /**
     * Writes the shape display settings.
     */
	@Override
    protected void writeSettings() {
        // The render mode is narrowed to a byte; only its low 8 bits are written.
        writeByte((byte)shape.getRenderMode());
    }
	
    /**
     * Writes the shape adjustments.
     */
	@Override
    protected void writeAdjustments() {
		// Any nonzero value counts as associated, so 2 writes the bit and the UCS block.
		boolean associatedUcs = shape.getAssociatedUcs() != 0;
		writeBit(associatedUcs);
		if(associatedUcs) {
			writePoint3D(shape.getUcsOrigin());
			writePoint3D(shape.getViewDirection());
			writePoint3D(shape.getTargetPoint());
			// A missing elevation or UCS type is written as 0.
			writeDouble(NullCoalescer.coalesce(shape.getElevation(), (double)0)); //elevation
			writeShort(NullCoalescer.coalesce(shape.getUcsType(), Short.valueOf((short)0)));
		}
    }
		
    /**
     * Adds the UCS handle references.
     */
	@Override
    protected void writeStartItems(DwgObjectCollection objMap) {

		// Only a value of exactly 1 adds references; a value of 2 writes the UCS fields above but
		// adds no handles here.
		if(shape.getAssociatedUcs() != 1)
			return;
		
		 //UCS base handle
		if (!StringUtils.isNullOrEmpty(shape.getUcsBaseHandle())) {
			long baseHandle = ValueConverter.parseInt64(shape.getUcsBaseHandle(), 16);
			HandleRef handleRefe = new HandleRef();
			handleRefe.setTypeCode(ByteWidths.threeByte);
			handleRefe.setOwnerIndex(countSignificantBytes(baseHandle));
			handleRefe.setHandle(baseHandle);
		    getItems().addItem(handleRefe);
		}
		else {
	        // With no base handle a fiveByte reference with default owner index and handle is
	        // added instead, so each branch adds one reference.
	        HandleRef handleRefe = new HandleRef();
	        handleRefe.setTypeCode(ByteWidths.fiveByte);
	        getItems().addItem(handleRefe);			
		}
		
		// The UCS handle follows the same rule, giving two references in every case that reaches
		// here.
		if (!StringUtils.isNullOrEmpty(shape.getUcsHandle())) {			
			long baseHandle = ValueConverter.parseInt64(shape.getUcsHandle(), 16);
			HandleRef handleRefe = new HandleRef();
			handleRefe.setTypeCode(ByteWidths.threeByte);
			handleRefe.setOwnerIndex(countSignificantBytes(baseHandle));
			handleRefe.setHandle(baseHandle);
			getItems().addItem(handleRefe);
		}
		else {
	        HandleRef handleRefe = new HandleRef();
	        handleRefe.setTypeCode(ByteWidths.fiveByte);
	        getItems().addItem(handleRefe);			
		}
		
    }	

    
}
