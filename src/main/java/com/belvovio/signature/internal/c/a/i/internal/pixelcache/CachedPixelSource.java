/*
 * Reads and writes rectangular pixel regions of a raster cache. It uses the cache's in-memory
 * ComplexArray when there is one, and the cache's byte stream when that is null. Reads enter
 * through the loader adapters or loadPartial: the area is split into row bands, the cache factory
 * cuts each band into buffer segments, loadPixels fills each segment and hands it to the caller's
 * loader. Writes enter through storePixels. Full-width areas are copied as one contiguous run,
 * narrower areas one row at a time, and subclasses supply only the typed copy between pixel arrays
 * and the ComplexArray.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialArgb64PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb64PixelLoader;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CachedColorPalette;
import com.belvovio.signature.internal.buffer2.BufferSegment;
import com.belvovio.signature.internal.buffer2.SizedResource;
import com.belvovio.signature.internal.buffer2.TypedBuffer;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.largearray.ComplexArray;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public abstract class CachedPixelSource {
    /**
     * Flag kept for callers through getWritten and setWritten; nothing in this class reads it.
     */
    private boolean written;

    public final boolean getWritten()
    {
        return written;
    }

    public final void setWritten(boolean value)
    {
        written = value;
    }

    /**
     * Passed to every CacheError that the read methods build, so when it is true a failed stream
     * read throws inside readRegion or readRows instead of being returned as an error.
     */
    protected final boolean throwOnError;
    protected final RasterCacheBase cache;
    /**
     * Copied from the cache's bytesPerPixel and used throughout as the number of bytes per pixel
     * in stream offsets and buffer sizes; a value of 8 makes loadTiles use long segments.
     */
    protected int bitsPerPixel;

    public CachedPixelSource(boolean throwOnError, RasterCacheBase cache)
    {
        this.throwOnError = throwOnError;
        this.cache = cache;
        bitsPerPixel = cache.bytesPerPixel;
    }

    public final IRasterImageArgb32PixelLoader getArgb32Loader()
    {
        return new LoaderAdapter(this);
    }
    
    public final IRasterImageArgb64PixelLoader getArgb64Loader()
    {
        return new LoaderAdapter(this);
    }

    /**
     * Exposes the owner's loadPartial through both loader interfaces and turns a returned
     * CacheError into an exception; raw data is reported as unavailable, and its methods throw
     * NotSupportedException.
     */
    protected static class LoaderAdapter implements IRasterImageArgb32PixelLoader, IRasterImageArgb64PixelLoader
    {
        private final CachedPixelSource owner;
        public LoaderAdapter(CachedPixelSource owner)
        {
            this.owner = owner;
        }

        /**
        Checks if the raw data is available.
        */
        @Override
        public final boolean isRawDataAvailable() { return false; }

        /**
        Specifies the format of the raw data.
        */
        @Override
        public final RawDataSettings getRawDataSettings()
        {
            throw new NotSupportedException();
        }

        @Override
        public final void loadPartialArgb32Pixels(Rectangle rectangle, IPartialArgb32PixelLoader partialLoader)
        {
            CacheError error = owner.loadPartial(rectangle, partialLoader);
            if (error != null)
            {
                error.throwError();
            }
        }

        @Override
        public final void loadRawData(Rectangle rectangle, RawDataSettings rawDataSettings, IPartialRawDataLoader partialLoader)
        {
            throw new NotSupportedException();
        }

        @Override
        public final void loadPartialArgb64Pixels(Rectangle rectangle, IPartialArgb64PixelLoader partialLoader)
        {
            CacheError error = owner.loadPartial(rectangle, partialLoader);
            if (error != null)
            {
                error.throwError();
            }
        }
    }

    public static class CacheError
    {
        private final String message;
        private final ErrorKind kind;

        /**
         * When throwError is true the constructor throws at once, so the caller never gets the
         * object back.
         */
        public CacheError(String message, ErrorKind kind, boolean throwError)
        {
            this.message = message;
            this.kind = kind;
            if (throwError)
            {
                throwError();
            }
        }

        /**
         * The ImageException kind throws ImageException, and any other kind throws
         * OutOfMemoryException.
         */
        public final void throwError()
        {
            if (kind == ErrorKind.ImageException)
            {
                throw new ImageException(message);
            }

            throw new OutOfMemoryException(message);
        }

        public enum ErrorKind
        {
            OutOfMemoryException,
            ImageException;
        }
    }

    /**
     * Loads the bands from splitIntoBlocks in order and stops at the first band that returns an
     * error; returns null when every band loads.
     */
    public final CacheError loadPartial(Rectangle bounds, IPartialArgb32PixelLoader loader)
    {
        CacheError error = null;
        for (Rectangle block : splitIntoBlocks(bounds, bitsPerPixel))
        {
            error = loadTiles(block, loader);
            if (error != null)
            {
                break;
            }
        }

        return error;
    }

    public final void storePixels(Rectangle bounds, Object pixels)
    {
        if (pixels == null)
        {
            throw new ArgumentNullException("pixels");
        }

        // Anything that is not an int[] is cast to long[], so any other array type fails here with
        // ClassCastException.
        long pixelCount = pixels instanceof int[] ? (long)((int[])pixels).length : ((long[])pixels).length;
        Rectangle fitted = Image.getFittingRectangle(bounds, cache.getWidth(), cache.getHeight());
        // The bounds are first clipped to the cache size, and the array must hold at least the
        // clipped width times height; extra elements are ignored.
        if (pixelCount < (long)fitted.getWidth()*fitted.getHeight())
        {
            throw new ImageException(StringFormatter.format("The passed rectangle does not correspond to pixels array size. Expected: {0} pixels, passed: {1} pixels.",
                new Object[] {Integer.valueOf(fitted.getWidth()*fitted.getHeight()), Long.valueOf(pixelCount)}));
        }

        int x = fitted.getLeft();
        int right = fitted.getRight();
        int y = fitted.getTop();
        int w = fitted.getWidth();
        int h = fitted.getHeight();
        ComplexArray pixelData = (ComplexArray)cache.getPixelData();

        // A left edge of 0 and a right edge at the cache width mean every row is complete, so the
        // rows lie back to back and the area starts at element y*w.
        if (x == 0 && right == cache.getWidth()) // full width
        {
            if (pixelData != null)
            {
                long length = (long)w*h;
                long offset = (long)y*w;
                // A single backing array takes one System.arraycopy; otherwise the subclass copy
                // spans the buffer's segments.
                if (pixelData.isSingleArray())
                {
                    System.arraycopy(pixels, 0, pixelData.getArray(), (int)offset, (int)length);
                }
                else
                {
                    writeRowToBuffer(pixels, 0L, pixelData, offset, length);
                }
            }
            else
            {
                // With no in-memory data, the area is packed and written to the stream as
                // w*h*bitsPerPixel bytes starting at row y.
                writeRegion(pixels, w*h*bitsPerPixel, y, w);
            }
        }
        else if (pixelData != null)
        {
            // For a partial width, each destination row starts at y*cacheWidth+x and the next
            // starts one cache width later, while source rows are packed at line*w. With cache
            // width 100 and bounds (10,5,20,3), the destination starts are 510, 610 and 710, and
            // the source offsets are 0, 20 and 40.
            long bufferIndex = ((long)y)*cache.getWidth() + x;
            for (int line = 0; line < h; line++)
            {
                writeRowToBuffer(pixels, ((long)line)*w, pixelData, bufferIndex, w);

                //increase the offset
                bufferIndex += cache.getWidth();
            }
        }
        else
        {
            // The stream counterpart positions each row separately.
            writeRows(pixels, x, y, w, h);
        }
    }

    /**
     * Splits the bounds into smaller areas if the processed area is too big
     */
    protected static List<Rectangle> splitIntoBlocks(Rectangle bounds, int bitsPerPixel)
    {
        int pixelCount = bounds.getWidth() * bounds.getHeight();
        long byteCount = (long)bounds.getWidth() * bounds.getHeight() * (bitsPerPixel);
        int divide = MathUtils.min(4, bounds.getHeight()); // start with 4 pieces (or the height if smaller)

        int height = bounds.getHeight();
        int width = bounds.getWidth();
        int regionHeight = height;

        boolean pieces = false;
        List<Rectangle> part = new List<Rectangle>();

        // Keeps splitting while width*height overflows int (turns negative) or the byte size
        // exceeds Integer.MAX_VALUE. The first pass doubles from 4, so a split gives at least 8
        // bands when the height allows, and divide never exceeds the height. For 40000x20000 at 4
        // bytes, 3,200,000,000 bytes makes divide 8, regionHeight 2500 and 400,000,000 bytes per
        // band, and the loop ends.
        while (pixelCount < 0 || byteCount > Integer.MAX_VALUE)
        {
            pieces = true; // several pieces
            divide = MathUtils.min(divide*2, (height)); // increase pieces count (or equal to height)
            regionHeight = height/divide;
            pixelCount = width*regionHeight;
            byteCount = (long) width*regionHeight*(bitsPerPixel);
        }

        if (pieces)
        {
            for (int i = 0; i < divide; i++) // add rectangles
            {
                part.addItem(new Rectangle(bounds.getX(), bounds.getY() + i*(regionHeight), (width), (regionHeight)));
            }

            // The integer division of height by divide can leave rows over; for height 20003, 8
            // bands of 2500 leave a final band of 3 rows starting at y+20000.
            int lastRegionHeight = (height) - regionHeight*divide; // last piece
            if (lastRegionHeight > 0)
            {
                part.addItem(new Rectangle(bounds.getX(), bounds.getY() + divide*(regionHeight), (width),
                    lastRegionHeight));
            }
        }
        else
        {
            // An area that is small enough is returned unchanged as the only band.
            part.addItem(bounds);
        }

        return part;
    }

    /**
     * Replaces each pixel in place with the palette colour nearest to it; the CachedColorPalette
     * wrapper is built once per call and does the index lookup.
     */
    protected static void mapToPalette(int[] pixels, IColorPalette palette)
    {
        CachedColorPalette cachedPalette = new CachedColorPalette(palette);
        for (int i = 0, len = pixels.length; i < len; i++)
        {
            pixels[i] = palette.getArgb32Color(cachedPalette.getNearestColorIndex(pixels[i]));
        }
    }

    protected final CacheError loadTiles(Rectangle bounds, IPartialArgb32PixelLoader loader)
    {        
        TypedBuffer buffer;
        // At 8 bytes per pixel the segments are long arrays, otherwise int arrays; these are the
        // arrays that loadPixels fills and passes on, so their type must match the subclass's row
        // copy.
        if (bitsPerPixel == 8)
            buffer = cache.getFactory().createLongBuffer(bounds);
        else
            buffer = cache.getFactory().createIntBuffer(bounds);

        try
        {
            // Each segment carries its own bounds and array. The first error is returned at once,
            // and the finally blocks still dispose the iterator and close the buffer.
            Iterator blocks = buffer.getBlocks(false).iterator();
            try
            {
                while (blocks.hasNext())
                {
                    BufferSegment blck = (BufferSegment) blocks.next();
                    CacheError error = loadPixels(loader, blck.bounds, blck.array);
                    if (error != null)
                    {
                        return error;
                    }
                }
            }
            finally
            {
                if (TypeHelper.implementsType(blocks, IDisposable.class))
                {
                    ((IDisposable) blocks).dispose();
                }
            }
        }
        finally
        {
            if (buffer != null) buffer.close();
        }
        return null;
    }

    protected final CacheError loadPixels(IPartialArgb32PixelLoader loader, Rectangle bounds, Object pixels)
    {
        CacheError error =null;

        int x = bounds.getLeft();
        int y = bounds.getTop();
        int h = bounds.getHeight();
        int w = bounds.getWidth();
        SizedResource fromTypedBuffer = cache.getPixelData();

        // The same full-width test as in storePixels; the memory path reads w*h pixels starting at
        // index y*w.
        if (x == 0 && w == cache.getWidth()) // full width
        {
            if (fromTypedBuffer != null)
            {
                readRowFromBuffer((ComplexArray)cache.getPixelData(), (long)y*w, pixels, 0, (long)w*h);
            }
            else
            {
                int numberOfBytes = w*h*bitsPerPixel;
                // Read errors come back through this one-element array, which stays null on
                // success.
                CacheError[] errors = new CacheError[1];
                readRegion(pixels, numberOfBytes, y, w, errors);
                error = errors[0];
            }
        }
        else
        {
            
            if (fromTypedBuffer != null)
            {
                long bufferIndex = ((long)y)*cache.getWidth() + x;
                for (int line = 0; line < h; line++)
                {
                    readRowFromBuffer((ComplexArray)cache.getPixelData(), bufferIndex, pixels, ((long)line)*w,
                        w);

                    //increase the offset
                    bufferIndex += cache.getWidth();
                }
            }
            else
            {
                CacheError[] errors = new CacheError[1];
                readRows(pixels, x, y, w, h, errors);
                error = errors[0];
            }
        }

        if (error != null)
        {
            return error;
        }

        // A loader that also implements the 64-bit interface gets the array as long[] with no
        // palette mapping. Otherwise the pixels are mapped to the cache palette when there is one
        // and passed as int[]. The end point is exclusive: (x+w, y+h).
        IPartialArgb64PixelLoader partialArgb64PixelLoader = TypeHelper.castAs(loader, IPartialArgb64PixelLoader.class);
        if (partialArgb64PixelLoader != null)
        {
            partialArgb64PixelLoader.process64(bounds,
                TypeHelper.castAs(pixels, long[].class),
                new Point(x, y),
                new Point(x + w, y + h));
        }
        else
        {
            if (cache.getPalette() != null)
            {
                mapToPalette(TypeHelper.castAs(pixels, int[].class), cache.getPalette());
            }
            loader.process(bounds,
                TypeHelper.castAs(pixels, int[].class),
                new Point(x, y),
                new Point(x + w, y + h));
        }

        return null;
    }

    /**
     * Copies length pixels from the typed source array, starting at index, into dst starting at
     * offset.
     */
    public abstract void writeRowToBuffer(Object src, long index, ComplexArray dst, long offset, long length);

    /**
     * Copies length pixels from src, starting at index, into the typed array dst starting at
     * offset.
     */
    public abstract void readRowFromBuffer(ComplexArray src, long index, Object dst, long offset, long length);

    /**
     * Stream counterpart of the full-width copy. It seeks once to y*w*bitsPerPixel, which is valid
     * because w equals the cache width, then packs and writes chunks of at most 1,048,576 bytes.
     */
    protected final void writeRegion(Object pixels, int numberOfBytes, int y, int w)
    {
        // copy data to tiles and write the data
        byte[] pixelPart = new byte[MathUtils.min(1048576, numberOfBytes)];
        long offset = ((long)y)*w*bitsPerPixel;

        StreamContainer stream = cache.getDataStreamContainer();
        stream.seek(offset, 0);

        int index = 0;
        // The variable index counts bytes, and index/bitsPerPixel gives packPixels its starting
        // pixel. For example, 3,000,000 bytes at 4 bytes per pixel go out as 1,048,576, then
        // 1,048,576, then 902,848 bytes, starting at pixels 0, 262,144 and 524,288.
        while (numberOfBytes > 0)
        {
            int pixelsToGet = MathUtils.min(1048576, numberOfBytes);

            cache.packPixels(pixels, index/(bitsPerPixel), pixelPart, pixelsToGet);

            stream.write(pixelPart, 0, pixelsToGet);
            index += pixelsToGet;
            numberOfBytes -= pixelsToGet;
        }
    }

    /**
     * One row buffer of w*bitsPerPixel bytes is reused for every row. Row j is packed from pixel
     * j*w and written at ((y+j)*cacheWidth+x)*bitsPerPixel; with cache width 100, x 10, y 5 and 4
     * bytes, row 0 goes to byte 2040 and row 1 to byte 2440. The seek is skipped when the stream
     * is already at that offset.
     */
    protected final void writeRows(Object pixels, int x, int y, int w, int h)
    {

        // Copy a line per pass.
        byte[] pixelPart = new byte[w*bitsPerPixel];

        //copy data to tiles write data row by row
        StreamContainer stream = cache.getDataStreamContainer();
        for (int j = 0; j < h; j++)
        {
            cache.packPixels(pixels, j*w, pixelPart, pixelPart.length);
            long offset = (((long)(y + j))*cache.getWidth() + x)*bitsPerPixel;

            if (stream.getPosition() != offset)
            {
                stream.seek(offset, 0);
            }

            //write data
            stream.write(pixelPart, 0, pixelPart.length);

        }
    }

    /**
     * Reverse of writeRegion. A short read records an ImageException error and stops, or throws
     * when throwOnError is set; here index advances in pixels (pixelsToGet/bitsPerPixel), so
     * unpackPixels gets a pixel position.
     */
    protected final void readRegion(Object pixels, int numberOfBytes, int y, int w, CacheError[] error)
    {
        byte[] pixelPart = new byte[MathUtils.min(1048576, numberOfBytes)];
        long offset = ((long)y)*w*bitsPerPixel;

        StreamContainer file = cache.getDataStreamContainer();
        if (file.getPosition() != offset)
        {
            file.seek(offset, 0);
        }

        int index = 0;
        while (numberOfBytes > 0)
        {
            int pixelsToGet = MathUtils.min(1048576, numberOfBytes);

            if (file.read(pixelPart, 0, pixelsToGet) != pixelsToGet)
            {
                error[0] = new CacheError("Cannot read the cached color data. Cannot continue execution.", CacheError.ErrorKind.ImageException, throwOnError);
                break;
            }

            cache.unpackPixels(pixelPart, pixels, index, pixelsToGet);
            index += pixelsToGet/(bitsPerPixel);
            numberOfBytes -= pixelsToGet;
        }
    }

    /**
     * Row-by-row reverse of writeRows. It stops at the first short read, and the rows already read
     * stay in pixels.
     */
    protected final void readRows(Object pixels, int x, int y, int w, int h, CacheError[] error)
    {
        // Copy a row per pass.
        byte[] pixelPart = new byte[w*bitsPerPixel];

        StreamContainer file = cache.getDataStreamContainer();
        for (int j = 0; j < h; j++)
        {
            long offset = (((long)(y + j))*cache.getWidth() + x)*bitsPerPixel;
            if (file.getPosition() != offset)
            {
                file.seek(offset, 0);
            }

            if (file.read(pixelPart, 0, pixelPart.length) != pixelPart.length)
            {
                error[0] = new CacheError("Cannot read the cached color data. Cannot continue execution.", CacheError.ErrorKind.ImageException, throwOnError);
                break;
            }

            cache.unpackPixels(pixelPart, pixels, j*w, pixelPart.length);

        }
    }
}
