package com.belvovio.signature.internal.c.a.a.g.formats2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.HashedWeakReference;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LanczosKernel;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PointConsumer;
import com.belvovio.signature.internal.c.a.a.g.layers.PixelBlender.WeakLayerSource;
import com.belvovio.signature.internal.c.a.a.g.psd.GroupLayer;
import com.belvovio.signature.internal.c.a.a.g.psd.LayerResizer;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;
import com.belvovio.signature.internal.engine.imaging.core.formats.scaling.RectClipListener;

/// <summary>
/// Resizes a document together with its layers.
/// </summary>
public class ImageResizer implements PointConsumer {

    /**
     * A weak reference to document
     */
    private final HashedWeakReference<PsdImage> documentRef;

    /**
     * Initializes a new instance of the class.
     *
     * @param document The document.
     */
    public ImageResizer(PsdImage document) {
        this.documentRef = new HashedWeakReference<PsdImage>(document);
    }

    /// <summary>
    /// Scales an image to the desired size.
    /// </summary>
    /// <param name='newWidth'>The new width.</param>
    /// <param name='newHeight'>The new height.</param>
    /// <param name='size'>The resize parameter passed on to each layer.</param>
    @Override
    public final void plot(int newWidth, int newHeight, int size) {
        PsdImage image = documentRef.getReferent();
        if (image == null) {
            return;
        }
        double widthFraction = (double) image.getWidth() / newWidth;
        double heightFraction = (double) image.getHeight() / newHeight;
        resizeLayers(newWidth, newHeight, widthFraction, heightFraction, size);
    }

    /// <summary>
    /// Scales image using specified horizontal and vertical fractions.
    /// </summary>
    /// <param name="xFraction">Horizontal fraction.</param>
    /// <param name="yFraction">Vertical fraction.</param>
    /// <param name="size">The resize parameter passed on to each layer.</param>
    @Override
    public final void plot(double xFraction, double yFraction, int size) {
        PsdImage image = documentRef.getReferent();
        if (image == null) {
            return;
        }
        int newWidth = TypeUtils.toInt(MathHelper.roundHalfEven((double) image.getWidth() / xFraction));
        int newHeight = TypeUtils.toInt(MathHelper.roundHalfEven((double) image.getHeight() / yFraction));
        resizeLayers(newWidth, newHeight, xFraction, yFraction, size);
    }

    /// <summary>
    /// Returns updated layer limits.
    /// </summary>
    /// <param name="clip">The clip.</param>
    /// <param name="imageArea">The image area.</param>
    /// <param name="xFraction">Horizontal fraction.</param>
    /// <param name="yFraction">Vertical fraction.</param>
    /// <returns>Rectangle2 of resized layer.</returns>
    private static Rectangle2 computeBounds(RectClipListener clip, Rectangle2 imageArea, double xFraction, double yFraction) {
        clip.clipTo(imageArea);
        clip.computeResult(xFraction, yFraction, 0);
        Rectangle2 updatedRect = clip.getResultRect();
        return new Rectangle2(updatedRect.getLeft(), updatedRect.getTop(), MathHelper.max(1, updatedRect.getWidth()), MathHelper.max(1, updatedRect.getHeight()));
    }

    /// <summary>
    /// Resizes an image and layers.
    /// </summary>
    /// <param name='newWidth'> The new width.</param>
    /// <param name='newHeight'>The new height.</param>
    /// <param name="xFraction">Horizontal fraction.</param>
    /// <param name="yFraction">Vertical fraction.</param>
    /// <param name='size'>The resize parameter passed on to each layer.</param>
    private void resizeLayers(int newWidth, int newHeight, double xFraction, double yFraction, int size) {
        PsdImage image = documentRef.getReferent();
        if (image == null) {
            return;
        }
        synchronized (image.syncRoot) {
            PsdLayer[] layers = image.getLayers();
            RectClipListener clip = new RectClipListener(TypeUtils.toInt(MathHelper.roundHalfEven(image.getWidth() / 2.0)), TypeUtils.toInt(MathHelper.roundHalfEven(image.getHeight() / 2.0)));
            if (layers.length == 0) {
                LanczosKernel.drawWithKernel(image, newWidth, newHeight, size);
            } else {
                for (PsdLayer psdLayer : layers) {
                    boolean clipPresent = !psdLayer.getBounds().isEmpty() && !TypeUtils.isInstanceOf(psdLayer, GroupLayer.class);
                    LayerResizer sourceResizer = TypeUtils.asType(psdLayer.getSource(), LayerResizer.class);
                    Rectangle2 updatedRect = computeBounds(clip, psdLayer.getBounds4().copy(), xFraction, yFraction);
                    if (clipPresent && sourceResizer != null) {
                        sourceResizer.linkClipBounds(updatedRect);
                    }
                    psdLayer.resize(xFraction, yFraction, size);
                    if (clipPresent && Rectangle2.notEqual(psdLayer.getBounds4(), updatedRect)) {
                        psdLayer.setBounds(updatedRect);
                    }
                }
                image.getHeader().setWidth(newWidth);
                image.getHeader().setHeight(newHeight);
                image.setSource(new WeakLayerSource(image));
            }
        }
    }
}
