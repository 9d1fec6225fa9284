/*
 * Computes a shape's image rectangle and outer rectangle for rendering. calculate builds a
 * transformer and runs layout, which derives baseRect from the render context, picks the own
 * rectangle in computeBounds, then the outer rectangle in computeOwnBounds. That order matters
 * because both later steps read baseRect, and computeOwnBounds starts from the own rectangle.
 * Several helpers also update the shared context transform as they scale, convert units or offset
 * nested shapes. The two rectangles are then copied into a RenderState2.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Iterator;
import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import com.belvovio.signature.internal.layout5.internal.UnitConverter;

final class ShapeTransformer extends ShapeBoundsCalculator
{
    /**
     * Already scaled and unit-converted by adjustBaseRect; it is valid only after layout has run
     * computeBaseRect.
     */
    private RectF baseRect;

    private ShapeTransformer(EmptyRenderResult renderer, ShapeBase shape)
    {
        super(renderer, shape);
    }

    @Override
    final void layout() throws Exception
    {
        this.baseRect = computeBaseRect();

        // The own rectangle must be stored before computeOwnBounds runs, because that method reads
        // it through getOwnRect.
        this.setOwnRect(this.computeBounds());

        this.setRect(this.computeOwnBounds());
    }

    /**
     * Each call uses a fresh transformer, so no rectangles carry over between shapes; only the
     * renderer's context is shared.
     */
    static RenderState2 calculate(EmptyRenderResult renderer, ShapeBase shape) throws Exception
    {
        RenderState2 state;

        ShapeTransformer shapeTransformer = new ShapeTransformer(renderer, shape);

        shapeTransformer.layout();

        state = new RenderState2(renderer);

        state.setImageBounds(shapeTransformer.getOwnRect());

        state.setOuterBounds(shapeTransformer.getRect());

        return state;
    }

    @Override
    protected final RectF computeBounds()
    {
        // Cases are tried in order: text-bearing shapes whose kind is not 10, then kind 5 shapes,
        // then fully unfilled shapes without arrows, then unrotated or plain ones, and finally
        // rotated formatted shapes.
        int baseShapeType = this.getShape().zzL().getKind();

        boolean hasFormatting = this.getShape().zzWBi() != null;

        if (baseShapeType != 10 && containsText(this.getShape()))
        {
            return adjustForText(this.getShape(), this.baseRect, hasFormatting);
        }
        else if (isScaledToShapeSize())
        {
            return this.getShape().zzY7y(this.baseRect);
        }
        else
        {
            // Despite their names, these flags mean no fill items, neither primary nor secondary
            // fill, and, for drawArrows, that hasArrows is false.
            boolean fillBrush = hasFormatting && (this.getShape().zzWBi().getFillItems() == null || this.getShape().zzWBi().getFillItems().getCount() <= 0);

            boolean structFill = hasFormatting && this.getShape().zzWBi().getPrimaryFill() == null && this.getShape().zzWBi().getSecondaryFill() == null;

            boolean drawArrows = !hasArrows(this.getShape());

            if (hasFormatting && fillBrush && structFill && drawArrows && this.getShape().zzWBi().getFillFormat().isNone())
            {
                return flattenIfThin(this.getShape(), this.baseRect);
            }
            else
            {
                // && binds tighter than ||, so this reads (no formatting and not a group) or
                // near-zero rotation.
                if (!hasFormatting && !this.getShape().isGroup() || MathUtils.isNearZero(this.getShape().zzL().getRotation()))
                {
                    // Nested shapes keep baseRect, while top-level shapes take the rectangle from
                    // zzKE.
                    if (!this.getShape().isTopLevel())
                    {
                        return this.baseRect;
                    }
                    else
                    {
                        return this.getShape().zzKE();
                    }
                }
                else
                {
                    // The stroke rectangle starts at the packed origin (0, 0) and takes its size
                    // from zzYKu.
                    RectF strokeRect = new RectF(FloatBits.pack(0.0F, 0.0F), this.getShape().zzYKu().getSize());

                    return this.adjustRect(this.baseRect, strokeRect, this.getShape());
                }
            }
        }
    }

    @Override
    protected final RectF computeOwnBounds()
    {
        ShapeBase baseShape = this.getShape();

        Shape shape = ObjectUtil.tryCast(baseShape, Shape.class);

        RectF rect = this.getOwnRect();

        // For a Shape with a non-empty baseRect, baseRect replaces the own rectangle in two cases.
        // One is a thin stroked line (weight under 2.25) for which zzWpo holds. The other is an
        // unrotated image with no fill items, extrusion or shadow.
        if (shape != null && !this.baseRect.isEmpty())
        {
            if (isLineShape(shape))
            {
                if (shape.zzWpo() && shape.getStroked() && shape.getStrokeWeight() < 2.25)
                {
                    rect = this.baseRect;
                }
            }
            else
            {
                boolean flag1 = shape.zzWBi() == null || shape.zzWBi().getFillItems() == null || shape.zzWBi().getFillItems().getCount() <= 0;

                boolean flag2 = shape.getRotation() == (double) 0.0F;

                if (shape.isImage() && flag1 && flag2 && !shape.getExtrusionEnabled() && !shape.getShadowEnabled())
                {
                    rect = this.baseRect;
                }
            }
        }

        // Nested shapes are moved to the origin first, and the result is then passed to
        // clampToPage.
        return this.clampToPage(this.offsetToOrigin(rect));
    }

    private RectF computeBaseRect() throws Exception
    {
        // The calculator's flag is the negation of isScaledToShapeSize, so kind 5 shapes get
        // false.
        BoundsCalculator glyphGetter = new BoundsCalculator(!this.isScaledToShapeSize());

        return this.adjustBaseRect(glyphGetter.calculate((RenderResult) this.getContext()));
    }

    private RectF adjustBaseRect(RectF rect) throws Exception
    {
        // Kind 5 shapes are scaled to the zzI6 size. Other shapes accepted by needsSizeScaling are
        // scaled by the ratio between their EMU size in points and zzI6; for example, a width of
        // 1270000 EMUs becomes 100 points. Either way the result is then unit-converted.
        if (this.isScaledToShapeSize())
        {
            rect = this.scaleToSize(rect, this.getShape().zzI6());
        }
        else if (needsSizeScaling(this.getShape(), this.isImageLike()))
        {
            GraphicsState state = this.getShape().zzL().getSize();

            // 12700 EMUs per point
            rect = this.scaleToImageSize(rect, (float) (state.getWidth() / 12700.0), (float) (state.getHeight() / 12700.0), this.getShape().zzI6());
        }

        return this.convertUnits(rect, 1);
    }

    // Moves a nested shape's rectangle to the origin and records the offset in the context transform
    private RectF offsetToOrigin(RectF rect)
    {
        // Top-level shapes are returned unchanged. For nested ones, a translation by (-x, -y) is
        // composed into the context transform, or becomes the transform if none exists, and is
        // applied to the rectangle. For example, a rectangle at (30, 40) of size 10x20 ends up at
        // (0, 0) with the same size.
        if (!this.getShape().isTopLevel())
        {
            Transform3 matrix = new Transform3();

            matrix.translate(-rect.getX(), -rect.getY(), 1);

            if (this.getContext().getTransform() == null)
            {
                this.getContext().setTransform(matrix);
            }
            else
            {
                this.getContext().getTransform().multiply(matrix, 0);
            }

            rect = matrix.transformRect(rect);
        }

        return rect;
    }

    private static boolean needsSizeScaling(ShapeBase shape, boolean imageLike)
    {
        // True only for top-level shapes that are not image-like, for which zzYg is false, and
        // whose kind is not 11.
        if (!imageLike && shape.isTopLevel() && !shape.zzYg())
        {
            int shapeType = shape.zzL().getKind();

            if (shapeType != 11)
            {
                return true;
            }
        }

        return false;
    }

    private static RectF flattenIfThin(ShapeBase shape, RectF rect)
    {
        // Heights below 0.05 collapse the rectangle to zero height, keeping its x, y and width.
        if (shape.getHeight() < 0.05)
        {
            rect = new RectF(rect.getX(), rect.getY(), rect.getWidth(), 0.0F);
        }

        return rect;
    }

    private static RectF adjustForText(ShapeBase baseShape, RectF rect, boolean hasFormatting)
    {
        // The text layout bounds, mapped through zzY7y, replace the rectangle only when formatting
        // exists, zzWpo is false and those bounds are non-empty.
        if (hasFormatting && !baseShape.zzWpo() && !baseShape.zzWBi().getTextLayout().getBounds().isEmpty())
        {
            rect = baseShape.zzY7y(baseShape.zzWBi().getTextLayout().getBounds());
        }

        return rect;
    }

    private static boolean hasArrows(ShapeBase shape)
    {
        if (shape.zzWBi() == null)
        {
            return false;
        }
        else
        {
            // A nonzero start or end arrow type counts as having arrows.
            return !(shape.zzWBi().getOutline().getEndArrowType() == 0 && shape.zzWBi().getOutline().getStartArrowType() == 0);
        }
    }

    private static boolean containsText(ShapeBase shape)
    {
        // When zzZWM holds, the shape's own text is checked. Otherwise every kind 18 child found
        // by a deep search is checked, and one with text is enough.
        if (!shape.zzXZm())
        {
            return false;
        }
        else if (shape.zzZWM())
        {
            return hasTextContent(shape);
        }
        else
        {
            boolean hasText = false;

            Iterator iterator = shape.getChildNodes(18, true).iterator();

            while (iterator.hasNext())
            {
                Shape temp = (Shape) iterator.next();
                hasText |= hasTextContent(temp);
            }

            return hasText;
        }
    }

    private static boolean hasTextContent(ShapeBase shape)
    {
        // Both formatting and a text layout must exist before text or text effects are consulted.
        if (shape.zzWBi() != null && shape.zzWBi().getTextLayout() != null)
        {
            return shape.zzWBi().hasText() || shape.zzWBi().hasTextEffects();
        }
        else
        {
            return false;
        }
    }

    private static boolean isLineShape(Shape shape)
    {
        int shapeType = shape.zzL().getKind();

        boolean result;

        // Kinds 6, 7 and 13 are the ones handled as lines in computeOwnBounds.
        switch (shapeType)
        {
            case 6:
            case 7:
            case 13:
                result = true;
                break;
            default:
                result = false;
        }

        return result;
    }

    private RectF convertUnits(RectF rect, int unit) throws Exception
    {
        UnitConverter converter = new UnitConverter();

        // The same 12700-to-1 conversion is applied to the context before the rectangle itself is
        // converted, so transform and rectangle stay in the same units.
        converter.applyUnits(this.getContext(), 12700, 1);

        return UnitConverter.convertRect(rect, 12700, 1);
    }

    private RectF scaleToSize(RectF rect, long orientation)
    {
        // The scale is composed into the context transform, which must already exist here, and is
        // also applied directly to the rectangle.
        Transform3 matrix = createScaleMatrix(rect, orientation);

        this.getContext().getTransform().multiply(matrix, 1);

        return applyMatrix(rect, matrix);
    }

    private RectF scaleToImageSize(RectF rect, float orientation, float shapeScale, long origScale) throws Exception
    {
        // The width and height in points are packed into one long so getScaleFactor can compare
        // them with origScale.
        long scale = BitConverter2.pack(orientation, shapeScale);

        double multiplier = getScaleFactor(scale, origScale);

        return this.scaleBy(rect, multiplier);
    }

    private RectF scaleBy(RectF rect, double multiplier) throws Exception
    {
        UnitConverter converter = new UnitConverter();

        converter.applyScale(this.getContext(), multiplier);

        return UnitConverter.scaleRect(rect, (float) multiplier);
    }

    private static double getScaleFactor(long scale, long origScale)
    {
        // Returns 1 when either size is empty or has a zero dimension. Otherwise it takes the
        // width ratio orig/scale and keeps it while the scaled height stays below the original
        // height; else it uses the height ratio. For example, scale 100x50 against orig 200x200
        // gives width ratio 2, and 50*2=100<200, so the factor is 2.
        if (isInvalidSize(scale) || isInvalidSize(origScale))
        {
            return 1.0;
        }
        else
        {
            double multiplier = Float.intBitsToFloat((int) origScale) / Float.intBitsToFloat((int) scale);

            double heightRatio = BitConverter2.getHeight(origScale) / BitConverter2.getHeight(scale);

            return multiplier * (double) BitConverter2.getHeight(scale) < (double) BitConverter2.getHeight(origScale) ? multiplier : heightRatio;
        }
    }

    private static boolean isInvalidSize(long value)
    {
        boolean result;

        if (!BitConverter2.isEmpty(value) && !MathUtils.isZero(Float.intBitsToFloat((int) value)) && !MathUtils.isZero(BitConverter2.getHeight(value)))
        {
            result = false;
        }
        else
        {
            result = true;
        }

        return result;
    }

    private static RectF applyMatrix(RectF rect, Transform3 matrix)
    {
        long[] values;

        (values = new long[2])[0] = FloatBits.pack(rect.getLeft(), rect.getTop());

        values[1] = FloatBits.pack(rect.getRight(), rect.getBottom());

        matrix.transformPoints(values);

        // Both corners are transformed; the result keeps the transformed top-left and uses the
        // corner differences as width and height.
        return new RectF(values[0], BitConverter2.pack(Float.intBitsToFloat((int) values[1]) - Float.intBitsToFloat((int) values[0]), FloatBits.getY(values[1]) - FloatBits.getY(values[0])));
    }

    private static Transform3 createScaleMatrix(RectF rect, long scale)
    {
        // Each factor maps the rectangle's dimension to the packed target; for example, a
        // rectangle 50 wide with a target of 100 gives an x factor of 2.
        double factor1 = ObjectUtil.toDouble(Float.intBitsToFloat((int) scale)) / (double) rect.getWidth();

        double factor2 = ObjectUtil.toDouble(BitConverter2.getHeight(scale)) / (double) rect.getHeight();

        return new Transform3((float) factor1, 0.0F, 0.0F, (float) factor2, 0.0F, 0.0F);
    }

    /**
     * Kind 5 selects the scale-to-size path in computeBaseRect, adjustBaseRect and computeBounds.
     */
    private boolean isScaledToShapeSize()
    {
        return this.getShape().zzL().getKind() == 5;
    }

    private boolean isImageLike()
    {
        // Kinds 9 and 10 count as image-like, which excludes them from needsSizeScaling.
        return this.getShape().zzL().getKind() == 10 || this.getShape().zzL().getKind() == 9;
    }
}
