/*
 * Collects raster rows for one page into an in-memory image with a BmpImage2 header and returns
 * its bytes. beginPage stores the page values, computes scale, derives columns and rows when they
 * are -1, writes the header into a new writer and sets up the row buffer and plane list. read then
 * sends each incoming row to a row decoder, or to the blank-row and repeat-row helpers, according
 * to the encoding mode. bytesRead, counted from the start of the header, tells how many rows
 * remain. Planes given to addPlane are written together when flushed. finish flushes leftover
 * planes, rewrites rows bottom-up and returns the bytes. beginPage must run first, because read
 * and finish use the header and writer it creates.
 */
package com.belvovio.signature.internal.c.a.a.g.bitmap;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.ArrayFiller;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.BitPacker;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.DefaultBinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.TextPositioner;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.ColorSpaceType;
import com.belvovio.signature.internal.commands.ShapeBoundsCommand;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.vendor.imaging.core.graphics.exceptions.PclParseException;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.palette2.ColorMode;
import com.belvovio.signature.internal.c.a.a.g.palette2.ColorTable;
import com.belvovio.signature.internal.c.a.a.g.palette2.ShapeStyle;
import com.belvovio.signature.internal.c.a.a.g.rowcodec.PackBitsDecoder;
import com.belvovio.signature.internal.c.a.a.g.rowcodec.PackBitsPaddedDecoder;
import com.belvovio.signature.internal.c.a.a.g.rowcodec.PackedStreamDecoder;
import com.belvovio.signature.internal.c.a.a.g.rowcodec.PaddedRawDecoder;
import com.belvovio.signature.internal.c.a.a.g.rowcodec.RunLengthDecoder;
import com.belvovio.signature.internal.c.a.a.g.rowcodec.RunLengthPairDecoder;
import com.belvovio.signature.internal.c.a.a.g.rowcodec.StreamChunkDecoder;
import com.belvovio.signature.internal.c.a.a.g.rowcodec.UncompressedRowDecoder;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.vendor.imaging.core.system.ClassNames;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class TiffStreamDecoder implements PixelImage {
    /**
     * While true, read returns -1 once no rows remain; beginPage clears it when rows had to be
     * derived from the page.
     */
    private boolean rowLimitEnabled = true;
    protected StrokeStyle image;
    /**
     * setResolution also recomputes scale from this value through MathUtil.dpiToScale.
     */
    protected int resolution = 75;
    protected float scale;

    /**
     * Runs in the constructor before image is assigned, so nothing here may touch image.
     */
    private void initialize() {
        this.scaleCopy = this.scale = MathUtil.dpiToScale(this.resolution);
        this.encodingMode = 0;
        this.params = new ShapeStyle(1);
        this.planes = new ItemList<>();
    }

    @Override
    public StrokeStyle getImage() {
        return this.image;
    }

    public int getResolution() {
        return this.resolution;
    }

    @Override
    public void setResolution(int i) {
        this.resolution = i;
        this.scale = MathUtil.dpiToScale(i);
    }

    @Override
    public int getColumns() {
        return this.columns;
    }

    @Override
    public void setColumns(int i) {
        this.columns = i;
    }

    @Override
    public int getRowBytes() {
        return this.getRowStride();
    }

    @Override
    public int getRows() {
        return this.rows;
    }

    @Override
    public void setRows(int i) {
        // rows is stored as given; the check below does not change it.
        this.rows = i;
        PointF2 pointF2 = this.bounds.copy();
        if (pointF2.isEmpty()) {
            this.image.getAnchor().copyTo(pointF2);
        }
        if (i * this.scale > this.image.getPageSize().getMarginTop() - pointF2.getY()) {
            TypeUtils.floatToInt((this.image.getPageSize().getMarginTop() - pointF2.getY()) / this.scale);
        }
    }

    public float getXScale() {
        return this.xScale;
    }

    @Override
    public void setXScale(float f) {
        this.xScale = f;
    }

    public float getYScale() {
        return this.yScale;
    }

    @Override
    public void setYScale(float f) {
        this.yScale = f;
    }

    @Override
    public int getPredictor() {
        return this.predictor;
    }

    @Override
    public void setPredictor(int i) {
        // Any other value is ignored, so the previous predictor stays in effect (3 by default).
        if (i == 0 || i == 3) {
            this.predictor = i;
        }
    }

    @Override
    public void setEncodingMode(int i) {
        this.encodingMode = i;
    }

    @Override
    public void appendBits(int i) {
        // Keeps the largest value seen rather than a sum: calls with 10, 4 and 12 leave 12.
        // encodeRows turns it into a width when autoColumns is set.
        this.bitBuffer = MathHelper.max(this.bitBuffer, i);
    }

    public int getPageNumber() {
        return this.pageNumber;
    }

    public int getOffset() {
        return this.offset;
    }

    @Override
    public byte[] getBuffer() {
        return this.buffer;
    }

    @Override
    public void setBuffer(byte[] bArr) {
        this.buffer = bArr;
    }

    @Override
    public PointF2 getBounds() {
        return this.bounds;
    }

    @Override
    public void copyBoundsTo(PointF2 pointF2) {
        pointF2.copyTo(this.bounds);
    }

    @Override
    public final void applyParameters(ShapeBoundsCommand shapeBoundsCommand) {
        // Values above -10 count as given, so -1 passes and sets rows or columns to -1, which
        // beginPage then derives from the page. Predictor, rows and columns are set before
        // beginPage because beginPage reads all three.
        if (shapeBoundsCommand.getLeft() > -10) {
            this.setPredictor(shapeBoundsCommand.getLeft());
        }
        if (shapeBoundsCommand.getBottom() > -10) {
            this.setRows(shapeBoundsCommand.getBottom());
        }
        if (shapeBoundsCommand.getRight() > -10) {
            this.setColumns(shapeBoundsCommand.getRight());
        }
        if (shapeBoundsCommand.getTop() > -10) {
            this.beginPage(shapeBoundsCommand.getTop());
        }
    }

    public BmpImage2 getHeader() {
        return this.header;
    }

    @Override
    public float getScale() {
        return this.scale;
    }

    public ShapeStyle getParams() {
        return this.params;
    }

    public void setParams(ShapeStyle shapeStyle) {
        this.params = shapeStyle;
    }

    /**
     * Rows written so far are (bytesRead minus header data offset) divided by samples*columns/8.
     * Example: offset 62, 1 sample, 800 columns gives 100 bytes per row; bytesRead 562 means 5
     * rows, so 20 rows leave 15.
     */
    protected final int remainingRows() {
        int i2 = (this.bytesRead - this.header.getDataOffset()) / (this.getSamplesPerPixel() * this.columns / 8);
        return this.rows - i2;
    }

    protected final boolean isExhausted() {
        return this.remainingRows() < 1;
    }

    public TiffStreamDecoder(StrokeStyle strokeStyle) {
        this.initialize();
        this.image = strokeStyle;
    }

    /**
     * Reads from offset 0 in the current encodingMode.
     */
    public void readBlock(byte[] bArr, int i, boolean bl) {
        this.read(bArr, 0, i, this.encodingMode, bl);
    }

    @Override
    public int read(byte[] bytes, int i2, int i3, int i4, boolean bl) {
        int count = 0;
        if (this.isExhausted() && this.rowLimitEnabled) {
            return -1;
        }
        try {
            // Empty data, or one byte in a mode other than 0 and 8, repeats the current row once;
            // mode 0 with empty data clears the buffer first, so the repeated row is blank. With
            // rowBytes 100, a count of 100 moves the image down one row.
            if (i3 == 0 || (i3 == 1 && i4 > 0 && i4 != 8)) {
                if (i3 == 0 && i4 == 0) {
                    this.resetBuffer();
                }
                count = this.readNextRow();
                this.skipRows(count / this.rowBytes);
                return count;
            }
            // Modes 0 to 3, 8 and 9 decode into the writer and return a byte count. Mode 4 writes
            // i3 blank rows, and mode 6 repeats the current row i3 times. Modes 5 and 10 leave
            // count at 0 unless mode 5 gets under 3 bytes, in which case it writes one blank row.
            // Any other mode counts the rest of the data and clears the buffer.
            switch (i4) {
                case 0: {
                    count = UncompressedRowDecoder.decode(this, bytes, i2, i3, this.writer);
                    break;
                }
                case 1: {
                    count = RunLengthPairDecoder.decode(this, bytes, i2, i3, this.writer);
                    break;
                }
                case 2: {
                    count = PackBitsDecoder.decode(this, bytes, i2, i3, this.writer);
                    break;
                }
                case 3: {
                    count = RunLengthDecoder.decodeRunLength(this, bytes, i2, i3, this.writer);
                    break;
                }
                case 4: {
                    count = this.fillRows(i3);
                    break;
                }
                case 5: {
                    this.resetBuffer();
                    if (bytes.length < 3) {
                        count = this.fillRows(1);
                        break;
                    }
                    PackedStreamDecoder.decodePackedData(this, bytes, i3, this.writer, bl);
                    break;
                }
                case 6: {
                    count = this.repeatRows(i3);
                    break;
                }
                case 8: {
                    count = PaddedRawDecoder.decode(this, bytes, i2, i3, this.writer);
                    break;
                }
                case 9: {
                    count = PackBitsPaddedDecoder.decode(this, bytes, i3, this.writer, bl);
                    break;
                }
                case 10: {
                    StreamChunkDecoder.decodeChunk(this, bytes, i3, this.writer, bl);
                    break;
                }
                default: {
                    count = bytes.length - i2;
                    this.resetBuffer();
                    break;
                }
            }
            // With a header of at most one plane, each call counts as exactly one row of rowBytes,
            // whatever the decoder returned.
            if (this.header.getPlanes() <= 1) {
                count = this.rowBytes;
            }
            // bytesRead is what remainingRows works from, so each counted byte moves the row limit
            // closer.
            this.bytesRead += count;
            // The image is moved down by this call's count, not by the number of bytes the flush
            // wrote.
            if (bl && this.planes.size() > 0) {
                this.flushPlanes();
                this.skipRows(count / this.rowBytes);
            }
            return count;
        } catch (RuntimeException runtimeException) {
            throw new PclParseException(runtimeException.getMessage(), runtimeException);
        }
    }

    /**
     * Writes the current buffer row once and returns its size, or 0 when no rows remain.
     */
    public int readNextRow() {
        int i = this.repeatRows(1);
        this.bytesRead += i;
        return i;
    }

    /**
     * The offset is reset before applyRotation because applyRotation adds to it. Counters and
     * flags go back to their starting values before the page is sized.
     */
    public void beginPage(int i) {
        this.pageNumber = i;
        this.offset = 0;
        this.applyRotation();
        TextPositioner.positionByAlignment(this, i);
        this.bytesRead = 0;
        this.autoColumns = false;
        this.bitBuffer = 0;
        this.rowLimitEnabled = true;
        try {
            if (i > 1) {
                this.computeScales();
            } else {
                // Page 1 or below uses 72 over the image resolution: 300 gives 0.24.
                this.scale = 72.0f / this.image.getResolution();
            }
            // The width comes from the page's horizontal resolution divided by scale. autoColumns
            // lets encodeRows recompute the width later from bitBuffer.
            if (this.columns == -1) {
                this.setColumns(TypeUtils.floatToInt(MathHelper.abs(MathUtil.horizontalResolution(this.image, this) / this.scale)));
                this.autoColumns = true;
            }
            // This rounds columns to whole bytes, which has to happen before the header is built
            // from them.
            this.updateRowLayout();
            // Derived rows turn off the row limit in read.
            if (this.rows == -1) {
                this.rowLimitEnabled = false;
                this.setRows(TypeUtils.floatToInt(MathUtil.verticalResolution(this.image, this) / this.scale));
            }
            // A zero width or height returns before any header, writer, buffer or plane list is
            // created for this page.
            if (this.columns == 0 || this.rows == 0) {
                return;
            }
            this.createHeader();
            this.writer = new DefaultBinaryWriter(new MemoryStream2(this.header.getFileSize()));
            // bytesRead includes the header bytes, which is why remainingRows subtracts the
            // header's data offset.
            this.bytesRead += this.header.write(this.writer);
            this.resetBuffer();
            // The list is given the header's plane count as its initial size.
            this.planes = new ItemList<Plane>(this.header.getPlanes());
            return;
        } catch (RuntimeException runtimeException) {
            throw new PclParseException(runtimeException.getMessage(), runtimeException);
        }
    }

    /**
     * Flushes, rewrites rows and drops the buffer, then clears the mode and page number for the
     * next page.
     */
    public byte[] finish() {
        byte[] result = this.finishBytes(true);
        this.encodingMode = 0;
        this.pageNumber = 0;
        return result;
    }

    public byte[] finishBytes(boolean reset) {
        return this.finishData(true, reset);
    }

    /**
     * encodeRows chooses whether rows are rewritten bottom-up. reset drops the buffer, and when
     * false it sets rows back to -1 so the next page derives its height.
     */
    public byte[] finishData(boolean encodeRows, boolean reset) {
        // Only a partly filled plane set is flushed here; an empty list needs nothing.
        if (this.planes.size() != 0 && this.planes.size() < this.header.getPlanes()) {
            try {
                int flushed = this.flushPlanes();
                this.skipRows(flushed / this.rowBytes);
            } catch (IOException2 iOException2) {
                throw new PclParseException(iOException2.getMessage(), iOException2);
            }
        }
        if (encodeRows) {
            this.encodeRows(reset);
        }
        if (reset) {
            this.buffer = null;
        }
        // The writer is set to null after its bytes are taken, so a later call returns the same
        // data without reading the stream again.
        if (this.writer != null) {
            this.data = ((MemoryStream2) this.writer.getBaseStream()).toArray();
            this.writer = null;
            TextPositioner.positionByBaseline(this);
            TextPositioner.positionByRotation(this);
        }
        if (!reset) {
            this.rows = -1;
        }
        return this.data;
    }

    /**
     * Sets rowBytes from columns and n bits per column, rounding up, then widens columns to fill
     * those bytes.
     */
    void updateRowLayout() {
        int n = 1;
        if (!ClassNames.equals(ColorMode.class, this.getCompression(), ColorMode.class, 0L)) {
            n = this.getSamplesPerPixel();
        }
        this.rowBytes = n * this.columns / 8;
        // Example with n 1 and 801 columns: 801/8 gives 100 bytes, which hold only 800 columns, so
        // rowBytes becomes 101 and columns 808. With n 24 and 10 columns, 30 bytes hold exactly 10
        // and nothing changes.
        if (this.rowBytes * 8 / n < this.columns) {
            this.rowBytes += n;
        }
        this.columns = this.rowBytes * 8 / n;
    }

    @Override
    public final int getRowStride() {
        return this.rowBytes;
    }

    /**
     * Unlike fillRows, the blank rows are also added to bytesRead.
     */
    @Override
    public int readRows(int i) {
        int n = this.fillRows(i);
        this.bytesRead += n;
        return n;
    }

    /**
     * Predictor 3 on a landscape page starts at 270, and the image orientation is added on top;
     * landscape with orientation 90 gives 360, which is not wrapped.
     */
    protected void applyRotation() {
        if (this.predictor == 3 && this.image.getPageSize().isLandscape()) {
            this.offset = 270;
        }
        this.offset += this.image.getOrientation();
    }

    @Override
    public void addPlane(Object object) {
        // Any object that is not a Plane throws ClassCastException here.
        Plane plane = (Plane) object;
        this.planes.addItem(plane);
    }

    /**
     * The bit count starts at 1 and is replaced by the color list's point count when params has a
     * color list, with 3 raised to 4.
     */
    protected void createHeader() {
        this.header = new BmpImage2();
        this.header.setHeight(this.rows);
        this.header.setWidth(this.columns);
        this.header.setXPelsPerMeter(this.resolution);
        this.header.setYPelsPerMeter(this.resolution);
        this.header.setBitCount(1);
        if (this.params.getColorList() != null) {
            this.header.setPalette(this.buildColorTable(this.params.getColorList().getPointCount(), this.params.getColorList()));
            this.header.setBitCount(this.normalizePlaneCount(this.params.getColorList().getPointCount()));
        }
        // Plane count by compression value: 0 uses samplesPerPixel, 2 uses 3, and any other value
        // uses 1.
        if (ClassNames.equals(ColorMode.class, this.getCompression(), ColorMode.class, 0L)) {
            this.header.setPlanes(this.getSamplesPerPixel());
        } else if (ClassNames.equals(ColorMode.class, this.getCompression(), ColorMode.class, 2L)) {
            this.header.setPlanes(3);
        } else {
            this.header.setPlanes(1);
        }
        this.header.setColorsUsed(this.header.getPalette().getPoints().length);
        this.header.computeLayout();
    }

    /**
     * The buffer always holds exactly one row of rowBytes.
     */
    private void resetBuffer() {
        this.buffer = new byte[this.rowBytes];
        ArrayFiller.fill(this.buffer, 0, this.rowBytes, (byte) 0);
    }

    @Override
    public final void skipRows(int i) {
        // The image moves by rows times scale: 100 rows at 0.24 move it 24 units.
        MathUtil.advance(this.image, i * this.scale);
    }

    /**
     * Requests beyond the remaining rows are cut short: asking for 10 with 4 left writes 4 rows
     * and returns 4*rowBytes.
     */
    public int fillRows(int n) {
        if (this.isExhausted()) {
            return 0;
        }
        int n2 = this.remainingRows();
        if (n > n2) {
            n = n2;
        }
        // The current buffer is zeroed, so a later repeated row is blank too.
        ArrayFiller.fill(this.buffer, 0, this.buffer.length, (byte) 0);
        try {
            for (int i = 0; i < n; ++i) {
                this.writer.writeBytes(this.buffer, 0, this.rowBytes);
            }
        } catch (IOException2 iOException2) {
            throw new PclParseException(iOException2.getMessage(), iOException2);
        }
        return this.rowBytes * n;
    }

    /**
     * Fills blank rows for the gap between the image's anchor snapshot and its current anchor: a
     * gap of 24 at scale 0.24 asks for 100 rows.
     */
    public final void skipPadding() {
        int n = TypeUtils.floatToInt((this.image.getAnchor().getY() - this.image.getAnchorSnapshot().getY()) / this.scale);
        this.bytesRead += this.fillRows(n);
    }

    // Writes the current row buffer again for each of the given rows, as far as rows remain.
    private int repeatRows(int n) {
        // Unlike fillRows, the buffer is not cleared, so the last decoded row is repeated.
        // bytesRead is left to the caller.
        if (this.isExhausted()) {
            return 0;
        }
        int i = this.remainingRows();
        if (n > i) {
            n = i;
        }
        try {
            for (int i2 = 0; i2 < n; ++i2) {
                this.writer.writeBytes(this.buffer, 0, this.rowBytes);
            }
        } catch (IOException2 iOException2) {
            throw new PclParseException(iOException2.getMessage(), iOException2);
        }
        return n * this.rowBytes;
    }

    // Rewrites the collected rows bottom-up into a fresh single-plane image, padding each row to 4 bytes.
    private void encodeRows(boolean reset) {
        if (this.bytesRead == this.header.getDataOffset()) {
            this.columns = 0;
            this.rows = 0;
            this.rowBytes = 0;
            return;
        }
        // rows is cut to the rows actually written: 20 planned with 15 remaining becomes 5.
        int n = this.remainingRows();
        this.setRows(this.rows - n);
        int n2 = 1;
        if (!ClassNames.equals(ColorMode.class, this.getCompression(), ColorMode.class, 0L)) {
            n2 = this.getSamplesPerPixel();
        }
        // The source row stride is taken before the width may be recomputed below, so it matches
        // the data already written. Example: rowBytes 30, n2 3 and 3 samples give 10*4 = 40.
        int n3 = this.rowBytes / n2 * this.normalizePlaneCount(this.getSamplesPerPixel());
        // With a derived width, columns become 8*bitBuffer/n2: bitBuffer 50 and n2 1 give 400.
        if (this.autoColumns) {
            this.setColumns(8 * this.bitBuffer / n2);
            this.updateRowLayout();
        }
        try {
            if (this.writer != null) {
                // The old stream is kept in data as the copy source before a new writer replaces
                // it.
                this.data = ((MemoryStream2) this.writer.getBaseStream()).toArray();
            }
            this.bytesRead = 0;
            this.createHeader();
            // The output is forced to one plane, overriding whatever createHeader chose.
            this.header.setPlanes(1);
            this.writer = new DefaultBinaryWriter(new MemoryStream2(this.header.getFileSize()));
            this.bytesRead += this.header.write(this.writer);
            int n4 = 0;
            // n5 bytes per output row, padded by n4 to a multiple of 4: rowBytes 101, n2 1 and bit
            // count 1 give 101 plus 3, so 104.
            int n5 = this.rowBytes / n2 * this.header.getBitCount();
            if (n5 % 4 > 0) {
                n4 = 4 - n5 % 4;
            }
            // Rows are copied from the last one to the first, and each new array starts as zeros,
            // so the padding bytes are zero.
            for (int i = this.rows - 1; i > -1; --i) {
                byte[] byArray = new byte[n5 + n4];
                SystemArray.copyRaw(this.data, this.header.getDataOffset() + i * n3, byArray, 0, n5);
                this.writer.writeBytes(byArray, 0, byArray.length);
                this.bytesRead += n5 + n4;
            }
        } catch (RuntimeException runtimeException) {
            throw new PclParseException(runtimeException.getMessage(), runtimeException);
        }
    }

    /**
     * One plane is written as is, with an optional byte reorder; several planes are interleaved.
     * The return value is the number of bytes counted for the rows.
     */
    private int flushPlanes() {
        try {
            int n3 = 0;
            if (this.planes.size() > 0) {
                if (this.planes.size() == 1) {
                    Plane plane = this.planes.get_Item(0);
                    byte[] byArray = plane.getData();
                    // The reorder runs only when a color list is present and reversed, the
                    // compression is ColorMode 3 and the color index is not ColorSpaceType 7.
                    if (this.params.getColorList() != null && this.params.getColorList().isReversed() && ClassNames.equals(ColorMode.class, this.getCompression(), ColorMode.class, 3L) && !ClassNames.equals(ColorSpaceType.class, this.params.getColorIndex(), ColorSpaceType.class, 7L)) {
                        byArray = BitPacker.swapRgbBgr(byArray, this.rowBytes);
                    }
                    this.writer.writeBytes(byArray, 0, byArray.length);
                    n3 = plane.getData().length;
                } else {
                    n3 = this.interleavePlanes();
                }
            }
            int n2 = n3;
            return n2;
        } finally {
            // The list is cleared even when writing throws, so failed planes are not written
            // again.
            this.planes.clear();
        }
    }

    /**
     * Each plane is expanded with BitPacker.toBitArray and must then hold rowBytes*8 entries.
     * Otherwise an exception lists every plane's size.
     */
    public int interleavePlanes() {
        boolean bl = false;
        for (int i = 0; i < this.planes.size(); ++i) {
            byte[] byArray = BitPacker.toBitArray(this.planes.get_Item(i).getData());
            this.planes.get_Item(i).setData(byArray);
            if (byArray.length / 8 != this.rowBytes) {
                bl = true;
            }
        }
        if (bl) {
            CharBuffer charBuffer = new CharBuffer("Raster planes data is inconsistent:");
            for (int i = 0; i < this.planes.size(); ++i) {
                charBuffer.appendString(" plane");
                charBuffer.appendInt(i);
                charBuffer.appendString(" = ");
                charBuffer.appendInt(this.planes.get_Item(i).getData().length / 8);
                charBuffer.appendString(",");
            }
            charBuffer.appendString(", image width = ");
            charBuffer.appendInt(this.rowBytes);
            throw new PclParseException(charBuffer.toString());
        }
        // Three planes take four slots per column, and the spare slot comes first.
        int n = this.normalizePlaneCount(this.planes.size());
        if (n < this.planes.size()) {
            n = this.planes.size();
        }
        byte[] dest = new byte[this.columns * n];
        for (int i = 0; i < this.columns; ++i) {
            for (int j = 0; j < n; ++j) {
                // Leading slots are zero, and planes follow in reverse order: with 3 planes,
                // column i holds 0, then plane 2, plane 1 and plane 0.
                int n4 = n - this.planes.size();
                if (j < n4) {
                    dest[i * n + j] = 0;
                    continue;
                }
                dest[i * n + j] = this.planes.get_Item(this.planes.size() - 1 - (j - n4)).getData()[i];
            }
        }
        byte[] byArray = BitPacker.packBitRows(dest, dest.length, 1);
        this.writer.writeBytes(byArray, 0, byArray.length);
        // Example: 400 packed bytes, n 4 and 3 planes count as 300.
        return byArray.length / n * this.planes.size();
    }

    /**
     * For each axis: an unset scale with an unknown size gives ratio 1. An unset scale with a
     * known size stores the page resolution as the scale and uses size over resolution. A set
     * scale uses resolution over scale when the size is unknown, and scale over size otherwise.
     * Example: columns 800, resolution 400 gives 2.0.
     */
    protected final void computeScales() {
        float xRatio;
        float yRatio;
        if (this.xScale == -1.0f) {
            if (this.columns == -1) {
                xRatio = 1.0f;
            } else {
                this.xScale = MathUtil.horizontalResolution(this.image, this);
                xRatio = this.columns / this.xScale;
            }
        } else if (this.columns == -1) {
            xRatio = MathUtil.horizontalResolution(this.image, this) / this.xScale;
        } else {
            xRatio = this.xScale / this.columns;
        }
        if (this.yScale == -1.0f) {
            if (this.rows == -1) {
                yRatio = 1.0f;
            } else {
                this.yScale = MathUtil.verticalResolution(this.image, this);
                yRatio = this.rows / this.yScale;
            }
        } else if (this.rows == -1) {
            yRatio = MathUtil.verticalResolution(this.image, this) / this.yScale;
        } else {
            yRatio = this.yScale / this.rows;
        }
        this.setScale(xRatio, yRatio);
    }

    /**
     * The larger ratio wins: 2.0 and 1.5 give 2.0.
     */
    protected void setScale(float f, float f2) {
        this.scale = MathHelper.max(f, f2);
    }

    protected int getCompression() {
        return this.params.getCount();
    }

    /**
     * The blend mode is used directly unless it is 0 or the compression is ColorMode 3. In those
     * cases it is weight times 3, or weight alone for ColorSpaceType 7: weight 8 gives 24 or 8.
     */
    protected int getSamplesPerPixel() {
        int n = this.params.getBlendMode();
        if (n == 0 || ClassNames.equals(ColorMode.class, this.getCompression(), ColorMode.class, 3L)) {
            int n2 = 3;
            if (ClassNames.equals(ColorSpaceType.class, this.params.getColorIndex(), ColorSpaceType.class, 7L)) {
                n2 = 1;
            }
            n = this.params.getWeight() * n2;
        }
        return n;
    }

    /**
     * Setting columns and rows to -1 makes the next beginPage derive them from the page.
     */
    public final void resetIfNeeded() {
        if (this.resettable) {
            this.columns = -1;
            this.rows = -1;
            this.rowBytes = 0;
        }
    }

    /**
     * Example: 3 planes are stored in 4 slots, and a palette of 3 points gets bit count 4.
     */
    public final int normalizePlaneCount(int n) {
        if (n == 3) {
            return 4;
        }
        return n;
    }

    /**
     * A 3-entry table gets 8 black colors appended and is rebuilt as a ColorTable with 4; any
     * other table is returned unchanged.
     */
    private PointPath buildColorTable(int n, PointPath colorTable) {
        if (n == 3) {
            ItemList<Color2> colors = new ItemList<Color2>(SystemArray.fromArray(colorTable.getPoints()));
            for (int i = 0; i < 8; ++i) {
                colors.addItem(new Color2(0, 0, 0));
            }
            colorTable = new ColorTable(colors.toArray(new Color2[0]), 4);
        }
        return colorTable;
    }

    protected byte[] buffer;
    /**
     * Rotation in degrees computed by applyRotation.
     */
    protected int offset;
    protected byte[] data;
    /**
     * Output stream for the current page; finishData sets it to null once its bytes are taken.
     */
    DefaultBinaryWriter writer;
    /**
     * -1 means beginPage derives the height from the page.
     */
    protected int rows = -1;
    /**
     * Set only in initialize, so later resolution or page changes leave it alone.
     */
    protected float scaleCopy;
    protected float xScale = -1.0f;
    protected float yScale = -1.0f;
    protected boolean autoColumns = false;
    /**
     * Bytes written for the page, header included.
     */
    protected int bytesRead = 0;
    protected int pageNumber;
    protected PointF2 bounds = new PointF2();
    protected int columns = -1;
    protected int reserved;
    protected int encodingMode;
    protected int predictor = 3;
    BmpImage2 header;
    protected int rowBytes;
    ShapeStyle params;
    /**
     * Largest value passed to appendBits on this page; beginPage resets it to 0.
     */
    protected int bitBuffer = 0;
    /**
     * Planes waiting to be flushed; flushPlanes always empties the list.
     */
    private ItemList<Plane> planes;
    boolean resettable = true;

    /**
     * One color plane's bytes; interleavePlanes replaces them with their expanded bit array.
     */
    public static class Plane {
        private PixelImage owner;
        byte[] data;

        private void setOwner(PixelImage pixelImage) {
            this.owner = pixelImage;
        }

        byte[] getData() {
            return this.data;
        }

        void setData(byte[] dataAray) {
            this.data = dataAray;
        }

        public Plane(PixelImage pixelImage, byte[] dataAray) {
            this.setOwner(pixelImage);
            this.data = dataAray;
        }
    }
}
