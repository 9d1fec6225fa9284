/*
 * Decodes pages whose encoded bytes are read by the image loader registered for format code 512.
 * readHeader builds the page offset table, loadPage copies one page's bytes into a memory stream
 * and loads them into a raster image kept on that page's entry, and decodePixels hands regions of
 * that image to a pixel processor in memory-sized pieces. Each step reads what the previous one
 * stored, so readHeader must run before loadPage, and loadPage for a page before decodePixels on
 * it. Raw decoding is not supported.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pages;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.ContextAware;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.MemoryStreamFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RasterProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RectangleSplitter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.ExtraSamplesInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.LoaderRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.MissingDataException;
import com.belvovio.signature.internal.c.a.pd.internal.dicom.ImageParams;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Disposable;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

import java.util.Iterator;

class Jpeg2000PageDecoder extends PageDecoder {
    public Jpeg2000PageDecoder(ImageParams info) {
        super(info);
    }

    @Override
    public void readHeader(BaseStream pageStream) {
        final int magicCode01 = 4;

        // Rewinds, then skips a byte count taken from info.getFlags() plus four fixed bytes to
        // reach the offset table's length field.
        pageStream.setPosition(0);
        skipBytes(info.getFlags() + magicCode01, pageStream);
        // A color index of zero still gives one page slot.
        pages = new PageEntry[info.getColorIndex() == 0 ? 1 : info.getColorIndex()];

        // page offsets are stored relative to the end of the offset table
        final long pageTableBegin = (pageStream.getPosition() + 4) + readInt32(pageStream);
        int pageIndex = 0;

        // A single page has no per-page table: it starts right at pageTableBegin, e.g. position 16
        // before the length field and a stored value of 40 give 20 + 40 = 60.
        if (pages.length == 1) {
            PageEntry page = new PageEntry();
            page.setOffset(pageTableBegin);
            pages[0] = page;
            return;
        }

        // Reads one 4-byte relative offset per page until the table end or the stream end; more
        // entries than slots throws, and fewer leave the last slots null.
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
    protected void decodePixels(Rectangle2 rectangle, int pageIndex, PixelProcessor pixelLoader) {
        // Only data stored by loadPage qualifies: it must be a RasterImage3 of format 512,
        // otherwise the data counts as missing.
        RasterImage3 rasterImage = TypeHelper.tryCast(pages[pageIndex].getData(), RasterImage3.class);

        if (rasterImage == null || rasterImage.getFileFormat() != 512L) {
            throw new MissingDataException("The Decoder data is missing");
        }
        RasterProcessor processor = RasterProcessor.getInstance();
        processor.prepare(rasterImage, processor.hashCode() ^ rasterImage.hashCode());

        // Bytes per pixel come from level 1 of the pixel processor, which must also be an
        // ExtraSamplesInfo or the cast throws ClassCastException.
        int bytesPerPixel = (int) ((ExtraSamplesInfo) pixelLoader).getLevel(1L);
        // The memory manager shrinks the request to a rectangle that fits in memory, and
        // splitRectangles tiles the full request with pieces of that size.
        Rectangle2 fitRectangle = getContext().fitRectangleToMemory(bytesPerPixel, rectangle, this);

        try {
            Iterator iterator = RectangleSplitter.splitRectangles(rectangle, fitRectangle).iterator();
            try {
                while (iterator.hasNext()) {
                    Rectangle2 currentRectangle = (Rectangle2) iterator.next();
                    processor.processRegion(rasterImage, currentRectangle, pixelLoader);
                }
            } finally {
                // Disposing in finally frees the iterator even when a region fails part way.
                if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        } finally {
            // Runs whether or not decoding succeeded, so the context is always told this decoder
            // is done.
            getContext().releaseProcessor(this);
        }
    }

    @Override
    protected void decodeRaw(Rectangle2 rectangle, int pageIndex, DecoderContext rawDataLoader) {
        throw new NotSupportedException();
    }

    @Override
    public void loadPage(BaseStream pageStream, int pageIndex, DecodeOptions decodeParams) {
        final int magicCode02 = 4;

        pageStream.setPosition(0);
        // Moves past the page offset plus four bytes, then reads and discards one 32-bit value
        // before the encoded data.
        skipBytes(pages[pageIndex].getOffset() + magicCode02, pageStream);
        readInt32(pageStream);
        // The copy stops eight bytes before the stream end, e.g. length 1000 and position 200 copy
        // 792 bytes.
        long stripLength = pageStream.getLength() - pageStream.getPosition() - 8;
        final DataWriter stripStream = MemoryStreamFactory.create(stripLength);
        copyStream(pageStream, stripStream, stripLength);
        // The loader is chosen by the same format code that decodePixels later checks for.
        ImageLoader imgLoader = LoaderRegistry.getFirstSupportedDescriptorByFileFormat(512L).createInstance();

        if (TypeHelper.isInstanceOf(imgLoader, ContextAware.class)) {
            ((ContextAware) imgLoader).setContext(getContext());
        }

        RasterImage3 img = (RasterImage3) imgLoader.load(stripStream, new DecodeOptions());
        // The image keeps the memory stream as its source, so the copied bytes stay with the
        // image.
        img.setSource(stripStream);
        img.attach(getContext(), false);
        // An image from an earlier load of this page is disposed before being replaced.
        Disposable d = TypeHelper.tryCast(pages[pageIndex].getData(), Disposable.class);

        if (d != null) {
            d.dispose();
        }

        pages[pageIndex].setData(img);
    }
}
