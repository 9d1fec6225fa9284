/*
 * Holds a binary record whose payload is two integers, a shape id followed by a flags word. Most
 * accessors test or change a single bit of flags, setting bits through ObjectUtil.setFlag. The
 * flip type packs bits 64 and 128 into a code from 0 to 3, and the shape type is kept in the
 * record header rather than in the payload.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

class ShapeRecord extends BinaryRecord {
	private int shapeId;
	/**
	 * Bits: 1 group, 2 background, 4 and 8 horizontal and vertical flip, 16 locked, 64 and 128 the
	 * flip-type pair, 256 text frame, 512 needs refresh, 1024 connector, 2048 deleted; other bits
	 * are kept as read and written back with the whole word.
	 */
	private int flags;

	ShapeRecord() {
		super(61450, 2);
	}

	@Override
	public String toString() {
		StringBuilder builder;
		ObjectUtil.appendFormat(
				builder = new StringBuilder(), "{0}\n",
				new Object[] { super.toString() });
		// Flags are printed twice, once in hex and once in decimal.
		ObjectUtil
				.appendFormat(
						builder,
						"ShapeId:{0:X}, ShapeRecordFlags:{1:X} ({2})\n",
						new Object[] { Integer.valueOf(shapeId),
								Integer.valueOf(flags), Integer.valueOf(flags) });
		return builder.toString();
	}

	@Override
	protected final void readPayload(BaseReader reader) throws Exception {
		// Order matters: shapeId is read before flags, and writePayload writes them back in the
		// same order, so the two methods must change together.
		shapeId = reader.readInt();
		flags = reader.readInt();
	}

	@Override
	protected final void writePayload(RecordWriter writer) throws Exception {
		// Writes the payload fields, in the same order readPayload reads them.
		writer.write(shapeId);
		writer.write(flags);
	}

	final int getShapeId() {
		return shapeId;
	}

	final void setShapeId(int shapeId) {
		this.shapeId = shapeId;
	}

	final boolean isGroup() {
		if ((flags & 1) != 0) {
			return true;
		}
		return false;
	}

	final void setGroup(boolean value) {
		flags = ObjectUtil.setFlag(flags, 1, value);
	}

	final boolean isBackground() {
		if ((flags & 2) != 0) {
			return true;
		}
		return false;
	}

	final void setBackground(boolean value) {
		flags = ObjectUtil.setFlag(flags, 2, value);
	}

	final boolean isHorizontalFlip() {
		if ((flags & 4) != 0) {
			return true;
		}
		return false;
	}

	// sets or clears the flag to match the value
	final void setHorizontalFlip(boolean value) {
		flags = ObjectUtil.setFlag(flags, 4, value);
	}

	final boolean isVerticalFlip() {
		if ((flags & 8) != 0) {
			return true;
		}
		return false;
	}

	final boolean isLocked() {
		if ((flags & 16) != 0) {
			return true;
		}
		return false;
	}

	final void setLocked(boolean value) {
		flags = ObjectUtil.setFlag(flags, 16, value);
	}

	/**
	 * Bits 64 and 128 are separate from the flip bits 4 and 8 and are reached only through
	 * getFlipType and setFlipType.
	 */
	private boolean isFlipH() {
		if ((flags & 64) != 0) {
			return true;
		}
		return false;
	}

	private void setFlipH(boolean value) {
		flags = ObjectUtil.setFlag(flags, 64, value);
	}

	private boolean isFlipV() {
		if ((flags & 128) != 0) {
			return true;
		}
		return false;
	}

	private void setFlipV(boolean value) {
		flags = ObjectUtil.setFlag(flags, 128, value);
	}

	final void setHasTextFrame(boolean value) {
		flags = ObjectUtil.setFlag(flags, 256, value);
	}

	final boolean isConnector() {
		if ((flags & 1024) != 0) {
			return true;
		}
		return false;
	}

	final void setConnector(boolean value) {
		flags = ObjectUtil.setFlag(flags, 1024, value);
	}

	// always sets the flag, whatever the value
	final void setNeedsRefresh(boolean value) {
		flags = ObjectUtil.setFlag(flags, 512, true);
	}

	final boolean isDeleted() {
		if ((flags & 2048) != 0) {
			return true;
		}
		return false;
	}

	final void setDeleted(boolean value) {
		flags = ObjectUtil.setFlag(flags, 2048, value);
	}

	final void setShapeType(int i) {
		// The type goes into the header, not into the shapeId and flags that writePayload writes.
		getHeader().setType(i);
	}

	/**
	 * Both bits set give 3, bit 64 alone gives 1 and bit 128 alone gives 2; for example, flags
	 * 0xC0 gives 3 and 0x40 gives 1.
	 */
	final int getFlipType() {
		if (isFlipH() && isFlipV()) {
			return 3;
		}
		if (isFlipH()) {
			return 1;
		}
		if (isFlipV()) {
			return 2;
		}
		return 0;
	}

	/**
	 * Inverse of getFlipType: each code writes both bits, so setFlipType(1) also clears bit 128.
	 * Codes outside 0 to 3 throw and leave flags unchanged.
	 */
	final void setFlipType(int flipType) {
		switch (flipType) {
		case 0:
			setFlipH(false);
			setFlipV(false);
			return;
		case 1:
			setFlipH(true);
			setFlipV(false);
			return;
		case 2:
			setFlipH(false);
			setFlipV(true);
			return;
		case 3:
			setFlipH(true);
			setFlipV(true);
			return;
		}
		throw new IllegalStateException("Unknown flip type.");
	}
}
