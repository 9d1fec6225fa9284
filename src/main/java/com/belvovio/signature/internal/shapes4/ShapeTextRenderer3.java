/*
 * Draws one shape's shadow, 3D contour, fill, outline and text onto a RenderContext. The
 * constructor chooses a flip and rotation transform from the shape type and pushes it onto the
 * context. drawShape then paints shadow, contour, body, outline and text in that order, and
 * restores the saved graphics state at the end. Every outline comes from createGeometry, and
 * drawShapeBody and drawShadowFill also share it through the shape's stored path. The transformed,
 * flipped and busy flags record what the transform builders and the body painter have done. Text
 * layout builds a box from the text area, insets and font size, may skew or scale it, and then
 * hands it to ArrowGeometryHelper.drawText.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.graphics.shapes.rendering.platform.system.DisposableState;
import com.belvovio.signature.internal.graphics.shapes.rendering.platform.system.DisposeHelper;
import com.belvovio.signature.internal.graphics.shapes.rendering.platform.system.StringUtil;
import com.belvovio.signature.internal.drawing.model.Bitmap2;
import com.belvovio.signature.internal.drawing.model.ClipRegion;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.graphics.shapes.rendering.platform.system.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.graphics.shapes.rendering.platform.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.graphics.shapes.rendering.platform.system.drawing.drawing2d.GraphicsState;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;

import java.util.ArrayList;

/**
 * Meant to be constructed and then driven through drawShape, because the constructor has already
 * pushed the shape transform onto the context that the later draw calls use.
 */
class ShapeTextRenderer3 implements DisposableState {
    /**
     * Context shared by every draw step; the methods that take a context parameter are passed this
     * same object from drawShape.
     */
    protected RenderContext graphics;
    protected boolean disposed = false;
    /**
     * Top-left corner of the shape's drawing box; drawShape and createRotation pair it with the
     * shape's bounds width and height.
     */
    protected float originX;
    protected float originY;
    protected ShapeProperties4 shape;
    protected float textOffset = 0;
    /**
     * Start out equal to the origin; no method in this class changes them afterwards.
     */
    protected float currentX;
    protected float currentY;
    /**
     * Set by every transform builder and by the inline rotation cases; drawShapeBody restores the
     * fill modifier only when it is true.
     */
    protected boolean transformed = false;
    /**
     * Set whenever a flip matrix is built, even if neither flip flag is on and the matrix is the
     * identity.
     */
    protected boolean flipped = false;
    /**
     * True only while drawShapeBody is running; it is cleared on both of that method's exits.
     */
    protected boolean busy = false;

    /**
     * Stores the origin and shape, and starts from an identity transform. The switch on
     * getShapeType replaces that transform for some types, and the result is always added to the
     * context. Cases 53 and 54 also change the shape itself by writing a new rotation back to it.
     */
    ShapeTextRenderer3(RenderContext graphics, float originX, float originY, ShapeProperties4 shape)
            throws Exception {
        this.graphics = graphics;
        this.shape = shape;
        this.originX = originX;
        this.originY = originY;
        this.currentX = this.originX;
        this.currentY = this.originY;
        ArcTransform transform = new ArcTransform();
        switch (this.shape.getShapeType()) {
            case 0:
            case 19: {
                // These types get a transform only when the shape is flipped or rotated; otherwise
                // the identity is kept.
                if (this.shape.isFlipH() || this.shape.isFlipV() || this.shape.getRotation() != 0) {
                    transform = this.buildFlipTransform(this.shape);
                }
                break;
            }
            case 1: {
                // Relative shapes use the shared flip builder. Otherwise the same matrix is built
                // inline around the left/top box centre, with no swap of axes for vertical shapes.
                if (this.shape.isRelative) {
                    transform = this.buildFlipTransform(this.shape);
                } else {
                    final float cx = this.shape.getLeft() + this.shape.getWidth() / 2.0f;
                    final float cy = this.shape.getTop() + this.shape.getHeight() / 2.0f;
                    // A scale of -1 with a translation of twice the centre mirrors about that
                    // centre: with cx = 60, x = 10 maps to -10 + 120 = 110.
                    transform = new ArcTransform(this.shape.isFlipH() ? -1.0f : 1.0f, 0.0f, 0.0f, this.shape.isFlipV() ? -1.0f : 1.0f, this.shape.isFlipH() ? MathUtils2.roundToPrecision(cx * 2.0f) : 0.0f, this.shape.isFlipV() ? MathUtils2.roundToPrecision(cy * 2.0f) : 0.0f);
                    this.flipped = true;
                    // When exactly one axis is mirrored, the sense of rotation reverses, so the
                    // angle is negated to keep the visual rotation the same.
                    transform.rotateAround(this.shape.isFlipH() ^ this.shape.isFlipV() ? ((float) (-this.shape.getRotation())) : ((float) this.shape.getRotation()), new PointF2(MathUtils2.roundToPrecision(cx), MathUtils2.roundToPrecision(cy)));
                    this.transformed = true;
                }
                break;
            }
            case 3:
            // Always builds the flip and rotation about the left/top centre, even when there is no
            // flip and the rotation is zero, and always sets both flags.
            case 99: {
                final float cx = this.shape.getLeft() + this.shape.getWidth() / 2.0f;
                final float cy = this.shape.getTop() + this.shape.getHeight() / 2.0f;
                transform = new ArcTransform(this.shape.isFlipH() ? -1.0f : 1.0f, 0.0f, 0.0f, this.shape.isFlipV() ? -1.0f : 1.0f, this.shape.isFlipH() ? MathUtils2.roundToPrecision(cx * 2.0f) : 0.0f, this.shape.isFlipV() ? MathUtils2.roundToPrecision(cy * 2.0f) : 0.0f);
                this.flipped = true;
                transform.rotateAround(this.shape.isFlipH() ^ this.shape.isFlipV() ? ((float) (-this.shape.getRotation())) : ((float) this.shape.getRotation()), new PointF2(MathUtils2.roundToPrecision(cx), MathUtils2.roundToPrecision(cy)));
                this.transformed = true;
                break;
            }
            // Rotates about the centre of the origin-based box, whatever the flip flags are.
            case 5: {
                transform = this.createRotation(shape.getRotation());
                break;
            }
            case 16:
            case 41:
            case 47: {
                // Relative shapes use the flip builder; the others also get the vertical-text
                // offset from buildRotatedTransform.
                if (this.shape.isRelative) {
                    transform = this.buildFlipTransform(this.shape);
                } else {
                    transform = this.buildRotatedTransform(this.shape);
                }
                break;
            }
            case 32: {
                // Relative shapes are handled like types 0 and 19. Absolute shapes only rotate,
                // and only for a nonzero angle.
                if (this.shape.isRelative) {
                    if (this.shape.isFlipH() || this.shape.isFlipV() || this.shape.getRotation() != 0) {
                        transform = this.buildFlipTransform(this.shape);
                    }
                    break;
                }
                if (shape.getRotation() != 0) {
                    RectangleF2 bounds = new RectangleF2(this.originX, this.originY, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
                    // If the shape bounds are degenerate, the inner bounds' rectangle is used for
                    // the centre instead of the origin box.
                    if (this.shape.getBounds().getHeight() == 0.0f || this.shape.getBounds().getWidth() == 0.0f) {
                        bounds = new RectangleF2(this.shape.getInnerBounds().getX(), this.shape.getInnerBounds().getY(), this.shape.getInnerBounds().getWidth(), this.shape.getInnerBounds().getHeight());
                    }
                    final PointF2 center = new PointF2(bounds.getX() + bounds.getWidth() / 2.0f, bounds.getY() + bounds.getHeight() / 2.0f);
                    // Translate to the centre, rotate, then translate back, so the rotation is
                    // about the centre. For a box (10,20,100,40) the centre is (60,40).
                    transform.translate(MathUtils2.roundToPrecision(center.getX()), MathUtils2.roundToPrecision(center.getY()));
                    transform.rotate((float) shape.getRotation());
                    transform.translate(-MathUtils2.roundToPrecision(center.getX()), -MathUtils2.roundToPrecision(center.getY()));
                    this.transformed = true;
                    break;
                }
                break;
            }
            case 33:
            case 34:
            case 35:
            case 36:
            case 38: {
                // For absolute shapes the pivot is the text location rather than the box centre,
                // plus the offset from computeRotatedBounds.
                if (this.shape.isRelative) {
                    transform = this.buildFlipTransform(this.shape);
                } else {
                    transform = this.buildAngledTransform(this.shape);
                }
                break;
            }
            case 37:
            case 39:
            case 40:
            case 184:
            case 202: {
                // Same choice as types 16, 41 and 47: flip-only for relative shapes,
                // vertical-aware rotation otherwise.
                if (this.shape.isRelative) {
                    transform = this.buildFlipTransform(this.shape);
                } else {
                    transform = this.buildRotatedTransform(this.shape);
                }
                break;
            }
            case 53: {
                // A vertical flip becomes 180 extra degrees of rotation, written back to the
                // shape; rotation 30 becomes 210. Without the flip, only positive angles rotate.
                if (this.shape.isFlipV()) {
                    this.shape.setRotation(this.shape.getRotation() + 180);
                    transform = this.createRotation(this.shape.getRotation());
                } else if (this.shape.getRotation() > 0) {
                    transform = this.createRotation(this.shape.getRotation());
                }
                break;
            }
            case 54: {
                if (this.shape.isFlipV()) {
                    this.shape.setRotation(this.shape.getRotation() + 180);
                    transform = this.createRotation(this.shape.getRotation());
                } else if (this.shape.getRotation() > 0) {
                    transform = this.createRotation(this.shape.getRotation());
                }
                break;
            }
            // Always rotates about the left/top centre, with no flip matrix; a zero angle still
            // sets transformed.
            case 61: {
                final float cx = shape.getLeft() + shape.getWidth() / 2.0f;
                final float cy = shape.getTop() + shape.getHeight() / 2.0f;
                transform.rotateAround((float) shape.getRotation(), new PointF2(MathUtils2.roundToPrecision(cx), MathUtils2.roundToPrecision(cy)));
                this.transformed = true;
                break;
            }
            // Always goes through buildRotatedTransform, whether the shape is relative or not.
            case 104:
            case 105: {
                transform = this.buildRotatedTransform(this.shape);
                break;
            }
            case 13:
            // Same centre rotation as type 32's absolute path, applied only for a nonzero angle.
            case 2: {
                if (shape.getRotation() != 0) {
                    RectangleF2 bounds = new RectangleF2(this.originX, this.originY, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
                    if (this.shape.getBounds().getHeight() == 0.0f || this.shape.getBounds().getWidth() == 0.0f) {
                        bounds = new RectangleF2(this.shape.getInnerBounds().getX(), this.shape.getInnerBounds().getY(), this.shape.getInnerBounds().getWidth(), this.shape.getInnerBounds().getHeight());
                    }
                    final PointF2 center = new PointF2(bounds.getX() + bounds.getWidth() / 2.0f, bounds.getY() + bounds.getHeight() / 2.0f);
                    transform.translate(MathUtils2.roundToPrecision(center.getX()), MathUtils2.roundToPrecision(center.getY()));
                    transform.rotate((float) shape.getRotation());
                    transform.translate(-MathUtils2.roundToPrecision(center.getX()), -MathUtils2.roundToPrecision(center.getY()));
                    this.transformed = true;
                    break;
                }
                break;
            }
            // Identical handling to types 2 and 13.
            case 87: {
                if (shape.getRotation() != 0) {
                    RectangleF2 bounds = new RectangleF2(this.originX, this.originY, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
                    if (this.shape.getBounds().getHeight() == 0.0f || this.shape.getBounds().getWidth() == 0.0f) {
                        bounds = new RectangleF2(this.shape.getInnerBounds().getX(), this.shape.getInnerBounds().getY(), this.shape.getInnerBounds().getWidth(), this.shape.getInnerBounds().getHeight());
                    }
                    final PointF2 center = new PointF2(bounds.getX() + bounds.getWidth() / 2.0f, bounds.getY() + bounds.getHeight() / 2.0f);
                    transform.translate(MathUtils2.roundToPrecision(center.getX()), MathUtils2.roundToPrecision(center.getY()));
                    transform.rotate((float) shape.getRotation());
                    transform.translate(-MathUtils2.roundToPrecision(center.getX()), -MathUtils2.roundToPrecision(center.getY()));
                    this.transformed = true;
                    break;
                }
                break;
            }
            // Identical handling to types 2 and 13.
            case 20:
            case 66:
            case 67:
            case 68:
            case 2061: {
                if (shape.getRotation() != 0) {
                    RectangleF2 bounds = new RectangleF2(this.originX, this.originY, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
                    if (this.shape.getBounds().getHeight() == 0.0f || this.shape.getBounds().getWidth() == 0.0f) {
                        bounds = new RectangleF2(this.shape.getInnerBounds().getX(), this.shape.getInnerBounds().getY(), this.shape.getInnerBounds().getWidth(), this.shape.getInnerBounds().getHeight());
                    }
                    final PointF2 center = new PointF2(bounds.getX() + bounds.getWidth() / 2.0f, bounds.getY() + bounds.getHeight() / 2.0f);
                    transform.translate(MathUtils2.roundToPrecision(center.getX()), MathUtils2.roundToPrecision(center.getY()));
                    transform.rotate((float) shape.getRotation());
                    transform.translate(-MathUtils2.roundToPrecision(center.getX()), -MathUtils2.roundToPrecision(center.getY()));
                    this.transformed = true;
                    break;
                }
                break;
            }
            default: {
                // Only positive angles are applied here; zero or negative rotation keeps the
                // identity.
                if (this.shape.getRotation() > 0) {
                    if (!this.shape.isRelative && !this.shape.isEmbedded) {
                        transform = this.buildTextTransform(this.shape);
                    } else {
                        transform = this.createRotation(shape.getRotation());
                    }
                    break;
                }
                break;
            }
        }
        // The transform is added even when it is still the identity, so every renderer contributes
        // exactly one item to the context.
        this.graphics.addItem(transform);
    }

    /**
     * Rotates about the left/top centre. For vertical flipped text the centre coordinates are
     * swapped and an extra offset is applied.
     */
    private ArcTransform buildTextTransform(final ShapeProperties4 props) {
        final ArcTransform transform = new ArcTransform();
        float cx;
        float cy;
        if (props.isVertical()) {
            if (props.isVerticalFlipped()) {
                cx = props.getTop() + props.getHeight() / 2.0f;
                cy = props.getLeft() + props.getWidth() / 2.0f;
            } else {
                cx = props.getLeft() + props.getWidth() / 2.0f;
                cy = props.getTop() + props.getHeight() / 2.0f;
            }
        } else {
            cx = props.getLeft() + props.getWidth() / 2.0f;
            cy = props.getTop() + props.getHeight() / 2.0f;
        }
        transform.rotateAround((float)props.getRotation(), new PointF2(MathUtils2.roundToPrecision(cx), MathUtils2.roundToPrecision(cy)));
        // Shifts by the half-difference of the two sides: width 100 and height 40 give (40/2 -
        // 100/2, 100/2 - 40/2) = (-30, 30).
        if (props.isVertical() && props.isVerticalFlipped()) {
            transform.translate(MathUtils2.roundToPrecision(props.getHeight() / 2.0f - props.getWidth() / 2.0f), MathUtils2.roundToPrecision(props.getWidth() / 2.0f - props.getHeight() / 2.0f));
        }
        this.transformed = true;
        return transform;
    }

    /**
     * Returns an empty path in this class. Fill, outline, shadow and contour all take their
     * outline from this call, so an override changes every one of them.
     */
    GraphicsPath2 createGeometry(final RectangleF2 bounds) {
        return new GraphicsPath2();
    }

    /**
     * Returns the centre of the inner bounds, with width and height swapped for vertical text:
     * inner (10,10,80,20) vertical gives (10+10, 10+40) = (20,50).
     */
    protected PointF2 computeTextLocation(final ShapeProperties4 props) throws Exception {
        float x;
        float y;
        if (props.isVertical()) {
            x = props.getInnerBounds().getX() + props.getInnerBounds().getHeight() / 2.0f;
            y = props.getInnerBounds().getY() + props.getInnerBounds().getWidth() / 2.0f;
        }
        else {
            x = props.getInnerBounds().getX() + props.getInnerBounds().getWidth() / 2.0f;
            y = props.getInnerBounds().getY() + props.getInnerBounds().getHeight() / 2.0f;
        }
        return new PointF2(x, y);
    }

    /**
     * Strokes the outline from createGeometry with a pen built from the shape's line. The path is
     * stored on the shape first, and the context state is saved and restored around the stroke.
     */
    void fillShape(final RenderContext graphics, final float x, final float y, final float width, final float height) {
        final RectangleF2 bounds = new RectangleF2(x, y, width, height);
        final GraphicsPath2 frame = this.createGeometry(bounds);
        this.shape.setPath(frame);
        final GraphicsState state = graphics.getEntry();
        final Pen2 style = ArrowGeometryHelper.createPen(this.shape.getLine());
        graphics.setVisible(4, true);
        graphics.drawPath(style, frame);
        graphics.addEntry(state);
    }

    /**
     * Fills the outline inside a saved context state. The fill's colour modifier may be offset by
     * the rotation for the duration of the fill.
     */
    void drawShapeBody(final RenderContext graphics, final float x, final float y, final float width, final float height)
            throws Exception {
        final RectangleF2 bounds = new RectangleF2(x, y, width, height);
        this.busy = true;
        final GraphicsPath2 frame = this.createGeometry(bounds);
        // An override may return null, which skips drawing; busy must be cleared on this exit as
        // well.
        if (frame == null) {
            this.busy = false;
            return;
        }
        final GraphicsState state = graphics.getEntry();
        graphics.setVisible(4, true);
        // Remembered so the value changed by compensateRotation can be put back after the fill.
        final float preTransparency = this.shape.getFill().getColorSpec().getModifiers().getValue();
        final boolean isHueCompensated = this.compensateRotation(this.shape);
        this.shape.setPath(frame);
        // The path must be stored before this branch, because drawShadowFill reads it back through
        // getPath.
        if (this.shape.properties.getShadowEffect().getSettings() == null) {
            graphics.fillPath(ArrowGeometryHelper.createBrush(this.shape.getFill(), frame), frame);
        }
        else {
            this.drawShadowFill(graphics, x, y, width, height);
        }
        // The value is restored only when a transform builder ran; otherwise the rotation-adjusted
        // value stays on the fill.
        if (this.transformed && isHueCompensated) {
            this.shape.getFill().getColorSpec().getModifiers().setValue(preTransparency);
        }
        graphics.addEntry(state);
        this.busy = false;
    }

    /**
     * Applies only to a visible fill whose colour model type is 0 and whose modifier has no value
     * set. Its value is then reduced by the shape's rotation: for example 0 with rotation 30
     * becomes -30. Returns whether that happened.
     */
    protected boolean compensateRotation(final ShapeProperties4 props) {
        boolean isApplied = false;
        if (!props.getFill().isNone() && props.getFill().getColorSpec().getModelType() == 0 && !props.getFill().getColorSpec().getModifiers().hasValue()) {
            isApplied = true;
        }
        if (isApplied) {
            props.getFill().getColorSpec().getModifiers().setValue(props.getFill().getColorSpec().getModifiers().getValue() - props.getRotation());
        }
        return isApplied;
    }

    /**
     * Draws nothing when either bound is zero. Otherwise it saves the context state and restores
     * it after the shadow, contour, body, outline and text have been drawn.
     */
    void drawShape() throws Exception {
        if (shape.getBounds().getHeight() == 0.0f || shape.getBounds().getWidth() == 0.0f) {
            return;
        }
        final RectangleF2 bounds = new RectangleF2(this.originX, this.originY, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
        final GraphicsState entry = this.graphics.getEntry();
        this.graphics.setVisible(4, true);
        final boolean hasFill = !this.shape.getFill().isNone();
        final boolean hasLine = !this.shape.getLine().isVisible();
        final ThreeDFormat threeDFormat = shape.properties.getThreeDFormat();
        // A 3D contour widens the shadow box by its width in pixels, spread over both sides. At 96
        // dpi, 6 points gives 8 pixels, which moves the box 4 pixels left and up and makes it 8
        // pixels larger.
        if (threeDFormat != null && threeDFormat.getContourWidth() > 0) {
            final float width = (float)(UnitConverter.getDpi() * threeDFormat.getContourWidth() / 72.0);
            this.drawShadow(this.graphics, this.originX - width / 2.0f, this.originY - width / 2.0f, this.shape.getBounds().getWidth() + width, this.shape.getBounds().getHeight() + width, hasFill, hasLine);
            this.drawContour(this.graphics, this.originX, this.originY, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
        }
        else {
            this.drawShadow(this.graphics, this.originX, this.originY, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight(), hasFill, hasLine);
            this.drawContour(this.graphics, this.originX, this.originY, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
        }
        // The body is filled only when a fill is present, and after the shadow so that the fill
        // covers it.
        if (!this.shape.getFill().isNone()) {
            this.drawShapeBody(this.graphics, this.originX, this.originY, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
        }
        if (!this.shape.getLine().isVisible()) {
            this.fillShape(this.graphics, this.originX, this.originY, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
        }
        // Text comes last so that it sits above the fill and outline.
        this.drawText();
        this.graphics.addEntry(entry);
    }

    /**
     * Fills the shape's stored path, which drawShapeBody sets just before calling this, with the
     * fill brush.
     */
    protected void drawShadowFill(final RenderContext graphics, final float x, final float y, final float width, final float height) throws Exception {
        shape.properties.getShadowEffect().getSettings();
        final GraphicsPath2 frame = this.shape.getPath();
        graphics.fillPath(ArrowGeometryHelper.createBrush(this.shape.getFill(), frame), frame);
    }

    /**
     * Paints a drop shadow offset from the box. When the shadow does not rotate with the shape, it
     * is rendered into an offscreen bitmap and redrawn with an identity transform. Otherwise it is
     * drawn in the current rotated space, through a blurred bitmap if a blur radius is set.
     * Nothing is drawn when neither flag is set, when there are no shadow settings, or when the
     * box is empty.
     */
    protected void drawShadow(final RenderContext graphics, float x, float y, float width, float height, final boolean hasFill, final boolean hasLine)
            throws Exception {
        // True when at least one of hasFill and hasLine is set.
        if (!(!hasFill & !hasLine)) {
            final ShadowEffectSettings ses = shape.properties.getShadowEffect().getShadowSettings();
            if (ses == null) {
                return;
            }
            if (width == 0.0f || height == 0.0f) {
                return;
            }
            final GraphicsState entry = graphics.getEntry();
            final GraphicsPath2 frame = this.createGeometry(new RectangleF2(x, y, width, height));
            // Points are converted to pixels as dpi * pt / 72: at 96 dpi a 4 point distance is
            // 5.33 pixels.
            final double dist = UnitConverter.getDpi() * ses.getSizeInPoints() / 72.0;
            // The blur radius is converted the same way and then divided by 3: 6 points at 96 dpi
            // gives 8 pixels, which becomes 2.67, and the blur rounds that to 3.
            float shadowBlurRadius = (float)ses.getBlurRadius() * UnitConverter.getDpi() / 72.0f;
            shadowBlurRadius /= 3.0f;
            // A shadow that rotates with the shape has its direction measured relative to the
            // shape's rotation.
            double shadowDirection = ses.getDirection() - shape.properties.getRotationAngle();
            if (!ses.isRotateWithShape()) {
                shadowDirection = ses.getDirection();
            }
            // The offset is the polar form of distance and direction: 5.33 pixels at 45 degrees
            // gives about (3.77, 3.77).
            float offsetX = (float)(dist * Math.cos(AngleUtil.toRadians(shadowDirection)));
            float offsetY = (float)(dist * Math.sin(AngleUtil.toRadians(shadowDirection)));
            if (!ses.isRotateWithShape()) {
                // The shadow is drawn into an offscreen bitmap, optionally blurred, then drawn back untransformed.
                final GraphicsState before = graphics.getEntry();
                // The points and type bytes are read from the outline so that copies of the
                // outline can be built from them.
                final PointF2[] points = frame.getPoints();
                final byte[] types = frame.getTypes();
                graphics.getStroke().setPoints(points);
                final GraphicsPath2 path = new GraphicsPath2(points, types);
                final ClipRegion clip = new ClipRegion(path);
                // Moves each point by the shadow offset, in place; the shifted points form the
                // invert path.
                for (int i = 0; i < points.length; ++i) {
                    points[i].setX(points[i].getX() + offsetX);
                    points[i].setY(points[i].getY() + offsetY);
                }
                final GraphicsPath2 invert = new GraphicsPath2(points, types);
                // The region starts from the unshifted outline and is combined with the shifted
                // one; it is only filled when the shadow is flipped.
                clip.combine(invert);
                final RectangleF2 bounds = path.getBounds(new ArcTransform());
                // The bitmap is 1.5 times the outline's bounds, leaving room around the shadow for
                // the blur.
                final PlotArea area = new PlotArea(0, 0, (int)bounds.getWidth() * 3 / 2, (int)bounds.getHeight() * 3 / 2);
                final RenderContext shadowGraphics = GraphicsFactory.createGraphics(2, area.getWidth(), area.getHeight(),
                        ImageFormat.getPng(), graphics.getOptions(), null, null, new FontNameResolver());
                final Color color = Color.getEmpty();
                shadowGraphics.setVisible(4, true);
                shadowGraphics.fillRectangle(new SolidBrush2(color), area);
                // Places the outline a quarter of its size inside the bitmap: bounds x = 20 and
                // width 100 give a shift of 5, so the left edge lands at 25 in a 150-pixel-wide
                // bitmap.
                final float shiftX = -bounds.getX() + bounds.getWidth() / 4.0f;
                final float shiftY = -bounds.getY() + bounds.getHeight() / 4.0f;
                shadowGraphics.moveBy(shiftX, shiftY);
                // A flipped shadow fills the combined region; an unflipped one fills the shifted
                // path, strokes it, or both, using the shadow colour and the line's pen width.
                if (ses.isFlip()) {
                    if (hasFill) {
                        shadowGraphics.fillRegion(new SolidBrush2(ses.getBorder().getColor()), clip);
                    }
                }
                else {
                    if (hasFill) {
                        shadowGraphics.fillPath(new SolidBrush2(ses.getBorder().getColor()), invert);
                    }
                    if (hasLine) {
                        final Pen2 pen = ArrowGeometryHelper.createPen(this.shape.getLine());
                        shadowGraphics.drawPath(new Pen2(ses.getBorder().getColor(), pen.getWidth()), invert);
                    }
                }
                Bitmap2 bitmap = shadowGraphics.openReader();
                // Rounds the radius to the nearest pixel before blurring, and skips the blur when
                // the radius is zero.
                if (shadowBlurRadius > 0.0f) {
                    final BitmapBlurFilter filter = new BitmapBlurFilter(bitmap);
                    bitmap = filter.blur((int)(shadowBlurRadius + 0.5));
                }
                // The transform is reset so that the shadow is drawn unrotated; the state saved in
                // before restores it afterwards.
                graphics.setTransform(new ArcTransform());
                // Drawing at minus the shift undoes the bitmap shift, so each shadow pixel returns
                // to its original coordinate.
                graphics.drawBitmap(bitmap, new RectangleF2(-shiftX, -shiftY, bitmap.getWidth(), bitmap.getHeight()), new RectangleF2(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight()), 2);
                graphics.addEntry(before);
            }
            else {
                // In the rotating branch, the offset moves the box directly in the current
                // transformed space.
                x += offsetX;
                y += offsetY;
                if (shadowBlurRadius > 0.0f) {
                    // A bitmap twice the box size; the outline is placed a third of the way in,
                    // leaving a margin on every side for the blur.
                    final PlotArea area = new PlotArea(0, 0, (int)width * 2, (int)height * 2);
                    final RenderContext shadowGraphics = GraphicsFactory.createGraphics(2, area.getWidth(), area.getHeight(),
                            ImageFormat.getPng(), graphics.getOptions(), null, null, new FontNameResolver());
                    final Color color2 = Color.getEmpty();
                    shadowGraphics.fillRectangle(new SolidBrush2(color2), area);
                    // For width 90 the area is 180 wide and the outline starts at 60.
                    final RectangleF2 invert2 = new RectangleF2(area.getWidth() / 3, area.getHeight() / 3, width, height);
                    final GraphicsPath2 invertedFrame = this.createGeometry(invert2);
                    if (hasFill) {
                        final SolidBrush2 brush = new SolidBrush2(ses.getBorder().getColor());
                        shadowGraphics.fillPath(brush, invertedFrame);
                    }
                    Bitmap2 source = shadowGraphics.openReader();
                    final BitmapBlurFilter filter2 = new BitmapBlurFilter(source);
                    source = filter2.blur((int)(shadowBlurRadius + 0.5));
                    // Subtracting the outline's position in the bitmap lines the blurred shadow up
                    // with the offset box.
                    graphics.drawBitmap(source, new RectangleF2(x - invert2.getX(), y - invert2.getY(), source.getWidth(), source.getHeight()), new RectangleF2(0.0f, 0.0f, source.getWidth(), source.getHeight()), 2);
                }
                else if (hasFill) {
                    final SolidBrush2 brush2 = new SolidBrush2(ses.getBorder().getColor());
                    graphics.fillPath(brush2, this.createGeometry(new RectangleF2(x, y, width, height)));
                }
            }
            // Restores the state captured at the start, undoing whatever the shadow drawing
            // changed on the context.
            graphics.addEntry(entry);
        }
    }

    /**
     * Strokes a contour around the box when the 3D format has a positive contour width. The state
     * is saved and restored either way; nothing happens when there is no 3D format.
     */
    protected void drawContour(final RenderContext graphics, final float x, final float y, final float width, final float height)
            throws Exception {
        final ThreeDFormat threeDFormat = shape.properties.getThreeDFormat();
        if (threeDFormat == null) {
            return;
        }
        final GraphicsState entry = graphics.getEntry();
        if (threeDFormat.getContourWidth() > 0) {
            final float pointsWidth = (float)(UnitConverter.getDpi() * threeDFormat.getContourWidth() / 72.0);
            final float delta = (this.shape.getLine().getWidth() + pointsWidth) / 2.0f;
            final Pen2 pen = new Pen2(threeDFormat.getContourColor().getColor(), pointsWidth);
            final RectangleF2 bounds = new RectangleF2(x, y, width, height);
            bounds.inflate(delta, delta);
            graphics.drawPath(pen, this.createGeometry(bounds));
        }
        graphics.addEntry(entry);
    }

    /**
     * Replaces bounds[0] with the shape's text area when that area has positive width and height.
     * Its x is taken from the area rotated around the shape bounds by the text rotation. Returns
     * whether the slot was replaced.
     */
    protected boolean fillBoundsArray(final RectangleF2[] bounds) {
        if (this.shape.getTextArea() == null) {
            return false;
        }
        if (this.shape.getTextArea().getWidth() > 0.0f && this.shape.getTextArea().getHeight() > 0.0f) {
            bounds[0] = this.shape.getTextArea();
            bounds[0].setX(ShapeRenderHelper2.rotateBoundsAround(this.shape.getBounds(), (float) this.shape.getTextRotation(), this.shape.getTextArea()).getX());
            return true;
        }
        return false;
    }

    /**
     * A one-element array lets fillBoundsArray swap in the text area; when it does not, the
     * argument comes back unchanged.
     */
    RectangleF2 resolveBounds(final RectangleF2 bounds) {
        final RectangleF2[] subBounds = { bounds };
        this.fillBoundsArray(subBounds);
        return subBounds[0];
    }

    /**
     * Applies the shape's insets to the box in place and returns the same object. If one sample
     * glyph is wider than the space left between the side insets, the box is instead centred on
     * that glyph's width. For example, x 10, width 40, side insets 5 and 5, and a glyph 35 wide:
     * 35 > 30, so x = 10 + 20 - 17.5 = 12.5 and width = 35.
     */
    RectangleF2 insetTextBounds(final RectangleF2 bounds) throws Exception {
        String sample = "";
        // Measures the first character of the text, or "A" when the text is null or empty.
        if (null != shape.getText() && !StringUtil.isEqual("", shape.getText())) {
            sample = Character.toString(shape.getText().charAt(0));
        } else {
            sample = "A";
        }
        final SizeF3 size = MathUtils2.measureLabel(this.graphics, shape.isWrapText(), sample, this.shape.getFont());
        if (size.getWidth() > bounds.getWidth() - this.shape.getInsets().getLeft() - this.shape.getInsets().getRight()) {
            bounds.setX(bounds.getX() + bounds.getWidth() / 2.0f - size.getWidth() / 2.0f);
            bounds.setWidth(size.getWidth());
        }
        else {
            bounds.setX(bounds.getX() + (float) this.shape.getInsets().getLeft());
            bounds.setWidth(bounds.getWidth() - (float) (this.shape.getInsets().getLeft() + this.shape.getInsets().getRight()));
        }
        // The top and bottom insets are always applied, even when the result is a negative height.
        bounds.setY(bounds.getY() + (float) this.shape.getInsets().getTop());
        bounds.setHeight(bounds.getHeight() - (float) (this.shape.getInsets().getTop() + this.shape.getInsets().getBottom()));
        return bounds;
    }

    /**
     * Lays out text inside the shape's full bounds.
     */
    void drawText() throws Exception {
        this.layoutText(shape.getBounds());
    }

    /**
     * Computes the text box and draws the text. It returns early for text of exactly "\n", for a
     * text body of type 1 with z-order 1, and for an empty box. Vertical text on a path gets its
     * own scaled branch. All other text is inset, enlarged to the font size, shifted, optionally
     * auto-fitted, and drawn once.
     */
    void layoutText(final RectangleF2 bounds) throws Exception {
        if (this.shape.getText().equals("\n")) {
            return;
        }
        if (this.shape.textBody != null && this.shape.textBody.getProperties().type == 1 && this.shape.textBody.getShapeFormat().getZOrder() == 1) {
            return;
        }
        // A hook called before the box is resolved; it does nothing in this class.
        this.afterLayout();
        RectangleF2 textBounds = this.resolveBounds(bounds);
        if (textBounds.getHeight() <= 0.0f || textBounds.getWidth() <= 0.0f) {
            return;
        }
        // Text on a vertical path is scaled to fill the box instead of being wrapped. The context
        // state is restored before this branch returns.
        if (this.shape.isVerticalTextOnPath()) {
            final GraphicsState state = this.graphics.getEntry();
            this.graphics.setEnabled(4, false);
            final Font2 font = this.shape.getFont();
            // The measured size is taken with an unbounded width, so the text forms a single line.
            final SizeF3 size = this.graphics.createLayerIndexed(this.shape.getText(), font, Integer.MAX_VALUE, new StringFormat2(StringFormat2.getDefault()));
            // The cell ascent in pixels, scaled by the font size: size 20, ascent 1600 and em
            // height 2000 give 16.
            final float diff = (float) font.getSize() * font.getFamily().getCellAscent(font.getStyle()) / font.getFamily().getEmHeight(font.getStyle());
            size.setHeight(size.getHeight() - diff);
            final RectangleF2 p = new RectangleF2(textBounds.getX(), textBounds.getY(), textBounds.getWidth(), textBounds.getHeight());
            double angle = 0.0;
            if (this.shape.geometry != null && (this.shape.geometry.getPresetType() == 172 || this.shape.geometry.getPresetType() == 173)) {
                float adj = 0.5f;
                // The first adjust value sets where the slant splits the box; it defaults to
                // halfway.
                if (this.shape.geometry.getShapeAdjustValues().getCount() > 0) {
                    adj = (float)this.shape.geometry.getShapeAdjustValues().get(0).getValue();
                }
                if (this.shape.geometry.getPresetType() == 172) {
                    // Type 172 slants down from the split point. With width 100, height 50 and adj
                    // 0.5: angle = atan(0.25), about 14 degrees, y moves down 25, width becomes
                    // 103.1 and height 24.25.
                    angle = Math.atan(textBounds.getHeight() * adj / textBounds.getWidth());
                    p.setY(textBounds.getY() + textBounds.getHeight() * adj);
                    p.setWidth((float)(textBounds.getWidth() / Math.cos(angle)));
                    p.setHeight((float)(textBounds.getHeight() * (1.0f - adj) * Math.cos(angle)));
                }
                else if (this.shape.geometry.getPresetType() == 173) {
                    // Type 173 slants the other way, using the part of the height above the split,
                    // so the angle is negative.
                    angle = -Math.atan(textBounds.getHeight() * (1.0f - adj) / textBounds.getWidth());
                    p.setY(textBounds.getY());
                    p.setWidth((float)(textBounds.getWidth() / Math.cos(-angle)));
                    p.setHeight((float)(textBounds.getHeight() * adj * Math.cos(-angle)));
                }
                // Skews the text along the slanted edge of the shape.
                final ArcTransform transform = new ArcTransform((float)Math.cos(angle), (float)(-Math.sin(angle)), 0.0f, (float)(1.0 / Math.cos(angle)), p.getX(), p.getY());
                this.graphics.addItem(transform);
            }
            else {
                // Without a skew, the context is simply moved to the box corner.
                this.graphics.moveBy(p.getX(), p.getY());
            }
            // The first factor stretches the measured width to the box width less 2, and the
            // second stretches the height, e.g. (102 - 2) / 50 = 2. Each stays 1 when its
            // measurement is zero, and the first also stays 1 when the box width is 2 or less.
            float yScale = 1.0f;
            if (size.getWidth() > 0.0f && p.getWidth() > 2.0f) {
                yScale = (p.getWidth() - 2.0f) / size.getWidth();
            }
            float xScale = 1.0f;
            if (size.getHeight() > 0.0f) {
                xScale = p.getHeight() / size.getHeight();
            }
            this.graphics.setOffset(yScale, xScale);
            // The box becomes local to the moved origin and is divided by the scales, so the text
            // fills it once scaled. Its top is raised by 0.7 of the ascent.
            p.setX(0.0f);
            p.setY(-0.7f * diff);
            p.setWidth(p.getWidth() / yScale);
            p.setHeight(p.getHeight() / xScale);
            // Divides text format thickness by the larger scale factor.
            this.scaleAllText(Math.max(yScale, xScale));
            ArrowGeometryHelper.drawText(this.graphics, this.shape, p, this.shape.getText(), this.shape.getAlignment(), font, this.shape.getTextColor(), this.shape.getAnchor(), this.shape.getWrapMode(), this.shape.getSpacingMode());
            this.graphics.addEntry(state);
            return;
        }
        // Custom geometry sends the box corners through the context stroke, recomputes the box
        // from them, and then clears the context items.
        if (this.shape.isCustomGeometry()) {
            final GraphicsPath2 path = new GraphicsPath2();
            path.addRectangle(textBounds);
            final PointF2[] points = path.getPoints();
            this.graphics.getStroke().setPoints(points);
            final GraphicsPath2 path2 = new GraphicsPath2(points, path.getTypes());
            textBounds = path2.getBounds(new ArcTransform());
            this.graphics.clearItems();
        }
        boolean isTextVerticalTextOnPath = false;
        // Text shape types 168 to 171 skip the inset and font-size handling.
        switch (this.shape.properties.getTextBody().getTextAlignment().getTextShapeType()) {
            case 169:
            case 170:
            case 171:
            case 168: {
                isTextVerticalTextOnPath = true;
                break;
            }
            default:
                break;
        }
        // For relative shapes, the box is moved back by the left and top insets.
        if (isTextVerticalTextOnPath) {
            if (this.shape.isRelative) {
                textBounds.setX(textBounds.getX() - (float) this.shape.getInsets().getLeft());
                textBounds.setY(textBounds.getY() - (float) this.shape.getInsets().getTop());
            }
        }
        else {
            // Keeps the box from before the insets so it can serve as a clip if the text box grows
            // taller.
            final RectangleF2 b = new RectangleF2(textBounds.getX(), textBounds.getY(), textBounds.getWidth(), textBounds.getHeight());
            textBounds = this.insetTextBounds(textBounds);
            int fontSize = this.shape.getFont().getSize();
            // Uses the largest font size among the shape font and all paragraph fonts.
            for (int i = 0; i < this.shape.getParagraphs().size(); ++i) {
                final int paraSize = ((TextElement) this.shape.getParagraphs().get(i)).getFont().getSize();
                if (fontSize < paraSize) {
                    fontSize = paraSize;
                }
            }
            // A box shorter than the font size is grown to it when the text is not rotated.
            // Wrapped text with both overflow settings at 0 is then clipped to the original box.
            if (textBounds.getHeight() < fontSize && (int)this.shape.getTextRotation() == 0) {
                textBounds = this.alignToHeight(textBounds, fontSize);
                if (this.shape.isWrapText() && this.shape.properties.getTextHorizontalOverflow() == 0 && this.shape.properties.getTextVerticalOverflow() == 0 && textBounds.getHeight() > b.getHeight()) {
                    this.graphics.setClip(new ClipRegion(b));
                }
            }
            // Unrotated vertical text narrower than the font is widened to the font size, centred:
            // width 10 with font 16 moves x left by 3.
            if (this.shape.getRotation() == 0 && this.isVerticalText() && textBounds.getWidth() < fontSize) {
                final float delta = (fontSize - textBounds.getWidth()) / 2.0f;
                textBounds = new RectangleF2(textBounds.getX() - delta, textBounds.getY(), fontSize, textBounds.getHeight());
            }
        }
        // The shape's text offset moves the box right by 48 units per step.
        if (this.shape.textOffset != 0) {
            textBounds.setX(textBounds.getX() + this.shape.textOffset * 48);
        }
        // For auto-fit, the text is laid out in a 10000 by 10000 probe. The box takes the measured
        // size only when that is wider than the box and taller than 1.5 lines; font 12 needs a
        // height above 18.
        if (this.isAutoFitEnabled()) {
            final RectangleF2 layoutProbe = MathUtils2.roundBounds(textBounds);
            layoutProbe.setWidth(10000.0f);
            layoutProbe.setHeight(10000.0f);
            final SizeF3 proposed = ArrowGeometryHelper.layoutLine(this.graphics, this.shape, layoutProbe, this.shape.getText(), this.shape.getAlignment(), this.shape.getFont(), this.shape.getTextColor(), this.shape.getAnchor(), this.shape.getWrapMode(), this.shape.getSpacingMode());
            if (proposed.getWidth() > textBounds.getWidth() && proposed.getHeight() > this.shape.getFont().getSize() * 3.0f / 2.0f) {
                textBounds.setWidth(proposed.getWidth());
                textBounds.setHeight(proposed.getHeight());
            }
        }
        ArrowGeometryHelper.drawText(this.graphics, this.shape, textBounds, this.shape.getText(), this.shape.getAlignment(), this.shape.getFont(), this.shape.getTextColor(), this.shape.getAnchor(), this.shape.getWrapMode(), this.shape.getSpacingMode());
    }

    /**
     * Returns a box with the font size as its height, centred on the old box: height 10 and font
     * 16 give y - 3 and height 16.
     */
    RectangleF2 alignToHeight(final RectangleF2 bounds, final int fontSize) throws Exception {
        final float diff = (fontSize - bounds.getHeight()) / 2.0f;
        return new RectangleF2(bounds.getX(), bounds.getY() - diff, bounds.getWidth(), fontSize);
    }

    /**
     * True only for non-fixed shapes whose horizontal overflow is 2, whose text body passes
     * isLayoutValid, whose text is not rotated, whose alignment is not 0, 1 or 3, and whose text
     * is longer than one character.
     */
    private boolean isAutoFitEnabled() {
        return !this.shape.isFixed && (this.shape.properties.getTextHorizontalOverflow() == 2 && ArrowGeometryHelper.isLayoutValid(this.shape.textBody) && this.shape.getTextRotation() == 0.0 && this.shape.getAlignment() != 3 && this.shape.getAlignment() != 0 && this.shape.getAlignment() != 1) && this.shape.getText() != null && this.shape.getText().length() > 1;
    }

    /**
     * Null frames are ignored. Only a format whose isVisible is false has its thickness divided by
     * the scale: 2 with scale 4 becomes 0.5.
     */
    private static void scaleTextSize(final TextFrame tf, final float scale) {
        if (tf == null) {
            return;
        }
        final ShapeFormat fmt = tf.getShapeFormat();
        if (!fmt.isVisible()) {
            fmt.setThickness(fmt.getThickness() / scale);
        }
    }

    /**
     * Applies the scale to the shape's text body and to each paragraph's source frame; a null
     * paragraph list or source is skipped.
     */
    private void scaleAllText(final float scale) {
        scaleTextSize(this.shape.textBody, scale);
        if (this.shape.getParagraphs() != null) {
            for (final TextElement para : (ArrayList<TextElement>) this.shape.getParagraphs()) {
                if (para.source != null) {
                    scaleTextSize(para.source, scale);
                }
            }
        }
    }

    /**
     * Alignment 3 is never vertical. Alignments 0 and 1 start from -90 and 90 degrees, and all
     * others from 0. Text counts as vertical when its rotation differs from that start by 90 or
     * 270.
     */
    private boolean isVerticalText() {
        if (this.shape.getAlignment() == 3) {
            return false;
        }
        int defAngle = 0;
        switch (this.shape.getAlignment()) {
            case 0: {
                defAngle = -90;
                break;
            }
            case 1: {
                defAngle = 90;
                break;
            }
            default: {
                defAngle = 0;
                break;
            }
        }
        // Alignment 0 with rotation 0 gives |-90| = 90, so the text is vertical; alignment 1 with
        // rotation 180 gives |90 - 180| = 90 as well.
        final int diff = Math.abs(defAngle - (int)this.shape.getTextRotation()) % 360;
        return diff == 90 || diff == 270;
    }

    /**
     * Rotates about the centre of the origin-based box and sets transformed. Origin (10,20) with
     * size 100 by 40 pivots at (60,40).
     */
    private ArcTransform createRotation(final int rotation) {
        final ArcTransform transform = new ArcTransform();
        final RectangleF2 bounds = new RectangleF2(this.originX, this.originY, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
        final PointF2 center = new PointF2(bounds.getX() + bounds.getWidth() / 2.0f, bounds.getY() + bounds.getHeight() / 2.0f);
        transform.translate(MathUtils2.roundToPrecision(center.getX()), MathUtils2.roundToPrecision(center.getY()));
        transform.rotate(rotation);
        transform.translate(-MathUtils2.roundToPrecision(center.getX()), -MathUtils2.roundToPrecision(center.getY()));
        this.transformed = true;
        return transform;
    }

    /**
     * Builds the flip and rotation about the box centre, with the centre coordinates swapped for
     * vertical shapes. Vertical shapes also get an offset: always when they are neither embedded
     * nor relative, and otherwise only at 270 degrees with no flip.
     */
    ArcTransform buildRotatedTransform(final ShapeProperties4 props) {
        float cx;
        float cy;
        if (props.isVertical()) {
            cx = props.getTop() + props.getHeight() / 2.0f;
            cy = props.getLeft() + props.getWidth() / 2.0f;
        }
        else {
            cx = props.getLeft() + props.getWidth() / 2.0f;
            cy = props.getTop() + props.getHeight() / 2.0f;
        }
        // Each flip uses -1 on its axis plus twice the centre, mirroring about the centre; an
        // unflipped axis keeps scale 1 and no shift.
        final ArcTransform transform = new ArcTransform(props.isFlipH() ? -1.0f : 1.0f, 0.0f, 0.0f, props.isFlipV() ? -1.0f : 1.0f,
                props.isFlipH() ? MathUtils2.roundToPrecision(cx * 2.0f) : 0.0f, props.isFlipV() ? MathUtils2.roundToPrecision(cy * 2.0f) : 0.0f);
        this.flipped = true;
        transform.rotateAround(props.isFlipH() ^ props.isFlipV() ? ((float) (-props.getRotation())) : ((float) props.getRotation()),
                new PointF2(MathUtils2.roundToPrecision(cx), MathUtils2.roundToPrecision(cy)));
        this.transformed = true;
        // The offset uses the difference of the half-sides, as in buildTextTransform; the embedded
        // or relative case moves y by the left/top centre instead.
        if (props.isVertical()) {
            if (props.isEmbedded || props.isRelative) {
                if (props.getRotation() == 270 && !props.isFlipV() && !props.isFlipH()) {
                    transform.translate(MathUtils2.roundToPrecision(props.getHeight() / 2.0f - props.getWidth() / 2.0f), MathUtils2.roundToPrecision(props.getLeft() + props.getWidth() / 2.0f));
                }
            }
            else {
                transform.translate(MathUtils2.roundToPrecision(props.getHeight() / 2.0f - props.getWidth() / 2.0f),
                        MathUtils2.roundToPrecision(props.getWidth() / 2.0f - props.getHeight() / 2.0f));
            }
        }
        return transform;
    }

    /**
     * Mirrors and rotates about the box centre. Coordinates are swapped for vertical shapes only
     * when the shape is not relative. It sets both flipped and transformed.
     */
    ArcTransform buildFlipTransform(final ShapeProperties4 props) {
        float cx;
        float cy;
        if (!props.isRelative) {
            if (props.isVertical()) {
                cx = props.getTop() + props.getHeight() / 2.0f;
                cy = props.getLeft() + props.getWidth() / 2.0f;
            }
            else {
                cx = props.getLeft() + props.getWidth() / 2.0f;
                cy = props.getTop() + props.getHeight() / 2.0f;
            }
        }
        else {
            cx = props.getLeft() + props.getWidth() / 2.0f;
            cy = props.getTop() + props.getHeight() / 2.0f;
        }
        final ArcTransform transform = new ArcTransform(props.isFlipH() ? -1.0f : 1.0f, 0.0f, 0.0f, props.isFlipV() ? -1.0f : 1.0f,
                props.isFlipH() ? MathUtils2.roundToPrecision(cx * 2.0f) : 0.0f, props.isFlipV() ? MathUtils2.roundToPrecision(cy * 2.0f) : 0.0f);
        this.flipped = true;
        transform.rotateAround(props.isFlipH() ^ props.isFlipV() ? ((float) (-props.getRotation())) : ((float) props.getRotation()),
                new PointF2(MathUtils2.roundToPrecision(cx), MathUtils2.roundToPrecision(cy)));
        this.transformed = true;
        return transform;
    }

    /**
     * Pivots the flip and rotation on the text location from computeTextLocation, then shifts by
     * the offset from computeRotatedBounds. Vertical shapes pass the inner height and width
     * swapped.
     */
    ArcTransform buildAngledTransform(final ShapeProperties4 props) throws Exception {
        final PointF2 location = this.computeTextLocation(props);
        final float cx = location.getX();
        final float cy = location.getY();
        final ArcTransform transform = new ArcTransform(props.isFlipH() ? -1.0f : 1.0f, 0.0f, 0.0f, props.isFlipV() ? -1.0f : 1.0f,
                props.isFlipH() ? MathUtils2.roundToPrecision(cx * 2.0f) : 0.0f, props.isFlipV() ? MathUtils2.roundToPrecision(cy * 2.0f) : 0.0f);
        this.flipped = true;
        transform.rotateAround(props.isFlipH() ^ props.isFlipV() ? ((float) (-props.getRotation())) : ((float) props.getRotation()),
                new PointF2(MathUtils2.roundToPrecision(cx), MathUtils2.roundToPrecision(cy)));
        this.transformed = true;
        SizeF3 size = new SizeF3();
        if (props.isVertical()) {
            size = this.computeRotatedBounds(props.getRotation(), props.getInnerBounds().getHeight(), props.getInnerBounds().getWidth(), props.isFlipH(), props.isFlipV());
        }
        else {
            size = this.computeRotatedBounds(props.getRotation(), props.getInnerBounds().getWidth(), props.getInnerBounds().getHeight(), props.isFlipH(), props.isFlipV());
        }
        transform.translate(size.getWidth(), size.getHeight());
        return transform;
    }

    /**
     * Finds the bounding box of a width by height box rotated by the angle, and takes half of its
     * growth (dx, dy). That vector is rotated by the angle and its components negated for each
     * flip. For 90 degrees, 100 by 40 gives a 40 by 100 box and dx = -30, dy = 30, which becomes
     * (30, 30).
     */
    SizeF3 computeRotatedBounds(final int rotationAngle, final float width, final float height, final boolean flipH, final boolean flipV) {
        final SizeF3 size = new SizeF3();
        final double angleRadians = rotationAngle / 180.0 * 3.141592653589793;
        final float rotDx = (float)(Math.abs(Math.cos(angleRadians)) * width + Math.abs(Math.sin(angleRadians)) * height);
        final float rotDy = (float)(Math.abs(Math.sin(angleRadians)) * width + Math.abs(Math.cos(angleRadians)) * height);
        size.setWidth(rotDx);
        size.setHeight(rotDy);
        final float dx = (size.getWidth() - width) / 2.0f;
        final float dy = (size.getHeight() - height) / 2.0f;
        double xm = 1.0;
        double ym = 1.0;
        if (flipH) {
            xm = -1.0;
        }
        if (flipV) {
            ym = -1.0;
        }
        // The growth vector is rotated by the angle; each flag multiplies one axis by -1.
        final double x = xm * (dx * Math.cos(angleRadians) + dy * Math.sin(angleRadians));
        final double y = ym * (-dx * Math.sin(angleRadians) + dy * Math.cos(angleRadians));
        size.setWidth((float)x);
        size.setHeight((float)y);
        return size;
    }

    /**
     * Runs at the start of each layout pass; an override can prepare state there.
     */
    void afterLayout() {
    }

    /**
     * Marks the object disposed, then hands it to DisposeHelper.release.
     */
    @Override
    public void dispose() {
        this.markDisposed(true);
        DisposeHelper.release(this);
    }

    /**
     * Sets the disposed flag the first time it is called; later calls leave it set.
     */
    protected void markDisposed(final boolean disposing) {
        if (!this.disposed) {
            this.disposed = true;
        }
    }

    /**
     * Runs dispose when the object is finalised, so disposal also happens if it was never called
     * explicitly.
     */
    @Override
    protected void finalize() throws Exception {
        this.dispose();
    }

}
