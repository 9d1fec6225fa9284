/*
 * Collects code-page flags in a byte block, 24 zero bytes when none is given. Each code page is
 * looked up in a table, and the bit at that table position is set from byte 16 upward.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;
import com.belvovio.signature.internal.document.layout.internal.ClxRecordParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class CodePageBits {
	private byte[] data;
	/**
	 * A code page's position in this 64-entry table is its bit number, so the bits fill bytes 16
	 * to 23; for example, 932 sits at position 17 and lands in byte 18, bit 1.
	 */
	private static int[] codePages = new int[]{1252, 1250, 1251, 1253, 1254, 1255, 1256, 1257, 1258,
			0, 0, 0, 0, 0, 0, 0, 874, 932, 936, 949, 950, 1361, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 869, 866, 865, 864, 863, 862, 861, 860, 857, 855,
			852, 775, 737, 708, 850, 437};

	CodePageBits(byte[] data) {
		this.data = data == null ? new byte[24] : data;
	}

	final void addCodePage(int codePage) {
		// Code pages -1 and 1 leave the data untouched.
		if(codePage == -1) {
			;
		} else {
			if(codePage == 1) {
				;
			} else {
				int index;
				if((index = codePageIndex(codePage)) >= 0) {
					this.setBit(16, index);
				}

			}
		}
	}

	// the first argument is not used; the bits always start at byte 16
	private void setBit(int base, int index) {
		// The caller's array is changed in place, and getData hands back that same array.
		int byteIndex = index / 8 + 16;
		int bit = index % 8;
		int value = this.data[byteIndex] & 255;
		this.data[byteIndex] = (byte)ObjectUtil.withBit(value, (byte)(1 << bit) & 255, true);
	}

	final byte[] getData() {
		return this.data;
	}

	private static int codePageIndex(int codePage) {
		if(codePage == 2) {
			return 31;
		} else {
			codePage = ClxRecordParser.getOrDefault(codePage, 1252);
			return ArrayUtil2.indexOf(codePages, codePage, 0, codePages.length);
		}
	}
}
