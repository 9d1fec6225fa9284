/*
 * Serializes a DimensionAssociation as a type-119 drawing object. write emits the association's
 * style reference, flags and one block per associated osnap point, then every handle reference
 * collected in items. processReferences builds that list from the soft owner handle, the dimension
 * object id and each osnap's owner names, parsing each as a hexadecimal string. writeEntries only
 * walks items, so processReferences must run before write or the handle section is empty. Some
 * fields go through the object returned by getReactors instead of this object's own write methods.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.dwg.objects.dimension.DimensionAssociation;
import com.belvovio.signature.internal.dwg.objects.dimension.OsnapPointRef;

public class DataSeriesRecord extends DwgObject {
	/**
	 * Source association, read by both write and processReferences and never replaced after
	 * construction.
	 */
	private final DimensionAssociation chartData;
	/**
	 * Handle references in the order they will be written; it starts empty and in this class is
	 * only filled by processReferences.
	 */
	private ItemList2<HandleRef> items;

	/**
	 * Registers the object with type code 119, attaches the output buffer, then starts with an
	 * empty reference list.
	 */
	public DataSeriesRecord(BitBuffer buffer, DimensionAssociation association, Document2 drawing) {
		super(119, drawing);
		attachBuffer(buffer);
		this.chartData = association;
		setItems(new ItemList2<HandleRef>());
	}

	@Override
	public void write() {
		writeStyleRef(chartData.getStyle());
		// These three values go to the object returned by getReactors, interleaved with the main
		// writes, so their order relative to the surrounding writes must be kept.
		getReactors().writeInt(0);
		writeInt(chartData.getIndex());
		getReactors().padToByte(true);
		getReactors().writeBit(false);
		writeInt(chartData.getAssociativityFlag());
		// Only a flag equal to 1 writes true; 0, 2 or any other value writes false.
		writeBit(chartData.getTransSpaceFlag() == 1 ? true : false);
		writeByte((byte) chartData.getRotatedDimensionType());
		// Each osnap point is written as a fixed sequence: class name, type byte, three ints, a
		// zero short, the parameter, the point's X, Y and Z, then one bit. An empty collection
		// writes nothing here.
		final java.util.Iterator stringIterator = chartData.getAssociatedObjects().iterator();
		try {
			while (stringIterator.hasNext()) {
				// Elements must be OsnapPointRef instances; anything else throws
				// ClassCastException partway through the write.
				OsnapPointRef osnap = (OsnapPointRef) stringIterator.next();
				writeText(osnap.getClassName());
				writeByte((byte) osnap.getObjectOsnapType());
				writeInt(osnap.getOsnapFlags());
				writeInt(osnap.getMainObjectSubentType());
				writeInt(osnap.getIntersectionObjectGsMarker());
				writeShort((short) 0);
				writeDouble(osnap.getGeometryParameter());
				writeDouble(osnap.getOsnapPoint().getX());
				writeDouble(osnap.getOsnapPoint().getY());
				writeDouble(osnap.getOsnapPoint().getZ());
				writeBit(osnap.hasLastPointRef() == 1);
			}
		} finally {
			// Disposal runs in finally, so the iterator is released even when a write or cast
			// throws.
			if (TypeUtils.isInstance(stringIterator, Disposable.class)) {
				((Disposable) stringIterator).dispose();
			}
		}
		// Handle references are written last, after all data fields.
		writeEntries();
	}

	@Override
	public void processReferences(DwgObjectCollection handleTable) {
		if (chartData.hasSoftOwner()) {
			// The owner handle is a hex string, so "2A" parses to 42.
			long softHandle = ValueConverter.parseInt64(chartData.getOwnerHandle(), 16);
			HandleRef item = new HandleRef();
			item.setTypeCode(ByteWidths.fourByte);
			item.setOwnerIndex(countSignificantBytes(softHandle));
			item.setHandle(softHandle);
			getItems().addItem(item);
			// For a positive index the same HandleRef instance is added a second time, so that
			// handle is written twice; an index of 0 or below gives a single entry.
			if (chartData.getIndex() > 0) {
				getItems().addItem(item);
			}
		}
		// A null or empty dimension id adds no reference.
		if (!StringUtils.isNullOrEmpty(chartData.getDimensionObjectId())) {
			long dimHandle = ValueConverter.parseInt64(chartData.getDimensionObjectId(), 16);
			HandleRef item = new HandleRef();
			item.setTypeCode(ByteWidths.fourByte);
			item.setOwnerIndex(countSignificantBytes(dimHandle));
			item.setHandle(dimHandle);
			getItems().addItem(item);
		}
		// Every owner name of every osnap becomes one reference, in iteration order; duplicates
		// are kept.
		final java.util.Iterator osnapIterator = chartData.getAssociatedObjects().iterator();
		try {
			while (osnapIterator.hasNext()) {
				OsnapPointRef osnapRef = (OsnapPointRef) osnapIterator.next();
				final java.util.Iterator ownerIterator = osnapRef.getOwnerNames().iterator();
				try {
					while (ownerIterator.hasNext()) {
						String ownerHandle = (String) ownerIterator.next();
						long refHandle = ValueConverter.parseInt64(ownerHandle, 16);
						HandleRef item = new HandleRef();
						item.setTypeCode(ByteWidths.fourByte);
						item.setOwnerIndex(countSignificantBytes(refHandle));
						item.setHandle(refHandle);
						getItems().addItem(item);
					}
				} finally {
					if (TypeUtils.isInstance(ownerIterator, Disposable.class)) {
						((Disposable) ownerIterator).dispose();
					}
				}
			}
		} finally {
			if (TypeUtils.isInstance(osnapIterator, Disposable.class)) {
				((Disposable) osnapIterator).dispose();
			}
		}
	}

	protected final ItemList2<HandleRef> getItems() {
		return items;
	}

	protected final void setItems(ItemList2<HandleRef> value) {
		items = value;
	}

	/**
	 * Writes each collected reference in list order; subclasses call this after their own
	 * positioning.
	 */
	@Override
	protected void writeEntries() {
		final java.util.Iterator refIterator = getItems().iterator();
		try {
			while (refIterator.hasNext()) {
				HandleRef ref = (HandleRef) refIterator.next();
				writeHandleRef(ref);
			}
		} finally {
			if (TypeUtils.isInstance(refIterator, Disposable.class)) {
				((Disposable) refIterator).dispose();
			}
		}
	}
}
