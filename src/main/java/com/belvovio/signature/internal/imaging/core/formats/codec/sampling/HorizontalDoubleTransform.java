package com.belvovio.signature.internal.imaging.core.formats.codec.sampling;

import com.belvovio.signature.internal.c.a.a.g.jpeg2.FrameComponent;

/**
 * Expands the samples of a component horizontally by writing every decoded sample twice.
 * 
 */
public class HorizontalDoubleTransform implements SampleTransform {

	private final FrameComponent component;
	private final int componentIndex;

	/**
	 * Creates a new {@code HorizontalDoubleTransform} object.
	 * 
	 * @param component
	 * 				JPEG component. The component provides the number of blocks per line.
	 * @param componentIndex
	 * 				The index of the data unit component.
	 */
	public HorizontalDoubleTransform(final FrameComponent component, final int componentIndex) {
		this.component = component;
		this.componentIndex = componentIndex;
	}

	@Override
	public void transform(byte[][][] samples) {
		// Output row width is the component's samples per line, doubled.
		int lineWidth = component.blocksPerLine * 8 * 2;
		int lineHeight = samples[0][componentIndex].length / lineWidth;
		byte[] newData = new byte[lineWidth * lineHeight];

		for (int sy = 0, dy = 0; dy < lineHeight; sy++, dy++) {
			for (int sx = 0, dx = 0; sx < component.blocksPerLine * 8; sx++, dx += 2) {
				// Source rows are read at the output stride, so each must already span lineWidth
				// entries; only the first blocksPerLine * 8 are used.
				byte value = samples[0][componentIndex][sy * lineWidth + sx];
				newData[dy * lineWidth + dx] = value;
				newData[dy * lineWidth + dx + 1] = value;
			}
		}

		// Replaces the component's array in samples[0].
		samples[0][componentIndex] = newData;
	}

}
