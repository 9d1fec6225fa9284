package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.buffer2.ByteBuffer2;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.jpegcommon.IntMath;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.memory.AllocatorClient;

/**
 * Component converter class.
 */
public final class ComponentConverter extends AllocatorClient {

	/**
	 * Splits an interleaved pixel buffer into 1-component buffers.
	 *
	 * @param buffer Buffer of pixels.
	 * @param offset Offset.
	 * @param parameters Picture parameters.
	 * @param bounds Bounds.
	 * @return Splitted arrays.
	 */
	public final ByteBuffer2[] splitComponents(ByteAccessor buffer, int offset, ComponentParameters parameters,
			Rectangle bounds) {
		// Initiate storage for destination data.
		int componentCount = parameters.getComponentCount();
		// Working sizes round up to the maximum sampling factors, so subsampling blocks are never
		// partial; e.g. width 10 with factor 4 becomes 12.
		int workingWidth = IntMath.roundUpToMultiple(bounds.getWidth(), parameters.getMaxHorizontalFactor() & 0xFF);
		int workingHeight = IntMath.roundUpToMultiple(bounds.getHeight(), parameters.getMaxVerticalFactor() & 0xFF);

		// One scratch plane is reused for every component and freed in the finally block; the
		// returned buffers come from extractComponent.
		ByteBuffer2 byteBuffer = getAllocator().allocate((long) workingWidth * workingHeight);
		try {
			int numOfBuffElems = byteBuffer.getIntSize();

			ByteBuffer2[] scanBuffer = new ByteBuffer2[componentCount];

			// Prepare for parsing color components.
			int sourceIndex = offset + (bounds.getTop() * parameters.getHorizontalScale() + bounds.getLeft())
					* componentCount;
			int destinationIndex;
			// Source rows hold horizontalScale pixels of interleaved samples, and the skip jumps
			// the rest of each row. Scale 100, width 40 and 3 components skip 180 bytes.
			int sourceSkip = (parameters.getHorizontalScale() - bounds.getWidth()) * componentCount;

			// Fill destination arrays with data.
			for (int c = 0; c < componentCount; c++) {
				// Component c starts c bytes in and steps by componentCount.
				int index = sourceIndex + c;
				destinationIndex = 0;
				for (int i = 0; i < bounds.getHeight(); i++) {
					for (int j = 0; j < bounds.getWidth(); j++) {
						byteBuffer.setByte(destinationIndex++, buffer.getByte(index));
						index += componentCount;
					}

					// Save last delivered pixel value.
					byte lastDelivered = byteBuffer.getByte(destinationIndex - 1);

					// Align with working width.
					for (int j = bounds.getWidth(); j < workingWidth; j++) {
						// Right padding repeats the row's last sample. A row width of zero would
						// read index -1, so bounds width must be positive.
						byteBuffer.setByte(destinationIndex++, lastDelivered);
					}

					index += sourceSkip;
				}

				int bufferIndex;
				// Every padding row below the image copies the last real row.
				int copyingAddress = (bounds.getHeight() - 1) * workingWidth;
				int pasteAddress = copyingAddress + workingWidth;
				for (int i = bounds.getHeight(); i < workingHeight; i++) {
					ByteBuffer2.copyRange(byteBuffer, copyingAddress, byteBuffer, pasteAddress, workingWidth);

					pasteAddress += workingWidth;
				}

				// Modify value depends on bit-depth value.
				if (parameters.getBitDepth() < 8) {
					switch (parameters.getColorTransform()) {
						case 0:
							// Shift samples down to the bit depth.
							int shift = 8 - parameters.getBitDepth();
							for (bufferIndex = 0; bufferIndex < numOfBuffElems; bufferIndex++) {
								byteBuffer.setByte(bufferIndex, (byte) ((byteBuffer.getByte(bufferIndex) & 0xFF)
										>> shift));
							}

							break;
						case 1:
							// Set the remaining N high-bits from MSB to zero.
							int mask = (1 << parameters.getBitDepth()) - 1;
							for (bufferIndex = 0; bufferIndex < numOfBuffElems; bufferIndex++) {
								byteBuffer.setByte(bufferIndex, (byte) ((byteBuffer.getByte(bufferIndex) & 0xFF)
										& mask));
							}

							break;
						default:
							throw new ArgumentOutOfRangeException();
					}
				}

				// Fill buffer with actual pixel data.
				scanBuffer[c] = extractComponent(byteBuffer, workingWidth, workingHeight, c, parameters);
			}

			return scanBuffer;
		} finally {
			if (byteBuffer != null) {
				byteBuffer.dispose();
			}
		}
	}

	/**
	 * Combines 1-component buffers into an interleaved pixel buffer.
	 *
	 * @param buffers Buffer with different components data.
	 * @param parameters Picture parameters.
	 * @param bounds Bounds of rendering area.
	 * @return Converted image.
	 */
	public final ByteBuffer2 combineComponents(ByteBuffer2[] buffers, ComponentParameters parameters,
			Rectangle bounds) {
		// Output rows are bounds width times componentCount bytes; buffers[i] holds component i at
		// its subsampled size.
		int componentCount = parameters.getComponentCount();

		// Determine working area.
		int workingHeight = bounds.getHeight();
		int workingWidth = bounds.getWidth();

		// Create target buffer.
		ByteBuffer2 output = getAllocator().allocate(new Rectangle(Point.getEmpty(), new Size(workingWidth * componentCount,
				workingHeight)));

		// Store sampling ratios.
		int[] kh = new int[componentCount];
		int[] kv = new int[componentCount];
		int[] extentWidths = new int[componentCount];
		byte[] compHorizontalFactors = parameters.getHorizontalFactors();
		for (int i = 0; i < componentCount; i++) {
			// Integer ratios, so factors are expected to divide the maximum evenly; max 2 and
			// factor 1 give 2.
			kh[i] = (parameters.getMaxHorizontalFactor() & 0xFF) / (compHorizontalFactors[i] & 0xFF);
			kv[i] = (parameters.getMaxVerticalFactor() & 0xFF) / (parameters.getVerticalFactors()[i] & 0xFF);

			// Fix extent.
			extentWidths[i] = IntMath.divideCeil(workingWidth * (compHorizontalFactors[i] & 0xFF),
					parameters.getMaxHorizontalFactor() & 0xFF);
		}

		// Subsampled rows are ceil(width * factor / max) wide; e.g. width 5 at half rate gives 3.
		for (int y = 0; y < workingHeight; y++) {
			int rowIdx = y * workingWidth;
			for (int x = 0; x < workingWidth; x++) {
				int idx = (rowIdx + x) * componentCount;
				for (int i = 0; i < componentCount; i++) {
					// Finding actual index with sampling factor implied.
					int ci = (y / kv[i]) * extentWidths[i] + (x / kh[i]);
					// Nearest-neighbour upsampling: with kh 2, x = 5 reads column 2.
					output.setByte(idx + i, buffers[i].getChunkLength().getByte(ci));
				}
			}
		}

		return output;
	}

	/**
	 * Copies a full-rate component, or box-averages it over kh x kv blocks. Needs
	 * computeScaledExtents to have filled the extent arrays.
	 */
	private ByteBuffer2 extractComponent(ByteAccessor buffer, int width, int height, int component,
			ComponentParameters parameters) {
		ByteBuffer2 extractBuffer;

		// If sampling is disabled, block size 1x1 is used.
		if (parameters.getHorizontalFactors()[component] == parameters.getMaxHorizontalFactor()
				&& parameters.getVerticalFactors()[component] == parameters.getMaxVerticalFactor()) {
			extractBuffer = getAllocator().allocate((long) buffer.getIntSize());
			ByteBuffer2.copy(buffer, extractBuffer, buffer.getLength());
		} else {
			// Reconstructing nominal 1x1 subsampled image. Extract the
			// non-normal component.
			int paddedWidth = (width * (parameters.getHorizontalFactors()[component] & 0xFF))
					/ (parameters.getMaxHorizontalFactor() & 0xFF);
			// Exact division, since the working size is a multiple of the maximum factor.
			int paddedHeight = (height * (parameters.getVerticalFactors()[component] & 0xFF))
					/ (parameters.getMaxVerticalFactor() & 0xFF);

			// Prepare buffer with scaled down component data.
			extractBuffer = getAllocator().allocate((long) paddedWidth * paddedHeight);

			// Perform down-sampling.
			int kh = (parameters.getMaxHorizontalFactor() & 0xFF) / (parameters.getHorizontalFactors()[component]
					& 0xFF);
			int kv = (parameters.getMaxVerticalFactor() & 0xFF) / (parameters.getVerticalFactors()[component] & 0xFF);
			int interval = kh * kv;
			int index = 0;
			int[] verticalExtents = parameters.getVerticalExtents();
			int[] horizontalExtents = parameters.getHorizontalExtents();
			for (int i = 0; i < verticalExtents[component]; i++) {
				int basicAddress = i * kv * width;
				for (int j = 0; j < horizontalExtents[component]; j++) {
					int sum = 0;
					int currentAddress = basicAddress + j * kh;

					for (int k = 0; k < kv; k++) {
						for (int l = 0; l < kh; l++) {
							// Samples are summed unsigned.
							sum += buffer.getByte(currentAddress + l) & 0xFF;
						}

						currentAddress += width;
					}

					// Store average value.
					byte avg = (byte) (sum / interval);
					// The integer average truncates: a sum of 5 over a 2 x 2 block stores 1.
					extractBuffer.setByte(index++, avg);
				}
			}
		}

		return extractBuffer;
	}
}
