/*
 * Maps each component's masked Huffman table id to an Upsampler chosen from its sampling factors
 * compared with the maximum ones. Equal factors give NoOpUpsampler. Half horizontally gives
 * HorizontalUpsampler. Half in both directions gives TriangleUpsampler. Other factors that divide
 * the maximums evenly give ComponentUpsampler. A component that fits none of these gets no entry.
 * getUpsampler looks an upsampler up by the same id.
 */
package com.belvovio.signature.internal.resampling;

import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.ComponentSpec;

public class UpsamplerSelector {

	private final Dictionary2<Integer, Upsampler> upsamplers = new Dictionary2<Integer, Upsampler>();

	public UpsamplerSelector(ComponentSpec[] components, int maxHorizontal,
			int maxVertical) {
		// componentIndex is the component's position in the array, and the upsamplers use it to
		// pick its plane in scanComponents[0].
		for (int componentIndex = 0; componentIndex < components.length; componentIndex++) {
			ComponentSpec component = components[componentIndex];
			if ((component.getSamplingHigh() & 0xff) == maxHorizontal && (component
					.getLowNibble() & 0xff) == maxVertical) {
				upsamplers.set(Integer
						.valueOf(component.getHuffmanTableId() & 0xff),
						new NoOpUpsampler());
			} else if ((component.getSamplingHigh() & 0xff)
					* 2 == maxHorizontal
					&& (component.getLowNibble() & 0xff) == maxVertical) {
				upsamplers.set(
						Integer.valueOf(component
								.getHuffmanTableId() & 0xff),
						new HorizontalUpsampler(component,
								componentIndex));
			} else if ((component.getSamplingHigh() & 0xff)
					* 2 == maxHorizontal
					&& (component.getLowNibble() & 0xff)
							* 2 == maxVertical) {
				upsamplers.set(
						Integer.valueOf(component
								.getHuffmanTableId() & 0xff),
						new TriangleUpsampler(component,
								componentIndex));
			} else if (maxHorizontal
					% (component.getSamplingHigh() & 0xff) == 0
					&& maxVertical
							% (component.getLowNibble() & 0xff) == 0) {
				upsamplers.set(Integer
						.valueOf(component.getHuffmanTableId() & 0xff),
						new ComponentUpsampler(component,
								componentIndex, maxHorizontal,
								maxVertical));

			}
		}
	}

	/**
	 * The key is the masked table id, matching the keys the constructor stored.
	 */
	public Upsampler getUpsampler(ComponentSpec component) {
		return upsamplers.get(Integer.valueOf(component
				.getHuffmanTableId() & 0xff));
	}

}
