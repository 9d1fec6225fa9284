/*
 * Extends GradientShapeRecord with the effects fields, a camera-plottable tail bit, and references
 * for background, visual style, sun and live section. write wraps the inherited body between
 * writeHeader and flushContext, and writeItems calls advance before the inherited item writing.
 * Because ShapeRecord6.processReferences calls writeImageItems, writeStartItems and writeEndItems
 * in that order after its own settings, base and placeholder references, the list ends as
 * background, visual style, sun, the two UCS references, then live section.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ViewRecord;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

/**
 * Table entry writer with background, visual style and section references.
 */
public class PictureRecord2 extends GradientShapeRecord {

	/**
	 * Creates a new entry writer.
	 * 
	 * @param stream The bit stream.
	 * @param entry The original DWG entry.
	 * @param document The document.
	 */
	public PictureRecord2(BitBuffer stream, ViewRecord entry, Document2 document) {
		super(stream, entry, document);
	}
	
	@Override
	public void write() {
		writeHeader();
		super.write();
		flushContext();
	}
	
    /**
     * Writes the shape effects.
     */
	@Override
    protected void writeEffects() {
        writeBit(shape.isEnabled());
        writeByte(shape.getFlags());
        writeDouble(shape.getBrightness());
        writeDouble(shape.getContrast());
        // Intensity is converted to a 16-bit value by TypeUtils.toInt16 before writing.
        writeRecordShort(TypeUtils.toInt16(shape.getIntensity()));
    }
	
    /**
     * Writes the remaining fields.
     */
	@Override
    protected void writeTail() {
        // Any nonzero camera-plottable value is written as a set bit.
        writeBit(shape.getCameraPlottable() != 0);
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
	protected void writeImageItems(DwgObjectCollection objMap) {

		// BackgroundObject handle
		if (!StringUtils.isNullOrEmpty(shape.getBackgroundHandle())) {
			// The hex handle sits in a final array so the filter can read it.
			final long[] handle = new long[] { ValueConverter.parseInt64(shape.getBackgroundHandle(), 16) };

			DwgObject obj = objMap.getByHandle(handle[0]);
			HandleRef oo = getItems().find(new AnnotationFilter<HandleRef>() {
				@Override
				public boolean matches(HandleRef r) {
					return r.getTypeCode() == ByteWidths.fourByte && r.getHandle() == handle[0];
				}
			});
			// With a handle given, a reference is added only if it resolves to an object whose
			// version is 123, 124 or 125 and no fourByte reference with that handle exists;
			// otherwise nothing is added, unlike the empty case below.
			if (isPictureType(obj) && oo == null) {
				HandleRef handleRefe = new HandleRef();
				handleRefe.setTypeCode(ByteWidths.fourByte);
				handleRefe.setOwnerIndex(countSignificantBytes(handle[0]));
				handleRefe.setHandle(handle[0]);
				getItems().addItem(handleRefe);
			}		
		}
		else {
            // An empty background handle still adds a fourByte reference with default owner index
            // and handle.
            HandleRef handleRefe = new HandleRef();
            handleRefe.setTypeCode(ByteWidths.fourByte);
            getItems().addItem(handleRefe);	
		}

		// Visual Style handle
		if (!StringUtils.isNullOrEmpty(shape.getVisualStyleHandle())) {
			final long[] visualStyleHandle = new long[] { ValueConverter.parseInt64(shape.getVisualStyleHandle(), 16) };
			DwgObject obj = objMap.getByHandle(visualStyleHandle[0]);
			// The reference is kept only when the cast to ItemListRecord3 gives a non-null object.
			ItemListRecord3 o = TypeUtils.cast(obj, ItemListRecord3.class);
			HandleRef oo = getItems().find(new AnnotationFilter<HandleRef>() {
				@Override
				public boolean matches(HandleRef r) {
					return r.getTypeCode() == ByteWidths.fiveByte && r.getHandle() == visualStyleHandle[0];
				}
			});
			// Duplicates are checked against fiveByte references with the same handle.
			if (o != null && oo == null) {
				HandleRef handleRefe = new HandleRef();
				handleRefe.setTypeCode(ByteWidths.fiveByte);
				handleRefe.setOwnerIndex(countSignificantBytes(visualStyleHandle[0]));
				handleRefe.setHandle(visualStyleHandle[0]);
				getItems().addItem(handleRefe);
			}			
		}
		else {
            // An empty visual style handle adds a fiveByte reference with default values.
            HandleRef handleRefe = new HandleRef();
            handleRefe.setTypeCode(ByteWidths.fiveByte);
            getItems().addItem(handleRefe);	
		}
		
		// SUN hard ownership object handle
		if (!StringUtils.isNullOrEmpty(shape.getSunHardOwnership())) {
			// The sun handle is added straight from the hex string without a lookup in the object
			// map.
			long sunHardOwnershipHandle = ValueConverter.parseInt64(shape.getSunHardOwnership(), 16);
			HandleRef handleRefe = new HandleRef();
			handleRefe.setTypeCode(ByteWidths.threeByte);
			handleRefe.setOwnerIndex(countSignificantBytes(sunHardOwnershipHandle));
			handleRefe.setHandle(sunHardOwnershipHandle);
			getItems().addItem(handleRefe);
		}
        else {
            HandleRef handleRefe = new HandleRef();
            handleRefe.setTypeCode(ByteWidths.threeByte);
            getItems().addItem(handleRefe);
        }
	}
	
	@Override
	protected void writeEndItems(DwgObjectCollection objMap) {
		// LiveSection handle
		if (!StringUtils.isNullOrEmpty(shape.getLiveSectionHandle())) {
			// The live section handle is likewise added without a lookup, as a fourByte reference.
			long liveSectionHandle = ValueConverter.parseInt64(shape.getLiveSectionHandle(), 16);
			HandleRef handleRefe = new HandleRef();
			handleRefe.setTypeCode(ByteWidths.fourByte);
			handleRefe.setOwnerIndex(countSignificantBytes(liveSectionHandle));
			handleRefe.setHandle(liveSectionHandle);
			getItems().addItem(handleRefe);
		}
        else {
            HandleRef handleRefe = new HandleRef();
            handleRefe.setTypeCode(ByteWidths.fourByte);
            getItems().addItem(handleRefe);	
        }
	}

    @Override
    protected void writeItems() {
		// advance runs before the inherited item writing.
		advance();
        super.writeItems();
    }
    
    // Only objects of type 123, 124 or 125 are referenced as background.
    private boolean isPictureType(DwgObject obj) {
    	// A handle absent from the map gives null here, which never counts as a picture type.
    	if(obj == null) return false;
    	switch(obj.getVersion()) {
	    	case 123:
	    	case 124:
	    	case 125:
	    		return true;
    	}
    	return false;
    }
}
