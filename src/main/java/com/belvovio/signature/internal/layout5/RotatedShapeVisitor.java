/*
 * Visits a shape's render tree and produces rotated geometry in a node tree that follows the same
 * container nesting. visitContainer and visitContainerEnd push and pop a current node, starting at
 * the result root, so each container's output lands under a matching child. When the source has a
 * nonzero height together with a nonzero rotation or skew, each field gets a rotation by minus the
 * height around the anchor, and beginDocument applies the opposite rotation to the shapes it
 * builds. Anchor points travel as two floats packed in a long, with x in the low 32 bits and y in
 * the high bits. Subclasses supply the fill, stroke and transform-filter objects.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Brush2;
import com.belvovio.signature.internal.document.layout.internal.BevelPoint;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.RenderNode;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import com.belvovio.signature.internal.document.layout.internal.Transform4;

abstract class RotatedShapeVisitor extends BaseVisitor {
    private RenderNode transformStack;
    /**
     * This reads source while the object is being built, after the BaseVisitor constructor has
     * run. Mirroring applies only when the height is nonzero and a rotation or skew is also
     * nonzero.
     */
    private boolean mirrored = !MathUtils.isZero(source.getHeight()) && (!MathUtils.isZero(source.getRotation()) || !MathUtils.isZero(source.getSkew()));
    private boolean mirrorPending;
    private boolean scaled;

    protected RotatedShapeVisitor(ShapeProperties8 shape, int rotationAngle) {
        super(shape, rotationAngle);
    }

    @Override
    public final void visitContainer(RenderNode da) throws Exception {
        // The first container starts the stack at the result root.
        if (this.transformStack == null) {
            this.transformStack = this.result;
        }

        RenderNode da2 = new RenderNode();
        // Once any container is scaled the flag stays true, and computeEncodedAngle then divides
        // the anchor by the pending scale.
        if (da.isScaled()) {
            this.scaled = true;
        }

        // Attaching and then descending puts nested output under da2. visitContainerEnd pops back
        // to the parent, so begin and end calls must come in pairs.
        this.transformStack.attachChild(da2);
        this.transformStack = da2;
        this.transformStack.setListStyle(da.getListStyle());
        super.visitContainer(da);
    }

    @Override
    public final void visitContainerEnd(RenderNode da) throws Exception {
        super.visitContainerEnd(da);
        this.transformStack = (RenderNode) this.transformStack.getParent();
    }

    @Override
    public final void visitField(ShapeItem2 j) throws Exception {
        if (this.mirrored) {
            // The field is rotated by minus the height, and mirrorPending tells beginDocument to
            // apply plus the height to the shapes built next.
            j.setTransform(createMirrorMatrix(-source.getHeight()));
            mirrorPending = true;
        }

        super.visitField(j);
    }

    @Override
    protected final void beginDocument() throws Exception {
        // Effects are set only when left plus top is nonzero; for example, left 5 and top -5 add
        // up to zero and skip them.
        if (source.getLeft() + source.getTop() != 0) {
            ((ShapeBuilder2) writer).setPathEffect(createStroke());
            ((ShapeBuilder2) writer).setBlurEffect(new GraphicsPathTransformer());
            ((ShapeBuilder2) writer).setStrokeEffect(this.createTextTransform());
        }

        // A negative Y scale flips the rotation's sign; for example, rotation 30 with scale Y -1
        // gives -30.
        float b = pendingRuns.getScaleY() < 0.0F ? -source.getRotation() : source.getRotation();
        long a = this.computeEncodedAngle();
        ((ShapeBuilder2) writer).setGeometry(createFill());
        ((ShapeBuilder2) writer).setClipPath(buildRotationMatrix(a, b, source.getSkew(), source.getOpacity()));
        RenderResult[] ysws = ((ShapeBuilder2) writer).buildShapes(buildMatrix(source), source.getSpacing(), source.getAngle());
        // A null result means nothing was built, so a pending mirror stays set for a later call.
        if (ysws != null) {
            if (this.mirrored && this.mirrorPending) {
                Transform3 matrix = this.createMirrorMatrix(source.getHeight());

                for (int i = 0; i < ysws.length; ++i) {
                    ((ShapeItem2) ysws[i]).setTransform(matrix);
                }

                // Cleared so the correction is not applied again until another field requests it.
                this.mirrorPending = false;
            }

            this.transformStack.addRenderResults(ysws);
        }

        // The pending runs are reset after use, so the next document starts from a fresh scale.
        pendingRuns.reset();
        super.beginDocument();
    }

    // Returns the anchor point as two packed floats, divided by the pending scale when scaled.
    private long computeEncodedAngle() {
        // The adjusted timestamp is used unless preserveFormat is set. When scaled, the raw source
        // anchor is divided by the scale instead, and a zero scale axis is left undivided; for
        // example, anchor (10, 20) with scale (2, 0) gives (5, 20).
        long timestamp = this.preserveFormat ? source.getTimestamp() : pendingRuns.adjustTimestamp(source.getTimestamp());
        if (this.scaled) {
            float x = Float.intBitsToFloat((int) source.getTimestamp());
            float y = FloatBits.highBitsToFloat(source.getTimestamp());
            if (!MathUtils.isZero(pendingRuns.getScaleX())) {
                x /= pendingRuns.getScaleX();
            }

            if (!MathUtils.isZero(pendingRuns.getScaleY())) {
                y /= pendingRuns.getScaleY();
            }

            timestamp = FloatBits.packFloats(x, y);
        }

        return timestamp;
    }

    // Rotation by the given angle around the shape's anchor point.
    private Transform3 createMirrorMatrix(float angle) {
        Transform3 m = new Transform3();
        float cx = Float.intBitsToFloat((int) source.getTimestamp());
        float cy = FloatBits.highBitsToFloat(source.getTimestamp());
        // Moving the anchor to the origin, rotating and moving back makes the rotation turn around
        // the anchor rather than around (0, 0).
        m.translate(-cx, -cy, 1);
        m.rotate(angle, 1);
        m.translate(cx, cy, 1);
        return m;
    }

    @Override
    protected final AbstractBorderBuilder createWriter() {
        return new ShapeBuilder2(source.getLeft(), source.getTop());
    }

    private ElementFilter createTextTransform() {
        Brush2 rawTransform;
        if (source.getKind() == 1) {
            // For kind 1 the direction is the offset point minus (anchor plus start point), with z
            // taken as minus the start point's z.
            rawTransform = new Brush2(Float.intBitsToFloat((int) source.getOffsetTicks()) - (Float.intBitsToFloat((int) source.getTimestamp()) + source.getStartPoint().getX()),
                    FloatBits.highBitsToFloat(source.getOffsetTicks()) - (FloatBits.highBitsToFloat(source.getTimestamp()) + source.getStartPoint().getY()),
                    -source.getStartPoint().getZ());
        } else {
            float h = 0.0F;
            float v = 0.0F;
            if (source.getWidth() != 0.0F) {
                // The angle is pi minus the normalized width, and h and v are half its cosine and
                // sine. For example, if the normalized width is pi/2, h is about 0, v is 0.5, and
                // the direction is about (0, -0.5, -1). A zero width keeps h and v at zero, giving
                // (0, 0, -1).
                float angle = (float) (3.141592653589793D - MathUtils.normalizeAngle(source.getWidth()));
                h = (float) Math.cos(angle) / 2.0F;
                v = (float) Math.sin(angle) / 2.0F;
            }

            rawTransform = new Brush2(-h, -v, -1.0D);
        }

        return applyTransform(rawTransform, new BevelPoint(Float.intBitsToFloat((int) source.getOffsetTicks()) + source.getStartPoint().getX(),
                FloatBits.highBitsToFloat(source.getOffsetTicks()) + source.getStartPoint().getY(),
                source.getStartPoint().getZ()));
    }

    private static Transform4 buildMatrix(ShapeProperties8 shape) {
        if (shape == null) {
            // A null shape gives a rotation of zero.
            return Transform4.rotation(0.0D);
        } else {
            return shape.getKind() != 1 ? Transform4.rotation(shape.getWidth()) : Transform4.rotationAround(new BevelPoint(shape.getStartPoint().getX(), shape.getStartPoint().getY(), shape.getStartPoint().getZ()), shape.getOffsetTicks());
        }
    }

    private static Transform4 buildRotationMatrix(long timestamp, float angle, float x, float y) {
        Transform4 matrix = new Transform4();
        // Rotates about the anchor the same way as createMirrorMatrix, with the two extra values
        // (skew and opacity at the call site) passed through to rotate.
        matrix.translate(-Float.intBitsToFloat((int) timestamp), -FloatBits.highBitsToFloat(timestamp), 0.0D);
        matrix.rotate(angle, x, y);
        matrix.translate(Float.intBitsToFloat((int) timestamp), FloatBits.highBitsToFloat(timestamp), 0.0D);
        return matrix;
    }

    protected abstract ElementVisitor createFill();

    protected abstract LineBreaker createStroke();

    protected abstract ElementFilter applyTransform(Brush2 direction, BevelPoint origin);
}
