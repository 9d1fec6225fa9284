package com.belvovio.signature.internal.c.a.pd.internal.graphicsstate;

import com.belvovio.signature.internal.c.a.pd.internal.raster5.PclFullStateCommand;
import com.belvovio.signature.internal.c.a.pd.internal.raster6.CompressedRowDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.raster6.CompressionMethod2;
import com.belvovio.signature.internal.c.a.pd.internal.raster6.DeltaRowDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.raster6.PackBitsDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.compression.Pcl6DeltaRowDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.compression.Pcl6UnencodedDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.raster6.RunLengthDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.compression.TiffDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.raster6.UnencodedDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ColorMappingMode;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ColorSpaceSettings;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.ColorModel;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.ImageFormat;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.LittleEndianBinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PositionTransformer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.UnpackedRasterWriter;

import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A raster header and set of data used to print a raster.
 */
public class SingleEraCalendar {
	/**
	 * Raster geometry and counters for one page. -1 in height, rowCount, pixelWidth and
	 * pixelHeight means "not yet known", and startPage derives those values from the graphics
	 * state.
	 */
	protected int resolution = 75;
	protected float pixelSize = PCLCalculator.resolutionToPixelSize(resolution);
	protected float unitSize = PCLCalculator.resolutionToPixelSize(resolution);
	protected GraphicsState context;
	/**
	 * Despite its name, this is the number of pixels per row. initHeader stores it as the bitmap
	 * width.
	 */
	protected int height = -1;
	protected int rowStride;
	protected int rowCount = -1;
	protected float pixelWidth = -1;
	protected float pixelHeight = -1;
	protected boolean heightAutoDetect = false;
	protected int maxRowBytes = 0;
	protected int orientation = 3;
	protected CompressionMethod2 compressionMethod = CompressionMethod2.UNENCODED;
	/**
	 * This count includes the header bytes, so row arithmetic always subtracts
	 * header.getDataOffset() first.
	 */
	protected int bytesWritten = 0;
	protected int pageNumber;
	protected Point2D.Float origin;
	protected byte[] rowBuffer;
	protected int offset;
	protected byte[] output;
	protected LittleEndianBinaryWriter writer;
	protected ImageFormat imageFormat = ImageFormat.BMP;
	BitmapHeader header;
	ColorSpaceSettings colorSpace = new ColorSpaceSettings(1);
	List<RasterPlane> planes = new ArrayList<RasterPlane>();
	boolean autoReset = true;

	/**
	 * RasterPlane is a temporary representation of a planar image.
	 */
	public class RasterPlane {
		byte[] data;

		public RasterPlane(byte[] b) {
			data = b;
		}

		/**
		 * @return the data
		 */
		public byte[] getData() {
			return data;
		}

		/**
		 * @param data
		 *            the data to set
		 */
		public void setData(byte[] data) {
			this.data = data;
		}
	}

	public SingleEraCalendar(GraphicsState pes) {
		context = pes;
	}

	public void encodeRow(byte[] data, int rowCount, boolean isLastData) {
		encodeRows(data, 0, rowCount, compressionMethod, isLastData);
	}

	/**
	 * Writes data to the raster using the current (or given) compression
	 * method.
	 * 
	 * @param rowCount -
	 *            number of data rows to write
	 * @return number of data bytes written, or -1 if the raster is already full
	 */
	public int encodeRows(byte[] data, int offset, int rowCount, CompressionMethod2 c, boolean isLastData) {
		// Once rowCount rows are stored, further data is dropped and callers get -1.
		if (isFull())
			return -1;
		int fullRowBytes = 0;

		try {
			if (data != null && data.length == 0) {
			}
			// A count of 0, or a single row under a compressed method other than PCL6_UNENCODED,
			// re-emits the current row buffer instead of decoding data.
			if (rowCount == 0 || (rowCount == 1 && c.ordinal() > 0 && c != CompressionMethod2.PCL6_UNENCODED)) { // repeat the current row
				if (rowCount == 0 && c.ordinal() == 0) { // start from a blank row
					allocateRowBuffer();
				}
				fullRowBytes = writeSingleRow();
				// The cursor advances by whole rows. For example, 26 bytes at a stride of 13 is 2
				// rows.
				reportProgress(fullRowBytes / rowStride);
				return fullRowBytes;
			} else {
				switch (c) {
				case UNENCODED:
					fullRowBytes = UnencodedDecoder.decodeUnencoded(this, data, offset, rowCount, writer);
					break; // identity
				case RUN_LENGTH:
					fullRowBytes = RunLengthDecoder.decodeRunLength(this, data, offset, rowCount, writer);
					break; // byte repeats
				case TIFF:
					fullRowBytes = TiffDecoder.decodeTiff(this, data, offset, rowCount, writer);
					break;
				case DELTA_ROW:
					fullRowBytes = DeltaRowDecoder.decodeDelta(this, data, offset, rowCount, writer);
					break; // row deltas
				case EMPTY_ROW:
					fullRowBytes = writeEmptyRows(rowCount);
					break; // empty rows
				case ADAPTIVE:
					allocateRowBuffer();
					// Adaptive data shorter than 3 bytes cannot carry a row header, so one blank
					// row is written instead.
					if (data.length < 3) {
						fullRowBytes = writeEmptyRows(1);
					} else {
						CompressedRowDecoder.decodeRows(this, data, rowCount, writer, isLastData);
					}
					break;
				case DUPLICATE_ROW: // duplicate row
					fullRowBytes = writeDuplicateRows(rowCount);
					break;
				case PCL6_UNENCODED:
					fullRowBytes = Pcl6UnencodedDecoder.decodePcl6Unencoded(this, data, offset, rowCount, writer);
					break;
				case PCL6_RUN_LENGTH:
					fullRowBytes = PackBitsDecoder.decodePackBits(this, data, rowCount, writer, isLastData);
					break;
				case PCL6_DELTA_ROW:
					Pcl6DeltaRowDecoder.decodeDeltaRows(this, data, rowCount, writer, isLastData);
					break;
				default:
					fullRowBytes = data.length - offset;
					allocateRowBuffer();
				}

				// Planes are held until the last data block arrives and then written together. The
				// byte count returned becomes the flushed amount.
				if (isLastData) {
					if (planes.size() > 0) {
						fullRowBytes = flushPlanes();
						reportProgress(fullRowBytes / rowStride);
					}
				}
				bytesWritten += fullRowBytes;
				return fullRowBytes;
			}
		} catch (Exception ex) {
			// The arguments go to standard output for diagnosis before the failure is rethrown
			// unchecked.
			System.out.println("compressionMethod: " + c);
			System.out.println("dataLength: " + rowCount);
			System.out.println("offset: " + offset);
			System.out.println("data: ");
			printBytes(data);
			throw new RuntimeException(ex);
		}
	}

	public int writeSingleRow() throws IOException {
		// The increment happens here because writeDuplicateRows leaves bytesWritten unchanged.
		int fullRowBytes = writeDuplicateRows(1);
		bytesWritten += fullRowBytes;
		return fullRowBytes;
	}

	public void startPage(int pageNumber) {
		this.pageNumber = pageNumber;
		// The offset is reset before applyOffset, which adds to it.
		offset = 0;
		applyOffset();
		PositionTransformer.startRaster(this, pageNumber);
		bytesWritten = 0;
		heightAutoDetect = false;
		maxRowBytes = 0;
		try {
			// The first page keeps the pixel size from the resolution. Later pages rescale from
			// known or computed raster dimensions.
			if (pageNumber > 1)
				computeScale(); // we need a sensible pixel height and width
			if (height == -1) { // row length not previously set
				setHeight((int) Math.abs(PCLCalculator.computeRasterWidth(context, this) / pixelSize));
				heightAutoDetect = true;
			}
			// The stride must be fixed before the row count is derived and the header is built,
			// because both depend on the rounded height.
			updateRowStride();
			if (rowCount == -1) {
				setRowCount((int) (PCLCalculator.computeRasterHeight(context, this) / pixelSize));
			}

			// With a zero width or row count, no header or writer is created for this page.
			if (height != 0 && rowCount != 0) {
				initHeader();
				// The buffer is presized to the header's computed file size.
				writer = new LittleEndianBinaryWriter(new ByteArrayOutputStream(header.getFileSize()));
				bytesWritten += header.write(writer);
				allocateRowBuffer();
				planes = new ArrayList<RasterPlane>(header.getPlanes());
			}
		} catch (Exception nfe) {
			throw new RuntimeException(nfe);
		}
	}

	public byte[] finish() {
		byte[] output = finishData(true);
		// reset for next page
		compressionMethod = CompressionMethod2.UNENCODED;
		pageNumber = 0;
		return output;
	}

	/**
	 * @return a byte array containing the binary data
	 */
	public byte[] finishData(boolean writeHeader) {
		return buildOutput(true, writeHeader);
	}

	/**
	 * @return a byte array containing a bitmap file
	 */
	protected byte[] buildOutput(boolean doReencode, boolean writeHeader) {
		// If fewer planes arrived than the header expects, they are still written so that the
		// partial row is not lost.
		if (!planes.isEmpty() && planes.size() < header.getPlanes()) {
			try {
				int fullRowBytes = flushPlanes();
				reportProgress(fullRowBytes / rowStride);
				bytesWritten += fullRowBytes;
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		if (doReencode) {
			reencodeRows(writeHeader);
		}
		rowBuffer = null;
		// Without a writer, the output from the previous build is returned unchanged.
		if (writer != null) {
			output = ((ByteArrayOutputStream) writer.getStream()).toByteArray();
			writer = null;
			PositionTransformer.finishRaster(this);
			PositionTransformer.updateCursor(this);
		}
		return output;
	}

	/**
	 * @return the context
	 */
	public GraphicsState getContext() {
		return context;
	}

	/**
	 * @param context
	 *            the context to set
	 */
	public void setContext(GraphicsState context) {
		this.context = context;
	}

	/**
	 * @return the resolution
	 */
	public int getResolution() {
		return resolution;
	}

	/**
	 * @param value
	 *            the resolution to set
	 */
	public void setResolution(int value) {
		resolution = value;
		// Only pixelSize follows the resolution. unitSize keeps the value computed for 75.
		pixelSize = PCLCalculator.resolutionToPixelSize(resolution);
	}

	/**
	 * @return the height
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * @param value
	 *            the height to set
	 */
	public void setHeight(int value) {
		this.height = value;
	}

	/**
	 * Recomputes the rowStride and rounds the height up to whole bytes.
	 */
	protected void updateRowStride() {
		int samplesPerPixel = 1;
		if (getColorMode().equals(ColorMappingMode.INDEXED_BY_PLANE)) { // multiple
			                                                          // planes
			samplesPerPixel = 1;
		} else {
			samplesPerPixel = getSamplesPerPixel();
		}
		// The stride is rounded up so that a row holds at least height samples, and height is then
		// widened to fill the stride. For example, with 1 sample and height 100, stride 12 covers
		// only 96, so the stride becomes 13 and height becomes 104.
		rowStride = (int) ((samplesPerPixel * height) / 8);
		if((rowStride * 8) / samplesPerPixel < height) {
			rowStride += 1;
		}
		height = (rowStride * 8) / samplesPerPixel;
	}

	/**
	 * @return the rowStride
	 */
	public int getRowStride() {
		return rowStride;
	}

	/**
	 * @return the rowCount
	 */
	public int getRowCount() {
		return rowCount;
	}

	/**
	 * @param value
	 *            the rowCount to set
	 */
	public void setRowCount(int value) {
		rowCount = value;
		Point2D.Float origin = this.origin;
		if (this.origin == null) {
			origin = context.getCharOffset();
		}
		// The limit compares the raster height in page units with the room left below the origin
		// to the clip bottom. When no origin is set, the character offset is used.
		if (rowCount * pixelSize > (context.getClipPath().getBottom() - origin.y)) {
			rowCount = (int) ((context.getClipPath().getBottom() - origin.y) / pixelSize);
		}
	}

	/**
	 * @return the pixelWidth
	 */
	public float getPixelWidth() {
		return pixelWidth;
	}

	/**
	 * @param pixelWidth
	 *            the pixelWidth to set
	 */
	public void setPixelWidth(float pixelWidth) {
		this.pixelWidth = pixelWidth;
	}

	/**
	 * @return the pixelHeight
	 */
	public float getPixelHeight() {
		return pixelHeight;
	}

	/**
	 * @param pixelHeight
	 *            the pixelHeight to set
	 */
	public void setPixelHeight(float pixelHeight) {
		this.pixelHeight = pixelHeight;
	}

	/**
	 * @return the orientation
	 */
	public int getOrientation() {
		return orientation;
	}

	/**
	 * @param value
	 *            the orientation to set
	 */
	public void setOrientation(int value) {
		// Any value other than 0 or 3 is ignored, and the previous orientation is kept.
		if (value == 0 || value == 3)
			orientation = value;
	}

	/**
	 * @return the compressionMethod
	 */
	public int getCompressionMethodOrdinal() {
		return compressionMethod.ordinal();
	}

	/**
	 * @param ordinal
	 *            the ordinal of the compressionMethod to set
	 */
	public void setCompressionMethod(int ordinal) {
		CompressionMethod2[] methods = CompressionMethod2.copyValues();
		// Out-of-range ordinals leave the current method in place.
		if (ordinal >= 0 && ordinal < methods.length)
			compressionMethod = methods[ordinal];
	}

	/**
	 * @return the number of bytes written
	 */
	public int getBytesWritten() {
		return bytesWritten;
	}

	public int getMaxRowBytes() {
		return maxRowBytes;
	}

	public void updateMaxRowBytes(int rowBytes) {
		maxRowBytes = Math.max(maxRowBytes, rowBytes);
	}

	/**
	 * @return the pageNumber
	 */
	public int getPageNumber() {
		return pageNumber;
	}

	/**
	 * @return the offset
	 */
	public int getOffset() {
		return offset;
	}

	/**
	 * @return the origin
	 */
	public Point2D.Float getOrigin() {
		return origin;
	}

	/**
	 * @param origin
	 *            the origin to set
	 */
	public void setOrigin(Point2D.Float origin) {
		this.origin = origin;
	}

	/**
	 * @return the rowBuffer
	 */
	public byte[] getRowBuffer() {
		return rowBuffer;
	}

	/**
	 * @param rowBuffer
	 *            the rowBuffer to set
	 */
	public void setRowBuffer(byte[] rowBuffer) {
		this.rowBuffer = rowBuffer;
	}

	public void applyParameters(PclFullStateCommand myCommand) {
		// A value of -10 or lower means that the parameter was not supplied. startPage runs last,
		// so it sees the orientation, row count and height set by the same command.
		if (myCommand.getFValue() > -10)
			setOrientation(myCommand.getFValue());
		if (myCommand.getTValue() > -10)
			setRowCount(myCommand.getTValue());
		if (myCommand.getSValue() > -10)
			setHeight(myCommand.getSValue());
		if (myCommand.getAValue() > -10) {
			startPage(myCommand.getAValue());
		}

	}

	public BitmapHeader getHeader() {
		return header;
	}

	public void setHeader(BitmapHeader header) {
		this.header = header;
	}

	/**
	 * @return the unitSize
	 */
	public float getUnitSize() {
		return unitSize;
	}

	/**
	 * @return the pixelSize
	 */
	public float getPixelSize() {
		return pixelSize;
	}

	/**
	 * @param pixelSize
	 *            the pixelSize to set
	 */
	public void setPixelSize(float pixelSize) {
		this.pixelSize = pixelSize;
	}

	/**
	 * @return the colorSpace
	 */
	public ColorSpaceSettings getColorSpace() {
		return colorSpace;
	}

	/**
	 * @param colorSpace
	 *            the colorSpace to set
	 */
	public void setColorSpace(ColorSpaceSettings colorSpace) {
		this.colorSpace = colorSpace;
	}

	public ImageFormat getImageFormat() {
		return imageFormat;
	}

	/**
	 * @return the planes
	 */
	public List<RasterPlane> getPlanes() {
		return planes;
	}

	public void addPlane(RasterPlane plane) {
		planes.add(plane);
	}

	/**
	 * @return the writer
	 */
	LittleEndianBinaryWriter getWriter() {
		return writer;
	}

	protected ColorMappingMode getColorMode() {
		return colorSpace.getLayout();
	}

	public int getSamplesPerPixel() {
		int samplesPerPixel = colorSpace.getPlaneCount();
		// A plane count takes precedence. Otherwise the depth is used, tripled for colour. For
		// example, an 8-bit colour model gives 24.
		if (samplesPerPixel == 0) { // no plane count, use colorDepth
			samplesPerPixel = colorSpace.getColorDepth();
			if (!(colorSpace.getColorModel().equals(ColorModel.Gray))) { // color
				samplesPerPixel *= 3;
			}
		}
		return samplesPerPixel;
	}

	public void resetDimensions() {
		// After disableAutoReset, the dimensions carry over between rasters.
		if (autoReset) {
			height = -1;
			rowCount = -1;
			rowStride = 0;
		}
	}

	public void disableAutoReset() {
		autoReset = false;
	}

	/**
	 * The new instance shares this writer and therefore writes into the same stream. The colour
	 * space and origin are cloned. The header, planes, row buffer and byte count start fresh.
	 */
	public SingleEraCalendar copyWithWriter(PdfVisitor writer2) {
		SingleEraCalendar nr = new SingleEraCalendar(writer2);
		nr.colorSpace = (ColorSpaceSettings) colorSpace.clone();
		nr.pixelHeight = this.pixelHeight;
		nr.setPixelWidth(this.pixelWidth);
		nr.rowCount = this.rowCount;
		nr.imageFormat = imageFormat;
		nr.pageNumber = this.pageNumber;
		nr.orientation = this.orientation;
		nr.resolution = this.resolution;
		nr.pixelSize = this.pixelSize;
		nr.offset = this.offset;
		if (origin != null)
			nr.origin = (java.awt.geom.Point2D.Float) origin.clone();
		nr.writer = this.writer;
		nr.height = this.height;
		nr.rowStride = this.rowStride;
		return nr;
	}

	protected void applyOffset() {
		// orientation 3 on a rotated clip path starts at a 270 offset
		if (orientation == 3) {
			if (context.getClipPath().isRotated()) {
				offset = 270;
			}
		}
		offset += context.getLineCap();
	}

	// advance the position by the given number of pixel rows
	public void reportProgress(int pixels) {
		// Rows are converted to page units with the current pixel size.
		PCLCalculator.advanceCursor(context, pixels * pixelSize);
	}

	/**
	 * Writes n empty rows
	 * 
	 * @param rowCount -
	 *            number of rows to write
	 * @return number of bytes written
	 */
	public int writeEmptyRows(int rowCount) {
		if (isFull())
			return 0;
		// The count is clamped so that the raster never holds more than rowCount rows.
		int rowsLeft = getRemainingRowCapacity();
		if (rowCount > rowsLeft)
			rowCount = rowsLeft;
		// Zeroing the buffer means a later repeat-row also repeats a blank row.
		java.util.Arrays.fill(rowBuffer, (byte) 0); // null bytes represent
		// contiguous white space
		// append rows
		try {
			for (int i = 0; i < rowCount; i++) {
				writer.write(rowBuffer, 0, rowStride);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// bytesWritten is not updated here. Callers add the returned amount.
		return rowStride * rowCount;
	}

	public int emitEmptyRows(int rowCount) {
		int fullRowBytes = writeEmptyRows(rowCount);
		bytesWritten += fullRowBytes;
		return fullRowBytes;
	}

	public void fillRemainingRows() {
		// fill the gap between the cursor and the character offset with empty rows
		int rowsRemaining = (int) ((context.getCharOffset().getY() - context.getCursor().getY()) / pixelSize);
		bytesWritten += writeEmptyRows(rowsRemaining);
	}
	
	private int writeDuplicateRows(int rowCount) {
		// This repeats whatever the row buffer currently holds. It does not change bytesWritten.
		if (isFull()) return 0;
		int rowsLeft = getRemainingRowCapacity();
		if (rowCount > rowsLeft) rowCount = rowsLeft;
		// append rows
		try {
			for (int i = 0; i < rowCount; i++) {
				writer.write(rowBuffer, 0, rowStride);
			}
		} catch (IOException e) {
				throw new RuntimeException(e);
		}
		return rowCount * rowStride;
	}

	// number of rows that can still be written to the raster
	protected int getRemainingRowCapacity() { 
		// Rows stored so far equal the data bytes divided by bytes per row. For example, 130 data
		// bytes with 1 sample and height 104 gives 130 / 13 = 10 rows.
		int rowsWritten = (int) ((bytesWritten - header.getDataOffset()) / (getSamplesPerPixel() * height / 8));
		int result = rowCount - rowsWritten;
		return result;
	}
	
	protected boolean isFull() {
		return getRemainingRowCapacity() < 1;
	}

	private void printBytes(byte[] data) {
		if (data == null) {
			System.out.println("null");
			return;
		}
		System.out.print("{");
		for (int i = 0; i < data.length; i++) {
			if (i % 16 == 0 && i != 0) {
				System.out.print("\n");
			}
			System.out.print(data[i] + ", ");
		}
		System.out.print("}");
	}

	private void reencodeRows(boolean writeHeader) {
		// When only the header was written, the raster collapses to zero size.
		if(bytesWritten == header.getDataOffset()) {
			// no rows were written after the header
			height = 0;
			rowCount  = 0;
			rowStride = 0;
			return;
		}
		// The remaining capacity must be read before rowCount changes, because it depends on
		// rowCount.
		int rowsRemaining = getRemainingRowCapacity();
		int oldRowStride = rowStride;
		setRowCount(rowCount - rowsRemaining); // set row count back to the rows found
		int rowSampleCount = 1;
		if (!getColorMode().equals(ColorMappingMode.INDEXED_BY_PLANE)) {
			rowSampleCount = getSamplesPerPixel();
		}
		if (heightAutoDetect) {
			// An auto-detected width is taken from the longest row seen. For example, 40 bytes
			// with 1 sample gives 320 pixels, which updateRowStride then rounds.
			setHeight(8 * maxRowBytes / rowSampleCount); // width from the longest row
			updateRowStride();
		}
		
		// BMP rows are padded to a multiple of 4 bytes. For example, a stride of 13 gets 3 padding
		// bytes.
		int pad = 0;
		if(rowStride % 4 > 0) {
			pad = 4 - (rowStride % 4);
		}

		try {
			if (writer != null) {
				output = ((ByteArrayOutputStream) writer.getStream()).toByteArray();
			}
			bytesWritten = 0;
			initHeader();
			// The planes are already interleaved into each row, so the rewritten bitmap declares a
			// single plane.
			header.setPlanes(1);
			writer = new LittleEndianBinaryWriter(new ByteArrayOutputStream(header.getFileSize() + (pad * rowCount)));
			bytesWritten += header.write(writer);
			// number of planes or pages for multistream rasters
			int planes = 1;
			if (getColorMode().equals(ColorMappingMode.INDEXED_BY_PLANE)) {
				planes = getSamplesPerPixel();
			}
			// Rows are emitted bottom-up, as BMP stores them. Reading uses the old stride because
			// that is how the rows were laid out, while copying uses the new, possibly narrower,
			// stride.
			for (int row = rowCount - 1; row > -1; row--) {
				byte[] dest = new byte[rowStride * planes + pad];
				System.arraycopy(output, header.getDataOffset() + (row * oldRowStride * planes), dest, 0, rowStride * planes);
				writer.write(dest, 0, dest.length);
				bytesWritten += (rowStride * planes + pad);
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	private int flushPlanes() throws IOException {
		int fullRowBytes = 0;
		if (planes.size() > 0) {
			if (planes.size() == 1) {
				RasterPlane p = planes.get(0);
				byte[] b = p.getData();
				// Packed direct colour (not gray) is expanded to the stride before writing.
				if (colorSpace.getColorSpace().isPacked() && this.getColorMode().equals(ColorMappingMode.DIRECT_BY_PIXEL)
						&& !(colorSpace.getColorModel().equals(ColorModel.Gray))) {
					b = UnpackedRasterWriter.unpackRow(b, rowStride);
				}
				writer.write(b, 0, b.length);
				fullRowBytes = p.getData().length;
			} else {
				fullRowBytes = writeInterleavedPlanes();
			}
		}
		planes.clear();
		return fullRowBytes;
	}

	/**
	 * Unpacks the stored planes and writes them interleaved.
	 * 
	 * @throws IOException
	 */
	int writeInterleavedPlanes() throws IOException {
		int fullRowBytes = 0;
		boolean isSerial = false;
		for (int i = 0; i < planes.size(); i++) {
			byte[] unpacked = UnpackedRasterWriter.unpack(planes.get(i).getData());
			planes.get(i).setData(unpacked);
			// Each unpacked plane must be exactly 8 bytes per stride byte. Any mismatch aborts
			// with the size of every plane.
			if (unpacked.length / 8 != rowStride)
				isSerial = true;
		}
		if (isSerial) {
			StringBuilder errorText = new StringBuilder("Raster planes data is inconsistent:");
			for (int i = 0; i < planes.size(); i++) {
				errorText.append(" plane" + i + " = " + (planes.get(i).getData().length / 8) + ",");
			}
			errorText.append(", image width = " + rowStride);
			throw new RuntimeException(errorText.toString());
		}
		// join the planes - queue data, then write as row-interleaved planes
		byte[] b = new byte[height * planes.size()];
		for (int r = 0; r < height; r++) {
			for (int i = 0; i < planes.size(); i++) { // copy a row of each plane
				// Byte r of plane i lands at r * planeCount + i. With 3 planes, indices 0 to 2
				// hold byte 0 of planes 0, 1 and 2.
				b[r * planes.size() + i] = planes.get(i).getData()[r];
			}
		}
		b = UnpackedRasterWriter.packBits(b, b.length, 1);
		writer.write(b, 0, b.length);
		// The count returned is per plane, not the total.
		fullRowBytes = b.length / planes.size();
		return fullRowBytes;
	}

	protected void initHeader() {
		header = new BitmapHeader();
		// rowCount becomes the bitmap height, and the per-row pixel count becomes the width.
		header.setHeight(rowCount);
		header.setWidth(height);
		header.setXPixelsPerMeter(resolution);
		header.setYPixelsPerMeter(resolution);
		if (colorSpace.getColorSpace() != null)
			header.setPalette(colorSpace.getColorSpace());
		header.setBitCount(colorSpace.getColorSpace().getBitCount());
		// Indexed-by-plane uses one plane per sample, and direct-by-plane uses 3. All other
		// layouts use a single plane.
		if (getColorMode().equals(ColorMappingMode.INDEXED_BY_PLANE)) { // multiple
			// planes
			header.setPlanes(getSamplesPerPixel());
		} else if(getColorMode().equals(ColorMappingMode.DIRECT_BY_PLANE)){
			header.setPlanes(3);
		} else {
			header.setPlanes(1);
		}
		header.setColorsUsed(header.getPalette().getColors().length);
		header.computeLayout();
	}

	protected void allocateRowBuffer() {
		rowBuffer = new byte[rowStride];
		java.util.Arrays.fill(rowBuffer, (byte) 0);
	}

	protected void computeScale() {
		float xScale, yScale; // scale factor relative to pixel size
		if(pixelWidth == -1) {
			if(height == -1) {
				xScale = 1; // use the current pixelsize when no image size is known
			} else {
				pixelWidth = PCLCalculator.computeRasterWidth(context, this);
				// A scale is page units per pixel. For example, a width of 300 over 100 pixels
				// gives 3. When the size is unknown, it stays 1.
				xScale = pixelWidth / height; 
			}
		} else if(height == -1){
			xScale = PCLCalculator.computeRasterWidth(context, this) / pixelWidth;
		} else { // use pixel size derived from raster width
			xScale = pixelWidth / height;
		}
		if(pixelHeight == -1) {
			if(rowCount == -1) {
				yScale = 1; // use the current pixelsize when no image size is known
			} else {
				pixelHeight = PCLCalculator.computeRasterHeight(context, this);
				yScale = pixelHeight / rowCount; 
			}
		} else if(rowCount == -1) {
			yScale = PCLCalculator.computeRasterHeight(context, this) / pixelHeight;
		} else { // use pixel size derived from raster height
			yScale = pixelHeight / rowCount;
		}
		setScale(xScale, yScale);
	}

	protected void setScale(float xScale, float yScale) {
		// The smaller of the two scales is used so that the image fits in both directions. For
		// example, scales of 3 and 2 give a pixel size of 2.
		pixelSize = Math.min(xScale, yScale);
	}

	public int getWrittenRowCount() {
		// This excludes header bytes and assumes every stored row is exactly rowStride bytes long.
		int rows = (int)((bytesWritten - header.getDataOffset()) / this.rowStride);
		return rows;
	}

}
