/*
 * Wraps the element's output between writeHeader and flushContext, sends text through
 * writeStringTo, and calls advance before the inherited tail.
 */
package com.belvovio.signature.internal.cad.drawing.core.io.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.AngularDimension2;

public class AngularDimension2Writer extends AngularDimension2Element {
	///#region Constructors

	public AngularDimension2Writer(BitBuffer stream, AngularDimension2 angularDimension, Document2 document) {
		super(stream, angularDimension, document);
	}

	///#endregion

	///#region Methods

	@Override
	public void write() {
		// The header comes first and the flush comes last, so they bracket every field and the
		// tail the element writes.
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
		// advance runs before the inherited tail, not after it.
		advance();
		super.writeTail();
	}

	///#endregion
}
