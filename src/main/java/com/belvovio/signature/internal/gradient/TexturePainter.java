/*
 * Fills regions by tiling a texture's pixels. The constructor scales the texture by its percentage
 * scale and keeps the result as one tile of tileWidth × tileHeight. If the scale differs from 100%
 * it resamples through a cached raster; otherwise it takes the pixels unchanged. fillPixels reads
 * the tile with wrap-around, starting from the texture's offsets, and writes each region's
 * row-major buffer to the PostProcessor.
 */
package com.belvovio.signature.internal.gradient;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ArrayCopies;
import com.belvovio.signature.internal.c.a.a.g.imaging2.OffsetIntSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PostProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionHandler;
import com.belvovio.signature.internal.c.a.a.g.psd.ShapeTransformState;
import com.belvovio.signature.internal.c.a.a.g.raster2.CachedRaster;
import com.belvovio.signature.internal.imaging.engine.api.formats.resampling.ImageResampler;

public class TexturePainter implements RegionHandler {
    private final PostProcessor target;
    private int[] texturePixels;
    private TextureSettings texture;
    private Rectangle2 bounds = new Rectangle2();
    private int tileWidth;
    private int tileHeight;

    public TexturePainter(final PostProcessor target, final Rectangle2 bounds, final TextureSettings texture) {
        // A fixed interpolation type is passed unchanged to ImageResampler.create.
        this(target, bounds.copy(), texture, 6);
    }

    private TexturePainter(final PostProcessor target, final Rectangle2 bounds, final TextureSettings texture, final int interpolationType) {
        this.target = target;
        this.texture = texture;

        bounds.copyTo(this.bounds);

        // Scale is a percentage, and tile sizes round half to even. A 64-pixel side at 150 gives
        // 96, and a 5-pixel side at 50 gives 2, since 2.5 rounds to 2.
        double scale = this.texture.getScale() / 100d;
        this.tileWidth = TypeUtils.toInt(MathHelper.roundHalfEven(texture.getWidth() * scale));
        this.tileHeight = TypeUtils.toInt(MathHelper.roundHalfEven(texture.getHeight() * scale));
        // Scales within 0.0001 of 1 skip resampling. Otherwise the texture is resampled into a
        // raster of the tile size and read back into texturePixels. The resampler and raster are
        // both disposed even if a step throws.
        if (MathHelper.abs(scale - 1d) > 0.0001) {
            Rectangle2 bye = new Rectangle2(0, 0, this.tileWidth, this.tileHeight);
            CachedRaster rawBytes = new CachedRaster(bye.copy());
            try {
                OffsetIntSource ms = new OffsetIntSource(rawBytes);
                ImageResampler transform = ImageResampler.create(interpolationType, texture.getWidth(), texture.getHeight(), this.tileWidth, this.tileHeight, rawBytes.getBounds().getSize(), ms, MemoryScope.root.createChildScope());
                try {
                    this.texturePixels = new int[this.tileWidth * this.tileHeight];
                    Rectangle2 sourceRect = new Rectangle2(0, 0, this.texture.getWidth(), this.texture.getHeight());
                    transform.resample(sourceRect.copy(), this.texture.getPixels(), new Point2(), new Point2(sourceRect.getWidth(), sourceRect.getHeight()));
                    ShapeTransformState stream = new ShapeTransformState();
                    rawBytes.loadPixels(bye.copy(), stream);
                    this.texturePixels = stream.getValues();
                } finally {
                    if (transform != null) transform.dispose();
                }
            } finally {
                if (rawBytes != null) rawBytes.dispose();
            }
        } else {
            // At scale 1 the tile comes from the texture's pixels through ArrayCopies.copyIntsAlt.
            this.texturePixels = ArrayCopies.copyIntsAlt(this.texture.getPixels());
        }
    }

    @Override
    public final void fillPixels(final Rectangle2 bounds) {
        int[] pixels = new int[bounds.getHeight() * bounds.getWidth()];

        int textureWidth = this.tileWidth;
        int textureHeight = this.tileHeight;
        int w = bounds.getWidth();
        int h = bounds.getHeight();

        // If the tile has a zero side, the buffer keeps its default zeros, and these are still
        // written out.
        if (textureWidth > 0 && textureHeight > 0) {
            // Starting at tile size minus offset shifts the pattern. With tileWidth 10 and offsetX
            // 3, xOff is 7, so x = 0 reads column 7 and x = 3 wraps to column 0. absInt keeps the
            // index non-negative when an offset exceeds the tile size.
            int xOff = textureWidth - this.texture.getOffsetX();
            int yOff = textureHeight - this.texture.getOffsetY();

            int[] texture = this.texturePixels;

            for (int y = 0; y < h; y++) {
                int ys = MathHelper.absInt(yOff + y) % textureHeight;
                for (int x = 0; x < w; x++) {
                    int xs = MathHelper.absInt(xOff + x) % textureWidth;

                    int color = texture[(ys * textureWidth) + xs];
                    pixels[(y * bounds.getWidth()) + x] = color;
                }
            }
        }

        this.target.writePixels(bounds.copy(), pixels);
    }
}
