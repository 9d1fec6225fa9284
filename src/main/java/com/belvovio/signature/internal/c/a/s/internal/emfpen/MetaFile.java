/*
 * Holds metafile header fields: bounds, frame, signature, version, size and count figures,
 * description and palette values, and the device size in pixels and in millimeters.
 * isValidSignature checks the signature field against one constant. computeFrame combines frame,
 * device and millimeters to turn the frame into a pixel rectangle. equals, hashCode and toString
 * cover every field.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfpen;

import com.belvovio.signature.internal.bitmap3.LongSize;
import com.belvovio.signature.internal.c.a.s.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.emfenums.EmfType;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.UInt16;

/**
 * Provides general information about the file records.
 */
public class MetaFile extends EmfBrush {
	/**
	 * Creates empty rectangle and size objects so those getters return non-null values until a
	 * setter replaces them. The signature starts at TypeHelper's default for int.
	 */
	public MetaFile() {
		this.bonds = new Rectangle2();
		this.frame = new Rectangle2();
		this.recordSignature = (Integer) TypeHelper.defaultValue(int.class);
		this.device = new LongSize();
		this.millimeters = new LongSize();
	}

	private Rectangle2 bonds;
	public final Rectangle2 getBonds() {
		return bonds;
	}
	public final void setBonds(Rectangle2 value) {
		bonds = value;
	}

	private Rectangle2 frame;
	public final Rectangle2 getFrame() {
		return frame;
	}
	public final void setFrame(Rectangle2 value) {
		frame = value;
	}

	private int recordSignature;
	public final int getRecordSignature() {
		return recordSignature;
	}
	public final void setRecordSignature(int value) {
		recordSignature = value;
	}

	private long version = 0x10000;
	public final long getVersion() {
		return version;
	}
	public final void setVersion(long value) {
		version = value;
	}

	private long bytes;
	public final long getBytes() {
		return bytes;
	}
	public final void setBytes(long value) {
		bytes = value;
	}

	private long records;
	public final long getRecords() {
		return records;
	}
	public final void setRecords(long value) {
		records = value;
	}

	private int handles;
	public final int getHandles() {
		return handles;
	}
	public final void setHandles(int value) {
		handles = value;
	}

	private int reserved;
	public final int getReserved() {
		return reserved;
	}
	public final void setReserved(int value) {
		reserved = value;
	}

	private long descriptionLength;
	public final long getDescriptionLength() {
		return descriptionLength;
	}
	public final void setDescriptionLength(long value) {
		descriptionLength = value;
	}

	private long descriptionOffset;
	public final long getDescriptionOffset() {
		return descriptionOffset;
	}
	public final void setDescriptionOffset(long value) {
		descriptionOffset = value;
	}

	private long paletteEntryCount;
	public final long getPaletteEntryCount() {
		return paletteEntryCount;
	}
	public final void setPaletteEntryCount(long value) {
		paletteEntryCount = value;
	}

	private LongSize device;
	public final LongSize getDevice() {
		return device;
	}
	public final void setDevice(LongSize value) {
		device = value;
	}

	private LongSize millimeters;
	public final LongSize getMillimeters() {
		return millimeters;
	}
	public final void setMillimeters(LongSize value) {
		millimeters = value;
	}

	/**
	 * Checks signature.
	 * 
	 * @return True if signature is valid.
	 */
	public final boolean isValidSignature() {
		// Any value other than this one constant makes the header invalid; no other field is
		// checked.
		if (this.recordSignature != 0x464D4520) {
			return false;
		}

		// All is ok.
		return true;
	}

	public final com.belvovio.signature.internal.c.a.s.internal.drawing8.Rectangle2 computeFrame() // getFrame() returns value in 0.01
											// mm units
	{
		// Rebuilds the frame from the smaller and larger of each coordinate pair, so the stored
		// corners may come in either order.
		com.belvovio.signature.internal.c.a.s.internal.drawing8.Rectangle2 frame1 = this.getFrame().toBounds().copy();
		frame1 = com.belvovio.signature.internal.c.a.s.internal.drawing8.Rectangle2.fromBounds(
				MathUtil.min(frame1.getLeft(), frame1.getRight()),
				MathUtil.min(frame1.getTop(), frame1.getBottom()),
				MathUtil.max(frame1.getLeft(), frame1.getRight()),
				MathUtil.max(frame1.getTop(), frame1.getBottom())).copy();
		// Each coordinate is scaled by device pixels over millimeters times 100, vertical values
		// by the height pair and horizontal ones by the width pair. For a device 1920 pixels and
		// 320 mm wide, a left of 1000 becomes 1920 * 1000 / 32000 = 60, and a width of 32000
		// becomes 1920. The long sizes are cast to int first.
		float top = scale((int) this.device.getHeight(), (int) this.getMillimeters().getHeight(),
				frame1.getTop());
		float left = scale((int) this.device.getWidth(), (int) this.getMillimeters().getWidth(),
				frame1.getLeft());
		float height = scale((int) this.device.getHeight(), (int) this.getMillimeters().getHeight(),
				frame1.getHeight());
		float width = scale((int) this.device.getWidth(), (int) this.getMillimeters().getWidth(),
				frame1.getWidth());
		// One is added to width and height before rounding, so the 32000 wide frame above yields
		// 1921 pixels.
		return com.belvovio.signature.internal.c.a.s.internal.drawing8.Rectangle2
				.fromRectFRounded(new RectangleF2(left, top, width + 1, height + 1));
	}

	/**
	 * The cast on pixels makes the multiplication float arithmetic, so large products do not
	 * overflow int. A zero millimeter size divides by zero in float and yields infinity or NaN
	 * instead of throwing.
	 */
	private static float scale(int pixels, int desc, int val) {
		return (float) pixels * val / (desc * 100.0f);
	}

	@Override
	public String toString() {
		return StringHelper.format(
				"[Bonds: {0}, Frame: {1}, RecordSignature: {2}, Version: {3}, Bytes: {4}, Records: {5}, Handles: {6}, Reserved: {7}, NDesription: {8}, OffDescription: {9}, NPalEntries: {10}, Device: {11}, Millimeters: {12}]",
				new Object[] { bonds, frame, EnumFormatter.format(EmfType.class, recordSignature), version, bytes,
						records, handles, reserved, descriptionLength, descriptionOffset, paletteEntryCount,
						device, millimeters });
	}

	/**
	 * Compares all thirteen fields, using ObjectUtils.safeEquals for the four object fields.
	 */
	protected final boolean equalsMetaFile(MetaFile other) {
		return ObjectUtils.safeEquals(bonds, other.bonds) && ObjectUtils.safeEquals(frame, other.frame)
				&& recordSignature == other.recordSignature && version == other.version
				&& bytes == other.bytes && records == other.records && handles == other.handles
				&& reserved == other.reserved && descriptionLength == other.descriptionLength
				&& descriptionOffset == other.descriptionOffset
				&& paletteEntryCount == other.paletteEntryCount
				&& ObjectUtils.safeEquals(device, other.device)
				&& ObjectUtils.safeEquals(millimeters, other.millimeters);
	}

	@Override
	public boolean equals(Object obj) {
		if (ObjectUtils.referenceEquals(null, obj))
			return false;

		if (ObjectUtils.referenceEquals(this, obj))
			return true;

		if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
			return false;

		return equalsMetaFile((MetaFile) obj);
	}

	@Override
	public int hashCode() {
		// Null object fields contribute 0, and long fields keep their low 32 bits. handles and
		// reserved pass through UInt16.validateUInt16 before mixing.
		int hashCode = (bonds != null) ? bonds.hashCode() : 0;
		hashCode = (hashCode * 397) ^ ((frame != null) ? frame.hashCode() : 0);
		hashCode = (hashCode * 397) ^ recordSignature;
		hashCode = (hashCode * 397) ^ (int) version;
		hashCode = (hashCode * 397) ^ (int) bytes;
		hashCode = (hashCode * 397) ^ (int) records;
		hashCode = (hashCode * 397) ^ UInt16.validateUInt16(handles);
		hashCode = (hashCode * 397) ^ UInt16.validateUInt16(reserved);
		hashCode = (hashCode * 397) ^ (int) descriptionLength;
		hashCode = (hashCode * 397) ^ (int) descriptionOffset;
		hashCode = (hashCode * 397) ^ (int) paletteEntryCount;
		hashCode = (hashCode * 397) ^ ((device != null) ? device.hashCode() : 0);
		hashCode = (hashCode * 397) ^ ((millimeters != null) ? millimeters.hashCode() : 0);
		return hashCode;
	}
}
