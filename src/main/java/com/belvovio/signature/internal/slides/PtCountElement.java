/*
 * Turns a shape's text frame into a geometry text definition and lets the frame draw itself onto
 * an off-screen canvas. It then draws the resulting paths and their effects onto a renderer,
 * rasterises them into a padded bitmap, or hands the paths back to the caller. Every entry point
 * follows the same order: clear the fonts-locked flag, build a shape context and a geometry
 * context from the shape's outline, copy the paragraphs and portions into the definition, render
 * the frame onto the canvas, feed the canvas's clip entries and paths back into the definition,
 * and build the final paths. The i-th path returned by buildPaths is paired with the i-th portion
 * style the canvas collected while rendering. The only instance state is a resource handle, which
 * is released at most once.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.NoOpHelper;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;

import java.util.Iterator;

/**
 * Owns just the resource handle given to the constructor. Each drawing call creates its own canvas
 * and disposes it before returning, so calls share no drawing state through the instance.
 */
class PtCountElement implements IDisposable {
    /**
     * Handle handed in by the constructor and disposed by releaseResources; it may be null, in
     * which case disposal only sets the flag.
     */
    private com.belvovio.signature.internal.c.a.s.internal.geometry2.ResourceHandle resource;
    /**
     * Becomes true on the first release, so repeated dispose calls do nothing further.
     */
    private boolean disposed;

    public PtCountElement(com.belvovio.signature.internal.c.a.s.internal.geometry2.ResourceHandle resourceHandle) {
        this.resource = resourceHandle;
    }

    /**
     * Draws the frame's text onto the renderer at the shape's own position, rotation and flip,
     * taken from the shape's frame. The canvas matches the renderer's pixel size, and its
     * resolution is the renderer's resolution divided by 8. The renderer's transform is
     * concatenated and then popped, but the pop comes before canvas.finish and is reached only
     * when nothing in between throws.
     */
    public final void drawText(GraphicsRendererBase renderer, ShapeRenderContext context, GeometryShape shape,
                               TextFrame frame, Matrix2 transform) {
        FontsManager fontsManager = (FontsManager) shape.getPresentation().getFontsManager();
        // The flag is cleared before anything measures or renders text with the presentation's
        // fonts.
        Presentation.setFontsLocked(fontsManager.getFontsData(), false);
        com.belvovio.signature.internal.c.a.s.internal.geometry2.ShapeCollection3 shapeCollection
                = new com.belvovio.signature.internal.c.a.s.internal.geometry2.ShapeCollection3();
        com.belvovio.signature.internal.c.a.s.internal.geometry2.ShapeContext shapeContext
                = toShapeContext(shape.getShapeContext().getFrame());
        com.belvovio.signature.internal.slides.internal.geometry2.GeometryContext geometryContext
                = new com.belvovio.signature.internal.slides.internal.geometry2.GeometryContext(shapeCollection,
                null, buildGeometry(shape, shapeContext));
        // The definition receives the paragraphs, runs and text warp before rendering, and
        // buildPaths later combines it with the sources the canvas produces.
        fillTextDefinition(frame, geometryContext.getDefinition());

        GraphicsCanvas canvas = null;
        try {
            canvas = new GraphicsCanvas(renderer.getWidth(), renderer.getHeight(),
                    renderer.getResolutionX() / 8.0f, renderer.getResolutionY() / 8.0f);
            Matrix2 rotationMatrix = transform.copy();
            // rotation is stored in 1/60000 of a degree, coordinates in EMUs (12700 per point)
            float rotationAngle
                    = (float) -shapeContext.getRotation() / 60000.0F;
            // Rotates about the shape's centre in points. For example, position (127000, 254000)
            // and size (254000, 127000) give a centre of ((127000 + 127000) / 12700, (254000 +
            // 63500) / 12700) = (20, 25). A stored rotation of 5400000 becomes -90 degrees, and a
            // horizontal flip adds 180, giving 90.
            rotationMatrix.rotateAt(geometryContext.getShapeData().getFlip().isHorizontal() ?
                            rotationAngle + 180.0F : rotationAngle,
                    new PointF2((float) (shapeContext.getPosition().getFirst()
                            + shapeContext.getSize().getWidth() / 2.0) / 12700.0F,
                            (float) (shapeContext.getPosition().getSecond()
                            + shapeContext.getSize().getHeight() / 2.0) / 12700.0F)
                    , 1);
            // The canvas carries the rotated matrix, while the renderer gets the untouched
            // transform shifted back by the rotated matrix's translation.
            Matrix2 resizeTransform = transform.copy();
            resizeTransform.translate(-rotationMatrix.getTranslateX(), -rotationMatrix.getTranslateY());
            canvas.applyTransform(rotationMatrix);
            renderer.concatTransform(resizeTransform);
            // Rendering fills the canvas with clip entries, paths and one portion style per path;
            // drawPaths later reads those styles by index.
            frame.internalFrame.render(canvas, context);
            geometryContext.getDefinition().setSources(canvas.getClipEntries(), canvas.getPaths());
            RectangleF2 bounds = new RectangleF2();
            // The one-element array serves as an out parameter: buildPaths writes the text bounds
            // into element 0, which is then copied back into bounds.
            RectangleF2[] boundsRef = {bounds};
            GraphicsPath2[] textPaths = geometryContext.getDefinition().buildPaths(boundsRef);
            boundsRef[0].copyTo(bounds);
            // Uses the four-argument overload, so the text itself is drawn as well as its effects.
            drawPaths(renderer, canvas, textPaths, bounds.toRectangle());
            // Undoes the concatTransform applied to the renderer before the text was rendered.
            renderer.popTransform();
            canvas.finish();
        } finally {
            // The canvas is disposed even when rendering or drawing throws; canvas is null only if
            // its constructor failed.
            if (canvas != null) {
                canvas.dispose();
            }
        }
    }

    /**
     * Rasterises the text normally; passing false means the text fill and outline are drawn, not
     * only the effects.
     */
    public final Bitmap2 measureText(ShapeRenderContext context, GeometryShape shape,
                                       TextFrame frame, RectangleF2[] bounds) {
        return measureText(context, shape, frame, bounds, false);
    }

    /**
     * Returns a new 96 dpi bitmap containing the text, laid out unrotated at the origin and padded
     * on every side. The caller must supply an array with at least one slot; bounds[0] is replaced
     * with the padded rectangle. When justMeasure is true it is passed to drawPaths as justShadow,
     * so outer shadows, glow, reflection and inner shadows are drawn but the text fill and outline
     * are not.
     */
    public final Bitmap2 measureText(ShapeRenderContext context, GeometryShape shape,
                                       TextFrame frame, RectangleF2[] bounds, boolean justMeasure) {
        FontsManager fontsManager = (FontsManager) shape.getPresentation().getFontsManager();
        Presentation.setFontsLocked(fontsManager.getFontsData(), false);
        com.belvovio.signature.internal.c.a.s.internal.geometry2.ShapeCollection3 shapeCollection
                = new com.belvovio.signature.internal.c.a.s.internal.geometry2.ShapeCollection3();
        // Places the shape at (0, 0) with no rotation or flips, and converts its width and height
        // from points to EMUs, so layout depends only on the shape's size.
        com.belvovio.signature.internal.c.a.s.internal.geometry2.ShapeContext shapeContext
                = new com.belvovio.signature.internal.c.a.s.internal.geometry2.ShapeContext(
                new com.belvovio.signature.internal.c.a.s.internal.geometry2.DoublePair(0.0, 0.0), new com.belvovio.signature.internal.c.a.s.internal.geometry2.Size2(
                shape.getWidth() * 12700.0F,
                shape.getHeight() * 12700.0F),
                0.0, false, false);
        com.belvovio.signature.internal.slides.internal.geometry2.GeometryContext geometryContext
                = new com.belvovio.signature.internal.slides.internal.geometry2.GeometryContext(shapeCollection, null,
                buildGeometry(shape, shapeContext));
        fillTextDefinition(frame, geometryContext.getDefinition());

        GraphicsCanvas canvas = null;
        Bitmap2 textBitMap = null;
        try {
            // A fixed 65536 by 65536 surface at 96 dpi is used because there is no target renderer
            // to size the canvas from.
            canvas = new GraphicsCanvas(65536, 65536, 96.0F, 96.0F);
            frame.internalFrame.render(canvas, context);
            geometryContext.getDefinition().setSources(canvas.getClipEntries(), canvas.getPaths());
            RectangleF2 initialBounds = new RectangleF2();
            RectangleF2[] initialBoundsRef = {initialBounds};
            GraphicsPath2[] textPaths = geometryContext.getDefinition().buildPaths(initialBoundsRef);
            initialBoundsRef[0].copyTo(initialBounds);
            // The padding is the smaller side of the text bounds. For example, bounds (10, 5, 200,
            // 40) give a margin of 40 and a padded rectangle of (-30, -35, 280, 120).
            float textMargin = MathUtil.min(initialBounds.getWidth(), initialBounds.getHeight());

            bounds[0] = new RectangleF2(initialBounds.getX() - textMargin,
                    initialBounds.getY() - textMargin,
                    (initialBounds.getWidth() + textMargin * 2.0F),
                    (initialBounds.getHeight() + textMargin * 2.0F));
            // points to pixels at 96 dpi
            int bitmapWidth = TypeHelper.convertValue(Float.valueOf(bounds[0].getWidth() * 96.0F / 72.0F
                    + 0.5F), 13);
            // Converts the padded size from points to pixels. Width 280 gives 280 * 96 / 72 + 0.5
            // = 373.83 and height 120 gives 160.5 before TypeHelper.convertValue. The width is
            // computed in float and the height in double.
            int bitmapHeight = TypeHelper.convertValue(Double.valueOf(bounds[0].getHeight() * 96.0F / 72.0F
                    + 0.5), 14);
            textBitMap = new Bitmap2(bitmapWidth,
                    bitmapHeight, 2498570);
            // Matching the 96 used in the size conversion keeps one point equal to 96/72 pixels.
            textBitMap.setResolution(96.0F, 96.0F);
            GraphicsContext graphics = GraphicsContext.forBitmap(textBitMap);
            try {
                // The bitmap is cleared to the default colour first. This graphics context serves
                // only for the clear and is disposed before the renderer is created.
                graphics.clear(ColorValue.getDefaultColor().toColor());
            } finally {
                if (graphics != null) {
                    graphics.dispose();
                }
            }

            // The renderer's size is given in points, the padded width and height, not in bitmap
            // pixels.
            RotatedGraphicsRenderer renderer
                    = new RotatedGraphicsRenderer(textBitMap, bounds[0].getWidth(),
                    bounds[0].getHeight());
            try {
                // Moves the padded rectangle's top-left corner to the bitmap origin. With padded
                // bounds at (-30, -35), text at x = 10 lands at x = 40, which is the margin plus
                // its original offset.
                renderer.setTransform(new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, -bounds[0].getX(), -bounds[0].getY()));
                // The unpadded text bounds are the ones used to lay out gradient fills and to
                // anchor reflections.
                drawPaths(renderer, canvas, textPaths, initialBounds.toRectangle(), justMeasure);
            } finally {
                if (renderer != null) {
                    renderer.dispose();
                }
            }
        } finally {
            if (canvas != null) {
                canvas.dispose();
            }
        }

        // Runs only after a successful draw; the rectangle keeps the padded size, but its location
        // becomes the shape's x and y rather than the padded offset.
        bounds[0].setLocation(shape.getX(), shape.getY());
        return textBitMap;
    }

    /**
     * Follows the same pipeline as drawText but draws nothing, returning the built paths instead.
     * Position and rotation come from the frameFormat argument rather than the shape's frame, and
     * the renderer supplies only the canvas size and resolution. bounds[0] receives the text
     * bounds and portionStyles[0] receives the canvas's style list, which lines up with the
     * returned array by index. Both arrays need at least one slot.
     */
    public static GraphicsPath2[] computeTextPaths(GraphicsRendererBase renderer, ShapeRenderContext context,
                                                   GeometryShape shape, TextFrame frame,
                                                   ShapeFrame frameFormat, Matrix2 transform,
                                                   List<PortionStyle>[] portionStyles, RectangleF2[] bounds) {
        FontsManager fontsManager = (FontsManager) shape.getPresentation().getFontsManager();
        Presentation.setFontsLocked(fontsManager.getFontsData(), false);
        com.belvovio.signature.internal.c.a.s.internal.geometry2.ShapeCollection3 shapeCollection
                = new com.belvovio.signature.internal.c.a.s.internal.geometry2.ShapeCollection3();
        com.belvovio.signature.internal.c.a.s.internal.geometry2.ShapeContext shapeContext
                = toShapeContext(frameFormat);
        com.belvovio.signature.internal.slides.internal.geometry2.GeometryContext geometryContext
                = new com.belvovio.signature.internal.slides.internal.geometry2.GeometryContext(shapeCollection, null,
                buildGeometry(shape, shapeContext));
        fillTextDefinition(frame, geometryContext.getDefinition());

        GraphicsPath2[] textPaths = null;
        GraphicsCanvas canvas = null;
        try {
            canvas = new GraphicsCanvas(renderer.getWidth(), renderer.getHeight(),
                    renderer.getResolutionX() / 8.0f, renderer.getResolutionY() / 8.0f);
            Matrix2 rotationMatrix = transform.copy();
            float rotationAngle
                    = (float) -shapeContext.getRotation() / 60000.0F;
            rotationMatrix.rotateAt(geometryContext.getShapeData().getFlip().isHorizontal() ?
                            rotationAngle + 180.0F : rotationAngle,
                    new PointF2((float) (shapeContext.getPosition().getFirst() +
                            shapeContext.getSize().getWidth() / 2.0) / 12700.0F,
                            (float) (shapeContext.getPosition().getSecond()
                            + shapeContext.getSize().getHeight() / 2.0) / 12700.0F)
                    , 1);
            Matrix2 resizeMatrix = transform.copy();
            resizeMatrix.translate(-rotationMatrix.getTranslateX(), -rotationMatrix.getTranslateY());
            canvas.applyTransform(rotationMatrix);
            frame.internalFrame.render(canvas, context);
            geometryContext.getDefinition().setSources(canvas.getClipEntries(), canvas.getPaths());
            // buildPaths writes the text bounds straight into the caller's array.
            textPaths = geometryContext.getDefinition().buildPaths(bounds);
            // These styles are the per-path styles the canvas collected, so
            // portionStyles[0].get_Item(i) describes textPaths[i].
            portionStyles[0] = canvas.getShapes();
            canvas.finish();
        } finally {
            if (canvas != null) {
                canvas.dispose();
            }
        }
        return textPaths;
    }

    /**
     * Draws one outer shadow for a path and does nothing when the effect data is null. If the blur
     * radius is above 1 and both scales are at most 110, OuterShadowRenderer draws the whole
     * shadow. Otherwise, for example with a blur of 0 or a horizontal scale of 120, a clone of the
     * path is moved by the shadow transform and filled with a single colour. That second branch
     * casts the effect data to ShadowEffectData, so it requires that type.
     */
    private void drawOuterShadow(IOuterShadowEffectiveData effectiveData2, GraphicsPath2 path,
                                 PortionStyle portionStyle, RectangleF2 bounds,
                                 GraphicsRendererBase renderer) {
        if (effectiveData2 == null) {
            return;
        }

        if (effectiveData2.getBlurRadius() > 1
                && effectiveData2.getScaleHorizontal() <= 110
                && effectiveData2
                .getScaleVertical() <= 110) {
            OuterShadowRenderer shadowRenderer = new OuterShadowRenderer(effectiveData2);
            GraphicsPath2 tempPath = TypeHelper.cast(path.deepClone(), GraphicsPath2.class);
            try {
                shadowRenderer.render(renderer, path, portionStyle);
            } finally {
                if (tempPath != null) {
                    tempPath.dispose();
                }
            }
        } else {
            OuterShadowRenderer shadowRenderer = new OuterShadowRenderer(effectiveData2);
            GraphicsPath2 shadowPath = TypeHelper.cast(path.deepClone(), GraphicsPath2.class);
            try {
                // Only the clone is transformed, so the original path keeps its position for the
                // text drawn later in drawPaths.
                shadowPath.transform(shadowRenderer.buildTransform(portionStyle, bounds.toRectangle(), Float.NaN,
                        false));
                // Masking with 0xFF reads the byte as an unsigned value from 0 to 255. A font
                // alpha of 128 gives about 0.502, so a shadow alpha of 200 becomes about 100.4
                // before conversion, and the shadow fades with the text.
                float fontAlpha = (portionStyle.getFillFormat().getForeColor().getAlpha() & 0xFF) / 255f;
                ColorValue newShadowColor = ColorValue
                        .withAlpha(TypeHelper
                                        .convertValue(Float.valueOf((((ShadowEffectData) effectiveData2)
                                                .getShadowColorData().getAlpha() & 0xFF) * fontAlpha), 13),
                                ((ShadowEffectData) effectiveData2).getShadowColorData().toColor()).toColor();
                // A null line format means the shadow is filled without an outline.
                renderer.renderPath(shadowPath, null, new FillBrush(newShadowColor.toColor()));
            } finally {
                if (shadowPath != null) {
                    shadowPath.dispose();
                }
            }
        }
    }

    @Override
    public final void dispose() {
        releaseResources(true);
        NoOpHelper.doNothing(this);
    }

    /**
     * Acts only once. With disposing false it skips the handle but still marks the instance as
     * disposed, so a later dispose will not release the handle either.
     */
    private void releaseResources(boolean disposing) {
        if (!disposed) {
            if (disposing && resource != null) {
                resource.dispose();
            }
            disposed = true;
        }
    }

    /**
     * Passes justShadow as false, so every path's fill and outline are drawn as well as its
     * effects.
     */
    private void drawPaths(GraphicsRendererBase renderer, GraphicsCanvas canvas, GraphicsPath2[] paths,
                           RectangleF2 bounds) {
        drawPaths(renderer, canvas, paths, bounds.toRectangle(), false);
    }

    /**
     * Works in two passes over the same paths. The first pass draws the outer shadows, glow and
     * reflection of every path, so these lie beneath all of the text. The second pass draws each
     * path's fill and outline and then its inner shadow. Paths with fewer than two points are
     * skipped, and canvas.getShapes() must hold a style at every index in paths.
     */
    private void drawPaths(GraphicsRendererBase renderer, GraphicsCanvas canvas, GraphicsPath2[] paths,
                           RectangleF2 bounds, boolean justShadow) {
        for (int i = 0; i < paths.length; ++i) {
            GraphicsPath2 path = paths[i];
            PortionStyle portionStyle = canvas.getShapes().get_Item(i);
            if (path.getPointCount() > 1 && portionStyle.hasShadowEffect()) {
                // The text and shape outer shadows are both attempted, and drawOuterShadow returns
                // early for whichever one is null.
                drawOuterShadow(portionStyle.textOuterShadow, path, portionStyle, bounds.toRectangle(), renderer);
                drawOuterShadow(portionStyle.outerShadow, path, portionStyle, bounds.toRectangle(), renderer);
            }

            if (path.getPointCount() > 1 && portionStyle.hasGlow()) {
                GlowRenderer2 glowRenderer = new GlowRenderer2(portionStyle.glowEffect);
                glowRenderer.render(renderer, path, portionStyle.getFillFormat(), portionStyle.getLineFormat());
            }

            if (path.getPointCount() > 1 && portionStyle.hasReflection()) {
                ReflectionShadowRenderer reflectionShadowRenderer
                        = new ReflectionShadowRenderer(portionStyle.reflectionEffect);
                // The reflection is anchored at the left edge and vertical middle of the overall
                // text bounds.
                reflectionShadowRenderer.drawShadow(renderer, path, portionStyle,
                        new PointF2(bounds.getX(), bounds.getMidY()));
            }
        }
        for (int i = 0; i < paths.length; ++i) {
            GraphicsPath2 path = paths[i];
            if (path.getPointCount() > 1) {
                PortionStyle shapeElement = canvas.getShapes().get_Item(i);

                // Gradient fills and outline gradients receive the overall text bounds, so a
                // gradient spans the whole text block rather than each path separately.
                if (TypeHelper.isInstanceOf(shapeElement.getFillFormat(), GradientFill2.class))
                    TypeHelper.cast(shapeElement.getFillFormat(), GradientFill2.class).setBounds(bounds.toRectangle());

                if (TypeHelper.isInstanceOf(shapeElement.getLineFormat().fillSource, GradientFill2.class))
                    TypeHelper.cast(shapeElement.getLineFormat().fillSource, GradientFill2.class).setBounds(bounds.toRectangle());

                // With justShadow true the text body is left out, but the inner shadow below is
                // still drawn.
                if (!justShadow)
                    renderer.renderPath(path, shapeElement.getLineFormat(), shapeElement.getFillFormat());

                // The inner shadow is drawn after the fill so that it sits on top of the text.
                if (path.getPointCount() > 1 && shapeElement.hasInnerShadow()) {
                    ShadowEffectRenderer shadowRenderer = new ShadowEffectRenderer(shapeElement.innerShadow);
                    shadowRenderer.drawShadow(renderer, path, shapeElement);
                }
            }
        }
    }

    /**
     * Copies the frame into the definition and does nothing for a null frame. Each paragraph
     * becomes a TextParagraph2 with alignment, tabs, margins, direction and an optional bullet
     * string, and each portion becomes a formatted run. When the frame has a bullet style and a
     * kind other than -1, a text-warp preset is attached with its named values.
     */
    private static void fillTextDefinition(TextFrame frame, com.belvovio.signature.internal.c.a.s.internal.geometry2.ShapeDefinition definition) {
        String[] bulletTexts = null;
        if (frame != null) {
            boolean bulletsEnabled = ((TextFrameFormat) frame.getTextFrameFormat()).getTextBodyData().isKindValid();

            if (bulletsEnabled) {
                IParagraphCollection paragraphCollection = frame.getParagraphs();
                // One adapter per paragraph in collection order; the resulting bulletTexts are
                // later read by paragraph position.
                ItemSource[] sourceParagraphs = new ItemSource[paragraphCollection.getCount()];
                for (int j = 0; j < paragraphCollection.getCount(); j++) {
                    sourceParagraphs[j] = new ParagraphAdapter((Paragraph) paragraphCollection.get_Item(j));
                }
                bulletTexts = BulletTextFormatter.formatBulletTexts(SystemArray.wrap(sourceParagraphs),
                        paragraphCollection.getCount(), false);
            }
            // i counts paragraphs in iteration order so that bulletTexts[i] belongs to the
            // paragraph being copied; it advances for every paragraph, whether or not that
            // paragraph gets a bullet.
            int i = 0;
            Iterator paragraphIterator = frame.getParagraphs().iterator();
            try {
                while (paragraphIterator.hasNext()) {
                    Paragraph source = (Paragraph) paragraphIterator.next();
                    com.belvovio.signature.internal.c.a.s.internal.geometry2.TextParagraph2 paragraphDefinition
                            = new com.belvovio.signature.internal.c.a.s.internal.geometry2.TextParagraph2();
                    IParagraphFormatEffectiveData effectiveParagraphData = source.getParagraphFormat().getEffective();


                    com.belvovio.signature.internal.c.a.s.internal.geometry2.TextFormat txtFormat
                            = paragraphDefinition.getParagraphProperties();
                    txtFormat.setAlignment(effectiveParagraphData.getAlignment());
                    txtFormat.setDefaultTabSize(effectiveParagraphData.getDefaultTabSize());

                    txtFormat.setFontAlignment(effectiveParagraphData.getFontAlignment());
                    // Margins are converted from points to EMUs; a left margin of 18 becomes
                    // 228600.
                    txtFormat.setInsets(new com.belvovio.signature.internal.c.a.s.internal.geometry2.EmuValue(effectiveParagraphData.getMarginLeft()
                            * 12700.0F));
                    txtFormat.setPadding(new com.belvovio.signature.internal.c.a.s.internal.geometry2.EmuValue(effectiveParagraphData.getMarginRight()
                            * 12700.0F));

                    txtFormat.setRightToLeft(effectiveParagraphData.getRightToLeft());
                    // Checking bulletsEnabled first matters because bulletTexts stays null when it
                    // is false; null or empty entries give no bullet.
                    if (bulletsEnabled && !StringHelper.isNullOrEmpty(bulletTexts[i])) {
                        txtFormat.setBulletText(new com.belvovio.signature.internal.c.a.s.internal.geometry2.NamedValue(bulletTexts[i]));
                    }
                    i++;
                    // The paragraph is added before its runs are appended, and the runs go into
                    // that same object.
                    definition.addParagraph(paragraphDefinition);

                    Iterator portionIterator = source.getPortions().iterator();
                    try {
                        while (portionIterator.hasNext()) {
                            Portion portion = (Portion) portionIterator.next();

                            IPortionFormatEffectiveData effectivePortionData = portion.getPortionFormat().getEffective();
                            com.belvovio.signature.internal.c.a.s.internal.geometry2.ShapeFormat portionFormat
                                    = new com.belvovio.signature.internal.c.a.s.internal.geometry2.ShapeFormat();
                            portionFormat.setAltLanguageId(effectivePortionData.getAlternativeLanguageId());

                            portionFormat.setFontBold(effectivePortionData.getFontBold());
                            portionFormat.setTextCapType(
                                effectivePortionData.getTextCapType());
                            // The complex script font is kept whenever its name is non-null,
                            // whereas the east Asian, Latin and symbol fonts are dropped when
                            // their name equals StringHelper.EMPTY.
                            portionFormat.setComplexScriptFont(effectivePortionData.getComplexScriptFont().getFontName() != null
                                    ? new com.belvovio.signature.internal.c.a.s.internal.geometry2.LineEndStyle(effectivePortionData
                                    .getComplexScriptFont().getFontName()) : null);
                            portionFormat.setEastAsianFont(
                                    !StringHelper.isEqual(effectivePortionData.getEastAsianFont().getFontName(), StringHelper.EMPTY)
                                            ? new com.belvovio.signature.internal.c.a.s.internal.geometry2.LineEndStyle(effectivePortionData.getEastAsianFont().getFontName())
                                            : null);
                            portionFormat.setFill(toFill(effectivePortionData.getFillFormat()));
                            // Scales by 100; an effective scale of 0.9 becomes 90.
                            portionFormat.setFontScale(((EffectivePortionFormat) effectivePortionData).getFontScale() * 100.0F);

                            portionFormat.setFontItalic(effectivePortionData.getFontItalic());
                            portionFormat.setKumimoji(
                                effectivePortionData.getKumimoji());
                            portionFormat.setLanguageId(
                                    effectivePortionData.getLanguageId());
                            portionFormat.setLatinFont(
                                    !StringHelper
                                            .isEqual(effectivePortionData.getLatinFont().getFontName(), StringHelper.EMPTY)
                                            ? new com.belvovio.signature.internal.c.a.s.internal.geometry2.LineEndStyle(effectivePortionData
                                            .getLatinFont().getFontName()) : null);
                            // The outline fill uses the line-fill overload of toFill, and a fresh
                            // LineStyle2 is then filled in by applyLineFormat.
                            portionFormat.setLineFill(toFill(effectivePortionData.getLineFormat().getFillFormat()));
                            portionFormat.setLineStyle(new com.belvovio.signature.internal.c.a.s.internal.geometry2.LineStyle2());
                            applyLineFormat(effectivePortionData.getLineFormat(), portionFormat.getLineStyle());
                            portionFormat.setNormaliseHeight(
                                    effectivePortionData.getNormaliseHeight());
                            portionFormat.setStrikethroughType(
                                    effectivePortionData.getStrikethroughType());
                            portionFormat.setSymbolFont(
                                    !StringHelper
                                            .isEqual(effectivePortionData.getSymbolFont().getFontName(), StringHelper.EMPTY)
                                            ? new com.belvovio.signature.internal.c.a.s.internal.geometry2.LineEndStyle(effectivePortionData
                                            .getSymbolFont().getFontName()) : null);
                            portionFormat.setFontUnderline(
                                    effectivePortionData.getFontUnderline());

                            com.belvovio.signature.internal.c.a.s.internal.geometry2.StringValue portionDefinition
                                    = new com.belvovio.signature.internal.c.a.s.internal.geometry2.StringValue(portion.getRawText());
                            portionDefinition.setFormat(portionFormat);
                            paragraphDefinition.addTextRun(portionDefinition);
                        }
                    } finally {
                        // The iterator is disposed only when it implements IDisposable, even if
                        // reading a portion throws.
                        if (TypeHelper.isInstanceOf(portionIterator, IDisposable.class)) {
                            ((IDisposable) portionIterator).dispose();
                        }
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(paragraphIterator, IDisposable.class)) {
                    ((IDisposable) paragraphIterator).dispose();
                }
            }
            TextBodyProperties textProperties = frame.frameFormat.getTextBodyData();

            if (frame.hasBulletStyle() && textProperties.getKind() != -1) {
                com.belvovio.signature.internal.c.a.s.internal.geometry2.TextWarpShape geometry
                        = com.belvovio.signature.internal.c.a.s.internal.geometry2.TextWarpShape.forIndex(textProperties.getKind());

                if (textProperties.entries != null) {
                    Iterator iterator = textProperties.indexByName.iterator();
                    try {
                        while (iterator.hasNext()) {
                            KeyValuePair next = (KeyValuePair) iterator.next();

                            // indexByName maps each name to a 1-based position in entries, so a
                            // name mapped to 3 reads entries[2].
                            double value = textProperties.entries[((Integer) next.getValue()).intValue() - 1].getValue();
                            geometry.getPresetTextNames().put((String) next.getKey(), value);
                        }
                    } finally {
                        if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                            ((IDisposable) iterator).dispose();
                        }
                    }
                }
                // The warp is set on the definition's geometry, not on any single paragraph.
                definition.getGeometry().setTextWarp(geometry);
            }
        }
    }

    /**
     * Copies effective line settings into the style. Widths and the miter limit are scaled by
     * 12700, so a 1.5 point line becomes 19050. A dash style of -1 leaves the dash unset, 11 gets
     * a PathStateCloneable, and any other code becomes a LineStyle built from that code.
     */
    private static void applyLineFormat(ILineFormatEffectiveData lineFormat,
                                        com.belvovio.signature.internal.c.a.s.internal.geometry2.LineStyle2 lineStyle) {
        lineStyle.setDashStyle(lineFormat.getJoinStyle());
        if (lineFormat.getDashStyle() != -1) {
            if (lineFormat.getDashStyle() == 11) {
                lineStyle.setDash(new com.belvovio.signature.internal.c.a.s.internal.geometry2.PathStateCloneable());
            } else {
                lineStyle.setDash(new com.belvovio.signature.internal.c.a.s.internal.geometry2.LineStyle(lineFormat.getDashStyle()));
            }
        }
        lineStyle.setMiterLimit(
                lineFormat.getMiterLimit() * 12700.0F);
        lineStyle.setThickness(lineFormat.getWidth() * 12700.0);
        lineStyle.setAlignment(lineFormat.getAlignment());
        lineStyle.setCapStyle(lineFormat.getCapStyle());
        lineStyle.setJoin(lineFormat.getStyle());
        lineStyle.getStartCap().setMode(lineFormat.getBeginArrowheadStyle());
        lineStyle.getStartCap().setFlags(lineFormat.getBeginArrowheadLength());
        lineStyle.getStartCap().setArrowWidth(lineFormat.getBeginArrowheadWidth());
        lineStyle.getEndCap().setMode(lineFormat.getEndArrowheadStyle());
        lineStyle.getEndCap().setFlags(lineFormat.getEndArrowheadLength());
        lineStyle.getEndCap().setArrowWidth(lineFormat.getEndArrowheadWidth());
    }

    /**
     * Replays a path's points into the geometry in EMUs, reading each point's type byte. Type 0
     * starts a figure, low bits 3 start a cubic built from this point and the next two, low bit 1
     * draws a line, and bit 0x80 closes the figure. For types [0, 1, 3, 3, 0x83] the result is
     * moveTo, lineTo, cubicTo using the last three points, then close. Each bezier run must have
     * two more points after the one that starts it.
     */
    private static void addPathFigures(GraphicsPath2 gp,
                                       com.belvovio.signature.internal.c.a.s.internal.geometry2.PathGeometry geometry) {
        PointF2[] points = gp.getPoints();
        byte[] types = gp.getPointTypes();
        int pointCount = gp.getPointCount();
        for (int i = 0; i < pointCount; i++) {
            byte flags = types[i];
            if (flags == 0) {
                com.belvovio.signature.internal.c.a.s.internal.geometry2.PathPoint p = toPathPoint(points[i].getPoint()).copy();
                geometry.moveTo(p.getX(), p.getY());
            }
            // a bezier segment takes this point and the next two
            if ((flags & 0xff & 3) == 3) {
                com.belvovio.signature.internal.c.a.s.internal.geometry2.PathPoint c1 = toPathPoint(points[i].getPoint()).copy();
                com.belvovio.signature.internal.c.a.s.internal.geometry2.PathPoint c11 = new com.belvovio.signature.internal.c.a.s.internal.geometry2.PathPoint(c1.getX(), c1.getY());

                toPathPoint(points[++i].getPoint()).copyTo(c1);
                com.belvovio.signature.internal.c.a.s.internal.geometry2.PathPoint c2 = new com.belvovio.signature.internal.c.a.s.internal.geometry2.PathPoint(c1.getX(), c1.getY());

                toPathPoint(points[++i].getPoint()).copyTo(c1);
                // The flags are re-read from the curve's end point so that a close bit set there
                // still ends the figure.
                flags = types[i];
                com.belvovio.signature.internal.c.a.s.internal.geometry2.PathPoint p = new com.belvovio.signature.internal.c.a.s.internal.geometry2.PathPoint(c1.getX(), c1.getY());
                geometry.cubicTo(c11.copy(), c2.copy(), p.copy());
            } else if ((flags & 0xff & 1) == 1) {
                com.belvovio.signature.internal.c.a.s.internal.geometry2.PathPoint p = toPathPoint(points[i].getPoint()).copy();
                geometry.lineTo(p.getX(), p.getY());
            }
            if ((flags & 0xff & 0x80) == 128) {
                geometry.closeFigure();
            }
        }
    }

    /**
     * Shape types 0 and -1 get a custom path geometry built from the shape's geometry path set
     * over its size in points. Only elements with index 0 are added, each as a figure using the
     * EMU size and a mapped fill code. Every other type gets a preset geometry for that type, with
     * the shape's adjustments copied in by name as ticks.
     */
    private static com.belvovio.signature.internal.c.a.s.internal.geometry2.ShapeGeometry5 buildGeometry(GeometryShape shape, com.belvovio.signature.internal.c.a.s.internal.geometry2.ShapeContext shapeContext) {
        if (shape.getShapeType() == 0 || shape.getShapeType() == -1) {
            com.belvovio.signature.internal.c.a.s.internal.geometry2.PathGeometry geometry
                    = new com.belvovio.signature.internal.c.a.s.internal.geometry2.PathGeometry(shapeContext);
            shapeContext.getPosition().getFirst();
            shapeContext.getPosition().getSecond();

            double width = shapeContext.getSize().getWidth();
            double height = shapeContext.getSize().getHeight();

            // Dividing by 12700 turns the EMU size back into points for collectElements.
            for (ShapeElement pathElement : shape.getGeometryPathSet().collectElements(shape,
                    0.0F, 0.0F, (float) width / 12700.0F,
                    (float) height / 12700.0F)) {
                if (pathElement.getIndex() == 0) {
                    // The figure takes the EMU size and mapCode's translation of the element's
                    // fill source.
                    geometry.addFigure(shapeContext.getSize().getWidth(), shapeContext.getSize().getHeight(),
                            mapCode(pathElement.getFillSource()), false, true);
                    GraphicsPath2 figurePath = pathElement.getGraphicsPathHolder();
                    addPathFigures(figurePath, geometry);
                }
            }
            return geometry;
        }

        com.belvovio.signature.internal.c.a.s.internal.geometry2.PresetGeometry presetGeometry
                = com.belvovio.signature.internal.c.a.s.internal.geometry2.PresetGeometry.create(shape.getShapeType(), shapeContext);
        AdjustValueCollection adjustValues = (AdjustValueCollection) shape.getAdjustments();
        // Adjustments are copied in collection order, so a repeated name keeps the last value put
        // into the map.
        for (int k = 0; k < adjustValues.size(); k++) {
            ShapeAdjustment adjustment = adjustValues.getAdjustment(k);
            presetGeometry.getAdjustValues().put(adjustment.getName(), adjustment.getTicks());
        }
        return presetGeometry;
    }

    /**
     * Builds the outline fill. The solid colour is read only for type 1 and the gradient only for
     * type 2; otherwise the default colour and a null gradient are passed and left unused by
     * createFillByType.
     */
    private static com.belvovio.signature.internal.c.a.s.internal.geometry2.ShapeGeometry toFill(ILineFillFormatEffectiveData lineFill) {
        return createFillByType(lineFill.getFillType(),
                ((lineFill.getFillType() == 1) ? ((SolidFillFormat) lineFill).getColorValue()
                        : ColorValue.DEFAULT).toColor(),
                ((lineFill.getFillType() == 2)
                        ? lineFill.getGradientFormat() : null),
                lineFill.getRotateWithShape());
    }

    /**
     * Same as the line-fill overload, but reads the solid colour through EffectiveFillFormat.
     */
    private static com.belvovio.signature.internal.c.a.s.internal.geometry2.ShapeGeometry toFill(IFillFormatEffectiveData fill) {
        return createFillByType(fill.getFillType(),
                ((fill.getFillType() == 1) ? ((EffectiveFillFormat) fill).getSolidFillColor()
                        : ColorValue.DEFAULT).toColor(),
                ((fill.getFillType() == 2)
                        ? fill.getGradientFormat() : null),
                fill.getRotateWithShape());
    }

    /**
     * Types -1 and 0 give an empty geometry, 1 a solid brush, 2 a gradient, and 3 and 4 a solid
     * black brush built from (0, 0, 0). Any other type returns null, which the callers pass
     * straight to setFill or setLineFill.
     */
    private static com.belvovio.signature.internal.c.a.s.internal.geometry2.ShapeGeometry createFillByType(byte fillType,
                                                                                                             ColorValue colourValue,
                                                                                                             IGradientFormatEffectiveData gradientFormat,
                                                                                                             boolean rotateWithShape) {
        com.belvovio.signature.internal.c.a.s.internal.geometry2.ShapeGeometry fillGeometry = null;
        switch (fillType) {
            case -1:
            case 0:
                fillGeometry = new com.belvovio.signature.internal.c.a.s.internal.geometry2.EmptyGeometry2();
                break;
            case 1:
                fillGeometry = new com.belvovio.signature.internal.c.a.s.internal.geometry2.SolidBrush2(toColorStyle(colourValue.toColor()));
                break;
            case 2:
                fillGeometry = createGradientFill(gradientFormat, rotateWithShape);
                break;
            case 3:
            case 4:
                fillGeometry = new com.belvovio.signature.internal.c.a.s.internal.geometry2.SolidBrush2(
                        com.belvovio.signature.internal.c.a.s.internal.geometry2.LineStyle3.fromRgb(0, 0, 0));
                break;
            default:

                break;
        }
        return fillGeometry;
    }

    /**
     * Each byte channel is masked to 0 to 255 and divided by 255, so 255 becomes 1.0 and 128 about
     * 0.502.
     */
    private static com.belvovio.signature.internal.c.a.s.internal.geometry2.LineStyle3 toColorStyle(ColorValue colourValue) {
        return new com.belvovio.signature.internal.c.a.s.internal.geometry2.LineStyle3((colourValue.getRed() & 0xff) / 255f,
                (colourValue.getGreen() & 0xff) / 255f,
                (colourValue.getBlue() & 0xff) / 255f,
                (colourValue.getAlpha() & 0xff) / 255f);
    }

    /**
     * Gradient shape 0 becomes a linear gradient whose angle is scaled by 60000, so 45 degrees
     * becomes 2700000. Any other shape becomes a RectangleShape2 indexed by the shape code. Stop
     * positions are scaled by 100, so 0.25 becomes 25, and both kinds then receive tile flip and
     * rotate-with-shape.
     */
    private static com.belvovio.signature.internal.slides.internal.geometry2.ShapeBase createGradientFill(IGradientFormatEffectiveData gradientInfo,
                                                                                                             boolean rotateWithShape) {
        com.belvovio.signature.internal.slides.internal.geometry2.ShapeBase fillGeometry = null;
        if (gradientInfo.getGradientShape() == 0) {
            com.belvovio.signature.internal.slides.internal.geometry2.LinearGradientFill linearGradient
                    = new com.belvovio.signature.internal.slides.internal.geometry2.LinearGradientFill(
                    gradientInfo.getLinearGradientAngle() * 60000.0F,
                    gradientInfo.getLinearGradientScaled());
            Iterator stopIter = gradientInfo.getGradientStops().iterator();
            try {
                while (stopIter.hasNext()) {
                    IGradientStopEffectiveData stop = (IGradientStopEffectiveData) stopIter.next();
                    linearGradient.getStops().add(new com.belvovio.signature.internal.c.a.s.internal.geometry2.ShapeFillStyle(toColorStyle(
                            ((GradientStopEffectiveData) stop).getColorValue().toColor()),
                            stop.getPosition() * 100f));
                }
            } finally {
                if (TypeHelper.isInstanceOf(stopIter, IDisposable.class)) {
                    ((IDisposable) stopIter).dispose();
                }
            }
            fillGeometry = linearGradient;
        } else {
            com.belvovio.signature.internal.c.a.s.internal.geometry2.RectangleShape2 rectangleShape = new com.belvovio.signature.internal.c.a.s.internal.geometry2.RectangleShape2();
            rectangleShape.setIndex(gradientInfo.getGradientShape());
            Iterator stopIter = gradientInfo.getGradientStops().iterator();
            try {
                while (stopIter.hasNext()) {
                    IGradientStopEffectiveData stop = (IGradientStopEffectiveData) stopIter.next();
                    rectangleShape.getStops().add(new com.belvovio.signature.internal.c.a.s.internal.geometry2.ShapeFillStyle(toColorStyle(
                            ((GradientStopEffectiveData) stop).getColorValue().toColor()),
                            stop.getPosition() * 100f));
                }
            } finally {
                if (TypeHelper.isInstanceOf(stopIter, IDisposable.class)) {
                    ((IDisposable) stopIter).dispose();
                }
            }
            fillGeometry = rectangleShape;
        }
        fillGeometry.setTileFlip(gradientInfo.getTileFlip());
        fillGeometry.setRotateWithShape(rotateWithShape);
        return fillGeometry;
    }

    /**
     * Converts points to EMUs; (1.5, 2) becomes (19050, 25400).
     */
    private static com.belvovio.signature.internal.c.a.s.internal.geometry2.PathPoint toPathPoint(PointF2 pt) {
        return new com.belvovio.signature.internal.c.a.s.internal.geometry2.PathPoint(pt.getX() * 12700.0F,
                pt.getY() * 12700.0F);
    }

    /**
     * A NaN in x, y, width or height yields a default context. Otherwise position and size go to
     * EMUs, rotation is scaled by 60000 (45 degrees becomes 2700000), and a flip is set only when
     * its value is exactly 1.
     */
    private static com.belvovio.signature.internal.c.a.s.internal.geometry2.ShapeContext toShapeContext(ShapeFrame frame) {
        float x = frame.getX();
        float y = frame.getY();
        float width = frame.getWidth();
        float height = frame.getHeight();

        if (SingleUtils.isNaN(x) || SingleUtils.isNaN(y) || SingleUtils.isNaN(width) || SingleUtils.isNaN(height)) {
            return new com.belvovio.signature.internal.c.a.s.internal.geometry2.ShapeContext();
        }
        return new com.belvovio.signature.internal.c.a.s.internal.geometry2.ShapeContext(
                new com.belvovio.signature.internal.c.a.s.internal.geometry2.DoublePair(x * 12700.0F,
                        y * 12700.0F),
                new com.belvovio.signature.internal.c.a.s.internal.geometry2.Size2(width * 12700.0F,
                        height * 12700.0F),
                frame.getRotation() * 60000.0F, frame.getFlipH() == 1, frame.getFlipV() == 1);
    }

    /**
     * Maps 0 to 5, 2 to 3, 3 to 4, 4 to 1 and 5 to 2; 1 and any unlisted code map to 0.
     */
    private static int mapCode(byte typeCode) {
        switch (typeCode) {
            case 0:
                return 5;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 1;
            case 5:
                return 2;
            default:
                return 0;
        }
    }

}
