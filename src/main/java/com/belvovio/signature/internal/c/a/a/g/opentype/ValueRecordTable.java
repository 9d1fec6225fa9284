package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.shaded.common.core.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;

/**
 * Represents ValueRecord table defined by OpenType specifications.
 * 
 * 
 */
public class ValueRecordTable extends OpenTypeTable {
	/**
	 * Each set bit selects one field; fields follow in ascending bit order.
	 */
	private int valueFormat;
	private long offset2;
	private boolean isExtended;

	private int xPlacement;

	private int yPlacement;

	private int xAdvance;

	private int yAdvance;

	private DeviceTable xPlacementDevice = null;

	private DeviceTable yPlacementDevice = null;

	private DeviceTable xAdvanceDevice = null;

	private DeviceTable yAdvanceDevice = null;

	/**
	 * Create new value record
	 * 
	 * @param valueFormat
	 *            the 16-bit field that defines the format type
	 * @param offset
	 *            position in data stream for current structure
	 * @param offset2
	 *            position in data stream from which offset was unsigned 16 bit integer
	 *            to device table defined
	 * @param is24Extended
	 *            indicates whether the reader position is restored after the
	 *            device tables are loaded
	 */
	ValueRecordTable(int valueFormat, long offset, long offset2, boolean is24Extended) {
		super(offset);
		// A format of 0 selects no fields and is rejected.
		if ((valueFormat & 0xFFFF) == 0) {
			throw new ArgumentException2("ValueFormat passed for ValueRecord table must not be 0");
		}
		this.valueFormat = valueFormat;
		this.offset2 = offset2;
		this.isExtended = is24Extended;
	}

	/**
	 * Load value table from data stream
	 * 
	 * @param reader
	 *            BinaryReader that hold data stream in it
	 */
	@Override
	void load(BinaryReader reader) {
		// Seeks only when the reader is not already at this record.
		if (reader.getPosition() != (offset & 0xFFFFFFFFL)) {
			reader.setPosition(offset & 0xFFFFFFFFL);
		}

		// Fields are read in bit order 0x0001 to 0x0080 to match the record layout. Absent fields
		// stay 0.
		if ((valueFormat & 0xFFFF & 0x0001) != 0) {
			xPlacement = reader.readUInt16();
		}

		if ((valueFormat & 0xFFFF & 0x0002) != 0) {
			yPlacement = reader.readUInt16();
		}

		if ((valueFormat & 0xFFFF & 0x0004) != 0) {
			xAdvance = reader.readUInt16();
		}

		if ((valueFormat & 0xFFFF & 0x0008) != 0) {
			yAdvance = reader.readUInt16();
		}

		int xPlaceDev = 0;
		int yPlaceDev = 0;
		int xAdvDev = 0;
		int yAdvDev = 0;

		// Device table offsets are unsigned 16-bit; 0 means no device table.
		if ((valueFormat & 0xFFFF & 0x0010) != 0) {
			xPlaceDev = reader.readUInt16() & 0xFFFF;
		}

		if ((valueFormat & 0xFFFF & 0x0020) != 0) {
			yPlaceDev = reader.readUInt16() & 0xFFFF;
		}

		if ((valueFormat & 0xFFFF & 0x0040) != 0) {
			xAdvDev = reader.readUInt16() & 0xFFFF;
		}

		if ((valueFormat & 0xFFFF & 0x0080) != 0) {
			yAdvDev = reader.readUInt16() & 0xFFFF;
		}

		// store position in Lookup subtable stream
		long position = 0;
		// The position after the record is saved only when isExtended. Otherwise the reader is
		// left wherever the last device table ends.
		if (isExtended) {
			position = reader.getPosition();
		}

		// Device offsets are relative to offset2, not to this record's offset.
		if (xPlaceDev != 0) {
			xPlacementDevice = loadTable(new DeviceTable(offset2 + xPlaceDev), reader);
		}
		if (yPlaceDev != 0) {
			yPlacementDevice = loadTable(new DeviceTable(offset2 + yPlaceDev), reader);
		}
		if (xAdvDev != 0) {
			xAdvanceDevice = loadTable(new DeviceTable(offset2 + xAdvDev), reader);
		}
		if (yAdvDev != 0) {
			yAdvanceDevice = loadTable(new DeviceTable(offset2 + yAdvDev), reader);
		}

		// restore position in Lookup table stream
		if (position != 0) {
			reader.setPosition(position);
		}
	}
}
