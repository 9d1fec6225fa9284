/*
 * Turns a two-color pattern fill into a brush. The fill's first image is read as a bilevel mask
 * colored with the fore and back colors, then rendered to a tile bitmap and saved as PNG in
 * memory. That PNG is wrapped in a Font2 brush whose transform scales the tile, applies the fill's
 * matrix and moves it to the bounds. The source image, the tile and the memory stream are disposed
 * in nested finally blocks, so each one created is released even when a later step throws.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagefill;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.ResolutionSetting;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxRasterImage;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxImageFill;
import com.belvovio.signature.internal.cmx.codec.RasterConverter;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Font2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.c.a.i.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ImageFormat2;
import com.belvovio.signature.internal.c.a.i.internal.pixels.DrawingHelper;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/// Fill provider with pattern fill.
public class PatternBrush extends ImageFillBrush {
    private final Color2 foreColor;
    private final Color2 backColor;

    public PatternBrush(CmxImageFill fill, Matrix matrix, Color2 foreColor, Color2 backColor, ResolutionSetting pageResolution) {
        super(fill, matrix, pageResolution);
        this.foreColor = foreColor;
        this.backColor = backColor;
    }

    @Override
    public Brush2 createBrush(RectangleF bounds) {
        CmxRasterImage[] images = this.fill.getImages();
        // With no images this method returns null; FillStyleConverter.createTwoColorBrush checks
        // for images before it creates this brush.
        if (images == null || images.length == 0)
            return null;
        RasterImage2 sourceImage = RasterConverter.fromBilevelMask(images[0], this.foreColor.toColorSpace(), this.backColor.toColorSpace());
        try {
            RasterImage2 tile;
            SizeF tileSize;
            if (this.fill.isRelative()) {
                // A relative pattern sizes the tile as the mask size times the pattern size, so an
                // 8 by 8 mask with pattern 2 by 2 gives a 16 by 16 tile. An absolute pattern
                // multiplies the pattern size by the page resolution, so width 0.5 at 96 gives 48
                // pixels.
                Dimensions dimensions = new Dimensions(TypeHelper.roundToInt(sourceImage.getWidth() * this.fill.getPatternWidth()), TypeHelper.roundToInt(sourceImage.getHeight() * this.fill.getPatternHeight()));
                tile = RasterConverter.renderToBitmap(sourceImage, dimensions);
            } else {
                tile = RasterConverter.renderToBitmap(sourceImage, new Dimensions(TypeHelper.roundToInt(this.fill.getPatternWidth() * this.resolution.getHorizontalResolution()),

                        TypeHelper.roundToInt(this.fill.getPatternHeight() * this.resolution.getVerticalResolution())));
            }
            try {
                if (this.fill.isRelative()) {
                    // The tile transform scales each pixel. A relative pattern uses the pattern
                    // size itself, while an absolute one uses the pattern size per tile pixel,
                    // such as 0.5 / 48, so the whole tile spans the pattern width.
                    tileSize = new SizeF(this.fill.getPatternWidth(), this.fill.getPatternHeight());
                } else {
                    tileSize = new SizeF(this.fill.getPatternWidth() / tile.getWidth(), this.fill.getPatternHeight() / tile.getHeight());
                }
                MemoryStream ms = new MemoryStream();
                Font2 patternBrush;
                try {
                    tile.save(ms, ImageFormat2.getPng());
                    patternBrush = new Font2(ms.toArray(), 0);
                    Matrix2 matrix2 = new Matrix2();
                    patternBrush.setTransform(matrix2);
                    // Scaling comes first, then the fill's matrix if there is one, then the move
                    // to the bounds' origin, each with order 1.
                    matrix2.scale(tileSize.getWidth(), tileSize.getHeight(), 1);
                    if (this.matrix != null)
                        matrix2.multiply(DrawingHelper.fromMatrix(this.matrix), 1);
                    matrix2.translate(bounds.getX(), bounds.getY(), 1);
                } finally {
                    ms.dispose();
                }
                return patternBrush;
            } finally {
                tile.dispose();
            }
        } finally {
            if (sourceImage != null)
                sourceImage.dispose();
        }

    }
}
