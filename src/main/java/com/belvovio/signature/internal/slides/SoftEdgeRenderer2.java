/*
 * Renders a shape's fill and outline with a soft edge by drawing them into a padded offscreen
 * bitmap and fading that bitmap's alpha before drawing it onto the renderer. renderSoftEdge clones
 * and translates the path, then draws the fill and any visible outline into a picture bitmap. It
 * then draws a same-sized mask in which the path is filled and its outline stroked with a width
 * tied to the soft-edge radius. blurAlphaChannel blurs one byte channel of the mask with a radius
 * also tied to that radius, then multiplies each picture pixel's alpha by the blurred value. For
 * picture fills the bitmap may be rendered enlarged and is shrunk back when drawn.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.memory.MemoryCopy;
import com.belvovio.signature.internal.c.a.s.ms.System.IntPtr;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.util2.TypeHelper;

class SoftEdgeRenderer2
{
    /**
     * Source of the soft-edge radius, which sets both the mask pen width and the blur radius. It
     * must be non-null whenever a fill or a visible line is rendered.
     */
    private ISoftEdgeEffectiveData softEdgeData;

    /**
     * Initializes a new instance of the SoftEdgeRenderer class.
     * 
     * @param softEdgeData The soft edge data.
     */
    public SoftEdgeRenderer2(ISoftEdgeEffectiveData softEdgeData)
    {
        this.softEdgeData = softEdgeData;
    }

    /**
     * Renders the soft edge.
     * 
     * @param renderer The renderer.
     * @param path The path.
     * @param brush The fill format data.
     * @param lineFormatData The line format data.
     */
    public final void renderSoftEdge(GraphicsRendererBase renderer, GraphicsPath2 path, FillBrush brush, LineFormatData lineFormatData)
    {
        // Nothing is drawn unless there is a fill with a nonzero fill type or a visible line. With
        // neither, the method returns before allocating anything.
        if (!((brush != null && brush.getFillType() != 0) || (lineFormatData != null && lineFormatData.isVisible())))
        {
            return;
        }

        // All later drawing uses this clone, which is translated below and disposed in the finally
        // block; the caller's path object itself is never transformed here.
        GraphicsPath2 imagePath = TypeHelper.cast(path.deepClone(), GraphicsPath2.class);
        RectangleF2 imageBounds = imagePath.getPathBounds().getBounds();
        float scalingXRatio = 1.0F;
        float scalingYRatio = 1.0F;

        // Only a picture fill can enlarge the bitmap. A ratio exceeds 1 only when the source image
        // is bigger than the path bounds in that direction and the matching transform element (the
        // first for x, the fourth for y) is above 2. Example: image width 1000, bounds width 250
        // and first element 3 give scalingXRatio 4.
        if (TypeHelper.isInstance(brush, PictureFillPainter.class))
        {
            RasterImage2 img = TypeHelper.<PictureFillPainter>cast(brush, PictureFillPainter.class).getFillSourceFormat();
            float[] matrixValues = renderer.getGraphics().getTransformMatrix().getElements();
            if (img.getWidth() > imageBounds.getWidth() && matrixValues[0] > 2)
            {
                scalingXRatio = img.getWidth() / imageBounds.getWidth();
            }

            if (img.getHeight() > imageBounds.getHeight() && matrixValues[3] > 2)
            {
                scalingYRatio = img.getHeight() / imageBounds.getHeight();
            }
        }

        // The margin on every side is the line width (0 without a visible line) plus a fixed 8,
        // leaving room for the outline and the blurred border inside the bitmap.
        float shadowOffset = (lineFormatData != null && lineFormatData.isVisible()) ? (float)lineFormatData.getWidth() : 0;
        int offset = 8;
        // dstPoint is the top-left corner of the padded area. Translating the path by its negative
        // places the path bounds at (margin, margin). Example: bounds x 100 and line width 2 give
        // dstPoint.x 90, and the path starts at x 10.
        PointF2 dstPoint = new PointF2(imageBounds.getX() - (shadowOffset + offset), imageBounds.getY() - (shadowOffset + offset));
        Matrix2 matrix = new Matrix2(1F, 0F, 0F, 1F, -dstPoint.getX(), -dstPoint.getY());
        imagePath.transform(matrix);

        Bitmap2 tmpGraphicsPicture = null;
        try
        {
            {
                // Each side is the padded bounds times the scaling ratio, rounded up. Example:
                // width 250, margin 10 and ratio 4 give ceil(4 * 270) = 1080 pixels.
                tmpGraphicsPicture =
                    new Bitmap2(TypeHelper.convertToInt(Double.valueOf(MathUtil.ceiling((double)(scalingXRatio * (imageBounds.getWidth() + (2 * (shadowOffset + offset)))))), 14),
                        TypeHelper.convertToInt(Double.valueOf(MathUtil.ceiling((double)(scalingYRatio * (imageBounds.getHeight() + (2 * (shadowOffset + offset)))))), 14),
                        2498570);

                if (renderer.getBitmap() != null)
                {
                    tmpGraphicsPicture.setResolution(renderer.getBitmap().getVerticalResolution(),
                        renderer.getBitmap().getHorizontalResolution());
                }

                GraphicsContext picGraphics = TextLayoutHelper.copyTextStyle(tmpGraphicsPicture, renderer);
                try
                {
                    // The scale lets the path, which is still in unscaled coordinates, cover the
                    // enlarged bitmap.
                    picGraphics.scale(scalingXRatio, scalingYRatio);
                    picGraphics.setColor(ColorValue.fromArgb(0).toArgb());

                    // The matrix of rendered image path
                    Matrix2 mtxOfRenderingImage = new Matrix2();
                    // Holds the same translation that was applied to the path, so the brush and
                    // pen transforms can be shifted to match it.
                    mtxOfRenderingImage.appendWithOrder(matrix, 1);

                    // Draw filling with the original fill source
                    if (brush != null && brush.getFillType() != 0)
                    {
                        Brush2 mtxBrush = RenderFactory.toDrawing(brush);
                        try
                        {
                            // The brush's own transform gets the translation appended, so its
                            // pattern moves with the path. The brush is disposed even if filling
                            // throws.
                            Matrix2 m = TextLayoutHelper.getTransform(mtxBrush);
                            m.appendWithOrder(mtxOfRenderingImage, 1);
                            TextLayoutHelper.setTransform(mtxBrush, m);
                            picGraphics.fill(mtxBrush, imagePath);
                        }
                        finally
                        {
                            if (mtxBrush != null)
                            {
                                mtxBrush.dispose();
                            }
                        }
                    }

                    // Draw Outline
                    if (lineFormatData != null && lineFormatData.isVisible())
                    {
                        Pen2 mtxPen = lineFormatData.createDrawable();
                        try
                        {
                            Matrix2 m = mtxPen.getTransform();
                            m.appendWithOrder(mtxOfRenderingImage, 1);
                            mtxPen.setTransform(m);
                            picGraphics.draw(mtxPen, imagePath);
                        }
                        finally
                        {
                            if (mtxPen != null)
                            {
                                mtxPen.dispose();
                            }
                        }
                    }
                }
                finally
                {
                    if (picGraphics != null)
                    {
                        picGraphics.dispose();
                    }
                }

                // The mask must match the picture's width and height exactly; blurAlphaChannel
                // rejects any mismatch with ArgumentException.
                Bitmap2 tmpGraphicsMask =
                    new Bitmap2(tmpGraphicsPicture.getWidth(), tmpGraphicsPicture.getHeight(), tmpGraphicsPicture.getPixelFormat());
                try
                {
                    GraphicsContext g = GraphicsContext.create(tmpGraphicsMask);
                    try
                    {
                        ////Mask: Refactor the Pen width and brush to produce the mask grayscale
                        g.scale(scalingXRatio, scalingYRatio);

                        float startValue = 0;
                        // The same radius later sets the blur radius, so the mask border thickness
                        // and the blur width grow together.
                        float softEdge = (float)this.softEdgeData.getRadius();

                        // With a fill, the path is filled with opaque red and its outline stroked
                        // with opaque black. The two colors differ only in their red component.
                        if (brush != null && brush.getFillType() != 0)
                        {
                            // Fill the path with the Red
                            g.setColor(ColorValue.fromArgb(255, 255, 0, 0).toArgb());
                            g.fillPath(imagePath, 1);

                            // Drawing Brush
                            g.setColor(ColorValue.fromArgb(255, 255, 0, 0).toArgb());
                            g.setClip(new Rectangle2(0,
                                0,
                                tmpGraphicsMask.getWidth(),
                                tmpGraphicsMask.getHeight()));

                            // The pen width is 1.75 times the radius, or 1.8 times from radius 50
                            // up, rounded up. Example: radius 40 gives ceil(70) = 70, and radius
                            // 60 gives ceil(108) = 108.
                            float lineHalfWidth =
                                TypeHelper.convertToInt(Double.valueOf(MathUtil.ceiling((double)(softEdge >= 50 ? (float)0.9 * 2 * softEdge : (float)0.875 * 2 * softEdge))), 14);
                            //To show the softedge, increase the border to solid color in the fill of the mask
                            Pen2 pen = new Pen2(ColorValue.fromArgb(255, 0, 0, 0).toArgb(), lineHalfWidth);
                            try
                            {
                                g.draw(pen, imagePath);
                            }
                            finally
                            {
                                if (pen != null)
                                {
                                    pen.dispose();
                                }
                            }
                        }
                        else if (lineFormatData != null && lineFormatData.isVisible())
                        {
                            // Without a fill, only the outline is stroked into the mask, in red.
                            // Its width is the line width minus 1.75 times the radius, clamped at
                            // 0.
                            g.setColor(ColorValue.fromArgb(255, 0, 0, 0).toArgb());
                            // Example: line width 100 and radius 40 give 100 - 70 = 30. Radius 60
                            // would give -5, so 0 is used.
                            float lineWidth = shadowOffset - (2 * 0.875f * softEdge) >= 0 ? (shadowOffset - (2 * 0.875f * softEdge)) : 0;
                            Pen2 pen = lineFormatData.createDrawable();
                            try
                            {
                                pen.setColor(ColorValue.fromArgb(255, 255, 0, 0).toArgb());
                                pen.setWidth(lineWidth);
                                g.draw(pen, imagePath);
                            }
                            finally
                            {
                                if (pen != null)
                                {
                                    pen.dispose();
                                }
                            }
                        }

                        //Blur the Image
                        blurAlphaChannel(tmpGraphicsPicture, tmpGraphicsMask, MathUtil.max(scalingXRatio, scalingYRatio),
                            2);
                    }
                    finally
                    {
                        if (g != null)
                        {
                            g.dispose();
                        }
                    }
                }
                finally
                {
                    if (tmpGraphicsMask != null)
                    {
                        tmpGraphicsMask.dispose();
                    }
                }

                // The choice depends on whether either ratio exceeds 1. An upscaled picture is drawn
                // into a rectangle of unscaled size, which shrinks it back. Otherwise it is drawn at
                // its natural size at dstPoint.
                if (scalingXRatio > 1 || scalingYRatio > 1)
                {
                    // The target rectangle has the unscaled padded size, so an enlarged bitmap is
                    // drawn shrunk back. Example: a 1080-pixel-wide bitmap with bounds 250 and
                    // margin 10 goes into a 270-wide rectangle.
                    RectangleF2 dstRect = new RectangleF2(TypeHelper.convertToInt(Float.valueOf(dstPoint.getX()), 13),
                        TypeHelper.convertToInt(Float.valueOf(dstPoint.getY()), 13),
                        TypeHelper.convertToInt(Double.valueOf(MathUtil.ceiling((double)(imageBounds.getWidth() + (2 * (shadowOffset + offset))))), 14),
                        TypeHelper.convertToInt(Double.valueOf(MathUtil.ceiling((double)(imageBounds.getHeight() + (2 * (shadowOffset + offset))))), 14));
                    renderer.drawImage(tmpGraphicsPicture, dstRect.getX(), dstRect.getY(), dstRect.getWidth(), dstRect.getHeight());
                }
                else
                {
                    // At ratio 1 the bitmap already has its target size, so it is drawn at
                    // dstPoint converted to integers.
                    renderer.drawImage(tmpGraphicsPicture, TypeHelper.convertToInt(Float.valueOf(dstPoint.getX()), 13),
                        TypeHelper.convertToInt(Float.valueOf(dstPoint.getY()), 13));
                }
            }
        }
        finally
        {
            // Runs on every exit from the try, exceptions included, and releases the cloned path
            // and the picture. The mask and the graphics objects are released by their own finally
            // blocks.
            imagePath.dispose();
            if (tmpGraphicsPicture != null)
            {
                tmpGraphicsPicture.dispose();
            }
        }
    }

    /**
     * Blurs the alpha channel.
     * 
     * @param bitmap The bitmap.
     * @param alphaChannelBitmap The bitmap of alpha channel.
     * @param scalingRatio The scaling ratio.
     * @param chnOffset The channel offset.
     */
    private void blurAlphaChannel(Bitmap2 bitmap, Bitmap2 alphaChannelBitmap, float scalingRatio, int chnOffset)
    {
        // Both bitmaps must be non-null and of equal size. The null checks throw
        // ArgumentNullException and the size check throws ArgumentException.
        if (bitmap == null)
        {
            throw new ArgumentNullException("bitmap cannot be null.");
        }

        if (alphaChannelBitmap == null)
        {
            throw new ArgumentNullException("alphaChannelBitmap cannot be null.");
        }

        if (bitmap.getWidth() != alphaChannelBitmap.getWidth() || bitmap.getHeight() != alphaChannelBitmap.getHeight())
        {
            throw new ArgumentException("Width and Height values of the bitmap argument should be equal the Width and the Height values of the alphaChannelBitmap argument.");
        }

        /*******Validate data ends*******/
        //Blur the alpha channel of the Rendering picture
        int[] imageData = new int[alphaChannelBitmap.getWidth() * alphaChannelBitmap.getHeight()];
        // An empty mask skips the blur and leaves imageData as a zero-length array. The opacity
        // step below is then skipped too, because the picture has the same size.
        if (alphaChannelBitmap.getWidth() != 0 && alphaChannelBitmap.getHeight() != 0)
        {
            // Bytes per pixel come from the pixel format's bit count; 32 bits gives 4.
            int pixSize = RasterImage2.getBitsPerPixel(alphaChannelBitmap.getPixelFormat()) >> 3;
            byte[] bytepix = TextLayoutHelper.readPixelBytes(alphaChannelBitmap);
            // Reads one byte per pixel, the one at chnOffset within the pixel, stepping pixSize
            // bytes each time. Example: chnOffset 2 and pixSize 4 read bytes 2, 6, 10 and so on,
            // each masked to 0..255.
            int pixp = chnOffset;
            for (int i = 0; i < imageData.length; i++, pixp += pixSize)
            {
                imageData[i] = (int)bytepix[pixp] & 0xff;
            }

            int[] tagData = new int[imageData.length];
            float softEdge = (float)this.softEdgeData.getRadius();

            // The blur radius is the scaled soft-edge radius times 0.3125, or times 0.32258067
            // from radius 50 up. Example: radius 40 gives 12.5 at ratio 1 and 50 at ratio 4;
            // radius 62 gives about 20.
            float radius = scalingRatio * softEdge * (softEdge >= 50 ? 0.32258067F : 0.3125F);

            BlurFilter.blur(imageData,
                tagData,
                alphaChannelBitmap.getWidth(),
                alphaChannelBitmap.getHeight(),
                radius,
                3);
            // The blurred values replace imageData, so the opacity step below uses them.
            imageData = tagData;

            for (int index = 0, i = chnOffset; index < imageData.length; index++, i += pixSize)
            {
                bytepix[i] = (byte)imageData[index];
            }
        }

        /*******Blur Finished*******/
        if (bitmap.getWidth() != 0 && bitmap.getHeight() != 0)
        {
            // Opacity Table
            BitmapData dib = bitmap.lockRegion(new Rectangle2(0,
                0,
                bitmap.getWidth(),
                bitmap.getHeight()), 3, bitmap.getPixelFormat());

            IntPtr scan0 = dib.getPixelData();
            // The absolute stride is used so that a negative stride still gives a positive byte
            // count.
            int len = MathUtil.abs(dib.getStride()) * bitmap.getHeight();
            byte[] data = new byte[len];
            MemoryCopy.copy(scan0, data, 0, len);
            int idx = 0;

            // Create the Opacity Table
            float[] opacityTable = new float[256];
            for (int i = 0; i < 256; i++)
            {
                opacityTable[i] = i / (float)255;
            }

            // We only multiply the Alpha channel (BITMAP in ARGB format)
            for (int i = 0; i < bitmap.getWidth() * bitmap.getHeight(); i++)
            {
                // Each pixel takes 4 bytes with alpha at offset 3. Pixels whose alpha is 0 are
                // left at 0.
                int idx3 = idx + 3;
                int alpha = (int)data[idx3] & 0xff;

                if (alpha != 0)
                {
                    // The new alpha is the old alpha's fraction of 255 times the blurred mask
                    // value. Example: alpha 255 with mask 128 gives 128; alpha 128 with mask 128
                    // gives about 64.
                    data[idx3] = TypeHelper.convertToByte(Float.valueOf(opacityTable[alpha] * imageData[i]), 13);
                }

                idx += 4;
            }

            // Copying the changed bytes back into the locked region before unlocking is what puts
            // the new alpha into the bitmap.
            MemoryCopy.copy(data, 0, scan0, len);
            bitmap.unlockRegion(dib);
        }
    }
}
