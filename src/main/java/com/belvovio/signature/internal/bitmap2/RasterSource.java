package com.belvovio.signature.internal.bitmap2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;

/**
 * Represents a raster image data decoder.
 */
public interface RasterSource
{   
    /**
     * Gets the width.
     * @return The width.
     */
    public int getWidth();  
    /**
     * Gets the height.
     * @return The height.
     */
    public int getHeight();
    /**
     * Gets the surface.
     * @return The surface.
     */
    public Bitmap2 getSurface();
    /**
     * Sets the surface.
     * @param surface The surface.
     */
    public void setSurface(Bitmap2 surface);    
    /**
     * Gets the pixel format of the image.
     * @return The pixel format.
     */
    public int getPixelFormat();
    /**
     * Gets the bitmap data structure of the image.
     * @return Bitmap data structure.
     */
    public BitmapLock getBitmapData();  
    /**
     * Gets the position.
     */
    public long getPosition();
    /**
     * Sets the position.
     */
    public void setPosition(long value);
    /**
     * Reads pixel data.
     */
    public void readPixels(int row, int[] pixels);    
    /**
     * Initializes the decoder.
     */
    public void initialize();
    
    /**
     * Sets the current line of data being processed.
     */
    public void setCurrentLine(int line);    
    /**
     * Writes the row of data.
     */
    public void writeRow();    
    /**
     * Releases the surface and memory used to decompress the image.
     */
    public void release();
}
