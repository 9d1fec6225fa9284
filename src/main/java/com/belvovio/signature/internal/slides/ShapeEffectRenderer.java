/*
 * Renders 3D-formatted shapes as meshes. drawShape reads the shape's 3D point and builds a
 * rotation quaternion from it. createElementLists turns each path element into a ControlData
 * carrying fill and line bitmaps, applyEffectsToList wraps its paths in Mesh objects, an optional
 * effect layer is appended, and updateBounds folds every mesh's rotated extents into a shared
 * position vector before renderGeometry or renderOutline draws the list. calculateBounds runs the
 * same pipeline on a single rectangle to estimate the drawn bounds. In deferred mode createCanvas
 * reuses one cached canvas and drawCanvas only stores a callback, so flushDeferred must be called
 * afterwards to draw and reset that state.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.slides.internal.geometry.Matrix2;
import com.belvovio.signature.internal.slides.ms.System.Action;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.Nullable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.slides.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.geometry4.Material3D;
import com.belvovio.signature.internal.geometry4.MathHelper;
import com.belvovio.signature.internal.geometry4.Mesh;
import com.belvovio.signature.internal.geometry4.Point2;
import com.belvovio.signature.internal.geometry4.Quaternion;
import com.belvovio.signature.internal.slides.internal.geometry4.RenderCanvas;
import com.belvovio.signature.internal.geometry4.SegmentPair;
import com.belvovio.signature.internal.geometry4.Vector2;
import com.belvovio.signature.internal.geometry4.Vector3;
import com.belvovio.signature.internal.paths.OperationHelper;
import com.belvovio.signature.internal.slides.internal.transform.TransformMatrix;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * A ShapeRenderer2 whose canvas creation and drawing can be postponed so that several draws share
 * one canvas.
 */
class ShapeEffectRenderer extends ShapeRenderer2 {
    /**
     * When true, createCanvas returns the shared cache and drawCanvas only records a callback, so
     * output appears only after flushDeferred.
     */
    private boolean deferred;
    /**
     * Canvas shared by every createCanvas call in deferred mode; created lazily on the first call
     * and dropped by flushDeferred.
     */
    private RenderCanvas cache;
    /**
     * The most recent deferred draw. Each deferred drawCanvas call replaces it, so only the last
     * one runs when flushDeferred is called.
     */
    private Action<RenderCanvas> pendingCallback;

    public ShapeEffectRenderer(float baseSize) {
        // Delegates with deferred mode off, so each draw goes straight through the base class
        // canvas.
        this(baseSize, false);
    }

    public ShapeEffectRenderer(float baseSize, boolean deferred) {
        super(baseSize, 100.0F);
        // Set before any drawing, because createCanvas and drawCanvas read the flag on every call.
        this.setDeferred(deferred);
    }

    /**
     * Returns false when there are no elements, no 3D point, or no orientation from format3dPos.
     * Returns true once orientation exists, even when no element produced a mesh.
     */
    public final boolean drawShape(GraphicsRendererBase graphics, ShapeRenderContext context, GeometryShape shape,
                                   ShapeElement[] elements, ShapeFrame frame, IFillParamSource source) {
        if (elements.length == 0) {
            return false;
        } else {
            PptFloatPoint pv1 = main.extractFloatPoint(shape);
            if (pv1 == null) {
                return false;
            } else {
                boolean flipZ = false;
                // A one-slot array acts as an out parameter: createFormatWithFlag writes the
                // Z-flip flag into it, and the value is read back on the next line.
                boolean[] tempReference_flipZ = new boolean[]{flipZ};
                ShapeEffects2 effects = ThreeDFormatConverter.createFormatWithFlag(shape, tempReference_flipZ);
                flipZ = tempReference_flipZ[0];
                // Orientation values come from the point's order, coordinates and rotation,
                // adjusted by flipZ; null means the shape cannot be oriented, so nothing is drawn.
                float[] tilesXY = main.format3dPos(pv1.getOrder(), pv1.getCoordinates(), pv1.getRotation(), flipZ);
                if (tilesXY == null) {
                    return false;
                } else {
                    Nullable<ColorValue> strokeColor = effects != null ? effects.getInnerShadows() : new Nullable<>();
                    // The stroke colour is taken from the effects' inner-shadows value, and copied
                    // so later use does not share the instance returned by effects.
                    strokeColor = strokeColor.copy();
                    int zOrder = this.getStyleCode(effects, false);
                    // The style border is used only when a stroke colour is present and
                    // isShadowStyle accepts the style code.
                    boolean useStyleBorder = Nullable.nullableNotEquals(strokeColor, null) && isShadowStyle(zOrder);
                    Quaternion rotation = buildRotationMatrix(tilesXY).toQuaternion();

                    Vector3 position = new Vector3();
                    Vector2 index = new Vector2();
                    // createElementLists replaces both slots with new vectors, the half-extents
                    // with depth and the centre, and the results are copied back into the locals.
                    Vector3[] tempReference_position = new Vector3[]{position};
                    Vector2[] tempReference_index = new Vector2[]{index};
                    List<ControlData> list = this.createElementLists(shape, frame, elements, source, zOrder, graphics, context, effects, rotation.copy(), useStyleBorder, tempReference_position, tempReference_index);
                    tempReference_position[0].copyTo(position);
                    tempReference_index[0].copyTo(index);
                    // An empty list still counts as handled, so the caller treats the shape as
                    // drawn.
                    if (list.size() == 0) {
                        return true;
                    } else {
                        // A material-based render happens only when effects exist and their
                        // opacity code differs from 6; otherwise only the outline of the meshes is
                        // rendered.
                        if (effects != null && effects.getOpacity() != 6) {
                            Material3D settings = Shape3DSettingsFactory.createSettings(effects);
                            renderGeometry(graphics, shape, list, rotation.copy(), index.copy(), position.copy(),
                                    zOrder, tilesXY, settings);
                        } else {
                            renderOutline(graphics, shape, list, rotation.copy(), index.copy(), position.copy(), tilesXY);
                        }

                        return true;
                    }
                }
            }
        }
    }

    /**
     * Starts from the shape rectangle. For a text box with non-empty text and a text 3D format,
     * that rectangle is replaced by the laid-out text area, then projected through the same mesh
     * pipeline drawShape uses.
     */
    final RectangleF2 calculateBounds(GeometryShape shape, ShapeFrame frame) {
        RectangleF2 rectangleF2 = new RectangleF2(shape.getX(), shape.getY(), shape.getWidth(), shape.getHeight());
        PptFloatPoint pv1 = main.extractFloatPoint(shape);
        AutoShape autoShape = TypeHelper.castTo(shape, AutoShape.class);
        PptFloatPoint pv2 = null;
        ShapeEffects2 effects = null;
        if (autoShape != null && autoShape.isTextBox()) {
            TextFrame textFrame = autoShape.getFormattedTextFrame();
            // Text 3D data is read only when the frame exists and its text is non-empty, so an
            // empty text box keeps the shape rectangle.
            if (textFrame != null && !StringHelper.isNullOrEmpty(autoShape.getTextFrame().getText())) {
                pv2 = main.extractFloatPoint(textFrame);
                effects = ThreeDFormatConverter.createTextFormat(textFrame);
            }

            if (effects != null && pv2 != null) {
                RectangleF2 textBounds = new RectangleF2();
                ShapeFrame[] shapeFrames = new ShapeFrame[]{null};
                RectangleF2[] rectangleF2s = new RectangleF2[]{textBounds};
                // Layout results come back through one-slot arrays, in the same way as the flipZ
                // out parameter.
                ShapeTextLayout.fitTextWithFrames(textFrame.internalFrame, shapeFrames, rectangleF2s, null);
                ShapeFrame shapeFrame = shapeFrames[0];
                rectangleF2s[0].copyTo(textBounds);
                ShapeTextLayout2 textLayout = textFrame.internalFrame;
                RenderState baseState = textLayout.getCenter().duplicate();
                FloatRect padding = textFrame.getMargins().copy();
                // Origin is the shape position plus margin plus layout centre, for example x 10,
                // left margin 5, centre 2 gives 17.
                Vector2 origin = new Vector2((shape.getX() + padding.left) + baseState.coordX, (shape.getY() + padding.top) + baseState.coordY);
                // Width comes from the layout size and height from the measured text extent, not
                // from the shape height.
                Vector2 size = new Vector2(textLayout.getSize().coordX, ShapeTextLayout.measureTextExtent(textLayout));
                rectangleF2 = new RectangleF2(origin.getX(), origin.getY(), size.getX(), size.getY());
            }
        }

        // Without any 3D point there is no projection to apply, so the flat rectangle is the
        // answer.
        if (pv1 == null && pv2 == null) {
            return rectangleF2;
        } else {
            // The text point and then the text effects stand in when the shape itself has none.
            if (pv1 == null) {
                pv1 = pv2;
            }

            boolean flipZ = false;
            boolean[] tempReference_flipZ = new boolean[]{flipZ};
            ShapeEffects2 effects1 = ThreeDFormatConverter.createFormatWithFlag(shape, tempReference_flipZ);
            flipZ = tempReference_flipZ[0];
            if (effects1 == null) {
                effects1 = effects;
            }

            float[] tilesXY = main.format3dPos(pv1.getOrder(), pv1.getCoordinates(), pv1.getRotation(), flipZ);
            if (tilesXY == null) {
                return rectangleF2;
            } else {
                // As in createElementLists, offsetSize is read from getOffsetX and offsetZ from
                // getOffsetY.
                float offsetSize = effects1 != null ? effects1.getOffsetX() : 0.0F;
                float offsetZ = effects1 != null ? effects1.getOffsetY() : 0.0F;
                Nullable<ColorValue> strokeColor = effects1 != null ? effects1.getInnerShadows() : new Nullable<>();
                strokeColor = strokeColor.copy();
                int zOrder = this.getStyleCode(effects1, false);
                // Same stroke-colour test as drawShape, with the style codes 2 and 3 checked
                // directly instead of calling isShadowStyle.
                boolean useStyleBorder = Nullable.nullableNotEquals(strokeColor, null) && (zOrder == 2 || zOrder == 3);
                Quaternion rotation = buildRotationMatrix(tilesXY).toQuaternion();
                // Mirrors about the frame centre on flipped axes: x becomes 2·cx − x, so with
                // centre x 50 a point at 30 maps to 70.
                Matrix2 matrix = new Matrix2((float) (frame.getFlipH() == 1 ? -1 : 1), 0.0F, 0.0F, (float) (frame.getFlipV() == 1 ? -1 : 1), frame.getFlipH() == 1 ? frame.getCenterX() * 2.0F : 0.0F, frame.getFlipV() == 1 ? frame.getCenterY() * 2.0F : 0.0F);
                ControlData controlData = new ControlData();
                controlData.setZOrder(zOrder);
                GraphicsPath2 graphicsPath2 = new GraphicsPath2();
                graphicsPath2.addRectangle(rectangleF2.toRect());
                graphicsPath2.transform(matrix);
                controlData.setItems(new List<GraphicsPath2>());
                controlData.getItems().addItem(graphicsPath2);
                // A lone rectangle item uses column flags 6 and row 0, the same values a filled
                // element gets in createElementLists.
                controlData.setColIndex(6);
                controlData.setRowIndex(0);
                // Position holds the half extents and depth, index the centre; a rectangle at 0,0
                // sized 100×40 gives position (50, 20, offsetSize) and index (50, 20).
                Vector3 position = new Vector3(rectangleF2.getWidth() / 2.0F, rectangleF2.getHeight() / 2.0F, offsetSize);
                Vector2 index = new Vector2(rectangleF2.getX() + rectangleF2.getWidth() / 2.0F, rectangleF2.getY() + rectangleF2.getHeight() / 2.0F);
                List<ControlData> list = new List<>();
                list.addItem(controlData);
                // Builds the Mesh for the rectangle item before any effect item is added, so the
                // effect item gets its mesh from createMesh instead.
                this.applyEffectsToList(list, effects1, offsetZ, offsetSize, index.copy(), useStyleBorder);
                IEffectFormatEffectiveData effectFormat = shape.obtainEffectFormat().getEffective();
                // Shape effects such as glow or shadow enlarge the drawn area, so a second item
                // covering the grown bounds is added.
                if (effectFormat != null && !effectFormat.isNoEffects()) {
                    ShapeFrame shapeFrameClone = frame;
                    if (this.isEnabled()) {
                        shapeFrameClone = shape.getShapeContext().getFrame(true);
                    }

                    RectangleF2 rectangleF2_1 = TextLayoutHelper.applyEffects(effectFormat, graphicsPath2.getBounds().toRect()).toRect();
                    Vector2 vector = new Vector2(0.0F, 0.0F);
                    // The vector is zero, so the translation terms of this flip matrix are always
                    // 0 here.
                    TransformMatrix effectMatrix = new TransformMatrix(shapeFrameClone.getFlipH() == 1 ? -1.0F : 1.0F, 0.0F, 0.0F, shapeFrameClone.getFlipV() == 1 ? -1.0F : 1.0F, shapeFrameClone.getFlipH() == 1 ? -vector.getX() * 2.0F : 0.0F, shapeFrameClone.getFlipV() == 1 ? vector.getY() * 2.0F : 0.0F);
                    // The effect mesh depth is offsetZ minus offsetSize, lowered further by the
                    // top bevel height when there is one.
                    float bevelZ = offsetZ - offsetSize;
                    if (effects1.getTopBevel() != null) {
                        bevelZ -= (float) effects1.getTopBevel().getHeight();
                    }

                    ControlData headerData = new ControlData();
                    controlData.setZOrder(zOrder);
                    headerData.setItems(createMesh(index.copy(), bevelZ, rectangleF2_1.toRect(), false, this.baseSize, effectMatrix));
                    list.addItem(headerData);
                }

                Vector3[] tempReference_position = new Vector3[]{position};
                // Every item's rotated corners are folded into position, including the effect
                // item.
                updateBounds(list, rotation.copy(), tempReference_position);
                tempReference_position[0].copyTo(position);
                Point2 size = new Point2(0, 0);
                Quaternion tilt = this.buildTiltMatrix(tilesXY).toQuaternion();
                float offset = 1.0F;
                // Projected half-width is the x half-extent plus depth times |sin| of the tilt
                // plus one; position (50, 20, 10) with |sinX| 0.5 gives 56, so the width becomes
                // 112 after doubling and rounding.
                float xPos = position.getX() + position.getZ() * MathUtil.abs(tilt.getSinX()) + offset;
                float yPos = position.getY() + position.getZ() * MathUtil.abs(tilt.getSinY()) + offset;
                size.setX(TypeHelper.roundToInt(xPos * 2.0F, 13));
                size.setY(TypeHelper.roundToInt(yPos * 2.0F, 13));
                // The result is centred on index, so with centre x 50 and width 112 the left edge
                // is −6.
                xPos = index.getX() - size.getX() / 2.0F;
                yPos = index.getY() - size.getY() / 2.0F;
                return new RectangleF2(xPos, yPos, size.getX(), size.getY());
            }
        }
    }

    /**
     * Both out slots are first reset to zero vectors, so an empty result leaves zeros. Each
     * element that has points becomes one ControlData, holding its transformed path and the fill
     * and line bitmaps chosen from the fill brush, the line format, the stroke colour and the
     * outer-shadow settings.
     */
    private List<ControlData> createElementLists(GeometryShape shape, ShapeFrame frame, ShapeElement[] elements, IFillParamSource source, int zOrder, GraphicsRendererBase graphics, ShapeRenderContext context, ShapeEffects2 effects, Quaternion radial, boolean useStyleBorder, Vector3[] tempReference_position, Vector2[] tempReference_index) {
        tempReference_position[0] = new Vector3(0.0F, 0.0F, 0.0F);
        tempReference_index[0] = new Vector2(0.0F, 0.0F);
        float offsetSize = effects != null ? effects.getOffsetX() : 0.0F;
        float offsetZ = effects != null ? effects.getOffsetY() : 0.0F;
        Nullable<ColorValue> strokeColor = effects != null ? effects.getInnerShadows() : new Nullable<>();
        strokeColor = strokeColor.copy();
        // Shared by every element's computeFillBrush call, so brushes filled in for one element
        // stay visible to the next.
        FillBrush[] fillBrushes = new FillBrush[6];
        // Starts at 1 and grows to the largest shorter side among stroked path bounds;
        // createEffectLayer receives the result.
        float maxSidePower = 1.0F;
        // Holds the end-minus-begin arrowhead offset of the last stroked element; it moves the
        // centre only when the list ends up with one item.
        Vector2 offsetForClipAdjust = new Vector2(0.0F, 0.0F);
        Matrix2 matrix = new Matrix2((float) (frame.getFlipH() == 1 ? -1 : 1), 0.0F, 0.0F, (float) (frame.getFlipV() == 1 ? -1 : 1), frame.getFlipH() == 1 ? frame.getCenterX() * 2.0F : 0.0F, frame.getFlipV() == 1 ? frame.getCenterY() * 2.0F : 0.0F);
        ShapeFrame shapeFrameClone = frame;
        // When enabled, the context frame is used and the flip matrix also rotates by the shape's
        // rotation relative to its parent group, around that frame's centre.
        if (this.isEnabled()) {
            shapeFrameClone = shape.getShapeContext().getFrame(true);
            matrix.rotateAround(shape.getRotation() - shape.getParentGroup().getRotation(), new PointF2(shapeFrameClone.getCenterX(), shapeFrameClone.getCenterY()));
        }

        Nullable<ColorValue> bottomShadows = effects != null ? effects.getOuterShadows() : new Nullable<>();
        bottomShadows = bottomShadows.copy();
        float blurScale = effects != null ? effects.getRadius() : 0.0F;
        // Shadow mode needs a non-empty outer-shadow colour and a positive radius; in that mode
        // the line is drawn 0.3 times the radius wide, so a radius of 10 gives a width of 3.
        boolean mode = bottomShadows.getHasValue() && !((ColorValue) bottomShadows.getValue()).isEmpty() && blurScale > 0.0F;
        List<ControlData> list = new List<>();

        for (ShapeElement element : elements) {
            // Elements without points produce no item.
            if (element.graphicsPathHolder.getPointCount() != 0) {
                ControlData canvas = new ControlData();
                canvas.setZOrder(zOrder);
                LineFormatData line = shape.getTypedFrame().computeLineFormat(shapeFrameClone, graphics.getTransform(), element.graphicsPathHolder, context);
                boolean skipFillAndStroke = false;
                if (element.getFillSource() != 0) {
                    FillBrush fillBrush = shape.getTypedFrame().computeFillBrush(graphics, shapeFrameClone, element.graphicsPathHolder, fillBrushes, element.getFillSource(), source, context);
                    // Fill types 0 and −1 count as no fill, so such elements fall through to the
                    // stroke handling.
                    if (fillBrush != null && fillBrush.getFillType() != 0 && fillBrush.getFillType() != -1) {
                        // A visible stroke wider than 1 is baked into the fill bitmap through the
                        // line-aware overload instead of being drawn separately.
                        if (fillBrush.getFillType() != 0 && element.getStrokeSource() != 0 && line != null && line.isVisible() && line.getWidth() > 1.0) {
                            canvas.setFillStyle(renderElement(graphics, element.getGraphicsPathHolder(), fillBrush, line));
                        } else {
                            // Fill type 1 becomes a solid bitmap of the fore colour; any other
                            // type is rendered from the path with the flip matrix.
                            canvas.setFillStyle(fillBrush.getFillType() != 1 ? renderElement(graphics, element.getGraphicsPathHolder(), fillBrush, (LineFormatData) null, matrix) : createSolidBitmap(fillBrush.getForeColor().toColor()));
                            if (mode) {
                                // In shadow mode the plain fill moves to the line style and the
                                // fill is redrawn with the shadow-coloured line.
                                canvas.setLineStyle(canvas.getFillStyle());
                                LineFormatData shadowLine = new LineFormatData(((ColorValue) bottomShadows.getValue()).toColor(), 0.3F * blurScale);
                                canvas.setFillStyle(renderElement(graphics, element.getGraphicsPathHolder(), fillBrush, shadowLine));
                            }
                        }

                        // Marks that the fill produced a style; this sets column flag 2 below,
                        // enables growth by the line width, and skips the separate outline pass.
                        skipFillAndStroke = true;
                    }
                }

                if (!mode) {
                    // Outside shadow mode the line style becomes the stroke colour when there is
                    // one, and otherwise reuses the fill style.
                    canvas.setLineStyle(Nullable.nullableNotEquals(strokeColor, null) ? createSolidBitmap(((ColorValue) strokeColor.getValue()).toColor()) : canvas.getFillStyle());
                }

                // Line handling needs a stroke source and a visible line whose fill type is
                // neither 0 nor −1.
                if (element.getStrokeSource() != 0 && line != null && line.isVisible() && line.getFillFormat() != null && line.getFillFormat().getFillType() != 0 && line.getFillFormat().getFillType() != -1) {
                    // With a stroke colour the line's fill only fills in a missing fill style; the
                    // line style keeps the stroke colour.
                    if (Nullable.nullableNotEquals(strokeColor, null)) {
                        if (canvas.getFillStyle() == null) {
                            if (line.getFillFormat().getFillType() != 1) {
                                Pen2 pen1 = line.createDrawable();
                                // A new pen with dash style 0 is bound to a deep clone, so the
                                // element's own path stays unchanged for later steps.
                                pen1.setDashStyle(0);
                                GraphicsPath2 clone = (GraphicsPath2) element.getGraphicsPathHolder().deepClone();
                                OperationHelper.bind(clone, pen1);
                                canvas.setFillStyle(renderElement(graphics, clone, line.getFillFormat(), (LineFormatData) null, matrix));
                            } else {
                                canvas.setFillStyle(createSolidBitmap(line.getFillColor().toColor()));
                            }
                        }
                    } else {
                        if (line.getFillFormat().getFillType() != 1) {
                            Pen2 pen1 = line.createDrawable();
                            pen1.setDashStyle(0);
                            GraphicsPath2 clone = (GraphicsPath2) element.getGraphicsPathHolder().deepClone();
                            OperationHelper.bind(clone, pen1);
                            canvas.setLineStyle(renderElement(graphics, clone, line.getFillFormat(), (LineFormatData) null, matrix));
                        } else {
                            canvas.setLineStyle(createSolidBitmap(line.getFillColor().toColor()));
                        }

                        // Without a fill style, the stroke rendering is used for both faces.
                        if (canvas.getFillStyle() == null) {
                            canvas.setFillStyle(canvas.getLineStyle());
                        }
                    }
                }

                // Elements that ended with neither style are dropped from the list.
                if (canvas.getFillStyle() != null || canvas.getLineStyle() != null) {
                    GraphicsPath2 resultGraphicsPath2 = (GraphicsPath2) element.graphicsPathHolder.deepClone();
                    // Only filled elements with a visible line are grown by the line width, so the
                    // baked-in stroke fits inside the mesh.
                    if (skipFillAndStroke && line != null && line.isVisible()) {
                        applyReflectionTransform(resultGraphicsPath2, line);
                    }

                    resultGraphicsPath2.transform(matrix);
                    canvas.setItems(new List<GraphicsPath2>());
                    canvas.getItems().addItem(resultGraphicsPath2);
                    // Bit 4 is always set and bit 2 only for filled elements, giving 6 when filled
                    // and 4 when not.
                    canvas.setColIndex((skipFillAndStroke ? 2 : 0) | 4);
                    canvas.setRowIndex(0);
                    // An unfilled element with a positive width or any arrowhead gets its path
                    // bound with the line pen, locked, and marked with row 1 and column bit 2.
                    if (!skipFillAndStroke && line != null && (line.getWidth() > 0.0 || line.getBeginArrowheadStyle() > 0 || line.getEndArrowheadStyle() > 0)) {
                        Pen2 pen1 = line.createDrawable();
                        // Dashes are kept unless there is a non-zero offsetSize, in which case the
                        // pen draws solid.
                        if (offsetSize != 0.0F) {
                            pen1.setDashStyle(0);
                        }

                        // The flag is read before OperationHelper.bind runs on the path.
                        boolean leaveOpen = hasHighBitSet(resultGraphicsPath2);
                        OperationHelper.bind(resultGraphicsPath2, pen1);
                        RectangleF2 rectangle = resultGraphicsPath2.getBounds().toRect();
                        // For bounds of 80×30 the shorter side 30 is compared, so maxSidePower
                        // rises from 1 to 30.
                        maxSidePower = MathUtil.max(maxSidePower, MathUtil.min(rectangle.getWidth(), rectangle.getHeight()));
                        canvas.setLocked(true);
                        canvas.setColIndex(canvas.getColIndex() | 2);
                        canvas.setRowIndex(1);
                        Vector2 size = new Vector2(frame.getWidth(), frame.getHeight());
                        Vector2 start = computeArrowheadPoint(line.createBeginArrowheadPath(), line.getBeginArrowheadStyle(), size.copy()).copy();
                        // Both arrowhead points are measured against the frame size; each stroked
                        // element overwrites the previous offset.
                        Vector2.subtract(computeArrowheadPoint(line.createEndArrowheadPath(), line.getEndArrowheadStyle(), size.copy()).copy(), start).copyTo(offsetForClipAdjust);
                        // Without the flag, each figure becomes its own path, and
                        // applyEffectsToList adds each as a separate mesh part.
                        if (!leaveOpen) {
                            canvas.setItems(splitByBitGroups(resultGraphicsPath2));
                        }
                    }

                    list.addItem(canvas);
                }
            }
        }

        if (list.size() == 0) {
            return list;
        } else {
            // Position takes the frame half-size with depth offsetSize, and index the frame
            // centre.
            tempReference_position[0] = new Vector3(frame.toBounds().getWidth() / 2.0F, frame.toBounds().getHeight() / 2.0F, offsetSize);
            tempReference_index[0] = new Vector2(frame.getCenterX(), frame.getCenterY());
            // With a single item the centre shifts by the arrowhead offset, negated on flipped
            // axes, so (10, −4) with a horizontal flip becomes (−10, −4).
            if (list.size() == 1) {
                if (frame.getFlipH() == 1) {
                    offsetForClipAdjust.setX(-offsetForClipAdjust.getX());
                }

                if (frame.getFlipV() == 1) {
                    offsetForClipAdjust.setY(-offsetForClipAdjust.getY());
                }

                Vector2.add(tempReference_index[0], offsetForClipAdjust).copyTo(tempReference_index[0]);
            }

            // Meshes are built before the effect layer is added, because that layer brings its own
            // mesh from createMesh.
            this.applyEffectsToList(list, effects, offsetZ, offsetSize, tempReference_index[0].copy(), useStyleBorder);
            boolean flag = true;
            if (TypeHelper.isInstanceOf(shape, SmartArtShape.class)) {
                SmartArtShape smartArtShape = (SmartArtShape) shape;
                // For SmartArt the effect layer is skipped only when the data model's root node id
                // differs from the recorded root node and the layout is not supported.
                flag = smartArtShape.getSmartArtData().getDataModel().getRootNode().getNodeId() != smartArtShape.getSmartArtData().getRootNode() && !this.isLayoutSupported(smartArtShape.getSmartArtData().getDataModel().getRootNode().getSmartArt()) ? false : true;
            }

            if (flag) {
                ControlData effectLayer = createEffectLayer(shape, frame, graphics, context, elements, maxSidePower, effects, offsetZ, tempReference_index[0].copy(), offsetForClipAdjust.copy());
                if (effectLayer != null) {
                    list.addItem(effectLayer);
                }
            }

            // Extents are folded in after the effect layer is appended, so that layer widens the
            // bounds too.
            updateBounds(list, radial.copy(), tempReference_position);
            return list;
        }
    }

    /**
     * Returns false for the five listed layout codes and true for all others.
     */
    private boolean isLayoutSupported(SmartArt smartArt) {
        switch (smartArt.getLayout()) {
            case 13:
            case 40:
            case 91:
            case 116:
            case 132:
                return false;
            default:
                return true;
        }
    }

    // Grows a solid-stroked path around its center by the line width.
    private void applyReflectionTransform(GraphicsPath2 path, LineFormatData line) {
        // Growth applies only to solid (type 1) fills with a line wider than 2.
        boolean flag = line != null && line.isVisible() && line.getFillFormat().getFillType() == 1;
        if (flag && line.getWidth() > 2.0) {
            RectangleF2 pathRec = path.getBounds().toRect();
            float cx = pathRec.getX() + pathRec.getWidth() / 2.0F;
            float cy = pathRec.getY() + pathRec.getHeight() / 2.0F;
            Matrix2 coordsTransform = new Matrix2();
            coordsTransform.translate(cx, cy);
            // Scales around the centre so each side grows by the full line width; bounds of 100×50
            // with width 4 scale by 1.04 and 1.08.
            coordsTransform.scale((pathRec.getWidth() + (float) line.getWidth()) / pathRec.getWidth(), (pathRec.getHeight() + (float) line.getWidth()) / pathRec.getHeight());
            coordsTransform.translate(-cx, -cy);
            path.transform(coordsTransform);
        }
    }

    /**
     * Returns null unless the effective format has glow, outer shadow or reflection. Otherwise the
     * shape is rendered to a bitmap and placed on a flat mesh behind the shape's depth.
     */
    private ControlData createEffectLayer(GeometryShape shape, ShapeFrame frame, GraphicsRendererBase graphics, ShapeRenderContext context, ShapeElement[] elements, float maxSizePower, ShapeEffects2 effects, float angleZ, Vector2 offsetIndex, Vector2 areaOffset) {
        IEffectFormatEffectiveData effectFormat = shape.obtainEffectFormat().getEffective();
        if (effectFormat != null && (effectFormat.getGlowEffect() != null || effectFormat.getOuterShadowEffect() != null || effectFormat.getReflectionEffect() != null)) {
            RectangleF2 rectangle = new RectangleF2();
            ShapeFrame shapeFrameClone = frame;
            if (this.isEnabled()) {
                shapeFrameClone = shape.getShapeContext().getFrame(true);
            }

            RectangleF2[] rectangleF2s = new RectangleF2[]{rectangle};
            // The drawn area comes back through the one-slot array and sets the mesh rectangle.
            Bitmap2 effectImage = renderShapeBitmap(graphics, context, shape, elements, shapeFrameClone, maxSizePower, (byte) 2, rectangleF2s);
            rectangleF2s[0].copyTo(rectangle);
            ControlData effectLayer = new ControlData();
            // The same bitmap serves as fill and line, so both mesh faces show the effect image.
            effectLayer.setFillStyle(effectImage);
            effectLayer.setLineStyle(effectImage);
            // The flip translation is twice the arrowhead offset, with x negated and y not.
            TransformMatrix translateMatrix = new TransformMatrix(shapeFrameClone.getFlipH() == 1 ? -1.0F : 1.0F, 0.0F, 0.0F, shapeFrameClone.getFlipV() == 1 ? -1.0F : 1.0F, shapeFrameClone.getFlipH() == 1 ? -areaOffset.getX() * 2.0F : 0.0F, shapeFrameClone.getFlipV() == 1 ? areaOffset.getY() * 2.0F : 0.0F);
            // Depth is angleZ minus offsetX plus 0.5, reduced by the top bevel height, doubled
            // when under 2. With angleZ 20 and offsetX 5 this gives 14.5; a bevel of 1.5 lowers it
            // to 11.5, a bevel of 6 to 8.5.
            float bevelZ = angleZ - (effects.getOffsetX() + 0.5F);
            if (effects.getTopBevel() != null) {
                float bevelSize = (float) effects.getTopBevel().getHeight();
                bevelZ -= bevelSize < 2.0F ? 2.0F * bevelSize : bevelSize;
            }

            // The mesh size parameter is a third of the shorter side, so 90×60 gives 20.
            float size = MathUtil.min(rectangle.getWidth(), rectangle.getHeight()) / 3.0F;
            effectLayer.setItems(createMesh(offsetIndex.copy(), bevelZ, rectangle.toRect(), false, size, translateMatrix));
            // Z-order is fixed at 1 regardless of the style code used for the shape's own items.
            effectLayer.setZOrder(1);
            return effectLayer;
        } else {
            return null;
        }
    }

    /**
     * One bevel SegmentPair from the effects is shared by all items. Each item's first path
     * creates its Mesh and later paths are added to it, so every item needs at least one path.
     */
    private void applyEffectsToList(List<ControlData> list, ShapeEffects2 effects, float angleZ, float offsetSize, Vector2 offsetIndex, boolean useStyleBorder) {
        SegmentPair ss = BevelPresets.createBevelEffect(effects);
        Iterator<ControlData> iterator = list.iterator();

        try {
            while (iterator.hasNext()) {
                ControlData item = iterator.next();
                item.setPictureFormat(new Mesh(item.getItems().get_Item(0), angleZ, offsetSize, item.getColIndex(), item.getRowIndex(), ss, useStyleBorder, item.isLocked(), new Nullable<Vector2>(offsetIndex.copy())));

                for (int idx = 1; idx < item.getItems().size(); ++idx) {
                    item.getPictureFormat().addPath(item.getItems().get_Item(idx), angleZ, offsetSize, item.getColIndex(), item.getRowIndex(), ss, useStyleBorder, item.isLocked(), new Nullable<Vector2>(offsetIndex.copy()));
                }

                if (item.getItems().size() > 1) {
                    // Items with several paths are normalised to the unit range 0 to 1 after all
                    // paths are added.
                    item.getPictureFormat().normalizeRange(new Vector2(0.0F, 0.0F), new Vector2(1.0F, 1.0F));
                }
            }
        } finally {
            // Disposal runs even when mesh creation throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }
    }

    /**
     * For each item the rotated mesh corners are computed, and each position component becomes
     * MathHelper.min of its current value and the absolute corner coordinates on that axis.
     */
    private void updateBounds(List<ControlData> list, Quaternion radial, Vector3[] tempReference_position) {
        Iterator<ControlData> iterator = list.iterator();

        try {
            while (iterator.hasNext()) {
                ControlData item = iterator.next();
                Vector3 bottomLeft = new Vector3();
                Vector3 topRight = new Vector3();
                Vector3[] tempReference_bottomLeft = new Vector3[]{bottomLeft};
                Vector3[] tempReference_topRight = new Vector3[]{topRight};
                // Corners come back through one-slot arrays and are copied into locals before use.
                item.getPictureFormat().transformBounds(radial.copy(), tempReference_bottomLeft, tempReference_topRight);
                tempReference_bottomLeft[0].copyTo(bottomLeft);
                tempReference_topRight[0].copyTo(topRight);
                tempReference_position[0].setX(MathHelper.min(tempReference_position[0].getX(), new float[]{MathUtil.abs(bottomLeft.getX()), MathUtil.abs(topRight.getX())}));
                tempReference_position[0].setY(MathHelper.min(tempReference_position[0].getY(), new float[]{MathUtil.abs(bottomLeft.getY()), MathUtil.abs(topRight.getY())}));
                tempReference_position[0].setZ(MathHelper.min(tempReference_position[0].getZ(), new float[]{MathUtil.abs(bottomLeft.getZ()), MathUtil.abs(topRight.getZ())}));
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }
    }

    @Override
    protected RenderCanvas createCanvas(GraphicsRendererBase graphics, Vector2 scale, int zOrder) {
        RenderCanvas canvas = null;
        if (this.isDeferred()) {
            if (this.cache == null) {
                Size2 canvasSize = this.calcPixelSize(scale.copy(), graphics).copy();
                // The last constructor flag is true for style codes 2 through 5.
                this.cache = new RenderCanvas(canvasSize.getWidth(), canvasSize.getHeight(), zOrder == 2 || zOrder == 3 || zOrder == 4 || zOrder == 5);
                this.cache.setTag(0L);
                this.cache.setLineStyle(this.getLineStyle());
            }

            canvas = this.cache;
        } else {
            canvas = super.createCanvas(graphics, scale.copy(), zOrder);
        }

        return canvas;
    }

    @Override
    protected void drawCanvas(GraphicsRendererBase graphics, RenderCanvas cxt, TransformMatrix transform, Vector2 offset, Point2 size) {
        if (this.isDeferred()) {
            // Drawing is postponed until flushDeferred() hands over the shared canvas.
            this.pendingCallback = new Action() {
                public void renderCanvas(RenderCanvas target) {
                    RasterImage2 image = ShapeEffectRenderer.this.rasterize(target);
                    // The supplied canvas is rasterized and drawn with the captured transform, at
                    // the offset and size as they stand when the callback runs.
                    ShapeEffectRenderer.this.drawImage(graphics, image, transform, offset.copy(), size.copy());
                }

                @Override
                public void invoke(Object p) {
                    this.renderCanvas((RenderCanvas) p);
                }
            };
        } else {
            super.drawCanvas(graphics, cxt, transform, offset.copy(), size.copy());
        }

    }

    // True when any point type carries the 0x80 flag.
    protected static boolean hasHighBitSet(GraphicsPath2 path) {
        byte[] types = path.getPointTypes();

        for (byte type : types) {
            // Masking with 255 reads the byte unsigned, so the 0x80 bit test works on negative
            // bytes too.
            int value = type & 255;
            if ((value & 128) == 128) {
                return true;
            }
        }

        return false;
    }

    // Splits the path into one path per figure; a point type whose low three bits are zero starts a new figure.
    protected static List<GraphicsPath2> splitByBitGroups(GraphicsPath2 p) {
        byte[] types = p.getPointTypes();
        // First pass counts figures: a type with low bits zero closes the group before it, so
        // types 0,1,1,0,1 form two groups.
        int groups = 0;
        int group = 0;

        for (byte type : types) {
            int value = type & 255;
            int major = value & 7;
            if (major == 0 && group > 0) {
                ++groups;
                group = 0;
            }

            ++group;
        }

        if (group > 0) {
            ++groups;
        }

        List<GraphicsPath2> paths = new List<>(groups);
        // With fewer than two figures the original path object is returned, not a copy.
        if (groups < 2) {
            paths.addItem(p);
            return paths;
        } else {
            PointF2[] points = p.getPoints();
            List<PointF2> figurePoints = new List<>();
            List<Byte> byteTypes = new List<>();

            for (int idx = 0; idx < p.getPointCount(); ++idx) {
                int value = types[idx] & 255;
                int major = value & 7;
                // The second pass follows the same boundary rule as the count and starts a new
                // path at each boundary.
                if (major == 0 && figurePoints.size() > 0) {
                    // Each figure keeps its own types and the source fill rule.
                    paths.addItem(new GraphicsPath2(figurePoints.toArray(new PointF2[0]), PptHelper.toByteArray(byteTypes), p.getFillRule()));
                    figurePoints.clear();
                    byteTypes.clear();
                }

                figurePoints.addItem(points[idx].copy());
                byteTypes.addItem(types[idx]);
            }

            // The last figure has no following boundary, so it is added after the loop.
            if (figurePoints.size() > 0) {
                paths.addItem(new GraphicsPath2(figurePoints.toArray(new PointF2[0]), PptHelper.toByteArray(byteTypes), p.getFillRule()));
            }

            return paths;
        }
    }

    /**
     * True when any of the first four values from format3dPos is non-zero; false when the 3D point
     * or the values are missing, or when there are fewer values and all are zero.
     */
    public static boolean hasVisibleFill(Shape shape) {
        PptFloatPoint point = main.extractFloatPoint(shape.obtainThreeDFormat());
        if (point == null) {
            return false;
        } else {
            // This overload takes no flipZ argument, unlike the calls in drawShape and
            // calculateBounds.
            float[] values = main.format3dPos(point.getOrder(), point.getCoordinates(), point.getRotation());
            if (values == null) {
                return false;
            } else {
                for (int i = 0; i < MathUtil.min(4, values.length); ++i) {
                    if (values[i] != 0.0F) {
                        return true;
                    }
                }

                return false;
            }
        }
    }

    /**
     * Runs the stored draw on the cached canvas, then clears both so the next createCanvas
     * allocates a new canvas. If either is missing or deferred mode is off, nothing runs and the
     * state is kept.
     */
    public final void flushDeferred() {
        if (this.isDeferred() && this.pendingCallback != null && this.cache != null) {
            this.pendingCallback.invoke(this.cache);
            this.cache = null;
            this.pendingCallback = null;
        }

    }

    public final boolean isDeferred() {
        return this.deferred;
    }

    /**
     * The constructors call this; both canvas methods and flushDeferred read the flag on each
     * call.
     */
    protected final void setDeferred(boolean deferred) {
        this.deferred = deferred;
    }
}
