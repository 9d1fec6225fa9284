/*
 * Single entry point that runs a decoder built by RowDecoderFactory.
 */
package com.belvovio.signature.internal.codec.raster;

public interface RowProcessor {
	void process();
}
