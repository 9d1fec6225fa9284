/*
 * Remembers images and byte payloads already seen, so callers can tell repeats. addImage keys an
 * image by its Checksum image hash plus its converted data length. addBytes first reduces the
 * payload with trimZeroPadding, then keys it by hash and length and checks it with compareBytes.
 * Both methods return true for a repeat and return false after recording a new key; clear empties
 * both lists.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.gs1.Checksum;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class DecoderState {

	/**
	 * Keys recorded by addImage; lookups in both lists are linear scans.
	 */
	protected GenericList<HashSizeKey> pairs = new GenericList<HashSizeKey>();
	protected GenericList<ByteEntry> entries = new GenericList<ByteEntry>();

	protected static class HashSizeKey {
		
		public long hash;
		public long size;
		
		public HashSizeKey() {
		}

		public HashSizeKey(long hash, long size) {
			this.hash = hash;
			this.size = size;
		}
	}

	protected static class ByteEntry { 

		public long hash;
		public byte[] data;
		
		public ByteEntry() {
		}

		public ByteEntry(long hash, byte[] data) {
			this.hash = hash;
			this.data = data;
		}
	} 

	protected int indexOfPair(HashSizeKey pair) {
		for (int i = 0; i < pairs.size(); i++) { 
			// Sizes are compared only after both pass through the same TypeHelper.convert call.
			if (pairs.getItem(i).hash == pair.hash && TypeHelper.convert(pairs.getItem(i).size, 10) == TypeHelper.convert(pair.size, 10)) return i;
		} 
		return -1;
	} 

	protected int indexOfEntry(ByteEntry data) {
		for (int i = 0; i < entries.size(); i++) { 
			ByteEntry entry = entries.getItem(i);
			// The hash and length filters come first, so compareBytes runs only on candidates; a
			// compareBytes result of zero or less counts as a match.
			if (TypeHelper.convert(entry.hash, 10) == TypeHelper.convert(data.hash, 10) && entry.data.length == data.data.length) {
				int res = Segment.compareBytes(entry.data, data.data);
				if (res <= 0) return i;
			}
		} 
		return -1;
	} 

	public void clear() {
		pairs.clear();
		entries.clear();
	} 

	public boolean addImage(ByteBitmap2 image) {
		// вычислить хэш
		long imageHash = Checksum.computeImageHash(image);
		// проверить, был ли добавлен этот образ ранее
		HashSizeKey pair = new HashSizeKey(imageHash, TypeHelper.convert(image.data.length, 9));
		if (this.indexOfPair(pair) >= 0) {
			return true;
		} else {
			this.pairs.append(pair);
			return false;
		}
	} 

	public boolean addBytes(byte[] dta) {
		long hash = 0L;
		byte[] data = null;
		// One-element arrays serve as out-parameters for trimZeroPadding.
		long[] hashVar = new long[] { hash };
		byte[][] dataVar = new byte[][] { data };
		DecoderState.trimZeroPadding(dta, hashVar, dataVar);
		hash = hashVar[0];
		data = dataVar[0];
		// проверить, были ли добавлены эти данные ранее
		ByteEntry entry = new ByteEntry(hash, data);
		if (this.indexOfEntry(entry) >= 0) {
			return true;
		} else {
			this.entries.append(entry);
			return false;
		}
	} 

	/**
	 * Counts the run of nonzero bytes at each edge and keeps what lies between the two runs. For
	 * [5,7,0,0,9,0,3] the runs are 2 and 1, new_len is 4 and the result is [0,0,9,0]. The slice is
	 * used only when it is longer than 2 bytes and shorter than the input. Otherwise a full copy
	 * is used, for example with all-zero input (new_len equals the length) or all-nonzero input
	 * (new_len is negative). The hash is always taken from the returned array.
	 */
	public static void trimZeroPadding(byte[] dta, long[] hash, byte[][] data) {
		// подсчет ненулевых байтов с каждого края
		int left = -1;
		int right = -1;
		for (int i = 0; i < dta.length; ++i) {
			if ((dta[i] & 0xFF) == 0) break;
			++left;
		}
		for (int i = dta.length - 1; 0 <= i; --i) {
			if ((dta[i] & 0xFF) == 0) break;
			++right;
		}
		
		// left and right each end one below their run length, hence the two -1 terms.
		int new_len = dta.length - left - 1 - right - 1;
		long new_hash;
		byte[] new_data;

		if (2 < new_len && dta.length > new_len) {
			// взять часть между краевыми участками
			new_data = new byte[new_len];
			System.arraycopy(dta, left + 1, new_data, 0, new_len);
		} else {
			// иначе использовать копию исходных данных
			new_data = (byte[]) dta.clone();
		}

		new_hash = Checksum.computeHash(new_data);
		data[0] = new_data;
		hash[0] = new_hash;
	} 
}
