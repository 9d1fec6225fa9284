/*
 * Serialises a protected range into the buffer of record 680: spin count, cell-area list, name,
 * gap, then password-verifier blob.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.ByteConverter;

class ProtectedRangeRecord2 extends BiffRecord2
{
	ProtectedRangeRecord2(ProtectedRange pr) throws Exception
	{
		recordId = 680;

		PasswordVerifier verifier = pr.getPasswordVerifier();

		// The 8 covers the spin count and the area list's 4-byte prefix, each area adds 16, and
		// the final 4 matches the gap after the name.
		int length_ = 8;
		length_ += pr.cellAreas.size() * 0x10;
		length_ += PairedBlobRecord.measureBlob(verifier);
		length_ += 4 + pr.getName().length() * 2;
		length_ += 4;

		data = new byte[length_];

		int index = 0;

		System.arraycopy(ByteConverter.toBytes(verifier.spinCount), 0, data, index, 4);
		index += 4;

		UnicodeStringWriter.writeCellAreaList(pr.cellAreas, data, index);
		index += 4 + pr.cellAreas.size() * 0x10;

		index = UnicodeStringWriter.writeString(data, index, pr.getName());
		index += 4;

		PairedBlobRecord.writeBlob(verifier, data, index);
	}
}
