/*
 * Computes the geometry of one table border line between two BorderNode points and adds its
 * drawing items to a GraphicsStateManager. setup is the single entry point. It classifies the node
 * pair into one of eight relation kinds and unpacks both packed points into the four coordinate
 * fields. It then adjusts those coordinates in a fixed order before drawing dashed, multi-line or
 * art segments and an optional shadow stroke. Nearly every helper switches on the stored type and
 * reads or moves the shared coordinate fields, so the order of steps in setup matters, and each
 * setup call overwrites all fields.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ColorStop;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.GradientSegment;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPathItem2;
import com.belvovio.signature.internal.document.layout.internal.HueAdjust;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;

/**
 * Lays out the line between two border nodes and creates its drawing items.
 */
final class BorderLayout {

    /**
     * Types of how borders placed against each other.
     */
    private static final int RowSpan = 0;
    /**
     * Values 0 to 7 are switch keys. Several helpers (widthOfBorder, shiftAlongLine, the offset
     * flags) list only the first six and throw IllegalStateException for BelowCorner and
     * AboveCorner, so their callers must exclude the corner kinds first.
     */
    private static final int ColSpan = 1;
    private static final int Root = 2;
    private static final int TopLevel = 3;
    private static final int DeepNested = 4;
    private static final int CrossSpan = 5;
    /**
     * The two corner kinds are the only ones isCornerOffset accepts and the only ones shiftAcross
     * handles.
     */
    private static final int BelowCorner = 6;
    private static final int AboveCorner = 7;

    /**
     * Border node at the start of the line.
     */
    private BorderNode startBorder;

    /**
     * Border node at the end of the line.
     */
    private BorderNode endBorder;

    /**
     * Start points of border ends.
     */
    private float startX, startY;

    /**
     * End points of border ends.
     */
    private float endX, endY;

    /**
     * Type of the border pair, one of the constants above.
     */
    private int type;
    /**
     * Copied from setup's isReverse. It enables adjustStartForType and stops hasEndCorner from
     * firing for a left-aligned last sibling.
     */
    private boolean reversed;
    /**
     * Each entry is the number of trailing values of the scaled dash array that sumDashes adds to
     * pull one line end back, indexed like the dash loop. One and Two mirror each other, and Three
     * is symmetric. These three serve styles with three segments.
     */
    private static int[] cornerPatternOne = new int[] {3, 0, 1};
    private static int[] cornerPatternTwo = new int[] {1, 0, 3};
    private static int[] cornerPatternThree = new int[] {1, 0, 1};
    /**
     * The five-entry counterparts of the corner patterns, used for styles with five segments.
     */
    private static int[] dotPatternOne = new int[] {5, 0, 3, 0, 1};
    private static int[] dotPatternTwo = new int[] {1, 0, 3, 0, 5};
    private static int[] dotPatternThree = new int[] {1, 0, 3, 0, 1};

    /**
     * Prepares data of a border for using in border layout.
     *
     * @param at        One side border.
     * @param with      Another side border.
     * @param isReverse Is a group passed in reversed order.
     */
    final void setup(BorderNode at, BorderNode with, boolean isReverse, GraphicsStateManager graphics) {
        // The type must be known before any coordinate work, because every later step switches on
        // it. borderTypeBetween throws if the pair matches no kind.
        startBorder = at;
        endBorder = with;
        type = borderTypeBetween(startBorder, endBorder);
        reversed = isReverse;
        // The x value is the float whose bits are the low 32 bits of the packed long, and yOf
        // reads y from the same long.
        startX = Float.intBitsToFloat((int) startBorder.getPoint());
        startY = com.belvovio.signature.internal.document.layout.internal.BitConverter2.yOf(startBorder.getPoint());
        endX = Float.intBitsToFloat((int) endBorder.getPoint());
        endY = com.belvovio.signature.internal.document.layout.internal.BitConverter2.yOf(endBorder.getPoint());
        // Order matters. Reverse padding runs first, then corner extension, which rebuilds the
        // ends from the already padded coordinates through startPointFor and endPointFor. The
        // DeepNested offset runs last, and drawing reads the final values.
        adjustStartForType();
        adjustForNeighbours();
        offsetForBothBorders();
        drawBorderSegments(graphics);
        // drawSimpleBorder reloads the raw node points, so the shadow does not inherit the shifts
        // that drawBorderSegments leaves in the fields.
        if (needsShadow()) {
            drawSimpleBorder(graphics);
        }
    }

    /**
     * Only DeepNested lines move here: both y values grow by the full rendered width, so startY 10
     * with width 2 becomes 12.
     */
    private void offsetForBothBorders() {
        if (this.type != DeepNested)
            return;
        this.startY += this.currentBorder().getRenderedWidth();
        this.endY += this.currentBorder().getRenderedWidth();
    }

    /**
     * Changes start padding in special cases.
     */
    private void adjustStartForType() {
        // Non-reversed groups keep the unpacked points unchanged at this step.
        if (!reversed)
            return;
        // Applies to TopLevel, RowSpan and DeepNested. These are not left-aligned, so
        // startPointFor subtracts from x and endPointFor adds to x. Example: startX 10 with a
        // start neighbour width of 4 becomes 8, and endX gains half the end neighbour width.
        if (isOuterAligned()) {
            long tmp = startPointFor(widthOfBorder(startBorder) / 2);
            startX = Float.intBitsToFloat((int) tmp);
            startY = com.belvovio.signature.internal.document.layout.internal.BitConverter2.yOf(tmp);
            tmp = endPointFor(widthOfBorder(endBorder) / 2);
            endX = Float.intBitsToFloat((int) tmp);
            endY = com.belvovio.signature.internal.document.layout.internal.BitConverter2.yOf(tmp);
        }
        // RowSpan puts both ends on endY and then moves them by the rendered width. ColSpan moves
        // both x values back by half the width, while Root and CrossSpan move them forward by
        // half.
        switch (this.type) {
            case RowSpan:
                this.startY = this.endY;
                startY += currentBorder().getRenderedWidth();
                endY += currentBorder().getRenderedWidth();
                return;
            case ColSpan:
                startX -= currentBorder().getRenderedWidth() / 2;
                endX -= currentBorder().getRenderedWidth() / 2;
                return;
            case Root:
            case CrossSpan:
                expandByHalfWidth();
                if (CrossSpan != this.type)
                    return;
                // A CrossSpan ending at a last sibling with a left side takes its end y from that
                // node's first child, which is read without a null check and so must exist.
                if (this.endBorder.isLastSibling() && this.endBorder.hasLeftSide())
                    this.endY = com.belvovio.signature.internal.document.layout.internal.BitConverter2.yOf(this.endBorder.getFirstChild().getPoint());
                return;
            default:
                return;
        }
    }

    /**
     * Adds half the current border's rendered width to both x values, so width 3 moves them by
     * 1.5.
     */
    private void expandByHalfWidth() {
        startX += currentBorder().getRenderedWidth() / 2;
        endX += currentBorder().getRenderedWidth() / 2;
    }

    /**
     * Expands line ends of a border according to neighbours configuraion.
     */
    private void adjustForNeighbours() {
        // A negative shunt moves the start forward on its axis and the end backward. For
        // left-aligned types this is y, otherwise x. Example: startX 0 and endX 100 with neighbour
        // widths 3 and 5 give 3 and 95.
        if (hasStartCorner()) {
            final long startPoint = startPointFor(-widthOfBorder(startBorder));
            this.startX = Float.intBitsToFloat((int) startPoint);
            this.startY = com.belvovio.signature.internal.document.layout.internal.BitConverter2.yOf(startPoint);
        }
        if (hasEndCorner()) {
            final long endPoint = endPointFor(-widthOfBorder(endBorder));
            this.endX = Float.intBitsToFloat((int) endPoint);
            this.endY = com.belvovio.signature.internal.document.layout.internal.BitConverter2.yOf(endPoint);
        }
        // Corner kinds never pass the two corner checks above, so they are handled only here, by
        // pushing one y end past the widest connected up border.
        if (BelowCorner == this.type)
            this.startY += maxBorderWidth(this.startBorder);
        if (AboveCorner == this.type)
            this.endY += maxBorderWidth(this.endBorder);
    }

    /**
     * @param lookup Node to start from.
     * @return Maximal width of the up borders along the parent chain and of the child up borders along the first child chain.
     */
    private static float maxBorderWidth(BorderNode lookup) {
        // Walks two chains that both include the lookup node: first the parent chain using up
        // borders, then the first-child chain using child up borders. Null borders are skipped,
        // and the result is 0 when none exist.
        float max = 0.0f;
        for (BorderNode probe = lookup; probe != null; probe = probe.getParent())
            if (probe.getUpBorder() != null)
                max = Math.max(max, probe.getUpBorder().getRenderedWidth());
        for (BorderNode probe = lookup; probe != null; probe = probe.getFirstChild())
            if (probe.getChildUpBorder() != null)
                max = Math.max(max, probe.getChildUpBorder().getRenderedWidth());
        return max;
    }

    /**
     * @return If a border needs adjustment to avoid intersection with another border.
     */
    private boolean hasStartCorner() {
        // Corner kinds never adjust. Left-aligned types always adjust the start, and the other
        // types adjust only when the start node is joined or crossing.
        if (isCornerOffset())
            return false;
        if (!isLeftAligned() && !startBorder.isJoined() && !startBorder.isCrossing()) {
            return false;
        }
        return true;
    }

    /**
     * @return If end neighbours of a border configuration requires modification of the line to exclude intersection.
     */
    private boolean hasEndCorner() {
        // Left-aligned types adjust the end only for a non-reversed last sibling. The other
        // non-corner types adjust when the end node is crossing or joined.
        if (isCornerOffset())
            return false;
        if (isLeftAligned()) {
            if (endBorder.isLastSibling() && !reversed)
                return true;
            else
                return false;
        }
        if (!endBorder.isCrossing() && !endBorder.isJoined())
            return false;
        return true;
    }

    /**
     * Gets width of neighbour borders.
     *
     * @param probeBorder A tree probe.
     * @return Maximal width of a border.
     */
    private float widthOfBorder(BorderNode probeBorder) {
        // Picks which neighbour border's rendered width spans this kind of junction. DeepNested
        // counts invisible borders as 0 and takes the larger of the two. Callers reach this only
        // for non-corner kinds, because the default case throws.
        switch (this.type) {
            case RowSpan:
                return probeBorder.getLeftBorder().getRenderedWidth();
            case ColSpan:
                return probeBorder.getChildUpBorder().getRenderedWidth();
            case Root:
                return probeBorder.getUpBorder().getRenderedWidth();
            case TopLevel:
                return probeBorder.getNextLeftBorder().getRenderedWidth();
            case DeepNested:
                return Math.max(probeBorder.getLeftBorder().isVisible() ? probeBorder.getLeftBorder().getRenderedWidth() : 0, probeBorder.getNextLeftBorder().isVisible() ? probeBorder.getNextLeftBorder().getRenderedWidth() : 0);
            case CrossSpan:
                if (probeBorder.hasLeftSide())
                    return probeBorder.getChildUpBorder().getRenderedWidth();
                else
                    return probeBorder.getUpBorder().getRenderedWidth();
            default:
                throw new IllegalStateException("Unexpected border type.");
        }
    }

    /**
     * Draws the border scaling it according to need.
     *
     * @param result Layout output items.
     */
    private void drawBorderSegments(GraphicsStateManager result) {
        // Start and end shunt arrays exist only when the matching end has a continuing border, and
        // otherwise stay null.
        float[] shuntStart = null;
        int[] dashesStart = null;
        boolean hasStartDash;
        if (hasStartDash = hasStartDash()) {
            // The flip is the XOR of four flags, so it applies when an odd number hold. Example: a
            // partial start on RowSpan with art disabled gives true ^ true ^ false ^ true = true.
            // hasStartDash is false for corner kinds, so the throwing flag helpers are never
            // reached for them.
            shuntStart = dashArray(startBorder.isPartial() ^ hasPositiveOffset() ^ isCornerStyled() ^ needsReversedDashes());
            // dashPatternFor gives an array only for styles with three or five segments, and
            // dashesStart[i] is read in the loop whenever hasStartDash holds.
            dashesStart = dashPatternFor(startBorder);
        }
        float[] shuntEnd = null;
        int[] dashesEnd = null;
        boolean hasEndDash;
        if (hasEndDash = hasEndDash()) {
            // The end uses the opposite type flag to the start, and hasExtraCornerStyle replaces
            // isCornerStyled.
            shuntEnd = dashArray(endBorder.isPartial() ^ hasNegativeOffset() ^ hasExtraCornerStyle() ^ needsReversedDashes());
            dashesEnd = dashPatternFor(endBorder);
        }
        double fx = 0.0, fy = 0.0;
        // Corner lines are diagonal. fx and fy are the unit components of the line, so dx 3 and dy
        // 4 give length 5, fx 0.6 and fy 0.8. The first shift moves the line half its rendered
        // width to one side before stepping across the band.
        if (this.isCornerOffset()) {
            float dy = Math.abs(endY - startY), dx = Math.abs(endX - startX);
            double scaleFactor = Math.sqrt(dy * dy + dx * dx);
            fx = dx / scaleFactor;
            fy = dy / scaleFactor;
            shiftAcross((float) (-(this.currentBorder().getRenderedWidth() / 2 * fy)), (float) (-(this.currentBorder().getRenderedWidth() / 2 * fx)));
        }
        // Each entry is the thickness of one parallel sub-line of the style. The same orientation
        // flag feeds the shunt arrays, so indexes stay aligned.
        float[] all = dashArray(needsReversedDashes());
        // Every entry moves the line by half before drawing and half after, so each sub-line is
        // centred in its band. Entries 1, 2, 1 put centres at 0.5, 2 and 3.5. On diagonals fdx
        // pairs with fy and fdy with fx, which gives a step perpendicular to the line.
        for (int i = 0; i < all.length; i++) {
            float a = all[i] / 2;
            float fdx = (float) (all[i] / 2 * fy);
            float fdy = (float) (all[i] / 2 * fx);
            if (this.isCornerOffset())
                this.shiftAcross(fdx, fdy);
            else
                this.shiftAlongLine(a);
            // Indices that MathUtils.isSkipped reports are gaps. The second half-step still runs
            // so later sub-lines keep their offsets, but nothing is drawn.
            if (com.belvovio.signature.internal.document.layout.internal.MathUtils.isSkipped(i)) {
                if (this.isCornerOffset())
                    this.shiftAcross(fdx, fdy);
                else
                    this.shiftAlongLine(a);
                continue;
            }
            long startPoint;
            // With a continuation, the start is pulled back by the trailing dash sum for this
            // index. Example: pattern {3, 0, 1} over [1, 2, 1] gives 4 at index 0, 0 at index 1
            // and 1 at index 2.
            if (hasStartDash)
                startPoint = startPointFor(sumDashes(dashesStart[i], shuntStart));
            else
                startPoint = com.belvovio.signature.internal.document.layout.internal.BitConverter2.pack(startX, startY);
            long endPoint;
            // endPointFor adds the sum, so the end moves the opposite way to the start.
            if (hasEndDash)
                endPoint = endPointFor(sumDashes(dashesEnd[i], shuntEnd));
            else
                endPoint = com.belvovio.signature.internal.document.layout.internal.BitConverter2.pack(endX, endY);
            // Orientation and end points of the segment; not used further.
            Object[] description = new Object[] {
                    Math.abs(Float.intBitsToFloat((int) startPoint) - Float.intBitsToFloat((int) endPoint)) < 0.005f ? "horizontal" : (Math.abs(com.belvovio.signature.internal.document.layout.internal.BitConverter2.yOf(startPoint) - com.belvovio.signature.internal.document.layout.internal.BitConverter2.yOf(endPoint)) < 0.005f ? "vertical" : "diagonal"),
                    Float.intBitsToFloat((int) startPoint),
                    com.belvovio.signature.internal.document.layout.internal.BitConverter2.yOf(startPoint),
                    Float.intBitsToFloat((int) endPoint),
                    com.belvovio.signature.internal.document.layout.internal.BitConverter2.yOf(endPoint)};
            com.belvovio.signature.internal.document.layout.internal.DrawingItem item = null;
            // Art styles become a set of tiles whose thickness is this entry. Other styles become
            // one path, which is null for style 0, and a null result is not added.
            if ((item = currentBorder().isArtStyle() ? buildSegments(startPoint, endPoint, all[i]) : createLinePieces(startPoint, endPoint, i, all)) != null)
                result.addChild(item);
            // The second half-step leaves the line at the far edge of this band, ready for the
            // next entry.
            if (this.isCornerOffset())
                this.shiftAcross(fdx, fdy);
            else
                this.shiftAlongLine(a);
        }
    }

    /**
     * @return Whether the start dash pattern is flipped for this border type.
     */
    private boolean hasPositiveOffset() {
        // Start-side flip per kind, used only in the start flip XOR.
        switch (this.type) {
            case RowSpan:
                return true;
            case ColSpan:
                return false;
            case Root:
                return true;
            case TopLevel:
                return false;
            case DeepNested:
                return true;
            case CrossSpan:
                return true;
            default:
                throw new IllegalStateException("Unknown border type.");
        }
    }

    /**
     * @return Whether the end dash pattern is flipped for this border type.
     */
    private boolean hasNegativeOffset() {
        // Returns the exact opposite of hasPositiveOffset for each of the six kinds, so the start
        // and end flips differ by this term.
        switch (this.type) {
            case RowSpan:
                return false;
            case ColSpan:
                return true;
            case Root:
                return false;
            case TopLevel:
                return true;
            case DeepNested:
                return false;
            case CrossSpan:
                return false;
            default:
                throw new IllegalStateException("Unknown border type.");
        }
    }

    /**
     * @return Whether an art enabled border flips the start dash pattern.
     */
    private boolean isCornerStyled() {
        // Only RowSpan and Root with art enabled add this flip at the start.
        switch (this.type) {
            case RowSpan:
            case Root:
                return (this.currentBorder().isArtEnabled());
            case ColSpan:
            case TopLevel:
            case DeepNested:
            case CrossSpan:
                return false;
            default:
                throw new IllegalStateException("Unknown border type.");
        }
    }

    /**
     * @return Whether an art enabled border flips the end dash pattern.
     */
    private boolean hasExtraCornerStyle() {
        // The end flip from art depends on the kind, and for ColSpan and Root also on whether the
        // end node is a last sibling, in opposite ways.
        switch (this.type) {
            case RowSpan:
                return false;
            case ColSpan:
                return this.endBorder.isLastSibling() && this.currentBorder().isArtEnabled();
            case Root:
                return !this.endBorder.isLastSibling() && this.currentBorder().isArtEnabled();
            case TopLevel:
                return this.currentBorder().isArtEnabled();
            case DeepNested:
                return this.currentBorder().isArtEnabled();
            case CrossSpan:
                return false;
            default:
                throw new IllegalStateException("Unknown border type.");
        }
    }

    /**
     * Unlike the other flags this also answers for the corner kinds, because drawBorderSegments
     * and makeGradientPen call it for every line.
     */
    private boolean needsReversedDashes() {
        switch (this.type) {
            case RowSpan:
            case Root:
                return !this.currentBorder().isArtEnabled();
            case ColSpan:
                return false;
            case TopLevel:
                return false;
            case DeepNested:
                return true;
            case CrossSpan:
                return true;
            case BelowCorner:
            case AboveCorner:
                return false;
            default:
                throw new IllegalStateException("Unknown border type.");
        }
    }

    /**
     * Gets the scaled pattern of a border style with recognised joint of components depends on reverse.
     *
     * @param needReverse Is the scaled pattern is reversed or not.
     * @return Pattern of the border scaled at the scale factor.
     */
    private float[] dashArray(boolean needReverse) {
        // Scales the current style's pattern by dashScale and reverses it in place when requested.
        float[] array = Border.getScaledPattern(this.currentBorder().getLineStyle(), this.dashScale());
        if (needReverse)
            com.belvovio.signature.internal.document.layout.internal.ArrayUtil.reverse(array, 0, array.length);
        return array;
    }

    /**
     * Uses the pattern at scale 1. It is called only when the scaled array has a single entry,
     * that is, a single stroked line.
     */
    private void applyDashes(com.belvovio.signature.internal.document.layout.internal.StrokeStyle stroke) {
        float[] array = Border.getDashPattern(this.currentBorder().getLineStyle(), 1);
        if (array != null)
            stroke.setDashes(array);
    }

    /**
     * Draws the shadow stroke of a border.
     *
     * @param result Layout output items.
     */
    private void drawSimpleBorder(GraphicsStateManager result) {
        // Restores the unadjusted node points, which discards every earlier shift.
        this.startX = Float.intBitsToFloat((int) startBorder.getPoint());
        this.startY = com.belvovio.signature.internal.document.layout.internal.BitConverter2.yOf(startBorder.getPoint());
        this.endX = Float.intBitsToFloat((int) endBorder.getPoint());
        this.endY = com.belvovio.signature.internal.document.layout.internal.BitConverter2.yOf(endBorder.getPoint());
        // needsShadow allows only RowSpan and Root, so the corner branch is never needed here, and
        // the line moves back by half the width.
        if (!this.isCornerOffset())
            this.shiftAlongLine(-this.currentBorder().getRenderedWidth() / 2);
        // The start is moved forward by the full width along its axis. The end is extended by the
        // width only for Root, because RowSpan is outer-aligned and multiplies by 0.
        GraphicsPathItem2 shadow = GraphicsPathItem2.create(startPointFor(-currentBorder().getRenderedWidth()), endPointFor(currentBorder().getRenderedWidth() * (isOuterAligned() ? 0 : 1)));
        // The shadow always uses the default colour at the rendered width, whatever the border
        // colour is.
        shadow.setStroke(new StrokeStyle(Color2.defaultColor, currentBorder().getRenderedWidth()));
        result.addChild(shadow);
    }

    /**
     * Moves both ends by the same amount in a per-kind direction. Corner kinds throw, so callers
     * test isCornerOffset first.
     */
    private void shiftAlongLine(float shuntLength) {
        switch (this.type) {
            case RowSpan:
            case DeepNested:
                startY -= shuntLength;
                endY -= shuntLength;
                return;
            case ColSpan:
                startX += shuntLength;
                endX += shuntLength;
                return;
            case Root:
            case CrossSpan:
                startX -= shuntLength;
                endX -= shuntLength;
                return;
            case TopLevel:
                startY += shuntLength;
                endY += shuntLength;
                return;
            default:
                throw new IllegalStateException("Unexpected border type.");
        }
    }

    /**
     * Only the corner kinds are handled. Both add to y, and BelowCorner moves x opposite to
     * AboveCorner.
     */
    private void shiftAcross(float xShuntLength, float yShuntLength) {
        switch (this.type) {
            case BelowCorner:
                startX -= xShuntLength;
                endX -= xShuntLength;
                startY += yShuntLength;
                endY += yShuntLength;
                return;
            case AboveCorner:
                startX += xShuntLength;
                endX += xShuntLength;
                startY += yShuntLength;
                endY += yShuntLength;
                return;
            default:
                throw new IllegalStateException("Unexpected border type.");
        }
    }

    /**
     * Returns a new packed point and leaves the fields untouched. The amount is subtracted from y
     * for left-aligned kinds and from x otherwise.
     */
    private long startPointFor(float shuntLength) {
        if (isLeftAligned())
            return com.belvovio.signature.internal.document.layout.internal.BitConverter2.pack(startX, startY - shuntLength);
        else
            return com.belvovio.signature.internal.document.layout.internal.BitConverter2.pack(startX - shuntLength, startY);
    }

    /**
     * Mirrors startPointFor but adds the amount, so a positive value pushes the end away from the
     * start when start comes first.
     */
    private long endPointFor(float shuntLength) {
        if (isLeftAligned())
            return com.belvovio.signature.internal.document.layout.internal.BitConverter2.pack(endX, endY + shuntLength);
        else
            return com.belvovio.signature.internal.document.layout.internal.BitConverter2.pack(endX + shuntLength, endY);
    }

    /**
     * @param node Node in the tree.
     * @return Displacement pattern needed to align borders on the line.
     */
    private int[] dashPatternFor(BorderNode node) {
        // Segment counts other than 3 and 5 get null.
        switch (currentBorder().getStyleSegmentCount()) {
            case 3:
                return pickPattern(node, cornerPatternOne, cornerPatternTwo, cornerPatternThree);
            case 5:
                return pickPattern(node, dotPatternOne, dotPatternTwo, dotPatternThree);
            default:
                return null;
        }
    }

    /**
     * The choice depends on how many borders meet at the node. Two or three sides pick by
     * direction only for DeepNested and CrossSpan, and four sides use the symmetric pattern.
     * Example: a DeepNested node with three sides including down and right gets patternThree.
     * Other counts throw.
     */
    private int[] pickPattern(BorderNode node, int[] patternOne, int[] patternTwo, int[] patternThree) {
        switch (node.countSides()) {
            case 2:
                switch (this.type) {
                    case DeepNested:
                        return node.hasDownSide() ? patternOne : patternTwo;
                    case CrossSpan:
                        return node.hasUpSide() ? patternOne : patternTwo;
                    default:
                        return patternOne;
                }
            case 3:
                switch (this.type) {
                    case DeepNested:
                        return node.hasDownSide() && node.hasRightSide() ? patternThree : node.hasDownSide() ? patternOne : patternTwo;
                    case CrossSpan:
                        return node.hasUpSide() && node.hasLeftSide() ? patternThree : node.hasUpSide() ? patternOne : patternTwo;
                    default:
                        return patternOne;
                }
            case 4:
                return patternThree;
            default:
                throw new IllegalStateException("Unexpected number of connected borders at a point.");
        }
    }

    /**
     * @return Sum of the last {@code pat} values of the array.
     * @param pat  Pattern value returned by dashPatternFor
     * @param from Array of float values holding the segment intervals.
     */
    private static float sumDashes(int pat, float[] from) {
        // Adds from the last element backwards, pat values in total. pat 0 gives 0, [1, 2, 1] with
        // pat 3 gives 4, and pat must not exceed the array length.
        float out = 0;
        for (int i = from.length - 1; pat > 0; pat--, i--) {
            out += from[i];
        }
        return out;
    }

    /**
     * @return Does the start of the border have the continuation start from the point.
     */
    private boolean hasStartDash() {
        // Left-aligned kinds look at the right side of the start node and others at its left side.
        // Corner kinds never have one.
        if (!isCornerOffset() && (isLeftAligned() ? startBorder.hasRightSide() : startBorder.hasLeftSide())) {
            return true;
        }
        return false;
    }

    /**
     * @return Does the end of the border have the continuation from the point.
     */
    private boolean hasEndDash() {
        // Left-aligned kinds look at the down side of the end node and others at its up side.
        // Corner kinds never have one.
        if (!isCornerOffset() && (isLeftAligned() ? endBorder.hasDownSide() : endBorder.hasUpSide()))
            return true;
        return false;
    }

    /**
     * Draws a regular border.
     *
     * @param startPoint One line end.
     * @param endPoint   Another line end.
     * @param index      Segment index in the dash array.
     * @param dashes     The dash array to draw.
     * @return A vector image of the border.
     */
    private GraphicsPathItem2 createLinePieces(long startPoint, long endPoint, int index, float[] dashes) {
        // Plain styles draw with this entry as width. Styles 20, 21 and 23 draw their own multiple
        // lines from the full rendered width, and 24 and 25 colour each entry from a palette.
        float width = dashes[index];
        GraphicsPathItem2 result = null;
        // Style 0 draws nothing and leaves the result null.
        switch (currentBorder().getLineStyle()) {
            case 0:
                break;
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 22:
            case 26:
            case 27:
                result = TableUtil.createLine(startPoint, endPoint, width, currentColor());
                break;
            case 20:
                result = TableUtil.createDoubleLine(startPoint, endPoint, this.currentBorder().getRenderedWidth(), currentColor(), isOuterAligned());
                break;
            case 21:
                result = TableUtil.createTripleLine(startPoint, endPoint, this.currentBorder().getRenderedWidth(), currentColor(), isOuterAligned());
                break;
            case 23:
                result = TableUtil.createThickThinLine(startPoint, endPoint, this.currentBorder().getRenderedWidth(), currentColor(), isOuterAligned());
                break;
            case 24:
                result = TableUtil.createStrokedLine(startPoint, endPoint, makeGradientPen(index, width, false));
                break;
            case 25:
                result = TableUtil.createStrokedLine(startPoint, endPoint, makeGradientPen(index, width, true));
                break;
            default: {
                // Any style not listed, 4 for example, is rejected with IllegalArgumentException.
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: Unknown border line style");
            }
        }
        // Only single-line arrays get a dash stroke. Multi-entry arrays are already split into
        // parallel sub-lines.
        if (result != null && dashes.length == 1)
            applyDashes(result.getStrokeStyle());
        return result;
    }

    private EmptyRenderResult buildSegments(long start, long end, float width) {
        // Passes isOuterAligned as the horizontal flag, so TopLevel, RowSpan and DeepNested tile
        // along x and all other kinds tile along y.
        return buildStrokes(start, end, width, isOuterAligned());
    }

    private EmptyRenderResult buildStrokes(long start, long end, float width, boolean isHorizontal) {
        CellBorderLookup segmentLayout = null;
        segmentLayout = CellBorderLookupFactory.forLineStyle(currentBorder().getLineStyle());

        // Measured as end minus start on the tiling axis, so the sign follows the point order.
        final float lineLength = isHorizontal ? (Float.intBitsToFloat((int) end) - Float.intBitsToFloat((int) start)) : com.belvovio.signature.internal.document.layout.internal.BitConverter2.yOf(end) - com.belvovio.signature.internal.document.layout.internal.BitConverter2.yOf(start);
        float widthScale = isHorizontal ? segmentLayout.getLeftRatio() : segmentLayout.getRightRatio();
        // Horizontal lines reserve one width-long end cap at each end, and middle tiles share the
        // rest. Example: length 52, width 5 and ratio 2 give 6 tiles sized 5, 10.5, 10.5, 10.5,
        // 10.5 and 5.
        float validRatio = clampLength(widthScale, lineLength, width, isHorizontal);
        final int lineCount = segmentCount(lineLength, width, validRatio, isHorizontal);
        float additionalLength = segmentLength(lineLength, width, validRatio, isHorizontal);

        float offset = 0.0f;
        EmptyRenderResult result = new EmptyRenderResult();
        for (int i = 0; i < lineCount; i++) {
            final int segmentType = segmentKind(i, lineCount, isHorizontal);
            float segmentLength = scaleByKind(width, validRatio, additionalLength, segmentType);
            // Despite its name this holds the packed tile size, with its length along the line and
            // width across. endPoint holds the tile origin, offset by half the width across the
            // line.
            long startPoint = isHorizontal ? com.belvovio.signature.internal.document.layout.internal.PackedSize.pack(segmentLength, width) : com.belvovio.signature.internal.document.layout.internal.PackedSize.pack(width, segmentLength);
            long endPoint = offsetPoint(start, offset, width, isHorizontal);
            // Each tile's artwork is chosen by line kind and by whether it is a first, middle or
            // last piece.
            GradientSegment shape = new GradientSegment(endPoint, startPoint, segmentLayout.getBorderData(this.type, segmentType));

            // Non-default colours replace the tile's gradient stops.
            attachColorEffect(shape, currentColor());
            result.add(shape);
            // Tiles are laid end to end, so the next origin starts where this tile ends.
            offset += segmentLength;
        }
        return result;
    }

    /**
     * Default colour keeps the artwork's own stops. Any other colour replaces them with a single
     * stop from the default colour to the border colour.
     */
    private static void attachColorEffect(GradientSegment output, Color2 color) {
        if (Color2.isSameColor(color, Color2.defaultColor))
            return;
        ColorStop gradientStop = new ColorStop(Color2.defaultColor, color);
        output.clearStops();
        output.getStops().add(gradientStop);
    }

    /**
     * Shrinks the ratio when the usable length cannot hold one full middle tile. Example:
     * horizontal length 18, width 5 and ratio 2 leave 8, which is less than 10, so the ratio
     * becomes 1.6.
     */
    private static float clampLength(float lengthRatio, float lineLength, float width, boolean isHorizontal) {
        float trueLength = lineLength - width * (isHorizontal ? 2 : 0);
        if (trueLength < width * lengthRatio)
            return trueLength / width;
        return lengthRatio;
    }

    private static int segmentKind(int seg, int count, boolean isHorizontal) {
        // On horizontal lines the first tile is kind 0, the last is 2 and the rest are 1. Vertical
        // lines use only kind 1.
        return isHorizontal ? (seg == 0 ? 0 : (seg == count - 1 ? 2 : 1)) : 1;
    }

    /**
     * Middle tiles get the base length plus the shared extra, and caps stay one width long.
     */
    private static float scaleByKind(float width, float ratio, float additional, int segType) {
        switch (segType) {
            case 1:
                return width * ratio + additional;
            default:
                return width;
        }
    }

    /**
     * Moves the origin along the tiling axis by offset and back across it by half the width, so
     * the tile is centred on the line.
     */
    private static long offsetPoint(long point, float offset, float width, boolean isHorizontal) {
        return isHorizontal ? com.belvovio.signature.internal.document.layout.internal.BitConverter2.pack(Float.intBitsToFloat((int) point) + offset, com.belvovio.signature.internal.document.layout.internal.BitConverter2.yOf(point) - width / 2) : com.belvovio.signature.internal.document.layout.internal.BitConverter2.pack(Float.intBitsToFloat((int) point) - width / 2, com.belvovio.signature.internal.document.layout.internal.BitConverter2.yOf(point) + offset);
    }

    private static int segmentCount(float lineLength, float width, float widthScale, boolean isHorizontal) {
        int trueMinus = isHorizontal ? 2 : 0;
        // Truncates toward zero, so a leftover shorter than one tile is not counted. It is spread
        // over the tiles by segmentLength.
        return trueMinus + (int) ((lineLength - width * trueMinus) / (width * widthScale));
    }

    private static float segmentLength(float lineLength, float width, float widthScale, boolean isHorizontal) {
        int trueMinus = isHorizontal ? 2 : 0;
        int lineSegmentCount = segmentCount(lineLength, width, widthScale, isHorizontal) - trueMinus;
        // Divides the leftover evenly among the middle tiles. Example: 52, 5 and 2 give 4 middle
        // tiles and an extra of 0.5 each.
        return (lineLength - width * trueMinus - lineSegmentCount * width * widthScale) / lineSegmentCount;
    }

    /**
     * Builds a five-colour palette alternating the hue variants with neutral. isEight orders the
     * variants forward and otherwise backward, and id indexes it directly, so it must be 0 to 4.
     */
    private com.belvovio.signature.internal.document.layout.internal.StrokeStyle makeGradientPen(int id, float width, boolean isEight) {
        Color2[] variants = buildColorStops();
        Color2[] pallet;
        if (isEight)
            pallet = new Color2[]{variants[0], Color2.neutralColor, variants[1], Color2.neutralColor, variants[2]};
        else
            pallet = new Color2[]{variants[2], Color2.neutralColor, variants[1], Color2.neutralColor, variants[0]};
        // Reverses like dashArray so each colour stays with its dash entry.
        if (this.needsReversedDashes())
            com.belvovio.signature.internal.document.layout.internal.ArrayUtil.reverse(pallet, 0, pallet.length);
        return new com.belvovio.signature.internal.document.layout.internal.StrokeStyle(pallet[id], width);
    }

    /**
     * Places the border colour into one of three slots 85 degrees apart by hue band. Example: hue
     * 100 falls in the middle band, giving shifts of -85, 0 and +85.
     */
    private Color2[] buildColorStops() {
        Color2[] out = new Color2[3];
        HueAdjust hue = new HueAdjust(currentColor());
        if (hue.getHue() < 85.0f) {
            out[0] = currentColor();
            out[1] = HueAdjust.adjustHue(currentColor(), 85.0f);
            out[2] = HueAdjust.adjustHue(currentColor(), 170.0f);
        } else if (hue.getHue() < 170.0f) {
            out[0] = HueAdjust.adjustHue(currentColor(), -85.0f);
            out[1] = currentColor();
            out[2] = HueAdjust.adjustHue(currentColor(), 85.0f);
        } else {
            out[0] = HueAdjust.adjustHue(currentColor(), -170.0f);
            out[1] = HueAdjust.adjustHue(currentColor(), -85.0f);
            out[2] = currentColor();
        }
        return out;
    }

    /**
     * Checks run in order and the first match wins, so two root nodes are ColSpan even if a later
     * test would also hold. Then it searches the next-sibling chain for CrossSpan and the
     * first-child chain for DeepNested, and throws if b is on neither.
     */
    private static int borderTypeBetween(BorderNode a, BorderNode b) {
        if (a.isRootNode() && b.isRootNode())
            return ColSpan;
        if (a.hasNoFirstChild() && b.hasNoFirstChild())
            return Root;
        if (a.isFirstSibling() && b.isFirstSibling())
            return TopLevel;
        if (a.isLastSibling() && b.isLastSibling())
            return RowSpan;
        if (a.findNextAligned() == b) {
            return BelowCorner;
        }
        if (a.findPrevAligned() == b) {
            return AboveCorner;
        }
        if (a.getNextSibling() != null) {
            BorderNode sibling = a.getNextSibling();
            while (sibling != null && sibling != b)
                sibling = sibling.getNextSibling();
            if (sibling == b)
                return CrossSpan;
        }
        if (a.getFirstChild() != null) {
            BorderNode sibling = a.getFirstChild();
            while (sibling != null && sibling != b)
                sibling = sibling.getFirstChild();
            if (sibling == b)
                return DeepNested;
        }
        throw new IllegalStateException("Border type is not detected.");
    }

    /**
     * Corner kinds style from the start node's right or down border. Other kinds use its next-left
     * border when left-aligned and its child up border otherwise.
     */
    private Border currentBorder() {
        if (this.type == BelowCorner) {
            return startBorder.getRightBorder();
        }
        if (this.type == AboveCorner) {
            return startBorder.getDownBorder();
        }
        return isLeftAligned() ? startBorder.getNextLeftBorder() : startBorder.getChildUpBorder();
    }

    /**
     * @return The border color, or the default color when it is empty.
     */
    private com.belvovio.signature.internal.document.layout.internal.Color2 currentColor() {
        // An empty colour falls back to the default colour, so callers never receive an empty one.
        com.belvovio.signature.internal.document.layout.internal.Color2 color = currentBorder().getColorInfo();
        if (color.isEmpty()) {
            color = com.belvovio.signature.internal.document.layout.internal.Color2.defaultColor;
            return color;
        }
        return color;
    }

    /**
     * Narrows the border's effective line width to float for use as a dash scale.
     */
    private float borderWidthScale() {
        return (float) currentBorder().getEffectiveLineWidth();
    }


    /**
     * Picks the factor for the scaled pattern. Some styles scale by rendered width, some by
     * effective line width and some not at all, and unlisted styles use rendered width.
     */
    private float dashScale() {
        switch (currentBorder().getLineStyle()) {
            case 1:
            case 6:
            case 7:
            case 8:
            case 9:
            case 20:
            case 21:
            case 22:
            case 23:
                return currentBorder().getRenderedWidth();
            case 2:
            case 5:
                return 1;
            case 3:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 24:
            case 25:
                return borderWidthScale();
            case 26:
            case 27:
                return 1;
            default:
                return currentBorder().getRenderedWidth();
        }
    }

    /**
     * @return Block needs shadow.
     */
    private boolean needsShadow() {
        // Only RowSpan and Root lines draw a shadow, and only when the border's shadow flag is
        // set.
        if (this.currentBorder().getShadow()) {
            if (this.type == RowSpan) {
                return true;
            } else if (this.type == Root) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * @return Whether the line ends are shifted along the X axis.
     */
    private boolean isOuterAligned() {
        // Together with isLeftAligned and isCornerOffset this splits the eight kinds into three
        // non-overlapping groups of three, three and two.
        return this.type == TopLevel || this.type == RowSpan || this.type == DeepNested;
    }

    /**
     * @return Whether the line ends are shifted along the Y axis.
     */
    private boolean isLeftAligned() {
        // Left-aligned kinds move points along y in startPointFor and endPointFor, and all others
        // move along x.
        return this.type == ColSpan || this.type == Root || this.type == CrossSpan;
    }

    /**
     * @return If the alignment is corner offset.
     */
    private boolean isCornerOffset() {
        // Corner kinds skip dash continuation and corner extension, and they move by shiftAcross
        // instead of shiftAlongLine.
        return this.type == BelowCorner || this.type == AboveCorner;
    }
}
