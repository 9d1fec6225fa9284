/*
 * Replaces undecodable input of one or two bytes with a single char. The char comes from a decode
 * table shared through DecoderState, or is the state's replacementChar when no entry matches. The
 * first constructor to find the table null builds it, under a static lock with a second check
 * inside. The lookup treats the table as key/value pairs in ascending key order. fallbackBytes
 * primes one pending char, getNextChar hands it out once and then returns NUL, and reset discards
 * it.
 */
package com.belvovio.signature.internal.buffer3;

import java.util.concurrent.atomic.AtomicReference;

public final class ReplacementDecoderFallbackBuffer extends FallbackBuffer {

	private char replacement = '\0';
	private int remaining = -1;
	private int position;
	private DecoderState fallback;

    private static AtomicReference<Object> syncRoot = new AtomicReference<Object>();

    private static Object getSyncRoot()
    {
        if (syncRoot.get() == null)
        {
            Object object = new Object();
            syncRoot.set(object);
        }
        return syncRoot.get();
    }    
        
	public ReplacementDecoderFallbackBuffer(DecoderState fallback) {
		this.fallback = fallback;
		if (this.fallback.table == null) {
            synchronized(getSyncRoot()) {
                // The second null check stops a thread that waited on the lock from rebuilding a
                // table another thread has just set.
                if (this.fallback.table == null) {
                	this.fallback.table = fallback.codePage.buildDecodeTable();
            }
		}
	}
	}

	@Override
	public boolean fallbackBytes(byte[] bytesUnknown, int index) {
		replacement = lookupReplacement(bytesUnknown);

		if (replacement == '\0') {
			replacement = fallback.replacementChar;
		}

		// remaining is set to 1, so exactly one replacement char is handed out per fallback.
		remaining = position = 1;
		return true;
	}

	@Override
	public char getNextChar() {
		--remaining;

		if (remaining < 0) {
			return '\0';
		}
		// If repeated calls drive remaining down to Integer.MIN_VALUE, the decrement wraps to
		// Integer.MAX_VALUE; this branch catches that and puts remaining back to -1.
		if (remaining == Integer.MAX_VALUE) {
			remaining = -1;
			return '\0';
		}

		return replacement;
	}

	@Override
	public int getRemaining() {
		return remaining > 0 ? remaining : 0;
	}

	@Override
	public void reset() {
		remaining = -1;
		bufferIndex = 0;
	}

	@Override
	public int getCharCount(byte[] bytes, int index) {
		// One char is always reported, whatever bytes are given.
		return 1;
	}

	private char lookupReplacement(byte[] bytesUnknown) {
		int min = 0;
		int length = fallback.table.length;

		// Input that is empty or longer than two bytes gets no match and so falls back to
		// replacementChar.
		if (length == 0 || bytesUnknown.length == 0 || bytesUnknown.length > 2) {
			return '\0';
		}

		char bytes;

		// Get bytes to match
		if (bytesUnknown.length == 1) {
			bytes = (char) (bytesUnknown[0] & 0xFF);
		} else {
			// Two bytes form a big-endian key: 0x81 then 0x40 gives 0x8140.
			bytes = (char) (((bytesUnknown[0] & 0xFF) << 8) + (bytesUnknown[1] & 0xFF));
		}

		// Keys sit at even indices in ascending order, so table[0] and table[length - 2] are the
		// smallest and largest; a key outside that range cannot match.
		if (bytes < fallback.table[0] || bytes > fallback.table[length - 2]) {
			return '\0';
		}

		// do a binary search                           
		int max;

		while ((max = length - min) > 6) {
			// Masking off the low bit keeps mid on an even key slot. For example, with length 20
			// and min 0, mid is 10.
			int mid = (((max / 2) + min) & 0xFFFE);
			char chType = fallback.table[mid];

			if (chType == bytes) {
				return fallback.table[mid + 1];
			} else if (chType < bytes) {
				min = mid;
			} else {
				length = mid;
			}
		}

		// linear search
		for (int i = min; i < length; i += 2) {
			if (fallback.table[i] == bytes) {
				return fallback.table[i + 1];
			}
		}

		return '\0';
	}
}
