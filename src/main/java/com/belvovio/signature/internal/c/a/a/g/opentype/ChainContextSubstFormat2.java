package com.belvovio.signature.internal.c.a.a.g.opentype;

// / Represents chain context substitution formatID 2
public class ChainContextSubstFormat2 extends ChainContextFormat2 {
	// / <param name="offset">Absolute position in stream</param>
	// / <param name="format">Subtable formatID</param>
	ChainContextSubstFormat2(long offset, int format) {
		// Passes offset and format on; all loading is inherited from ChainContextFormat2.
		super(offset, format);
	}

	@Override
	String getTypeName() {
		return "Chain context substitution Format2";
	}
}
