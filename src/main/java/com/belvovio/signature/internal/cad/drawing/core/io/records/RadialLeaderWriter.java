/*
 * Writes a radial leader record by bracketing the element's output with writeHeader and
 * flushContext, routing text to writeStringTo and calling advance before the tail.
 */
package com.belvovio.signature.internal.cad.drawing.core.io.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.drawing.core.data.objects.entities.RadialLeaderEntity;

public class RadialLeaderWriter extends RadialLeaderElement {
	///#region Constructors

	public RadialLeaderWriter(BitBuffer stream, RadialLeaderEntity radialLeader, Document2 document) {
		super(stream, radialLeader, document);
	}

	///#endregion

	///#region Methods

	@Override
	public void write() {
		// The header comes before the body and the flush comes after it, and the body includes the
		// tail.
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
		// advance precedes the inherited tail.
		advance();
		super.writeTail();
	}

	///#endregion
}
