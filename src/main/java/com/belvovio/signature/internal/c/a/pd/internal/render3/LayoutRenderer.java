/*
 * Paints laid-out areas through abstract path, clip, state and transform primitives that a
 * concrete subclass supplies. The block, rule, text-region, area-box and layout-cell entry points
 * turn integer layout values into floats by dividing by 1000. They then route through paintStyled
 * and paintDecorated, which paint a background shrunk by the edges and then the four borders. The
 * horizontal pen lives in currentX and the vertical one in the blockOffsets stack. Methods that
 * descend into children push that stack, reset both to zero inside a translated or viewport-pushed
 * frame, and put both back afterwards; each applyTransform is paired with a later restoreState.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationHandler;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationKeys;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.BoxGroup;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.DrawingElement;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.PdfAnnotation;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.TableCellElement2;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.ViewportTransform;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.Area2;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.AreaBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.ResourceArea;
import com.belvovio.signature.internal.c.a.pd.internal.borders.BorderStyle;
import com.belvovio.signature.internal.c.a.pd.internal.borders.BorderStyle2;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.FontName;
import com.belvovio.signature.internal.c.a.pd.internal.common.ImageSize;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Encoding2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.FillPaint;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.DrawOptions;
import com.belvovio.signature.internal.c.a.pd.internal.layout.PercentContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.render.RenderSession;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Base renderer that paints areas with path, clip and transform operations.
 */
public abstract class LayoutRenderer extends AbstractPageHandler {
    /**
     * Indices into the per-edge arrays of paintBorderBox and the side argument of drawBorderLine,
     * in the order top, right, bottom, left; the corner array in paintBorderBox reuses the same
     * indices.
     */
    private static int EDGE_FIRST = 0; // top
    private static int EDGE_SECOND = 1; // right
    private static int EDGE_THIRD = 2; // bottom
    private static int EDGE_FOURTH = 3; // left
    /**
     * Qualified attribute name that paintLayout looks up on positioned elements; an element
     * carrying it makes that branch throw NotSupportedException3.
     */
    protected static FontName FOX_TRANSFORM = new FontName("http://xmlgraphics.apache.org/fop/extensions",
            "fox:transform");

    public LayoutRenderer(RenderSession session) {
        super(session);
    }

    /**
     * Paints the background and borders of a block at the pen position. The box starts at currentX
     * plus the element's x offset, moved left by the start padding, and its top is the current
     * block offset. When an enclosing container cell reports a content width narrower than the
     * element width, that width is used instead of width plus horizontal padding. Example: width
     * 100000 with paddings 2000 and 3000 gives 105, but a container cell of 80000 gives 80.
     */
    @Override
    protected void paintBlock(DrawingElement elem) {
        float paddingStart = elem.getPaddingStart() / 1000f;
        float paddingEnd = elem.getPaddingEnd() / 1000f;
        float paddingBefore = elem.getPaddingBefore() / 1000f;
        float paddingAfter = elem.getPaddingAfter() / 1000f;
        float offsetX = currentX / 1000f;
        float offsetY = blockOffsets.get() / 1000f;
        float width = elem.getWidth() / 1000f;
        float height = elem.getHeight() / 1000f;
        float x = offsetX + elem.getXOffset() / 1000f - paddingStart;
        // The search starts at the parent, so the element itself is never taken as its own
        // container.
        TableCellElement2 cellElement = findContainer(elem.getParent());
        float fullWidth;
        if (cellElement != null && cellElement.getContentWidth() / 1000f < width) {
            fullWidth = cellElement.getContentWidth() / 1000f;
        } else {
            fullWidth = width + paddingStart + paddingEnd;
        }
        float fullHeight = height + paddingBefore + paddingAfter;
        paintStyled(elem, x, offsetY, fullWidth, fullHeight);
        // Runs after paintStyled, so the single uniform border trait is drawn on top of the
        // per-edge borders.
        this.paintBorder(elem, x, offsetY, fullWidth, fullHeight);
    }

    /**
     * Prepares the pen for a region and paints it: the vertical offset starts at the region's
     * before padding, the horizontal one at its start or end padding. The annotation supplies the
     * background, while the region reference supplies the borders, both over the view area.
     */
    @Override
    protected void paintText(PdfAnnotation annot) {
        Rectangle2 rect = annot.getViewArea().copy();
        AnnotationHandler ah = annot.getRegionReference();
        float left = rect.getX() / 1000f;
        float top = rect.getY() / 1000f;
        float width = rect.getWidth() / 1000f;
        float height = rect.getHeight() / 1000f;
        blockOffsets.set(ah.getPaddingBefore());
        // A level of -1 counts as no level and takes the start padding; for example level 1 takes
        // the end padding and level 2 the start padding.
        int level = annot.getLevel();
        // odd levels start from the end side
        if (level != -1 && (level & 1) != 0) {
            currentX = ah.getPaddingEnd();
        } else {
            currentX = ah.getPaddingStart();
        }

        this.paintDecorated(annot, ah, left, top, width, height);
    }

    /**
     * Paints the background and borders of an area.
     *
     * @param currentValue The area.
     * @param x The x value.
     * @param y The y value.
     * @param width The width.
     * @param height The height.
     */
    protected void paintStyled(AnnotationBase currentValue, float x, float y, float width, float height) {
        // Uses the same area as both the background source and the border source; the two roles
        // only differ when paintDecorated is called directly, as paintText does.
        paintDecorated(currentValue, currentValue, x, y, width, height);
    }

    /**
     * Paints the border set on an area.
     *
     * @param field The area.
     */
    protected void paintBorder(AnnotationBase field, float x, float y, float width, float height) {
        // Draws a uniform border from the BORDER trait around the box grown outward by the border
        // width on every side. The outline is stroked first, then each side is drawn as a band of
        // that width along the inside of the grown rectangle. Example: box 10,10,50,20 with width
        // 2000 gives 8,8,54,24, a top band from y 8 to 10 and a right band from x 60 to 62.
        // Nothing is drawn when the trait is absent.
        BorderStyle bs = (BorderStyle) field.getTrait(AnnotationKeys.BORDER);
        if (bs != null) {
            float borderWidth = bs.width / 1000f;
            Rectangle2 rect = new Rectangle2(x - borderWidth, y - borderWidth, width + 2f * borderWidth,
                    height + 2f * borderWidth);
            beginPath();
            moveTo(rect.getLeft(), rect.getTop());
            lineTo(rect.getRight(), rect.getTop());
            lineTo(rect.getRight(), rect.getBottom());
            lineTo(rect.getLeft(), rect.getBottom());
            closePath();
            strokePath();
            drawBorderLine(rect.getLeft(), rect.getTop(),
                    rect.getRight(), rect.getTop() + borderWidth, true, true,
                    bs.style, bs.color.copy(), LayoutRenderer.EDGE_FIRST);
            drawBorderLine(rect.getRight() - borderWidth, rect.getTop(),
                    rect.getRight(), rect.getBottom(), false, false,
                    bs.style, bs.color.copy(), LayoutRenderer.EDGE_SECOND);
            drawBorderLine(rect.getLeft(), rect.getBottom() - borderWidth,
                    rect.getRight(), rect.getBottom(), true, true,
                    bs.style, bs.color.copy(), LayoutRenderer.EDGE_THIRD);
            drawBorderLine(rect.getLeft(), rect.getTop(),
                    rect.getLeft() + borderWidth, rect.getBottom(), false, false,
                    bs.style, bs.color.copy(), LayoutRenderer.EDGE_FOURTH);
            this.restoreState();
        }
    }

    /**
     * Walks up the parent chain recursively. It returns the nearest ancestor that converts to
     * TableCellElement2 and reports isContainer. The result is null when the chain runs out,
     * including when item itself is null.
     */
    private TableCellElement2 findContainer(AnnotationBase item) {
        if (item != null) {
            TableCellElement2 container = TypeConverter.asType(item, TableCellElement2.class);
            if (container != null && container.isContainer()) {
                return container;
            } else {
                return findContainer(item.getParent());
            }
        }
        return null;
    }

    /**
     * Paints the background of one area and the borders of another.
     *
     * @param area The area that supplies the background.
     * @param styleSource The area that supplies the borders.
     * @param x The x value.
     * @param y The y value.
     * @param width The width.
     * @param height The height.
     */
    protected void paintDecorated(AnnotationBase area, AnnotationBase styleSource,
                                  float x, float y, float width, float height) {
        // The four edge traits are read from styleSource once, and the same objects go to both
        // passes, so the background is shrunk by exactly the borders that are drawn next. The
        // background pass gets the level of area and the border pass gets the level of
        // styleSource.
        BorderStyle2 topBorder = (BorderStyle2) styleSource.getTrait(AnnotationKeys.BORDER_TOP);
        BorderStyle2 bottomBorder = (BorderStyle2) styleSource.getTrait(AnnotationKeys.BORDER_BOTTOM);
        BorderStyle2 leftBorder = (BorderStyle2) styleSource.getTrait(AnnotationKeys.BORDER_LEFT);
        BorderStyle2 rightBorder = (BorderStyle2) styleSource.getTrait(AnnotationKeys.BORDER_RIGHT);
        this.paintEdgeAt(x, y, width, height,
                (AnnotationKeys.Background) area.getTrait(AnnotationKeys.BACKGROUND), topBorder, bottomBorder,
                leftBorder, rightBorder, area.getLevel());
        this.paintBordersAt(x, y, width, height, topBorder, bottomBorder, leftBorder, rightBorder,
                styleSource.getLevel());
    }

    protected void paintEdgeAt(float x, float y, float width, float height,
                               AnnotationKeys.Background background,
                               BorderStyle2 topBorder,
                               BorderStyle2 bottomBorder,
                               BorderStyle2 leftBorder,
                               BorderStyle2 rightBorder, int no) {
        // Forwards every argument except the level to paintEdges.
        paintEdges(x, y, width, height,
                background, topBorder, bottomBorder, leftBorder, rightBorder);
    }

    /**
     * Paints a background inside the given borders.
     *
     * @param x The x value.
     * @param y The y value.
     * @param width The width.
     * @param height The height.
     * @param background The background.
     * @param topBorder The top border.
     * @param bottomBorder The bottom border.
     * @param leftBorder The left border.
     * @param rightBorder The right border.
     */
    protected void paintEdges(
            float x, float y, float width, float height,
            AnnotationKeys.Background background,
            final BorderStyle2 topBorder,
            final BorderStyle2 bottomBorder,
            final BorderStyle2 leftBorder,
            final BorderStyle2 rightBorder) {
        // Without a background the method returns before any state is saved or any path is begun.
        if (background == null) {
            return;
        }
        saveState();
        float actualX = x;
        float actualY = y;
        float actualWidth = width;
        float actualHeight = height;

        // only borders that are not fully transparent take space from the background
        if (leftBorder != null &&
                TypeConverter.castToInt(
                        Byte.valueOf(leftBorder.color.getAlpha()), 6) != 0) {
            // A visible left border moves the origin right and narrows the width by its width: x
            // 10, width 50 and a left border of 2000 give x 12, width 48.
            actualX += leftBorder.width / 1000f;
            actualWidth -= leftBorder.width / 1000f;
        }
        if (topBorder != null &&
                TypeConverter.castToInt(
                        Byte.valueOf(topBorder.color.getAlpha()), 6) != 0) {
            // A visible top border moves the origin down and shortens the height by the same
            // amount.
            actualY += topBorder.width / 1000f;
            actualHeight -= topBorder.width / 1000f;
        }
        if (rightBorder != null &&
                TypeConverter.castToInt(
                        Byte.valueOf(rightBorder.color.getAlpha()), 6) != 0) {
            // Right and bottom borders only reduce the size; the origin set by the left and top
            // borders stays.
            actualWidth -= rightBorder.width / 1000f;
        }
        if (bottomBorder != null &&
                TypeConverter.castToInt(
                        Byte.valueOf(bottomBorder.color.getAlpha()), 6) != 0) {
            actualHeight -= bottomBorder.width / 1000f;
        }

        // A non-empty color is set through setFont and filled over the shrunk rectangle; the four
        // edge objects are passed to fillRect as well.
        if (!background.getColor().isEmpty()) {
            this.setFont(background.getColor().copy(), true);
            this.fillRect(actualX, actualY, actualWidth, actualHeight,
                    topBorder, bottomBorder, leftBorder, rightBorder);
        }
        // The gradient paint is built for the shrunk rectangle and filled after the plain color,
        // so it is painted over it.
        if (background.getGradient() != null) {
            this.fillRectWithPaint(actualX, actualY, actualWidth, actualHeight,
                    topBorder, bottomBorder, leftBorder, rightBorder, background.getGradient().createPaint(
                            new Rectangle2(actualX, actualY, actualWidth, actualHeight)));
        }
        // The image is tiled over the area, with sizes worked in thousandths to match the image
        // size.
        if (background.getImage() != null) {
            final ImageSize img = background.getImage().getSize();
            beginPath();
            // A non-fixed background is clipped to the shrunk rectangle. A fixed one is not
            // clipped, and its origin is reset to 0,0.
            if (!background.fixed) {
                clipRect(actualX, actualY, actualWidth, actualHeight);
            } else {
                actualX = 0f;
                actualY = 0f;
            }
            // Each tile count covers the area plus one extra tile; width 50 over an image 20000
            // wide gives 50000/20000 + 1 = 3.5 before castFloatToInt converts it. For a fixed
            // background on a page, the vertical count uses the page height instead of the area
            // height.
            int horRepeats = TypeConverter.castFloatToInt(
                    actualWidth * 1000f / img.getWidth() + 1f, 13);
            int verRepeats = TypeConverter.castFloatToInt(
                    ((background.fixed && this.currentPage != null) ?
                            this.currentPage.getHeight() : actualHeight * 1000f) / img.getHeight() + 1f, 13);
            // Three repeat codes limit the tiling. One draws a single tile, one keeps a single row
            // by setting the vertical count to 1, and one keeps a single column by setting the
            // horizontal count to 1. Any other code keeps both computed counts.
            switch (background.getRepeat()) {
                case 96:
                    horRepeats = 1;
                    verRepeats = 1;
                    break;
                case 113:
                    verRepeats = 1;
                    break;
                case 114:
                    horRepeats = 1;
                    break;
                default:
                    break;
            }
            // The background position is added only along an axis with a single tile, so repeated
            // tiles start at the area origin.
            float startX = actualX * 1000f;
            float startY = actualY * 1000f;
            if (horRepeats == 1) {
                startX += (float) background.getPositionX();
            }
            if (verRepeats == 1) {
                startY += (float) background.getPositionY();
            }

            // The unshrunk area size in thousandths serves as the reference for fitting and for
            // resolving percentage sizes.
            float areaWidth = width * 1000f;
            float areaHeight = height * 1000f;

            for (int i = 0; i < horRepeats; i++) {
                for (int j = 0; j < verRepeats; j++) {
                    // Tile size and step restart from the image size on every iteration, so each
                    // tile goes through the same sizing rules.
                    float currentWidth = img.getWidth();
                    float stepX = currentWidth;
                    float currentHeight = img.getHeight();
                    // Fit-width scales the tile to the area width and its height by the same
                    // percentage. Image 20000x10000 into an area 50000 wide gives ratio 250 and a
                    // tile of 50000x25000. Negative start coordinates are clamped to zero.
                    if (background.isFitWidth()) {
                        float ratio = areaWidth * 100f / currentWidth;
                        currentWidth = areaWidth;
                        currentHeight = currentHeight * ratio / 100f;
                        if (startX < 0f) {
                            startX = 0f;
                        }
                        if (startY < 0f) {
                            startY = 0f;
                        }
                        stepX = currentWidth;
                    }
                    // Fit-both takes the width ratio first, then rescales so that the height
                    // equals the area height. For an image of 20000x10000 in an area of
                    // 50000x40000, the ratio is 250, the scaled height 25000 and the height ratio
                    // 160, so the tile is 80000x40000.
                    if (background.isFitBoth()) {
                        float ratio = areaWidth * 100f / currentWidth;
                        float scaledWidth = areaWidth;
                        float heightRatio = areaHeight * 100f / (currentHeight * ratio / 100f);
                        currentHeight = areaHeight;
                        currentWidth = scaledWidth * heightRatio / 100f;
                        stepX = currentWidth;
                    }
                    // Explicit sizes apply only when neither fit flag is set. A width or height
                    // counts when it is non-zero or relative.
                    if (!background.isFitBoth() && !background.isFitWidth()) {
                        if (background.getWidth() != null &&
                                (background.getWidth().getValue() != 0 ||
                                        !background.getWidth().isAbsolute())) {
                            int d;
                            // A relative width is resolved by a PercentContext built from the area
                            // width in thousandths.
                            if (!background.getWidth().isAbsolute()) {
                                PercentContext context =
                                        new PercentContext(
                                                null, 13, TypeConverter.castFloatToInt(areaWidth, 13));
                                d = background.getWidth().resolve(context);
                            } else {
                                d = background.getWidth().getValue();
                            }
                            // The height follows the new width proportionally. Image 20000x10000
                            // with width 40000 gives ratio 50, so the height becomes 10000 / 50 *
                            // 100 = 20000.
                            float ratio = currentWidth * 100f / d;
                            currentWidth = d;
                            stepX = currentWidth;
                            currentHeight = currentHeight / ratio * 100f;
                        }
                        if (background.getHeight() != null &&
                                (background.getHeight().getValue() != 0 ||
                                        !background.getHeight().isAbsolute())) {
                            int d;
                            // A relative height is resolved against the area height the same way.
                            if (!background.getHeight().isAbsolute()) {
                                PercentContext context =
                                        new PercentContext(
                                                null, 14, TypeConverter.castFloatToInt(areaHeight, 13));
                                d = background.getHeight().resolve(context);
                            } else {
                                d = background.getHeight().getValue();
                            }
                            // The height takes the new value. The width is rescaled by the same
                            // factor only with fixed-step, with no width, or with an absolute zero
                            // width. A tile of 20000x10000 with height 5000 gives ratio 200 and
                            // width 10000. Under fixed-step the horizontal step keeps its earlier
                            // value, so smaller tiles keep the wider spacing.
                            float ratio = currentHeight * 100f / d;
                            currentHeight = d;
                            if (background.isFixedStep() ||
                                    background.getWidth() == null ||
                                    (background.getWidth().getValue() == 0 &&
                                            background.getHeight().isAbsolute())) {
                                currentWidth = currentWidth / ratio * 100f;
                                if (!background.isFixedStep()) {
                                    stepX = currentWidth;
                                }
                            }
                        }
                    }
                    // Tiles are placed relative to the pen by subtracting currentX and the block
                    // offset, stepping by stepX across and by tile height down. The last argument
                    // centers each tile in its step: step 30000 and width 20000 give 15000 - 10000
                    // = 5000.
                    float x1 = startX - currentX + i * stepX;
                    float y1 = startY - blockOffsets.get() + j * currentHeight;
                    final Rectangle2 r = new Rectangle2(x1, y1, currentWidth, currentHeight);
                    drawTextLine(background.getImageUri(), r.copy(), true, stepX / 2f - currentWidth / 2f);
                }
            }
            restoreState();
        }
    }

    /**
     * Paints the borders of a box.
     *
     * @param x The x value.
     * @param y The y value.
     * @param width The width.
     * @param height The height.
     * @param topBorder The top border.
     * @param bottomBorder The bottom border.
     * @param leftBorder The left border.
     * @param rightBorder The right border.
     */
    protected void paintBordersAt(float x, float y, float width, float height, BorderStyle2 topBorder,
                                  BorderStyle2 bottomBorder, BorderStyle2 leftBorder,
                                  BorderStyle2 rightBorder, final int no) {
        // The box goes to paintBorderBox as a fresh rectangle; the level is not passed on.
        paintBorderBox(new Rectangle2(x, y, width, height).copy(), topBorder, bottomBorder, leftBorder, rightBorder);
    }

    /**
     * Empty by default; paintBorderBox calls it from its finally block with the outer box, after
     * all four borders have been drawn.
     */
    protected void clipArea(Rectangle2 areaBox) {

    }

    /**
     * Applies the edge style to this renderer.
     *
     * @param topBorder The top border.
     * @param bottomBorder The bottom border.
     * @param leftBorder The left border.
     * @param rightBorder The right border.
     */
    protected void applyEdgeStyle(BorderStyle2 topBorder,
                                  BorderStyle2 bottomBorder, BorderStyle2 leftBorder,
                                  BorderStyle2 rightBorder) {
    }

    /**
     * Paints the four borders around a box.
     *
     * @param rectangle The box.
     * @param topBorder The top border.
     * @param bottomBorder The bottom border.
     * @param leftBorder The left border.
     * @param rightBorder The right border.
     */
    protected void paintBorderBox(final Rectangle2 rectangle,
                                  final BorderStyle2 topBorder,
                                  final BorderStyle2 bottomBorder,
                                  final BorderStyle2 leftBorder,
                                  final BorderStyle2 rightBorder) {

        // Starts empty so that the finally block always has a rectangle to pass, even if an
        // exception occurs before bound is assigned.
        Rectangle2 bound = Rectangle2.EMPTY.copy();
        try {
            // Presence flags in top, right, bottom, left order, matching the edge indices.
            boolean[] hasBorder = new boolean[]{topBorder != null, rightBorder != null, bottomBorder != null,
                    leftBorder != null};
            float x = rectangle.getX();
            float y = rectangle.getY();
            float width = rectangle.getWidth();
            float height = rectangle.getHeight();
            this.applyEdgeStyle(topBorder, bottomBorder, leftBorder, rightBorder);
            bound = new Rectangle2(x, y, width, height);
            // Per-edge arrays share the same order: bt holds gap lengths, bi the gap start along
            // the edge, br the border width, and bw the value from BorderStyle2.widthOf. Absent
            // edges put 0 in bt, bi and br.
            float[] bt = {hasBorder[EDGE_FIRST] ? topBorder.gap / 1000f : 0f,
                    hasBorder[EDGE_SECOND] ? rightBorder.gap / 1000f : 0f,
                    hasBorder[EDGE_THIRD] ? bottomBorder.gap / 1000f : 0f,
                    hasBorder[EDGE_FOURTH] ? leftBorder.gap / 1000f : 0f};
            float[] bi = {hasBorder[EDGE_FIRST] ? topBorder.offset / 1000f : 0f,
                    hasBorder[EDGE_SECOND] ? rightBorder.offset / 1000f : 0f,
                    hasBorder[EDGE_THIRD] ? bottomBorder.offset / 1000f : 0f,
                    hasBorder[EDGE_FOURTH] ? leftBorder.offset / 1000f : 0f};
            float[] br = {hasBorder[EDGE_FIRST] ? topBorder.width / 1000f : 0f,
                    hasBorder[EDGE_SECOND] ? rightBorder.width / 1000f : 0f,
                    hasBorder[EDGE_THIRD] ? bottomBorder.width / 1000f : 0f,
                    hasBorder[EDGE_FOURTH] ? leftBorder.width / 1000f : 0f};
            float[] bw = {BorderStyle2.widthOf(topBorder) / 1000f,
                    BorderStyle2.widthOf(rightBorder) / 1000f,
                    BorderStyle2.widthOf(bottomBorder) / 1000f,
                    BorderStyle2.widthOf(leftBorder) / 1000f};
            // The inner rectangle excludes the widthOf amounts; a box 0,0,100,50 with top 2 and
            // left 3 gives innerTop 2 and innerLeft 3.
            float innerTop = y + bw[EDGE_FIRST];
            float innerHeight = height - bw[EDGE_FIRST] - bw[EDGE_THIRD];
            float innerLeft = x + bw[EDGE_FOURTH];
            float innerWidth = width - bw[EDGE_FOURTH] - bw[EDGE_SECOND];
            // Corner flags use the edge indices: [0] top-left, [1] top-right, [2] bottom-right,
            // [3] bottom-left, each set only when both adjoining edges exist.
            boolean[] hasBorderJoin = {
                    hasBorder[EDGE_FOURTH] && hasBorder[EDGE_FIRST],
                    hasBorder[EDGE_FIRST] && hasBorder[EDGE_SECOND],
                    hasBorder[EDGE_SECOND] && hasBorder[EDGE_THIRD],
                    hasBorder[EDGE_THIRD] && hasBorder[EDGE_FOURTH]};
            //Top border
            if (topBorder != null) {
                saveState();
                // The top band polygon runs along innerY from startX to endX and back along joinY.
                // At a corner shared with a neighbour, its join points move inward by that
                // neighbour's br minus bw.
                float startX = innerLeft;
                float startJoinX = hasBorderJoin[EDGE_FIRST] ? startX + br[EDGE_FOURTH] - bw[EDGE_FOURTH] : startX;
                float endX = innerLeft + innerWidth;
                float endJoinX = hasBorderJoin[EDGE_SECOND] ? endX - br[EDGE_SECOND] + bw[EDGE_SECOND] : endX;
                float outerY = innerTop - bw[EDGE_FIRST];
                float innerY = outerY + bw[EDGE_FIRST];
                float joinY = outerY + br[EDGE_FIRST];
                beginPath();
                // Without a gap the band is one polygon. With CORNER_EXTEND it first reaches the
                // outer line, stretched over a neighbour's width when that neighbour also extends.
                if (bt[EDGE_FIRST] <= 0f) {
                    moveTo(startX, innerY);
                    float sx = startX;
                    float ex = endX;
                    if (topBorder.joinMode == BorderStyle2.CORNER_EXTEND) {
                        if (leftBorder != null && leftBorder.joinMode == BorderStyle2.CORNER_EXTEND) {
                            sx -= bw[EDGE_FOURTH];
                        }
                        if (rightBorder != null && rightBorder.joinMode == BorderStyle2.CORNER_EXTEND) {
                            ex += bw[EDGE_SECOND];
                        }
                        lineTo(sx, outerY);
                        lineTo(ex, outerY);
                    }
                    lineTo(endX, innerY);
                    lineTo(endJoinX, joinY);
                    lineTo(startJoinX, joinY);
                    closePath();
                    strokePath();
                    // The styled stroke receives the full span from sx to ex and from the outer
                    // line to joinY.
                    drawBorderLine(sx, outerY, ex, joinY, true, true,
                            topBorder.style, topBorder.color.copy(), LayoutRenderer.EDGE_FIRST);
                } else {
                    // A positive gap splits the band into two polygons and leaves bt uncovered,
                    // starting bi after startX; startX 10, bi 5 and bt 4 leave 15 to 19 open.
                    moveTo(startX, innerY);
                    float gapStartX = startX + bi[EDGE_FIRST];
                    float gapEndX = startX + bi[EDGE_FIRST] + bt[EDGE_FIRST];
                    float sx = startX;
                    float ex = endX;
                    if (topBorder.joinMode == BorderStyle2.CORNER_EXTEND) {
                        if (leftBorder != null && leftBorder.joinMode == BorderStyle2.CORNER_EXTEND) {
                            sx -= bw[EDGE_FOURTH];
                        }
                        if (rightBorder != null && rightBorder.joinMode == BorderStyle2.CORNER_EXTEND) {
                            ex += bw[EDGE_SECOND];
                        }
                        lineTo(sx, outerY);
                        lineTo(gapStartX, outerY);
                    }
                    lineTo(gapStartX, innerY);
                    lineTo(gapStartX, joinY);
                    lineTo(startJoinX, joinY);
                    closePath();
                    if (topBorder.joinMode == BorderStyle2.CORNER_EXTEND) {
                        moveTo(gapEndX, outerY);
                        lineTo(sx, outerY);
                    } else {
                        moveTo(gapEndX, innerY);
                    }
                    lineTo(endX, innerY);
                    lineTo(endJoinX, joinY);
                    lineTo(gapEndX, joinY);
                    closePath();
                    strokePath();
                    drawBorderLine(sx, outerY, ex, joinY, true, true,
                            topBorder.style, topBorder.color.copy(), LayoutRenderer.EDGE_FIRST);
                }
                restoreState();
            }
            //Right border
            if (rightBorder != null) {
                saveState();
                // The right band uses the same construction turned on its side, between innerX and
                // outerX over the inner height. Its join points shift vertically by br minus bw of
                // the top and bottom edges, and this edge does not split for gaps.
                float startY = innerTop;
                float startJoinY = hasBorderJoin[EDGE_SECOND] ? startY + br[EDGE_FIRST] - bw[EDGE_FIRST] : startY;
                float endY = innerTop + innerHeight;
                float endJoinY = hasBorderJoin[EDGE_THIRD] ? endY - br[EDGE_THIRD] + bw[EDGE_THIRD] : endY;
                float outerX = innerLeft + innerWidth + bw[EDGE_SECOND];
                float innerX = outerX - bw[EDGE_SECOND];
                float joinX = outerX - br[EDGE_SECOND];
                beginPath();
                moveTo(innerX, startY);
                float sy = startY;
                float ey = endY;
                if (rightBorder.joinMode == BorderStyle2.CORNER_EXTEND) {
                    if (topBorder != null && topBorder.joinMode == BorderStyle2.CORNER_EXTEND) {
                        sy -= bw[EDGE_FIRST];
                    }
                    if (bottomBorder != null && bottomBorder.joinMode == BorderStyle2.CORNER_EXTEND) {
                        ey += bw[EDGE_THIRD];
                    }
                    lineTo(outerX, sy);
                    lineTo(outerX, ey);
                }
                lineTo(innerX, endY);
                lineTo(joinX, endJoinY);
                lineTo(joinX, startJoinY);
                closePath();
                strokePath();
                // The two flags passed to drawBorderLine differ per side: top gets true,true,
                // right false,false, bottom true,false and left false,true.
                drawBorderLine(joinX, sy, outerX, ey, false, false,
                        rightBorder.style, rightBorder.color.copy(), LayoutRenderer.EDGE_SECOND);
                restoreState();
            }
            //Bottom border
            if (bottomBorder != null) {
                saveState();
                // The bottom polygon is traced from the end: right to left along innerY, then back
                // along joinY.
                float startX = innerLeft;
                float startJoinX = hasBorderJoin[EDGE_FOURTH] ? startX + br[EDGE_FOURTH] - bw[EDGE_FOURTH] : startX;
                float endX = innerLeft + innerWidth;
                float endJoinX = hasBorderJoin[EDGE_THIRD] ? endX - br[EDGE_SECOND] + bw[EDGE_SECOND] : endX;
                float outerY = innerTop + innerHeight + bw[EDGE_THIRD];
                float innerY = outerY - bw[EDGE_THIRD];
                float joinY = outerY - br[EDGE_THIRD];
                beginPath();
                moveTo(endX, innerY);
                float sx = startX;
                float ex = endX;
                if (bottomBorder.joinMode == BorderStyle2.CORNER_EXTEND) {
                    if (leftBorder != null && leftBorder.joinMode == BorderStyle2.CORNER_EXTEND) {
                        sx -= bw[EDGE_FOURTH];
                    }
                    if (rightBorder != null && rightBorder.joinMode == BorderStyle2.CORNER_EXTEND) {
                        ex += bw[EDGE_SECOND];
                    }
                    lineTo(ex, outerY);
                    lineTo(sx, outerY);
                }
                lineTo(startX, innerY);
                lineTo(startJoinX, joinY);
                lineTo(endJoinX, joinY);
                closePath();
                strokePath();
                drawBorderLine(sx, joinY, ex, outerY,
                        true, false,
                        bottomBorder.style,
                        bottomBorder.color.copy(),
                        LayoutRenderer.EDGE_THIRD);
                restoreState();
            }
            //Left border
            if (leftBorder != null) {
                saveState();
                // The left polygon is traced from bottom to top: innerX at endY, the optional
                // outer line, innerX at startY, then the two join points.
                float startY = innerTop;
                float startJoinY = hasBorderJoin[EDGE_FIRST] ? startY + br[EDGE_FIRST] - bw[EDGE_FIRST] : startY;
                float endY = startY + innerHeight;
                float endJoinY = hasBorderJoin[EDGE_FOURTH] ? endY - br[EDGE_THIRD] + bw[EDGE_THIRD] : endY;
                float outerX = innerLeft - bw[EDGE_FOURTH];
                float innerX = outerX + bw[EDGE_FOURTH];
                float joinX = outerX + br[EDGE_FOURTH];
                beginPath();
                moveTo(innerX, endY);
                float sy = startY;
                float ey = endY;
                if (leftBorder.joinMode == BorderStyle2.CORNER_EXTEND) {
                    if (topBorder != null && topBorder.joinMode == BorderStyle2.CORNER_EXTEND) {
                        sy -= bw[EDGE_FIRST];
                    }
                    if (bottomBorder != null && bottomBorder.joinMode == BorderStyle2.CORNER_EXTEND) {
                        ey += bw[EDGE_THIRD];
                    }
                    lineTo(outerX, ey);
                    lineTo(outerX, sy);
                }
                lineTo(innerX, startY);
                lineTo(joinX, startJoinY);
                lineTo(joinX, endJoinY);
                closePath();
                strokePath();
                drawBorderLine(outerX, sy, joinX, ey,
                        false, true,
                        leftBorder.style,
                        leftBorder.color.copy(),
                        LayoutRenderer.EDGE_FOURTH);
                restoreState();
            }
        } finally {
            // Runs whether or not drawing throws, handing clipArea a copy of the outer box, or an
            // empty one if the failure came first.
            clipArea(bound.copy());
        }
    }

    /**
     * Paints the background and borders of a rule area.
     *
     * @param area The area being rendered.
     */
    @Override
    protected void paintRule(final Area2 area) {
        // Paints a rule area's background and borders only when its height is non-zero or both
        // padding sums are non-zero. With height 0, start and end padding 1000 each, and before
        // and after 0, the sums are 2 and 0, so nothing is painted. A before padding of 500
        // instead gives a box 0.5 high, raised by that padding.
        float x = area.getPaddingStart() / 1000f;
        float y = area.getPaddingEnd() / 1000f;
        float x1 = area.getPaddingBefore() / 1000f;
        float y1 = area.getPaddingAfter() / 1000f;
        float xDelta = x + y;
        float yDelta = x1 + y1;
        float w = area.getHeight() / 1000f;
        if (w != 0f || yDelta != 0f && xDelta != 0f) {
            paintStyled(area, this.currentX / 1000f + area.getXPosition() / 1000f,
                    (blockOffsets.get() + area.getYPosition()) / 1000f -
                            x1, area.getWidth() / 1000f + xDelta, w + yDelta);
        }
    }

    /**
     * Sums the translations of the enclosing cells up to the nearest positioned ancestor.
     */
    protected Point2 computeContainerOffset(TableCellElement2 element) {
        // Walks the ancestors, adding each enclosing cell's transform X and Y, converted with
        // castToInt, and saved block offsets. It returns the running sum at the first cell whose
        // display type is 1 to 5, or at the first BoxGroup.
        int depth = 0;
        Point2 offset = Point2.EMPTY.copy();
        boolean first = true;
        // Snapshot of the offset stack: after the first cell that does not stop the walk, the
        // entry at the current depth is added for each further level climbed.
        int[] offsets = blockOffsets.toArray();
        AnnotationBase parent = element.getParent();
        while (parent != null) {
            TableCellElement2 cell = TypeConverter.asType(parent, TableCellElement2.class);
            if (cell != null) {
                int type = cell.getDisplayType();
                if (type == 2 || type == 4 || type == 5 || type == 3 || type == 1) {
                    return offset;
                }
                if (first) {
                    first = false;
                }
                if (cell.getTransform() != null) {
                    offset.setX(offset.getX()
                            + TypeConverter.castToInt(Double.valueOf(cell.getTransform().getX()), 14));
                    offset.setY(offset.getY()
                            + TypeConverter.castToInt(Double.valueOf(cell.getTransform().getY()), 14));
                }
            } else if (TypeConverter.isInstance(parent, BoxGroup.class)) {
                return offset;
            }
            parent = parent.getParent();
            depth++;
            if (!first) {
                offset.setY(offset.getY() + offsets[depth]);
            }
        }
        return offset;
    }

    @Override
    protected void paintLayout(TableCellElement2 layoutElement, GenericList<AnnotationBase> currentLayoutElement) {
        // The pen X is saved and a block level is pushed; both branches restore currentX and pop
        // the level at the end.
        int savedX = this.currentX;
        this.blockOffsets.push();

        ViewportTransform elmMatrix = layoutElement.getTransform();
        int height = layoutElement.getPaddingBefore();

        // Display types 2, 3, 4 and 5 take the positioned branch below; every other type, 1
        // included, is laid out in flow.
        int type = layoutElement.getDisplayType();
        if (type != 2 && type != 4 && type != 5 && type != 3) {
            boolean translated = false;
            // Type 1 shifts the frame by its relative offsets. Left wins over right and top over
            // bottom, and right and bottom are negated: offsetLeft 0 with offsetRight 4000 gives a
            // shift of -4000. The translated flag makes sure the shift is undone at the end.
            if (type == 1) {
                int negXOffset = 0;
                int negYOffset = 0;
                if (layoutElement.offsetLeft != 0) {
                    negXOffset = layoutElement.offsetLeft;
                } else if (layoutElement.offsetRight != 0) {
                    negXOffset = -layoutElement.offsetRight;
                }

                if (layoutElement.offsetTop != 0) {
                    negYOffset = layoutElement.offsetTop;
                } else if (layoutElement.offsetBottom != 0) {
                    negYOffset = -layoutElement.offsetBottom;
                }
                this.applyTransform(new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, negXOffset, negYOffset));
                translated = true;
            }

            // Space-before is added before painting, so the block's background starts below it.
            this.blockOffsets.set(this.blockOffsets.get() + layoutElement.getSpaceBefore());

            // area class 57 is not given background or borders
            if (layoutElement.getAreaClass() != 57) {
                this.paintBlock((DrawingElement) layoutElement);
            }

            this.currentX += layoutElement.getXOffset();

            // The child viewport starts at containerX and the block offset after space-before,
            // composed with the element's own transform; after that the offset advances by the
            // before padding.
            ViewportTransform viewport = new ViewportTransform(this.containerX, this.blockOffsets.get())
                    .multiply(elmMatrix);
            this.blockOffsets.set(this.blockOffsets.get() + height);

            // The clip rectangle is copied out before the children render; an empty rectangle
            // means no clip.
            Rectangle2 rectangle2 = Rectangle2.EMPTY.copy();
            if (layoutElement.hasClip()) {
                layoutElement.getClipRect().copyTo(rectangle2);
            }

            this.pushViewport(viewport, Rectangle2.EMPTY.copy());

            // Children render relative to the pushed viewport, so the pen and the painting offset
            // restart at zero.
            this.currentX = 0;
            this.blockOffsets.set(0);
            getPaintingOffset().setValue(0);

            renderChildren((DrawingElement) layoutElement, currentLayoutElement);

            // After the children, a non-empty clip is applied, widened by the painting offset they
            // left, before the viewport is popped.
            int paintingOffset = (Integer) this.getPaintingOffset().getValue();
            if (!rectangle2.isEmpty()) {
                clipRect(rectangle2.getX() / 1000f, rectangle2.getY() / 1000f,
                        (rectangle2.getWidth() / 1000f) + paintingOffset, rectangle2.getHeight() / 1000f);
            }

            popViewport();

            this.currentX = savedX;

            // Popping brings back the offset from before this element; space-after then advances
            // it at the outer level.
            this.blockOffsets.pop();

            this.blockOffsets.set(this.blockOffsets.get() + layoutElement.getSpaceAfter());

            if (translated) {
                restoreState();
            }
        } else {
            Stack2<Object> stateStack = null;
            // Type 3 renders into a separate frame built from a new stack. A fixed X or Y trait
            // resets that axis to the page viewport origin, and otherwise Y moves by the current
            // block offset. After the children the frame is popped and its stacked objects are
            // drawn.
            if (type == 3) {
                stateStack = createStack();
                ViewportTransform frame = createStateFrame(stateStack);
                Object fixedX = layoutElement.getTrait(AnnotationKeys.FIXED_X);
                if (fixedX != null
                        && TypeConverter.castTo(fixedX, boolean.class).booleanValue()) {
                    frame.setX(0.0);
                    frame.setX(frame.getX() + currentPage.getViewport().getOrigin().getX());
                }
                Object fixedY = layoutElement.getTrait(AnnotationKeys.FIXED_Y);
                if (fixedY != null
                        && TypeConverter.castTo(fixedY, boolean.class).booleanValue()) {
                    frame.setY(0.0);
                    frame.setY(frame.getY() + currentPage.getViewport().getOrigin().getY());
                } else {
                    frame.setY(frame.getY() + blockOffsets.get());
                }
                pushViewport(frame, Rectangle2.EMPTY.copy());
            }
            int top;
            int left;
            // In this branch, types 3 and 4 and any element with a fixed position take their
            // stated left and top directly.
            if (type != 2 && type != 5 || layoutElement.hasFixedPosition()) {
                left = layoutElement.getLeftPosition();
                top = layoutElement.getTopPosition();
            } else {
                // For types 2 and 5 the ancestor offset is computed only when some side is not
                // auto. Auto top and bottom keep the block offset. Auto left and right use
                // currentX plus the x offset minus start padding. Otherwise the stated position
                // minus the ancestor offset is used, so top 20000 with an ancestor Y of 5000 gives
                // 15000. A container overrides both with its stated position.
                Point2 containerOffset = Point2.EMPTY.copy();
                if (!layoutElement.isTopAuto() || !layoutElement.isBottomAuto()
                        || !layoutElement.isLeftAuto() || !layoutElement.isRightAuto()) {
                    computeContainerOffset(layoutElement).copyTo(containerOffset);
                }
                if (layoutElement.isTopAuto() && layoutElement.isBottomAuto()) {
                    top = blockOffsets.get();
                } else {
                    top = layoutElement.getTopPosition() - containerOffset.getY();
                }
                if (layoutElement.isLeftAuto() && layoutElement.isRightAuto()) {
                    left = this.currentX + (layoutElement.getXOffset() - layoutElement.getPaddingStart());
                } else {
                    left = layoutElement.getLeftPosition() - containerOffset.getX();
                }
                if (layoutElement.isContainer()) {
                    left = layoutElement.getLeftPosition();
                    top = layoutElement.getTopPosition();
                }
            }
            Matrix2 position = new Matrix2();
            position.translate(left, top);
            int level = layoutElement.getLevel();
            int paddingStart = layoutElement.getPaddingStart();
            int paddingEnd = layoutElement.getPaddingEnd();
            // This check runs before the position translation is applied.
            if (layoutElement.getAttribute(FOX_TRANSFORM) != null) {
                throw new NotSupportedException3();
            }
            applyTransform(position);
            float width;
            // The width includes horizontal padding when both left and right are set; otherwise it
            // comes from the element's bounds.
            if (!layoutElement.isLeftAuto() && !layoutElement.isRightAuto()) {
                width = (layoutElement.getWidth() + paddingStart + paddingEnd) / 1000f;
            } else {
                width = layoutElement.getBounds(false).getWidth() / 1000f;
            }
            float contentHeight = layoutElement.getHeight() / 1000f;
            // The variable height holds the before padding here, so this sums the before and after
            // padding.
            float verticalPadding = (height + layoutElement.getPaddingAfter()) / 1000f;
            if (layoutElement.getAreaClass() != 57) {
                // The frame is already translated to the element's position, so the box is painted
                // at 0,0.
                paintStyled(layoutElement, 0f, 0f, width, contentHeight + verticalPadding);
            }
            if (layoutElement.hasClip()) {
                Rectangle2 clip = layoutElement.getClipRect().copy();
                clipRect(clip.getX() / 1000f, clip.getY() / 1000f, clip.getWidth() / 1000f, clip.getHeight() / 1000f);
            }
            // Children start inside the padding: horizontally by start or end padding depending on
            // the level, vertically by the before padding. Level 1 with end padding 3000 and
            // before padding 2000 translates by 3000, 2000.
            Matrix2 contentOffset = new Matrix2();
            // odd levels start from the end side
            if (level != -1 && (level & 1) != 0) {
                contentOffset.translate(paddingEnd, height);
            } else {
                contentOffset.translate(paddingStart, height);
            }
            applyTransform(contentOffset);
            // The element's own transform is applied last, innermost, after the position and
            // padding shifts.
            applyTransform(elmMatrix.toMatrix());
            this.currentX = 0;
            blockOffsets.set(0);
            renderChildren((DrawingElement) layoutElement, currentLayoutElement);
            // One restore for each of the three applyTransform calls in this branch: position,
            // content offset and element matrix.
            restoreState();
            restoreState();
            restoreState();
            if (type == 3 && stateStack != null) {
                popViewport();
                drawObjects(stateStack);
            }
            this.currentX = savedX;
            blockOffsets.pop();
        }
    }

    @Override
    protected void pushMatrix(DrawingElement rect) {
        // Renders a block at its stated position. It translates by the pen, the element's left and
        // top positions, and its space-before. It then paints the block at the new origin with the
        // pen reset to zero, renders child areas if there are any, and finally restores the state
        // and the pen.
        int savedX = this.currentX;
        this.blockOffsets.push();
        Matrix2 viewport = new Matrix2();
        viewport.translate(this.currentX, this.blockOffsets.get());
        viewport.translate(rect.getLeftPosition(),
                rect.getTopPosition());
        viewport.translate(0f, rect.getSpaceBefore());

        this.applyTransform(viewport);

        this.currentX = 0;
        this.blockOffsets.set(0);

        if (rect.getAreaClass() != 57) {
            paintBlock(rect);
        }

        GenericList vec = rect.getChildAreas();
        if (vec != null) {
            renderChildren(rect, vec);
        }

        restoreState();
        this.currentX = savedX;
        this.blockOffsets.pop();
    }

    @Override
    protected void paintGroup(BoxGroup box) {
        // The group is moved to the pen only when the matrix is not the identity. With currentX 0
        // and offset 0 no transform is applied, and the restore after super.paintGroup is skipped
        // by the same test.
        int savedX = this.currentX;
        this.blockOffsets.push();

        Matrix2 viewport = new Matrix2();
        viewport.translate(this.currentX, this.blockOffsets.get());
        if (!viewport.isIdentity()) {
            this.applyTransform(viewport);
        }

        this.currentX = 0;
        this.blockOffsets.set(0);

        super.paintGroup(box);

        if (!viewport.isIdentity()) {
            restoreState();
        }
        this.currentX = savedX;
        this.blockOffsets.pop();
    }

    /**
     * Applies a matrix.
     *
     * @param mtx the matrix.
     */
    protected abstract void applyMatrix(Matrix2 mtx);

    @Override
    protected void paintAreaBox(AreaBox box) {
        // An optional translation by the box's offset, undone by the last restore in this method.
        if (box.hasOffset()) {
            this.applyTransform(new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, box.getOffsetX(), box.getOffsetY()));
        }

        box.getLevel();

        // The box's outer position in float units: pen plus x position, and block offset plus y
        // position plus space-before.
        float x = (this.currentX + box.getXPosition()) / 1000f;
        float y = (this.blockOffsets.get() + box.getYPosition() + box.getSpaceBefore()) / 1000f;
        float x1 = box.getWidth() / 1000f;
        float y1 = box.getHeight() / 1000f;

        float x2 = box.getPaddingStart() / 1000f;
        float y2 = box.getPaddingEnd() / 1000f;

        float x4 = box.getPaddingBefore() / 1000f;
        float y4 = box.getPaddingAfter() / 1000f;
        float dx = x2 + y2;
        float dy = x4 + y4;
        if (box.getAreaClass() != 57) {
            paintStyled(box, x, y, x1 + dx, y1 + dy);
        }
        // The clip covers the content rectangle inside the start and before padding, widened by
        // the extra width; it is undone after the children.
        if (box.hasClip()) {
            beginPath();
            clipRect(x + x2, y + x4, x1 + box.getExtraWidth(), y1);
        }
        // The viewport is created from the pen before the pen is zeroed, so the children are
        // placed at the box's origin.
        ViewportTransform viewport = new ViewportTransform(this.currentX, this.blockOffsets.get());
        int savedX = this.currentX;
        this.currentX = 0;
        this.blockOffsets.push();
        this.blockOffsets.set(0);
        pushViewport(viewport, Rectangle2.EMPTY.copy());
        super.paintAreaBox(box);
        popViewport();
        // currentX was zeroed for the children, so adding savedX keeps whatever advance they made:
        // saved 10000 plus an advance of 4000 leaves 14000.
        this.currentX += savedX;
        this.blockOffsets.pop();

        if (box.hasClip()) {
            restoreState();
        }

        if (box.hasOffset()) {
            restoreState();
        }
    }

    /**
     * Draws the objects on the stack.
     *
     * @param stack the stack
     */
    protected abstract void drawObjects(Stack2<Object> stack);

    /**
     * Creates a new stack.
     *
     * @return the stack
     */
    protected abstract Stack2<Object> createStack();

    /**
     * Creates a state frame.
     *
     * @param stack the stack
     * @return the frame's transform.
     */
    protected abstract ViewportTransform createStateFrame(Stack2<Object> stack);

    /**
     * Begin path.
     */
    protected abstract void beginPath();

    /**
     * Restores the state.
     */
    protected abstract void restoreState();

    /**
     * Fills the path.
     */
    protected abstract void fillPath();

    /**
     * Saves the state.
     */
    protected abstract void saveState();

    /**
     * Paints the underline, overline and line-through of an area.
     *
     * @param encoding the font
     * @param fontSize the font size
     * @param lsBox the area
     * @param baseline Y coord of the baseline
     * @param startX X coord of the start
     */
    protected void paintMarker(Encoding2 encoding,
                               int fontSize, Area2 lsBox, int baseline, int startX) {
        // Draws underline, overline and line-through as thin bands from startX to startX plus the
        // box width, each in the color from its own trait. All three use the same style code and
        // side 0.
        boolean shouldPaintMarker = lsBox.hasUnderline() || lsBox.hasOverline() ||
                lsBox.hasLineThrough();

        if (shouldPaintMarker) {
            saveState();

            float lineWidth = encoding.getLineWidth(fontSize) / 1000f;
            float ascent = encoding.getAscent(fontSize) / 1000f;

            // When the font reports no ascent, height divided by 1500 takes its place; height
            // 12000 gives 8.
            if (FloatUtil.compare(ascent, 0.0F) == 0) {
                ascent = encoding.getHeight(fontSize) / 1500f;
            }

            float halfThickness = lineWidth / -8f / 2f;
            float endX = (startX + lsBox.getWidth()) / 1000f;

            if (lsBox.hasUnderline()) {
                Color color = TypeConverter.castTo(lsBox.getTrait(AnnotationKeys.UNDERLINE_COLOR),
                        Color.class).copy();
                // The underline sits half a line width from the baseline.
                float lineY = baseline - lineWidth / 2f;
                drawBorderLine(startX / 1000f, (lineY - halfThickness) / 1000f, endX,
                        (lineY + halfThickness) / 1000f, true, true, 133, color.copy(), 0);
            }
            if (lsBox.hasOverline()) {
                Color color = TypeConverter.castTo(lsBox.getTrait(AnnotationKeys.OVERLINE_COLOR),
                        Color.class).copy();
                // The overline sits at 1.1 ascents from the baseline and the line-through at 0.45
                // ascents.
                float lineY = baseline - 1.1f * ascent;
                drawBorderLine(startX / 1000f, (lineY - halfThickness) / 1000f, endX,
                        (lineY + halfThickness) / 1000f, true, true, 133, color.copy(), 0);
            }
            if (lsBox.hasLineThrough()) {
                Color color = TypeConverter.castTo(lsBox.getTrait(AnnotationKeys.LINE_THROUGH_COLOR),
                        Color.class).copy();
                float lineY = baseline - 0.45f * ascent;
                drawBorderLine(startX / 1000f, (lineY - halfThickness) / 1000f, endX,
                        (lineY + halfThickness) / 1000f, true, true, 133, color.copy(), 0);
            }
        }
    }

    /**
     * Strokes the path.
     */
    protected abstract void strokePath();

    /**
     * Clips to a rectangle.
     *
     * @param x the x value
     * @param y the y value
     * @param width the width
     * @param height the height
     */
    protected abstract void clipRect(float x, float y, float width, float height);

    /**
     * Move to the co-ordinates.
     *
     * @param x the x value
     * @param y the y value
     */
    protected abstract void moveTo(float x, float y);

    /**
     * Draws a line to the point.
     *
     * @param x the x value
     * @param y the y value
     */
    protected abstract void lineTo(float x, float y);

    /**
     * Closes the path.
     */
    protected abstract void closePath();

    /**
     * Called by paintEdges with the background rectangle after it has been shrunk by the visible
     * borders; the four edges are passed along too.
     */
    protected abstract void fillRect(
            float x, float y, float width, float height,
            BorderStyle2 topBorder, BorderStyle2 bottomBorder, BorderStyle2 leftBorder,
            BorderStyle2 rightBorder);

    /**
     * Same rectangle and edges as fillRect, with a paint built from the background gradient for
     * that rectangle.
     */
    protected abstract void fillRectWithPaint(
            float x, float y, float width, float height,
            BorderStyle2 topBorder, BorderStyle2 bottomBorder, BorderStyle2 leftBorder,
            BorderStyle2 rightBorder, FillPaint paint);

    /**
     * paintEdges calls this with a copy of the background color and true just before fillRect.
     */
    protected abstract void setFont(Color color, boolean underlined);

    /**
     * Reached through drawTextLine; paintEdges sends each background tile here with the image URI,
     * the tile rectangle and the centering offset.
     */
    protected abstract void drawText(String text, Rectangle2 area,
                                     DrawOptions options, boolean underlined, float paintOffset);

    protected void drawTextLine(String paramString, final Rectangle2 area, boolean underlined,
                                float paintOffset) {
        // Passes a copy of the area and no draw options.
        this.drawText(paramString, area.copy(), null, underlined, paintOffset);
    }

    /**
     * Draws one side of a border.
     */
    protected abstract void drawBorderLine(float topLeftX, float topLeftY,
                                           float bottomRightX, float bottomRightY, boolean top, boolean left,
                                           int style, Color color, int side);

    @Override
    public void paintField(ResourceArea area, Rectangle2 rect) {
        // Saves state, then draws the resource's source and content with its attributes into a
        // copy of the target rectangle.
        saveState();
        drawImage(area.getSource(), area.getContent(), rect.copy(), area.getAttributes());
    }

    protected void applyTransform(Matrix2 viewport) {
        // A new path is begun, and the matrix goes through convertMatrix to the subclass's
        // applyMatrix; the callers in this class pair each call with a later restoreState.
        beginPath();
        applyMatrix(convertMatrix(viewport));
    }
}
