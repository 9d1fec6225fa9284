package com.belvovio.signature.internal.imaging.core.formats.codec.sampling;

/**
 * A sample transform implementation that does no operation on the samples.
 * 
 */
public class NoOpSampleTransform implements SampleTransform {

	/**
	 * Used when a component needs no expansion; samples stay as decoded.
	 */
	@Override
	public void transform(byte[][][] samples) {
		// do nothing
	}

}
