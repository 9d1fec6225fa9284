/*
 * Writes a DimStyle as a type-68 object whose body ends with a count and a list of handle
 * references to every ShapeRecord in the handle table. processReferences builds that list and must
 * run before write, since write counts and emits the list as it stands. Three empty hooks let
 * subclasses insert leading fields and two flags at fixed points in the body.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Comparer2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.DimStyle;

class StyleRecord extends DwgObject {
	private final DimStyle styleData;
	private ItemList2<HandleRef> items;

	public StyleRecord(BitBuffer buffer, DimStyle style, Document2 drawing) {
		super(68, drawing);
		attachBuffer(buffer);
		setItems(new ItemList2<HandleRef>());
		styleData = style;
	}

	@Override
	public void write() {
		// Order: style reference, leading fields, a zero int, two flags, the twoByte count, then
		// every reference.
		writeStyleRef(styleData.getStyle());
		writeLeadingFields();
		writeInt(0);
		writeFlag1();
		writeFlag2();
		// Counts only twoByte entries: with three shapes the list holds six shape references plus
		// the leading empty one, and 3 is written.
		writeInt(countItemsOfType());
		writeEntries();
	}

	@Override
	public void processReferences(DwgObjectCollection handleTable) {
		// Each ShapeRecord adds a fiveByte and a twoByte reference to its handle; with no shapes
		// nothing is added, not even the leading empty reference.
		final ItemList2 shapeItems = handleTable.ofType(ShapeRecord.class);
		if (shapeItems != null && shapeItems.size() > 0) {
			final java.util.Iterator shapeIterator = shapeItems.iterator();
			try {
				while (shapeIterator.hasNext()) {
					ShapeRecord shape = (ShapeRecord) shapeIterator.next();
					HandleRef ref = new HandleRef();
					ref.setTypeCode(ByteWidths.fiveByte);
					ref.setOwnerIndex(countSignificantBytes(shape.getHandle()));
					ref.setHandle(shape.getHandle());
					getItems().addItem(ref);
					ref = new HandleRef();
					ref.setTypeCode(ByteWidths.twoByte);
					ref.setOwnerIndex(countSignificantBytes(shape.getHandle()));
					ref.setHandle(shape.getHandle());
					getItems().addItem(ref);
				}
			} finally {
				if (TypeUtils.isInstance(shapeIterator, Disposable.class)) {
					((Disposable) shapeIterator).dispose();
				}
			}
			// Sorts by type code only, so references are grouped by width.
			getItems().sort(new Comparer2<HandleRef>() {
				@Override
				public int compare(HandleRef x, HandleRef y) {
					return NumberFormatter.compare(x.getTypeCode(), y.getTypeCode());
				}
			});
			// An empty reference of this type must lead the list; add one if missing.
			final HandleRef[] primaryRef = new HandleRef[1];
			primaryRef[0] = (HandleRef) getItems().findFirst(new AnnotationFilter<HandleRef>() {
				@Override
				public boolean accept(HandleRef item) {
					return item.getTypeCode() == ByteWidths.fourByte && item.getOwnerIndex() == 0 && item.getHandle() == 0L;
				}
			});
			// Inserted at index 0 after sorting, so it precedes every sorted entry; only the type
			// code is set here.
			if (primaryRef[0] == null) {
				primaryRef[0] = new HandleRef();
				primaryRef[0].setTypeCode(ByteWidths.fourByte);
				getItems().insertItem(0, primaryRef[0]);
			}
		}
	}

	protected final ItemList2<HandleRef> getItems() {
		return items;
	}

	protected final void setItems(ItemList2<HandleRef> value) {
		items = value;
	}

	protected void writeLeadingFields() {
	}

	protected void writeFlag1() {
	}

	protected void writeFlag2() {
	}

	/**
	 * Overridable count written before the entries; subclasses can change which references it
	 * counts.
	 */
	protected int countItemsOfType() {
		return getItems().filter(new AnnotationFilter<HandleRef>() {
			@Override
			public boolean accept(HandleRef item) {
				return item.getTypeCode() == ByteWidths.twoByte;
			}
		}).size();
	}

	/**
	 * Writes references in the current list order, which for this class is the sorted order with
	 * the empty reference first.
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
