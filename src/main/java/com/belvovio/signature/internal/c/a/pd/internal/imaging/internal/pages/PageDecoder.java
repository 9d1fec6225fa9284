/*
 * Base for the page decoders: create picks a subclass from the channel type of the image's color
 * map, readHeader and loadPage fill the pages array, and loadRegion sends each region request to
 * decodeRaw or decodePixels according to usesRawData. The memory manager set through setContext is
 * shared with subclasses, which use it to size regions and release themselves after decoding.
 * Disposing the decoder disposes every page entry. Static helpers read 32-bit integers, move
 * within a stream with an upper bound check, and copy a stream range in chunks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pages;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.OverflowException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.ChannelBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.ContextAware;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ByteReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.dicom.ImageParams;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public abstract class PageDecoder extends DisposableObject implements ContextAware {
    /**
     * Supplies the byte count skipped before the page table, the page count and the image geometry
     * the subclasses use.
     */
    protected final ImageParams info;
    /**
     * One entry per page, created by readHeader; null until then, and slots stay null if the table
     * lists fewer pages.
     */
    protected PageEntry[] pages;

    /**
     * Must be set before loadRegion, since subclasses call it while decoding.
     */
    private MemoryManager context;

    protected PageDecoder(ImageParams info) {
        this.info = info;
    }

    /**
     * Subclasses returning true are served by decodeRaw instead of decodePixels.
     */
    public boolean usesRawData() {
        return false;
    }

    public abstract void loadPage(BaseStream stream, int index, DecodeOptions decodeParams);

    public abstract void readHeader(BaseStream stream);

    /**
     * Checks only the loader the chosen path needs and passes a clone of the rectangle, so
     * subclasses never work on the caller's instance.
     */
    public final void loadRegion(Rectangle2 rectangle, int pageIndex, PixelProcessor pixelLoader, DecoderContext rawDataLoader) {
        if (usesRawData()) {
            if (rawDataLoader == null) {
                throw new ArgumentNullException("rawDataLoader");
            }
            decodeRaw(rectangle.Clone(), pageIndex, rawDataLoader);
        } else {
            if (pixelLoader == null) {
                throw new ArgumentNullException("pixelLoader");
            }
            decodePixels(rectangle.Clone(), pageIndex, pixelLoader);
        }
    }

    /**
     * Frees the page's decoded data but keeps the entry and its offset, so loadPage can load it
     * again.
     */
    public final void releasePage(int index) {
        PageEntry page = pages[index];
        if (page != null) {
            page.disposeData();
        }
    }

    @Override
    protected void releaseManagedResources() {
        // pages stays null when readHeader never ran.
        if (pages != null) {
            for (PageEntry page : pages) {
                if (page != null) {
                    page.dispose();
                }
            }
        }

        super.releaseManagedResources();
    }

    @Override
    public final MemoryManager getContext() {
        return context;
    }

    @Override
    public final void setContext(MemoryManager value) {
        context = value;
    }

    /**
     * Channel types 0 to 3 map to the four decoders; any other type throws NotSupportedException
     * naming the channel.
     */
    public static PageDecoder create(ImageParams info) {
        ChannelBlock channel = info.getColorMap();
        switch (channel.getType()) {
            case 0:
                return new BitmapPageDecoder(info);
            case 1:
                return new JpegPageDecoder(info);
            case 2:
                return new Jpeg2000PageDecoder(info);
            case 3:
                return new RawPageDecoder(info);
            default:
                throw new NotSupportedException(StringUtils.format("This format:'{0}', is not supported", new Object[]{channel.getName()}));
        }
    }

    /**
     * Reads four bytes and converts them with ByteReader starting at index 0.
     */
    protected static int readInt32(BaseStream stream) {
        byte[] buffer = new byte[4];
        stream.read(buffer, 0, buffer.length);
        return ByteReader.readInt32(buffer, 0);
    }

    protected static void skipBytes(long num, BaseStream stream) {
        seekTo(stream.getPosition() + num, stream);
    }

    /**
     * Positions past the stream length throw OverflowException; a position equal to the length is
     * accepted.
     */
    protected static void seekTo(long pos, BaseStream stream) {
        if (pos > stream.getLength()) {
            throw new OverflowException("The stream position out of range.");
        }

        stream.setPosition(pos);
    }

    protected static void copyStream(BaseStream src, DataWriter dst, long length) {
        long bytesToRead = 8192;
        // maxPos caps the copy at length bytes or the end of src, whichever is sooner, e.g.
        // position 100, length 5000 and src length 3000 give 3000.
        long maxPos = Math.min(src.getPosition() + length, src.getLength());
        byte[] buffer = new byte[(int) bytesToRead];

        while (src.getPosition() < maxPos) {
            bytesToRead = src.getPosition() + bytesToRead < length ? bytesToRead : maxPos - src.getPosition();

            // read and write always use the whole buffer, so its size must match the chunk being
            // copied.
            if (bytesToRead != buffer.length) {
                buffer = new byte[(int) bytesToRead];
            }

            src.read(buffer, 0, buffer.length);
            dst.write(buffer, 0, buffer.length);
        }
    }

    protected abstract void decodePixels(Rectangle2 rectangle, int pageIndex, PixelProcessor pixelLoader);

    protected abstract void decodeRaw(Rectangle2 rectangle2D, int pageIndex, DecoderContext rawDataLoader);

    /**
     * Whole bytes per component times samples per pixel, e.g. 8 bits and 3 samples give 3;
     * components under 8 bits give 0.
     */
    protected final int getStride() {
        return (info.getBitsPerComponent() >> 3) * info.getSamplesPerPixel();
    }
}
