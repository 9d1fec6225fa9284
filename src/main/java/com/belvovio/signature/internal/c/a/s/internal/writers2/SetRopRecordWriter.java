/*
 * Writes a RegionEffect record as its header followed by its region mode as one unsigned 32-bit
 * value.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RegionEffect;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class SetRopRecordWriter extends RecordHandler {
	@Override
	public boolean write(RecordHeader sourceRecord, BinaryWriter writer) {
		writeHeader(sourceRecord, writer);
		RegionEffect record = (RegionEffect) sourceRecord;

		// Masking keeps the low 32 bits, so a mode of -1 is written as 4294967295.
		writer.writeUInt32(record.getRegionMode() & 0xffffffffL);
		return true;
	}
}
