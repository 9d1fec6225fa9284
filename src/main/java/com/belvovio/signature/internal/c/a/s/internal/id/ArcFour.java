/*
 * Holds a 256-byte permutation and two indexes that scheduleKey sets up and every transform call
 * advances, XORing each input byte with a byte drawn from the permutation. Because this state
 * persists, consecutive transform calls continue one stream, and the same key and call sequence
 * serve for both directions.
 */
package com.belvovio.signature.internal.c.a.s.internal.id;

/**
 * Arc4 implementation in Java
 *
 */
public class ArcFour{

	public ArcFour(){
	}

	public final void transform(byte[] bytes){
		transform(bytes, 0, bytes.length, bytes, 0);
	}

	public final void transform(byte[] bytes, byte[] transformedBytes){
		transform(bytes, 0, bytes.length, transformedBytes, 0);
	}

	public final void transform(byte[] bytes, int offset, int count){
		transform(bytes, offset, count, bytes, offset);
	}

	public final void transform(byte[] bytes, int offset, int count, byte[] transformedBytes, int outputOffset){
		// Output may be the same array as input, which is how the shorter overloads call this; &
		// 0xFF turns signed bytes into 0..255 indexes.
		for (int k = offset, end = count + offset; k < end; ++k) {
			iIndex = (iIndex + 1) & 0xFF;
			jIndex = ((sbox[iIndex] & 0xFF) + jIndex) & 0xFF;

			byte temp = sbox[iIndex];
			sbox[iIndex] = sbox[jIndex];
			sbox[jIndex] = temp;

			byte transformedByte = (byte)((bytes[k] & 0xFF) ^ ((sbox[((sbox[iIndex] & 0xFF) + (sbox[jIndex] & 0xFF)) & 0xFF]) & 0xFF));

			transformedBytes[k - offset + outputOffset] = transformedByte;
		}
	}


	public final void setKey(byte[] key){
		scheduleKey(key, 0, key.length);
	}

	public final void scheduleKey(byte[] key, int offset, int count){

		int keyIndex = 0;
		int j = 0;

		for (int i = 0; i < 0x100; ++i){
			sbox[i] = (byte) i;
		}

		iIndex = jIndex = 0;

		for (int i = 0; i < 0x100; ++i){
			j = ((key[keyIndex + offset] & 0xFF) + (sbox[i] & 0xFF) + j) & 0xFF;

			byte temp = sbox[i];
			sbox[i] = sbox[j];
			sbox[j] = temp;

			// The key bytes repeat, so with a 5-byte key the index runs 0..4 and then wraps; with
			// a count of 0 the first pass fails.
			keyIndex = (keyIndex + 1) % count;
		}
	}

	private final byte[] sbox = new byte[256];
	private int iIndex;
	private int jIndex;
}
