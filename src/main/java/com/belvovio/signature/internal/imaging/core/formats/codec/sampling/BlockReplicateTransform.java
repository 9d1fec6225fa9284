package com.belvovio.signature.internal.imaging.core.formats.codec.sampling;

import com.belvovio.signature.internal.c.a.a.g.jpeg2.ArrayCopier;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.FrameComponent;

/**
 * Expand a image where each decoded sample needs to be replicated.
 * 
 */
public class BlockReplicateTransform implements SampleTransform {

	private final FrameComponent component;
	private final int componentIndex;
	private final int srcWidth;
	private final int srcHeight;

	/**
	 * Creates a new {@code BlockReplicateTransform} object.
	 * 
	 * @param component
	 * 				The JPEG component the transform refers to.
	 * @param componentIndex
	 * 				The component index.
	 * @param srcWidth
	 * 				The width of the source data unit.
	 * @param srcHeight
	 * 				The height of the source data unit.
	 */
	public BlockReplicateTransform(final FrameComponent component, final int componentIndex,
			final int srcWidth, final int srcHeight) {
		super();
		this.component = component;
		this.componentIndex = componentIndex;
		this.srcWidth = srcWidth;
		this.srcHeight = srcHeight;
	}

	@Override
	public void transform(byte[][][] samples) {
		// Replication factor, e.g. srcWidth 2 with horizontal factor 1 gives 2; with 2 blocks per
		// line, lineWidth is 32.
		int widthFactor = srcWidth / (component.getHorizontalFactor() & 0xFF);
		int heightFactor = srcHeight / (component.getVerticalFactor() & 0xFF);
		// Source row stride equals the output row width.
		int n = (component.blocksPerLine * widthFactor) * 8;
		int lineWidth = (component.blocksPerLine * widthFactor) * 8;
		int lineHeight = samples[0][componentIndex].length / lineWidth;
		byte[] newData = new byte[lineWidth * lineHeight];

		for (int sy = 0, dy = 0; dy < lineHeight; sy++, dy++) {
			for (int sx = 0, dx = 0; sx < component.blocksPerLine * 8; sx++) {
				byte value = samples[0][componentIndex][sy * n + sx];
				// Each sample is written widthFactor times.
				for (int i = widthFactor; i > 0; i--) {
					newData[dy * lineWidth + dx] = value;
					dx++;
				}
			}
			if (heightFactor > 1) {
				// The filled row is copied downward heightFactor - 1 times, advancing dy each time
				// while sy advances once.
				for (int j = 1; j < heightFactor; j++) {
					ArrayCopier.copy(newData, dy * lineWidth, newData, (dy + 1) * lineWidth,
							(component.blocksPerLine * 8) * widthFactor);
					dy++;
				}
			}
		}

		// Replaces the component's array in samples[0].
		samples[0][componentIndex] = newData;
	}

}
