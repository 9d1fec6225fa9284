/*
 * Positions the visible child elements of a block inside its margin box and grows the block's
 * extent to cover them, then hands pending overflow content to template children. Both placing
 * passes turn each child's anchor point and alignment style value (0 to 8) into a top-left corner,
 * offset by the left and top margins. arrangeChildren recomputes every layout, while placeElement
 * runs only until the first flowOverflow call sets laidOut. flowOverflow passes one overflow
 * container through a one-slot array, so a remainder left by one template child carries to the
 * next and then back to the caller.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import java.util.Iterator;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

class FlowBlock extends ContainerNode {
    /**
     * Starts false and is set at the end of the first flowOverflow call; from then on placeElement
     * returns at once, so later calls only hand out overflow.
     */
    private boolean laidOut;

    public FlowBlock(LayoutOwner owner) {
        super(owner);
        laidOut = false;
    }

    /**
     * Adds the margins once, after the content extent is known; with no margin the extent stays as
     * measured.
     */
    @Override
    protected void expandExtent() {
        if (margin != null) {
            extentWidth += margin.getLeft() + margin.getRight();
            extentHeight += margin.getTop() + margin.getBottom();
        }
    }

    /**
     * overflow[0] is both input and output: on return it holds the part still left to place, or
     * null once all of it went to template children.
     */
    void flowOverflow(ContainerNode[] overflow, PageAreaNode expectedArea) {
        Iterator iterator = children.iterator();
        while (iterator.hasNext()) {
            ElementBinding element = (ElementBinding) iterator.next();
            if (!element.isPresenceDisplayed()) {
                continue;
            }
            // Placement happens before the overflow check so the element's own extent counts even
            // when it takes no overflow.
            placeElement(element);
            // Only template children take overflow, and only while some is still pending; other
            // children and later templates once overflow[0] is null are just placed.
            if (TypeConverter.is(element, TemplateElement.class)
                    && overflow[0] != null) {
                // Split the pending overflow when it does not fit or a break is forced
                if ((overflow[0].getOptions().getHeight() > element.getOptions()
                        .getHeight() || overflow[0].isForcedBreak())) {
                    // Split at the template's height: with overflow height 300 and template height
                    // 200, the first 200 should fit here and the rest moves on.
                    final ElementBinding[] expandContainer = overflow[0]
                            .split(element.getOptions().getHeight(),
                                    expectedArea);

                    // A null split result means the content could not be divided, so the whole
                    // container goes to this template.
                    if (expandContainer != null) {
                        ((TemplateElement) element)
                                .attachOverflow(TypeConverter.as(
                                        expandContainer[0],
                                        ContainerNode.class));
                        // The second half becomes the pending overflow for the next template child
                        // in iteration order.
                        overflow[0] = TypeConverter.as(expandContainer[1],
                                ContainerNode.class);
                    } else {
                        ((TemplateElement) element).attachOverflow(overflow[0]);
                        // Clearing the slot stops later template children from taking the same
                        // container a second time.
                        overflow[0] = null;
                    }
                } else {
                    ((TemplateElement) element).attachOverflow(overflow[0]);
                    overflow[0] = null;
                }
            }
        }

        // Both paths set laidOut to true, so placement is skipped from the second call on.
        if (laidOut) {
            return;
        }

        laidOut = true;
    }

    /**
     * Nested containers are arranged first so that their sizes are final before this block reads
     * them.
     */
    @Override
    void arrangeChildren() {
        Iterator iterator = children.iterator();
        while (iterator.hasNext()) {
            ElementBinding element = (ElementBinding) iterator.next();
            if (!element.isPresenceDisplayed()) {
                continue;
            }
            if (TypeConverter.is(element, ContainerNode.class)) {
                ((ContainerNode) element).arrangeChildren();
            }

            // Anchor point within the element's box, chosen by its alignment style
            float boxWidth = 0F;
            float boxHeight = 0F;
            // Each style value picks an anchor within the element's box as a fraction of its width
            // and height: 0 for nothing, half or all; for example, style 4 gives half of each.
            switch (element.getStyle().getValue()) {
                case 0: {
                    boxWidth = 0.0F;
                    boxHeight = 0.0F;
                    break;
                }
                case 1: {
                    boxWidth = element.getOptions().getWidth() / 2.0F;
                    boxHeight = element.getOptions().getHeight();
                    break;
                }
                case 2: {
                    boxWidth = 0.0F;
                    boxHeight = element.getOptions().getHeight();
                    break;
                }
                case 3: {
                    boxWidth = element.getOptions().getWidth();
                    boxHeight = element.getOptions().getHeight();
                    break;
                }
                case 4: {
                    boxWidth = element.getOptions().getWidth() / 2.0F;
                    boxHeight = element.getOptions().getHeight() / 2.0F;
                    break;
                }
                case 5: {
                    boxWidth = 0.0F;
                    boxHeight = element.getOptions().getHeight() / 2.0F;
                    break;
                }
                case 6: {
                    boxWidth = element.getOptions().getWidth();
                    boxHeight = element.getOptions().getHeight() / 2.0F;
                    break;
                }
                case 7: {
                    boxWidth = element.getOptions().getWidth() / 2.0F;
                    boxHeight = 0.0F;
                    break;
                }
                case 8: {
                    boxWidth = element.getOptions().getWidth();
                    boxHeight = 0.0F;
                    break;
                }
                // Style values outside 0 to 8 abort the layout with an exception.
                default:
                    throw new ArgumentException3();
            }
            final FloatPoint location = new FloatPoint();
            final SizeF2 size = new SizeF2(boxWidth, boxHeight);
            // When the owner implements IBounded, its transform may change the anchor size; only
            // the resulting size is used below.
            final Object bounds = TypeConverter.as(element.getOwner(), IBounded.class);
            if (bounds != null) {
                final FloatPoint[] fPoints = {location};
                final SizeF2[] sPoints = {size};

                ((IBounded) bounds).applyTransform(fPoints, sPoints);

                // Results come back through one-element arrays, so they are copied into the local
                // objects.
                fPoints[0].copyTo(location);
                sPoints[0].copyTo(size);
            }

            // Example: state (100, 50), style 4, width 40, height 20 gives offsets (80, 40); with
            // margins 5 left and 3 top the element goes to (85, 43).
            float xOffset = element.getState().getX() - size.getWidth();
            float yOffset = element.getState().getY() - size.getHeight();

            // The position keeps a negative offset, so an element may sit left of or above the
            // margin edge.
            element.copyStateTo(new FloatPoint(margin.getLeft() + xOffset,
                    margin.getTop() + yOffset));

            // Negative offsets are clamped only for extent growth: x -10 with width 40 grows the
            // width to at least 40, not 30.
            if (xOffset < 0.0F) {
                xOffset = 0.0F;
            }
            if (yOffset < 0.0F) {
                yOffset = 0.0F;
            }

            // The extent only grows; an element inside the current extent leaves it unchanged.
            if (extentWidth < (xOffset + element.getOptions().getWidth())) {
                extentWidth = MathHelper.max(getExtentWidth(), xOffset
                        + element.getOptions().getWidth());
            }
            if (extentHeight < (yOffset + element.getOptions().getHeight())) {
                extentHeight = MathHelper.max(getExtentHeight(), yOffset
                        + element.getOptions().getHeight());
            }

        }

        // Margins are added after all children so that they are counted once.
        expandExtent();
        // A positive fixed height or width on the area replaces the computed value, even when
        // children reach past it.
        if (getArea().getFixedHeight() > 0.0F) {
            extentHeight = getArea().getFixedHeight();
        }
        if (getArea().getFixedWidth() > 0.0F) {
            extentWidth = getArea().getFixedWidth();
        }
    }

    /**
     * Same placement as arrangeChildren but without the IBounded transform, using computeOffset
     * directly.
     */
    private void placeElement(ElementBinding element) {
        if (laidOut) {
            return;
        }

        if (TypeConverter.is(element, ContainerNode.class)) {
            ((ContainerNode) element).arrangeChildren();
        }

        float x0 = 0.0F;
        float y0 = 0.0F;

        final float[] xOffset = {0.0F};
        final float[] yOffset = {0.0F};
        // computeOffset writes through one-element arrays, which stand in for two output values.
        computeOffset(element, xOffset, yOffset);

        x0 = xOffset[0];
        y0 = yOffset[0];

        // Stores the margin-shifted corner as the element's position before the extent is grown.
        element.copyStateTo(new FloatPoint(margin.getLeft()
                + x0, margin.getTop() + y0));

        // Each axis is grown separately, with negative offsets clamped to zero in the helpers.
        growWidth(element, x0);
        growHeight(element, y0);
    }

    /**
     * Grows extentHeight to cover an element whose top is at the given offset; a negative offset
     * counts as zero.
     */
    private void growHeight(ElementBinding element, float height) {
        if (height < 0.0F) {
            height = 0.0F;
        }
        if (extentHeight < (height + element.getOptions().getHeight())) {
            extentHeight = MathHelper.max(getExtentHeight(), height
                    + element.getOptions().getHeight());
        }
    }

    /**
     * Width counterpart of growHeight, using the element's width and extentWidth.
     */
    private void growWidth(ElementBinding element, float width) {
        if (width < 0.0F) {
            width = 0.0F;
        }
        if (extentWidth < (width + element.getOptions().getWidth())) {
            extentWidth = MathHelper.max(getExtentWidth(), width
                    + element.getOptions().getWidth());
        }
    }

    // Top-left corner of the element derived from its anchor position and alignment style
    private void computeOffset(ElementBinding element, final float[] x,
                               final float[] y) {
        // Both outputs are reset first, so on a style error the caller's arrays still hold zero
        // rather than old values.
        x[0] = 0.0F;
        y[0] = 0.0F;
        switch (element.getStyle().getValue()) {
            case 0: {
                x[0] = element.getState().getX();
                y[0] = element.getState().getY();
                break;
            }
            case 1: {
                x[0] = element.getState().getX()
                        - element.getOptions().getWidth() / 2.0f;
                y[0] = element.getState().getY()
                        - element.getOptions().getHeight();
                break;
            }
            case 2: {
                x[0] = element.getState().getX();
                y[0] = element.getState().getY()
                        - element.getOptions().getHeight();
                break;
            }
            case 3: {
                x[0] = element.getState().getX()
                        - element.getOptions().getWidth();
                y[0] = element.getState().getY()
                        - element.getOptions().getHeight();
                break;
            }
            case 4: {
                x[0] = element.getState().getX()
                        - element.getOptions().getWidth() / 2.0f;
                y[0] = element.getState().getY()
                        - element.getOptions().getHeight() / 2.0f;
                break;
            }
            case 5: {
                x[0] = element.getState().getX();
                y[0] = element.getState().getY()
                        - element.getOptions().getHeight() / 2.0f;
                break;
            }
            case 6: {
                x[0] = element.getState().getX()
                        - element.getOptions().getWidth();
                y[0] = element.getState().getY()
                        - element.getOptions().getHeight() / 2.0f;
                break;
            }
            case 7: {
                x[0] = element.getState().getX()
                        - element.getOptions().getWidth() / 2.0f;
                y[0] = element.getState().getY();
                break;
            }
            case 8: {
                x[0] = element.getState().getX()
                        - element.getOptions().getWidth();
                y[0] = element.getState().getY();
                break;
            }
            // Unknown style values throw, just as in arrangeChildren, so both passes accept the
            // same nine styles.
            default: {
                throw new ArgumentException3();
            }
        }
    }
}
