/*
 * Builds the image source and placement data for a shape's picture fill, then exposes them through
 * getters. Each constructor resolves the picture image (the PictureFillFormat variants first load
 * linked and SVG images), narrows frameBounds when the fill mode is 1, and turns the crop
 * percentages into fractions. Most constructors then pick a DPI cap and a target pixel size
 * through getSourceSize and fitImageSize, render or create a CacheSource, and derive bounds and
 * imageId from it; without a usable image a 16x16 placeholder is used. The fill mode then decides
 * whether tile settings (alignment, mapped index, offset and scale transforms) are captured, and
 * one variant can swap the source for a darker or lighter copy kept in the render context's fill
 * map. Later, computeFillBounds uses the source's pixel size, resolution, viewTransform and
 * alignment to place one tile in the frame, and dispose frees only the placeholder.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.IndexDictionary;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.RasterImageHelper;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.core.engine.slides.internal.images.ContentHasher;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CacheSource;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CompositeCacheKey;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.DerivedDarkerLighterCacheKey;
import com.belvovio.signature.internal.metafile5.Metafile;
import com.belvovio.signature.internal.paths.PathResolver;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * All configuration happens in a constructor; apart from setBounds and dispose, the shown members
 * only read state afterwards. The inherited frameBounds, contentHasher, imageTransform, path,
 * renderFlags and maxBounds are read or replaced as part of that setup.
 */
final class PictureFillPainter extends Disposable implements IDisposable {
    /**
     * Normalizes tile flags or rotation values to an index: 0 to 3 map to themselves and -1 maps
     * to 0, so an unset value yields index 0.
     */
    private static final IndexDictionary<Integer, Integer> indexMap = new IndexDictionary<>();

    static {
        indexMap.put(0, 0);
        indexMap.put(1, 1);
        indexMap.put(2, 2);
        indexMap.put(3, 3);
        indexMap.put(-1, 0);
    }

    /**
     * Created from the image's binary data whenever the image is loaded, in every constructor
     * except the one taking only a context and PictureFillFormatData; isMetafile and both metafile
     * getters depend on it.
     */
    private Metafile metafile;
    /**
     * Assigned only by the two constructors that take an EffectFormat; null otherwise.
     */
    private EffectFormat effectFormat;
    // the binary source
    private CacheSource fillSource;
    // drawing mode
    private int fillMode;
    /**
     * Pixel rectangle of the fill source as mapped by the fill's transformRect, or 0,0,16,16 for
     * the placeholder; the placeholder path replaces this instance, the others write into it.
     */
    private RectangleF2 bounds = new RectangleF2();
    /**
     * Tile offset transform, copied from the fill settings only when the fill mode is 0; otherwise
     * it keeps its default value.
     */
    private final PointF4 fillTransform = new PointF4();
    // additional internal transform
    private final PointF4 viewTransform = PointF4.Unit.duplicate();
    /**
     * Computed only when the fill mode is 1, from the fill's transform pair; stays false
     * otherwise.
     */
    private boolean flipped;
    // tile alignment used by computeFillBounds
    private byte transparency = 0;
    /**
     * Result of indexMap for the tile flags or rotation, so 0 to 3; stays 0 in fill mode 1.
     */
    private int mappedIndex = 0;
    /**
     * Type name of the fill source, or "dummy" for the placeholder; dispose checks for that marker
     * and getName returns this value.
     */
    private String imageId;
    /**
     * Every constructor leaves this at -1, so getName falls back to imageId.
     */
    private int hexIndex = -1;
    /**
     * Kept only by the PictureFillFormat constructors when they find an image with a non-empty
     * frame; getPicture returns null otherwise.
     */
    private PictureFillFormat pictureFill;
    private boolean cacheEnabled = true;

    /**
     * Builds the fill from PictureFillFormatData without tinting: renders the picture at a size
     * derived from the frame, crop and DPI cap, then records tile settings when the fill mode is
     * 0.
     */
    public PictureFillPainter(ShapeContext context, PictureFillFormatData fillData, boolean useCache) {
        super(context, useCache);

        renderFlags = 4;

        PictureEffectData picture = (PictureEffectData)fillData.getPicture();

        PPImage image = (PPImage) picture.getImage();
        //
        if (image != null) {
            // Fill mode 1 narrows frameBounds, using the transform pair as fractions of the frame:
            // a frame at 10,20 sized 200x100 with pair min 0.1,0.2 and max 0.5,0.5 becomes a frame
            // at 30,40 sized 100x50. The size computation below then works from this narrowed
            // frame.
            if (fillData.getPictureFillMode() == 1) {
                PointPair pair = fillData.getFillSettings().getForeColor().copy();
                float rh = pair.max.coordX * frameBounds.getWidth();
                float rw = pair.max.coordY * frameBounds.getHeight();
                frameBounds = new RectangleF2(
                        frameBounds.getX() + pair.min.coordX * frameBounds.getWidth(),
                        frameBounds.getY() + pair.min.coordY * frameBounds.getHeight(),
                        rh,
                        rw
                );
                flipped = Transform2D.isDefaultMatrix(pair.copy());
            }

            // Crop values are percentages; dividing by 100 turns left 10 and right 20 into 0.1 and
            // 0.2 for the ContentHasher, which computeCrop may replace once the image is loaded.
            FloatRect crop = fillData.getCropRect().copy();
            contentHasher = new ContentHasher(crop.left / 100.0, crop.right / 100.0, crop.top / 100.0, crop.bottom / 100.0);
            if (image.isLoaded()) {
                contentHasher = image.computeCrop(crop.copy(), contentHasher);
                metafile = new Metafile(image.getBinaryData());
            }

            // The render context's getZOrder value serves as the DPI cap, or 72 without a context;
            // a loaded image narrower than the cap lowers it to its own width, so width 50 with no
            // context gives 50. Only a cap of exactly 0 makes getSourceSize use the image's own
            // dimensions.
            int maxDpi = context.renderContext == null ? 72 : context.renderContext.getZOrder();
            if (image.isLoaded() && image.getSize().getWidth() < maxDpi)
                maxDpi = TypeHelper.toInt32(Float.valueOf(image.getSize().getWidth()), 0x0D);

            SizeF2 size = getSourceSize(image, maxDpi).copy().copy();
            size = fitImageSize(
                    size,
                    crop.copy(),
                    maxDpi).copy();

            // The rendered source's pixel size goes through transformRect and is written into the
            // existing bounds instance, and the source's type name becomes the fill's name.
            fillSource = picture.renderImage(context.shapeData, size.copy(), context.renderContext);
            fillData.transformRect(
                    fillSource.getSource().getWidth(),
                    fillSource.getSource().getHeight()
            ).copyTo(bounds);

            imageId = fillSource.getTypeName();
            imageTransform = picture.getImageTransform();
        } else
            useDummySource();
        // The steps below also run for the placeholder, so tile settings are captured even when no
        // image exists.
        hexIndex = -1;
        if (fillData.getPictureFillMode() == 1)
            fillMode = 1;
        else {
            fillMode = 0;

            // An alignment of -1 means unset and leaves transparency at 0, which computeFillBounds
            // treats as keeping the frame's top-left corner.
            if (fillData.getAlignFlags() != -1) {
                transparency = fillData.getAlignFlags();
            }
            mappedIndex = indexMap.get(fillData.getTileFlags());
            // additional transformations
            fillData.getEffects().getTransform().copyTo(fillTransform);
            // viewTransform supplies the per-axis scale that computeFillBounds applies to the tile
            // size.
            fillData.getBlipSettings().copyTo(viewTransform);
        }
    }

    /**
     * Same construction as the three-argument PictureFillFormatData constructor, followed by an
     * optional darker or lighter variant of the fill source chosen by tintCode and shared through
     * the render context's fill map.
     */
    public PictureFillPainter(ShapeContext context, PictureFillFormatData fillData, byte tintCode, EffectFormat effectFormat, boolean useCache) {
        super(context, useCache);
        renderFlags = 4;
        this.effectFormat = effectFormat;
        PictureEffectData picture = (PictureEffectData)fillData.getPicture();

        PPImage image = (PPImage) picture.getImage();
        //
        if (image != null) {
            if (fillData.getPictureFillMode() == 1) {
                PointPair pair = fillData.getFillSettings().getForeColor().copy();
                float rh = pair.max.coordX * frameBounds.getWidth();
                float rw = pair.max.coordY * frameBounds.getHeight();
                frameBounds = new RectangleF2(
                        frameBounds.getX() + pair.min.coordX * frameBounds.getWidth(),
                        frameBounds.getY() + pair.min.coordY * frameBounds.getHeight(),
                        rh, rw);
                flipped = Transform2D.isDefaultMatrix(pair.copy());
            }

            FloatRect crop = fillData.getCropRect().copy();
            contentHasher = new ContentHasher(crop.left / 100.0, crop.right / 100.0, crop.top / 100.0, crop.bottom / 100.0);
            if (image.isLoaded()) {
                contentHasher = image.computeCrop(crop.copy(), contentHasher);
                metafile = new Metafile(image.getBinaryData());
            }

            int maxDpi = context.renderContext == null ? 72 : context.renderContext.getZOrder();
            if (image.isLoaded() && image.getSize().getWidth() < maxDpi)
                maxDpi = TypeHelper.toInt32(Float.valueOf(image.getSize().getWidth()), 0x0D);

            SizeF2 size = getSourceSize(image, maxDpi).copy().copy();

            size = fitImageSize(
                    size,
                    crop.copy(),
                    maxDpi).copy();
            fillSource = picture.renderImage(context.shapeData, size.copy(), context.renderContext);
            fillData.transformRect(
                    fillSource.getSource().getWidth(),
                    fillSource.getSource().getHeight()
            ).copyTo(bounds);

            imageId = fillSource.getTypeName();
            imageTransform = picture.getImageTransform();
        } else
            useDummySource();
        // derive a darker or lighter copy of the fill source
        if (isTintedType(tintCode)) {
            ShapeRenderContext renderContext = context.renderContext;
            RasterImage2 source = getFillSourceFormat();
            // A tinted copy is made only when the render context has a cache key for the current
            // source; with no context or no key the untinted source stays in place.
            CompositeCacheKey key = renderContext == null ? null : renderContext.findMatchingKey(source);
            if (key != null) {
                int tk = 0;
                // Codes 2 and 3 give negative factors, which the loop below uses to lighten; codes
                // 4 and 5 give positive factors, which darken. Any other code reaching this switch
                // throws.
                switch (tintCode) {
                    case 2:
                        tk = -6;
                        break;
                    case 3:
                        tk = -8;
                        break;
                    case 4:
                        tk = 6;
                        break;
                    case 5:
                        tk = 8;
                        break;
                    default:
                        throw new InvalidOperationException("Fill source must be darker/lighter");
                }
                // The derived key pairs the source key with the factor, so a later lookup with the
                // same source and factor finds the stored copy.
                key = CompositeCacheKey.derive(key, new DerivedDarkerLighterCacheKey(tk));
                // search in cache
                CacheSource[] found = {null};
                // tryGet fills found[0]; on a hit that cached source is used as is and no pixels
                // are touched.
                boolean notInCache = !renderContext.getFillMap().tryGet(key, found);
                fillSource = found[0];
                if (notInCache) {
                    // A source that is not already a Bitmap2 is wrapped in a new Bitmap2 before
                    // its pixels are read.
                    Bitmap2 shareSrc = TypeHelper.tryCast(source, Bitmap2.class);
                    if (shareSrc == null) shareSrc = new Bitmap2(source);
                    // in-place modification
                    PixelBuffer buff = PixelBuffer.fromBitmap(shareSrc);
                    //
                    if (tk > 0)
                        // scale the color channels toward black
                        for (int i = 0; i < buff.getPixels().length; )
                        {
                            // Pixels are 4 bytes each and only the first three are changed, so the
                            // fourth keeps its value. Darkening keeps channel/10*tk with integer
                            // division, so 200 with tk 6 becomes 120 and 255 with tk 8 becomes
                            // 200; results stay within 0 to 255, so the byte cast never wraps.
                            buff.getPixels()[i + 2] = (byte) ((buff.getPixels()[i + 2] & 0xFF) / 10 * tk);
                            buff.getPixels()[i + 1] = (byte) ((buff.getPixels()[i + 1] & 0xFF) / 10 * tk);
                            buff.getPixels()[i] = (byte) ((buff.getPixels()[i] & 0xFF) / 10 * tk);
                            // next pixel
                            i = i + 4;
                        }
                    else
                        // scale the color channels toward white
                        for (int i = 0, k = -tk; i < buff.getPixels().length; ) {
                            // Lightening shrinks the distance to 255 in the same way: with k 6, a
                            // channel of 100 is 155 away, 155/10*6 is 90, so it becomes 165; the
                            // smallest possible result, 255-25*8, is 55.
                            buff.getPixels()[i + 2] = (byte)(255 - (255 - (buff.getPixels()[i + 2] & 0xFF)) / 10 * k);
                            buff.getPixels()[i + 1] = (byte)(255 - (255 - (buff.getPixels()[i + 1] & 0xFF)) / 10 * k);
                            buff.getPixels()[i] = (byte)(255 - (255 - (buff.getPixels()[i] & 0xFF)) / 10 * k);
                            // next
                            i = i + 4;
                        }

                    // The adjusted pixels become a new CacheSource, stored in the fill map under
                    // the derived key.
                    fillSource = new CacheSource(buff.toBitmap());
                    // cache the derived image
                    renderContext.getFillMap().put(key, fillSource);
                }
                // The name is refreshed from whichever source is now in use, whether cached or
                // newly built.
                imageId = fillSource.getTypeName();
            }

        }
        hexIndex = -1;
        if (fillData.getPictureFillMode() == 1)
            fillMode = 1;
        else {
            fillMode = 0;

            if (fillData.getAlignFlags() != -1) {
                transparency = fillData.getAlignFlags();
            }
            mappedIndex = indexMap.get(fillData.getTileFlags());
            // additional transformations
            fillData.getEffects().getTransform().copyTo(fillTransform);
            fillData.getBlipSettings().copyTo(viewTransform);
        }
    }

    /**
     * Builds the fill without the cache flag, the DPI cap or fitImageSize: the picture is rendered
     * at the frame size scaled up by the uncropped fraction, and the crop hasher is built
     * afterwards without computeCrop or a metafile.
     */
    public PictureFillPainter(ShapeContext context, PictureFillFormatData fillData) {
        super(context);

        renderFlags = 4;
        path = context.formatInfo;
        PictureEffectData picture = (PictureEffectData) fillData.getPicture();
        if (picture.getImage() != null) {
            FloatRect crop = fillData.getCropRect().copy();
            // rw and rh are the fractions left after cropping each axis, so left 10 and right 20
            // leave 0.7. A total of exactly 100 uses 0.99 instead, which keeps the divisor below
            // from being zero.
            float rw = crop.right + crop.left;
            float rh = crop.bottom + crop.top;
            rw = rw == 100 ? 0.99f : 1 - rw / 100;
            rh = rh == 100 ? 0.99f : 1 - rh / 100;
            if (fillData.getPictureFillMode() == 1) {
                PointPair pair = fillData.getFillSettings().getForeColor().copy();
                float rhs = pair.max.coordX * frameBounds.getWidth();
                float rws = pair.max.coordY * frameBounds.getHeight();
                frameBounds = new RectangleF2(
                        frameBounds.getX() + pair.min.coordX * frameBounds.getWidth(),
                        frameBounds.getY() + pair.min.coordY * frameBounds.getHeight(),
                        rhs, rws
                );
                flipped = Transform2D.isDefaultMatrix(pair.copy());
            }
            // Dividing the frame size by the remaining fraction gives the full image size whose
            // uncropped part fills the frame: a 140-wide frame with 0.7 remaining renders 200
            // wide. This uses frameBounds after the fill-mode-1 narrowing above.
            PointF4 p = PointF4.Unit.scale(frameBounds.getWidth() / rw, frameBounds.getHeight() / rh).duplicate();

            fillSource = picture.renderImage(context.shapeData, new SizeF2(p.coordX, p.coordY), context.renderContext);
            fillData.transformRect(
                    fillSource.getSource().getWidth(),
                    fillSource.getSource().getHeight()
            ).copyTo(bounds);

            imageId = fillSource.getTypeName();
            contentHasher = new ContentHasher(crop.left / 100.0, crop.right / 100.0, crop.top / 100.0, crop.bottom / 100.0);
        } else {
            // Same placeholder as useDummySource, written inline.
            fillSource  = new CacheSource(new Bitmap2(16, 16));
            bounds      = new RectangleF2(0, 0, 16, 16);
            imageId     = "dummy";
        }
        hexIndex = -1;
        if (fillData.getPictureFillMode() == 1)
            fillMode = 1;
        else {
            fillMode = 0;

            if (fillData.getAlignFlags() != -1) {
                transparency = fillData.getAlignFlags();
            }
            mappedIndex = indexMap.get(fillData.getTileFlags());
            // additional transformations
            fillData.getEffects().getTransform().copyTo(fillTransform);
            fillData.getBlipSettings().copyTo(viewTransform);
        }

    }

    /**
     * PictureFillFormat variant that rejects a null fill and also records the EffectFormat, the
     * path, the fill's cache policy and the PictureFillFormat itself.
     */
    public PictureFillPainter(ShapeContext context, EffectFormat effectFormat, PictureFillFormat pictureFill, boolean useCache) {
        super(context, useCache);

        if (pictureFill == null)
            throw new ArgumentNullException("pictureFill");
        renderFlags = 4;
        this.effectFormat = effectFormat;
        path = context.formatInfo;
        Picture picture = (Picture) pictureFill.getPicture();
        IPresentation presentation = picture.getPresentation();

        // A picture with a non-empty long link path and no image gets an image loaded from the
        // presentation's image collection before the image check.
        if (!StringHelper.isNullOrEmpty(picture.getLinkPathLong()) && picture.getImage() == null)
            picture.setImage(((ImageCollection)presentation.getImages()).load(picture.getLinkPathLong(), null));

        PPImage image = (PPImage) picture.getImage();
        //
        if ((image != null) && !image.getFrame().isEmpty()) {

            // A non-empty SVG link path also loads the SVG image into the image.
            if (!StringHelper.isNullOrEmpty(picture.getSvgLink().getPath())) {
                image.setSvgImage(((ImageCollection) presentation.getImages()).load(picture.getSvgLink().getPath()));
            }

            if (pictureFill.getPictureFillMode() == 1) {
                PointPair pair = pictureFill.getFillData().getTransform().copy();
                float rh = pair.max.coordX * frameBounds.getWidth();
                float rw = pair.max.coordY * frameBounds.getHeight();
                frameBounds = new RectangleF2(
                        frameBounds.getX() + pair.min.coordX * frameBounds.getWidth(),
                        frameBounds.getY() + pair.min.coordY * frameBounds.getHeight(),
                        rh,
                        rw
                );
                flipped = Transform2D.isDefaultMatrix(pair.copy());
            }

            FloatRect crop = pictureFill.getCropRect().copy();
            contentHasher = new ContentHasher(crop.left / 100.0, crop.right / 100.0, crop.top / 100.0, crop.bottom / 100.0);
            if (image.isLoaded()) {
                contentHasher = image.computeCrop(crop.copy(), contentHasher);
                metafile = new Metafile(image.getBinaryData());
            }

            // useCrop tells createFillSource whether a crop applies, based on the hasher after
            // computeCrop.
            boolean useCrop = !contentHasher.isZero(); // true if crop is used!
            int maxDpi = 72;
            maxDpi = context.renderContext == null ? 72 : context.renderContext.getZOrder();
            // Unlike the other constructors, the image width lowers the cap only when it is above
            // 72: with a cap of 150, width 100 gives 100, while width 50 keeps 150.
            if (image.isLoaded() && image.getSize().getWidth() < maxDpi) {
                if (image.getSize().getWidth() > 72f)
                    maxDpi = TypeHelper.toInt32(Float.valueOf(image.getSize().getWidth()), 0x0D);
            }

            SizeF2 size;
            size = getSourceSize(image, maxDpi).copy().copy();
            size = fitImageSize(
                    size,
                    crop.copy(),
                    maxDpi).copy();

            // Each dimension is raised to at least 1 before createFillSource receives the size.
            if (size.getWidth() < 1) size.setWidth(1);
            if (size.getHeight() < 1) size.setHeight(1);

            this.pictureFill = pictureFill;
            fillSource = picture.createFillSource(
                    context, size.copy(), context.renderContext, context.slide,
                    useCrop);
            // This constructor is the only one that reads the cache policy; in every other one
            // cacheEnabled stays true.
            cacheEnabled = pictureFill.getCachePolicy();
            pictureFill.transformRect(
                    fillSource.getSource().getWidth(),
                    fillSource.getSource().getHeight()
            ).copyTo(bounds);
            imageId = fillSource.getTypeName();
            // imageTransform is cleared here, whereas the PictureFillFormatData constructors take
            // it from the picture.
            imageTransform = null;
        } else
            useDummySource();
        hexIndex = -1;
        if (pictureFill.getPictureFillMode() == 1)
            fillMode = 1;
        else {
            fillMode = 0;
            // For PictureFillFormat the tile settings come from getFillData: transparency carries
            // the alignment, rotation feeds indexMap, translation gives the tile offset and scale
            // gives the view transform.
            TileFillSettings fillData = pictureFill.getFillData();
            if (fillData.getTransparency() != -1) {
                transparency = fillData.getTransparency();
            }
            mappedIndex = indexMap.get(fillData.getRotation());
            // additional transformations
            fillData.getTranslation().getTransform().copyTo(fillTransform);
            fillData.getScale().copyTo(viewTransform);
        }
    }

    /**
     * Delegates with caching turned off.
     */
    public PictureFillPainter(ShapeContext context, PictureFillFormat pictureFill) {
        this(context, pictureFill, false);
    }

    /**
     * Returns early on a null fill without setting renderFlags, leaving fillSource null and every
     * field at its default, so computeFillBounds cannot be used on such an instance. Otherwise it
     * matches the EffectFormat variant, except that it keeps no EffectFormat or path, leaves
     * cacheEnabled true, and lets any image narrower than the cap lower it.
     */
    public PictureFillPainter(ShapeContext context, PictureFillFormat pictureFill, boolean useCache) {
        super(context, useCache);
        if (pictureFill == null) {
            return;
        }
        renderFlags = 4;
        
        Picture picture = (Picture)pictureFill.getPicture();

        if (!StringHelper.isNullOrEmpty(picture.getLinkPathLong()) && picture.getImage() == null)
        {
            picture.setImage(((ImageCollection) picture.getPresentation().getImages()).
                    load(picture.getLinkPathLong(), null));
        }

        //
        if (picture.getImage() != null && !((PPImage) picture.getImage()).getFrame().isEmpty()) {
            if (!StringHelper.isNullOrEmpty(picture.getSvgLink().getPath()))
                picture.getImage().setSvgImage(((ImageCollection) picture.getPresentation().getImages()).
                        load(picture.getSvgLink().getPath()));
            if (pictureFill.getPictureFillMode() == 1) {
                PointPair pair = pictureFill.getFillData().getTransform().copy();
                float rh = pair.max.coordX * frameBounds.getWidth();
                float rw = pair.max.coordY * frameBounds.getHeight();
                frameBounds = new RectangleF2(
                        frameBounds.getX() + pair.min.coordX * frameBounds.getWidth(),
                        frameBounds.getY() + pair.min.coordY * frameBounds.getHeight(),
                        rh,
                        rw
                );
                flipped = Transform2D.isDefaultMatrix(pair.copy());
            }
            FloatRect crop = pictureFill.getCropRect().copy();
            contentHasher = new ContentHasher(crop.left / 100.0, crop.right / 100.0, crop.top / 100.0, crop.bottom / 100.0);
            PPImage image = (PPImage) picture.getImage();
            if (image.isLoaded()) {
                contentHasher = image.computeCrop(crop.copy(), contentHasher);
                metafile = new Metafile(image.getBinaryData());
            }

            boolean useCrop = !contentHasher.isZero(); // true if crop is used!
            int maxDpi = context.renderContext == null ? 72 : context.renderContext.getZOrder();
            if (image.isLoaded() && image.getSize().getWidth() < maxDpi)
                maxDpi = TypeHelper.toInt32(Float.valueOf(image.getSize().getWidth()), 0x0D);

            SizeF2 size = getSourceSize(image, maxDpi).copy().copy();
            size = fitImageSize(
                    size,
                    pictureFill.getCropRect().copy(),
                    maxDpi).copy();

            if (size.getWidth() < 1) size.setWidth(1);

            if (size.getHeight() < 1) size.setHeight(1);

            this.pictureFill = pictureFill;
            fillSource = picture.createFillSource(
                    context, size.copy(), context.renderContext, context.slide,
                    useCrop);


            pictureFill.transformRect(
                    fillSource.getSource().getWidth(),
                    fillSource.getSource().getHeight()
            ).copyTo(bounds);
            imageId = fillSource.getTypeName();
            imageTransform = null;
        } else
            useDummySource();

        hexIndex = -1;
        //
        if (pictureFill.getPictureFillMode() == 1)
            fillMode = 1;
        else {
            fillMode = 0;
            TileFillSettings fillData = pictureFill.getFillData();
            if (fillData.getTransparency() != -1) {
                transparency = fillData.getTransparency();
            }
            mappedIndex = indexMap.get(fillData.getRotation());
            // additional transformations
            fillData.getTranslation().getTransform().copyTo(fillTransform);
            fillData.getScale().copyTo(viewTransform);
        }
    }

    /**
     * Installs a blank 16x16 bitmap as the source, with matching bounds and the "dummy" name that
     * dispose looks for.
     */
    private void useDummySource()
    {
        fillSource = new CacheSource(new Bitmap2(16, 16));
        bounds = new RectangleF2(0, 0, 16, 16);
        imageId = "dummy";
    }

    /**
     * Turns a target size into the size of the whole uncropped image, then scales it to the DPI
     * cap. A 100x50 size with crop left 10, right 10, top and bottom 0 leaves fractions 0.8 and 1,
     * giving 125x50 before scaleForDpi. When either crop total is 101 or more, a 1x1 rectangle is
     * used instead.
     */
    private SizeF2 fitImageSize(SizeF2 sizeInPixels, FloatRect crop, int maxDpi) {
        float rw = crop.right + crop.left;
        float rh = crop.bottom + crop.top;
        //
        RectangleF2 bounds = new RectangleF2(0, 0, 1, 1);
        if (rw < 101 && rh < 101) {
            rw = rw == 100 ? 0.99f : 1 - rw / 100;
            rh = rh == 100 ? 0.99f : 1 - rh / 100;
            bounds = new RectangleF2(0, 0, sizeInPixels.getWidth() / rw, sizeInPixels.getHeight() / rh);
        }

        // The rectangle's corners pass through a new Transform2D, and the bounding rectangle of
        // the result is kept.
        bounds = new Transform2D().multiplyBy(bounds.getCorners()).toRectangle();
        SizeF2 size = RasterImageHelper.scaleForDpi(maxDpi, bounds.getSize().copy()).copy();
        // at low resolution keep the unscaled size when the scaled one exceeds the maximum bounds
        if (maxDpi <= 0x60 && this.maxBounds != null && this.maxBounds.size != null)
        {
            // At a cap of 96 or below, a scaled size larger than maxBounds in both width and
            // height is dropped in favour of the size before scaleForDpi; exceeding in one
            // dimension only keeps the scaled size.
            if (size.getWidth() > this.maxBounds.size.getWidth() &&
                    size.getHeight() > this.maxBounds.size.getHeight())
                return bounds.getSize();
        }
        return size;
    }

    /**
     * The image's own width and height are used only when the cap is 0; any other cap, or a null
     * image, yields the current frameBounds size.
     */
    private SizeF2 getSourceSize(IPPImage image, int maxDpi) {
        if (image != null && maxDpi == 0)
            return new SizeF2(image.getWidth(), image.getHeight());
        else
            return frameBounds.getSize();
    }

    //region IDisposable Members

    @Override
    public final void dispose() {
        // release the placeholder source
        if (fillSource != null && fillSource.hasSource()) {
            // Only the placeholder is disposed; a rendered or cached source is not, and a
            // placeholder whose name was replaced by tinting is not freed here either.
            if ("dummy".equals(imageId)) {
                fillSource.getSource().dispose();
                fillSource = null;
            }
        }
    }

    //endregion

    public final EffectFormat getEffectFormat() {
        return effectFormat;
    }

    public final GraphicsPath2 getColorModel() {
        // Returns the inherited path, which two constructors set from context.formatInfo.
        return path;
    }

    public final ContentHasher getPadding() {
        // Returns the crop hasher: the percentages divided by 100, or the computeCrop result when
        // the image was loaded.
        return contentHasher;
    }

    public final int getFillMode() {
        return fillMode;
    }

    public final String getName() {
        // Formats hexIndex with "x" when it is non-negative, otherwise returns imageId; since the
        // constructors set hexIndex to -1, the shown code always takes the imageId branch.
        return hexIndex >= 0 ? Int32Helper.format(hexIndex, "x") : imageId;
    }

    public final RectangleF2 getBounds() {
        return bounds;
    }

    public final void setBounds(RectangleF2 value) {
        // Copies into the existing rectangle, so references obtained from getBounds see the new
        // values.
        value.copyTo(bounds);
    }

    public final int getMappedIndex() {
        return mappedIndex;
    }

    public final PointF4 getFillTransform() {
        return fillTransform;
    }

    public final byte getTransparency() {
        return transparency;
    }

    public final PointF4 getTileTransform() {
        // Returns the same object as getFillTransform, not viewTransform.
        return fillTransform;
    }

    public final PointF4 getViewTransform() {
        return viewTransform;
    }

    public final boolean isFlipped() {
        return flipped;
    }

    public final Picture getPicture() {
        // Null unless a PictureFillFormat constructor found a usable image.
        return pictureFill != null ? (Picture) pictureFill.getPicture() : null;
    }

    public final byte[] getFillBytes() {
        // Reads the field once, so the null check and the call use the same reference.
        CacheSource fillSource = this.fillSource;
        return fillSource != null ? fillSource.getBytes() : null;
    }

    public final CacheSource getFillSource() {
        return fillSource;
    }

    public final PictureFillFormat getPictureFill() {
        return pictureFill;
    }

    public final RasterImage2 getFillSourceFormat() {
        // Null before a source exists or after dispose has freed the placeholder.
        return fillSource != null ? fillSource.getSource() : null;
    }

    public final boolean isMetafile() {
        return metafile != null;
    }

    public final int getMetafileWidth() {
        // Throws unless a metafile was created from the loaded image; otherwise returns the
        // metafile's getMetafileType value.
        if (metafile == null)
            throw new InvalidOperationException("Source image is not a metafile");
        return metafile.getMetafileType();
    }

    /**
     * Places one tile in frame coordinates. Its size is the source's pixel size converted to the
     * given dpi through the source's resolution and scaled by viewTransform; its offset follows
     * the alignment code stored in transparency. Needs a non-null fill source.
     */
    public final RectangleF2 computeFillBounds(float dpi) {
        getFillSourceFormat();
        //
        float offsetX = frameBounds.getX(), offsetY = frameBounds.getY();
        // Example: 300 pixels at resolution 150, with dpi 72 and scale 1, give a tile 144 wide.
        float tileCy = fillSource.getSource().getHeight() * dpi / PathResolver.getResolutionY(fillSource.getSource()) * viewTransform.coordY;
        float tileCx = fillSource.getSource().getWidth() * dpi / PathResolver.getResolutionX(fillSource.getSource()) * viewTransform.coordX;
        // position the tile inside the frame by its alignment
        switch (transparency) {
            // Codes 1 to 8 move the tile along the frame's edges or to its center, while 0 and any
            // other value keep the frame's top-left corner. With a frame at 0,0 sized 200x100 and
            // a 144x72 tile, center (4) gives 28,14 and bottom right (8) gives 56,28.
            case 1:
                // top center
                offsetX = frameBounds.getLeft() + (frameBounds.getWidth() - tileCx) / 2;
                break;
            case 2:
                // top right
                offsetX = frameBounds.getRight() - tileCx;
                break;
            // Only the vertical offset changes here; X stays at the frame's X.
            case 3:
                // middle left
                offsetY = frameBounds.getTop() + (frameBounds.getHeight() - tileCy) / 2;
                break;
            case 4:
                // center
                offsetX = frameBounds.getLeft() + (frameBounds.getWidth() - tileCx) / 2;
                offsetY = frameBounds.getTop() + (frameBounds.getHeight() - tileCy) / 2;
                break;
            case 5:
                // middle right
                offsetX = frameBounds.getRight() - tileCx;
                offsetY = frameBounds.getTop() + (frameBounds.getHeight() - tileCy) / 2;
                break;
            case 6:
                // bottom left
                offsetY = frameBounds.getBottom() - tileCy;
                break;
            case 7:
                // bottom center
                offsetX = frameBounds.getLeft() + (frameBounds.getWidth() - tileCx) / 2;
                offsetY = frameBounds.getBottom() - tileCy;
                break;
            case 8:
                // bottom right
                offsetX = frameBounds.getRight() - tileCx;
                offsetY = frameBounds.getBottom() - tileCy;
                break;
            default:
                break;
        }
        // An axis not set by the chosen case keeps the frame's own X or Y.
        return new RectangleF2(offsetX, offsetY, tileCx, tileCy);
    }

    public final byte[] getMetafileBytes() {
        // Same metafile precondition as getMetafileWidth.
        if (metafile == null)
            throw new InvalidOperationException("Source image is not a metafile");
        return metafile.toBytes();
    }

}
