/*
 * Builds, once per component list, a map from each component's masked Huffman table id to a
 * Subsampler. The choice depends on the component's sampling factors compared with the maximum
 * ones. Equal factors in both directions give IdentitySubsampler, half horizontally gives
 * HorizontalSubsampler, and half in both directions gives AverageSubsampler. Any other
 * combination, including half vertically only, makes the constructor throw
 * InvalidOperationException2 wrapping NotSupportedException2. getFilter then finds a filter by
 * that id.
 */
package com.belvovio.signature.internal.resampling;

import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.ComponentSpec;

public class SubsamplerSelector {

	private final int maxHorizontal, maxVertical;

	private final Dictionary2<Integer, Subsampler> filters;

	public SubsamplerSelector(ComponentSpec[] components, int maxHorizontal,
			int maxVertical) {
		this.maxHorizontal = maxHorizontal;
		this.maxVertical = maxVertical;
		filters = new Dictionary2<Integer, Subsampler>();
		for (ComponentSpec component : components) {
			// Example with maxHorizontal 2 and maxVertical 2: a 2x2 component gets Identity, 1x2
			// gets Horizontal, 1x1 gets Average, and 2x1 throws.
			if ((component.getSamplingHigh() & 0xff) == this.maxHorizontal && (component
					.getLowNibble() & 0xff) == this.maxVertical) {
				filters.add(
						Integer.valueOf(component
								.getHuffmanTableId() & 0xff),
						new IdentitySubsampler());
			} else if ((component.getSamplingHigh() & 0xff) * 2 == this.maxHorizontal
					&& (component.getLowNibble() & 0xff) == this.maxVertical) {
				filters.add(
						Integer.valueOf(component
								.getHuffmanTableId() & 0xff),
						new HorizontalSubsampler());
			} else if ((component.getSamplingHigh() & 0xff) * 2 == this.maxHorizontal
					&& (component.getLowNibble() & 0xff) * 2 == this.maxVertical) {
				filters.add(
						Integer.valueOf(component
								.getHuffmanTableId() & 0xff),
						new AverageSubsampler());
			} else {
				throw new InvalidOperationException2(
						"JpegException: Component configuration",
						new NotSupportedException2(
								"Jpeg component configuration not supported."));
			}
		}
	}

	/**
	 * Pass the same masked table id that the constructor used as the key.
	 */
	public Subsampler getFilter(int id) {
		return filters.get(Integer.valueOf(id));
	}
}
