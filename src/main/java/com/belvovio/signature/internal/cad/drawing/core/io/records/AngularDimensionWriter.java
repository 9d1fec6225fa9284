/*
 * Writes an angular dimension record by bracketing the element's output with writeHeader and
 * flushContext, sending text to writeStringTo and calling advance before the tail.
 */
package com.belvovio.signature.internal.cad.drawing.core.io.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.AngularDimensionEntity;

public class AngularDimensionWriter extends AngularDimensionElement {
	///#region Constructors

	public AngularDimensionWriter(BitBuffer stream, AngularDimensionEntity angularDimension, Document2 document) {
		super(stream, angularDimension, document);
	}

	///#endregion

	///#region Methods

	@Override
	public void write() {
		// The order header, body, flush is fixed; the body includes writeTail, so advance happens
		// inside it.
		writeHeader();
		super.write();
		flushContext();
	}

	/**
	 * Text bypasses any inherited string encoding and goes directly to writeStringTo.
	 */
	@Override
	public void writeText(String text) {
		writeStringTo(text);
	}

	@Override
	protected void writeTail() {
		advance();
		super.writeTail();
	}

	///#endregion
}
