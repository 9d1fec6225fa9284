/*
 * Holds a raster image together with the current pixel array and the rectangle those pixels cover;
 * BackgroundBlendLoader reads all three to blend pixels and save them back.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelloaders;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.array.StringHelper;

public class PixelBuffer  {
    private final RasterImage image;
    private int[] pixels;
    private final Rectangle area = new Rectangle();

    public PixelBuffer(RasterImage image) {
        this.image = image;
    }

    public final RasterImage getImage() {
        return image;
    }

    public final int[] getPixels() {
        return pixels;
    }

    public final Rectangle getArea() {
        return area;
    }
    
    private void storeArea(Rectangle o) {
        o.CloneTo(area);
    }

    /**
     * Requires one pixel per cell of the area, so a 10 by 4 area needs exactly 40 ints. The array
     * is kept by reference, while the area's values are copied into the held rectangle.
     */
    public final void setBuffer(int[] buffer, Rectangle area) {
        if (buffer.length != (area.getWidth() * area.getHeight())) {
            throw new ArgumentOutOfRangeException(StringHelper.concat(new String[]{"pixels"}), " size != ", "pixelArea");
        }

        this.pixels = buffer;
        storeArea(area);
    }
}
