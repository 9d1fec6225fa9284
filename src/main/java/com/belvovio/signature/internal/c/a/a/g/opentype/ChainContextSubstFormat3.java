package com.belvovio.signature.internal.c.a.a.g.opentype;

// / Represents chain context substitution formatID 3
public class ChainContextSubstFormat3 extends ChainContextFormat3 {
	// / <param name="offset">Absolute position in stream</param>
	// / <param name="format">Subtable formatID</param>
	ChainContextSubstFormat3(long offset, int format) {
		// Passes offset and format on; all loading is inherited from ChainContextFormat3.
		super(offset, format);
	}

	@Override
	String getTypeName() {
		return "Chain context substitution Format 3";
	}
}
