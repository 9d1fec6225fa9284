/*
 * Reads a lossless JPEG stream marker by marker, decodes each scan's entropy-coded differences
 * into per-component sample arrays and undoes the prediction in place. At the EOI marker it
 * upsamples the components and copies the requested region of each one into a byte array that
 * getByteBlocks returns. The SOF3 frame header must come before any scan, because prepareFrame
 * creates the decoder and the component buffers that the scan steps use. The `info` state shared
 * with the base class carries the frame, the scan and the Huffman tables between the steps.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg;

import com.belvovio.signature.internal.vendor.core.barcode.internal.common.StringConstants;
import com.belvovio.signature.internal.vendor.core.barcode.internal.decoding.DcDecoder;
import com.belvovio.signature.internal.vendor.core.barcode.internal.exceptions.FeatureNotSupportedException;
import com.belvovio.signature.internal.vendor.core.barcode.internal.geometry.ImageRegion;
import com.belvovio.signature.internal.vendor.core.barcode.internal.imaging.ImageDataException;
import com.belvovio.signature.internal.vendor.core.barcode.internal.imaging.ImageException;
import com.belvovio.signature.internal.vendor.core.barcode.internal.jpeg.FrameComponent;
import com.belvovio.signature.internal.vendor.core.barcode.internal.jpeg.FrameHeader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.HuffmanTable;
import com.belvovio.signature.internal.vendor.core.barcode.internal.jpeg.MarkerReader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.ScanHeader;
import com.belvovio.signature.internal.vendor.core.barcode.internal.math.IntArithmetic;
import com.belvovio.signature.internal.vendor.core.barcode.internal.sampling.Upsampler;
import com.belvovio.signature.internal.vendor.core.barcode.internal.sampling.UpsamplerSet;

/**
 * Decodes predictor-coded JPEG scan data into component blocks.
 */
public final class RasterSource extends ImageStateBase
{
	/**
	 * Created anew for each frame in prepareFrame. Both scan decoding paths read every sample
	 * value through it.
	 */
	private DcDecoder dcDecoder;
	/**
	 * One sample array per frame component, indexed by the component's position in the frame
	 * rather than its id. Single-component scans allocate height*width entries and interleaved
	 * scans allocate the padded area.
	 */
	private short[][] componentData;
	/**
	 * Filled only at EOI by extractBlocks. Slots beyond the frame's component count stay null.
	 */
	private byte[][] byteBlocks;
	
	/**
	 * Returns all preprocessed blocks.
	 */
	public final byte[][] getByteBlocks()
	{
		return byteBlocks;
	}
	
	/**
	 * Decode data.
	 * 
	 * @param jpegMarkerReader
	 *                The reader to parse.
	 * @param imageRegion
	 *                The image region.
	 */
	public final void decode(MarkerReader jpegMarkerReader, ImageRegion imageRegion)
	{
		// Tables from the preloaded table spec are registered first under their unsigned id, so a
		// later DHT segment with the same id replaces them.
		if (info.getTableSpec() != null && info.getTableSpec().getHuffmanTables() != null)
			for (HuffmanTable table : info.getTableSpec().getHuffmanTables())
				info.getHuffmanTableMap().put(table.id & 0xFF, table);
		boolean done = false;
		while (!done)
		{
			// Markers arrive as the signed value of their second byte. For example, 0xD8 is -40
			// and 0xC3 is -61.
			switch (info.getReader().readMarker())
			{
				// SOI, TEM
				case -40:
				// These markers carry no length field, so there is nothing to skip.
				case 1:
					break;
				
				// DHT
				case -60:
					for (HuffmanTable table : HuffmanTable.readTables(info.getReader()))
						info.getHuffmanTableMap().put(table.id & 0xFF, table);
					break;
				
				// SOF3
				case -61:
					// Only SOF3 is handled here. Any other frame marker reaches the default branch
					// and is skipped as an ordinary segment.
					info.setFrame(FrameHeader.read(info.getReader(), (byte) -61));
					info.setProgressive(false);
					prepareFrame();
					break;
				
				// SOS
				case -38:
					// Each scan is handled completely before the next marker is read: the header,
					// the unit layout, entropy decoding and then prediction.
					info.setScan(ScanHeader.read(info.getReader(), info.getFrame()));
					prepareScan();
					decodeScan();
					applyPredictors();
					break;
				
				// DRI
				case -35:
					throw new FeatureNotSupportedException("Restart intervals are not supported yet.");
				
				// EOI
				case -39:
					done = true;
					// Upsampling and region extraction run only once, after all scans have been
					// decoded.
					UpsamplerSet upsamplers = new UpsamplerSet(info);
					// Walks the component ids of the most recently read scan.
					filterComponents(upsamplers);
					extractBlocks(imageRegion.getBounds());
					break;
				
				// DNL
				case -36:
					throw new FeatureNotSupportedException("This feature is not supported yet.");
				
				default:
					// Any other marker is assumed to carry a 16-bit length and is skipped whole.
					skipSegment();
					break;
			}
		}
	}
	
	/**
	 * Processes data units by upsampling.
	 */
	private void filterComponents(UpsamplerSet upsamplers)
	{
		// getReserved holds the largest horizontal sampling factor, which prepareFrame sets. Width
		// is aligned to that factor and height to the largest vertical one.
		int paddedHeight = IntArithmetic.alignUp((info.getFrame().getHeight() & 0xFFFF),
				info.getFrame().getVerticalMax());
		int paddedWidth = IntArithmetic.alignUp((info.getFrame().getWidth() & 0xFFFF),
				info.getFrame().getReserved());
		ScanHeader scanInfo = info.getScan();
		for (int i = 0; i < scanInfo.componentIds.length; i++)
		{
			int currentComponent = scanInfo.componentIds[i];
			int componentIndex = indexOfComponent(currentComponent);
			short[] componentBlock = componentData[componentIndex];
			Upsampler upsampler = upsamplers
					.getUpsampler(currentComponent);
			// The upsampler is called once per cell, with x stepping by the horizontal maximum and
			// y by the vertical maximum.
			for (int y = 0; y < paddedHeight; y += info.getFrame().getVerticalMax())
				for (int x = 0; x < paddedWidth; x += info.getFrame().getReserved())
					upsampler.filterBlock(componentBlock, x, y);
		}
	}
	
	/**
	 * Combines component data units into result blocks.
	 */
	private void extractBlocks(ImageRegion imageRegion)
	{
		int widthInBlocks = IntArithmetic.alignUp((info.getFrame().getWidth() & 0xFFFF),
				info.getFrame().getReserved());
		int heightInBlocks = IntArithmetic.alignUp((info.getFrame().getHeight() & 0xFFFF),
				info.getFrame().getVerticalMax());
		// Region coordinates are in samples of the padded grid. Negative values, or a region
		// reaching past the padded width or height, are rejected.
		if (imageRegion.getLeft() < 0 || imageRegion.getTop() < 0
				|| imageRegion.getWidth() < 0 || imageRegion.getHeight() < 0
				|| imageRegion.getLeft() + imageRegion.getWidth() > widthInBlocks
				|| imageRegion.getTop() + imageRegion.getHeight() > heightInBlocks)
			throw corruptedData("Jpeg image region is outside of the frame. Cannot load image.");
		int precision = (info.getFrame().getPrecision() & 0xFF);
		// Because `1 << precision` is computed before the decrement, precision 12 gives maxValue
		// 4095.
		int maxValue = 1 << precision;
		--maxValue;
		byte[] block;
		int componentBlockIndex;
		for (int i = 0; i < info.getFrame().getComponents().length; i++)
		{
			short[] componentBlock = componentData[i];
			block = new byte[imageRegion.getWidth() * imageRegion.getHeight()];
			// Start of the region in the row-major buffer. Each region row then advances by one
			// padded line.
			componentBlockIndex = imageRegion.getTop() * widthInBlocks
					+ imageRegion.getLeft();
			for (int regionY = 0, blockLineIndex = 0; regionY < imageRegion
					.getHeight(); regionY++, componentBlockIndex += widthInBlocks)
			{
				for (int regionX = 0; regionX < imageRegion.getWidth(); regionX++)
				{
					// Eight-bit samples are narrowed directly. Wider samples are scaled into
					// 0..255; for example, with 12 bits, 2048*255/4095 truncates to 127.
					if (precision == 8)
						block[blockLineIndex++] = (byte) componentBlock[componentBlockIndex
								+ regionX];
					else
						block[blockLineIndex++] = (byte) ((componentBlock[componentBlockIndex
								+ regionX] & 0xFFFF)
								* 255 / maxValue);
				}
			}
			byteBlocks[i] = block;
		}
	}
	
	/**
	 * Decodes scan data components.
	 */
	private void decodeScan()
	{
		// A single-component scan decodes one value per sample. Otherwise values arrive grouped in
		// interleaved units.
		if (info.getScan().componentIds.length == 1)
			decodeSingleComponent();
		else
			decodeMultipleComponents();
	}
	
	private void decodeSingleComponent()
	{
		// Allocates height*width entries with no padding.
		int blocksCount = blockArea((this.info.getFrame().getHeight() & 0xFFFF),
				(this.info.getFrame().getWidth() & 0xFFFF));
		short[] componentBlock = new short[blocksCount];
		short blockCoefficient;
		for (int ix = 0; ix < blocksCount; ++ix)
		{
			// A one-element array serves as the out-parameter for the decoded value.
			short[] coefficient = {0};
			boolean eofb = !this.dcDecoder.decodeDcBlock(coefficient);
			blockCoefficient = coefficient[0];
			// When the decoder reports no more data, decoding stops and the remaining samples stay
			// zero. The partly filled array is still stored.
			if (eofb)
				break;
			componentBlock[ix] = blockCoefficient;
		}
		componentData[indexOfComponent(info.getScan().componentIds[0])] = componentBlock;
	}
	
	private void decodeMultipleComponents()
	{
		int paddedHeight = IntArithmetic.alignUp((info.getFrame().getHeight() & 0xFFFF),
				info.getFrame().getVerticalMax());
		int paddedWidth = IntArithmetic.alignUp((info.getFrame().getWidth() & 0xFFFF),
				info.getFrame().getReserved());
		ScanHeader scanInfo = info.getScan();
		for (int i = 0; i < scanInfo.componentIds.length; i++)
		{
			int componentLockIndex = indexOfComponent(scanInfo.componentIds[i]);
			// Each component of the scan gets a fresh zeroed array, replacing any data an earlier
			// scan left for it.
			componentData[componentLockIndex] = new short[blockArea(paddedHeight,
					paddedWidth)];
		}
		// Counts unit rows as ceil(height / vertical maximum); for example, height 101 with a
		// maximum of 2 gives 51.
		int restartIntervalsInImage = IntArithmetic.divideCeiling((this.info.getFrame()
				.getHeight() & 0xFFFF), this.info.getFrame().getVerticalMax());
		int dataUnitY = 0;
		for (int ix = 0; ix < restartIntervalsInImage; ++ix)
		{
			// Index of the current unit's top-left sample. It moves right by the horizontal
			// maximum for each unit.
			int dataUnitX = dataUnitY;
			for (int restartIntervalCounter = 0;
			     restartIntervalCounter < this.info.getUnitsPerLine();
			     ++restartIntervalCounter)
			{
				short[] dataUnit = new short[scanInfo.getUnitComponentCount()];
				// On failure the method returns and leaves the rest of every component array zero.
				if (!this.dcDecoder.decodeDcBlockRange(dataUnit))
					return;
				int cc = 0;
				// cc indexes both the decoded values and the slot list. The inner loops advance
				// it, so each component consumes unitRows*unitColumns values, and the slot read
				// here is that component's first slot.
				while (cc < scanInfo.getUnitComponentCount())
				{
					int currentComponent = scanInfo.getUnitComponents()[(int) (cc)];
					FrameComponent jpegFrameComponent = this.info.getFrame()
							.getComponents()
							[(int) (currentComponent)];
					short[] componentBlock = componentData[currentComponent];
					int blockYOffset = dataUnitX;
					
					for (int y = 0; y < jpegFrameComponent.getUnitRows(); ++y)
					{
						for (int x = 0; x < jpegFrameComponent.getUnitColumns(); ++x)
						{
							componentBlock[blockYOffset + x] = dataUnit[cc++];
						}
						
						// The next row of the same unit lies one padded line further on.
						blockYOffset += paddedWidth;
					}
				}
				
				dataUnitX += this.info.getFrame().getReserved();
			}
			
			// The next unit row starts a vertical maximum's worth of full padded lines later.
			dataUnitY += this.info.getFrame().getVerticalMax() * paddedWidth;
		}
	}
	
	/**
	 * Applies predictors to the previously decoded block coefficients.
	 */
	private void applyPredictors()
	{
		ScanHeader scanInfo = info.getScan();
		int paddedWidth = IntArithmetic.alignUp(
				(info.getFrame().getWidth() & 0xFFFF),
				info.getFrame().getReserved());
		int paddedHeight = IntArithmetic.alignUp((info.getFrame().getHeight() & 0xFFFF),
				info.getFrame().getVerticalMax());
		for (int i = 0; i < scanInfo.componentIds.length; i++)
		{
			int currentComponent = scanInfo.componentIds[i];
			int componentIndex = indexOfComponent(currentComponent);
			FrameComponent component = this.info.getFrame().getComponents()[componentIndex];
			// The step between this component's samples in the padded grid. For example, a
			// horizontal maximum of 2 with a component factor of 1 gives a step of 2, so only
			// positions holding its samples are visited.
			int xPredecessorDelta = this.info.getFrame()
					.getReserved()
					/ (component.getHorizontalSampling() & 0xFF);
			int yPredecessorDelta = this.info.getFrame()
					.getVerticalMax()
					/ (component.getVerticalSampling() & 0xFF);
			short[] componentBlock = componentData[componentIndex];
			int lineStartIndex;
			int predecessorIndex;
			for (int y = 0; y < paddedHeight; y += yPredecessorDelta)
			{
				lineStartIndex = y * paddedWidth;
				// This index is negative on the first row, but that row uses predictor 1 and never
				// reads it.
				predecessorIndex = lineStartIndex - yPredecessorDelta
						* paddedWidth;
				for (int x = 0; x < paddedWidth; x += xPredecessorDelta)
				{
					short coefficient = componentBlock[lineStartIndex + x];
					short predicted;
					if (x == 0 && y == 0)
					{
						// Subtraction binds tighter than the shift, so this adds 1 << (precision -
						// 1). Precision 8 therefore adds 128 to the first sample.
						componentBlock[0] = (short) (coefficient + (short) (1 << (info.getFrame()
								.getPrecision() & 0xFF) - 1));
					}
					else
					{
						// The first row always predicts from the left and the first column from
						// above. Other positions use the scan's predictor selection.
						int predictor = (x > 0 && y == 0) ? 1
								: (x == 0 && y > 0) ? 2
								: (scanInfo.predictor & 0xFF);
						// Ra is the left neighbour, Rb the one above and Rc the upper-left. Cases
						// 1-7 compute Ra, Rb, Rc, Ra+Rb-Rc, Ra+(Rb-Rc)/2, Rb+(Ra-Rc)/2 and
						// (Ra+Rb)/2, with division truncating toward zero.
						switch (predictor)
						{
							case 1:
								predicted = componentBlock[lineStartIndex
										+ (x - xPredecessorDelta)];
								break;

							case 2:
								predicted = componentBlock[predecessorIndex + x];
								break;
							
							case 3:
								predicted = componentBlock[predecessorIndex
										+ (x - xPredecessorDelta)];
								break;
							
							case 4:
								predicted = (short) (componentBlock[lineStartIndex
										+ (x - xPredecessorDelta)]
										+ componentBlock[predecessorIndex + x]
										- componentBlock[predecessorIndex
												+ (x - xPredecessorDelta)]);
								break;
							
							case 5:
								predicted = (short) (componentBlock[lineStartIndex
										+ (x - xPredecessorDelta)]
										+ (componentBlock[predecessorIndex + x]
												- componentBlock[predecessorIndex
														+ (x - xPredecessorDelta)])
										/ 2);
								break;
							
							case 6:
								predicted = (short) (componentBlock[predecessorIndex + x]
										+ (componentBlock[lineStartIndex
												+ (x - xPredecessorDelta)] - componentBlock[predecessorIndex
												+ (x - xPredecessorDelta)]) / 2);
								break;
							
							case 7:
								predicted = (short) ((componentBlock[lineStartIndex
										+ (x - xPredecessorDelta)] + componentBlock[predecessorIndex + x]) / 2);
								break;
							
							default:
								// Any other predictor value, including 0, stops decoding.
								throw new FeatureNotSupportedException("predictor");
						}
						
						// The sum is narrowed to short, so it wraps if it exceeds the short range.
						componentBlock[lineStartIndex + x] = (short) (coefficient + predicted);
					}
				}
			}
		}
	}
	
	/**
	 * Prepares sampling factors and component buffers for a new frame.
	 */
	private void prepareFrame()
	{
		dcDecoder = new DcDecoder(info);
		for (FrameComponent frameComponent : info.getFrame().getComponents())
		{
			// Zero factors are rejected here, before applyPredictors divides by them.
			if ((frameComponent.getHorizontalSampling() & 0xFF) == 0
					|| (frameComponent.getVerticalSampling() & 0xFF) == 0)
				throw corruptedData("Corrupted Jpeg sampling factors. Cannot load image.");
			// Raised to the largest horizontal and vertical factors among all components.
			if (info.getFrame().getReserved() < (frameComponent.getHorizontalSampling() & 0xFF))
				info.getFrame().setReserved(frameComponent.getHorizontalSampling() & 0xFF);
			if (info.getFrame().getVerticalMax() < (frameComponent.getVerticalSampling() & 0xFF))
				info.getFrame().setVerticalMax(frameComponent.getVerticalSampling() & 0xFF);
		}
		int maxHorizontalSamplingFactor = info.getFrame().getReserved();
		int maxVerticalSamplingFactor = info.getFrame().getVerticalMax();
		if (maxHorizontalSamplingFactor <= 0 || maxVerticalSamplingFactor <= 0)
			throw corruptedData("Corrupted Jpeg sampling factors. Cannot load image.");
		// The result is discarded. The call only throws when the padded area overflows int.
		blockArea(IntArithmetic.alignUp((info.getFrame().getWidth() & 0xFFFF), maxHorizontalSamplingFactor),
				IntArithmetic.alignUp((info.getFrame().getHeight() & 0xFFFF), maxVerticalSamplingFactor));
		for (FrameComponent frameComponent : info.getFrame().getComponents())
		{
			// Samples per line for this component, ceil(width*H/Hmax); for example, width 101 with
			// H 1 and Hmax 2 gives 51.
			frameComponent.sampleIndex = IntArithmetic
					.divideCeiling((info.getFrame().getWidth() & 0xFFFF)
							* (frameComponent.getHorizontalSampling() & 0xFF),
							maxHorizontalSamplingFactor);
			frameComponent.setSampleLines(IntArithmetic.divideCeiling((info.getFrame()
					.getHeight() & 0xFFFF)
					* (frameComponent.getVerticalSampling() & 0xFF),
					maxVerticalSamplingFactor));
		}

		// Both arrays get at least ten slots, even for frames with fewer components.
		int componentSlots = Math.max(10, info.getFrame().getComponents().length);
		componentData = new short[componentSlots][];
		byteBlocks = new byte[componentSlots][];
	}
	
	private static int blockArea(int width, int height)
	{
		// Multiplying in long lets products such as 65535*65535 be detected instead of wrapping.
		long area = (long) width * height;
		if (width < 0 || height < 0 || area > Integer.MAX_VALUE)
			throw corruptedData("Jpeg frame dimensions are too large. Cannot load image.");
		return (int) area;
	}
	
	private static ImageException corruptedData(String message)
	{
		// The message goes on the inner ImageDataException, and the outer exception gets an empty
		// one.
		return new ImageException(StringConstants.empty, new ImageDataException(message));
	}
	
	/**
	 * Prepares the image state for the next scan.
	 */
	private void prepareScan()
	{
		// A single-component scan uses a 1x1 unit with one slot holding the component's index. Its
		// line length is the component's samples per line.
		if (info.getScan().componentIds.length == 1)
		{
			// single component
			int componentIndex = indexOfComponent(info.getScan().componentIds[0]);
			FrameComponent component = info.getFrame().getComponents()[componentIndex];
			component.setTileWidth(1);
			component.setYOffset(1);
			component.setGuardBits(1);
			info.setUnitsPerLine(component.sampleIndex);
			info.getScan().setUnitComponents(new int[]{componentIndex});
			info.getScan().setUnitComponentCount(1);
		}
		else
		{
			// In an interleaved scan, each line holds ceil(width / horizontal maximum) units.
			info.setUnitsPerLine(IntArithmetic
					.divideCeiling((info.getFrame().getWidth() & 0xFFFF),
							info.getFrame().getReserved()));
			info.getScan().setUnitComponentCount(0);
			for (int i = 0; i < info.getScan().componentIds.length; i++)
			{
				int c = indexOfComponent(info.getScan().componentIds[i]);
				FrameComponent component = info.getFrame().getComponents()[c];
				component
						.setGuardBits((component.getHorizontalSampling() & 0xFF)
								* (component.getVerticalSampling() & 0xFF));
				component.setTileWidth(component.getHorizontalSampling() & 0xFF);
				component.setYOffset(component.getVerticalSampling() & 0xFF);
				int blocksCount = component.getUnitBlockCount();
				// Appends the component's index once per block it contributes to a unit, so the
				// slot list is ordered component by component.
				while (blocksCount-- > 0)
				{
					int index = info.getScan().getUnitComponentCount();
					info.getScan().setUnitComponentCount(index + 1);
					info.getScan().getUnitComponents()[(int) (index)] = c;
				}
			}
		}
		
		dcDecoder.getHuffmanTables();
	}
	
	private int indexOfComponent(int id)
	{
		int result = -1;
		// Linear search by unsigned id. It returns the position in the frame, and an unknown id
		// throws.
		for (int i = 0; i < info.getFrame().getComponents().length; i++)
		{
			
			if ((info.getFrame().getComponents()[i].getId() & 0xFF) == id)
			{
				result = i;
				break;
			}
		}
		if (result < 0)
			throw new ImageException(
					StringConstants.empty,
					new ImageDataException(
							"Corrupted Jpeg scan component id definition. Cannot load image."));
		return result;
	}
	
	private void skipSegment()
	{
		int length = 0;
		int[] result = new int[]{0};
		info.getReader().readUInt16(result);
		length = result[0];
		// The length field counts its own two bytes, so only length-2 bytes remain to skip.
		info.getReader().skipBytes(length - 2);
	}
}
