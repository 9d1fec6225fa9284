/*
 * Encodes one JPEG-LS scan. It obtains a codec from createScanEncoder and wraps each component
 * accessor, with its start offset and horizontal extent, as a per-component plane. It then hands
 * the planes to the codec according to the interleave mode; any mode other than 1 or 2 throws.
 */
package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.Exceptions.ArgumentOutOfRangeException;

/**
 * Scan compressor class.
 */
public class ScanWriter extends ScanEncoderFactory {

	private final ByteAccessor[] components;
	private final int[] sourceOffsets;
	private final ComponentParameters parameters;

	public ScanWriter(ByteAccessor[] components, int[] sourceOffsets, ComponentParameters parameters) {
		this.components = components;
		this.sourceOffsets = sourceOffsets;
		this.parameters = parameters;
	}

	@Override
	public void encode(DataWriter output) {
		JpegLsCodec scanEncoder = createScanEncoder(output, parameters, parameters.getPresetParameters());

		// Create segments to combine components.
		int componentCount = parameters.getComponentCount();
		ComponentPlane[] segments = new ComponentPlane[componentCount];
		int[] compWidths = parameters.getHorizontalExtents();
		// Needs components, sourceOffsets and the horizontal extents to hold at least
		// componentCount entries, so the extents must have been computed or set beforehand.
		for (int i = 0; i < componentCount; i++) {
			segments[i] = createBlockEncoder(i, components[i], sourceOffsets[i], parameters, compWidths[i]);
		}

		// Compress scan.
		switch (parameters.getInterleaveMode()) {
			case 1:
				scanEncoder.decodeComponents(segments);
				break;
			case 2:
				scanEncoder.encodeComponents(segments);
				break;
			default:
				throw new ArgumentOutOfRangeException();
		}
	}
}
