package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;

/**
 * Base class for calculating the bounds of a shape.
 */
abstract class ShapeBoundsCalculator
{
    /**
     * The layout context.
     */
    private EmptyRenderResult context;
    /**
     * The shape whose bounds are being calculated.
     */
    private ShapeBase shape;
    /**
     * The rectangle of the shape.
     */
    private RectF rect;
    /**
     * The own bounds of the shape.
     */
    private RectF ownRect;

    /**
     * Creates a shape bounds calculator.
     */
    ShapeBoundsCalculator(EmptyRenderResult context, ShapeBase shape)
    {
        // rect and ownRect stay null until a subclass sets them.
        EmptyRenderResult context1 = context;
        ShapeBoundsCalculator owner = this;
        this.context = context1;
        ShapeBase shape1 = shape;
        ShapeBoundsCalculator owner1 = this;
        this.shape = shape1;
    }

    abstract void layout() throws Exception;

    /**
     * Calculates the bounds of the shape.
     */
    protected abstract RectF computeBounds() throws Exception;

    /**
     * Calculates the shape's own bounds.
     */
    protected abstract RectF computeOwnBounds();

    /**
     * Combines the position and size, adjusting for quarter-turn rotation
     * and for the coordinate size of the shape where needed.
     */
    protected static RectF adjustRect(RectF bounds, RectF size, ShapeBase shape)
    {
        boolean rotated;
        // For a quarter-turn rotation the size is rotated by 90 degrees before it is combined with
        // the position.
        if (rotated = ShapeTransform2.isQuarterTurn((float)shape.getRotation()))
            size = ObjectUtil.rotateRect(size, 90.0f);
        RectF result = RectF.combine(bounds, size);
        Document document = ObjectUtil.safeCast(shape.getDocument(), Document.class);
        // Applies only to rotated shapes with vertical alignment 0 and nonzero horizontal
        // alignment, unless the document's compatibility options disable it. For example, width
        // 100 and height 40 give offset 30, so the top moves up by 30.
        if (rotated && shape.getVerticalAlignment() == 0 && shape.getHorizontalAlignment() != 0 && document != null && !document.getCompatibilityOptions().isRotationOffsetDisabled())
        {
            float offset = (size.getWidth() - size.getHeight()) / 2.0f;
            result = new RectF(result.getLeft(), result.getTop() - offset, result.getWidth(), result.getHeight());
        }
        // Coordinate size packs two floats in a long, with the low 32 bits as width and the high
        // bits as height. Zero means none. It applies only to shapes inside a group that are not
        // groups themselves.
        if (!BitConverter2.isZero(shape.getCoordSize()) && shape.isInGroup() && !shape.isGroup())
        {
            float left = result.getLeft();
            float top = result.getTop();
            float width = result.getWidth();
            float height = result.getHeight();
            // Each axis is replaced independently, and only a positive value resets its origin to
            // 0.
            if (Float.intBitsToFloat((int)shape.getCoordSize()) > 0.0f)
            {
                left = 0.0f;
                width = Float.intBitsToFloat((int)shape.getCoordSize());
            }
            if (BitConverter2.getHighFloat(shape.getCoordSize()) > 0.0f)
            {
                top = 0.0f;
                height = BitConverter2.getHighFloat(shape.getCoordSize());
            }
            result = new RectF(left, top, width, height);
        }
        return result;
    }

    /**
     * Limits the width and height of the rectangle to 1584.
     */
    protected static RectF clampToPage(RectF rect)
    {
        // Only the size is capped; the position and widths or heights below the limit pass through
        // unchanged.
        float width = rect.getWidth();
        float height = rect.getHeight();
        if (width > 1584.0f)
            width = 1584.0f;
        if (height > 1584.0f)
            height = 1584.0f;
        return new RectF(rect.getLeft(), rect.getTop(), width, height);
    }

    /**
     * Gets the layout context.
     */
    protected final EmptyRenderResult getContext()
    {
        return this.context;
    }

    /**
     * Gets shape whose bounds are being calculated.
     */
    protected final ShapeBase getShape()
    {
        return this.shape;
    }

    /**
     * Gets the rectangle of the shape.
     */
    protected final RectF getRect()
    {
        return this.rect;
    }

    protected final void setRect(RectF rect)
    {
        this.rect = rect;
    }

    /**
     * Gets shape's own bounds.
     */
    protected final RectF getOwnRect()
    {
        return this.ownRect;
    }

    protected final void setOwnRect(RectF ownRect)
    {
        this.ownRect = ownRect;
    }
}
