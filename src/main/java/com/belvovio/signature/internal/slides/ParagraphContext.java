/*
 * Holds the placeholder settings of one animated shape and, on apply, writes them into the owner's
 * record container. Each instance registers itself with the slide context's paragraph-context list
 * during construction. apply runs at most once per instance: it calls PlaceholderHelper.update,
 * then uses the container type to pick which record receives the values.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;

class ParagraphContext {
	private AnimatedShapeBase owner;
	private Placeholder placeholder;
	private AnimatedShapeBase container;
	private int containerType;
	private int placeholderType;
	private int index;
	private int size;
	private boolean dirty;
	private boolean applied = false;

	/**
	 * Requires the owner's shape to expose a non-null Placeholder; the type starts at 0, the index
	 * at -1 and the size comes from the placeholder.
	 */
	ParagraphContext(AnimatedShapeBase owner) {
		this.owner = owner;
		setDirty(false);
		setContainer(null);
		placeholder = (Placeholder) this.owner.getShape().getPlaceholder();
		setContainerType(0);
		setIndex(-1);
		setSize(this.placeholder.getSize());
		// Registration comes last, so the list only ever receives fully initialized contexts.
		addToOwner();
	}

	private void addToOwner() {
		owner.getSlideContext().getParagraphContexts().addItem(this);
	}

	final void apply() {
		// applied is set before any work, so later calls return at once even if this one throws.
		if (this.applied) {
			return;
		}
		this.applied = true;
		// The switch reads the fields after update, so any values update changes are the ones
		// written.
		PlaceholderHelper.update(this);
		switch (getContainerType()) {
		// Reuses the existing color-map record or creates and attaches one, then writes the
		// placeholder type, index and size.
		case 0:
			com.belvovio.signature.internal.ppt.records.ColorMapAtom colorMapAtom;
			colorMapAtom = getOwner().getRecordContainer().getColorMapAtom();
			if (colorMapAtom == null) {
				colorMapAtom = new com.belvovio.signature.internal.ppt.records.ColorMapAtom();
				getOwner().getRecordContainer().setColorMapAtom(colorMapAtom);
			}
			colorMapAtom.setFlagsA(getPlaceholderType());
			colorMapAtom.setRawValue(getIndex());
			colorMapAtom.setFlagsB(getSize());
			// For format type 4 with placeholder type 26, flagsA becomes 19 and an extra byte
			// record holding 26 is attached.
			if (owner.getSlideContext().getFormatType() == 4) {
				switch (getPlaceholderType()) {
				case 26:
					colorMapAtom.setFlagsA(19);
					com.belvovio.signature.internal.ppt.records.ByteValueAtom byteValueAtom;
					byteValueAtom = new com.belvovio.signature.internal.ppt.records.ByteValueAtom();
					byteValueAtom.setValue(26);
					getOwner().getRecordContainer().setByteValueAtom(byteValueAtom);
					break;
				}
			}
			break;
		// Only the placeholder type is written here; index and size are ignored.
		case 1:
			com.belvovio.signature.internal.ppt.records.ByteRecord mp;
			mp = getOwner().getRecordContainer().getByteRecord();
			if (mp == null) {
				mp = new com.belvovio.signature.internal.ppt.records.ByteRecord();
				getOwner().getRecordContainer().setByteRecord(mp);
			}
			mp.setValue(getPlaceholderType());
			break;
		// Type 2 throws, and because applied is already true, calling again does not retry; other
		// type values write nothing.
		case 2:
			throw new NotImplementedException(
					"No case for NewPlaceholder container type!");
		}
	}

	final AnimatedShapeBase getOwner() {
		return this.owner;
	}

	final Placeholder getPlaceholder() {
		return this.placeholder;
	}

	final int getContainerType() {
		return this.containerType;
	}

	final void setContainerType(int value) {
		this.containerType = value;
	}

	final int getPlaceholderType() {
		return this.placeholderType;
	}

	final void setPlaceholderType(int value) {
		this.placeholderType = value;
	}

	final int getIndex() {
		return this.index;
	}

	final void setIndex(int value) {
		this.index = value;
	}

	final int getSize() {
		return this.size;
	}

	final void setSize(int value) {
		this.size = value;
	}

	final boolean isDirty() {
		return this.dirty;
	}

	final void setDirty(boolean value) {
		this.dirty = value;
	}

	final AnimatedShapeBase getContainer() {
		return this.container;
	}

	final void setContainer(AnimatedShapeBase value) {
		this.container = value;
	}
}
