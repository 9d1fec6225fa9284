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
 * Table entry writer.
 */
public class ShapeRecord6 extends DwgTableEntryWriter {

	/**
	 * This is the same object as the entry passed to the base class, kept with its ViewRecord type
	 * for the view-specific getters.
	 */
	protected final ViewRecord shape;
	
	/**
	 * Creates a new entry writer.
	 * 
	 * @param stream The bit stream.
	 * @param entry The original DWG entry.
	 * @param document The document.
	 */
	public ShapeRecord6(BitBuffer stream, ViewRecord entry, Document2 document) {
		super(stream, entry, 61, document);
		shape = entry;
	}

	/**
	 * Writes the table entry.
	 */	
	@Override
	public void write() {
		// Fields are written in exactly this sequence. writeShort4 and writeBoolean are hooks that
		// subclasses use to drop a field, which shifts every later field.
		writeImage(getEntry().getStyle());
		getStreamWriter().writeIndex(0);
		writeIndex(getEntry().getIndex());
		getStreamWriter().writeFlag(false);
		
		writeText(getName());
		writeBit(usesDefaultFlag());
		writeShort4((short)0);
		writeBoolean(usesAltFlag());
		// writeItems runs only when writeBasicFields returns true, which this class always does.
		if (writeBasicFields())
			writeItems();
	}

	/**
	 * Writes the common data fields.
	 */
	@Override
	public boolean writeBasicFields() {
		writeDouble(shape.getViewHeight());
		writeDouble(shape.getViewWidth());
		writePointCoords(shape.getCenterPoint());
		writePoint3D(shape.getTargetPoint());
		writePoint3D(shape.getViewDirection());
		writeDouble(shape.getTwistAngle());
		writeDouble(shape.getLensLength());
		writeDouble(shape.getFrontClipping());
		writeDouble(shape.getBackClipping());

		short flags = shape.getViewMode();
		writeBit((flags & 0) != 0);
		writeBit((flags & 1) != 0);
		writeBit((flags & 2) != 0);
		// This bit is written inverted: a view mode of 4 writes false and 0 writes true.
		writeBit(!((flags & 4) != 0));
		// The empty hooks sit between fixed fields, so an override inserts its data at exactly
		// this point.
		writeSettings();
		writeEffects();
		writeBit(shape.getFlag() != 0);
		writeAdjustments();
		writeTail();
		return true;
	}
	
    @Override
    public void processReferences(DwgObjectCollection objectMap) {
		// The settings reference is added only when the handle resolves to an ItemListWriter2 and
		// no fourByte reference with the same handle exists, so repeated calls add no duplicate.
		// An empty or unresolved handle adds nothing.
		if (!StringUtils.isNullOrEmpty(shape.getSettingsHandle())) {
            final long[] handle = new long[] { ValueConverter.parseInt64(shape.getSettingsHandle(), 16) };
			DwgObject obj = objectMap.getByHandle(handle[0]);
			ItemListWriter2 list = TypeUtils.cast(obj, ItemListWriter2.class);
			HandleRef oo = getItems().find(new AnnotationFilter<HandleRef>() {
				@Override
				public boolean matches(HandleRef r) {
					return r.getTypeCode() == ByteWidths.fourByte && r.getHandle() == handle[0];
				}
			});
			if (list != null && oo == null) {
				HandleRef handleRefe = new HandleRef();
				handleRefe.setTypeCode(ByteWidths.fourByte);
				handleRefe.setOwnerIndex(countSignificantBytes(handle[0]));
				handleRefe.setHandle(handle[0]);
		        getItems().addItem(handleRefe);	
			}
		}

		// This is added only when the handle resolves to a BaseHandleWriter; unlike the settings
		// reference, there is no duplicate check.
		if (!StringUtils.isNullOrEmpty(shape.getBaseHandle())) {
			long baseHandle = ValueConverter.parseInt64(shape.getBaseHandle(), 16);
			DwgObject obj = objectMap.getByHandle(baseHandle);
			BaseHandleWriter baseObj = TypeUtils.cast(obj, BaseHandleWriter.class);
			if (baseObj!=null) {
				HandleRef handleRefe = new HandleRef();
				handleRefe.setTypeCode(ByteWidths.threeByte);
				handleRefe.setOwnerIndex(countSignificantBytes(baseHandle));
				handleRefe.setHandle(baseHandle);
			    getItems().addItem(handleRefe);
			}
		}
		
        // This reference is always added, with its owner index and handle left at their defaults.
        HandleRef handleRefe = new HandleRef();
        handleRefe.setTypeCode(ByteWidths.fiveByte);
        getItems().addItem(handleRefe);
		// Item order is settings, base, this placeholder, then image, start and end items. All
		// three hooks are empty in this class.
		writeImageItems(objectMap);
		writeStartItems(objectMap);
		writeEndItems(objectMap);		
    }
	
   /**
     * Gets the entry name.
     * 
     * @return The entry name.
     */
    @Override
    protected String getName() {
        return shape.getName();
    }
    
    /**
     * Gets a value indicating if the entry uses the default flag.
     * 
     * @return Always true.
     */
    @Override
    protected boolean usesDefaultFlag() {
        return true;
    }
    
    /**
     * Indicates that the entry uses the alternate flag.
     * 
     * @return Always false.
     */
    @Override
    protected boolean usesAltFlag() {
        return false;
    }

    /**
     * Writes a short value.
     * 
     * @param value The value.
     */
    protected void writeShort4(short value) {
        writeShort(value);
    }

    /**
     * Writes a boolean value.
     * 
     * @param value The value.
     */
    protected void writeBoolean(boolean value) {
        writeBit(value);
    }

    /**
     * Writes the shape display settings.
     */
    protected void writeSettings() {
    }

    /**
     * Writes the shape effects.
     */
    protected void writeEffects() {
    }

    /**
     * Writes the shape adjustments.
     */
    protected void writeAdjustments() {
    }

    /**
     * Writes the remaining fields.
     */
    protected void writeTail() {
    }

	protected void writeStartItems(DwgObjectCollection objMap) {
	}
	
	protected void writeImageItems(DwgObjectCollection objMap) {
	}
	
	protected void writeEndItems(DwgObjectCollection objMap) {
	}
}
