/*
 * Holds a window of consecutive full-width rows of a raster image as 32-bit ARGB ints and reloads
 * it only when a requested row falls outside the window. The window size comes from a byte budget
 * clamped between one row and 64 MiB; getBufferSize turns an image's memory limit, given in
 * megabytes, into such a budget. ensureRowsLoaded must be called before getPixels is read, and it
 * returns where the requested row starts in that array.
 */
package com.belvovio.signature.internal.resampling2;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BufferHelper;

/**
 * Provides access to the raw pixel data.
 */
public class ScanlineBuffer
{
    /**
     * 64 MiB (64 × 1024 × 1024 bytes), used both as the default budget and as its upper bound.
     */
    public static final int DEFAULT_BUFFER_BYTES = 67108864;

    private int bufferBytes;
    private final RasterImage source;
    /**
     * Bytes per row, at 4 bytes per ARGB32 pixel.
     */
    private final int stride;

    /**
     * The rows currently held in pixels; it starts empty, and pixels stays null until the first
     * load.
     */
    private Rectangle window = new Rectangle();

    private int[] pixels;

    /**
     * Initializes a new instance.
     *
     * @param source   The source of image data.
     * @param bufferSize The memory buffer size.
     */
    public ScanlineBuffer(RasterImage source, int bufferSize)
    {
        this.source = source;
        // Zero selects the default budget.
        if (bufferSize == 0)
        {
            bufferSize = DEFAULT_BUFFER_BYTES;
        }

        this.stride = this.source.getWidth() * 4;
        // Clamped to at least one row and at most 64 MiB; a width of 1000 gives a stride of 4000
        // and, with the default budget, 16777 rows per load.
        this.bufferBytes = MathUtils.min(MathUtils.max(this.stride, bufferSize), DEFAULT_BUFFER_BYTES);
    }

    /**
     * The <b>int</b> array that contains the pixel data.
     *
     * @return This property returns array of <b>int</b>.
     */
    public final int[] getPixels()
    {
        return this.pixels;
    }

    private void setPixels(int[] value)
    {
        this.pixels = value;
    }

    public static int getBufferSize(Image image)
    {
        // Stays zero, which the constructor treats as the default, when there are no settings or
        // no limit is set.
        int size = 0;
        if (image.getBufferSettings() == null)
        {
            size = 0;
        }
        else if (image.getBufferSettings().getMemoryLimit() != 0)
        {
            size = image.getBufferSettings().getMemoryLimit();
        }
        else if (image.getBufferSettings().getChildScopes() != null &&
            image.getBufferSettings().getChildScopes().size() > 0)
        {
            size = ((MemoryScope) image.getBufferSettings().getChildScopes().get_Item(0)).getMemoryLimit();
        }

        // Limits are in megabytes, so 16 gives 16777216 bytes.
        return size * (1024 * 1024);
    }

    /**
     * Ensures the requested number of sequential rows is loaded.
     *
     * @param offset The first row to load.
     * @return This method returns pixel offset from beginning of internal buffer.
     */
    public final long ensureRowsLoaded(int offset)
    {
        // Reload only when nothing is loaded yet or the row lies outside [window top, window
        // bottom).
        if ((this.getPixels() == null) || ((offset >= this.window.getBottom()) || (offset < this.window.getY())))
        {
            int rowCount = this.bufferBytes / this.stride;
            // A row wider than the 64 MiB cap still loads, as a single row.
            if (rowCount == 0)
            {
                rowCount = 1;
            }

            // Never read past the last image row; for example, height 100, offset 90 and 16 rows
            // become 10 rows.
            if ((offset + rowCount) > this.source.getHeight())
            {
                rowCount = this.source.getHeight() - offset;
            }

            boolean isLoaded = false;
            while (!isLoaded)
            {
                try
                {
                    this.window = new Rectangle(0, offset, this.source.getWidth(), rowCount);
                    this.setPixels(this.source.loadArgb32Pixels(this.window.Clone()));
                    // A nonzero shared value from BufferHelper caps the loaded array in bytes, and
                    // exceeding it raises OutOfMemoryException.
                    if ((BufferHelper.getSharedValue() != 0) && ((this.getPixels().length * 4) > BufferHelper.getSharedValue()))
                    {
                        throw new OutOfMemoryException();
                    }

                    isLoaded = true;
                }
                catch (OutOfMemoryError error)
                {
                    // On OutOfMemoryError, retry with half as many rows; once a single row also
                    // fails, the error is rethrown.
                    if (rowCount > 1)
                    {
                        rowCount = rowCount / 2;
                    }
                    else
                    {
                        throw error;
                    }
                }
            }
        }

        // Index of the row's first pixel in pixels, computed as a long; window top 100, offset 103
        // and width 1000 give 3000.
        int memoryIndex = offset - this.window.getY();
        return ((long)memoryIndex) * this.source.getWidth();
    }
}
