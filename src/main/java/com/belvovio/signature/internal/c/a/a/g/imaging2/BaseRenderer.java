package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.core.common.drawing.engine.exceptions.OverflowException2;

/**
 * Implements generic methods for the supported renderers
 * 
 */
public abstract class BaseRenderer implements RegionHandler
{
    // Members
    private Rectangle2 clipState;
    private int[] pixels;
    protected RasterImage3 image;

    // Constructors
    /**
     * Creates an instance bound to the specified image.
     * 
     * @param image Bitmap image
     */
    public BaseRenderer(RasterImage3 image)
    {
        this.clipState = new Rectangle2();

        this.image = image;
    }

    /**
     * Captures clip region information.
     * 
     * @param clip Data clip
     */
    protected void captureClip(Rectangle2 clip)
    {
        clip.copyTo(this.clipState);
    }

    /**
     * @return Pixel data linked to the renderer.
     */
    protected int[] getPixels()
    {
        return this.pixels;
    }

    /**
     * @param value Pixel data linked to the renderer.
     */
    protected void setPixels(int[] value)
    {
        this.pixels = value;
    }

    /**
     * Draws a processed region.
     * 
     * @param region Region to draw.
     * @param bitmap Region of intermediate bitmap.
     * @param pixels Pixel data to draw.
     */
    public abstract void drawRegion(Rectangle2 region, RasterBitmap bitmap, int[] pixels);

    /**
     * Writes the captured pixels of the region to the image.
     * 
     * @param region Region to be rendered
     */
    @Override
    public void render(Rectangle2 region)
    {
        int bottom = region.getBottom();
        int top = region.getTop();

        // A region equal to the captured clip is passed on with the stored array. Otherwise its
        // rows are copied, and the region must lie inside the clip.
        if (region.getLeft() == this.clipState.getLeft() && top == this.clipState.getTop() && region.getRight() == this.clipState.getRight() && bottom == this.clipState.getBottom())
        {
            // Same size - direct put:
            this.image.setRegion(region, this.getPixels());
        }
        else
        {
            // Different - copy subregion:
            int width = region.getWidth();
            int[] pixels;
            try
            {
                // The size is multiplied in long before the int cast. Allocation failures of
                // either kind surface as OutOfMemoryError.
                pixels = new int[(int) ((long)width * (long)region.getHeight())];
            }
            catch (OverflowException2 e)
            {
                throw new OutOfMemoryError();
            }
            catch(java.lang.ArithmeticException arithmetizeExc)
            {
                throw new OutOfMemoryError();
            }

            int[] clipPixels = this.getPixels();
            // Example: clip left 10, top 20, width 100 and region left 15, top 25, width 30. Row
            // 25 then copies 30 ints from index 5 + 5*100 = 505 to index 0.
            int offset = region.getLeft() - this.clipState.getLeft();

            for (int scanRow = top; scanRow < bottom; scanRow++)
            {
                // Copy one line:

                System.arraycopy(clipPixels, offset + (scanRow - this.clipState.getTop()) * this.clipState.getWidth(),
                          pixels, (scanRow - top) * width, width);
            }

            this.image.setRegion(region, pixels);
        }
    }
}
