/*
 * Writes a dimension record: writeHeader, then the element's body and tail, then flushContext,
 * with text sent through writeStringTo.
 */
package com.belvovio.signature.internal.cad.drawing.core.io.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.DimensionEntity;

public class DimensionWriter extends DimensionElement {
	///#region Constructors

	public DimensionWriter(BitBuffer stream, DimensionEntity dimension, Document2 document) {
		super(stream, dimension, document);
	}

	///#endregion

	///#region Methods

	@Override
	public void write() {
		writeHeader();
		super.write();
		flushContext();
	}

	@Override
	public void writeText(String text) {
		writeStringTo(text);
	}

	@Override
	protected void writeTail() {
		// advance is called before the inherited tail is written.
		advance();
		super.writeTail();
	}

	///#endregion
}
