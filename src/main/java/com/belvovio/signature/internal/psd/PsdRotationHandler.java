/*
 * Rotates, flips and resizes a layered image in place, working on each of its layers rather than
 * on one flat bitmap. The image is reached through a weak reference, and every public method first
 * re-fetches it and does nothing if it is gone. rotateFlip moves each layer and its vector objects
 * onto the rotated canvas, then rotates the vector path resources, and only then swaps the
 * header's width and height for types that turn the image sideways. Both resize overloads express
 * the change as the old size divided by the new one and hand it to resizeLayers. That method
 * scales every layer around the image center while holding the image's sync lock, then writes the
 * new size into the header.
 */
package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.common.api.image.coreexceptions.ImageException;
import com.belvovio.signature.internal.common.api.image.fileformats.core.vectorpaths.IVectorPathData;
import com.belvovio.signature.internal.c.a.i.internal.pixels.FrameOperations;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ImageResampler;
import com.belvovio.signature.internal.c.a.i.internal.pixels.HashedWeakReference;
import com.belvovio.signature.internal.c.a.i.internal.imaging.VectorPathTransform;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.LayerTransformer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.LayerGroup2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.common.api.image.system.IDisposable;
import com.belvovio.signature.internal.common.api.image.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.internal.transform.PointFTransform;
import com.belvovio.signature.internal.c.a.i.internal.transform.RectangleTransform;
import com.belvovio.signature.internal.c.a.i.internal.geometry2.Quadrilateral;
import com.belvovio.signature.internal.c.a.i.internal.smartobject.SmartObjectLayer;
import com.belvovio.signature.internal.common.api.image.internal.geometry.PointD2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.LicenseChecker;

import java.util.Iterator;

/**
 * Rotation, flip and resize operations applied to the layers of an image.
 */
public class PsdRotationHandler implements FrameOperations {

    /**
     * Held weakly so this handler never keeps the image alive. Each method calls get() again and
     * returns quietly when it yields null.
     */
    private final HashedWeakReference<PsdImage> imageRef;

    /**
     * Creates a handler that holds the image through a weak reference.
     *
     * @param image The image to operate on.
     */
    public PsdRotationHandler(PsdImage image) {
        imageRef = new HashedWeakReference<PsdImage>(image);
    }

    /**
     * Rotate and flip the image or frame if available.
     *
     * @param rotateFlipType Type of rotation and flip.
     * @throws ImageException Unsupported rotate flip operation.
     */
    @Override
    public final void rotateFlip(int rotateFlipType) {
        // types 0 and 14 need no work
        if (rotateFlipType == 0 || rotateFlipType == 14)
            return;

        // A null result means the image is no longer reachable, so the rotation becomes a no-op
        // instead of failing.
        PsdImage psdImage = imageRef.get();
        if (psdImage == null)
            return;

        // The loop iterates over this list copy rather than over the array getLayers returns. An
        // image with no layers takes the pixel path instead, and it returns before the vector path
        // and header steps that follow the loop.
        List<PsdLayer> layers = new List<PsdLayer>(psdImage.getLayers());
        if (layers.size() == 0) {
            psdImage.rotateFlipPixels(rotateFlipType);
            return;
        }
        Iterator<PsdLayer> item = layers.iterator();
        try {
            PsdLayer layer;
            while (item.hasNext()) {
                layer = item.next();
                // The target canvas size comes from the image's current width and height and the
                // rotate-flip type. Both the raster and the vector content of the layer are placed
                // on that canvas, with the origin as anchor.
                Point newCanvasSize = PointFTransform.getRotateFlipPoint(psdImage.getWidth(), psdImage.getHeight(),
                        rotateFlipType);
                LayerTransformer.rotateFlip(layer, rotateFlipType, Point.getEmpty(), newCanvasSize);
                LayerTransformer.rotateVectorObject(layer, rotateFlipType, PointD2.empty(),
                        new PointD2(newCanvasSize));
            }
        } finally {
            // The iterator is disposed only if it implements IDisposable, and the finally block
            // makes this happen even when a layer transform throws.
            if (TypeHelper.is(item, IDisposable.class))
                ((IDisposable) item).dispose();
        }

        // This runs before the header dimensions are swapped below, so the path transform is built
        // from the image's width and height at that moment.
        rotateVectorPaths(rotateFlipType);

        // isOddRotation throws ImageException for types outside 0 to 15. With layers present, that
        // happens only after the layers and vector paths above have been processed.
        if (isOddRotation(rotateFlipType)) {
            int temp = psdImage.getHeader().getWidth();
            psdImage.getHeader().setWidth(psdImage.getHeader().getHeight());
            psdImage.getHeader().setHeight(temp);
        }
    }

    /**
     * Resize the image to the specified width and height.
     *
     * @param newWidth New width.
     * @param newHeight New height.
     * @param algorithm Resize algorithm.
     */
    @Override
    public final void resize(int newWidth, int newHeight, int algorithm) {
        PsdImage psdImage = imageRef.get();
        if (psdImage == null)
            return;

        // The scale factor is the old size divided by the new one. For example, a width of 200
        // resized to 100 gives xScale 2.0, and resized to 400 gives 0.5.
        resizeLayers(newWidth, newHeight, psdImage.getWidth() / (double) newWidth,
                psdImage.getHeight() / (double) newHeight, algorithm);
        // The operation is recorded under the calling method's name, and only after the layers
        // have been resized.
        psdImage.registerOperation(LicenseChecker.currentMethodName());
    }

    /**
     * Resize the image by the specified scale factors.
     *
     * @param xScale Scale width.
     * @param yScale Scale height.
     * @param algorithm Resize algorithm.
     */
    @Override
    public final void resize(double xScale, double yScale, int algorithm) {
        PsdImage psdImage = imageRef.get();
        if (psdImage == null)
            return;

        // This reverses the convention of the other overload: the new size is the old size divided
        // by the scale. For example, a width of 200 with xScale 0.5 gives 400, and with xScale 2.0
        // gives 100.
        int newWidth = TypeHelper.toInt(MathUtils.round(psdImage.getWidth() / xScale));
        int newHeight = TypeHelper.toInt(MathUtils.round(psdImage.getHeight() / yScale));
        resizeLayers(newWidth, newHeight, xScale, yScale, algorithm);
        psdImage.registerOperation(LicenseChecker.currentMethodName());
    }

    /**
     * Applies the transformation to every layer around the layer's center.
     *
     * @param intensity Value passed to each layer.
     * @param fill Passed to each layer; when true the transform center is recomputed from the new layer position.
     * @param backgroundColor Color used for uncovered pixels.
     */
    @Override
    public final void transform(float intensity, boolean fill, Color backgroundColor) {
        PsdImage psdImage = imageRef.get();
        if (psdImage == null)
            return;

        for (PsdLayer layer : psdImage.getLayers()) {
            // The bounds are cloned before fitToRectangle and the transform change the layer. This
            // clone is what keeps the original content center available.
            Rectangle boundsCopy = layer.getContentBounds().Clone();
            PointD2 transformCenter = new PointD2();
            // The center of the original content bounds. For example, left 10 and width 20 give x
            // 20.0.
            PointD2 concreteTransformCenter = new PointD2(boundsCopy.getLeft() + boundsCopy.getWidth() / 2.0,
                    boundsCopy.getTop() + boundsCopy.getHeight() / 2.0);

            LayerTransformer.fitToRectangle(layer, psdImage.getBounds());
            layer.transform(intensity, fill, backgroundColor);
            LayerTransformer.trimToColor(layer, backgroundColor);
            // Only with fill does transformCenter become the shift of the layer's new center from
            // its original one. For example, an original center x of 20 and a new left 0 with
            // width 60 give 30 - 20 = 10. Without fill it keeps the value its default constructor
            // gave it.
            if (fill) {
                PointD2 imageCenter = new PointD2(layer.getLeft() + layer.getWidth() / 2.0,
                        layer.getTop() + layer.getHeight() / 2.0);
                PointD2.subtract(imageCenter, concreteTransformCenter).copyTo(transformCenter);
            }

            LayerTransformer.applyEffectTo(layer, intensity, concreteTransformCenter, transformCenter);
        }
    }

    @Override
    public final void crop(Rectangle rectangle) {
        // layers are left unchanged
    }

    /**
     * Only smart object layers are affected; any other layer is left untouched. Both the
     * modification quadrilateral and the opacity quadrilateral get the same reverse offset, and
     * then the default header is rebuilt from them.
     */
    public static void offsetLayerAnchor(PsdLayer layer, Point offset) {
        SmartObjectLayer smartObject = TypeHelper.as(layer, SmartObjectLayer.class);
        if (smartObject != null) {
            smartObject.setModificationInfo(Quadrilateral.reverseOffset(smartObject.getModificationInfo(),
                    Point.to_PointF(offset)));
            smartObject.setOpacityInfo(Quadrilateral.reverseOffset(smartObject.getOpacityInfo(), Point.to_PointF(offset)));
            smartObject.createDefaultHeader();
        }
    }

    /**
     * The one RectangleTransform is reused: each call loads a new rectangle into it and scales it
     * about the center fixed at construction. Width and height are raised to at least 1, so a
     * layer that scales down to zero size still gets non-empty bounds.
     */
    private static Rectangle scaleBounds(RectangleTransform transform, Rectangle boundsCopy, double xScale,
                                         double yScale) {
        transform.setRectangle(boundsCopy);
        transform.scale(xScale, yScale, 0);
        Rectangle scaled = transform.getResult();
        return new Rectangle(scaled.getLeft(), scaled.getTop(), MathUtils.max(1, scaled.getWidth()),
                MathUtils.max(1, scaled.getHeight()));
    }

    // odd rotate-flip types swap the image's width and height
    private static boolean isOddRotation(int rotateFlipType) {
        // Only the values 0 to 15 are accepted. Even types keep the orientation, and odd types
        // exchange the horizontal and vertical extents.
        boolean swapDimensions;
        switch (rotateFlipType) {
            case 0:
            case 2:
            case 4:
            case 6:
            case 8:
            case 10:
            case 12:
            case 14:
                swapDimensions = false;
                break;

            case 1:
            case 3:
            case 5:
            case 7:
            case 9:
            case 11:
            case 13:
            case 15:
                swapDimensions = true;
                break;

            // Any other value, including a negative one, is rejected here.
            default:
                throw new ImageException("Unsupported rotate flip operation.");
        }
        return swapDimensions;
    }

    private void rotateVectorPaths(int rotateFlipType) {
        PsdImage psdImage = imageRef.get();
        if (psdImage == null)
            return;

        // Only image resource blocks that implement IVectorPathData are transformed. Each one is
        // rotated in place through a VectorPathTransform sized to the image's current width and
        // height.
        for (ImageResourceBlock block : psdImage.getImageResources()) {
            if (TypeHelper.isInstanceOf(block, IVectorPathData.class)) {
                VectorPathTransform pathTransform = new VectorPathTransform(
                        (IVectorPathData) ((block instanceof IVectorPathData) ? block : null),
                        psdImage.getWidth(), psdImage.getHeight());
                pathTransform.rotateFlip(rotateFlipType);
            }
        }
    }

    private void resizeLayers(int newWidth, int newHeight, double xScale, double yScale, int algorithm) {
        PsdImage image = imageRef.get();
        if (image == null)
            return;

        // The layers, the header size and the tag all change inside one lock on the image's
        // syncLock. Other code that takes the same lock therefore never sees a partly resized
        // image.
        synchronized (image.syncLock) {
            PsdLayer[] layers = image.getLayers();
            // Every layer is scaled about the same point: half the image's width and height,
            // rounded to whole pixels.
            RectangleTransform transform = new RectangleTransform(
                    TypeHelper.toInt(MathUtils.round(image.getWidth() / 2.0)),
                    TypeHelper.toInt(MathUtils.round(image.getHeight() / 2.0)));
            // With no layers, the pixels are resampled directly to the target size, and the method
            // returns before the header update below.
            if (layers.length == 0) {
                ImageResampler.applyTransform(image, newWidth, newHeight, algorithm);
                return;
            }

            // Scale individual layers
            for (PsdLayer layer : layers) {
                // Layers with empty bounds and layer groups are still resized, but their content
                // bounds are not forced to the computed target.
                boolean includeBounds = !layer.getBounds().isEmpty()
                        && !TypeHelper.isInstanceOf(layer, LayerGroup2.class);
                LayerTransformer converted = TypeHelper.as(layer.getTransformer(), LayerTransformer.class);
                // The target is computed from the content bounds before layer.resize runs, because
                // the resize changes those bounds.
                Rectangle target = scaleBounds(transform, layer.getContentBounds().Clone(), xScale, yScale);

                // The transformer is given the target before the resize, when it is a
                // LayerTransformer. After the resize, the content bounds are set to the target if
                // they differ, so every layer ends on bounds scaled about the shared image center.
                if (includeBounds && converted != null)
                    converted.setTargetBounds(target);
                layer.resize(xScale, yScale, algorithm);
                if (includeBounds && Rectangle.op_Inequality(layer.getContentBounds(), target))
                    layer.setContentBounds(target);
            }

            // The header receives the new size only after every layer has been scaled.
            image.getHeader().setWidth(newWidth);
            image.getHeader().setHeight(newHeight);
            // The image's tag is replaced with a new loader that wraps the resized image.
            image.setTag(new com.belvovio.signature.internal.c.a.i.internal.imageexport2.LayerRenderHelper.WeakSourceLoader(image));
        }
    }
}
