/*
 * Builds one transform for a drawable shape when it is constructed, adds it to the rendering
 * context, and then paints the shape's fill, border and text with that transform in place. The
 * constructor picks a transform by the shape's sub-type, rotation, lock and mirror flags. Each
 * helper that builds a rotation also sets rotationApplied, and drawTextInRect later reads that
 * flag to decide whether text needs its own rotation about the centre of the text bounds.
 * Construction must therefore come before paint. Fill and border are each drawn between a getEntry
 * call and an addEntry call that hands the captured state back, so drawing settings do not leak
 * between them.
 */
package com.belvovio.signature.internal.rendering.engine.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.rendering.engine.shapes4.system.runtime.DisposableState;
import com.belvovio.signature.internal.rendering.engine.shapes4.system.runtime.FinalizerSupport;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.rendering.engine.shapes4.system.runtime.drawing.PathSource;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.rendering.engine.shapes4.system.runtime.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.rendering.engine.shapes4.system.runtime.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.rendering.engine.shapes4.system.runtime.drawing.drawing2d.GraphicsState;

class ShapeBase implements DisposableState {
    protected RenderingContext graphics;
    protected DrawableShape shape;
    /**
     * Both origin fields are set to left and top in the constructor and are not changed afterwards
     * in this class.
     */
    protected float originX;
    protected float originY;
    protected float left;
    protected float top;
    protected float rotation;
    /**
     * Only dispose(boolean) sets this, and nothing here resets it.
     */
    protected boolean disposed = false;
    // set once a rotation transform has been added to the graphics
    private boolean rotationApplied = false;

    @Override
    public void dispose() {
        // Suppressing finalization after disposing keeps finalize from running dispose a second
        // time for the same object.
        dispose(true);
        FinalizerSupport.suppressFinalize(this);
    }

    protected void dispose(boolean disposing) {
        // The guard makes repeated dispose calls no-ops.
        if (!disposed) {
            disposed = true;
        }
    }

    @Override
    protected void finalize() throws Exception {
        dispose();
    }

    /**
     * Ignores the bounds and returns a new empty path; drawFill and drawBorder both draw whatever
     * this returns.
     */
    GraphicsPath2 createPath(RectangleF2 bounds) {
        return new GraphicsPath2();
    }

    /**
     * Whichever branch runs, exactly one ArcTransform is added to the graphics at the end. It is
     * the identity instance created below when no branch replaces it.
     */
    ShapeBase(RenderingContext graphics, float x, float y, DrawableShape shape) {
        rotation = 0;
        this.graphics = graphics;
        this.shape = shape;
        left = x;
        top = y;
        originX = this.left;
        originY = this.top;
        ArcTransform arcTransform = new ArcTransform();
        switch (this.shape.getSubType()) {
            case 1:
                // The enabled flag is read before the mirror transform is built and written back
                // through setEnabled2 afterwards, so the shape keeps the value it had before the
                // call.
                if (this.shape.useMirrorTransform) {
                    boolean enabled = this.shape.isEnabled();
                    arcTransform = createMirroredRotation(this.shape);
                    this.shape.setEnabled2(enabled);
                } else if (this.shape.getRotation() > 0 && (!(this.shape.getRotation() == 180) || !this.shape.isLocked())) {
                    // Since useMirrorTransform is already false here, this test reduces to
                    // useBoundsRotation: bounds rotation turns about the centre, otherwise
                    // createShapeRotation is used.
                    if (!(!this.shape.useMirrorTransform && !this.shape.useBoundsRotation))
                        arcTransform = createCenterRotation(shape.getRotation());
                    else
                        arcTransform = createShapeRotation(this.shape);
                }
                break;
            case 4:
                if (this.shape.useMirrorTransform) {
                    boolean enabled = this.shape.isEnabled();
                    arcTransform = createMirroredRotation(this.shape);
                    this.shape.setEnabled2(enabled);
                } else if (shape.getRotation() > 0) {
                    // This is the reverse of the test in case 1's shape, written directly: no
                    // bounds rotation means createShapeRotation, and bounds rotation means a
                    // centre rotation.
                    if (!this.shape.useBoundsRotation)
                        arcTransform = createShapeRotation(this.shape);
                    else
                        arcTransform = createCenterRotation(shape.getRotation());
                }
                break;
            case 13:
            case 20:
            case 32:
            case 87:
            case 136:
                // The transform turns about the rounded centre of a rectangle at left and top with
                // the shape's size. For example, left 10, top 20, width 100 and height 40 give a
                // centre of (60, 40): translate there, rotate, then translate back.
                if (shape.getRotation() != 0) {
                    RectangleF2 bounds = new RectangleF2(this.left, this.top, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
                    // fall back to the frame bounds when the shape has no size
                    if (this.shape.getBounds().getHeight() == 0.0F || this.shape.getBounds().getWidth() == 0.0F) {
                        bounds = new RectangleF2(this.shape.getFrameBounds().getLeft(), this.shape.getFrameBounds().getTop(),
                                this.shape.getFrameBounds().getWidth(), this.shape.getFrameBounds().getHeight());
                    }
                    PointF2 center = new PointF2(bounds.getLeft() + (bounds.getWidth() / (float) 2.0), bounds.getTop() + (bounds.getHeight() / (float) 2.0));
                    arcTransform.translate(MathUtils2.round(center.getX()), MathUtils2.round(center.getY()));
                    arcTransform.rotate(shape.getRotation());
                    arcTransform.translate(-MathUtils2.round(center.getX()), -MathUtils2.round(center.getY()));
                    rotationApplied = true;
                }
                break;
            case 0:
                // Without mirroring, a transform is built when the shape is enabled, locked or
                // rotated; a plain unrotated shape keeps the identity.
                if (this.shape.useMirrorTransform)
                    arcTransform = createMirroredRotation(this.shape);
                else if (this.shape.isEnabled() || this.shape.isLocked() || this.shape.getRotation() != 0)
                    arcTransform = createPositionedRotation(this.shape);
                break;

            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40: {
                // Sub-types 33 to 40 always get a built transform, even at rotation 0.
                if (this.shape.useMirrorTransform)
                    arcTransform = createMirroredRotation(this.shape);
                else
                    arcTransform = createPositionedRotation(this.shape);
                break;
            }
            case 19: {
                // Sub-type 19 is always mirrored, whatever useMirrorTransform says.
                arcTransform = createMirroredRotation(this.shape);
                break;
            }
            case 53: {
                // A locked shape rotates only when its angle is positive. An unlocked shape has
                // 180 added to its stored rotation, so 30 becomes 210; the shape keeps that new
                // value after construction.
                if (this.shape.isLocked()) {
                    if (this.shape.getRotation() > 0) arcTransform = createCenterRotation(this.shape.getRotation());
                } else {

// Increase the rotation by 180
                    this.shape.setRotation(this.shape.getRotation() + 180);
                    arcTransform = createCenterRotation(this.shape.getRotation());
                }
                break;
            }
            case 54: {
                // This is the mirror image of case 53: here the locked shape gets the extra 180,
                // and the unlocked one rotates only when its angle is positive.
                if (this.shape.isLocked())
// Increase the rotation by 180
                {
                    this.shape.setRotation(this.shape.getRotation() + 180);
                    arcTransform = createCenterRotation(this.shape.getRotation());
                }
                else {
                    if (this.shape.getRotation() > 0) arcTransform = createCenterRotation(this.shape.getRotation());
                }
                break;
            }
            default: {
                // This is the same choice as case 1 without the locked-at-180 exception: mirroring
                // or bounds rotation turns about the centre, otherwise createShapeRotation is
                // used.
                if (this.shape.getRotation() > 0) {
                    if (!this.shape.useMirrorTransform && !this.shape.useBoundsRotation)
                        arcTransform = createShapeRotation(this.shape);
                    else
                        arcTransform = createCenterRotation(shape.getRotation());
                }
                break;
            }
        }
        this.graphics.addItem(arcTransform);
    }

    /**
     * The pen comes from the shape's fill format. The path is drawn between capturing the graphics
     * state and handing it back, so the visibility setting applies only to this draw.
     */
    void drawBorder(RenderingContext graphics, float left, float top, float width, float height) {
        GraphicsPath2 path = createPath(new RectangleF2(left, top, width, height));
        Pen2 pen1 = ShapeRenderHelper2.createLinePen2( this.shape.getFillFormat());
        {
            GraphicsState state = graphics.getEntry();
            graphics.setVisible2( 4, true);
            graphics.drawPath2( pen1, path);

            graphics.addEntry(state);

        }
    }

    /**
     * The brush is built from the shape's line format together with the same kind of path, and is
     * drawn with drawTextPath2 inside a captured and restored graphics state.
     */
    void drawFill(RenderingContext graphics, float left, float top, float width, float height)
            throws Exception {
        Brush2 brush = null;
        GraphicsPath2 path = createPath(new RectangleF2(left, top, width, height));
        brush = ShapeRenderHelper2.createFillBrush(
                this.shape.getLineFormat(), path);

        {
            GraphicsState save = graphics.getEntry();
            graphics.setVisible2( 4, true);

            graphics.drawTextPath2( brush, path);
            graphics.addEntry(save);
        }
    }

    /**
     * Fill is drawn before the border so the border lies on top, and text is drawn last. Each of
     * the first two steps is skipped when its format reports no fill.
     */
    void paint() throws Exception {
        RectangleF2 bounds = new RectangleF2(left, top,
                shape.getBounds().getWidth(), shape.getBounds().getHeight());
        {
            // This test reads the line format's no-fill flag, which matches the format drawFill
            // uses for its brush.
            if (!this.shape.getLineFormat().isNoFill())
                drawFill(this.graphics, this.left, this.top, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
            if (!this.shape.getFillFormat().isNoFill()) {
                drawBorder(this.graphics, this.left, this.top, this.shape.getBounds().getWidth(), this.shape.getBounds().getHeight());
            }

        }

        drawText();
    }

    void drawText() throws Exception {
        // drawTextInRect adjusts the rectangle it receives in place through inflate and the
        // setters.
        RectangleF2 bounds = this.shape.getBounds();
        drawTextInRect(bounds);
    }

    void drawTextInRect(RectangleF2 bounds) throws Exception {
        // Text consisting of exactly one newline draws nothing.
        if (shape.getText().equals("\n")) return;
// Paint text inside the shape's area
        if (!shape.getFillFormat().isNoFill())
            bounds.inflate(-(shape.getFillFormat().getWeight() / ((float) 2.0)), -(shape.getFillFormat().getWeight() / ((float) 2.0)));
        float addition = 0.0f;
        // The extra inset for line widths 7 and 8 is whatever divideByFour returns for the fill
        // mode's size.
        float num1 = ShapeRenderHelper2.divideByFour(shape.getFillMode().getSize());
        addition = num1;

        // With value 7 and no left effect inset, the box moves right and narrows by the same
        // amount. With 8 and no right inset, it only narrows.
        if (shape.getLineWidth() == 7 && (int) shape.getEffect().getLeft() == 0) {
            bounds.setLeft(bounds.getLeft() + addition);
            bounds.setWidth(bounds.getWidth() - addition);
        }
        else if (shape.getLineWidth() == 8 && (int) shape.getEffect().getRight() == 0) {
            bounds.setWidth(bounds.getWidth() - addition);
        }
        // For example, left 0, width 100, effect left 5 and effect right 3 give left 5 and width
        // 92; top and height follow the same pattern.
        bounds.setLeft(bounds.getLeft() + (float) shape.getEffect().getLeft());

// need to allow for right, top and bottom
        bounds.setWidth(bounds.getWidth() - (float) (shape.getEffect().getLeft() + shape.getEffect().getRight()));
        bounds.setTop(bounds.getTop() + (float) shape.getEffect().getTop());
        bounds.setHeight(bounds.getHeight() - (float) (shape.getEffect().getTop() + shape.getEffect().getBottom()));

        int num2 = shape.getFillMode().getLineHeight();
// if the height of the bounds is less than the lineheight, we have an issue
        if (bounds.getHeight() < num2) {
            float num3 = num2 - bounds.getHeight();
            float num4 = num3 / ((float) 2.0);
            bounds = new RectangleF2(bounds.getLeft(), bounds.getTop() - num4, bounds.getWidth(), num2);
        }
        GraphicsState state = null;

// rotate the text about the center of its bounds
        if (rotationApplied) {
            // The state is captured here and handed back after the text is drawn, so the text
            // rotation does not affect later drawing.
            state = graphics.getEntry();

            // The centre is truncated to int; the context moves there, applies the negated angle
            // and the flip matrix, then moves back, so both take effect about the text centre.
            PathSource point = new PathSource((int) (bounds.getX() + (bounds.getWidth() / (float) 2.0)), (int) (bounds.getY() + (bounds.getHeight() / (float) 2.0)));
            graphics.moveBy2( point.getX(), point.getY());
            ArcTransform arcTransform = new ArcTransform();
            // One-element arrays act as out-parameters, letting resolveRotation return both a
            // matrix and an angle.
            double[] rotationHolder = new double[] {0};
            ArcTransform[] transformHolder = new ArcTransform[] {arcTransform};

            resolveRotation(transformHolder, rotationHolder);

            arcTransform = transformHolder[0];
            double rotationAngle = rotationHolder[0];

            graphics.setScale( -((float) rotationAngle));
            graphics.addItem(arcTransform);

            graphics.moveBy2( -point.getX(), -point.getY());
        }

        ShapeRenderHelper2.drawTextInShape(graphics, shape, bounds, shape.getText(), shape.getBlendMode(), shape.getFillMode(), shape.getColor(), shape.getLineWidth(), shape.getLineJoin());

        if (rotationApplied) graphics.addEntry(state);
    }

    //**************************************
    //
    // Rotate about the center of the shape's bounds
    //**************************************
    private ArcTransform createCenterRotation(int angle) {
        // Rotates about the rounded centre of a rectangle at left and top with the shape's size:
        // translate to the centre, rotate, then translate back. Sets rotationApplied for later
        // text drawing.
        ArcTransform graphicsRotationMatrix = new ArcTransform();
        RectangleF2 bounds = new RectangleF2(left, top, shape.getBounds().getWidth(), shape.getBounds().getHeight());
        PointF2 center = new PointF2(bounds.getLeft() + (bounds.getWidth() / (float) 2.0), bounds.getTop() + (bounds.getHeight() / (float) 2.0));
        graphicsRotationMatrix.translate(MathUtils2.round(center.getX()), MathUtils2.round(center.getY()));

        graphicsRotationMatrix.rotate(angle);
        graphicsRotationMatrix.translate(-MathUtils2.round(center.getX()), -MathUtils2.round(center.getY()));
        rotationApplied = true;

        return graphicsRotationMatrix;
    }

    private ArcTransform createShapeRotation(DrawableShape drawable) {
        float cy = 0;

        ArcTransform graphicsRotationMatrix = new ArcTransform();
        int rotation = drawable.getRotation();
        Math.abs(drawable.getWidth() - drawable.getHeight());

        float cx;
        // The local names are swapped: cy holds the horizontal coordinate and cx the vertical one.
        // Only a shape that is both vertically rotated and animated uses the true centre; the
        // other two cases pass the swapped centre (y centre, x centre).
        if (drawable.isRotatedVertically()) {
            if (drawable.isAnimated()) {
                cy = drawable.getY() + (drawable.getHeight() / (float) 2.0);
                cx = drawable.getX() + (drawable.getWidth() / (float) 2.0);
            } else {
                cy = drawable.getX() + (drawable.getWidth() / (float) 2.0);
                cx = drawable.getY() + (drawable.getHeight() / (float) 2.0);
            }
        } else {
            cy = drawable.getX() + (drawable.getWidth() / (float) 2.0);
            cx = drawable.getY() + (drawable.getHeight() / (float) 2.0);
        }
        graphicsRotationMatrix.rotateAround(rotation, new PointF2(MathUtils2.round(cy), MathUtils2.round(cx)));
        // For a vertically rotated animated shape, a shift of half the size difference follows.
        // For example, width 100 and height 40 give a translation of (-30, 30).
        if (drawable.isRotatedVertically() && drawable.isAnimated())
            graphicsRotationMatrix.translate(MathUtils2.round(drawable.getHeight() / (float) 2.0 - drawable.getWidth() / (float) 2.0), MathUtils2.round(drawable.getWidth() / (float) 2.0 - drawable.getHeight() / (float) 2.0));
        rotationApplied = true;
        return graphicsRotationMatrix;
    }

    ArcTransform createMirroredRotation(DrawableShape drawable) {
        float num1 = 0;
        float num2 = 0;
        // The centre is swapped only when the shape is vertically rotated and not
        // mirror-transformed; otherwise it is the plain centre of x, y, width and height.
        if (!drawable.useMirrorTransform) {
            if (drawable.isRotatedVertically())
            {
                num1 = drawable.getY() + (drawable.getHeight() / (float) 2.0);
                num2 = drawable.getX() + (drawable.getWidth() / (float) 2.0);
            } else {
                num1 = drawable.getX() + (drawable.getWidth() / (float) 2.0);
                num2 = drawable.getY() + (drawable.getHeight() / (float) 2.0);
            }
        } else {
            num1 = drawable.getX() + (drawable.getWidth() / (float) 2.0);
            num2 = drawable.getY() + (drawable.getHeight() / (float) 2.0);
        }
        // Each flagged axis gets scale -1 and an offset of twice the centre, which reflects it
        // across the centre line. For example, with a centre x of 50, a point at 10 maps to 90.
        ArcTransform graphicsRotationMatrix = new ArcTransform(drawable.isEnabled() ? -1.0F : 1.0F, 0.0F, 0.0F, drawable.isLocked() ? -1.0F : 1.0F,
                drawable.isEnabled() ? MathUtils2.round(num1 * (float) 2.0) : 0.0F, drawable.isLocked() ? MathUtils2.round(num2 * (float) 2.0) : 0.0F);
        // When exactly one axis is reflected, the angle is negated, because a single reflection
        // reverses the sense of rotation; two reflections cancel out.
        graphicsRotationMatrix.rotateAround((drawable.isEnabled() ^ drawable.isLocked()) ? (float) -drawable.getRotation() : drawable.getRotation(), new PointF2(MathUtils2.round(num1), MathUtils2.round(num2)));


        rotationApplied = true;
        return graphicsRotationMatrix;
    }



    ArcTransform createPositionedRotation(DrawableShape drawable) {
        float num1 = 0;
        float num2 = 0;
        // For a vertically rotated shape, the pivot ignores x and y and uses 1 plus half the
        // height and width.
        if (drawable.isRotatedVertically())
        {
            num1 = 1 + (drawable.getHeight() / (float) 2.0);
            num2 = 1 + (drawable.getWidth() / (float) 2.0);
        } else {
            num1 = drawable.getX() + (drawable.getWidth() / (float) 2.0);
            num2 = drawable.getY() + (drawable.getHeight() / (float) 2.0);
        }
        ArcTransform graphicsRotationMatrix = new ArcTransform(drawable.isEnabled() ? -1.0F : 1.0F, 0.0F, 0.0F, drawable.isLocked() ? -1.0F : 1.0F,
                drawable.isEnabled() ? MathUtils2.round(num1 * (float) 2.0) : 0.0F, drawable.isLocked() ? MathUtils2.round(num2 * (float) 2.0) : 0.0F);
        graphicsRotationMatrix.rotateAround((drawable.isEnabled() ^ drawable.isLocked()) ? (float) -drawable.getRotation() : drawable.getRotation(), new PointF2(MathUtils2.round(num1), MathUtils2.round(num2)));

        // Vertically rotated shapes then shift by half the size difference. Mirrored ones at 90 or
        // 270 also add y, and minus or plus x. Other shapes at 0 or 180 are moved to their x and
        // y.
        if (drawable.isRotatedVertically()) {
            if (!drawable.useMirrorTransform) {
                graphicsRotationMatrix.translate(MathUtils2.round(drawable.getHeight() / (float) 2.0 - drawable.getWidth() / (float) 2.0), MathUtils2.round(drawable.getWidth() / (float) 2.0 - drawable.getHeight() / (float) 2.0));
            } else {
                if (drawable.getRotation() == 90) {
                    graphicsRotationMatrix.translate(MathUtils2.round(drawable.getY() + (drawable.getHeight() / (float) 2.0 - drawable.getWidth() / (float) 2.0)), MathUtils2.round(-drawable.getX() + (drawable.getWidth() / (float) 2.0 - drawable.getHeight() / (float) 2.0)));

                } else if (drawable.getRotation() == 270) {
                    graphicsRotationMatrix.translate(MathUtils2.round(drawable.getY() + (drawable.getHeight() / (float) 2.0 - drawable.getWidth() / (float) 2.0)), MathUtils2.round(drawable.getX() + (drawable.getWidth() / (float) 2.0 - drawable.getHeight() / (float) 2.0)));
                } else {
                    graphicsRotationMatrix.translate(MathUtils2.round(drawable.getHeight() / (float) 2.0 - drawable.getWidth() / (float) 2.0), MathUtils2.round(drawable.getWidth() / (float) 2.0 - drawable.getHeight() / (float) 2.0));


                }
            }
        } else if (drawable.getRotation() == 180 || drawable.getRotation() == 0) {
            graphicsRotationMatrix.translate(MathUtils2.round(drawable.getX()), MathUtils2.round(drawable.getY()));

        }


        rotationApplied = true;

        return graphicsRotationMatrix;
    }

    private void resolveRotation(ArcTransform[] graphicsRotationMatrix1, double[] rotation) {
        // Only auto-shape type 4 or sub-type 1 takes the flip-aware path; every other shape
        // returns its plain rotation and leaves the caller's identity matrix unchanged.
        if (4 == shape.shape.getAutoShapeType() || 1 == shape.getSubType()) {
            float xScale = 1;
            float yScale = 1;
            rotation[0] = shape.shape.getRotationAngle();
            if (shape.shape.isFlippedHorizontally()) xScale *= -1;
            if (shape.shape.isFlippedVertically()) yScale *= -1;
            // One flip negates the angle and two cancel; for example, 30 degrees flipped
            // horizontally becomes -30.
            rotation[0] *= xScale * yScale;
            // accumulate flips and rotations of all enclosing groups
            Shape topParent = shape.shape;
            // Each enclosing group adds its own flips to the running scales, then adds its angle
            // with the combined sign. Continuing the example, a horizontally flipped shape at 30
            // inside an unflipped group at 90 gives -30 - 90 = -120.
            for (; topParent.isInGroup(); ) {
                topParent = (Shape) topParent.getParentGroup();
                if (topParent.isFlippedHorizontally()) xScale *= -1;
                if (topParent.isFlippedVertically()) yScale *= -1;
                rotation[0] += xScale * yScale * topParent.getRotationAngle();
            }
            // The remainder keeps the angle strictly between -360 and 360, with the sign of the
            // sum.
            rotation[0] = (float) (rotation[0] % 360.0);
            // The returned matrix only scales: it holds the combined flips and no rotation or
            // offset.
            graphicsRotationMatrix1[0] = new ArcTransform(xScale, 0, 0, yScale, 0, 0);
        } else rotation[0] = shape.getRotation();
    }
}
