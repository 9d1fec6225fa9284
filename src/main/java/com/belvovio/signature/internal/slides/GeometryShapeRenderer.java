/*
 * Draws one geometry shape and its effects onto a graphics renderer. renderShape checks the frame,
 * builds a flip-and-rotation transform about the frame centre, picks a geometry path set
 * (borrowing a sibling's when its own type is -1) and turns it into shape elements. It then either
 * lets ShapeRenderer4.drawShape handle them or pushes the transform and calls renderEffects, which
 * draws effects behind, fill, effects over and strokes, in that order. Fill brushes come from
 * createFillRenderer, cached per fill source in an array the caller owns, and stroke brushes come
 * from createLineRenderer. A static lock serializes the fill-drawing loop of renderPictureFill
 * across all instances.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.MatrixConverter;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.core.engine.slides.internal.images.ContentHasher;
import com.belvovio.signature.internal.c.a.s.internal.transform.TransformMatrix;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

/**
 * Renderer bound to the GeometryShape passed to its constructor; getShape2 casts the stored shape
 * back to that type.
 */
class GeometryShapeRenderer extends ShapeRenderer {
    /**
     * Shared by every instance in the process; renderPictureFill holds it while it creates and
     * draws fill brushes, so only one such loop runs at a time.
     */
    private static final Object lock = new Object();
    public GeometryShapeRenderer(GeometryShape shape) {
        super(shape);
    }

    /**
     * The cast holds because the constructor only accepts a GeometryShape.
     */
    public final GeometryShape getShape2() {
        return (GeometryShape) super.getShape();
    }

    /**
     * Null effect data counts as no effects, so callers can pass a null taken from a shape without
     * elements.
     */
    static boolean hasEffects(IEffectFormatEffectiveData sharedData) {
        return sharedData != null && !sharedData.isNoEffects();
    }

    /**
     * True when there is no data, or there is no fill overlay, blur is absent or has radius 0, and
     * soft edge is absent or has radius not above 0. Example: blur radius 0 with soft-edge radius
     * 3 gives false. It gates both the fill layer and the ShapeRenderer4 fast path.
     */
    static boolean hasNoVisibleEffects(IEffectFormatEffectiveData sharedData) {
        return sharedData
                == null
                || sharedData.getFillOverlayEffect() == null &&
                ((sharedData.getBlurEffect() == null
                        || sharedData.getBlurEffect().getRadius()
                        == 0)
                        || sharedData.getBlurEffect().getRadius()
                        == 0) &&
                (sharedData.getSoftEdgeEffect() == null ||
                        !(sharedData.getSoftEdgeEffect().getRadius()
                                > 0));
    }

    /**
     * Like hasNoVisibleEffects but ignores the fill overlay and needs a soft-edge radius of
     * exactly 0. It gates the stroke layer, so a shape with only a fill overlay still gets its
     * strokes.
     */
    static boolean hasNoBlurOrSoftEdge(IEffectFormatEffectiveData sharedData) {
        return sharedData
                == null
                || ((sharedData.getBlurEffect() == null
                || sharedData.getBlurEffect().getRadius()
                == 0)
                || sharedData.getBlurEffect().getRadius()
                == 0) &&
                (sharedData.getSoftEdgeEffect() == null
                        || sharedData.getSoftEdgeEffect().getRadius()
                        == 0);
    }

    /**
     * Returns the brush for one fill source, built from whichever of FillFormat, PictureFillFormat
     * or Background the fill parameters are. The brush is stored in the caller's cache slot
     * indexed by that source, so elements sharing a source reuse one brush. Returns null for
     * source 0 or for any other parameter type.
     */
    FillBrush createFillRenderer(GraphicsRendererBase graphics,
                                 ShapeFrame frame,
                                 GraphicsPath2 path,
                                 FillBrush[] fillBrushCache,
                                 byte fillSource,
                                 IFillParamSource fillParams,
                                 ShapeRenderContext renderContext) {
        // The mask reads the byte as unsigned, so the cache must be longer than the largest source
        // value used; callers allocate six slots.
        FillBrush fillBrush = fillBrushCache[fillSource & 0xff];
        if (fillBrush != null) {
            return fillBrush;
        }
        // Source 0 means no fill; nothing is cached, so the check repeats on each call.
        if (fillSource == 0) {
            return null;
        }
        if (TypeHelper.isInstanceOf(fillParams, FillFormat.class)) {
            EffectiveFillFormat sharedFillFormat = null;
            // A gradient fill without stops gets a default two-stop gradient
            if (getShape().getFillFormat().getFillType() == 2 && getShape().getFillFormat().getGradientFormat() != null &&
                    getShape().getFillFormat().getGradientFormat().getGradientStops().size() == 0) {
                // Temporary format carrying the default start and end colours at positions 0 and
                // 1; only the linear angle is copied from the shape's own gradient.
                FillFormat emu = new FillFormat(getShape());
                emu.setFillType((byte) 2);
                emu.getGradientFormat().setGradientShape((byte) 0);
                ((GradientStopCollection) emu.getGradientFormat().getGradientStops()).add(0f, ColorValue.getStartColor().toColor());
                ((GradientStopCollection) emu.getGradientFormat().getGradientStops()).add(1f, ColorValue.getEndColor().toColor());
                emu.getGradientFormat().setLinearGradientAngle(getShape().getFillFormat().getGradientFormat().getLinearGradientAngle());
                sharedFillFormat = emu.getEffectiveData();
            } else {
                sharedFillFormat = getShape().fillFormat.getEffectiveData();
            }

            // A slide is picked only when the render context draws onto a different slide than the
            // shape's own. Otherwise the null skips the theme swap.
            Slide slide = renderContext == null || renderContext.getSlide() == getSlide3() ? null : TypeHelper.cast(renderContext.getSlide(), Slide.class);
            boolean emitOverridedThemeEnabled = slide != null && slide.getThemeManager().isOverrideThemeEnabled();
            // The effective data is rebound to the target slide's theme only for the brush
            // creation below. The call after the brush restores the shape's own slide, so the two
            // calls must stay around createFromEffectiveData.
            if (emitOverridedThemeEnabled) {
                sharedFillFormat.applySlideData(slide, FillDescriptor.EMPTY);
            }
            // An inherited fill on a grouped shape is laid out on the parent group's frame with no
            // path, so the fill spans the whole group rather than this shape alone.
            IShapeFrame context2Frame = sharedFillFormat.isInherited() && getShape().isGrouped() ? getShape().getParentGroupInternal().getFrame() : frame;
            GraphicsPath2 context2GraphicsPath = sharedFillFormat.isInherited() && getShape().isGrouped() ? null : path;
            fillBrush = FillBrush.createFromEffectiveData(new SlideShapeContext2(context2Frame.cloneT(), graphics, context2GraphicsPath, getSlide3(), getShape2().getShapeType(), renderContext), sharedFillFormat,
                    fillSource, (EffectFormat) getShape().getEffectFormat());
            if (emitOverridedThemeEnabled) {
                sharedFillFormat.applySlideData(getSlide3(), FillDescriptor.EMPTY);
            }
            // When both the shape and its parent group use fill type 2 and the brush is a
            // GradientFill2, the brush gets a matrix that undoes the shape's transform and applies
            // the group's.
            if (sharedFillFormat.getFillType() == 2 && getShape().isGrouped() && TypeHelper.isInstanceOf(getShape().getParentGroup().getFillFormat(),
                    FillFormat.class)) {
                IFillFormatEffectiveData sharedgroupfillformat = ((FillFormat) getShape().getParentGroup().getFillFormat()).getEffective();
                if (TypeHelper.isInstanceOf(fillBrush, GradientFill2.class) && sharedgroupfillformat.getFillType() == 2) {
                    // Combine the inverted shape transform with the parent group's transform
                    IShapeFrame shapeFrame = getShape().getFrame();
                    // The scale is -1 on each flipped axis, with a translation of twice the
                    // centre, which mirrors about the centre. Example: centre x 50 and point x 30
                    // give -30 + 100 = 70.
                    TransformMatrix flip = new TransformMatrix(shapeFrame.getFlipH() == 1 ? -1.0F : 1.0F, 0.0F, 0.0F,
                            shapeFrame.getFlipV() == 1 ? -1.0F : 1.0F,
                            shapeFrame.getFlipH() == 1 ? shapeFrame.getCenterX() * 2.0F : 0.0F,
                            shapeFrame.getFlipV() == 1 ? shapeFrame.getCenterY() * 2.0F : 0.0F);
                    // A NaN rotation leaves only the flip.
                    if (!SingleUtils.isNaN(shapeFrame.getRotation())) {
                        // When exactly one axis is mirrored, the rotation sign is negated because
                        // the mirror reverses the turning direction.
                        boolean mirrored = (shapeFrame.getFlipH() == 1) ^ (shapeFrame.getFlipV() == 1);
                        flip.rotateAroundWithOrder(mirrored ? -shapeFrame.getRotation() : shapeFrame.getRotation(), new PointF2(shapeFrame.getCenterX(),
                                shapeFrame.getCenterY()), 0);
                    }
                    Matrix2 mat1 = MatrixConverter.toMatrix(flip);
                    // A singular shape matrix leaves the brush without a group matrix.
                    if (mat1.isInvertible()) {
                        IShapeFrame pframe = getShape().getParentGroup().getFrame();
                        TransformMatrix peff = new TransformMatrix(pframe.getFlipH() == 1 ? -1.0F : 1.0F, 0.0F, 0.0F,
                                pframe.getFlipV() == 1 ? -1.0F : 1.0F,
                                pframe.getFlipH() == 1 ? pframe.getCenterX() * 2.0F : 0.0F,
                                pframe.getFlipV() == 1 ? pframe.getCenterY() * 2.0F : 0.0F);
                        if (!SingleUtils.isNaN(pframe.getRotation())) {
                            boolean mirrored = (pframe.getFlipH() == 1) ^ (pframe.getFlipV() == 1);
                            peff.rotateAroundWithOrder(mirrored ? -pframe.getRotation() : pframe.getRotation(), new PointF2(pframe.getCenterX(),
                                    pframe.getCenterY()),
                                    0);
                        }
                        Matrix2 mat2 = MatrixConverter.toMatrix(peff);
                        // Inverts the shape matrix, then appends the group matrix with order flag
                        // 0.
                        mat1.invert();
                        mat1.appendWithOrder(mat2, 0);
                        TypeHelper.cast(fillBrush, GradientFill2.class).setFillFormat(mat1);
                    }
                }
            }
        } else if (TypeHelper.isInstanceOf(fillParams, PictureFillFormat.class)) {
            // Picture fills always use the given frame and path, with no group inheritance. The
            // last argument is true when the picture is not stretched.
            SlideShapeContext2 pictureCtx = new SlideShapeContext2(frame.cloneT(), graphics, path, getSlide3(), getShape2().getShapeType(), renderContext);
            fillBrush = new PictureFillPainter(pictureCtx, (EffectFormat) getShape().getEffectFormat(), (PictureFillFormat) fillParams, !((PictureFillFormat) fillParams).isStretched());
        } else if (TypeHelper.isInstanceOf(fillParams, Background.class)) {
            // Backgrounds take their effective fill format. The context gets the graphics
            // transform instead of the renderer and no shape type.
            EffectiveFillFormat sharedFillFormat = (EffectiveFillFormat) ((Background) fillParams).getEffective().getFillFormat();
            IShapeFrame context2Frame = sharedFillFormat.isInherited() && getShape().isGrouped() ? getShape().getParentGroupInternal().getFrame() : frame;
            GraphicsPath2 context2GraphicsPath = sharedFillFormat.isInherited() && getShape().isGrouped() ? null : path;
            fillBrush = FillBrush.createFromEffectiveData(new SlideShapeContext2(context2Frame.cloneT(), graphics.getTransform(), context2GraphicsPath, getSlide3(), renderContext), sharedFillFormat,
                    fillSource, (EffectFormat) getShape().getEffectFormat());
        }
        // A null result from an unmatched parameter type is stored too, but a null slot never
        // counts as a hit.
        fillBrushCache[fillSource & 0xff] = fillBrush;
        return fillBrush;
    }

    /**
     * Builds a fresh stroke brush from the shape's effective line format. It uses the same
     * temporary theme swap as createFillRenderer, but the context slide is the target slide when
     * one is picked.
     */
    final LineFormatData createLineRenderer(ShapeFrame frame,
                                            TransformMatrix graphicsTransform,
                                            GraphicsPath2 path,
                                            ShapeRenderContext renderContext) {
        LineFormatEffective sharedLineFormat = getShape().getLineFormatForThis().getEffectiveData();
        Slide slide = renderContext == null || renderContext.getSlide() == getSlide3() ? null : TypeHelper.cast(renderContext.getSlide(), Slide.class);
        boolean emitOverridedThemeEnabled = slide != null && slide.getThemeManager().isOverrideThemeEnabled();
        if (emitOverridedThemeEnabled) {
            sharedLineFormat.applySlideData(slide, FillDescriptor.EMPTY);
        }
        BaseSlide contextSlide = slide == null ? getSlide3() : slide;
        LineFormatData renderer = new LineFormatData(new SlideShapeContext2(frame.cloneT(), graphicsTransform, path, contextSlide, renderContext), sharedLineFormat, 0);
        if (emitOverridedThemeEnabled) {
            sharedLineFormat.applySlideData(getSlide3(), FillDescriptor.EMPTY);
        }
        return renderer;
    }

    @Override
    void drawContent(GraphicsRendererBase graphics, ShapeRenderContext renderContext, InterruptionToken interruptionToken) {
        // Hidden shapes draw nothing, not even a hyperlink region.
        if (getShape().getHidden()) {
            return;
        }
        renderShape(graphics, renderContext, getShapeFrame());
    }

    // Layer bits: 2 = effects behind the shape, 1 = fill and strokes, 4 = effects over the shape
    void renderEffects(GraphicsRendererBase graphics, ShapeRenderContext renderContext, ShapeElement[] shapeElements, ShapeFrame frame, IEffectFormatEffectiveData sharedData, byte layers) {
        // renderShape passes 7, so all four layers run. This first pass draws effects meant to sit
        // behind the shape.
        if ((layers & 2) != 0 && hasEffects(sharedData)) {
            renderEffectElements(graphics, renderContext, shapeElements, frame, getShape().getFillFormat(), sharedData, true);
        }

        // The fill layer runs only without visible effects. The picture fill is taken from the
        // fill format itself or from its nested picture format, and may stay null.
        if ((layers & 1) != 0 && hasNoVisibleEffects(sharedData)) {
            IPictureFillFormat pictureFill = TypeHelper.cast(getShape().getFillFormat(), IPictureFillFormat.class);
            if (pictureFill == null) {
                FillFormat fillFormat = TypeHelper.cast(getShape().getFillFormat(), FillFormat.class);
                if (fillFormat != null) {
                    pictureFill = fillFormat.getPictureFillFormat();
                }
            }
            // The shape's fill format is passed as the fill parameters, so createFillRenderer
            // picks its branch from that object's type.
            renderPictureFill(graphics, renderContext, shapeElements, frame, getShape().getFillFormat(), pictureFill);
        }

        // Runs after the fill so that inner shadows land on top of it.
        if ((layers & 4) != 0 && hasEffects(sharedData)) {
            renderEffectElements(graphics, renderContext, shapeElements, frame, getShape().getFillFormat(), sharedData, false);
        }

        // Strokes come last so they are drawn over the fill and effects.
        if ((layers & 1) != 0 && hasNoBlurOrSoftEdge(sharedData)) {
            renderStrokes(graphics, renderContext, shapeElements, frame);
        }
    }

    /**
     * Decides whether the outer shadow is drawn. Only a grouped shape whose parent group has an
     * outer shadow can be refused. It is then drawn only if it has its own shadow or either the
     * group's or its own camera type is not -1.
     */
    private boolean measureContent() {
        if (getShape().isGrouped() && getShape().getParentGroup().getEffectFormat().getOuterShadowEffect() != null) {
            return getShape().getEffectFormat().getOuterShadowEffect() != null || getShape().getParentGroup().getThreeDFormat().getCamera().getCameraType() != -1 || getShape().getThreeDFormat().getCamera().getCameraType() != -1;
        }

        return true;
    }

    /**
     * Same rule for glow when the parent group has a glow, but only the shape's own camera type is
     * checked.
     */
    private boolean shouldRenderGlow() {
        if (getShape().isGrouped() && getShape().getParentGroup().getEffectFormat().getGlowEffect() != null) {
            return getShape().getEffectFormat().getGlowEffect() != null || getShape().getThreeDFormat().getCamera().getCameraType() != -1;
        }

        return true;
    }

    /**
     * Draws effects per element with freshly built brushes. When isShadowToShape is true it runs
     * reflection, outer shadow, glow, blur, soft edge and fill overlay; when false it runs only
     * the inner shadow. Nothing happens for null data, no elements, or a GraphicsCanvas renderer.
     */
    final void renderEffectElements(GraphicsRendererBase graphics, ShapeRenderContext renderContext, ShapeElement[] shapeElements, ShapeFrame frame, IFillParamSource fillParams, IEffectFormatEffectiveData sharedData, boolean isShadowToShape) {
        if (sharedData != null && shapeElements.length != 0 && !TypeHelper.isInstanceOf(graphics, GraphicsCanvas.class)) {
            // One cache per call, shared by all elements, so elements with the same fill source
            // get the same brush.
            FillBrush[] fillBrushCache = new FillBrush[6];

            for (int i = 0; i < shapeElements.length; ++i) {
                // Elements with neither fill nor stroke are skipped. An element with an empty path
                // still reaches the effects, but with null brushes.
                if (shapeElements[i].getStrokeSource() != 0 || shapeElements[i].fillSource != 0) {
                    FillBrush fillBrush = null;
                    if (shapeElements[i].fillSource != 0 && shapeElements[i].graphicsPathHolder.getPointCount() != 0) {
                        fillBrush = createFillRenderer(graphics, frame, shapeElements[i].graphicsPathHolder, fillBrushCache, shapeElements[i].fillSource, fillParams, renderContext);
                    }

                    LineFormatData strokeBrush = null;
                    if (shapeElements[i].getStrokeSource() != 0 && shapeElements[i].graphicsPathHolder.getPointCount() != 0) {
                        // Each element gets its own copy of a newly built stroke brush.
                        strokeBrush = createLineRenderer(frame, graphics.getTransform(), shapeElements[i].graphicsPathHolder, renderContext).deepCopy();
                    }

                    GraphicsPath2 graphicsPath2 = shapeElements[i].graphicsPathHolder;

                    if (sharedData.getReflectionEffect() != null && isShadowToShape) {
                        new ReflectionRenderer(sharedData.getReflectionEffect()).renderShadow(graphics, graphicsPath2, fillBrush, strokeBrush, frame);
                    }

                    if (sharedData.getInnerShadowEffect() != null && !isShadowToShape) {
                        new SoftEdgeRenderer(sharedData.getInnerShadowEffect()).render(graphics, graphicsPath2, fillBrush, strokeBrush, frame);
                    }

                    if (sharedData.getOuterShadowEffect() != null && isShadowToShape && measureContent()) {
                        new OuterShadowRenderer2(sharedData.getOuterShadowEffect()).render(graphics, graphicsPath2, fillBrush, strokeBrush);
                    }

                    if (sharedData.getGlowEffect() != null && isShadowToShape && shouldRenderGlow()) {
                        new GlowRenderer2(sharedData.getGlowEffect()).render(graphics, graphicsPath2, fillBrush, strokeBrush);
                    }

                    // Blur and soft edge also need a non-zero radius, matching the predicates that
                    // suppress the plain fill and strokes when they are present.
                    if (sharedData.getBlurEffect() != null && sharedData.getBlurEffect().getRadius() != 0 && isShadowToShape) {
                        new BlurEffectRenderer(sharedData.getBlurEffect()).applyGlow(graphics, graphicsPath2, fillBrush, strokeBrush, frame);
                    }

                    if (sharedData.getSoftEdgeEffect() != null && sharedData.getSoftEdgeEffect().getRadius() != 0 && isShadowToShape) {
                        new SoftEdgeRenderer2(sharedData.getSoftEdgeEffect()).renderSoftEdge(graphics, graphicsPath2, fillBrush, strokeBrush);
                    }

                    if (sharedData.getFillOverlayEffect() != null && isShadowToShape) {
                        new FillOverlayRenderer(sharedData.getFillOverlayEffect()).render(graphics, graphicsPath2, fillBrush, strokeBrush, frame);
                    }

                    // A picture brush is disposed when the render context finds no key matching
                    // its source image; images the context knows are kept.
                    if (TypeHelper.isInstanceOf(fillBrush, PictureFillPainter.class)) {
                        PictureFillPainter pictureFillBrush = (PictureFillPainter) fillBrush;
                        RasterImage2 fillSourceFormat = pictureFillBrush.getFillSourceFormat();
                        if (fillSourceFormat != null && renderContext.findMatchingKey(fillSourceFormat) == null) {
                            pictureFillBrush.dispose();
                        }
                    }
                }
            }

        }
    }

    /**
     * Draws the fill layer. It first derives a fill frame from the shape frame's bounds, resized
     * for one text-bearing picture-fill case. It then draws each filled element under the static
     * lock. A picture with an empty transform can instead be drawn directly as a metafile or SVG
     * image.
     */
    final void renderPictureFill(GraphicsRendererBase graphics, ShapeRenderContext renderContext, ShapeElement[] shapeElements, ShapeFrame frame, IFillParamSource fillParams, IPictureFillFormat pictureFill) {
        FillBrush[] fillBrushCache = new FillBrush[6];
        RectangleF2 porgRect = frame.toBounds().getLocation();
        RectangleF2 shaperect = RectangleF2.EMPTY.getLocation();

        for (int i = 0; i < shapeElements.length; ++i) {
            if (shapeElements[i].getIndex() == 0 && shapeElements[i].getFillSource() != 0) {
                // Works on a deep clone so flattening does not alter the element's own path. The
                // clone is disposed once its bounds are read.
                GraphicsPath2 temppath = (GraphicsPath2) shapeElements[i].getGraphicsPathHolder().deepClone();
                temppath.flatten();
                if (shaperect.isEmpty()) {
                    temppath.getBounds28().unionWith(shaperect);
                } else {
                    RectangleF2.fromPoints(shaperect.getLocation(), temppath.getBounds28().getLocation()).unionWith(shaperect);
                }

                temppath.dispose();
            }
        }

        if (porgRect.contains(shaperect.getLocation())) {
            shaperect.unionWith(porgRect);
        } else {
            RectangleF2.fromPoints(porgRect.getLocation(), shaperect.getLocation()).unionWith(porgRect);
        }

        RectangleF2 frameBounds = porgRect;
        // The fill frame is built from the frame's own bounds; a zero width or height skips
        // drawing entirely.
        if (frameBounds.getWidth() != 0 && frameBounds.getHeight() != 0) {
            SlideShapeRenderer shapeRenderer = TypeHelper.cast(graphics, SlideShapeRenderer.class);
            // Keeps the original frame's flip and rotation; only position and size may change
            // below.
            ShapeFrame fillFrame = new ShapeFrame(frameBounds.getX(), frameBounds.getY(), frameBounds.getWidth(), frameBounds.getHeight(), frame.getFlipH(), frame.getFlipV(), frame.getRotation());
            AutoShape autoShape = TypeHelper.cast(getShape(), AutoShape.class);
            // Applies only to an auto shape with a text frame and text body, shape type code -1
            // and fill type 4, whose picture comes from its picture fill format.
            if (autoShape != null && autoShape.getTextFrameInternal() != null && autoShape.getGeometryPathSet().getShapeTypeCode() == -1 && autoShape.hasTextBody() && autoShape.getFillFormatInternal() != null && autoShape.getFillFormatInternal().getFillType() == 4) {
                TextFrame textFrame = autoShape.getTextFrameInternal();
                float picWidth = autoShape.getFillFormatInternal().getPictureFillFormat().getPicture().getImage().getWidth();
                float picHeight = autoShape.getFillFormatInternal().getPictureFillFormat().getPicture().getImage().getHeight();
                float horRes = ((PPImage) autoShape.getFillFormatInternal().getPictureFillFormat().getPicture().getImage()).loadImage().getHorizontalResolution();
                float verRes = ((PPImage) autoShape.getFillFormatInternal().getPictureFillFormat().getPicture().getImage()).loadImage().getVerticalResolution();
                // Picture aspect ratio. The exact float comparison below means any difference
                // triggers the resize, as long as there is a paragraph.
                float picPro = picWidth / picHeight;
                if (picPro != frameBounds.getWidth() / frameBounds.getHeight() && textFrame.getParagraphs().getCount() > 0) {
                    float width = frameBounds.getWidth();
                    float height = frameBounds.getHeight();
                    float x = frameBounds.getX();
                    float y = frameBounds.getY();
                    // Only alignment 1 changes the values; any other alignment rebuilds the frame
                    // unchanged.
                    switch (textFrame.getParagraphs().get_Item(0).getParagraphFormat().getAlignment()) {
                        case 1:
                            // Width follows the picture aspect at the frame height, scaled by
                            // resolution over 96, and is then centred. Example: picture 200x100
                            // (ratio 2), frame 300x300 at x 0, 96 dpi: width 600, x -150, height
                            // 300.
                            width = picPro * frameBounds.getHeight() * horRes / 96.0F;
                            x = frameBounds.getX() + (frameBounds.getWidth() - width) / 2.0F;
                            height *= verRes / 96.0F;
                            break;
                    }
                    fillFrame = new ShapeFrame(x, y, width, height, fillFrame.getFlipH(), fillFrame.getFlipV(), fillFrame.getRotation());
                }

            }

            synchronized (lock) {
                for (int i = 0; i < shapeElements.length; ++i) {
                    if (shapeElements[i].fillSource != 0 && shapeElements[i].graphicsPathHolder.getPointCount() != 0) {
                        FillBrush fillBrush = createFillRenderer(graphics, fillFrame, shapeElements[i].graphicsPathHolder, fillBrushCache, shapeElements[i].fillSource, fillParams, renderContext);
                        // False when there is no picture fill, so the direct-draw branch needs a
                        // picture fill with an effectively empty transform, a SlideShapeRenderer
                        // that is not autofitting, and an image.
                        boolean pictureTransformIsEmpty = pictureFill != null && PictureState.isEffectivelyEmpty(pictureFill.getPicture().getImageTransform());
                        if (shapeRenderer != null && !shapeRenderer.isAutoFit() && pictureTransformIsEmpty && pictureFill.getPicture().getImage() != null) {
                            ContentHasher shaperObj = fillBrush.getImageData();
                            // A metafile brush draws the image at its frame location and returns,
                            // so later elements in the array are not drawn.
                            if (TypeHelper.isInstanceOf(fillBrush, PictureFillPainter.class) && TypeHelper.cast(fillBrush, PictureFillPainter.class).isMetafile()) {
                                shapeRenderer.drawPPImageAt(pictureFill.getPicture().getImage(), TypeHelper.cast(fillBrush, PictureFillPainter.class).getFrameBounds().getLocation(), new FontSubstitutionCallback(ColorValue.DEFAULT.toColor(), shaperObj));
                                return;
                            }
                            // An SVG image is added to the presentation's image collection and
                            // drawn at rectangleF's location. That location is a zero rectangle
                            // when the brush is not Disposable. The method then returns.
                            if (pictureFill.getPicture().getImage().getSvgImage() != null) {
                                RectangleF2 rectangleF = new RectangleF2();
                                if (TypeHelper.isInstanceOf(fillBrush, Disposable.class)) {
                                    TypeHelper.cast(fillBrush, Disposable.class).getFrameBounds().unionWith(rectangleF);
                                } else {
                                    rectangleF = new RectangleF2(0, 0, 0, 0);
                                }
                                IPPImage picImage = getPresentation2().getImages().addImage(pictureFill.getPicture().getImage().getSvgImage());
                                shapeRenderer.drawPPImageAt(picImage, rectangleF.getLocation(), new FontSubstitutionCallback(ColorValue.DEFAULT.toColor(), shaperObj));
                                ((ImageCollection) getPresentation2().getImages()).add(picImage);
                                return;
                            }
                        }

                        // Saves the smoothing mode so the change below affects only this path; it
                        // is restored right after the draw.
                        int oldSmoothingMode = graphics.getGraphics().getSmoothingMode();
                        // Four-point paths get smoothing mode 3, unless the brush is a valid
                        // metafile picture with an empty transform.
                        if (shapeElements[i].graphicsPathHolder.getPoints().length == 4) {
                            if (!TypeHelper.isInstanceOf(fillBrush, PictureFillPainter.class) || !TypeHelper.cast(fillBrush, PictureFillPainter.class).isMetafile() || !pictureTransformIsEmpty || !fillBrush.getImageData().isValid()) {
                                graphics.getGraphics().setSmoothingMode(3);
                            }
                        }

                        graphics.drawPath(shapeElements[i].graphicsPathHolder, null, fillBrush);
                        graphics.getGraphics().setSmoothingMode(oldSmoothingMode);
                        // Same disposal rule as in renderEffectElements: brushes whose source
                        // image has no matching key in the render context are disposed.
                        if (TypeHelper.isInstanceOf(fillBrush, PictureFillPainter.class)) {
                            PictureFillPainter pictureFillBrush = (PictureFillPainter) fillBrush;
                            RasterImage2 fillSourceFormat = pictureFillBrush.getFillSourceFormat();
                            if (fillSourceFormat != null && renderContext.findMatchingKey(fillSourceFormat) == null) {
                                pictureFillBrush.dispose();
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Strokes every element with a stroke source and a non-empty path.
     */
    final void renderStrokes(GraphicsRendererBase graphics, ShapeRenderContext renderContext, ShapeElement[] shapeElements, ShapeFrame frame) {
        // Returns early because the shared brush is built from element 0's path.
        if (shapeElements.length == 0) {
            return;
        }

        // A single brush, built against the first element's path, is used for all elements.
        LineFormatData strokeBrush = createLineRenderer(frame, graphics.getTransform(), shapeElements[0].graphicsPathHolder, renderContext);

        for (int i = 0; i < shapeElements.length; ++i) {
            if (shapeElements[i].getStrokeSource() != 0 && shapeElements[i].graphicsPathHolder.getPointCount() != 0) {
                graphics.drawPath(shapeElements[i].graphicsPathHolder, strokeBrush, (FillBrush) null);
            }
        }
    }

    private void renderShape(GraphicsRendererBase graphics, ShapeRenderContext renderContext, ShapeFrame frame) {
        // The hyperlink is set before the size checks, so it is in place before anything is drawn.
        if (getShape().getHyperlinkClick() != null) {
            graphics.setHyperlink(getShape().getHyperlinkClick());
        }

        // Only a frame with both sides zero is skipped; a zero-height line is still drawn.
        if (frame.getWidth() == 0 && frame.getHeight() == 0) {
            return;
        }

        float x = frame.getX();
        float y = frame.getY();
        float width = frame.getWidth();
        float height = frame.getHeight();
        if (SingleUtils.isNaN(x) || SingleUtils.isNaN(y) || SingleUtils.isNaN(width) || SingleUtils.isNaN(height)) {
            return;
        }

        // Same flip-about-centre and sign-adjusted rotation as for the gradient group matrix, here
        // applied to the whole drawing.
        TransformMatrix graphicsTransform = new TransformMatrix(frame.getFlipH() == 1 ? -1.0F : 1.0F, 0.0F, 0.0F,
                frame.getFlipV() == 1 ? -1.0F : 1.0F,
                frame.getFlipH() == 1 ? frame.getCenterX() * 2.0F : 0.0F,
                frame.getFlipV() == 1 ? frame.getCenterY() * 2.0F : 0.0F);
        if (!SingleUtils.isNaN(frame.getRotation())) {
            boolean mirrored = (frame.getFlipH() == 1) ^ (frame.getFlipV() == 1);
            graphicsTransform.rotateAroundWithOrder(mirrored ? -frame.getRotation() : frame.getRotation(), new PointF2(frame.getCenterX(), frame.getCenterY()), 0);
        }

        Shape[] siblings = getShape().getSiblingShapes();
        ShapeGeometry2 geometryPathSet = getShape2().getGeometryPathSet();
        // Without its own geometry (type -1), the shape takes the first sibling GeometryShape that
        // has one. It uses that sibling's path set when its own line format is null or its sketch
        // type is non-zero; otherwise it uses the sibling's sketch geometry, if that has a type,
        // and else keeps searching.
        if (geometryPathSet.getType() == -1) {
            for (int i = 0; i < siblings.length; ++i) {
                GeometryShape geoshape = TypeHelper.cast(siblings[i], GeometryShape.class);
                if (geoshape != null && geoshape.getGeometryPathSet().getType() != -1) {
                    if (getShape().getLineFormat() == null || getShape().getLineFormat().getSketchFormat().getSketchType() != 0) {
                        geometryPathSet = geoshape.getGeometryPathSet();
                        break;
                    }

                    if (geoshape.getLineFormat() != null && ((SketchFormat) geoshape.getLineFormat().getSketchFormat()).getGeometry().getType() != -1) {
                        geometryPathSet = ((SketchFormat) geoshape.getLineFormat().getSketchFormat()).getGeometry();
                        break;
                    }
                }
            }
        }

        // Snap near-zero offsets to the origin
        if (MathUtil.abs(x) < 0.26F) {
            // Example: x 0.2 becomes 0, x -0.3 stays. Only the values passed to toShapeElements
            // are snapped; the frame is unchanged.
            x = 0;
        }

        if (MathUtil.abs(y) < 0.26F) {
            y = 0;
        }
        ShapeElement[] shapeElements = geometryPathSet.toShapeElements(this.getShape(), x, y, width, height);
        // Without elements the effect data stays null, which counts as no visible effects.
        IEffectFormatEffectiveData sharedData = shapeElements.length > 0 ? getShape().obtainEffectFormat().getEffective() : null;
        boolean handled = false;
        if (hasNoVisibleEffects(sharedData)) {
            // Returns whether the shape was fully drawn; false falls back to the layered path
            // below.
            handled = ShapeRenderer4.drawShape(graphics, renderContext, getShape2(), shapeElements, frame, getShape().getFillFormat());
        }

        if (!handled) {
            // The transform is pushed only on the fallback path, and the matching pop below uses
            // the same flag, so pushes and pops stay paired.
            graphics.concatTransform(graphicsTransform);
            renderEffects(graphics, renderContext, shapeElements, frame, sharedData, (byte) 7);
        }

        if (getShape().getHyperlinkClick() != null) {
            // Cleared after drawing and before the transform is popped.
            graphics.clearHyperlink();
        }

        if (!handled) {
            graphics.popTransform();
        }

    }
}
