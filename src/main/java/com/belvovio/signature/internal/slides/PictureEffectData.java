/*
 * Holds a picture's effective image, link path and image-transform list, filled from a Picture by
 * loadFrom or from another instance by copyFrom, and cleared by reset. renderImage builds cache
 * keys from the image bytes, identity and transforms, asks buildImage for the decoded image with
 * effects applied, then shrinks it in steps of √2 toward the resolution the frame needs. Results
 * are kept in the render context's fill map and, when a presentation is loaded and its cache count
 * allows, in the presentation cache. isTransformEmpty decides whether the transforms count at all,
 * so no-op effects share cache entries with the plain image.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.imaging.codec3.FormatDetector;
import com.belvovio.signature.internal.slides.internal.codecs.ImageInfoFactory;
import com.belvovio.signature.internal.slides.internal.cssparse.MatrixTransforms;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.RasterImageHelper;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CacheSource;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CompositeCacheKey;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.DerivedShrinkedCacheKey;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.DerivedTransformationsCacheKey;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.FormatIdentifiers;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageInfo;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.MemoryBlock;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.MemoryBlockArray;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.paths.PathResolver;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;

import java.util.Iterator;

/// <summary>Represents the private data of the picture.</summary>
final class PictureEffectData extends FormatBase<Picture, PictureEffectData> implements IPictureEffectiveData {
    /**
     * Link path and image are package-visible and set by reset, copyFrom and loadFrom; renderImage
     * and buildImage call methods on image without a null check, so rendering needs an image
     * loaded first.
     */
    String linkPathLong = null;
    PPImage image;
    /**
     * Replaced by a new collection in copyFrom and loadFrom but cleared in place by reset, so a
     * reference taken from getImageTransform before a load no longer reflects this object
     * afterward.
     */
    private ImageTransformOCollectionEffectiveData imageTransform = new ImageTransformOCollectionEffectiveData();

    /**
     * Set only by loadFrom; while null, renderImage skips the presentation cache because its
     * counter falls back to 1.
     */
    private Presentation presentation;

    /**
     * Presentation is left untouched, so presentation caching stays active after a reset.
     */
    final void reset() {
        imageTransform.clear();
        linkPathLong = null;
        image = null;
    }

    /// <summary>Returns an image of the picture.</summary>
    @Override
    public final IPPImage getImage() {
        return image;
    }

    /// <summary>Returns linklong path of the picture.</summary>
    @Override
    public final String getLinkPathLong() {
        return linkPathLong;
    }

    /// <summary>Efects collection of the picture.</summary>
    @Override
    public final IImageTransformOCollectionEffectiveData getImageTransform() {
        return imageTransform;
    }

    /// <summary>
    /// Renders the picture image with its effects, scaled down to the resolution needed for the frame.
    /// </summary>
    final CacheSource renderImage(Matrix2 matrix, SizeF2 frameSize, ShapeRenderContext context) {
        CompositeCacheKey sourceKey;
        sourceKey = CompositeCacheKey.fromBytes((image.getBytes()));
        String activeTransformationsKey;
        activeTransformationsKey = StringHelper.format("{0}:{1}PVI",
                new Object[]{image.getIdentity().toString(),
                        imageTransform.getKey()}
        );

        // The key is derived further only when the transforms actually change the image, so a list
        // of no-op effects shares the plain image's cache entries.
        if (!isTransformEmpty(imageTransform))
            sourceKey = CompositeCacheKey.derive(sourceKey,
                    new DerivedTransformationsCacheKey(activeTransformationsKey));

        String subKey;
        // The render-state part of the key covers the frame size, context and matrix, so the same
        // effects at another size or transform get a separate effectsKey.
        subKey = PictureState.buildCacheKey(
                null, context, frameSize.copy(), false, matrix);
        final CompositeCacheKey effectsKey =
                CompositeCacheKey.derive(sourceKey, new DerivedTransformationsCacheKey(StringHelper.join(
                        new String[]{activeTransformationsKey, subKey})));
        // Presentation cache use is graded by this counter: above 2 the finished result is looked
        // up, above 1 results are stored; a null presentation gives 1, which disables both and
        // lets the short-circuit at the lookup skip presentation entirely.
        int counter = presentation != null ? presentation.countCache(effectsKey) : 1;

        CacheSource[] effectsCacheSource = {null};

        boolean hasCache = counter > 2 && presentation.getCache().tryGet(effectsKey, effectsCacheSource);
        if (hasCache) {
            return effectsCacheSource[0];
        }

        // buildImage takes the key in a one-element array and may replace it with a key built from
        // processed bytes, so sourceImageKey is read back after the call.
        CompositeCacheKey[] sourceKeyRef = {sourceKey};
        CacheSource source = buildImage(context, sourceKeyRef);
        CompositeCacheKey sourceImageKey = sourceKeyRef[0];

        // buildImage can return bytes without a decoded image when there are no effects and the
        // fill step did not decode it; the image is then loaded from those bytes.
        if (!source.hasSource()) {
            RasterImage2 image = RasterImageHelper.loadMetafile(source.getBytes());
            source = new CacheSource(image, source.getBytes());
        }


        // Without a context, or with an infinite scale, the source is returned unchanged with no
        // caching or shrinking.
        if (context != null && !SingleUtils.isInfinity(context.getScale())) {
            context.getFillMap().put(sourceImageKey, source);
            if (counter > 1) {
                presentation.storeCache(sourceImageKey, effectsKey, source);
            }

            // Shadow rendering uses the source image without shrinking
            if (context.isShadowEnabled() && RasterImageHelper.isRenderable(source.getSource()))
                return source;

            float deltaX = Float.POSITIVE_INFINITY;
            float deltaY = Float.POSITIVE_INFINITY;
            if (matrix != null) {
                PointF2[] matrixPoints = (PointF2[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.getType(PointF2.class), 2));
                matrixPoints[0] = new PointF2(1.0f, 0.0f);
                matrixPoints[1] = new PointF2(0.0f, 1.0f);
                // Each delta is the context scale divided by the length of a transformed unit
                // point; for example a matrix mapping (1,0) to (2,0) gives deltaX of half the
                // scale, and without a matrix both deltas equal the scale.
                MatrixTransforms.transformPoints(matrix, matrixPoints);

                deltaX = (float) (context.getScale() / MathUtil.sqrt(
                        (matrixPoints[0].getX() * matrixPoints[0].getX() +
                                matrixPoints[0].getY() * matrixPoints[0].getY())));

                deltaY = (float) (context.getScale() / MathUtil.sqrt(
                        (matrixPoints[1].getX() * matrixPoints[1].getX() +
                                matrixPoints[1].getY() * matrixPoints[1].getY())));
            } else {
                deltaX = deltaY = context.getScale();
            }

            double scaleX = 1f;
            double scaleY = 1f;
            double step = MathUtil.sqrt(2);

            // Required pixel size is the frame size in points divided by 72, times the delta,
            // times one extra step of √2; a zero or negative frame side counts as 1 so the loops
            // below still end.
            double requiredHRes =
                    (double) ((frameSize.getWidth() > 0 ? frameSize.getWidth() : 1) * deltaX / 72) *
                            step;
            double requiredVRes =
                    (double) ((frameSize.getHeight() > 0 ? frameSize.getHeight() : 1) * deltaY / 72) *
                            step;
            // Each loop multiplies the divisor by √2 until the shrunk side fits; with width 1000,
            // frame 144 points and delta 96 the requirement is 192·1.414≈271.5, and the divisor
            // goes 1, 1.41, 2, 2.83, 4, stopping at 1000/4=250.
            while (((float) source.getSource().getWidth37() / (float) scaleX) > requiredHRes)
                scaleX *= step;
            while (((float) source.getSource().getHeight34() / (float) scaleY) > requiredVRes)
                scaleY *= step;

            // When one axis needed exactly one step more than the other, both take the smaller
            // divisor, keeping the aspect ratio without dropping either side below its
            // requirement.
            if (scaleX == scaleY * step)
                scaleX = scaleY;
            else if (scaleY == scaleX * step)
                scaleY = scaleX;

            // No shrinking is needed, so the source itself is returned and no scaled key is
            // created.
            if (scaleX == 1f && scaleY == 1f)
                return source;

            CompositeCacheKey scaledImageKey =
                    CompositeCacheKey.derive(sourceImageKey, new DerivedShrinkedCacheKey(scaleX, scaleY));

            CacheSource[] cachedResult = {null};
            // The scaled copy is keyed by the source key plus both divisors, so a repeat request
            // in the same fill map reuses it instead of resampling.
            boolean createScaledImage = !context.getFillMap().tryGet(scaledImageKey, cachedResult);
            CacheSource result = cachedResult[0];

            if (createScaledImage) {
                RasterImage2 original = source.getSource();
                Size2 scaledSize = new Size2(
                        TypeHelper.toInt(MathUtil.roundToEven((float) original.getWidth37() / (float) scaleX), 14),
                        TypeHelper.toInt(MathUtil.roundToEven((float) original.getHeight34() / (float) scaleY), 14));
                // A small image divided by a large factor can round to 0, so each side is held at
                // 1 pixel at least.
                if (scaledSize.getWidth() < 1)
                    scaledSize.setWidth(1);
                if (scaledSize.getHeight() < 1)
                    scaledSize.setHeight(1);

                Bitmap2 scaledImage = new Bitmap2(original, scaledSize.copy());
                result = new CacheSource(scaledImage);

                context.getFillMap().put(scaledImageKey, result);
            }

            // Stored against effectsKey whether freshly built or taken from the fill map, so a
            // later call whose counter exceeds 2 can return it from the lookup at the top.
            if (counter > 1)
                presentation.storeCache(scaledImageKey, effectsKey, result);

            return result;
        }
        return source;
    }

    /// <summary>
    /// Applies the picture effects to the image and caches the result.
    /// </summary>
    final CacheSource buildImage(ShapeRenderContext context, CompositeCacheKey[] imageKey) {
        // get maximum possible scaled resolution to avoid exceeding a reasonable memory consumption
        float maxDiagonalScaledSize = 3000f * 1000f;
        CacheSource result = null;
        if (context != null) {
            maxDiagonalScaledSize = context.getOpacity();
            CacheSource[] cached = {result};
            boolean cacheSourceImage =
                    context.getFillMap().tryGet(imageKey[0], cached);
            result = cached[0];

            // A fill map hit returns immediately and leaves imageKey[0] unchanged.
            if (cacheSourceImage)
                return result;
        }

        if (result != null)
            return result;

        // The result starts as raw image bytes only; a decoded image is attached below when the
        // fill is drawn or the image must be processed.
        result = new CacheSource(image.getBytes());

        boolean isEmpty = false;

        if (context != null) {
            // The image is decoded here only for a plain fill without shadow, and isEmpty marks a
            // decoded image that cannot be rendered.
            if (context.isFillEnabled() && !context.isShadowEnabled()) {
                result.setSource(((PPImage) this.getImage()).loadImage());
                if (!RasterImageHelper.isRenderable(result.getSource()))
                    isEmpty = true;
            }

            // For a metafile-type image, isEmpty stays true only when the outline is also enabled.
            if (isEmpty && RasterImageHelper.isMetafileType(result.getSource()))
            {
                isEmpty &= context.isOutlineEnabled();
            }
        }

        // With no transforms and a non-empty image, the unprocessed result is returned, possibly
        // without a decoded source.
        if (imageTransform.size() == 0 && !isEmpty) {
            return result;
        }

        // Later steps read the size and pixels, so the image is decoded now if the fill step did
        // not do it.
        if (!result.hasSource()) {
            RasterImage2 bitmap = ((PPImage) this.getImage()).loadImage();
            result.setSource(bitmap);
        }

        RasterImage2 bitmap2 = null;
        Size2 size = result.getSource().getSize().copy();
        boolean isScaled = false;
        boolean isMetafileRendered = false;
        if (RasterImageHelper.isMetafile(result.getBytes()) &&
                // Downscale metafiles that exceed the maximum pixel count
                (((float) size.getWidth() * size.getHeight()) > maxDiagonalScaledSize)) {
            isScaled = true;
            // The ratio is the square root of limit over area, so both sides shrink equally until
            // the area meets the limit; a 4000×3000 metafile against 3,000,000 pixels gives ratio
            // 0.5 and 2000×1500.
            float diagonalResolutionScaleRatio =
                    (float) MathUtil.sqrt(maxDiagonalScaledSize / (float) size.getWidth() / (float) size.getHeight());
            size = new Size2(
                    TypeHelper.toInt(MathUtil.roundToEven(size.getWidth() * diagonalResolutionScaleRatio), 14),
                    TypeHelper.toInt(MathUtil.roundToEven(size.getHeight() * diagonalResolutionScaleRatio), 14));
            if (size.getWidth() < 1)
                size.setWidth(1);
            if (size.getHeight() < 1)
                size.setHeight(1);
        }

        if (RasterImageHelper.isMetafile(result.getBytes())) {
            {
                // 2498570: 32 bits per pixel ARGB format
                Bitmap2 metafileBitmap = new Bitmap2(size.getWidth(), size.getHeight(), 2498570);
                if (isScaled) {
                    // Resolution is scaled by the same ratio as the pixel size, so 96 dpi going
                    // from 4000 to 2000 pixels becomes 48 and the physical size is kept.
                    metafileBitmap.setResolution(PathResolver.getResolutionX(result.getSource()) *
                                    metafileBitmap.getWidth37() /
                                    result.getSource().getWidth37(),
                            PathResolver.getResolutionY(result.getSource()) *
                                    metafileBitmap.getHeight34() /
                                    result.getSource().getHeight34());
                } else {
                    metafileBitmap.setResolution(
                            PathResolver.getResolutionX(result.getSource()),
                            PathResolver.getResolutionY(result.getSource()));
                }

                GraphicsContext draw = GraphicsContext.create(metafileBitmap);

                // The drawing context is disposed in finally even if drawing throws.
                try {
                    draw.drawImage(result.getSource(), 0, 0);
                } finally {
                    if (draw != null) {
                        draw.dispose();
                    }
                }
                bitmap2 = metafileBitmap;
                isMetafileRendered = true;
            }
        }

        boolean isTransformed = false;
        // Effects work on the rendered metafile or on a deep clone of the decoded image, so the
        // decoded source held by result is not altered.
        if (!isTransformEmpty(this.imageTransform)) {
            isTransformed = true;
            RasterImage2 bitmap3 = bitmap2;
            if (bitmap3 == null)
                bitmap3 = (RasterImage2) result.getSource().deepClone();
            bitmap2 = imageTransform.apply(TypeHelper.cast(bitmap3, Bitmap2.class), isEmpty);
        } else if (bitmap2 == null) {
            // Without effects and without a rendered metafile, the decoded source itself becomes
            // the working bitmap.
            bitmap2 = TypeHelper.cast(result.getSource(), Bitmap2.class);
        }

        byte[] originalImageData = null;

        // Original bytes come from an image the context resolves for this key when there is one,
        // otherwise from the picture's own image.
        CacheSource mapImg = ShapeRenderContext.tryResolveImage(context, imageKey[0], this.image);
        if (mapImg != null)
            originalImageData = mapImg.getBytes();
        else
            originalImageData = this.image.getBytes();

        boolean isReencoded = false;
        byte[] imageData;
        // Untransformed images whose detected format code is 4 are encoded again with the quality
        // option at 100 and then reloaded.
        if (originalImageData != null &&
                FormatDetector.detect(originalImageData) == 4 &&
                !isTransformed) {
            // Re-encode the image as JPEG
            MemoryStream2 ms = new MemoryStream2();

            try {

                ImageInfo info = ImageInfoFactory.create(ImageFormat2.jpeg());
                // Set the [100%] quality.
                MemoryBlockArray lzwOptions = new MemoryBlockArray();
                lzwOptions.getItems()[0] =
                        new MemoryBlock(FormatIdentifiers.QUALITY, 100L);
                bitmap2.save(ms, info, lzwOptions);

                imageData = ms.toArray();
                // Reloading from the new bytes keeps the returned bitmap consistent with
                // imageData.
                bitmap2 = RasterImageHelper.loadMetafile(imageData);
            } finally {
                // The stream is disposed even if saving or reloading throws.
                if (ms != null) {
                    ms.dispose();
                }
            }
            isReencoded = true;
        } else if (!isTransformed && !isMetafileRendered) {
            imageData = result.getBytes();
        } else {
            imageData = RasterImageHelper.toBytes(bitmap2);
        }

        // Processed output gets its own cache source keyed by its new bytes, and the key is
        // written back through imageKey so renderImage caches under it; with a null context the
        // key is left as passed.
        if (isTransformed || isMetafileRendered || isReencoded) {
            CacheSource processed = new CacheSource(bitmap2, imageData);

            if (context != null) {
                imageKey[0] = CompositeCacheKey.fromBytes(imageData);
                context.getFillMap().put(imageKey[0], processed);
            }

            return processed;
        }

        // Reached only when nothing was transformed, rendered or encoded again, so the unprocessed
        // result is returned.
        return result;
    }

    /// <summary>Returns true when the collection has no effects that change the image.</summary>
    static boolean isTransformEmpty(ImageTransformOCollectionEffectiveData imageTransform) {
        // A null or empty collection counts as empty.
        if (imageTransform == null || imageTransform.size() == 0)
            return true;
        int empty = 0;
        Iterator<IEffectEffectiveData> effectsEnumerator = imageTransform.iterator();
        try {
            while (effectsEnumerator.hasNext()) {
                IEffectEffectiveData effect = effectsEnumerator.next();
                // Alpha modulation at amount 100 and luminance with brightness and contrast both 0
                // count as no-ops; [alpha 100, luminance 0/0] gives 2−2=0 and true, while adding
                // any third effect gives 1 and false.
                if (TypeHelper.isInstance(effect, AlphaModulateEffect.class)) {
                    if (TypeHelper.cast(effect, AlphaModulateEffect.class).getAmount() == 100)
                        empty++;
                } else if (TypeHelper.isInstance(effect, LuminanceEffectData.class)) {
                    if (TypeHelper.cast(effect, LuminanceEffectData.class).getBrightness() == 0 && TypeHelper.cast(effect, LuminanceEffectData.class).getContrast() == 0)
                        empty++;
                }
            }
        } finally {
            // The iterator is disposed when it implements IDisposable, even if an effect check
            // throws.
            if (TypeHelper.canCast(effectsEnumerator, IDisposable.class))
                ((IDisposable) effectsEnumerator).dispose();
        }
        return imageTransform.size() - empty <= 0;
    }

    /// <remarks>
    /// Copies the data from another picture effect data.
    /// </remarks>
    final void copyFrom(IMarker p) {
        // Any other IMarker type fails this cast with ClassCastException; presentation is not
        // copied.
        PictureEffectData picEffectData = (PictureEffectData) p;
        linkPathLong = picEffectData.getLinkPathLong();

        this.image = (PPImage) picEffectData.getImage();

        // A new collection is filled with the same effect objects, so later adds or clears on
        // either collection leave the other unchanged.
        this.imageTransform = new ImageTransformOCollectionEffectiveData();
        Iterator<IEffectEffectiveData> effectData = picEffectData.getImageTransform().iterator();
        try {
            while (effectData.hasNext()) {
                IEffectEffectiveData effect = effectData.next();
                this.imageTransform.add(effect);
            }
        } finally {
            if (TypeHelper.canCast(effectData, IDisposable.class))
                ((IDisposable) effectData).dispose();
        }
    }

    @Override
    void copyFrom(IMarker p, Picture parent) {
        // loadFrom runs second and reassigns every field copyFrom set, plus presentation, so the
        // final values come from parent.
        copyFrom(p);
        loadFrom(parent);
    }

    /// <summary>Loads an information about picture from <see cref="Picture"/>.</summary>
    /// <param name="parent">A picture which information should be considered as effective information.</param>
    final void loadFrom(Picture parent) {
        // The presentation set here is what enables the presentation cache in renderImage.
        this.presentation = (Presentation) parent.getPresentation();
        this.linkPathLong = parent.getLinkPathLong();

        this.image = (PPImage) parent.getImage();

        this.imageTransform = new ImageTransformOCollectionEffectiveData();

        Iterator transform = parent.getImageTransform().iterator();

        try {
            while (transform.hasNext()) {
                // Every element is cast to ImageTransformOperation, so an element of another type
                // throws ClassCastException.
                ImageTransformOperation cloneEffectXxx = (ImageTransformOperation) transform.next();
                this.imageTransform.add(cloneEffectXxx);
            }
        } finally {
            if (TypeHelper.canCast(transform, IDisposable.class))
                ((IDisposable) transform).dispose();
        }
    }

    /// <summary>Applies effectData that effect requires before render (e.g. during Layout is performed)</summary>
    /// <param name="slide">Current slide.</param>
    /// <param name="fillDescriptor">Current fill descriptor.</param>
    @Override
    void applySlideData(IBaseSlide slide, FillDescriptor fillDescriptor) {
        Iterator<IEffectEffectiveData> imageTransforms = imageTransform.iterator();
        try {
            while (imageTransforms.hasNext()) {
                IEffectEffectiveData effect = imageTransforms.next();
                // Only ShapeEffect2 effects receive the slide and fill descriptor; all other
                // effects are skipped.
                if (TypeHelper.isInstance(effect, ShapeEffect2.class))
                    ((ShapeEffect2) effect).applyTo(slide, fillDescriptor);
            }
        } finally {
            if (TypeHelper.canCast(imageTransforms, IDisposable.class))
                ((IDisposable) imageTransforms).dispose();
        }
    }

    /// <remarks>
    /// Compares the image, the image transforms and the link path.
    /// </remarks>
    @Override
    boolean isEqualTo(PictureEffectData anotherEffectData) {
        if (anotherEffectData == null)
            return false;

        // Checking the image for being the same
        if (image == null && anotherEffectData.getImage() != null)
            return false;

        if (image != null && !image.equals(anotherEffectData.getImage()))
            return false;

        // Checking imageTransforms for being the same
        if (!imageTransform.isEqualTo(anotherEffectData.imageTransform))
            return false;

        if (!StringHelper.areEqual(linkPathLong, anotherEffectData.linkPathLong))
            return false;

        return true;
    }

} // class PictureEffectData
