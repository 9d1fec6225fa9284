/*
 * Dimension-style record that adds nothing to StyleRecord; it only passes the buffer, DimStyle and
 * drawing to that constructor.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.DimStyle;

public class DimStyleRecord extends StyleRecord {
	public DimStyleRecord(BitBuffer buffer, DimStyle style, Document2 drawing) {
		super(buffer, style, drawing);
	}
}
