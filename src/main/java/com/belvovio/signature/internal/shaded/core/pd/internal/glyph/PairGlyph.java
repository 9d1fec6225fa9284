/*
 * Wraps a cross-reference table whose entries are two bytes each, and Factory creates one for a
 * given entry.
 */
package com.belvovio.signature.internal.shaded.core.pd.internal.glyph;

import com.belvovio.signature.internal.c.a.pd.internal.binaryio.FontWriter;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio.TableBlob;
import com.belvovio.signature.internal.c.a.pd.internal.fonttables2.CrossRefEntry;
import com.belvovio.signature.internal.c.a.pd.internal.fonttables2.CrossRefItem;
import com.belvovio.signature.internal.c.a.pd.internal.fonttables2.SizedFontTable;
import com.belvovio.signature.internal.c.a.pd.internal.fonttables2.TableWrapper;

public class PairGlyph extends CrossRefItem {
	protected PairGlyph(CrossRefEntry entry, TableBlob data) {
		super(entry, data);
	}

	public int getPointAt(int i) {
		// The index is passed straight to readPair.
		return table.readPair(i);
	}

	// Two bytes per entry.
	public int getPointCount() {
		// An odd length drops the last byte: 7 bytes give 3 entries.
		return getLength() / 2;
	}

	/**
	 * Factory wraps any data it is given in a PairGlyph that shares the factory's entry.
	 */
	public static class Factory extends SizedFontTable {
		protected Factory(CrossRefEntry entry, FontWriter d) {
			super(entry, d);
		}

		protected Factory(CrossRefEntry entry, TableBlob data) {
			super(entry, data);
		}

		public static Factory create(CrossRefEntry entry, FontWriter d) {
			return new Factory(entry, d);
		}

		@Override
		protected TableWrapper createGlyph(TableBlob data) {
			return new PairGlyph(getEntry(), data);
		}
	}
}
