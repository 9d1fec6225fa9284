/*
 * Renders a shape's 3D effect in up to two passes, one for the fill and one for the outline.
 * renderEffects picks which passes apply. renderEffect builds a Shape3DRenderData from a clone of
 * the shape path, holding fill and line bitmaps, a 3D model, rotation quaternions, scale limits
 * from the rotated bounds and a perspective camera, and hands it to the inherited renderShape.
 * Nothing is drawn for an empty path or when no rotation angles can be derived.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.geometry4.MathHelper;
import com.belvovio.signature.internal.geometry4.Point2;
import com.belvovio.signature.internal.geometry4.Quaternion;
import com.belvovio.signature.internal.geometry4.Vector2;
import com.belvovio.signature.internal.geometry4.Vector3;
import com.belvovio.signature.internal.paths.OperationHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

class ShapeEffectRenderer2 extends ShapeRenderer3D {
    public ShapeEffectRenderer2(ShapeDrawer owner) {
        super(owner);
    }

    /**
     * Fill and outline are rendered separately, each with its own copy of the bounds. A fill of
     * type 0, or an outline that is null or invisible, skips its pass.
     */
    public final void renderEffects(RectangleF2 bounds, final FillBrush fillBrush, LineFormatData lineFormat, GraphicsPath2 path, float depth, float depth2, FloatPoint origin) {
        if (fillBrush != null && fillBrush.getFillType() != 0) {
            renderEffect(getOwner().getShape(), bounds.copy(), fillBrush, null, path, depth, depth2, origin);
        }
        if (lineFormat != null && lineFormat.isVisible()) {
            renderEffect(getOwner().getShape(), bounds.copy(), null, lineFormat, path, depth, depth2, origin);
        }
    }

    private void renderEffect(ChartContext context, RectangleF2 bounds, FillBrush fillBrush, LineFormatData outline, GraphicsPath2 original, float depth, float depth2, FloatPoint origin) {
        if (original.getPointCount() == 0) {
            return;
        }
        // Two rotations are derived: q1 from the angles of the rotation transform, used for the
        // bounds, and q2 from the rotation directly, used for the perspective centre. Both are
        // passed to renderShape.
        IRotation3D rotation = context.getChart().getRotation3D();
        float[] rotationAngles = getRotationAngles(build3DRotationTransform(rotation));
        if (rotationAngles == null) {
            return;
        }
        Quaternion q2 = createRotationMatrix(rotation).copy();
        final Quaternion q1 = createMatrixFromAngles(rotationAngles).copy();
        final Shape3DRenderData ld1 = new Shape3DRenderData();
        boolean filled1 = false;
        // Fill types 0 and -1 give no fill style. Type 1 becomes a solid bitmap of the fore
        // colour; any other type is rendered from the path with the brush.
        if (fillBrush != null && fillBrush.getFillType() != 0 && fillBrush.getFillType() != -1) {
            filled1 = true;
            ld1.setFillStyle(fillBrush.getFillType() != 1 ? ShapeRenderer2.renderElement(context.getOptions(), original, fillBrush) : ShapeRenderer2.createSolidBitmap(fillBrush.getForeColor().toArgb()));
        }
        final Nullable color1 = resolveEffectColor(fillBrush, outline).copy();
        // The line style is the resolved effect colour as a solid bitmap, or the fill style when
        // no colour resolves.
        ld1.setLineStyle(Nullable.nullableNotEquals(color1, null) ? ShapeRenderer2.createSolidBitmap(((ColorValue) color1.getValue()).toArgb()) : ld1.getFillStyle());
        boolean filled2 = false;
        // An outline with a usable fill replaces the line style with its own colour, unless that
        // colour is empty. It also supplies the fill style when the pass has none, so an outline
        // pass ends up with both styles.
        if (outline != null && outline.isVisible() && outline.getFillFormat() != null && outline.getFillFormat().getFillType() != 0 && outline.getFillFormat().getFillType() != -1) {
            if (ColorValue.notEquals(outline.getFillColor(), ColorValue.EMPTY)) {
                ld1.setLineStyle(ShapeRenderer2.createSolidBitmap(outline.getFillColor().toArgb()));
            }
            if (ld1.getFillStyle() == null) {
                ld1.setFillStyle(ld1.getLineStyle());
            }
            filled2 = true;
        }
        if (ld1.getFillStyle() != null || ld1.getLineStyle() != null) {
            // Work is done on a clone, so the pen binding below is applied to the copy and not to
            // the caller's path.
            GraphicsPath2 bp2 = (GraphicsPath2) original.deepClone();
            ld1.setItems(new List<GraphicsPath2>());
            ld1.getItems().addItem(bp2);
            // The column flags start at 4, plus 2 for a filled pass. An outline-only pass adds 2
            // below, so both passes get 6; only a fill pass whose fill type is -1 keeps 4.
            ld1.setColIndex((filled1 ? 2 : 0) | 4);
            ld1.setRowIndex(0);
            float c1 = depth;
            float c2 = depth2;
            final Vector2 v1 = new Vector2(0.0f, 0.0f);
            // Outline-only pass: the outline's pen is bound to the cloned path, its dash style is
            // reset to 0 when the depth is non-zero, and the data is marked locked with row 1.
            if (!filled1 && outline != null) {
                Pen2 p1 = outline.createDrawable();
                if (c1 != 0.0f) {
                    p1.setDashStyle(0);
                }
                OperationHelper.bind(bp2, p1);
                ld1.setLocked(true);
                ld1.setColIndex(ld1.getColIndex() | 2);
                ld1.setRowIndex(1);
            }
            // Scales start as half the bounds on X and Y and the depth on Z, centred on the bounds
            // midpoint. For example, bounds at (10, 20) sized 100 by 40 give scales (50, 20,
            // depth) and centre (60, 40).
            final Vector3 scales2 = new Vector3(bounds.getWidth() / 2.0f, bounds.getHeight() / 2.0f, c1);
            final Vector2 ratio2 = new Vector2(bounds.getX() + (bounds.getWidth() / 2.0f), bounds.getY() + (bounds.getHeight() / 2.0f));
            Vector2.add(ratio2, v1).copyTo(ratio2);
            ld1.setPictureFormat(ShapeFactory.createShape((GraphicsPath2) ld1.getItems().get_Item(0), c2, c1, new Nullable<>(ratio2.copy()), context.getChart().getType(), origin).getResult());
            for (int i = 1; i < ld1.getItems().size(); i++) {
                ld1.getPictureFormat().addPath((GraphicsPath2) ld1.getItems().get_Item(i), c2, c1, ld1.getColIndex(), ld1.getRowIndex(), null, false, ld1.isLocked(), new Nullable<Vector2>(ratio2.copy()));
            }
            if (ld1.getItems().size() > 1) {
                ld1.getPictureFormat().scaleToFit(new Vector2(0.0f, 0.0f), new Vector2(1.0f, 1.0f));
            }
            Vector3 min3 = new Vector3();
            Vector3 max3 = new Vector3();
            Vector3[] io = {min3};
            Vector3[] ioArray = {max3};
            // computeBounds returns the rotated model's min and max corners through one-element
            // arrays, which are copied back into min3 and max3.
            ld1.getPictureFormat().computeBounds(q1.copy(), io, ioArray);
            io[0].copyTo(min3);
            ioArray[0].copyTo(max3);
            // Each scale is cut to the smallest of itself and the absolute min and max on that
            // axis; for example, an X scale of 50 with a rotated range of -30..45 becomes 30.
            scales2.setX(MathHelper.min(scales2.getX(), new float[]{MathUtil.abs(min3.getX()), MathUtil.abs(max3.getX())}));
            scales2.setY(MathHelper.min(scales2.getY(), new float[]{MathUtil.abs(min3.getY()), MathUtil.abs(max3.getY())}));
            scales2.setZ(MathHelper.min(scales2.getZ(), new float[]{MathUtil.abs(min3.getZ()), MathUtil.abs(max3.getZ())}));
            Point2 centered = new Point2(context.getOptions().getWidth(), context.getOptions().getHeight());
            float perspective3 = 0.0f;
            final Point2 translation = new Point2();
            float[] perspectiveOut = {0.0f};
            Point2[] translationOut = {translation};
            // The perspective centre is computed from the output size in the options. The
            // perspective distance and a 2D translation come back through the one-element out
            // arrays.
            Quaternion center3 = getPerspectiveCenter(rotationAngles, q2.copy(), scales2.copy(), centered.copy(), perspectiveOut, translationOut).copy();
            perspective3 = perspectiveOut[0];
            translationOut[0].copyTo(translation);
            // The camera sits on the Z axis at the perspective distance and looks at the origin
            // with Y up. The offset from getRotationOffset depends on the depth and on which
            // passes were filled.
            Vector3 eye2 = new Vector3(0.0f, 0.0f, perspective3);
            Vector3 centroid = new Vector3(0.0f, 0.0f, 0.0f);
            Vector3 up = new Vector3(0.0f, 1.0f, 0.0f);
            Quaternion c = Quaternion.lookAt(eye2.copy(), centroid.copy(), up.copy()).copy();
            Vector3 mutation = getRotationOffset(rotation, filled1, filled2, depth).copy();
            renderShape(ld1, q1.copy(), q2.copy(), c.copy(), center3.copy(), mutation.copy(), ratio2.copy(), translation.copy());
        }
    }
}
