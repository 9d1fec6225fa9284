/*
 * Renders one slide shape to a raster bitmap or to an SVG stream, and works out the shape's frame
 * once the transforms of its enclosing groups are applied. renderShape and renderToSvg size a
 * canvas from the slide or the shape, widen it for effects, text-box extent, group content or line
 * and arrowhead width, translate the canvas so the shape location lands at the origin, and hand it
 * to drawContent. getMinBounds and measureContent draw onto a white scratch bitmap and read back
 * the content bounds to size the output. The frame methods read the shape's own transform, fill
 * unset values from sibling shapes, then walk up the parent groups accumulating scale, flips and
 * rotation. renderShape zeroes the shape's rotation in mode 1 and restores the saved value on
 * every exit path.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.caching.RenderCache;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteTables;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.FontCache;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.LicenseInfo;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptTables;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.RasterImageHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.SharedContext;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SharedHolder;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.drawing2d.TransformMatrix;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CacheSource;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CompositeCacheKey;
import com.belvovio.signature.internal.paths.OperationHelper;
import com.belvovio.signature.internal.c.a.s.internal.streams.IStream;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Bound to exactly one shape for its lifetime; every rendering and frame method reads that shape
 * on each call rather than caching its values.
 */
class ShapeRenderer {
    /**
     * Set only by the constructor, which rejects null, so every method may call getShape() without
     * a null check.
     */
    private Shape shape;
    /**
     * Zero-length array returned by getTransformedOutline when the shape has no connection-site
     * array; having no elements, it can be shared across instances.
     */
    private static final PointF2[] emptyPoints = (PointF2[]) SystemArray
            .wrap(SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), 0));
    /**
     * Zero-length array returned by getAdjustments when the shape has no rotation-angle array.
     */
    private static final float[] emptyFloats = new float[0];

    /**
     * A null shape raises ArgumentNullException before any field is set.
     */
    public ShapeRenderer(Shape shape) {
        if (shape == null) {
            throw new ArgumentNullException("shape");
        }

        setShape(shape);
    }

    public final Shape getShape() {
        return shape;
    }

    private void setShape(Shape value) {
        shape = value;
    }

    /**
     * The cast assumes the shape's presentation is a Presentation; any other implementation fails
     * here with a ClassCastException.
     */
    public final Presentation getPresentation() {
        return (Presentation) getShape().getPresentation();
    }

    public final BaseSlide getSlide() {
        return getShape().getBaseSlide();
    }

    /**
     * Maps the shape's connection sites through the frame's flips and rotation. The points are
     * transformed inside the array that getConnectionSitesArray returned, and that same array is
     * returned; a null array yields emptyPoints and an empty array is returned untouched.
     */
    final PointF2[] getTransformedOutline() {
        PointF2[] floatPoints = getShape().getConnectionSitesArray();
        PointF2[] result = floatPoints;
        if (result == null) {
            return emptyPoints;
        }

        if (floatPoints.length > 0) {
            ShapeFrame shapeFrame = getShape().getFrameInternal();
            // A horizontal flip maps x to 2*centerX - x, and likewise for y: with centerX 50, a
            // point at x 10 lands at 90, so the mirror pivots on the frame centre rather than on
            // zero.
            Matrix2 matrix = new Matrix2(
                    shapeFrame.getFlipH() == 1 ? -1.0F : 1.0F, 0.0F, 0.0F, shapeFrame.getFlipV() == 1 ? -1.0F : 1.0F,
                    shapeFrame.getFlipH() == 1 ? shapeFrame.getCenterX() * 2.0F : 0.0F,
                    shapeFrame.getFlipV() == 1 ? shapeFrame.getCenterY() * 2.0F : 0.0F);

            // A NaN rotation skips the rotation step. When exactly one axis is flipped the angle
            // is negated, since a mirror reverses the sense of rotation: flipH alone with rotation
            // 30 rotates by -30 about the centre.
            if (!SingleUtils.isNaN(shapeFrame.getRotation())) {
                matrix.rotateAround((shapeFrame.getFlipH() == 1) ^ (shapeFrame.getFlipV() == 1)
                                ? -shapeFrame.getRotation()
                                : shapeFrame.getRotation(),
                        new PointF2(shapeFrame.getCenterX(), shapeFrame.getCenterY()), 0);
            }

            matrix.transformFloatPoints(floatPoints);
        }

        return floatPoints;
    }

    /**
     * Returns the shape's rotation-angle array, or emptyFloats when it is null, so callers can
     * iterate without a null check.
     */
    final float[] getAdjustments() {
        float[] adjustments = getShape().getRotationAngles();
        return (adjustments != null) ? adjustments : emptyFloats;
    }

    /**
     * Draws the shape into a new bitmap whose pixel size is the logical size times scalex and
     * scaley. Modes 0 and 2 use a slide-sized canvas at slide coordinates; mode 2 then trims
     * transparent borders. Mode 1 crops to the shape's own box, grown for effects, effect bounds,
     * text extent and group or line padding. Any other mode uses a canvas as large as the larger
     * of slide and shape at slide coordinates. The caller owns the returned bitmap.
     */
    public final Bitmap2 renderShape(int mode, float scalex, float scaley) {
        // Canvas width is the larger of slide width and shape width: a 720-point slide and an
        // 800-point shape give 800. The next line does the same for height.
        float width = (((SlideSize) getPresentation().getSlideSize()).getPointSize().getWidth() > getShape().getWidth()) ? ((SlideSize) getPresentation().getSlideSize()).getPointSize().getWidth() : getShape().getWidth();
        float height = (((SlideSize) getPresentation().getSlideSize()).getPointSize().getHeight() > getShape().getHeight()) ? ((SlideSize) getPresentation().getSlideSize()).getPointSize().getHeight() : getShape().getHeight();
        // Modes 0 and 2 force the exact slide size even when the shape is larger, so parts outside
        // the slide are clipped.
        if (mode == 0 || mode == 2) {
            width = ((SlideSize) getPresentation().getSlideSize()).getPointSize().getWidth();
            height = ((SlideSize) getPresentation().getSlideSize()).getPointSize().getHeight();
        }

        float sourceWidth = getShape().getWidth();
        float sourceHeight = getShape().getHeight();
        // Stays at zero for every mode but 1, so the later translation is skipped and the shape is
        // drawn at its slide position.
        PointF4 shapeLocation = PointF4.Empty.duplicate();
        // Saved before mode 1 zeroes the rotation; each catch and the final finally block restore
        // this value.
        float rotation = getShape().obtainTransform().getRotation();
        if (mode == 1) {
            shapeLocation.x = getShape().getX();
            shapeLocation.y = getShape().getY();
            IEffectFormatEffectiveData effectiveData = getShape().obtainEffectFormat().getEffectiveData();
            // Effects grow or move the box; applyEffects returns the enlarged rectangle, which
            // replaces both location and source size.
            if (!effectiveData.isNoEffects()) {
                RectangleF2 clipRect = new RectangleF2(shapeLocation.x, shapeLocation.y, sourceWidth, sourceHeight);
                TextLayoutHelper.applyEffects(effectiveData, clipRect.toNative()).copyTo(clipRect);
                shapeLocation.x = clipRect.getX();
                shapeLocation.y = clipRect.getY();
                sourceWidth = clipRect.getWidth();
                sourceHeight = clipRect.getHeight();
            }

            // When effect-bounds tracking is on, the box is also unioned with the bounds
            // EffectBoundsHelper computes for the shape, so outer effects are not cut off.
            if (EffectBoundsHelper.getEnabled()) {
                RectangleF2 renderSize = EffectBoundsHelper.getShapeBounds(getShape()).toNative();
                RectangleF2 clipRect = new RectangleF2(shapeLocation.x, shapeLocation.y, sourceWidth, sourceHeight);
                RectangleF2.union(clipRect.toNative(), renderSize.toNative()).copyTo(clipRect);
                shapeLocation.x = clipRect.getX();
                shapeLocation.y = clipRect.getY();
                sourceWidth = clipRect.getWidth();
                sourceHeight = clipRect.getHeight();
            }

            // For a text box the text is laid out against the shape's frame size first, so the
            // extent and offset read next reflect that layout.
            if (TypeHelper.isInstance(getShape(), AutoShape.class) && ((AutoShape) getShape()).getTextFrame() != null) {
                AutoShape ashape = TypeHelper.cast(getShape(), AutoShape.class);
                if (ashape.isTextBox()) {
                    TextFrame frame = (TextFrame) ashape.getTextFrame();
                    ShapeTextLayout.fitTextFrame(frame.internalFrame, getShape().getWidth(), getShape().getHeight(), null);
                    PointF4 textSize = frame.internalFrame.getTextExtent().duplicate();
                    // Height only grows to fit the text, never shrinks: a 40-point box with a
                    // 65-point text extent becomes 65 high. Width is left as it was.
                    sourceHeight = sourceHeight > textSize.y ? sourceHeight : textSize.y;
                    // The text offset shifts the crop origin so the crop follows where the text
                    // actually sits.
                    PointF4.add(shapeLocation, frame.internalFrame.getTextOffset()).copyTo(shapeLocation);
                }
            }

            // The shape is drawn unrotated in mode 1, so the crop box computed above matches the
            // drawn content.
            getShape().obtainTransform().setRotation(0.0F);
            // One-element arrays act as out parameters for adjustForGroup; their values are copied
            // back into the locals once it returns.
            PointF4[] tmpref_shapeLocation = {shapeLocation};
            float[] tmpref_sourceWidth = {sourceWidth};
            float[] tmpref_sourceHeight = {sourceHeight};
            float[] tmpref_width = {width};
            float[] tmpref_height = {height};
            try {
                adjustForGroup(tmpref_shapeLocation, tmpref_sourceWidth, tmpref_sourceHeight, tmpref_width, tmpref_height);
            } catch (RuntimeException | Error e) {
                getShape().obtainTransform().setRotation(rotation);
                throw e;
            }
            tmpref_shapeLocation[0].copyTo(shapeLocation);
            sourceWidth = tmpref_sourceWidth[0];
            sourceHeight = tmpref_sourceHeight[0];
            width = tmpref_width[0];
            height = tmpref_height[0];
        }

        Bitmap2 targetImage;
        GraphicsContext g;
        try {
            // Pixel size is the logical size times the scale, rounded half to even: a width of 720
            // at scalex 1.5 gives 1080 pixels. The last argument is the pixel-format value the
            // bitmap is created with.
            targetImage = new Bitmap2(
                    TypeHelper.unboxToInt(Double.valueOf(MathUtil.roundToEven(width * scalex)), 14),
                    TypeHelper.unboxToInt(Double.valueOf(MathUtil.roundToEven(height * scaley)), 14), 2498570);

            g = GraphicsContext.fromBitmap(targetImage);

            // The bitmap is cleared to transparent through a short-lived graphics context,
            // disposed at once; drawing later goes through a separate renderer.
            try {
                g.clear(ColorValue.transparent().toNative());
            } finally {
                if (g != null) {
                    g.dispose();
                }
            }
        } catch (RuntimeException | Error e) {
            getShape().obtainTransform().setRotation(rotation);
            throw e;
        }

        // Resources made in this call are tracked under the current scope id: registered here, the
        // bitmap tracked on success and the scope released on a RuntimeException.
        ClassType memoryScope = ClassType.current().getScope();
        try {
            MemoryTracker.register(memoryScope.getId());
            targetImage.setResolution(96.0F, 96.0F);
            // The renderer gets the unscaled logical size rounded half to even, while the bitmap
            // carries the scaled pixel size.
            RotatedGraphicsRenderer renderer = new RotatedGraphicsRenderer(
                    targetImage, TypeHelper.unboxToInt(Double.valueOf(MathUtil.roundToEven(width)), 14),
                    TypeHelper.unboxToInt(Double.valueOf(MathUtil.roundToEven(height)), 14)
            );
            try {
                // Each call uses its own empty render cache and default conversion options, so
                // nothing carries over between renders.
                RenderCache cache = new RenderCache<>(CompositeCacheKey.class, CacheSource.class);
                PdfConversionOptions pdfOptions = new PdfConversionOptions();

                ShapeRenderContext context = new ShapeRenderContext(this.getSlide(),
                        cache, pdfOptions);

                // Shifts drawing so the crop origin maps to pixel zero; when the location is zero,
                // as in modes 0 and 2, no translation is applied.
                if (shapeLocation.x != 0.0F || shapeLocation.y != 0.0F) {
                    renderer.translate(-shapeLocation.x, -shapeLocation.y);
                }

                drawContent(renderer, context, InterruptionToken.getNone());
            } finally {
                if (renderer != null) {
                    renderer.dispose();
                }
            }

            // Mode 1 copies the top-left region into a bitmap sized to the scaled crop box,
            // rounded up: a source width of 100.2 at scalex 2 gives ceiling(200.4) = 201 pixels.
            // Source and destination rectangles are equal, so pixels are copied without rescaling.
            if (mode == 1) {
                int scaledWidth = TypeHelper.unboxToInt(Double.valueOf(MathUtil.ceiling((double) (sourceWidth * scalex))), 14);
                int scaledHeight = TypeHelper.unboxToInt(Double.valueOf(MathUtil.ceiling((double) (sourceHeight * scaley))), 14);
                Bitmap2 tmp = new Bitmap2(scaledWidth, scaledHeight,
                        2498570);

                GraphicsContext gg = GraphicsContext.fromBitmap(tmp);

                try {
                    RectangleF2 size = new RectangleF2(0.0F, 0.0F, scaledWidth, scaledHeight);
                    gg.drawImage(targetImage, size.toNative(), size.toNative(), 2);
                } finally {
                    if (gg != null) {
                        gg.dispose();
                    }
                }

                // The larger bitmap is disposed once its region is copied, and the cropped copy
                // takes its place as the result.
                targetImage.dispose();
                targetImage = tmp;
            }

            // Mode 2 keeps only the area inside the outermost non-transparent pixels; the
            // untrimmed bitmap is disposed.
            if (mode == 2) {
                Bitmap2 trimmedImage = RasterImageHelper
                        .trimTransparentBorders(targetImage);
                targetImage.dispose();
                targetImage = trimmedImage;
            }

            // resolveLanguageIds returns the language ids and writes font data into the
            // one-element array. When the ids equal StateCodes.seriesIndexes and that data is
            // non-empty, the prompt lines come from the decoded data, split on any line-break
            // form; otherwise LicenseInfo.getPrompt supplies them.
            byte[][] tmpref_fontData = {null};
            int[] fontLcid = Presentation.resolveLanguageIds(
                    (TextRange) getPresentation().getTextRange(), tmpref_fontData);
            byte[] fontData = tmpref_fontData[0];

            String[] licensePrompt = LicenseInfo.getPrompt();

            if (Arrays.equals(fontLcid, StateCodes.seriesIndexes) && fontData != null && fontData.length > 0) {
                licensePrompt = StringHelper.split(Presentation.decodeText(fontData),
                        new String[]{"\r\n", "\n", "\r", "\n\r"}, 0);
            }

            // Starts from the primary table. When the font cache's current table is the secondary
            // one, the cache is reset and its table read again; an IllegalStateException from the
            // reset falls back to the primary table.
            int[] lcid_5 = PptTables.primaryTable;

            FontCache.current();
            if (FontCache.getCurrentTable() == PptTables.secondaryTable) {
                try {
                    FontCache.current().reset();
                    FontCache.current();
                    lcid_5 = FontCache.getCurrentTable();
                } catch (IllegalStateException e) {
                    lcid_5 = PptTables.primaryTable;
                    PptHelper.ignore(e);
                }
            }

            // Only the first prompt line is drawn.
            String prompt = licensePrompt[0];

            // The prompt is drawn unless the license data equals ByteTables.suffixBytes and the
            // shared context is a LicenseInfo, or the language ids equal
            // StateCodes.categoryIndexes, or the resolved table equals PptTables.secondaryTable.
            if ((!Arrays.equals(LicenseInfo.getLicenseData(), ByteTables.suffixBytes)
                    || SharedContext.getContext() == null
                    || !(SharedContext.getContext() instanceof LicenseInfo))
                    && !Arrays.equals(fontLcid, StateCodes.categoryIndexes)
                    && !Arrays.equals(lcid_5, PptTables.secondaryTable)) {
                PortionStyle.FontState fontState = new PortionStyle.FontState();
                fontState.fontName = "Arial";
                fontState.fontSize = 26.0F;
                fontState.bold = true;
                PortionStyle style = new PortionStyle(getPresentation(), 72.0F,
                        fontState.copy());
                style.setFillColor(ColorValue.fromArgb(192, 255, 216, 207).toNative());
                style.setLinked(true);

                // Draws the prompt over the whole final bitmap, after any crop or trim, in
                // 26-point Arial with a brush of alpha 192, so the content stays visible beneath
                // it.
                g = GraphicsContext.fromBitmap(targetImage);

                try {
                    g.drawString(prompt, new TextFont("Arial", 26.0F), new SolidBrush2(ColorValue.fromArgb(192, 255, 216, 207).toNative()),
                            new RectangleF2(0.0F, 0.0F, targetImage.getWidth(), targetImage.getHeight()));
                } finally {
                    if (g != null) {
                        g.dispose();
                    }
                }
            }

            // The bitmap is registered with the memory scope before ownership passes to the
            // caller.
            MemoryTracker.trackBitmap(memoryScope.getId(), targetImage);
            return targetImage;
        } catch (RuntimeException e) {
            MemoryTracker.release(memoryScope.getId());
            targetImage.dispose();
            throw e;
        } finally {
            // Runs on every exit after the bitmap exists, including a normal return, so the shape
            // never keeps the zero rotation set for mode 1.
            getShape().obtainTransform().setRotation(rotation);
        }
    }

    /**
     * Writes the shape as SVG to target. The viewport starts as the shape frame and may be
     * replaced by the rotated bounds, the group's measured bounds or the rasterised content
     * bounds, then padded by line width. The canvas is translated by the negated origin before
     * drawContent, and every cache source not also held by the presentation's cache is disposed
     * afterwards.
     */
    public final void renderToSvg(IStream target, ISVGOptions options) {
        // Starting box is the unrotated frame; the steps below may replace or pad it in turn, and
        // a later step overrides an earlier one.
        float width = getShape().getWidth();
        float height = getShape().getHeight();
        float widthoffset = getShape().getX();
        float heightoflset = getShape().getY();
        // A null options argument is replaced by default SVGOptions, so the option reads below
        // never see null.
        if (options == null) {
            options = new SVGOptions();
        }

        // Set once the bounds come from the measured content; text and line adjustments are then skipped.
        boolean fRotateFlipped = false;
        // This flag both selects rotated bounds below and is passed on as the antialias setting of
        // the conversion options.
        boolean transform = options.getUseFrameRotation();
        // With frame rotation in use, the viewport becomes the axis-aligned box around the rotated
        // frame, so corners are not cut off.
        if (getShape().obtainTransform().getRotation() != 0.0F && transform) {
            RectangleF2 toDrawingTransform = getRotatedBounds(getShape().getFrameInternal()).toNative();
            widthoffset = toDrawingTransform.getX();
            heightoflset = toDrawingTransform.getY();
            width = toDrawingTransform.getWidth();
            height = toDrawingTransform.getHeight();
        }

        // A group that has or contains a visible line takes the raster-measured minimum bounds,
        // which cover content outside the group frame.
        if (TypeHelper.isInstance(getShape(), GroupShape.class) && hasVisibleLine(
                (IShape) getShape())) {
            RectangleF2 minBounds = getMinBounds().toNative();
            widthoffset = minBounds.getX();
            heightoflset = minBounds.getY();
            width = minBounds.getWidth();
            height = minBounds.getHeight();
        }

        AutoShape autoShape = TypeHelper.cast(getShape(), AutoShape.class);
        GeometryShape geometryShape = TypeHelper.cast(getShape(), GeometryShape.class);
        Ink ink = TypeHelper.cast(getShape(), Ink.class);
        // Unless frame size is forced, text with a bullet style, geometry whose path set has a
        // path type other than 5, and ink are sized from rasterised content. Setting
        // fRotateFlipped then skips the text-box and line padding below, since the measurement
        // already includes them.
        if (!options.getUseFrameSize() && ((autoShape != null && autoShape.getTextFrame() != null
                && autoShape.getTextFrameData().hasBulletStyle()) || (geometryShape != null
                && geometryShape.getGeometryPathSet() != null
                && geometryShape.getGeometryPathSet().getPathType() != 5) || ink != null)) {
            Rectangle2 bounds = measureContent().copy();
            width = bounds.getWidth();
            height = bounds.getHeight();
            widthoffset = bounds.getX();
            heightoflset = bounds.getY();
            fRotateFlipped = true;
        }

        // The text frame is always laid out for a text box, but the box is only shifted by the
        // text offset and resized to the text height when neither content measurement nor frame
        // size applies.
        if (autoShape != null && autoShape.getTextFrame() != null
                && autoShape.isTextBox()) {
            TextFrame frame = (TextFrame) autoShape.getTextFrame();
            ShapeTextLayout.fitTextFrame(frame.internalFrame, getShape().getWidth(), getShape().getHeight(), null);
            if (!fRotateFlipped && !options.getUseFrameSize()) {
                PointF4 pt = frame.internalFrame.getTextOffset().duplicate();
                heightoflset = heightoflset + pt.y;
                widthoffset = widthoffset + pt.x;
                height = frame.internalFrame.getTextExtent().y;
            }
        }

        // Same visible-line test as hasVisibleLine: alignment 0 or -1, a fill type other than 0,
        // and a width that is not NaN.
        ILineFormatEffectiveData lineFormatEff = getShape().getLineFormat() != null ? getShape().getLineFormat().getEffective() : null;
        if (lineFormatEff != null && (lineFormatEff.getAlignment() == 0 || lineFormatEff.getAlignment() == -1)
                && lineFormatEff.getFillFormat() != null
                && lineFormatEff.getFillFormat().getFillType() != 0 && !DoubleUtils.isNaN(lineFormatEff.getWidth())) {
            float lineWidth = (float) lineFormatEff.getWidth();
            float charWidth = 0.0F;
            // The begin arrowhead path is measured after a quarter-turn transform offset by its
            // reported width. When the arrowhead is wider than the line, the padding becomes its
            // width times the line width: a 2-point line with a 3-unit arrowhead pads by 6.
            if (lineFormatEff.getBeginArrowheadStyle() != 0) {
                float[] tmpref_charWidth1 = {0.0F};
                GraphicsPath2 beginArrowgPath = LineFormatData.buildArrowheadPathWithLength(
                        lineFormatEff.getBeginArrowheadStyle(), lineFormatEff.getBeginArrowheadLength(),
                        lineFormatEff.getBeginArrowheadWidth(), tmpref_charWidth1);
                float charWidth1 = tmpref_charWidth1[0];
                charWidth = charWidth1;
                RectangleF2 clip = beginArrowgPath.getBoundsWithTransform(new TransformMatrix(0.0F, 1.0F, -1.0F, 0.0F, charWidth1, 0.0F), SharedHolder.getInstance()).toNative();
                if (clip.getWidth() > lineWidth) {
                    lineWidth = clip.getWidth() * (float) lineFormatEff.getWidth();
                }
            }

            if (lineFormatEff.getEndArrowheadStyle() != 0) {
                GraphicsPath2 endArrowgPath;
                // The end arrowhead receives the begin arrowhead's reported width as its starting
                // value and is measured with the opposite quarter-turn.
                float[] tmpref_charWidth1 = {charWidth};
                endArrowgPath = LineFormatData.buildArrowheadPathWithLength(
                        lineFormatEff.getEndArrowheadStyle(), lineFormatEff.getEndArrowheadLength(),
                        lineFormatEff.getEndArrowheadWidth(), tmpref_charWidth1);
                float charWidth2 = tmpref_charWidth1[0];
                RectangleF2 clip = endArrowgPath.getBoundsWithTransform(new TransformMatrix(0.0F, -1.0F, 1.0F, 0.0F, charWidth2, 0.0F), SharedHolder.getInstance()).toNative();
                if (clip.getWidth() > lineWidth) {
                    lineWidth = clip.getWidth() * (float) lineFormatEff.getWidth();
                }
            }

            // Half the padding goes on each side: a 100-point box with a 4-point line moves its
            // origin back by 2 and grows to 104.
            if (!fRotateFlipped) {
                widthoffset -= lineWidth / 2.0F;
                heightoflset -= lineWidth / 2.0F;
                width += lineWidth;
                height += lineWidth;
            }
        }

        // Sizes are converted after adding 0.5. When the conversion gives less than the real size,
        // both are recomputed with ceiling so the canvas never cuts content: if 100.3 first
        // converts to 100, the retry gives ceiling(100.8) = 101.
        int svgwidth = TypeHelper.unboxToInt(Double.valueOf(width + 0.5), 14);
        int svgheight = TypeHelper.unboxToInt(Double.valueOf(height + 0.5), 14);
        if (svgwidth < width || svgheight < height) {
            svgwidth = TypeHelper.unboxToInt(Double.valueOf(MathUtil.ceiling((double) (width + 0.5F))), 14);
            svgheight = TypeHelper.unboxToInt(Double.valueOf(MathUtil.ceiling((double) (height + 0.5F))), 14);
        }

        // The SVG canvas works at 72 units per inch in both axes, so one point of the shape maps
        // to one SVG unit.
        SlideCanvas canvas = new SlideCanvas(svgwidth, svgheight, 72.0F, 72.0F, 72.0F,
                (SVGOptions) options, null);
        RenderCache cache = new RenderCache<>(CompositeCacheKey.class, CacheSource.class);

        ClassType memoryScope = ClassType.current().getScope();
        try {
            MemoryTracker.register(memoryScope.getId());

            // Maps SVG options onto the conversion options: metadata embedding on, DPI from the
            // rendering options, preserveLinks from the delete-cropped-areas setting, and
            // antialiasText from the frame-rotation flag.
            PdfConversionOptions pdfOptions = new PdfConversionOptions();
            pdfOptions.embedMetadata = true;
            pdfOptions.pdfDpi = ((SVGOptions) options).getRenderingOptions().getDpi();
            pdfOptions.preserveLinks = options.getDeletePicturesCroppedAreas();
            pdfOptions.antialiasText = transform;

            SvgShapeRenderer renderContext = new SvgShapeRenderer(this.getSlide(),
                    cache, pdfOptions, options.getShapeFormattingController());

            canvas.setRenderer(renderContext);

            // Pictures shift by the offset rounded to two decimals; other shapes shift by the
            // floor of the negated offset, so an offset of 10.7 becomes a shift of -11 rather than
            // -10.7.
            if (widthoffset != 0.0F || heightoflset != 0.0F) {
                if (TypeHelper.isInstance(getShape(), PictureFrame.class)) {
                    canvas.translate(-(float) MathUtil.roundToDigits((double) widthoffset, 2),
                            -(float) MathUtil.roundToDigits((double) heightoflset, 2));
                } else {
                    canvas.translate((float) MathUtil.floor(-widthoffset),
                            (float) MathUtil.floor(-heightoflset));
                }
            }

            drawContent(canvas, renderContext, InterruptionToken.getNone());

            // The document is saved and then tracked under the scope; a RuntimeException releases
            // the scope before rethrowing.
            canvas.saveTo(target, true);
            MemoryTracker.trackDocument(memoryScope.getId(), target);
        } catch (RuntimeException e) {
            MemoryTracker.release(memoryScope.getId());
            throw e;
        } finally {
            // Looks up the owning Presentation through the parent chain; it stays null when none
            // is found, and then every cached source is disposed.
            Presentation[] parentPresentation = {null};
            AncestorSearch.findAncestor(Presentation.class, getShape().getParent_Immediate(), parentPresentation);
            Presentation presentation = parentPresentation[0];

            // Dispose cached sources unless the presentation's own cache still holds them.
            Iterator iterator = cache.getEntries().iterator();
            // Sources whose key also sits in the presentation's cache are skipped, so disposal
            // does not break the presentation's own cache.
            try {
                while (iterator.hasNext()) {
                    KeyValuePair entry = (KeyValuePair) iterator.next();
                    if (presentation != null
                            && ((RenderCache) presentation.getCache()).containsKey(entry.getKey())) {
                        continue;
                    }
                    ((CacheSource) entry.getValue()).getSource().dispose();
                }
            } finally {
                // The iterator is disposed only when it implements IDisposable; either way the
                // canvas is disposed next.
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

            canvas.dispose();
        }
    }

    /**
     * Does nothing here; getFrameTransformFor and getRawFrame call it before reading the
     * transform, and a subclass may override it.
     */
    void refreshFrame() {
    }

    /**
     * Measures a shape's drawn extent by rendering it and unioning the drawn region with its
     * frame. The box is at least 1 by 1; the bitmap is four times that size and its origin sits
     * half a size above and left of the shape, so content spilling in any direction is caught. A
     * shape at (100, 50) of size 200 by 100 draws onto an 800 by 400 bitmap with origin (0, 0).
     */
    final RectangleF2 getMinBounds() {
        RectangleF2 bounds = new RectangleF2(getShape().getX(), getShape().getY(),
                (getShape().getWidth() > 1.0F) ? getShape().getWidth() : 1.0F, (getShape().getHeight() > 1.0F) ? getShape().getHeight() : 1.0F);

        Bitmap2 targetImage = new Bitmap2(
                TypeHelper.unboxToInt(Float.valueOf(bounds.getWidth() * 4.0F), 13),
                TypeHelper.unboxToInt(Float.valueOf(bounds.getHeight() * 4.0F), 13), 2498570);

        ClassType memoryScope = ClassType.current().getScope();
        try {
            MemoryTracker.register(memoryScope.getId());
            // Cleared to white before drawing, then scanned by getContentBounds after drawing.
            targetImage.clear(ColorValue.white().toNative());
            targetImage.setResolution(96.0F, 96.0F);

            PointF2 origin = new PointF2(
                    bounds.getX() - (bounds.getWidth() / 2.0F), bounds.getY() - (bounds.getHeight() / 2.0F));
            RotatedGraphicsRenderer renderer = new RotatedGraphicsRenderer(
                    targetImage, targetImage.getWidth(), targetImage.getHeight());
            try {
                // Moves the drawing so the shifted origin maps to pixel zero.
                renderer.translate(-origin.getX(), -origin.getY());

                drawContent(renderer, new ShapeRenderContext(this.getSlide(),
                        new RenderCache<>(CompositeCacheKey.class, CacheSource.class), new PdfConversionOptions()),
                        InterruptionToken.getNone());
            } finally {
                if (renderer != null) {
                    renderer.dispose();
                }
            }

            // Content bounds come back in bitmap pixels; offsetting by the origin maps them back
            // to slide coordinates before they are unioned with the frame, so the result always
            // covers the frame.
            RectangleF2 intf = RectangleF2.fromRectangle(RasterImageHelper.getContentBounds(targetImage)).toNative();
            intf.offset(origin.getX(), origin.getY());
            RectangleF2.union(bounds.toNative(), intf.toNative()).copyTo(bounds);
        } finally {
            // Tracks and disposes the scratch bitmap on every exit; only the rectangle survives
            // the call.
            MemoryTracker.trackBitmap(memoryScope.getId(), targetImage);
            targetImage.dispose();
        }

        return bounds;
    }

    /**
     * A legacy diagram delegates to its sketch geometry's context and returns before the
     * interruption check. Any other shape checks the token and then delegates to its parent
     * shape's context; with no parent shape, nothing is drawn.
     */
    void drawContent(GraphicsRendererBase renderer, ShapeRenderContext context, InterruptionToken token) {
        if (TypeHelper.isInstance(getShape(), LegacyDiagram.class)) {
            TypeHelper.cast(getShape(), LegacyDiagram.class).findSketchGeometry().getShapeContext().drawContent(renderer, context, token);
            return;
        }

        token.throwIfInterruptionRequested();

        if (getShape().getParentShape() != null) {
            getShape().getParentShape().getShapeContext().drawContent(renderer, context, token);
        }
    }

    /**
     * Maps a point through the parent groups: the given width and height go into matrixA, the slot
     * resolveFrameTransform fills with the top-left corner, with a zero size, no flips and no
     * rotation. With no parent group the result keeps that point and a zero size; inside groups it
     * is scaled, flipped and moved as a child would be.
     */
    final ShapeFrame computeFrame(double actualWidth, double actualHeight) {
        ShapeStyleFlags flags = new ShapeStyleFlags();
        flags.thickness = 0.0F;
        flags.dashed = false;
        flags.visible = false;
        ColorTransformState state = new ColorTransformState();
        new PointD3(actualWidth, actualHeight).toPointF().copyTo(state.matrixA);
        PointF4.Empty.copyTo(state.matrixB);
        state.offsets = flags;
        // ShapeFrame takes the result's flags in order: dashed carries the horizontal flip,
        // visible the vertical flip and thickness the rotation, as resolveFrameTransform packs
        // them.
        ColorTransformState result = this.transformFrame(state).duplicate();
        return new ShapeFrame(result.matrixA.x, result.matrixA.y, result.matrixB.x, result.matrixB.y, result.offsets.dashed ? (byte) 1 : (byte) 0, result.offsets.visible ? (byte) 1 : (byte) 0, result.offsets.thickness);
    }

    /**
     * Works on a copy of state and applies the group transforms without rounding.
     */
    final ColorTransformState transformFrame(ColorTransformState state) {
        return this.applyGroupTransform(state.duplicate(), false);
    }


    // Applies the transforms of the parent group shapes to the frame. Returns a new frame.
    final ColorTransformState applyGroupTransform(ColorTransformState src, boolean useRounding) {
        // verticaltext tracks whether axes are swapped at the current level, while isOriginalText
        // keeps the shape's own setting, so flips are swapped only when the two differ.
        boolean verticaltext = this.getShape().isVerticalRotated();
        boolean isOriginalText = verticaltext;
        boolean needHFlip = src.offsets.dashed;
        boolean needVFlip = src.offsets.visible;
        float needRotate = src.offsets.thickness;
        // Works on the frame centre: top-left (10, 20) with size (100, 50) gives (60, 45). The
        // top-left is rebuilt from the centre and the final size at the end.
        PointF4 offset = PointF4.add(src.matrixA, PointF4.divide(src.matrixB, 2)).duplicate();
        PointF4 centerOffset = offset.duplicate();
        double width = src.matrixB.x;
        double height = src.matrixB.y;

        GroupShape parentGroup = this.getShape().getParentGroupInternal();

        // Climbs while the parent has a shape collection, or sketch shapes standing in for one; a
        // parent with neither ends the loop.
        while (parentGroup != null && (parentGroup.getShapeCollection() != null
                || parentGroup.onSketchFormatChanged().getShapes() != null)) {

            if (parentGroup.getShapeCollection() != null) {
                GeometryBounds matrix = parentGroup.getTransform();
                PointD3 scaling = parentGroup.getScale().duplicate();

                // When axes are swapped, each dimension takes the other axis's scale: scaling (2,
                // 0.5) on a vertical shape gives width times 0.5 and height times 2.
                if (!verticaltext) {
                    width *= scaling.x;
                    height *= scaling.y;
                } else {
                    width *= scaling.y;
                    height *= scaling.x;
                }

                if (!(verticaltext ^ isOriginalText)) {
                    needHFlip ^= matrix.getFlipHorizontal() == 1;
                    needVFlip ^= matrix.getFlipVertical() == 1;
                } else {
                    needHFlip ^= matrix.getFlipVertical() == 1;
                    needVFlip ^= matrix.getFlipHorizontal() == 1;
                }

                // A mirror in exactly one axis reverses the sense of the rotation gathered so far,
                // before the group's own rotation is added.
                if ((matrix.getFlipHorizontal() == 1) ^ (matrix.getFlipVertical() == 1)) {
                    needRotate = -needRotate;
                }

                needRotate += matrix.getRotation();
                verticaltext ^= parentGroup.isVerticalRotated();
                // computeOffset moves the centre through this group's transform; centerOffset then
                // becomes this group's centre, which is the reference for the next level up.
                parentGroup.computeOffset(offset.duplicate(), centerOffset.duplicate(), useRounding).toPointF().copyTo(offset);
                PointD3.add(matrix.getMinCorner(), PointD3.divide(parentGroup.getSizeInternal(), 2)).toPointF().copyTo(centerOffset);
                parentGroup = parentGroup.getParentGroupInternal();
                continue;
            }

            // A sketch-backed parent adds only flips and a translation by its minimum corner; size
            // and rotation are left as they are.
            GeometryBounds matrixx = ((Shape) parentGroup.onSketchFormatChanged().getShapes()).getTransform();
            if (!(verticaltext ^ isOriginalText)) {
                needHFlip ^= matrixx.getFlipHorizontal() == 1;
                needVFlip ^= matrixx.getFlipVertical() == 1;
            } else {
                needHFlip ^= matrixx.getFlipVertical() == 1;
                needVFlip ^= matrixx.getFlipHorizontal() == 1;
            }

            verticaltext ^= parentGroup.isVerticalRotated();
            PointD3.add(offset.toPointD(), matrixx.getMinCorner()).toPointF().copyTo(offset);
            matrixx.getMinCorner().toPointF().copyTo(centerOffset);
            parentGroup = ((Shape) parentGroup.onSketchFormatChanged().getShapes()).getParentGroupInternal();
        }

        // A loop that stopped at a group whose slide component is a Chart gets one more level
        // applied: scale, flips and rotation, then a plain offset when unscaled or computeOffset
        // otherwise.
        if (parentGroup != null && TypeHelper.isInstance(parentGroup.getSlideComponent(), Chart.class)) {
            PointD3 scale = parentGroup.getScale().duplicate();
            if (!verticaltext) {
                width *= scale.x;
                height *= scale.y;
            } else {
                width *= scale.y;
                height *= scale.x;
            }

            if (!(verticaltext ^ isOriginalText)) {
                needHFlip ^= parentGroup.getTransform().getFlipHorizontal() == 1;
                needVFlip ^= parentGroup.getTransform().getFlipVertical() == 1;
            } else {
                needHFlip ^= parentGroup.getTransform().getFlipVertical() == 1;
                needVFlip ^= parentGroup.getTransform().getFlipHorizontal() == 1;
            }

            if ((parentGroup.getTransform().getFlipHorizontal() == 1) ^ (parentGroup.getTransform().getFlipVertical() == 1)) {
                needRotate = -needRotate;
            }

            needRotate += parentGroup.getTransform().getRotation();
            if (scale.x == 1.0 && scale.y == 1.0) {
                PointD3.add(offset.toPointD(), parentGroup.obtainTransform().getOffset()).toPointF().copyTo(offset);
            } else {
                parentGroup.computeOffset(offset.duplicate(), centerOffset.duplicate(), useRounding).toPointF().copyTo(offset);
            }
        }

        // Rotation is normalised and the top-left is rebuilt from the centre and final size:
        // centre (60, 45) with size (100, 50) gives (10, 20).
        ShapeStyleFlags newFlagsq = new ShapeStyleFlags();
        newFlagsq.dashed = needHFlip;
        newFlagsq.visible = needVFlip;
        newFlagsq.thickness = ShapeFrame.normalizeAngle(needRotate);
        ColorTransformState dst = new ColorTransformState();
        dst.matrixA = new PointF4((float) (offset.x - width / 2.0), (float) (offset.y - height / 2.0));
        dst.matrixB = new PointF4((float) width, (float) height);
        dst.offsets = newFlagsq;

        return dst;
    }

    /**
     * Frame in slide coordinates after the group transforms, with no rounding.
     */
    final ShapeFrame getShapeFrame() {
        return getTransformedFrame(false);
    }

    /**
     * Flips are stored as the bytes 1 and 0.
     */
    final ShapeFrame getTransformedFrame(boolean useRounding) {
        ColorTransformState t = getFrameTransformFor(useRounding).duplicate();
        return new ShapeFrame(t.matrixA.x, t.matrixA.y, t.matrixB.x, t.matrixB.y, t.offsets.dashed ? (byte) 1 : (byte) 0, t.offsets.visible ? (byte) 1 : (byte) 0, t.offsets.thickness);
    }

    final ColorTransformState getFrameTransform() {
        return getFrameTransformFor(false);
    }

    /**
     * Refreshes the frame first, then transforms a copy of the shape's own frame through its
     * parent groups.
     */
    final ColorTransformState getFrameTransformFor(boolean useRounding) {
        refreshFrame();
        return applyGroupTransform(resolveFrameTransform().duplicate(), useRounding);
    }

    /**
     * Shape's own frame with no group transform, flips converted to bytes 1 or 0.
     */
    final ShapeFrame getRawFrame() {
        refreshFrame();
        ColorTransformState frame = resolveFrameTransform().duplicate();
        int isDashed = (frame.offsets.dashed ? 1 : 0);
        int isVisible = (frame.offsets.visible ? 1 : 0);
        return new ShapeFrame(frame.matrixA.x, frame.matrixA.y, frame.matrixB.x, frame.matrixB.y, (byte) isDashed, (byte) isVisible, frame.offsets.thickness);
    }

    /**
     * Reads the shape's own position, size, rotation and flips, where NaN or -1 means unset, and
     * packs them into a ColorTransformState.
     */
    final ColorTransformState resolveFrameTransform() {
        GeometryBounds matrix = this.getShape().getTransform();

        PointD3 minPoint = matrix.getMinCorner().duplicate();
        PointD3 size = this.getShape().getSizeInternal().duplicate();
        float rotation = matrix.getRotation();
        byte flipHorizontal = matrix.getFlipHorizontal();
        byte flipVertical = matrix.getFlipVertical();

        // Missing values are taken from the sibling shapes.
        if (DoubleUtils.isNaN(minPoint.x) || DoubleUtils.isNaN(minPoint.y) || DoubleUtils.isNaN(size.x) ||
                DoubleUtils.isNaN(size.y) || SingleUtils.isNaN(rotation) ||
                flipHorizontal == -1 || flipVertical == -1) {
            Shape[] shapes = this.getShape().getSiblingShapes();

            // Siblings are scanned in order and the first non-NaN or non-negative value fills each
            // unset field; the scan stops once every field has a value.
            for (int shapeIndex = 0; shapeIndex < shapes.length; shapeIndex++) {
                IShapeFrame altFrame = shapes[shapeIndex].getFrame();

                if (DoubleUtils.isNaN(minPoint.x)) {
                    minPoint.x = altFrame.getX();
                }

                if (DoubleUtils.isNaN(minPoint.y)) {
                    minPoint.y = altFrame.getY();
                }

                if (DoubleUtils.isNaN(size.x)) {
                    size.x = altFrame.getWidth();
                }

                if (DoubleUtils.isNaN(size.y)) {
                    size.y = altFrame.getHeight();
                }

                if (SingleUtils.isNaN(rotation)) {
                    rotation = altFrame.getRotation();
                }

                if (flipHorizontal == -1) {
                    flipHorizontal = altFrame.getFlipH();
                }

                if (flipVertical == -1) {
                    flipVertical = altFrame.getFlipV();
                }

                if (!DoubleUtils.isNaN(minPoint.x) && !DoubleUtils.isNaN(minPoint.y) && !DoubleUtils.isNaN(size.x) &&
                        !DoubleUtils.isNaN(size.y) && !SingleUtils.isNaN(rotation) && flipHorizontal != -1 && flipVertical != -1) {
                    break;
                }
            }
        }

        // Fields that no sibling filled fall back to zero: a rotation that is NaN on the shape and
        // on every sibling becomes 0, and unset flips become 0.
        if (DoubleUtils.isNaN(minPoint.x)) {
            minPoint.x = 0.0;
        }

        if (DoubleUtils.isNaN(minPoint.y)) {
            minPoint.y = 0.0;
        }

        if (DoubleUtils.isNaN(size.x)) {
            size.x = 0.0;
        }

        if (DoubleUtils.isNaN(size.y)) {
            size.y = 0.0;
        }

        if (SingleUtils.isNaN(rotation)) {
            rotation = 0.0F;
        }

        if (flipHorizontal == -1) {
            flipHorizontal = 0;
        }

        if (flipVertical == -1) {
            flipVertical = 0;
        }

        // Packs rotation into thickness, horizontal flip into dashed and vertical flip into
        // visible, the layout that applyGroupTransform and the ShapeFrame builders read back.
        ShapeStyleFlags flags = new ShapeStyleFlags();
        flags.thickness = rotation;
        flags.dashed = flipHorizontal == 1;
        flags.visible = flipVertical == 1;

        ColorTransformState state = new ColorTransformState();
        minPoint.toPointF().copyTo(state.matrixA);
        size.toPointF().copyTo(state.matrixB);
        state.offsets = flags;

        return state;
    }

    /**
     * Returns the four edge midpoints of the transformed frame, top, left, bottom, right in that
     * order; width and height are held in right and bottom. A frame (0, 0, 100, 40) gives (50, 0),
     * (0, 20), (50, 40), (100, 20). Any NaN component yields null.
     */
    PointF2[] getConnectionPoints() {
        ShapeFrame frame = this.getShapeFrame();
        float left = frame.getX();
        float top = frame.getY();
        float right = frame.getWidth();
        float bottom = frame.getHeight();

        if (!SingleUtils.isNaN(left) && !SingleUtils.isNaN(top) && !SingleUtils.isNaN(right) &&
                !SingleUtils.isNaN(bottom)) {
            return new PointF2[]{
                    new PointF2(left + (right / 2.0F), top),
                    new PointF2(left, top + (bottom / 2.0F)),
                    new PointF2(left + (right / 2.0F), top + bottom),
                    new PointF2(left + right, top + (bottom / 2.0F))};
        }

        return null;
    }

    /**
     * Axis-aligned bounds of the frame after its flips and rotation about the centre. A 100 by 40
     * frame centred at (50, 20), turned a quarter-turn, gives x 30, y -30, width 40 and height
     * 100.
     */
    static RectangleF2 getRotatedBounds(IShapeFrame frame) {
        PointF2[] points = (PointF2[]) SystemArray
                .wrap(SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), 4));
        points[0] = new PointF2(frame.getX(), frame.getY());
        points[1] = new PointF2(frame.getX() + frame.getWidth(), frame.getY());
        points[2] = new PointF2(frame.getX() + frame.getWidth(),
                frame.getY() + frame.getHeight());
        points[3] = new PointF2(frame.getX(), frame.getY() + frame.getHeight());

        Matrix2 matrix = new Matrix2(
                frame.getFlipH() == 1 ? -1.0F : 1.0F, 0.0F, 0.0F,
                frame.getFlipV() == 1 ? -1.0F : 1.0F,
                frame.getFlipH() == 1 ? frame.getCenterX() * 2.0F : 0.0F,
                frame.getFlipV() == 1 ? frame.getCenterY() * 2.0F : 0.0F);
        if (!SingleUtils.isNaN(frame.getRotation())) {
            matrix.rotateAround((frame.getFlipH() == 1) ^ (frame.getFlipV() == 1)
                            ? -frame.getRotation() : frame.getRotation(),
                    new PointF2(frame.getCenterX(), frame.getCenterY()), 0);
        }

        matrix.transformFloatPoints(points);

        // Extremes start at the largest float magnitudes so the first corner sets both bounds.
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (PointF2 p : points) {
            if (minX > p.getX()) {
                minX = p.getX();
            }
            if (maxX < p.getX()) {
                maxX = p.getX();
            }
            if (minY > p.getY()) {
                minY = p.getY();
            }
            if (maxY < p.getY()) {
                maxY = p.getY();
            }
        }

        return new RectangleF2(minX, minY, maxX - minX, maxY - minY);
    }

    /**
     * Mode-1 out-parameter helper: nothing changes unless the shape or a descendant has a visible
     * line. A group unions its crop box with its measured bounds, unless those are empty, and the
     * canvas grows to match. Any other shape is padded by its line or arrowhead width on every
     * side, and the canvas grows by the same amount.
     */
    private void adjustForGroup(PointF4[] shapeLocation, float[] sourceWidth, float[] sourceHeight,
                                float[] width, float[] height) {
        if (!hasVisibleLine((IShape) this.getShape())) {
            return;
        }

        if (TypeHelper.isInstance(getShape(), GroupShape.class)) {
            RectangleF2 clipRect = getMinBounds().toNative();
            if (RectangleF2.notEqual(clipRect, RectangleF2.EMPTY)) {
                RectangleF2 sourceRect = new RectangleF2(new PointF2(shapeLocation[0].x, shapeLocation[0].y), new SizeF2(sourceWidth[0], sourceHeight[0]));
                RectangleF2.union(clipRect.toNative(), sourceRect.toNative()).copyTo(sourceRect);
                shapeLocation[0].x = sourceRect.getX();
                shapeLocation[0].y = sourceRect.getY();
                sourceWidth[0] = sourceRect.getWidth();
                sourceHeight[0] = sourceRect.getHeight();

                // The canvas only grows here, so a slide-sized canvas larger than the group is
                // kept.
                if (height[0] < sourceRect.getHeight()) {
                    height[0] = sourceRect.getHeight();
                }

                if (width[0] < sourceRect.getWidth()) {
                    width[0] = sourceRect.getWidth();
                }
            }
            return;
        }

        ILineFormatEffectiveData lineFormatEff = getShape().getLineFormat() != null ? getShape().getLineFormat().getEffective() : null;
        if (lineFormatEff != null && (lineFormatEff.getAlignment() == 0 || lineFormatEff.getAlignment() == -1)
                && lineFormatEff.getFillFormat() != null
                && lineFormatEff.getFillFormat().getFillType() != 0 && !DoubleUtils.isNaN(lineFormatEff.getWidth())) {
            float lineWidth = (float) lineFormatEff.getWidth();
            float charWidth = 0.0F;
            if (lineFormatEff.getBeginArrowheadStyle() != 0) {
                float[] tmpref_charWidth1 = {0.0F};
                GraphicsPath2 beginArrowgPath = LineFormatData.buildArrowheadPathWithLength(
                        lineFormatEff.getBeginArrowheadStyle(),
                        lineFormatEff.getBeginArrowheadLength(),
                        lineFormatEff.getBeginArrowheadWidth(),
                        tmpref_charWidth1);
                float charWidth1 = tmpref_charWidth1[0];
                charWidth = charWidth1;
                RectangleF2 clip = beginArrowgPath.getBoundsWithTransform(
                        new TransformMatrix(0.0F, 1.0F, -1.0F, 0.0F, charWidth1, 0.0F),
                        SharedHolder.getInstance()).toNative();
                if (clip.getWidth() > lineWidth) {
                    lineWidth = clip.getWidth() * (float) lineFormatEff.getWidth();
                }
            }

            if (lineFormatEff.getEndArrowheadStyle() != 0) {
                GraphicsPath2 endArrowgPath;
                float[] tmpref_charWidth1 = {charWidth};
                endArrowgPath = LineFormatData.buildArrowheadPathWithLength(
                        lineFormatEff.getEndArrowheadStyle(),
                        lineFormatEff.getEndArrowheadLength(),
                        lineFormatEff.getEndArrowheadWidth(), tmpref_charWidth1);
                float charWidth2 = tmpref_charWidth1[0];
                RectangleF2 clip =
                        endArrowgPath.getBoundsWithTransform(
                                new TransformMatrix(0.0F, -1.0F, 1.0F, 0.0F, charWidth2, 0.0F),
                                SharedHolder.getInstance()).toNative();
                if (clip.getWidth() > lineWidth) {
                    lineWidth = clip.getWidth() * (float) lineFormatEff.getWidth();
                }
            }

            // Pads by half the line width on each side: location (10, 10) with a 4-point line
            // moves to (8, 8), and each size grows by 4.
            shapeLocation[0].x -= lineWidth / 2.0F;
            shapeLocation[0].y -= lineWidth / 2.0F;
            sourceWidth[0] += lineWidth;
            sourceHeight[0] += lineWidth;
            width[0] += lineWidth;
            height[0] += lineWidth;
        }
    }

    /**
     * True as soon as the shape, or any descendant of a group reached depth-first, has a line with
     * alignment 0 or -1, a fill type other than 0 and a non-NaN width.
     */
    private boolean hasVisibleLine(IShape shape) {
        ILineFormatEffectiveData lineFormatEff = shape.getLineFormat() != null ? shape.getLineFormat().getEffective() : null;
        if (lineFormatEff != null && (lineFormatEff.getAlignment() == 0 || lineFormatEff.getAlignment() == -1) && lineFormatEff.getFillFormat() != null && lineFormatEff.getFillFormat().getFillType() != 0 && !DoubleUtils.isNaN(lineFormatEff.getWidth())) {
            return true;
        }

        if (TypeHelper.isInstance(shape, GroupShape.class)) {
            Iterator iterator = ((GroupShape) shape).getShapes().iterator();

            try {
                while (iterator.hasNext()) {
                    if (hasVisibleLine((IShape) iterator.next())) {
                        return true;
                    }
                }
            } finally {
                // The child iterator is disposed when it implements IDisposable, whether the
                // search returns early or runs to the end.
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        return false;
    }

    /**
     * Renders the shape onto a white slide-sized bitmap with effect bounds turned off and returns
     * the pixel bounds of the drawn content. The previous effect-bounds flag and the saved
     * rotation are restored on every exit.
     */
    private Rectangle2 measureContent() {
        float width = ((SlideSize) getPresentation().getSlideSize()).getPointSize().getWidth();
        float height = ((SlideSize) getPresentation().getSlideSize()).getPointSize().getHeight();

        float rotation = getShape().obtainTransform().getRotation();

        boolean originalGlow = EffectBoundsHelper.getEnabled();
        // Effect-bounds tracking is switched off so the measurement covers the shape's content
        // only.
        EffectBoundsHelper.setEnabled(false);

        Bitmap2 targetImage = new Bitmap2(
                TypeHelper.unboxToInt(Double.valueOf(MathUtil.roundToEven(width)), 14),
                TypeHelper.unboxToInt(Double.valueOf(MathUtil.roundToEven(height)), 14), 2498570);

        GraphicsContext g = GraphicsContext.fromBitmap(targetImage);

        try {
            g.clear(ColorValue.white().toNative());
        } finally {
            if (g != null) {
                g.dispose();
            }
        }

        ClassType memoryScope = ClassType.current().getScope();

        try {
            MemoryTracker.register(memoryScope.getId());

            OperationHelper.bind(targetImage, ColorValue.white().toNative());

            targetImage.setResolution(96.0F, 96.0F);
            RotatedGraphicsRenderer renderer = new RotatedGraphicsRenderer(
                    targetImage, TypeHelper.unboxToInt(Double.valueOf(MathUtil.roundToEven(width)), 14),
                    TypeHelper.unboxToInt(Double.valueOf(MathUtil.roundToEven(height)), 14));

            try {
                RenderCache cache = new RenderCache<>(CompositeCacheKey.class, CacheSource.class);
                PdfConversionOptions pdfOptions = new PdfConversionOptions();

                drawContent(renderer, new ShapeRenderContext(this.getSlide(), cache, pdfOptions), InterruptionToken.getNone());
            } finally {
                if (renderer != null) {
                    renderer.dispose();
                }
            }

            // The bounds are copied before the bitmap is disposed; on a RuntimeException the scope
            // is released and the bitmap disposed instead.
            Rectangle2 bounds = RasterImageHelper.getContentBounds(targetImage).copy();
            MemoryTracker.trackBitmap(memoryScope.getId(), targetImage);
            targetImage.dispose();

            return bounds;
        } catch (RuntimeException e) {
            MemoryTracker.release(memoryScope.getId());
            targetImage.dispose();
            throw e;
        } finally {
            getShape().obtainTransform().setRotation(rotation);
            EffectBoundsHelper.setEnabled(originalGlow);
        }
    }
}
