/*
 * A RecordArrayBase with no behavior of its own; both constructors only forward their arguments to
 * it.
 */
package com.belvovio.signature.internal.ppt.records;

public class PackedRecord extends RecordArrayBase
{
	public PackedRecord(int recordId, int version)
	{
		super(recordId, version);
	}
	public PackedRecord(int typeId, byte[] recordBytes) {
		super(typeId, recordBytes);
	}
}
