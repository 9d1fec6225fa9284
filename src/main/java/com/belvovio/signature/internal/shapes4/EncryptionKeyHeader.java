/*
 * Builds a record with id 217 whose payload is a 16-byte header made from up to four ints, four
 * bytes each via ByteConverter.getBytes, followed by the bytes of a CryptoKeyData built from the
 * formula reference.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.cells.platform.system.ByteConverter;

class EncryptionKeyHeader extends BiffRecord2 {
	EncryptionKeyHeader(int[] data, FormulaReference formulaReference) throws Exception {
		this.recordId = 217;
		CryptoKeyData cryptoKeyData = new CryptoKeyData(formulaReference);
		this.data = new byte[16 + cryptoKeyData.bytes.length];

		// Ints past the fourth are ignored, and missing ones leave their slot at zero; two ints
		// fill bytes 0–7 only.
		if (data.length > 0) {
			System.arraycopy(ByteConverter.getBytes(data[0]), 0, this.data, 0, 4);
		}

		if (data.length > 1) {
			System.arraycopy(ByteConverter.getBytes(data[1]), 0, this.data, 4, 4);
		}

		if (data.length > 2) {
			System.arraycopy(ByteConverter.getBytes(data[2]), 0, this.data, 8, 4);
		}

		if (data.length > 3) {
			System.arraycopy(ByteConverter.getBytes(data[3]), 0, this.data, 12, 4);
		}

		System.arraycopy(cryptoKeyData.bytes, 0, this.data, 16, cryptoKeyData.bytes.length);
	}
}
