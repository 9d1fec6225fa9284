/*
 * Serves raw sample bytes of uncompressed pages to a DecoderContext instead of decoding pixels.
 * readHeader builds the page offset table, loadPage splits a page into zero to fifteen
 * ImageDescriptorBlock segments, and decodeRaw reads the requested rectangle row by row from those
 * segments into an array handed to the loader. Segments are only read forward, by skipping and
 * reading bytes, so firstPass records whether they still sit at their start. A single segment is
 * read as interleaved pixels using bytesPerPixel, and exactly three segments are read as separate
 * planes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pages;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RectangleSplitter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.ImageDescriptorBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.ExtraSamplesInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.MissingDataException;
import com.belvovio.signature.internal.c.a.pd.internal.dicom.ImageParams;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Disposable;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

import java.util.Iterator;

class RawPageDecoder extends PageDecoder {
    /**
     * Bytes skipped after a page offset before its segment table; readSegments also leaves this
     * many bytes off the end of the last segment.
     */
    private static final int HEADER_SIZE = 8;

    /**
     * Set by loadPage from getStride and used by decodeRaw for single-segment layouts.
     */
    private int bytesPerPixel;
    /**
     * After the first decodeRaw completes, later calls skip leftOffset before every row and do no
     * seek back, so they continue from where the previous call stopped.
     */
    private boolean firstPass = true;

    public RawPageDecoder(ImageParams info) {
        super(info);
    }

    @Override
    public boolean usesRawData() {
        return true;
    }

    @Override
    public void readHeader(BaseStream pageStream) {
        final int magicCode = 4;
        pageStream.setPosition(0);
        skipBytes(info.getFlags() + magicCode, pageStream);
        pages = new PageEntry[info.getColorIndex() == 0 ? 1 : info.getColorIndex()];

        // page offsets are stored relative to the end of the offset table
        final long pageTableBegin = (pageStream.getPosition() + 4) + readInt32(pageStream);
        int pageIndex = 0;

        // There is no single-page shortcut here; even one page takes its offset from the table.
        while (pageStream.getPosition() < pageTableBegin && pageStream.getPosition() < pageStream.getLength()) {
            final long offset = readInt32(pageStream) + pageTableBegin;
            PageEntry page = new PageEntry();
            page.setOffset(offset);
            if (pageIndex >= pages.length) {
                throw new ArgumentOutOfRangeException("Page index out of range.");
            }
            pages[pageIndex++] = page;
        }
    }

    @Override
    protected void decodePixels(Rectangle2 rect, int pageIndex, PixelProcessor pixelLoader) {
        throw new NotSupportedException();
    }

    @Override
    protected void decodeRaw(Rectangle2 rect, int pageIndex, DecoderContext rawDataLoader) {

        // The data must be the segment array stored by loadPage.
        ImageDescriptorBlock[] segments = TypeHelper.tryCast(pages[pageIndex].getData(), ImageDescriptorBlock[].class);
        if (segments == null) {
            throw new MissingDataException("The Decoder data is missing");
        }
        // The rectangle must lie inside the image; right and bottom edges equal to the image size
        // are allowed.
        if (rect.getRight() > info.getWidth() || rect.getLeft() < 0 || rect.getBottom() > info.getHeight() || rect.getTop() < 0) {
            throw new ArgumentOutOfRangeException("rectangle", "The requested rectangle bounds are out of image bounds.");
        }

        int requiredSegmentWidth;
        int scanlineLength;

        // several segments hold one plane each; a single segment holds interleaved samples
        if (segments.length > 1) {
            requiredSegmentWidth = rect.getWidth();
            scanlineLength = info.getWidth();
        } else {
            requiredSegmentWidth = rect.getWidth() * bytesPerPixel;
            scanlineLength = info.getWidth() * bytesPerPixel;
        }

        // Byte offset of the top-left corner within a segment, e.g. interleaved width 100 at 3
        // bytes per pixel and a rectangle at x 10, y 2 give 300*2 + 10*3 = 630; with several
        // segments it is 100*2 + 10 = 210.
        final int requiredOffset = (scanlineLength * rect.getY()) + (rect.getX() * (segments.length > 1 ? 1 : bytesPerPixel));

        // Only the first call moves from the segment start to the rectangle; segments 1 and 2 move
        // only when there are exactly three.
        if (firstPass) {
            fillSegment(segments[0], requiredOffset);

            if (segments.length == 3) {
                fillSegment(segments[1], requiredOffset);
                fillSegment(segments[2], requiredOffset);
            }
        }

        // bytes to skip between the end of one row and the start of the next
        final int leftOffset = scanlineLength - requiredSegmentWidth;
        // Row buffer, e.g. 60 bytes for a 20-pixel interleaved row at 3 bytes each, which leaves
        // leftOffset 240 in a 300-byte scanline.
        byte[] buffer = new byte[requiredSegmentWidth];

        try {
            // The memory budget per pixel adds level 1 of the loader, which must also be an
            // ExtraSamplesInfo.
            int bytesPerRedPixel = bytesPerPixel + (int) ((ExtraSamplesInfo) rawDataLoader).getLevel(1L);
            // The fit is computed for an area requiredSegmentWidth wide and as tall as the
            // request, then used to split the request itself.
            Rectangle2 fitRect = getContext().fitRectangleToMemory(bytesPerRedPixel, new Rectangle2(0, 0, requiredSegmentWidth, rect.getHeight()), this);
            // One destination array serves every piece and is overwritten each time.
            byte[] destarr = new byte[fitRect.getWidth() * fitRect.getHeight() * bytesPerPixel];
            Iterator iterator = RectangleSplitter.splitRectangles(rect, fitRect).iterator();

            try {
                while (iterator.hasNext()) {
                    Rectangle2 localRectangle = (Rectangle2) iterator.next();
                    int writePos = 0;
                    // Planes are stored back to back: the first from 0, the second from
                    // width*height, the third from twice that, e.g. 0, 40 and 80 for a 10x4 piece.
                    int writePosG = localRectangle.getWidth() * localRectangle.getHeight();
                    int writePosB = writePosG + localRectangle.getWidth() * localRectangle.getHeight();

                    for (int i = localRectangle.getY(); i < localRectangle.getBottom(); i++) {
                        // Every row except the first row of the first call starts by skipping the
                        // gap after the previous row, keeping reads aligned to scanlines.
                        if (i > localRectangle.getY() || !firstPass) {
                            fillSegment(segments[0], leftOffset);

                            if (segments.length == 3) {
                                fillSegment(segments[1], leftOffset);
                                fillSegment(segments[2], leftOffset);
                            }
                        }

                        segments[0].read(buffer, 0, requiredSegmentWidth);
                        System.arraycopy(buffer, 0, destarr, writePos, requiredSegmentWidth);
                        writePos += requiredSegmentWidth;

                        if (segments.length == 3) {
                            segments[1].read(buffer, 0, requiredSegmentWidth);
                            System.arraycopy(buffer, 0, destarr, writePosG, requiredSegmentWidth);
                            segments[2].read(buffer, 0, requiredSegmentWidth);
                            System.arraycopy(buffer, 0, destarr, writePosB, requiredSegmentWidth);
                            writePosG += requiredSegmentWidth;
                            writePosB += requiredSegmentWidth;
                        }
                    }

                    // Hands the filled array to the loader with the piece's top-left and
                    // bottom-right corners.
                    rawDataLoader.process(localRectangle, destarr, localRectangle.getLocation(), new Point2(localRectangle.getRight(), localRectangle.getBottom()));
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
        finally {
            getContext().releaseProcessor(this);
        }

        // Skipped when an exception escapes, so a failed first call leaves firstPass true.
        firstPass = false;
    }

    @Override
    public void loadPage(final BaseStream pageStream, int pageIndex, DecodeOptions decodeParams) {
        bytesPerPixel = getStride();
        // Segments from an earlier load are disposed one by one before disposeData clears the
        // entry and the new segment array takes its place.
        disposeSegments(pageIndex);
        pages[pageIndex].disposeData();
        pages[pageIndex].setData(readSegments(pageStream, pages[pageIndex]));
    }

    private static ImageDescriptorBlock[] readSegments(BaseStream pageStream, PageEntry pageEntry) {
        // The table offsets are relative to this position, the start of the segment count field,
        // not to the page offset.
        seekTo(pageEntry.getOffset() + HEADER_SIZE, pageStream);
        long position = pageStream.getPosition();
        int[] segmentTable = readSegmentOffsets(pageStream);
        ImageDescriptorBlock[] segments = new ImageDescriptorBlock[segmentTable.length];

        for (int i = 0; i < segmentTable.length; i++) {
            pageStream.setPosition(position + segmentTable[i]);
            long length;

            // The last segment runs to HEADER_SIZE bytes before the stream end; others end where
            // the next begins, e.g. offsets 64 and 4160 give 4096 bytes.
            if (i == segmentTable.length - 1) {
                length = pageStream.getLength() - HEADER_SIZE - pageStream.getPosition();
            } else {
                int nextOffset = segmentTable[i + 1];
                length = nextOffset - segmentTable[i];
            }

            // Each block gets its own writer over the same page stream, limited to the segment's
            // length.
            segments[i] = new ImageDescriptorBlock(new DataWriter(pageStream), length);
        }

        return segments;
    }

    private static int[] readSegmentOffsets(BaseStream pageStream) {
        int count = readInt32(pageStream);
        // Counts outside 0 to 15 throw; the table always occupies 15 four-byte slots after the
        // count, 64 bytes in all.
        if (count < 0 || count > 15) {
            throw new ArgumentOutOfRangeException("Segment count out of range.");
        }
        int[] segmentsOfs = new int[count];

        for (int i = 0; i < count; i++) {
            segmentsOfs[i] = readInt32(pageStream);
        }
        // skip the unused entries of the 15-slot offset table
        pageStream.setPosition(pageStream.getPosition() + (15 - count) * 4);
        return segmentsOfs;
    }

    /**
     * Calls read with a null buffer to move a segment forward by length bytes; zero or negative
     * lengths do nothing.
     */
    private static void fillSegment(ImageDescriptorBlock segment, int length) {
        if (length > 0) {
            segment.read(null, 0, length);
        }
    }

    private void disposeSegments(int pageIndex) {
        ImageDescriptorBlock[] segments = TypeHelper.tryCast(pages[pageIndex].getData(), ImageDescriptorBlock[].class);
        // A page with no segment array, such as one never loaded, has nothing to dispose.
        if (segments == null) {
            return;
        }

        for (ImageDescriptorBlock segment : segments) {
            segment.dispose();
        }
    }
}
