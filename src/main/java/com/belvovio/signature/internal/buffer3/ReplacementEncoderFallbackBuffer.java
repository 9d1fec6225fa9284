/*
 * Replaces an unencodable char with the value paired with it in an encode table held on
 * EncoderState, or with '?' when the table has no entry. A surrogate pair always becomes two '?'
 * chars. The table is built lazily on the shared state under a static lock with a second check.
 * remaining counts the chars still to hand out and size records how many the current fallback
 * produced. moveNext steps remaining back up so that a char can be read again while remaining
 * stays within size.
 */
package com.belvovio.signature.internal.buffer3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.core.adapter.shared.ms.System.CharHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class ReplacementEncoderFallbackBuffer extends FallbackCharBuffer {

	private char replacement = '\0';
	private EncoderState fallback;
	private int remaining = -1;
	private int size;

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
    
	public ReplacementEncoderFallbackBuffer(EncoderState fallback) {
		this.fallback = fallback;
		if (this.fallback.table == null) {
            synchronized(getSyncRoot()) {
                if (this.fallback.table == null) {
                this.fallback.table = fallback.codePage.buildEncodeTable();
                }
            }
		}
	}
	
	@Override
	public boolean fallbackChar(char charUnknown, int index) {
		// A single char gives one replacement.
		size = remaining = 1;
		replacement = lookupReplacement(charUnknown);
		if (replacement == '\0') {
			replacement = '?';
		}

		return true;
	}

	@Override
	public boolean fallbackPair(char charUnknownHigh, char charUnknownLow, int index) {
		if (!CharHelper.isHighSurrogate(charUnknownHigh)) {
			throw new ArgumentOutOfRangeException("charUnknownHigh", Messages.format("Valid values are between {0} and {1}, inclusive.", 55296, 56319));
		}

		if (!CharHelper.isLowSurrogate(charUnknownLow)) {
			throw new ArgumentOutOfRangeException("charUnknownLow", Messages.format("Valid values are between {0} and {1}, inclusive.", 56320, 57343));
		}

		replacement = '?';
		// A pair yields two chars, so getNextChar returns '?' twice; the pair's values and index
		// are not used beyond validation.
		remaining = size = 2;
		return true;
	}

	@Override
	public char getNextChar() {
		--remaining;

		if (remaining < 0) {
			return '\0';
		}
		// This branch catches the wrap from Integer.MIN_VALUE to Integer.MAX_VALUE after many
		// reads and restores -1.
		if (remaining == Integer.MAX_VALUE) {
			remaining = -1;
			return '\0';
		}

		return replacement;
	}

	@Override
	public boolean moveNext() {
		// remaining is stepped back only while a fallback is active. With size 1 after one read,
		// remaining goes from 0 to 1 and the result is true; a second call makes it 2 and the
		// result is false.
		if (remaining >= 0) {
			++remaining;
		}
		return remaining >= 0 && remaining <= size;
	}

	@Override
	public int getRemaining() {
		return remaining > 0 ? remaining : 0;
	}
	
	@Override
	public void reset() {
		remaining = -1;
		bufferIndex = 0;
		// Besides its own counters, reset also clears the inherited fallbackActive flag.
		fallbackActive = false;
	}

	private char lookupReplacement(char charUnknown) {
		int min = 0;
		int length = fallback.table.length;
		int max;

		// There is no range pre-check here; an empty table skips both loops and returns NUL, which
		// the caller turns into '?'.
		while ((max = length - min) > 6) {
			int mid = (((max/2) + min) & 0xFFFE);
			char chType = fallback.table[mid];

			if (chType == charUnknown) {
				return fallback.table[mid + 1];
			} else if (chType < charUnknown) {
				min = mid;
			} else {
				length = mid;
			}
		}

		// linear search
		for (int i = min; i < length; i += 2) {
			if (fallback.table[i] == charUnknown) {
				return fallback.table[i + 1];
			}
		}

		return '\0';
	}
}
