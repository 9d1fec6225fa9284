/*
 * Holds an effective line format and a float color as an ILineParamSource, both fixed at
 * construction.
 */
package com.belvovio.signature.internal.slides;

class LineParamBinding implements ILineParamSource {
	final LineFormatEffective source;
	final FloatColor settings;

	public LineParamBinding(LineFormatEffective source, FloatColor settings) {
		this.source = source;
		this.settings = settings;
	}
}
