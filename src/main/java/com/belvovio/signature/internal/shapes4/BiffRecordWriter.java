/*
 * Fills the payload of a record of type 47 in one of three layouts. The first is a fixed 54-byte
 * block built from a salt and two 16-byte verifier arrays. The second is a 6-byte block holding a
 * key and a verifier derived from a password. The third is a variable-length block holding an
 * Encryptor's header fields, provider name, salt, verifier and verifier hash, written in sequence.
 * Each write method replaces the data array, so the last one called decides the record's contents.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.core.runtime.lang.ByteConverter;

class BiffRecordWriter extends RecordBase
{
	public BiffRecordWriter()
	{
		setRecordType(47);
	}

	void writeIdsRecord(Rc4EncryptionInfo guids)
	{
		setDataLength(54);
		data = new byte[54];
		data[0] = 1;
		data[2] = 1;
		data[4] = 1;
		System.arraycopy(guids.getSalt(), 0, data, 6, 16);
		System.arraycopy(guids.encryptedVerifier, 0, data, 22, 16);
		System.arraycopy(guids.encryptedVerifierHash, 0, data, 38, 16);
	}

	void writeNameRecord(String password)
	{
		setDataLength(6);
		data = new byte[getDataLength()];
		// Key and verifier each take two bytes, at offsets 2 and 4, and bytes 0-1 stay zero.
		System.arraycopy(ByteConverter.getBytes(PasswordEncryption.getKey(password)), 0, data, 2, 2);
		System.arraycopy(ByteConverter.getBytes(PasswordEncryption.getVerifier(password)), 0, data, 4, 2);
	}

	void writeSheetRecord(Encryptor encrypter) throws Exception
	{
		setRecordLength((short)(18 + (encrypter.salt.length * 2) + encrypter.encryptedVerifierHash.length));
		// The header size is 36 fixed bytes, plus two bytes per name character in UTF-16, plus two
		// for a terminator. For example, a 10-character name gives 58.
		int len = 36 + (encrypter.cspName.length() * 2) + 2;
		// The new data length adds len to whatever data length was already set, so the array size
		// depends on that earlier state.
		setDataLength(getDataLength() + (short)len);
		data = new byte[getDataLength()];
		data[0] = 1;
		data[2] = 2;
		data[4] = 2;
		data[6] = 12;
		int curBlock = 10;
		// The size field stores len minus 4, for example 54 when len is 58.
		System.arraycopy(ByteConverter.getBytes(len - 4), 0, data, curBlock, 4);
		curBlock += 4;
		data[curBlock] = 12;
		curBlock += 8;
		System.arraycopy(ByteConverter.getBytes(26625), 0, data, curBlock, 4);
		curBlock += 4;
		System.arraycopy(ByteConverter.getBytes(32772), 0, data, curBlock, 4);
		curBlock += 4;
		System.arraycopy(ByteConverter.getBytes(encrypter.keySize), 0, data, curBlock, 4);
		curBlock += 4;
		System.arraycopy(ByteConverter.getBytes(encrypter.providerType), 0, data, curBlock, 4);
		// Advancing 12 after a 4-byte write leaves eight zero bytes before the name.
		curBlock += 12;
		byte[] bytes = Encoding.getUnicode().getBytes(encrypter.cspName);
		System.arraycopy(bytes, 0, data, curBlock, bytes.length);
		// The extra 2 leaves the zero terminator after the name bytes.
		curBlock += 2 + bytes.length;
		System.arraycopy(ByteConverter.getBytes(encrypter.salt.length), 0, data, curBlock, 4);
		curBlock += 4;
		System.arraycopy(encrypter.salt, 0, data, curBlock, encrypter.salt.length);
		curBlock += encrypter.salt.length;
		// Copies salt.length bytes of the verifier, so the verifier must be at least as long as
		// the salt.
		System.arraycopy(encrypter.encryptedVerifier, 0, data, curBlock, encrypter.salt.length);
		curBlock += encrypter.salt.length;
		System.arraycopy(ByteConverter.getBytes(encrypter.encryptedVerifierHash.length), 0, data, curBlock, 4);
		curBlock += 4;
		System.arraycopy(encrypter.encryptedVerifierHash, 0, data, curBlock, encrypter.encryptedVerifierHash.length);
	}
}
