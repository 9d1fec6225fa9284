/*
 * Writes a DimStyle as a type-69 table entry through a fixed series of overridable hooks, all
 * empty here, so subclasses decide the actual field layout. isValid drives the series and always
 * ends with a false bit. processReferences appends the line-style reference, the reactor handles,
 * a zero placeholder and the text-style handle to the list inherited from the base writer.
 * finishRead clears the names of the style's entries.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.engine.core.model.drawing.objects.StyleEntry;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.DimStyle;

class ShapeRecord extends DwgTableEntryWriter {
	/**
	 * The same DimStyle passed to the base constructor, kept typed for the hooks.
	 */
	private DimStyle shape;

	public ShapeRecord(BitBuffer buffer, DimStyle style, Document2 drawing) {
		super(buffer, style, 69, drawing);
		this.shape = style;
	}

	public final DimStyle getSource() {
		return shape;
	}

	/**
	 * Runs every write hook in this order and returns true; a subclass that overrides none writes
	 * only the closing false bit.
	 */
	@Override
	public boolean isValid() {
		writeIdentity();
		writeGeometry();
		writeFillProperties();
		writeFlags();
		writeTextProperties();
		writeAdjustments();
		writeEffects();
		writeSpacing();
		writeExtras();
		writeBit(false);
		return true;
	}

	@Override
	public void processReferences(DwgObjectCollection handleTable) {
		if (!StringUtils.isNullOrEmpty(getSource().getLineHandle())) {
			// Single-element arrays let the anonymous filter read values set here.
			final long[] lineHandle = new long[1];
			lineHandle[0] = ValueConverter.parseInt64(getSource().getLineHandle(), 16);
			StyleRecord lineStyle = TypeUtils.cast(handleTable.getByHandle(lineHandle[0]), StyleRecord.class);
			final HandleRef[] resolvedRef = new HandleRef[1];
			// Looks for an existing fourByte reference with the same handle, so a repeated call
			// does not add it twice.
			resolvedRef[0] = (HandleRef) getItems().findFirst(new AnnotationFilter<HandleRef>() {
				@Override
				public boolean accept(HandleRef item) {
					return item.getTypeCode() == ByteWidths.fourByte && item.getHandle() == lineHandle[0];
				}
			});
			// Added only when the handle resolves to a StyleRecord in handleTable and is not
			// already present; an unresolved handle adds nothing.
			if (lineStyle != null && resolvedRef[0] == null) {
				resolvedRef[0] = new HandleRef();
				resolvedRef[0].setTypeCode(ByteWidths.fourByte);
				resolvedRef[0].setOwnerIndex(countSignificantBytes(lineHandle[0]));
				resolvedRef[0].setHandle(lineHandle[0]);
				getItems().addItem(resolvedRef[0]);
			}
		}
		// Each reactor hex string adds one fourByte reference; duplicates are kept.
		final java.util.Iterator reactorIterator = getSource().getReactors().iterator();
		try {
			while (reactorIterator.hasNext()) {
				String reactorHandle = (String) reactorIterator.next();
				long refHandle = ValueConverter.parseInt64(reactorHandle, 16);
				HandleRef reactorRef = new HandleRef();
				reactorRef.setTypeCode(ByteWidths.fourByte);
				reactorRef.setOwnerIndex(countSignificantBytes(refHandle));
				reactorRef.setHandle(refHandle);
				getItems().addItem(reactorRef);
			}
		} finally {
			if (TypeUtils.isInstance(reactorIterator, Disposable.class)) {
				((Disposable) reactorIterator).dispose();
			}
		}
		// A fixed fiveByte reference with handle 0 and owner index 0 sits between the reactors and
		// the text style.
		HandleRef zeroRef = new HandleRef();
		zeroRef.setTypeCode(ByteWidths.fiveByte);
		zeroRef.setOwnerIndex(0);
		zeroRef.setHandle(0L);
		getItems().addItem(zeroRef);
		// A null or empty text style string gives handle 0, which is still added.
		long textStyleHandle = !StringUtils.isNullOrEmpty(getSource().getDimtxsty()) ? ValueConverter.parseInt64(getSource().getDimtxsty(), 16) : 0L;
		HandleRef textStyleRef = new HandleRef();
		textStyleRef.setTypeCode(ByteWidths.fiveByte);
		textStyleRef.setOwnerIndex(countSignificantBytes(textStyleHandle));
		textStyleRef.setHandle(textStyleHandle);
		getItems().addItem(textStyleRef);
	}

	/**
	 * Clears every entry name of the attached style when it has entries; a null style or an empty
	 * list leaves it unchanged.
	 */
	@Override
	public void finishRead() {
		if (getSource().getStyle() != null && getSource().getStyle().getEntries().size() > 0) {
			final java.util.Iterator entryIterator = getSource().getStyle().getEntries().iterator();
			try {
				while (entryIterator.hasNext()) {
					StyleEntry entry = (StyleEntry) entryIterator.next();
					entry.setName(null);
				}
			} finally {
				if (TypeUtils.isInstance(entryIterator, Disposable.class)) {
					((Disposable) entryIterator).dispose();
				}
			}
		}
	}

	@Override
	protected String getName() {
		return getSource().getStyleName();
	}

	@Override
	protected boolean hasSoftPointer() {
		return false;
	}

	@Override
	protected boolean isVisibleInList() {
		return true;
	}

	/**
	 * Default hooks write nothing; the order in isValid fixes where each subclass's output lands.
	 */
	protected void writeIdentity() {
	}

	protected void writeGeometry() {
	}

	protected void writeFillProperties() {
	}

	protected void writeFlags() {
	}

	protected void writeAdjustments() {
	}

	protected void writeExtras() {
	}

	protected void writeTextProperties() {
	}

	protected void writeEffects() {
	}

	protected void writeSpacing() {
	}

	// Writes the value followed by a zero short and a zero byte.
	protected final void writeShortValue(short value) {
		writeShort(value);
		writeShort((short) 0);
		writeByte((byte) 0);
	}
}
