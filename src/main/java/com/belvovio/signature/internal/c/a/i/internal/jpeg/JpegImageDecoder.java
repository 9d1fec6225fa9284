/*
 * Decodes a lossless JPEG stream, held in the shared decoder state, into an interleaved byte
 * image. decode reads markers in a loop: tables and the restart interval are stored in that state,
 * a lossless frame header sizes the planes and the output, and each scan fills component planes
 * before its prediction is undone in place. At end of image the last scan's planes go to a
 * searcher, are copied into the output, and are freed. A memory target must be set before decode,
 * since every buffer comes from it.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.SignatureContext2;
import com.belvovio.signature.internal.c.a.i.internal.pixels.Searcher;
import com.belvovio.signature.internal.ported.runtime.imaging.internal.arraypool.ArrayGrowthStrategy;
import com.belvovio.signature.internal.ported.runtime.imaging.internal.arraypool.GrowthStrategy;
import com.belvovio.signature.internal.c.a.i.internal.huffman.BaselineScanDecoder;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.PixelLoaderSource;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.loadoptions.ExtendedLoadOptions;
import com.belvovio.signature.internal.c.a.i.internal.jpegcommon.IntMath;
import com.belvovio.signature.internal.jpeg4.HuffmanTable;
import com.belvovio.signature.internal.jpeg4.JpegFrameHeader;
import com.belvovio.signature.internal.jpeg4.ScanHeader;
import com.belvovio.signature.internal.c.a.i.internal.jpeg4.RestartInterval;
import com.belvovio.signature.internal.jpeg4.FrameComponent;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.buffer2.ByteBuffer2;
import com.belvovio.signature.internal.buffer2.ShortBuffer;
import com.belvovio.signature.internal.buffer2.IShortBuffer;
import com.belvovio.signature.internal.buffer2.TypedBuffer;

public final class JpegImageDecoder extends ImageDecoderBase implements PixelLoaderSource {
    /// <summary>
    /// Components of current segment.
    /// </summary>
    private ShortBuffer[] components;
    /// <summary>
    /// Scan entropy decoder.
    /// </summary>
    private BaselineScanDecoder entropyDecoder;

    /**
     * Interleaved output, one byte per component per pixel, or two when 9 to 16 bit samples are
     * kept; only releaseImage frees it.
     */
    private ByteBuffer2 outputImage;

    public ByteBuffer2 getOutputImage() {
        return outputImage;
    }

    private int componentCount;

    public int getComponentCount() {
        return componentCount;
    }

    /**
     * Allocator for the planes and the output buffer; it must be set before a frame header is
     * decoded.
     */
    private MemoryScope target;

    @Override
    public MemoryScope getTarget() {
        return target;
    }

    @Override
    public void setTarget(MemoryScope value) {
        target = value;
    }

    /**
     * Results depend on stream order: the frame header must come before its scans and the restart
     * interval before the scan it applies to.
     */
    public void decode(Rectangle rectangle) {
        // Tables from the load options are stored first under their unsigned table info, so stream
        // tables are put under the same keys afterwards.
        ExtendedLoadOptions options = buffer.getTable();
        if (options != null && options.getHeaders() != null) {
            for (HuffmanTable header : options.getHeaders()) {
                buffer.getSegments().put(header.getTableInfoUnsigned(), header);
            }
        }
        boolean stop = false;
        while (!stop) {
            // The cases are standard JPEG marker bytes as signed values: -38 is 0xDA start of
            // scan, -36 0xDC, -35 0xDD restart interval, -60 0xC4 Huffman tables, -61 0xC3
            // lossless frame, -39 0xD9 end of image, -40 0xD8 start of image.
            switch (buffer.getSource().readMarker()) {
                case -38:
                    // prepareScanComponents must run first because it builds the per-MCU component
                    // table the decoders read, and predictors are undone only once every sample is
                    // in place.
                    buffer.setCurrent(ScanHeader.readScanHeader(buffer.getSource(), buffer.getHeader()));
                    prepareScanComponents();
                    decodeImageData();
                    applyPredictors();
                    break;
                case -36:
                    throw new NotSupportedException("This feature is not supported yet.");
                case -35: {
                    RestartInterval interval = RestartInterval.read(buffer.getSource());
                    // Kept unsigned as the line count: decodeSingleComponent uses it as samples
                    // per restart run, interleaved scans reject it, and applyPredictors resets
                    // every row start.
                    buffer.setLineCount(interval.getValue() & 0xFFFF);
                    break;
                }
                case -60:
                    for (HuffmanTable table : HuffmanTable.readTables(buffer.getSource())) {
                        buffer.getSegments().put(table.getTableInfoUnsigned(), table);
                    }
                    break;
                case -61:
                    buffer.setHeader(JpegFrameHeader.readHeader(buffer.getSource(), (byte) -61));
                    buffer.setDone(false);
                    prepareDecoding(rectangle);
                    break;
                case -39:
                    stop = true;

                    // End Of Image
                    //Save Out Put Image
                    SignatureContext2 pixel = new SignatureContext2(buffer);
                    // Only the components of the last scan read reach the searcher; planes are
                    // freed after the copy, while the output image is kept.
                    writeComponents(pixel);
                    writeSamples(rectangle);
                    releaseComponents();
                    break;
                case -40:
                case 1:
                    // Start of image
                    // Temporary private use
                    break;
                default:
                    skipSegment();
                    break;
            }
        }
    }

    /**
     * Does nothing when no image is held, so componentCount is only reset alongside a disposed
     * image.
     */
    public void releaseImage() {
        if (outputImage != null) {
            outputImage.dispose();
            outputImage = null;
            componentCount = 0;
        }
    }

    /// <summary>
    /// Releases component buffer.
    /// </summary>
    private void releaseComponents() {
        if (this.components != null) {
            for (TypedBuffer component : this.components) {
                if (component != null) {
                    component.dispose();
                }
            }
            components = null;
        }
    }

    /**
     * Hands each component plane of the current scan, with the origin of every MCU of its padded
     * grid, to that component's searcher. Steps are the largest horizontal and vertical sampling
     * factors: a width value of 15 and 10 rows with factors 2 and 2 pad to 16 by 10, giving 8 by
     * 5, so 40 calls.
     */
    private void writeComponents(SignatureContext2 pixelq) {
        int blockHeight = buffer.getHeader().getHeight();
        int rowCount = IntMath.roundUpToMultiple((int) (buffer.getHeader().getScanCount() & 0xFFFF), blockHeight);
        int restartInterval = buffer.getHeader().getSampleCount();
        int blockWidth = IntMath.roundUpToMultiple((int) (buffer.getHeader().getRestartInterval() & 0xFFFF), restartInterval);
        ScanHeader scanHeader = buffer.getCurrent();

        for (int counter = 0; counter < scanHeader.componentIds.length; ++counter) {
            int tableIndexSource = scanHeader.componentIds[counter];
            int i = findComponentIndex(tableIndexSource);
            IShortBuffer acc = components[i].getInner();
            Searcher msequence = pixelq.getSearcher(tableIndexSource);

            int x, y;
            for (y = 0; y < rowCount; y += blockHeight) {
                for (x = 0; x < blockWidth; x += restartInterval) {
                    msequence.apply(acc, x, y);
                }
            }
        }
    }

    /**
     * Copies the requested rectangle out of the padded planes into the interleaved output, one
     * component at a time.
     */
    private void writeSamples(Rectangle rectangle) {
        // Row stride of every plane: the header's getRestartInterval value rounded up to a
        // multiple of getSampleCount.
        int w = IntMath.roundUpToMultiple((int) (buffer.getHeader().getRestartInterval() & 0xFFFF), buffer.getHeader().getSampleCount());
        int sampleBits = (int) (buffer.getHeader().getPrecision() & 0xFF);
        int sampleMax = (1 << sampleBits) - 1;
        int scale = 255;
        // When ready with 9 to 16 bit samples, each sample takes two bytes, so the buffer's long
        // size is doubled before writing.
        if (this.isReady() && sampleBits > 8 && sampleBits <= 16) {
            outputImage.setLongSize(outputImage.getLongSize() * 2L);
        }

        ByteAccessor accessor = outputImage.getInner();
        int outputBlockSize = buffer.getHeader().getComponents().length;

        // Planes go in frame order; each starts at byte counter and steps by the component count,
        // so with three components pixel 0 fills bytes 0, 1 and 2.
        for (int counter = 0; counter < outputBlockSize; ++counter) {
            IShortBuffer shortBuffer = components[counter].getInner();
            // Reading starts at the rectangle's top-left in the plane and each row advances by the
            // stride w.
            int inputIndex = rectangle.getY() * w + rectangle.getX();
            int outputIndex = counter;
            int rows = rectangle.getHeight();
            int columns = rectangle.getWidth();
            int x;
            int y;
            if (sampleBits == 8) {
                for (y = 0; y < rows; ++y) {
                    for (x = 0; x < columns; ++x) {
                        accessor.set(outputIndex, (byte) (shortBuffer.getItem(inputIndex + x).shortValue()));
                        outputIndex += outputBlockSize;
                    }

                    inputIndex += w;
                }
            } else if (this.isReady() && sampleBits > 8 && sampleBits <= 16) {
                for (y = 0; y < rectangle.getHeight(); ++y) {
                    for (x = 0; x < rectangle.getWidth(); ++x) {
                        short sample = shortBuffer.get(inputIndex + x);
                        // Two-byte samples go low byte first at twice the sample index.
                        accessor.set(2 * outputIndex, (byte) (sample & 0xFF));
                        accessor.set(2 * outputIndex + 1, (byte) (sample >>> 8));
                        outputIndex += outputBlockSize;
                    }

                    inputIndex += w;
                }
            } else {
                for (y = 0; y < rows; ++y) {
                    for (x = 0; x < columns; ++x) {
                        // Other precisions scale linearly with integer division: a 12-bit 2048
                        // gives 2048 * 255 / 4095 = 127, and 4095 gives 255.
                        accessor.set(outputIndex, (byte) ((shortBuffer.getItem(inputIndex + x).shortValue() & 0xFFFF) * scale / sampleMax));
                        outputIndex += outputBlockSize;
                    }

                    inputIndex += w;
                }
            }
        }
    }

    private void decodeImageData() {
        if (buffer.getCurrent().componentIds.length == 1) {
            this.decodeSingleComponent();
        } else {
            if (buffer.getLineCount() > 0) {
                throw new NotSupportedException("Restart intervals for colorful images are not supported yet.");
            }

            this.decodeInterleaved();
        }
    }

    /**
     * Decodes a non-interleaved scan into a new plane of getScanCount times getRestartInterval
     * samples, written contiguously.
     */
    private void decodeSingleComponent() {
        int imageWidth = (int) (buffer.getHeader().getScanCount() & 0xffff);
        int scanLines = (int) (buffer.getHeader().getRestartInterval() & 0xffff);
        int restartInterval = buffer.getLineCount();
        int blockSize = imageWidth * scanLines;
        components[findComponentIndex(buffer.getCurrent().componentIds[0])] = target.allocateShortBuffer((long) blockSize);

        // With restarts the plane is decoded in runs of restartInterval samples, resetting the
        // entropy decoder before each later run; 1000 samples with an interval of 250 give runs
        // starting at 0, 250, 500 and 750.
        if (restartInterval > 0) {
            this.decodeSamples(0, restartInterval);
            int blocks = (int) (blockSize / restartInterval);

            for (int i = 1; i < blocks; ++i) {
                entropyDecoder.reset();
                this.decodeSamples(i * restartInterval, restartInterval);
            }
        } else {
            this.decodeSamples(0, blockSize);
        }
    }

    /**
     * Stops at the first sample the entropy decoder fails to produce, leaving the run's remaining
     * positions unwritten.
     */
    private void decodeSamples(int startIndex, int count) {
        IShortBuffer shortBuffer = components[findComponentIndex(buffer.getCurrent().componentIds[0])].getInner();
        short[] output = new short[]{0};
        int end = startIndex + count;

        for (int index = startIndex; index < end; ++index) {
            output[0] = 0; // initialize to zero
            if (!entropyDecoder.decodeSample(output)) {
                break;
            }

            shortBuffer.set(index, output[0]);
        }
    }

    private void decodeInterleaved() {
        // x is the row count rounded up to the largest vertical factor and y the padded stride;
        // every plane gets x * y samples, and buffer.getIndex() gives the MCUs per row.
        int x = IntMath.roundUpToMultiple((int) (buffer.getHeader().getScanCount() & 0xFFFF), buffer.getHeader().getHeight());
        int y = IntMath.roundUpToMultiple((int) (buffer.getHeader().getRestartInterval() & 0xFFFF), buffer.getHeader().getSampleCount());
        ScanHeader scan = buffer.getCurrent();

        for (int c = 0; c < scan.componentIds.length; ++c) {
            int componentIndex = findComponentIndex(scan.componentIds[c]);
            components[componentIndex] = target.allocateShortBuffer((long) x * y);
        }

        int yBlocks = IntMath.divideCeil((int) (buffer.getHeader().getScanCount() & 0xFFFF), buffer.getHeader().getHeight());
        int dataIndex = 0;
        GrowthStrategy acc = ArrayGrowthStrategy.create(short.class, 1);

        for (int cy = 0; cy < yBlocks; ++cy) {
            int bx = dataIndex;

            for (int k = buffer.getIndex(); k > 0; --k) {
                // An array from the growth strategy holds one MCU's samples; a failed block decode
                // ends the scan with later samples unwritten.
                short[] data = (short[]) acc.get(scan.getDcPredictorCr());
                if (!entropyDecoder.decodeBlock(data)) {
                    return;
                }

                // i walks both the decoded samples and the per-sample component table
                int i = 0;
                // Each table entry names the component of the next sample; the nested loops
                // consume a component's h * v entries together, writing h samples per row over v
                // rows at stride y. For h = v = 2 and y = 16, an MCU at bx = 0 fills 0, 1, 16 and
                // 17.
                while (i < scan.getDcPredictorCr()) {
                    int offset = scan.getDcPredictors()[i];
                    FrameComponent component = buffer.getHeader().getComponents()[offset];
                    IShortBuffer comp = components[offset].getInner();
                    int bby = bx;

                    for (int iy = 0; iy < component.getBlockHeight(); ++iy) {
                        for (int ix = 0; ix < component.getRestartInterval(); ++ix) {
                            comp.set(bby + ix, data[i++]);
                        }

                        bby += y;
                    }
                }

                bx += buffer.getHeader().getSampleCount();
            }

            dataIndex += buffer.getHeader().getHeight() * y;
        }
    }

    /**
     * Undoes lossless prediction in place, row by row from the top left, so every neighbour used
     * is already reconstructed; sums are cast back to short.
     */
    private void applyPredictors() {
        ScanHeader scan = buffer.getCurrent();
        int fx = IntMath.roundUpToMultiple((int) (buffer.getHeader().getRestartInterval() & 0xFFFF), buffer.getHeader().getSampleCount());
        int fy = IntMath.roundUpToMultiple((int) (buffer.getHeader().getScanCount() & 0xFFFF), buffer.getHeader().getHeight());

        for (int j = 0; j < scan.componentIds.length; ++j) {
            int i = findComponentIndex(scan.componentIds[j]);
            FrameComponent c = buffer.getHeader().getComponents()[i];
            // Steps between real samples of this component in the padded plane: a largest factor
            // of 2 and a component factor of 1 give 2.
            int ix = buffer.getHeader().getSampleCount() / (int) (c.getHorizontalSampling() & 0xFF);
            int iy = buffer.getHeader().getHeight() / (int) (c.getVerticalSampling() & 0xFF);

            IShortBuffer img = components[i].getInner();
            boolean dh = buffer.getLineCount() > 0;

            for (int y = 0; y < fy; y += iy) {
                int wy = y * fx;
                int prevRow = wy - iy * fx;
                for (int x = 0; x < fx; x += ix) {
                    short t = img.get(wy + x);

                    // Row starts get the default prediction 2 to the power precision minus 1, e.g.
                    // 128 for 8 bits: only the first row without restarts, every row with them.
                    if (x == 0 && (dh || y == 0)) {
                        img.set(wy, (short) (t + (short) (1 << ((int) (buffer.getHeader().getPrecision() & 0xFF) - 1))));
                        continue;
                    }

                    // Elsewhere the scan's value selects among the standard lossless predictors 1
                    // to 7 built from the left, upper and upper-left samples; other values throw.
                    int predictor = scan.predictor & 0xFF;
                    if (x > 0 && y == 0) {
                        predictor = 1; // first row: left neighbour only

                    } else if (x == 0 && y > 0) {
                        predictor = 2;  // first column: upper neighbour only
                    }

                    switch (predictor) {
                        case 1:
                            t += img.get(wy + (x - ix));
                            break;
                        case 2:
                            t += img.get(prevRow + x);
                            break;
                        case 3:
                            t += img.get(prevRow + x - ix);
                            break;
                        case 4:
                            t += img.get(wy + (x - ix)) + img.get(prevRow + x) - img.get(prevRow + (x - ix));
                            break;
                        case 5:
                            t += img.get(wy + (x - ix)) + ((img.get(prevRow + x) - img.get(prevRow + (x - ix))) >> 1);
                            break;
                        case 6:
                            t += img.get(prevRow + x) + ((img.get(wy + (x - ix)) - img.get(prevRow + (x - ix))) >> 1);
                            break;
                        case 7:
                            t += (short) ((img.get(wy + (x - ix)) + img.get(prevRow + x)) / 2);
                            break;
                        default:
                            throw new NotSupportedException("predictor");
                    }

                    img.set(wy + x, (short) t);
                }
            }
        }
    }

    /**
     * Runs for each lossless frame header: raises getSampleCount and getHeight to the largest
     * horizontal and vertical sampling factors, which the later size and step calculations rely
     * on.
     */
    private void prepareDecoding(Rectangle rectangle) {
        // Create decoder for current segment only.
        entropyDecoder = new BaselineScanDecoder(buffer);
        JpegFrameHeader hdr = buffer.getHeader();

        for (FrameComponent c : hdr.getComponents()) {
            if (hdr.getSampleCount() < (int) (c.getHorizontalSampling() & 0xFF)) {
                hdr.setSampleCount((int) (c.getHorizontalSampling() & 0xFF));
            }

            if (hdr.getHeight() < (int) (c.getVerticalSampling() & 0xFF)) {
                hdr.setHeight((int) (c.getVerticalSampling() & 0xFF));
            }
        }

        for (FrameComponent c : hdr.getComponents()) {
            // Scaled width and row count of each component, rounded up; a width value of 15 with
            // factor 1 of a largest 2 gives 8.
            c.componentIndex = IntMath.divideCeil((int) (hdr.getRestartInterval() & 0xFFFF) * (int) (c.getHorizontalSampling() & 0xFF), hdr.getSampleCount());
            c.setDataOffset(IntMath.divideCeil((int) (hdr.getScanCount() & 0xFFFF) * (int) (c.getVerticalSampling() & 0xFF), hdr.getHeight()));
        }

        componentCount = hdr.getComponents().length;
        // An earlier frame's planes are disposed before a fresh array of null slots replaces them.
        releaseComponents();
        components = new ShortBuffer[componentCount];
        // Sized from the requested rectangle with one byte column per component per pixel.
        Rectangle outputRect = new Rectangle(0, 0, rectangle.getWidth() * componentCount, rectangle.getHeight());
        outputImage = target.allocateByteBuffer(outputRect);
    }

    /**
     * Sets the per-MCU component table and MCUs per row in buffer.getIndex() before initializing
     * the entropy decoder.
     */
    private void prepareScanComponents() {
        ScanHeader scan = buffer.getCurrent();
        JpegFrameHeader hdr = buffer.getHeader();
        FrameComponent[] c = hdr.getComponents();

        // A single-component scan treats each sample as an MCU: one entry, a 1 by 1 layout, and
        // the scaled width as the count per row.
        if (scan.componentIds.length == 1) {
            int cmpIndex = findComponentIndex(scan.componentIds[0]);
            FrameComponent comp = c[cmpIndex];
            comp.setRestartInterval(1);
            comp.setBlockHeight(1);
            comp.setBlockWidth(1);
            buffer.setIndex(comp.componentIndex);
            scan.setDcPredictors(new int[]{cmpIndex});
            scan.setDcPredictorCr(1);
        } else {
            // MCUs per row is the width value over the largest horizontal factor, rounded up; each
            // component adds h * v entries, so factors (2,2), (1,1), (1,1) give 0,0,0,0,1,2.
            buffer.setIndex(IntMath.divideCeil((int) (hdr.getRestartInterval() & 0xFFFF), hdr.getSampleCount()));
            scan.setDcPredictorCr(0);

            for (int i = 0; i < scan.componentIds.length; i++) {
                int cmpIndex = findComponentIndex(scan.componentIds[i]);

                FrameComponent comp = c[cmpIndex];
                comp.setBlockWidth((int) (comp.getHorizontalSampling() & 0xFF) * (int) (comp.getVerticalSampling() & 0xFF));
                comp.setRestartInterval((int) (comp.getHorizontalSampling() & 0xFF));
                comp.setBlockHeight((int) (comp.getVerticalSampling() & 0xFF));

                for (int r = comp.getBlockWidth(); r > 0; r--) {
                    int count = scan.getDcPredictorCr();
                    scan.setDcPredictorCr(count + 1);
                    scan.getDcPredictors()[count] = cmpIndex;
                }
            }

        }

        entropyDecoder.initialize();
    }

    /**
     * Returns the first frame component whose low byte of getTableIndexSource equals id; no match
     * throws.
     */
    private int findComponentIndex(int id) {
        int index = -1;

        for (int i = 0; i < buffer.getHeader().getComponents().length; i++) {
            if ((buffer.getHeader().getComponents()[i].getTableIndexSource() & 0xFF) == id) {
                index = i;
                break;
            }
        }

        if (index < 0) {
            throw new FrameworkException(StringFormatter.EMPTY, new ImageLoadException("Corrupted Jpeg scan component id definition. Cannot load image."));
        }

        return index;
    }


    /**
     * read fills the holder with the segment's length field, and the rest of the segment is
     * skipped unread.
     */
    private void skipSegment() {

        int[] refLength = new int[]{0};
        buffer.getSource().read(refLength);
        int segmentLength = (int) refLength[0];
        // the segment length includes its own two length bytes
        buffer.getSource().skip(segmentLength - 2);

    }

}
