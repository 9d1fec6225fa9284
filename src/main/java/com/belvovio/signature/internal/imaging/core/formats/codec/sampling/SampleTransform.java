package com.belvovio.signature.internal.imaging.core.formats.codec.sampling;

/**
 * A SampleTransform expands the decoded samples of a component.
 * 
 */
public interface SampleTransform {

	/**
	 * Transform the samples stored in {@code data} in place.
	 * 
	 * @param data
	 * 				The decoded samples for a scan.
	 */
	void transform(byte[][][] data);

}
