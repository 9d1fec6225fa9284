/*
 * Holds a palette of ARGB ints and serves it as PathData. Counts, copies and indexed reads come
 * straight from the stored array, while value lookups go through an ExtensionBase built lazily
 * from the same array on first use. The alpha flag given at construction is what isClosed returns.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.pathcallbacks.PathData;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public final class ColorPalette2 implements PathData {
	private final int[] entries;
	private ExtensionBase lookup;
	private final boolean alpha;

	public ColorPalette2(int[] argb32Entries, boolean alpha) {
		if (argb32Entries == null) {
			throw new ArgumentNullException("argb32Entries");
		}
		// The array is kept as given, not copied, so later changes by the caller show through
		// here.
		this.entries = argb32Entries;
		this.lookup = null;
		this.alpha = alpha;
	}

	public ColorPalette2(int[] argb32Entries) {
		this(argb32Entries, false);
	}

	public ColorPalette2(ColorValue[] entries, boolean alpha) {
		this(PixelFormats.toIntValues(entries), alpha);
	}

	@Override
	public final int getCount() {
		return entries.length;
	}

	@Override
	public final int[] getValues() {
		// Returns a fresh copy, so callers can't change the stored entries.
		int[] entriesCopy = new int[entries.length];
		System.arraycopy(entries, 0, entriesCopy, 0, entries.length);
		return entriesCopy;
	}

	@Override
	public final ColorValue[] getSegments() {
		ColorValue[] entries2 = (ColorValue[]) SystemArray.wrap(SystemArray.createInstance(
				TypeHelper.typeOf(ColorValue.class), this.entries.length));

		for (int i = 0; i < entries2.length; ++i) {
			ColorValue bindable = ColorValue.fromArgb(entries[i]);
			bindable.copyTo(entries2[i]);
		}

		return entries2;
	}

	@Override
	public final boolean isClosed() {
		return alpha;
	}

	@Override
	public final int getValueAt(int index) {
		this.ensureLookup();
		return lookup.lookupValue(index);
	}

	@Override
	public final int getIndexAt(int value) {
		// Returns the entry at position value. With 4 entries, 0 to 3 succeed, while 4 or any
		// negative value throws.
		if (value < entries.length && value >= 0) {
			return entries[value];
		}

		throw new ArgumentOutOfRangeException("index",
				"The specified index lies out of the entries length.");
	}

	private void ensureLookup() {
		if (this.lookup != null) {
			return;
		}

		// Built once and reused by every later getValueAt call.
		lookup = new ExtensionBase(this.entries);
	}
}
