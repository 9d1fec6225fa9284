package com.belvovio.signature.internal.bitmap2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.foundation.rendering.RowHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.images.Palette;
import com.belvovio.signature.internal.c.a.pd.internal.images.SourceData;
import com.belvovio.signature.internal.c.a.pd.internal.images.SourceImage;

/**
 * Represents a raster image data decoder.
 */
abstract class RasterDecoder
{
    /**
     * Scratch buffer for a single pixel.
     */
    private byte[] pixelBuffer = new byte[4];

    /**
     * Image width.
     */
    private int width;
    /**
     * Image height.
     */
    private int height;
    /**
     * Resolution (dpi) applied to the surface when it is created.
     */
    private int depth;
    /**
     * Surface for rendering.
     */
    private Bitmap2 surface;
    /**
     * Pixel format.
     */
    private int pixelFormat;
    /**
     * Bitmap data structure.
     */
    private BitmapLock bitmapData;
    /**
     * Row of image data decoded.
     */
    protected byte[] rowBuffer;
    /**
     * Mask bitmap.
     */
    private BitmapLock maskBitmap;
    /**
     * Row of mask data.
     */
    protected byte[] maskRow;
    /**
     * Indicates if the source is masked.
     */
    protected boolean masked;
    /**
     * Current source image height.
     */
    private int sourceWidth;
    /**
     * Current source image width.
     */
    private int sourceHeight;
    /**
     * Horizontal scaling factor for the mask.
     */
    private double scaleX;
    /**
     * Vertical scaling factor for the mask.
     */
    private double scaleY;
    /**
     * Mask row index for the current line.
     */
    private int mapIndex;
    /**
     * Defines current line of image being processed.
     */
    private int currentLine;
    /**
     * Stencil mask source.
     */
    private SourceImage sourceImage;
    /**
     * Soft mask source.
     */
    private SourceData sourceData;
    /**
     * Palette.
     */
    protected Palette palette;

    /**
     * Built from the soft mask's decode array, each entry scaled by 255 and cut to a byte: 0.5
     * gives 127 and 1.0 gives 255, which is stored as -1 and read back with & 255. Stays null
     * without a soft mask or decode array, and then masked pixels pass through unchanged.
     */
    private byte[] lookupTable;

    protected boolean active;

    protected boolean finished = false;

    /**
     * Value to fill a pixel with.
     */
    protected byte fillValue;
    /**
     * Value that marks an opaque pixel.
     */
    protected byte opaqueValue;
    /**
     * Position counter.
     */
    long position = 0;

    /**
     * Gets the position.
     */
    public long getPosition()
    {
        return this.position;
    }

    /**
     * Sets the position.
     */
    public void setPosition(long value)
    {
        this.position = value;
    }

    /**
     * Gets the width.
     * @return The width.
     */
    public int getWidth()
    {
        return this.width;
    }

    /**
     * Gets the height.
     * @return The height.
     */
    public int getHeight()
    {
        return this.height;
    }

    /**
     * Gets the surface.
     * @return The surface.
     */
    public Bitmap2 getSurface()
    {
        // Created on first access only; initialize and release reuse this same surface unless
        // setSurface has replaced it.
        if (this.surface == null)
        {
            this.surface = this.createSurface();
            this.surface.setResolution(this.depth, this.depth);
        }

        return this.surface;
    }

    /**
     * Sets the surface.
     * @param value The surface.
     */
    public void setSurface(Bitmap2 value)
    {
        this.surface = value;
    }

    /**
     * Gets the pixel format of the image.
     * @return The pixel format.
     */
    public int getPixelFormat()
    {
        return this.pixelFormat;
    }

    /**
     * Gets the bitmap data structure of the image.
     * @return Bitmap data structure.
     */
    public BitmapLock getBitmapData()
    {
        return this.bitmapData;
    }

    /**
     * Constructs a raster decoder.
     *
     * @param height The height of the image.
     * @param width The width of the image.
     * @param depth Resolution (dpi) applied to the surface when it is created.
     * @param pixelFormat Pixel format of the image.
     * @param sourceImage The stencil mask source, or null.
     * @param sourceData The soft mask source, or null.
     * @param palette The palette to use.
     * @param scaleX Horizontal scaling factor for the mask.
     * @param scaleY Vertical scaling factor for the mask.
     */
    public RasterDecoder(int height, int width, int depth, int pixelFormat, SourceImage sourceImage, SourceData sourceData, Palette palette, double scaleX, double scaleY)
    {
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.pixelFormat = pixelFormat;
        this.sourceImage = sourceImage;
        this.palette = palette;
        this.sourceData = sourceData;
        this.scaleX = scaleX;
        this.scaleY = scaleY;

        // A stencil mask takes precedence when both sources are given; only the soft mask branch
        // builds a lookup table.
        if (sourceImage != null)
        {
            this.sourceWidth = sourceImage.getImage().getBitmap().getHeight();
            this.sourceHeight = sourceImage.getImage().getBitmap().getWidth();
        }
        else if (sourceData != null)
        {
            this.sourceWidth = sourceData.getImage().getBitmap().getHeight();
            this.sourceHeight = sourceData.getImage().getBitmap().getWidth();

            if (sourceData.getDecode() != null)
            {
                this.lookupTable = new byte[sourceData.getDecode().length];
                for (int i = 0; i < sourceData.getDecode().length; i++)
                {
                    this.lookupTable[i] = (byte) (int) (sourceData.getDecode()[i] * 255.0);
                }
            }
        }
    }

    /**
     * Marks the whole byte of the row buffer that holds the given pixel
     * when the value equals the opaque value.
     *
     * @param index Index of the pixel to fill.
     * @param value Value of the pixel.
     */
    protected final void fillPixel(int index, byte value)
    {
        // A match sets all 8 bits of the byte holding the pixel, for example index 10 sets byte 1,
        // and each match advances position by 8.
        if (value == this.opaqueValue)
        {
            this.rowBuffer[index >> 3] = (byte) (-1);
            this.position += 8;
        }
    }

    /**
     * Processes the pixel at the given index.
     *
     * @param index Index of the pixel.
     * @param value Alpha value of the pixel.
     * @param pixelValue Color components of the pixel.
     */
    protected abstract void processRow(int index, byte value, byte[] pixelValue);

    /**
     * Returns <c>true</c> if the current image is not masked and has no palette.
     */
    protected boolean isPassThrough()
    {
        return (!this.masked && this.palette == null);
    }

    /**
     * Indicates whether the bit at a given index is set.
     * @param index Index of the bit to check.
     * @param bits Bytes that contain the bit to check.
     * @return {@code true} if the bit is set.
     */
    public static boolean isBitSet(int index, byte[] bits)
    {
        // Bits are read most significant first: index 0 tests 0x80 of byte 0, and index 9 tests
        // 0x40 of byte 1.
        return (bits[index >> 3] & ((byte) (128 >> (index & 7)))) != 0;
    }

    /**
     * Decodes the pixel at the given index of the current line.
     *
     * @param row Index of the pixel in the current line.
     * @param pixels Color components of the pixel.
     */
    protected void decodeRow(int row, byte[] pixels)
    {
        // An alpha of -1, which is 0xFF, marks an unmasked pixel as fully opaque.
        this.decodeRowWithMask(row, pixels, (byte) (-1));
    }

    /**
     * Decodes the pixel at the given index of the current line, applying the mask if present.
     *
     * @param row Index of the pixel in the current line.
     * @param pixels Color components of the pixel.
     * @param value Alpha value of the pixel.
     */
    protected void decodeRowWithMask(int row, byte[] pixels, byte value)
    {
        if (this.masked)
        {
            int maskIndex = row;
            // A scaled mask column is clamped to the last column; with scaleX 0.5, pixel 7 reads
            // mask column 3.
            if (Double.compare(this.scaleX, 1) != 0)
            {
                maskIndex = Math.min((int) (row * this.scaleX), this.sourceHeight - 1);
            }

            if (this.sourceImage != null)
            {
                // A stencil pixel with a clear bit is never processed, so its row buffer byte
                // keeps its prior value.
                if (RasterDecoder.isBitSet(maskIndex, this.maskRow))
                {
                    this.processRow(row, (byte) (-1), pixels);
                }
            }
            else if (this.sourceData != null)
            {
                byte alpha = this.maskRow[maskIndex];
                if (this.lookupTable != null)
                {
                    // Alpha 0 would divide by zero, so the color components are set to 0 instead.
                    if (alpha != 0)
                    {
                        // The result is clamped before narrowing. Example: pixel 100,
                        // lookupTable[0] 0 and alpha 128 give 25500 / 128 = 199.
                        this.pixelBuffer[0] = (byte) (com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier.clamp((((pixels[0] & 255) * 255 - (this.lookupTable[0] & 255) * 255) + ((alpha & 255) * (this.lookupTable[0] & 255))) / (alpha & 255)));
                        this.pixelBuffer[1] = (byte) (com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier.clamp((((pixels[1] & 255) * 255 - (this.lookupTable[0] & 255) * 255) + ((alpha & 255) * (this.lookupTable[0] & 255))) / (alpha & 255)));
                        this.pixelBuffer[2] = (byte) (com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier.clamp((((pixels[2] & 255) * 255 - (this.lookupTable[0] & 255) * 255) + ((alpha & 255) * (this.lookupTable[0] & 255))) / (alpha & 255)));
                    }
                    else
                    {
                        this.pixelBuffer[0] = 0;
                        this.pixelBuffer[1] = 0;
                        this.pixelBuffer[2] = 0;
                    }

                    // The mask alpha becomes the fourth component and is also passed as the
                    // pixel's alpha.
                    this.pixelBuffer[3] = alpha;
                    this.processRow(row, alpha, this.pixelBuffer);
                }
                else
                {
                    this.processRow(row, alpha, pixels);
                }
            }
        }
        else
        {
            // Without a mask, the caller's alpha is used as given.
            this.processRow(row, value, pixels);
        }
    }

    /**
     * Gets the surface used for decoding the image.
     * @return A new surface of the image's size and pixel format.
     */
    protected Bitmap2 createSurface()
    {
        return com.belvovio.signature.internal.c.a.pd.internal.ObjectUtils.BitmapFactory.createImage(this.getHeight(), this.getWidth(), this.getPixelFormat());
    }

    /**
     * Initializes the decoder.
     */
    public void initialize()
    {
        // Lock the surface for writing.
        this.bitmapData = this.getSurface().lockBits(new Rectangle3(0, 0, this.getSurface().getWidth(), this.getSurface().getHeight()), 2, this.getPixelFormat());

        // Lock the mask bitmap for reading, if there is one.
        if (this.sourceImage != null)
        {
            // The mask is locked in mode 1 while the surface uses mode 2; release unlocks both
            // using the same source precedence.
            this.maskBitmap = this.sourceImage.getImage().getBitmap().lockBits(new Rectangle3(0, 0, this.sourceImage.getImage().getWidth(), this.sourceImage.getImage().getHeight()), 1, this.sourceImage.getImage().getBitmap().getPixelFormat());
        }
        else if (this.sourceData != null)
        {
            this.maskBitmap = this.sourceData.getImage().getBitmap().lockBits(new Rectangle3(0, 0, this.sourceData.getImage().getWidth(), this.sourceData.getImage().getHeight()), 1, this.sourceData.getImage().getBitmap().getPixelFormat());
        }
    }

    /**
     * Sets the current line of data being processed.
     */
    public void setCurrentLine(int line)
    {
        this.currentLine = line;

        // Lines at or past sourceWidth are treated as unmasked. maskRow is allocated once and
        // sized by the mask lock's data offset.
        if (this.maskBitmap != null && (line) < this.sourceWidth)
        {
            if (this.maskRow == null)
            {
                this.maskRow = new byte[maskBitmap.getDataOffset()];
            }

            this.masked = true;

            this.mapIndex = line;
            if (Double.compare(this.scaleY, 1) != 0)
            {
                // Clamped to the last mask row; with scaleY 2, line 3 reads mask row 6 if that row
                // exists.
                this.mapIndex = Math.min((int) (line * this.scaleY), this.sourceWidth - 1);
            }

            RowHelper.copyRow(this.maskBitmap, this.maskRow, this.mapIndex);
        }
        else
        {
            this.masked = false;
        }

        // Needs bitmapData, so initialize must run first. A pass-through decoder reuses one
        // buffer; otherwise each line gets a new zero-filled buffer, so pixels the stencil skips
        // stay 0.
        if (this.rowBuffer == null || !this.isPassThrough())
        {
            this.rowBuffer = new byte[this.bitmapData.getDataOffset()];
        }
    }

    /**
     * Writes the row of data.
     */
    public void writeRow()
    {
        RowHelper.copyRow(this.rowBuffer, this.bitmapData, this.currentLine);

        if (!this.isPassThrough())
        {
            // Dropping the buffer makes the next setCurrentLine allocate a fresh zero-filled one.
            this.rowBuffer = null;
        }
    }

    /**
     * Releases the surface and memory used to decompress the image.
     */
    public void release()
    {
        this.getSurface().unlockBits(this.bitmapData);
        this.rowBuffer = null;

        if (this.sourceImage != null)
        {
            this.sourceImage.getImage().getBitmap().unlockBits(this.maskBitmap);
        }
        else if (this.sourceData != null)
        {
            this.sourceData.getImage().getBitmap().unlockBits(this.maskBitmap);
        }
    }
}
