/*
 * Collects raster rows for an image, encodes them and assembles the final bitmap bytes, with a
 * separate path for JPEG data. configure must run first: it binds the image state that supplies
 * color mode, bit depth and palette, and it clears the pending-row queue. Rows are queued by
 * addRow or emitEmptyRows, counted in pendingLength, and flushed by buildOutput. The flush encodes
 * each row through a temporary writer and then writes the rows to the main writer, either in order
 * or bottom-up with padding. For non-JPEG data the superclass assembles the result, and direct
 * three-component pixels then get their first and third bytes swapped.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphicsstate;

import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ColorMappingMode;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ColorTable;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ColorSpaceLoader;
import com.belvovio.signature.internal.c.a.pd.internal.raster.RasterCompression;
import com.belvovio.signature.internal.c.a.pd.internal.raster.RasterHeader;
import com.belvovio.signature.internal.c.a.pd.internal.raster6.RasterRow;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.ColorSpace;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.ImageFormat;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.LittleEndianBinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PositionTransformer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;

public class PclImageWriter extends RasterRowEncoder {
    /**
     * Set by configure; until then setHeight skips its rounding, and most color queries would fail
     * on null.
     */
    private RasterImageState pageContext;
    private int rowsWritten = 0;
    private boolean reversed = false;
    /**
     * Sum of the widths of queued rows; flushPendingRows adds it to rowsWritten, so it counts rows
     * rather than bytes.
     */
    private int pendingLength;
    /**
     * Created by resetPending, so addRow fails until configure has run.
     */
    private LinkedList<RasterRow> pendingRows;

    public PclImageWriter(GraphicsState graphicsState) {
        super(graphicsState);
    }

    /**
     * The order matters: pageContext is stored before setHeight so the rounding for more than 8
     * bits per pixel can apply, and the palette bit depth is set before anything calls
     * getSamplesPerPixel.
     */
    public void configure(RasterImageState imageState) {
        this.pageContext = imageState;
        this.orientation = 0;
        setHeight(this.height);
        // Pixel width and height are scaled by the font info's width and height and by the
        // context's scale factor.
        this.pixelWidth = this.pixelWidth * imageState.getFontInfo().getWidth() * ((PclContext) this.context).getScale();
        this.pixelHeight = this.pixelHeight * imageState.getFontInfo().getHeight() * ((PclContext) this.context).getScale();
        // For indexed pixels the palette's bit depth is synchronised with the image bit depth,
        // which getSamplesPerPixel later returns.
        if (imageState.getIndexingMode() == ColorMappingMode.INDEXED_BY_PIXEL && imageState.getPaletteTable() != null && (imageState.getPaletteTable() instanceof ColorTable)) {
            ((ColorTable) imageState.getPaletteTable()).setBitDepth(imageState.getBitDepth().getValue());
        }
        startPage(3);
        this.origin = PCLCalculator.computeOrigin((PclContext) this.context, imageState, imageState.getFontInfo().getOrigin().x, imageState.getFontInfo().getOrigin().y);
        this.origin.y = this.origin.y;
        // Starts an empty queue for the new image.
        resetPending();
    }

    /**
     * Does nothing unless compression is JPEG. With reset false the data is copied at bytesWritten
     * without moving that offset. With reset true, data of exactly rowStride * rowCount bytes (for
     * example 12 * 5 = 60) replaces the buffer and marks every row as written. Data of any other
     * length goes into a fresh zeroed buffer of that size, starting at offset 0.
     */
    public void appendJpegData(byte[] data, boolean reset) {
        if (this.compressionMethod == RasterCompression.JPEG) {
            if (this.imageFormat != ImageFormat.JPEG) {
                this.imageFormat = ImageFormat.JPEG;
            }
            // Dropping the writer means the JPEG bytes are later returned straight from output
            // rather than through encoded rows.
            this.writer = null;
            if (!reset) {
                System.arraycopy(data, 0, this.output, this.bytesWritten, data.length);
            } else if (data.length == this.rowStride * this.rowCount) {
                this.output = data;
                this.bytesWritten = this.output.length;
                this.rowsWritten = this.rowCount;
            } else {
                this.output = new byte[(this.rowStride * this.rowCount)];
                this.bytesWritten = 0;
                this.rowsWritten = 0;
                System.arraycopy(data, 0, this.output, this.bytesWritten, data.length);
            }
        }
    }

    /**
     * Clamps count to the rows still free, then zero-fills that many strides starting at
     * bytesWritten. For example, with rowCount 10, 8 rows written and count 5, two rows are
     * cleared and 2 * rowStride is returned. Neither bytesWritten nor rowsWritten moves.
     */
    protected int writeDuplicateRows(int count) {
        int remaining = this.rowCount - this.rowsWritten;
        if (count > remaining) {
            count = remaining;
        }
        for (int row = 0; row < count; row++) {
            Arrays.fill(this.output, this.bytesWritten + row * this.rowStride, this.bytesWritten + (row + 1) * this.rowStride, (byte) 0);
        }
        return this.rowStride * count;
    }

    /**
     * Builds the output with the rows reversed and then switches later encoding to UNENCODED and
     * resets pageNumber, so calls after this one behave differently.
     */
    public byte[] reencodeRows(boolean mode) {
        byte[] data = buildOutput(true, true);
        this.compressionMethod = RasterCompression.UNENCODED;
        this.pageNumber = 0;
        return data;
    }

    @Override
    public byte[] finishData(boolean mode) {
        return buildOutput(false, mode);
    }

    @Override
    public byte[] buildOutput(boolean reverseRows, boolean mode) {
        // Pending rows must be flushed first, because both the JPEG and the bitmap paths read only
        // what has reached output or the writer.
        flushPendingRows(reverseRows);
        if (this.compressionMethod == RasterCompression.JPEG) {
            this.rowBuffer = null;
            PositionTransformer.applyRotation(this);
            PositionTransformer.applyOrigin(this);
            return this.output;
        }
        // Rows were already ordered during the flush, so the superclass is told not to reverse
        // them again.
        byte[] data = super.buildOutput(false, mode);
        return (this.pageContext.getIndexingMode() != ColorMappingMode.DIRECT_BY_PIXEL || this.pageContext.getColorSpace().getComponentCount() != 3) ? data : swapRedAndBlue(data);
    }

    @Override
    protected void initHeader() {
        this.header = new BitmapHeader();
        this.header.setHeight(this.rowCount);
        // The height field holds pixels per row (see setRowBytes), so it becomes the bitmap width,
        // while rowCount gives the height.
        this.header.setWidth(this.height);
        this.header.setXPixelsPerMeter(this.resolution);
        this.header.setYPixelsPerMeter(this.resolution);
        // A palette comes from the image's own table when pixels are indexed. Otherwise, at 8 bits
        // per pixel or fewer, a gray ramp or color cube is generated. Above that there is no
        // palette and colorsUsed is 0.
        if (this.pageContext.getIndexingMode() == ColorMappingMode.INDEXED_BY_PIXEL && this.pageContext.getPaletteTable() != null) {
            this.header.setPalette(this.pageContext.getPaletteTable());
            this.header.setColorsUsed(this.header.getPalette().getPalette().length);
        } else if (getSamplesPerPixel() <= 8) {
            ColorTable colorTable = null;
            if (this.pageContext.getColorSpace() == ColorSpace.Gray) {
                colorTable = ColorSpaceLoader.createGrayRamp(getSamplesPerPixel());
            } else {
                colorTable = ColorSpaceLoader.createColorCube(getSamplesPerPixel(), 0.0f, 255.0f, 0.0f, 255.0f, 0.0f, 255.0f);
            }
            if (colorTable != null) {
                this.header.setPalette(colorTable);
                this.header.setColorsUsed(colorTable.getPalette().length);
            }
        } else {
            this.header.setPalette((Palette) null);
            this.header.setColorsUsed(0);
        }
        this.header.setBitCount(getSamplesPerPixel());
        this.header.setPlanes(1);
        this.header.computeLayout();
    }

    @Override
    protected ColorMappingMode getColorMode() {
        return this.pageContext.getIndexingMode();
    }

    @Override
    public int getSamplesPerPixel() {
        if (getColorMode() == ColorMappingMode.INDEXED_BY_PIXEL) {
            return this.pageContext.getPaletteTable().getBitDepth();
        }
        return this.pageContext.getBitDepth().getValue() * this.pageContext.getColorSpace().getComponentCount();
    }

    @Override
    public int getWrittenRowCount() {
        // JPEG data is counted here in rowsWritten; other formats use the superclass's count.
        return this.compressionMethod == RasterCompression.JPEG ? this.rowsWritten : super.getWrittenRowCount();
    }

    @Override
    public int emitEmptyRows(int count) {
        // Returns 0 once no rows fit; otherwise count is clamped to the remaining capacity.
        if (isFull()) {
            return 0;
        }
        int remainingRowCapacity = getRemainingRowCapacity();
        if (count > remainingRowCapacity) {
            count = remainingRowCapacity;
        }
        // All the queued empty rows share this one zeroed buffer.
        Arrays.fill(this.rowBuffer, (byte) 0);
        for (int row = 0; row < count; row++) {
            addRow(new RasterRow(this.rowBuffer, 1, RasterCompression.UNENCODED, this.pendingLength));
        }
        // Returns bytes, not rows: count times the row stride.
        return count * this.rowStride;
    }

    public boolean isReversed() {
        return this.reversed;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    // Above 8 bits per pixel the width is rounded down to a multiple of 4.
    @Override
    public void setHeight(int newHeight) {
        this.height = newHeight;
        // Rounds down only after configure, for example from 130 to 128 at 24 bits per pixel;
        // values already a multiple of 4 are kept.
        if (this.pageContext != null && getSamplesPerPixel() > 8 && newHeight % 4 > 0) {
            this.height = 4 * (newHeight / 4);
        }
    }

    private void resetPending() {
        this.pendingRows = new LinkedList<>();
        this.pendingLength = 0;
    }

    /**
     * Each row's width is added to pendingLength, which later advances rowsWritten.
     */
    public void addRow(RasterRow rasterRow) {
        this.pendingRows.add(rasterRow);
        this.pendingLength += rasterRow.getWidth();
    }

    public int getPendingLength() {
        return this.pendingLength;
    }

    public void setRowBytes(int rowBytes) {
        this.rowStride = rowBytes;
        // Pixels per row come from the bits in a row divided by bits per pixel, for example 300
        // bytes * 8 / 24 = 100. Plane-indexed data counts one bit per pixel.
        this.height = (this.rowStride * 8) / (getColorMode().equals(ColorMappingMode.INDEXED_BY_PLANE) ? 1 : getSamplesPerPixel());
        computeScale();
    }

    // Encodes the pending rows and writes them either in order or bottom-up with 4-byte row padding.
    private void flushPendingRows(boolean reverseRows) {
        if (this.compressionMethod == RasterCompression.JPEG) {
            // Only the first queued block is taken, and it replaces the output buffer through
            // appendJpegData's reset path before the counters advance by pendingLength rows.
            if (this.pendingRows.size() > 0) {
                appendJpegData(this.pendingRows.pop().getData(), true);
                this.bytesWritten += this.rowStride * this.pendingLength;
                this.rowsWritten += this.pendingLength;
            }
        } else {
            LinkedList encodedRows = new LinkedList();
            // Each row is encoded into its own temporary stream, so the main writer is saved here
            // and restored before the final write.
            LittleEndianBinaryWriter savedWriter = this.writer;
            if (this.pendingRows.size() == 1) {
                RasterRow rasterRow = this.pendingRows.get(0);
                setCompressionMethod(rasterRow.getCompression().ordinal());
                this.writer = new LittleEndianBinaryWriter(new ByteArrayOutputStream());
                // The header length and alignment are set per row for encoding and then put back
                // to 0 and 4 for later calls.
                RasterHeader.setLength(rasterRow.getWidth());
                RasterHeader.setAlignment(rasterRow.getChannelCount());
                encodeRow(rasterRow.getData(), rasterRow.getData().length, true);
                // The row's raw data is replaced by its encoded bytes.
                rasterRow.setData(((ByteArrayOutputStream) this.writer.getOutput()).toByteArray());
                // push puts each row at the front, so encodedRows ends up in reverse order of
                // pendingRows.
                encodedRows.push(rasterRow);
                RasterHeader.setLength(0);
                RasterHeader.setAlignment(4);
            } else {
                for (int i = 0; i < this.pendingRows.size(); i++) {
                    RasterRow rasterRow = this.pendingRows.get(i);
                    setCompressionMethod(rasterRow.getCompression().ordinal());
                    this.writer = new LittleEndianBinaryWriter(new ByteArrayOutputStream());
                    RasterHeader.setLength(rasterRow.getWidth());
                    RasterHeader.setAlignment(rasterRow.getChannelCount());
                    encodeRow(rasterRow.getData(), rasterRow.getData().length, true);
                    rasterRow.setData(((ByteArrayOutputStream) this.writer.getOutput()).toByteArray());
                    encodedRows.push(rasterRow);
                    RasterHeader.setLength(0);
                    RasterHeader.setAlignment(4);
                }
            }
            // Restored before writing; otherwise the output would go into the last temporary
            // stream.
            this.writer = savedWriter;
            int totalLength = 0;
            // Pads each row to a multiple of 4 bytes, for example stride 10 gives padding 2 and
            // 12-byte rows; stride 8 gives 0.
            int padding = this.rowStride % 4 > 0 ? 4 - (this.rowStride % 4) : 0;
            try {
                if (this.compressionMethod != RasterCompression.PCL6_DELTA_ROW && !reverseRows) {
                    // encodedRows is reversed, so walking its indices from the end back to 0
                    // writes the blocks in their original order, unpadded.
                    for (int block = this.pendingRows.size() - 1; block > -1; block--) {
                        byte[] data = ((RasterRow) encodedRows.get(block)).getData();
                        int rows = data.length / this.rowStride;
                        for (int row = 0; row < rows; row++) {
                            this.writer.write(data, row * this.rowStride, this.rowStride);
                        }
                        totalLength += data.length;
                    }
                } else {
                    // Here pop takes the last queued block first, and the rows inside each block
                    // are written last to first, so the image comes out bottom-up with padding.
                    for (int block = 0; block < this.pendingRows.size(); block++) {
                        byte[] data = ((RasterRow) encodedRows.pop()).getData();
                        int rows = data.length / this.rowStride;
                        for (int row = rows - 1; row > -1; row--) {
                            byte[] paddedRow = new byte[(this.rowStride + padding)];
                            System.arraycopy(data, row * this.rowStride, paddedRow, 0, this.rowStride);
                            this.writer.write(paddedRow, 0, paddedRow.length);
                        }
                        totalLength += data.length + (padding * rows);
                    }
                }
            } catch (IOException e) {
                throw new RuntimeException("Exception caught: ", e);
            }
            // Both the JPEG and encoded paths end by emptying the queue.
            this.rowsWritten += this.pendingLength;
        }
        resetPending();
    }

    @Override
    protected void setScale(float pixelSize, float unitSize) {
        // Only stores the two values; nothing is recomputed here.
        this.pixelSize = pixelSize;
        this.unitSize = unitSize;
    }

    @Override
    protected void applyOffset() {
        // Adds the font advance to the offset only when configure has bound an image state.
        RasterImageState imageState = this.pageContext;
        if (imageState != null) {
            this.offset += imageState.getFontInfo().getAdvance();
        }
    }

    // Swaps the first and third byte of every pixel after the 54-byte bitmap header.
    private byte[] swapRedAndBlue(byte[] source) {
        byte[] result = new byte[source.length];
        System.arraycopy(source, 0, result, 0, 54);
        int i = 54;
        // Walks whole three-byte groups only; any trailing bytes past the last full group are not
        // copied and stay zero in the result.
        while (i <= source.length - 3) {
            result[i] = source[i + 2];
            result[i + 1] = source[i + 1];
            int third = i + 2;
            result[third] = source[i];
            i = third + 1;
        }
        return result;
    }
}
