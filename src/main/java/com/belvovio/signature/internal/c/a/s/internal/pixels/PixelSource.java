/*
 * Base for extracting an image region into a newly allocated byte buffer wrapped in BitmapData.
 * create validates the region and formats, then copies natively through the subclass's readPixels
 * when the source and target formats match. Otherwise it walks each pixel, resolves it to ARGB
 * with the image's color model, passes it through mapPixel and encodes it with writePixel.
 * Subclasses supply these hooks and the walker or stream they write through.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.bitstream.ByteStream;
import com.belvovio.signature.internal.bitstream.PixelWalker;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.region.ImageRegionSource;
import com.belvovio.signature.internal.c.a.s.internal.region.ImageRegion;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.drawing8.Bitmap2;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

public abstract class PixelSource extends ImageRegionSource implements PixelSourceFactory {

    protected PixelSource(Bitmap2 img, ImageRegion region){
        super(img, region);
    }

    @Override
    public BitmapData create(boolean useSkipping){
        validateParameters();

        // The buffer is stride*height bytes and starts zeroed; when useSkipping is true nothing is
        // read, so the returned data holds only zeros.
        final byte[] buffer = new byte[this.stride * this.height];
        if (!useSkipping)
        {
            if (getSourceFormat() == this.getTargetFormat())
                this.readPixels(buffer);
            else
                this.convertPixels(buffer);
        }

        return new BitmapData(this.width, this.height, this.getTargetFormat(), this.stride, 0, buffer);
    }

    protected abstract void readPixels(byte[] buffer);

    protected void convertPixels(final byte[] buffer){
        final BufferedImage img = this.getBufferedImage();
        final ColorModel colorModel = img.getColorModel();
        final WritableRaster raster = img.getRaster();
        // Passed to every getDataElements call in the walk below.
        final Object elements = createElementBuffer(raster);

        this.createWalker(buffer).walk(new PixelWalker.PixelVisitor() {
            @Override
            public void visit(int column, int row, int x, int y, ByteStream output) {
                Object res = raster.getDataElements(x,y, elements);
                int pixel = colorModel.getRGB(res);
                pixel = PixelSource.this.mapPixel(pixel);
                writePixel(pixel, output);
            }
        });
    }

    protected abstract void writePixel(int pixel, ByteStream stream);
    protected abstract int mapPixel(int pixel);

    protected void validateParameters() {
        // The region must be non-empty and lie within the source; offsetX 90 with width 20 on a
        // 100-wide image fails.
        if (this.offsetX < 0 || this.offsetY < 0 ||
                this.width < 1 || this.height < 1 ||
                this.offsetX + this.width > this.source.getWidth() ||
                this.offsetY + this.height > this.source.getHeight())
            rejectFormat();

        int targetFormat = this.getTargetFormat();

        if (this.getSourceFormat() != 1052676 && targetFormat == 1052676 && isPackedFormat(this.getChannelCount()))
            rejectFormat();

        if (this.getChannelCount() == 4) rejectFormat();
        if (targetFormat == 131072 || targetFormat == 2097152 || targetFormat == 262144 || targetFormat == 0 ||
        targetFormat == 1048576 ||
        targetFormat == 65536 || targetFormat == 15 ||
        targetFormat == 524288)
            rejectFormat();

    }

    /**
     * Every failed check ends here, before any buffer is allocated, so callers see the same
     * ArgumentException message whichever check failed.
     */
    private void rejectFormat(){
        throw new ArgumentException("Parameter 'format' is not valid");
    }
}
