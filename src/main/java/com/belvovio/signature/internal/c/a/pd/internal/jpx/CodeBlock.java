package com.belvovio.signature.internal.c.a.pd.internal.jpx;

import com.belvovio.signature.internal.c.a.pd.internal.codec.CodingStyle;
import com.belvovio.signature.internal.c.a.pd.internal.codec.Quantization;

class CodeBlock {
	int flags = 0; // CSEs

	boolean skipped;
	int bitPlanes;

	/* For this (and subsequent) contributions */
	int zeroBitPlanes;

	int numerator;
	int denominator;

	int passes = 0;
	/* Layer contribution for this (and subsequent) layers */
	int length = 0;
	int index = 0;

	/* Range of layers received */
	int layerStart;
	int layerEnd;
	BigEndianBuffer buffer; // locally allocated buffer for code block contributions per layer
	CodingStyle codingStyle;
	Quantization quantization;

	public CodeBlock() {
		zeroBitPlanes = 0;
		bitPlanes = 0;
		flags = 0;
		skipped = false;
		denominator = 0;
		passes = 0;
		length = 0;
		index = 0;
		layerStart = 0;
		layerEnd = 0;
	}
}
