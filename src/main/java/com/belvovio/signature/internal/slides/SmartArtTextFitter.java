/*
 * Fits the text of each child layout node into its shape by changing font sizes held in node
 * attributes 22 and 27 and, on some paths, the connection's width or height. prepareRefresh fills
 * a new text frame per child with its tree nodes' paragraphs and formatting. beforeLayout then
 * grows the font while nothing overflows, and layoutShape bisects the size or steps it down.
 * adjustFontScale and adjustFontSizes write the attributes, and applyFontSizes pushes them onto
 * portions, tabs, indents and margins before recomputing shape bounds. An overflow check calls
 * applyFontSizes before measuring, so measuring also rewrites the shape's text formatting.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;

import java.util.Iterator;

/**
 * Line style values such as thresholds, insets, anchors and flags come from getLayoutInfo cast to
 * ShapeLineStyle in getLineStyle, so that cast must hold whenever a method here reads them.
 */
class SmartArtTextFitter extends LayoutStrategy {

    @Override
    public boolean isFlow() {
        return true;
    }

    @Override
    public boolean allowsChildren() {
        return true;
    }

    /**
     * Reports exactly the six attribute ids this class reads for text: 22 and 27 for the two font
     * sizes, and 33, 5, 19 and 25 for the four frame margins resolved in applyFontSizes.
     */
    @Override
    public boolean isTextProperty(int i) {
        return i == 22 || i == 27 || i == 33 || i == 5 || i == 19 || i == 25;
    }

    /**
     * Rebuilds each child's text frame: the paragraphs of all its tree nodes are appended in node
     * order. Frame-level settings come from the line style unless the first tree node's shape sets
     * them explicitly. Children without a shape or without tree nodes only get their connection
     * direction set.
     */
    @Override
    protected void prepareRefresh() {
        Iterator it = getChildren().iterator();
        try {
            while (it.hasNext()) {
                LayoutNode next = (LayoutNode) it.next();
                next.getConnection().setDirection(getLineStyle().getLineType());
                SmartArtShape frameAdapter = next.getConnection().getShape();
                if (frameAdapter != null && next.getNodes().size() > 0) {
                    frameAdapter.setTextFrame(new TextFrame(frameAdapter));
                    // Levels below are compared relative to the shallowest level among this
                    // child's nodes, so the outermost level counts as relative level 1.
                    int minLineIndex = minLineIndex(next.getNodes());
                    TextFrameFormat textFrameFormat = frameAdapter.getTextFrame().textFrameFormat;
                    boolean z = false;
                    Iterator it2 = next.getNodes().iterator();
                    try {
                        while (it2.hasNext()) {
                            SmartArtTreeNode smartArtTreeNode = (SmartArtTreeNode) it2.next();
                            // A node is treated as a sub-line when the line style alignment is at
                            // most its relative level plus one. For example, with alignment 2 and
                            // shallowest level 0, a level 0 node gives 2 <= 1 (false) and a level
                            // 1 node gives 2 <= 2 (true).
                            boolean z2 = getLineStyle().getAlignment() <= (smartArtTreeNode.getLevel() - minLineIndex) + 1;
                            if (z2) {
                                // Records whether any node in this child is a sub-line; that
                                // choice later selects the end-side anchor and centering for the
                                // whole frame.
                                z = true;
                            }
                            Iterator it3 = smartArtTreeNode.getShapeAdapter().getShape().getParagraphs().iterator();
                            try {
                                while (it3.hasNext()) {
                                    Paragraph paragraph = (Paragraph) it3.next();
                                    Paragraph deepClone = new Paragraph(paragraph);
                                    // Paragraphs are appended in source order, and applyFontSizes
                                    // relies on this order when it pairs frame paragraphs with
                                    // source paragraphs by index.
                                    frameAdapter.getTextFrame().getParagraphs().add(deepClone);
                                    IParagraphFormat paragraphFormat = deepClone.getParagraphFormat();
                                    // Only spacing left as NaN (unset) is filled. Space after
                                    // comes from the end or start inset, space before is set to 0,
                                    // and line spacing comes from the end or start angle,
                                    // depending on whether this node is a sub-line.
                                    if (SingleUtils.isNaN(paragraphFormat.getSpaceAfter())) {
                                        paragraphFormat.setSpaceAfter((float) (z2 ? getLineStyle().getEndInset() : getLineStyle().getStartInset()));
                                    }
                                    if (SingleUtils.isNaN(paragraphFormat.getSpaceBefore())) {
                                        paragraphFormat.setSpaceBefore(0.0f);
                                    }
                                    if (SingleUtils.isNaN(paragraphFormat.getSpaceWithin())) {
                                        paragraphFormat.setSpaceWithin((float) (z2 ? getLineStyle().getEndAngle() : getLineStyle().getStartAngle()));
                                    }
                                    if (z2) {
                                        // Sub-lines get bullet type 1 with a U+2022 bullet
                                        // character; other lines keep whatever bullet they had.
                                        paragraphFormat.getBullet().setType((byte) 1);
                                        paragraphFormat.getBullet().setChar('\u2022');
                                    }
                                    // Alignment -1 means unset. It is filled via toAlignment from
                                    // the start length only when the child has a single node that
                                    // is not a sub-line, and from the end length otherwise; a
                                    // value outside 1 to 3 maps back to -1.
                                    if (paragraphFormat.getAlignment() == -1) {
                                        paragraphFormat.setAlignment(toAlignment(next.getNodes().size() == 1 && !z2 ? getLineStyle().getStartLength() : getLineStyle().getEndLength()));
                                    }
                                }
                            } finally {
                                if (TypeHelper.isInstanceOf(it3, IDisposable.class)) {
                                    ((IDisposable) it3).dispose();
                                }
                            }
                        }
                    } finally {
                        if (TypeHelper.isInstanceOf(it2, IDisposable.class)) {
                            ((IDisposable) it2).dispose();
                        }
                    }
                    textFrameFormat.setTextVerticalTypeValue((byte) 0);
                    if (z) {
                        // Anchoring and centering follow the end side of the line style when any
                        // node was a sub-line, and the start side otherwise. toAnchorType maps 1,
                        // 2 and 3 to 0, 1 and 2, and anything else to -1.
                        textFrameFormat.setAnchoringType(toAnchorType(getLineStyle().getEndArrow()));
                        textFrameFormat.setCenterText(getLineStyle().isEndCentered() ? (byte) 1 : (byte) 0);
                    } else {
                        textFrameFormat.setAnchoringType(toAnchorType(getLineStyle().getStartArrow()));
                        textFrameFormat.setCenterText(getLineStyle().isStartCentered() ? (byte) 1 : (byte) 0);
                    }
                    // The first tree node's own frame format wins over the line style for
                    // anchoring, centering and vertical type whenever its value is not -1 (unset).
                    ITextFrameFormat textFrameFormat3 = ((SmartArtTreeNode) next.getNodes().get_Item(0)).getShapeAdapter().getShape().getTextFrameFormat();
                    if (textFrameFormat3.getAnchoringType() != -1) {
                        textFrameFormat.setAnchoringType(textFrameFormat3.getAnchoringType());
                    }
                    if (textFrameFormat3.getCenterText() != -1) {
                        textFrameFormat.setCenterText(textFrameFormat3.getCenterText());
                    }
                    // Column spacing, wrap and autofit are set unconditionally; the spacing
                    // literal is the float value 0.1 widened to double.
                    textFrameFormat.setColumnSpacing(0.10000000149011612d);
                    textFrameFormat.setWrapText((byte) 1);
                    textFrameFormat.setAutofitType((byte) 0);
                    if (textFrameFormat3.getTextVerticalType() != -1) {
                        textFrameFormat.setTextVerticalType(textFrameFormat3.getTextVerticalType());
                    } else {
                        textFrameFormat.setTextVerticalType(getLineStyle().isVertical() ? (byte) 1 : (byte) 0);
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
    }

    /**
     * Runs two independent phases for an enabled connection. First it enlarges the font while the
     * text still fits and the frame keeps growing. Then, when font sizes are explicit, it may
     * shrink every child's height to the measured text height.
     */
    @Override
    public void beforeLayout(LayoutNode layoutNode) {
        ConnectionSite connection = layoutNode.getConnection();
        if (connection.isEnabled()) {
            int shapeType = connection.getShape().getShapeType();
            // Shape types 5, 26 and 35 never take part in growing the font, and neither do locked
            // or hidden connections.
            boolean z = shapeType != 5 && shapeType != 26 && shapeType != 35;
            // Growing is attempted only when isSignificant holds for at least one ratio: measured
            // width times 1.1 over height, or measured height times 1.1 over target height.
            boolean z2 = isSignificant(connection.getMeasuredWidth() * 1.1d / connection.getHeight()) || isSignificant(connection.getMeasuredHeight() * 1.1d / connection.getTargetHeight());
            if (z && z2 && !connection.isLocked() && !connection.isHidden()) {
                // Both caps are read once here and stay fixed for every overflow check in the
                // loop, so growth is judged against the values present before the loop began.
                double doubleAttribute = layoutNode.getDoubleAttribute(22);
                double doubleAttribute2 = layoutNode.getDoubleAttribute(27);
                Overflow computeOverflow = computeOverflow(layoutNode, doubleAttribute, doubleAttribute2).copy();
                // Snapshot of the text frame's transform, used to tell whether a font step
                // actually enlarged the laid-out frame.
                PointF4 duplicate = connection.getShape().getTextFrame().internalFrame.getTransform().duplicate();
                // Enlarge the font step by step while the text fits and the frame keeps growing
                while (!computeOverflow.isOverflowing() && adjustFontScale(layoutNode, 1.0d, true, true, true)) {
                    computeOverflow(layoutNode, doubleAttribute, doubleAttribute2).copyTo(computeOverflow);
                    PointF4 duplicate2 = connection.getShape().getTextFrame().internalFrame.getTransform().duplicate();
                    // Stops once a step enlarges neither coordinate of the frame transform;
                    // otherwise the new transform becomes the baseline for the next step.
                    if (!(duplicate2.coordX > duplicate.coordX) && !(duplicate2.coordY > duplicate.coordY)) {
                        break;
                    }
                    duplicate2.copyTo(duplicate);
                    // If the enlarged font now overflows, the size is stepped back by 1. The
                    // overflow copy still holds the overflowing flags, so the loop condition ends
                    // the loop right after this step back.
                    if (computeOverflow.isOverflowing()) {
                        adjustFontScale(layoutNode, -1.0d, true, true, false);
                        // The returned flags are discarded; the call matters only for its side
                        // effect, since computeOverflow runs applyFontSizes and rewrites the
                        // frame's portions and bounds at the reduced size.
                        computeOverflow(layoutNode, doubleAttribute, doubleAttribute2);
                    }
                }
            }
            // The second phase runs only when attributes 15 and 22 are set and applyFontSizes
            // reports a fixed size, meaning at least one source portion carries its own font
            // height.
            if (!DoubleUtils.isNaN(layoutNode.getDoubleAttribute(15)) && !DoubleUtils.isNaN(layoutNode.getDoubleAttribute(22)) && applyFontSizes(layoutNode).copy().isFixed()) {
                SmartArtShape shape = connection.getShape();
                ITextFrameFormat textFrameFormat = shape.getTextFrame().getTextFrameFormat();
                PointD3 extent = shape.getTextFrame().internalFrame.getTransform().getBounds().getExtent();
                if (extent.y != 0.0d && extent.x != 0.0d) {
                    // The candidate height is the frame text height plus top and bottom margins,
                    // capped by the default and the limit for attribute 15. It is then divided by
                    // target height over scale factor and by the node's scaling factor; for
                    // example, 60 / (200 / 2) / 1 = 0.6.
                    double min = MathUtil.min(extent.y + (textFrameFormat.getMarginTop() + textFrameFormat.getMarginBottom()), MathUtil.min(layoutNode.getDefaults().getAttributeValue(15), layoutNode.getLimit(15))) / (connection.getTargetHeight() / connection.getScaleFactor()) / layoutNode.getScaling().getFactor();
                    if (min < layoutNode.getDoubleAttribute(15)) {
                        boolean z3 = true;
                        // The flag stays true unless there is at least one child and the candidate
                        // is below this node's connection minimum spacing.
                        Iterator it = getChildren().iterator();
                        try {
                            while (it.hasNext()) {
                                it.next();
                                if (min < connection.getMinSpacing()) {
                                    z3 = false;
                                    break;
                                }
                            }
                        } finally {
                            if (TypeHelper.isInstanceOf(it, IDisposable.class)) {
                                ((IDisposable) it).dispose();
                            }
                        }
                        if (z3) {
                            // Shrink every child to the measured height and center it vertically
                            Iterator it2 = getChildren().iterator();
                            try {
                                while (it2.hasNext()) {
                                    LayoutNode layoutNode2 = (LayoutNode) it2.next();
                                    // The vertical offset splits the leftover space evenly: with
                                    // child scale factor 100, candidate 0.5 and scaling factor 80,
                                    // the offset is (100 - 0.5 * 80) / 2 = 30.
                                    double factor = (layoutNode2.getConnection().getScaleFactor() - min * layoutNode2.getScaling().getFactor()) / 2.0d;
                                    layoutNode2.getConnection().setHeight(min);
                                    layoutNode2.getConnection().setOffset(0.0d, factor);
                                }
                            } finally {
                                if (TypeHelper.isInstanceOf(it2, IDisposable.class)) {
                                    ((IDisposable) it2).dispose();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sizes the connection from attributes 61 (width) and 15 (height), then fits the font. Without
     * a grow flag it bisects the font size down until the text fits; with one it sizes the width
     * to the text and steps the font down by 1. Returns true on every path, including when it
     * defers to an unfinished tree layout.
     */
    @Override
    public boolean layoutShape(LayoutNode layoutNode) {
        // When attribute 61 is present, the width becomes base width plus attribute 63, overriding
        // the value just set. Likewise, attribute 15 leads to minimum spacing plus attribute 17
        // for the height.
        layoutNode.getConnection().setWidth(layoutNode.getAttributeValue(61));
        if (layoutNode.hasAttribute(61)) {
            layoutNode.getConnection().setWidth(layoutNode.getConnection().getBaseWidth() + layoutNode.getAttributeValue(63));
        }
        layoutNode.getConnection().setHeight(layoutNode.getAttributeValue(15));
        if (layoutNode.hasAttribute(15)) {
            layoutNode.getConnection().setHeight(layoutNode.getConnection().getMinSpacing() + layoutNode.getAttributeValue(17));
        }
        // While the parent owner's layout is a TreeLayoutAlgorithm that is not done, font fitting
        // is skipped and only the connection size set above applies.
        if (!(layoutNode.getParent() == null || layoutNode.getParent().getOwner() == null)) {
            TreeLayoutAlgorithm treeLayoutAlgorithm = TypeHelper.asType(layoutNode.getParent().getOwner().getLayoutAlgorithm(), TreeLayoutAlgorithm.class);
            if (treeLayoutAlgorithm != null && !treeLayoutAlgorithm.isDone()) {
                return true;
            }
        }
        if (!hasGrowFlag(layoutNode)) {
            // measureHeight returns 0 when it cannot measure. For a hidden connection, attribute
            // 15 and the height are raised only when the measured value exceeds the minimum
            // spacing, and the font is not fitted at all.
            double measureHeight = measureHeight(layoutNode);
            if (layoutNode.getConnection().isHidden()) {
                if (measureHeight > layoutNode.getConnection().getMinSpacing()) {
                    layoutNode.setAttribute(15, measureHeight);
                    layoutNode.getConnection().setHeight(layoutNode.getAttributeValue(15));
                }
                return true;
            }
            double doubleAttribute = layoutNode.getDoubleAttribute(22);
            double doubleAttribute2 = layoutNode.getDoubleAttribute(27);
            // The initial flags use the caps from attributes 22 and 27. The bisection then works
            // along one axis only: the attribute 22 size when overflowX is set, and the attribute
            // 27 size otherwise.
            Overflow copy = computeOverflow(layoutNode, doubleAttribute, doubleAttribute2).copy();
            boolean overflowX = copy.overflowX;
            // Upper bound: the current font size on the chosen axis.
            double width = overflowX ? getTextSize(layoutNode).getHeight() : getTextSize(layoutNode).getWidth();
            // Lower bound: half the cap read for that axis, rounded with roundToEven.
            double roundToEven = overflowX ? MathUtil.roundToEven(doubleAttribute / 2.0d) : MathUtil.roundToEven(doubleAttribute2 / 2.0d);
            // Bisect the font size between the last fitting and the last overflowing size
            while (copy.isOverflowing()) {
                // The next trial is the midpoint, or the lower bound once the gap is under 1. For
                // example, bounds 10 and 40 give 10 + 30 / 2 = 25; if 25 still does not fit, the
                // bounds become 10 and 25 and the next trial is 17.5.
                double d = width - roundToEven < 1.0d ? roundToEven : roundToEven + ((width - roundToEven) / 2.0d);
                // Only axes currently flagged as overflowing receive the trial size, and both axes
                // get the same value.
                adjustFontSizes(layoutNode, d, d, copy.overflowX, copy.overflowY, true);
                double[] dArr = {0.0d};
                double[] dArr2 = {0.0d};
                boolean[] zArr = {false};
                // The out values carry the fit ratios (connection height over padded frame width,
                // target height over padded frame height) and whether the frame is clipped.
                computeOverflowFlags(layoutNode, doubleAttribute, doubleAttribute2, dArr, dArr2, zArr).copyTo(copy);
                double d2 = dArr[0];
                double d3 = dArr2[0];
                boolean z = zArr[0];
                // A ratio below 0.9999 or a clipped frame means the trial is too large, so the
                // upper bound drops to the current size.
                if (d2 < 0.9999d || d3 < 0.9999d || z) {
                    width = overflowX ? getTextSize(layoutNode).getHeight() : getTextSize(layoutNode).getWidth();
                } else if (d2 > 1.001d || d3 > 1.001d) {
                    roundToEven = overflowX ? getTextSize(layoutNode).getHeight() : getTextSize(layoutNode).getWidth();
                    copy.overflowX = overflowX;
                    copy.overflowY = !overflowX;
                }
                // Ends once the bounds are within 1 of each other. If neither ratio test fired and
                // the fresh flags show no overflow, the loop condition ends it instead.
                if (width - roundToEven <= 1.0d) {
                    return true;
                }
            }
            return true;
        } else {
            // Grow-flag path: the connection is marked laid out, and the base width is used when
            // no preferred width is set.
            layoutNode.getConnection().setLaidOut(true);
            if (DoubleUtils.isNaN(layoutNode.getConnection().getPreferredWidth())) {
                layoutNode.getConnection().setPreferredWidth(layoutNode.getConnection().getBaseWidth());
            }
            boolean isOverridden = layoutNode.isOverridden(61);
            if (!isOverridden) {
                // With the width set to Double.MAX_VALUE before applyFontSizes, resizeToFit then
                // sets attribute 61 and the width from the resulting frame extent.
                layoutNode.getConnection().setWidth(Double.MAX_VALUE);
                applyFontSizes(layoutNode);
                resizeToFit(layoutNode);
            }
            double doubleAttribute3 = layoutNode.getDoubleAttribute(22);
            double doubleAttribute4 = layoutNode.getDoubleAttribute(27);
            Overflow copy2 = computeOverflow(layoutNode, doubleAttribute3, doubleAttribute4).copy();
            // Shrinks the font by 1 per step on the overflowing axes only. It stops when nothing
            // overflows or adjustFontScale returns false, which happens when each stored value
            // matches its request or no axis was within range.
            while (copy2.isOverflowing() && adjustFontScale(layoutNode, -1.0d, copy2.overflowX, copy2.overflowY, false)) {
                computeOverflow(layoutNode, doubleAttribute3, doubleAttribute4).copyTo(copy2);
            }
            if (!isOverridden) {
                // The computeOverflow calls in the loop re-applied the smaller fonts and
                // recomputed the frame bounds, so the width is fitted again to the new extent.
                resizeToFit(layoutNode);
            }
            return true;
        }
    }

    /**
     * True when the current sizes exceed neither cap d (attribute 22 axis) nor cap d2 (attribute
     * 27 axis); the check also re-applies font sizes to the shape.
     */
    public final boolean hasRoomFor(LayoutNode layoutNode, double d, double d2) {
        return !computeOverflow(layoutNode, d, d2).isOverflowing();
    }

    /**
     * Measures the height the text needs relative to the connection and records on the connection
     * whether the result is valid. Returns 0 and marks it invalid in every case where it cannot
     * measure.
     */
    private double measureHeight(LayoutNode layoutNode) {
        double doubleAttribute = layoutNode.getDoubleAttribute(22);
        double doubleAttribute2 = layoutNode.getDoubleAttribute(27);
        double doubleAttribute3 = layoutNode.getDoubleAttribute(15);
        // Measurement requires attribute 15 to be set, both font attributes 22 and 27 to be unset
        // (NaN), an enabled connection, and nonzero base width and minimum spacing.
        if (DoubleUtils.isNaN(doubleAttribute3) || !DoubleUtils.isNaN(doubleAttribute) || !DoubleUtils.isNaN(doubleAttribute2) || !layoutNode.getConnection().isEnabled() || layoutNode.getConnection().getBaseWidth() == 0.0d || layoutNode.getConnection().getMinSpacing() == 0.0d) {
            layoutNode.getConnection().setTextValid(false);
            return 0.0d;
        }
        applyConstraints(layoutNode);
        SmartArtShape shape = layoutNode.getConnection().getShape();
        TextSize copy = applyFontSizes(layoutNode).copy();
        ITextFrameFormat textFrameFormat = shape.getTextFrame().getTextFrameFormat();
        PointD3 extent = shape.getTextFrame().internalFrame.getTransform().getBounds().getExtent();
        if (extent.y == 0.0d || extent.x == 0.0d) {
            layoutNode.getConnection().setTextValid(false);
            return 0.0d;
        }
        // Needed height: frame text height plus top and bottom margins.
        double marginBottom = extent.y + (textFrameFormat.getMarginTop() + textFrameFormat.getMarginBottom());
        double targetHeight = layoutNode.getConnection().getTargetHeight();
        // This local divisor is target height over the connection's scale factor. For example,
        // target height 200 and scale factor 2 give 100, so a needed height of 57.2 returns 0.572.
        double scaleFactor = targetHeight / layoutNode.getConnection().getScaleFactor();
        double limit = layoutNode.getLimit(15);
        // With sizes derived from attributes, the height is capped at the limit. While the node is
        // scaled below 1, the first measured height is stored as the preferred height, and later
        // calls reuse it, capped at the limit.
        if (!copy.isFixed()) {
            marginBottom = MathUtil.min(marginBottom, limit);
            if (layoutNode.getScaling().getFactor() < 1.0) {
                if (DoubleUtils.isNaN(layoutNode.getConnection().getPreferredHeight())) {
                    layoutNode.getConnection().setPreferredHeight(marginBottom);
                } else {
                    marginBottom = MathUtil.min(layoutNode.getConnection().getPreferredHeight(), limit);
                }
            }
        } else if (marginBottom > limit) {
            // With fixed sizes the height is not capped; attribute 15 is raised to the full needed
            // height instead.
            layoutNode.updateAttribute(15, marginBottom, true);
        }
        layoutNode.getConnection().setTextValid(true);
        // The result is returned only when attribute 15 is at least the target height; otherwise
        // the measurement is marked invalid and 0 is returned.
        if (doubleAttribute3 >= targetHeight) {
            return marginBottom / scaleFactor;
        }
        layoutNode.getConnection().setTextValid(false);
        return 0.0d;
    }

    /**
     * Wrapper that discards the ratio and clipping outputs and returns a copy of the flags.
     */
    private Overflow computeOverflow(LayoutNode layoutNode, double d, double d2) {
        double[] dArr = {0.0d};
        double[] dArr2 = {0.0d};
        boolean[] zArr = {false};
        return computeOverflowFlags(layoutNode, d, d2, dArr, dArr2, zArr).copy();
    }

    /**
     * Computes overflow flags for caps d and d2, filling dArr with connection height over padded
     * frame width, dArr2 with target height over padded frame height, and zArr with the frame's
     * clipped state. The outputs are reset first, so a zero base width or minimum spacing, a
     * missing shape, no tree nodes, a disabled connection or an empty frame yields zeros, false
     * and no flags.
     */
    private Overflow computeOverflowFlags(LayoutNode layoutNode, double d, double d2, double[] dArr, double[] dArr2, boolean[] zArr) {
        dArr2[0] = 0.0d;
        dArr[0] = 0.0d;
        zArr[0] = false;
        applyConstraints(layoutNode);
        Overflow overflow = new Overflow();
        if (layoutNode.getConnection().getBaseWidth() != 0.0d && layoutNode.getConnection().getMinSpacing() != 0.0d) {
            SmartArtShape shape = layoutNode.getConnection().getShape();
            if (shape != null && layoutNode.getNodes().size() > 0) {
                TextSize copy = applyFontSizes(layoutNode).copy();
                if (layoutNode.getConnection().isEnabled()) {
                    ITextFrameFormat textFrameFormat = shape.getTextFrame().getTextFrameFormat();
                    PointD3 extent = shape.getTextFrame().internalFrame.getTransform().getBounds().getExtent();
                    if (extent.y != 0.0d && extent.x != 0.0d) {
                        zArr[0] = shape.getTextFrame().internalFrame.isClipped();
                        // Margins are added to the frame extent, so the ratios compare the whole
                        // padded text box with the connection.
                        PointD3.add(extent, new PointD3(textFrameFormat.getMarginLeft() + textFrameFormat.getMarginRight(), textFrameFormat.getMarginTop() + textFrameFormat.getMarginBottom())).copyTo(extent);
                        dArr[0] = layoutNode.getConnection().getHeight() / extent.x;
                        boolean isSignificant = isSignificant(dArr[0]);
                        dArr2[0] = layoutNode.getConnection().getTargetHeight() / extent.y;
                        boolean isSignificant2 = isSignificant(dArr2[0]);
                        // Flags are raised only for sizes derived from attributes, never for
                        // explicit portion heights, and only when isSignificant holds for a ratio
                        // or the frame is clipped. Each flag also needs its cap set and the cap,
                        // converted with fromGrads, to be below the current size on that axis.
                        if (!copy.isFixed() && (isSignificant2 || isSignificant || zArr[0])) {
                            if (!DoubleUtils.isNaN(d) && GeometryHelper.fromGrads(d) < copy.getHeight()) {
                                overflow.overflowX = true;
                            }
                            if (!DoubleUtils.isNaN(d2) && GeometryHelper.fromGrads(d2) < copy.getWidth()) {
                                overflow.overflowY = true;
                            }
                        }
                    }
                }
            }
        }
        return overflow;
    }

    /**
     * Copies the node's font sizes onto the frame built by prepareRefresh and returns them, with
     * isFixed set when any paired source portion has its own font height. Frame paragraph i is
     * matched to the source paragraphs taken in node order, and afterwards the four margins are
     * resolved and the shape bounds recomputed.
     */
    private TextSize applyFontSizes(LayoutNode layoutNode) {
        TextSize copy = getTextSize(layoutNode).copy();
        int minLineIndex = minLineIndex(layoutNode.getNodes());
        SmartArtShape shape = layoutNode.getConnection().getShape();
        if (shape != null && layoutNode.getNodes().size() > 0) {
            IParagraphCollection paragraphs = shape.getTextFrame().getParagraphs();
            int i = 0;
            double nan = Double.NaN;
            Iterator it = layoutNode.getNodes().iterator();
            try {
                while (it.hasNext()) {
                    SmartArtTreeNode smartArtTreeNode = (SmartArtTreeNode) it.next();
                    boolean z = getLineStyle().getAlignment() <= (smartArtTreeNode.getLevel() - minLineIndex) + 1;
                    // Depends only on the node list and the shallowest level, not on the current
                    // node; it gives the shallowest sub-line level, from which bullet depth is
                    // counted.
                    int minVisibleLineIndex = minVisibleLineIndex(layoutNode.getNodes(), minLineIndex);
                    int i2 = 0;
                    // i walks the frame's paragraphs across all nodes, while i2 restarts for each
                    // node; both stop when the frame runs out of paragraphs.
                    while (i2 < smartArtTreeNode.getShapeAdapter().getShape().getParagraphs().getCount() && i < paragraphs.getCount()) {
                        IParagraph iParagraph = smartArtTreeNode.getShapeAdapter().getShape().getParagraphs().get_Item(i2);
                        IParagraph iParagraph2 = paragraphs.get_Item(i);
                        double height = copy.getHeight();
                        // Holds the explicit font height of the first portion of the current
                        // paragraph, or NaN when it has none. It is reset for every paragraph, so
                        // only the last paragraph's value survives the loop.
                        nan = Double.NaN;
                        for (int i3 = 0; i3 < iParagraph2.getPortions().getCount(); i3++) {
                            IPortion iPortion = iParagraph.getPortions().get_Item(i3);
                            IPortion iPortion2 = iParagraph2.getPortions().get_Item(i3);
                            height = iPortion.getPortionFormat().getFontHeight();
                            if (DoubleUtils.isNaN(height)) {
                                // Portions without their own height take the attribute 27 size on
                                // sub-lines and the attribute 22 size otherwise.
                                height = z ? copy.getWidth() : copy.getHeight();
                            } else {
                                if (i3 == 0) {
                                    nan = height;
                                }
                                // A single explicit portion height marks the whole result as
                                // fixed. That disables overflow flags and switches the margin base
                                // to the explicit height.
                                copy.setFixed(true);
                            }
                            iPortion2.getPortionFormat().setFontHeight((float) height);
                        }
                        // The end-of-paragraph format always takes the attribute-derived size,
                        // even when portions had explicit heights.
                        if (((Paragraph) iParagraph2).getEndParagraphPortionFormat() != null) {
                            ((Paragraph) iParagraph2).getEndParagraphPortionFormat().setFontHeight((float) (z ? copy.getWidth() : copy.getHeight()));
                        }
                        IParagraphFormat paragraphFormat = iParagraph.getParagraphFormat();
                        IParagraphFormat paragraphFormat2 = iParagraph2.getParagraphFormat();
                        if (DoubleUtils.isNaN(paragraphFormat.getDefaultTabSize())) {
                            // When the source sets no tab size, the default comes from the last
                            // portion's height; a height of 20 gives 20 / 0.286, about 69.9.
                            paragraphFormat2.setDefaultTabSize((float) (height / 0.286d));
                        } else {
                            paragraphFormat2.setDefaultTabSize(paragraphFormat.getDefaultTabSize());
                        }
                        if (z) {
                            if (SingleUtils.isNaN(paragraphFormat.getIndent())) {
                                // Bullet depth counts from the shallowest sub-line level and never
                                // goes below 0; for example, levels 1 and 3 with a shallowest
                                // sub-line level of 1 give depths 0 and 2.
                                short max = (short) MathUtil.max(0, smartArtTreeNode.getLevel() - minVisibleLineIndex);
                                double lineSpacing = lineSpacing(TypeHelper.toInt(Double.valueOf(height), 14));
                                paragraphFormat2.setDepth(max);
                                // The left margin is one step per depth plus one, and the first
                                // line hangs back by one step. A height that converts to 14 gives
                                // a step of 9, so depth 1 yields margin 18 and indent -9.
                                paragraphFormat2.setMarginLeft((float) ((max + 1) * lineSpacing));
                                paragraphFormat2.setIndent((float) (-lineSpacing));
                            } else {
                                paragraphFormat2.setIndent(paragraphFormat.getIndent());
                            }
                        } else {
                            // Lines that are not sub-lines are set to depth 0; their margin and
                            // indent are left unchanged.
                            paragraphFormat2.setDepth((short) 0);
                        }
                        i++;
                        i2++;
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(it, IDisposable.class)) {
                    ((IDisposable) it).dispose();
                }
            }
            // With an explicit height, presentation elements referring to attribute 22 may be
            // updated. The explicit height in grads, times the element's value, is written to the
            // element's own attribute when it is close to the current attribute 22 value times
            // that same factor.
            if (copy.isFixed()) {
                if (!(layoutNode.getElements() == null || DoubleUtils.isNaN(nan))) {
                    Iterator it2 = layoutNode.getElements().getAll().iterator();
                    while (it2.hasNext()) {
                        PresentationElement presentationElement = (PresentationElement) it2.next();
                        if (presentationElement.getRefType() == 22) {
                            double valueOf = layoutNode.getValueOf(presentationElement);
                            double grads = GeometryHelper.toGrads(nan) * valueOf;
                            if (isClose(grads, layoutNode.getValueOf(presentationElement.getRefType()) * valueOf)) {
                                layoutNode.setAttribute(presentationElement.getElementType(), grads);
                            }
                        }
                    }
                }
            }
            // Margin base: the explicit height when fixed (NaN if the last paragraph had none),
            // and the attribute 22 size otherwise.
            double height2 = copy.isFixed() ? nan : copy.getHeight();
            Vector4 marginVector = TextFrameFormat.getMarginsOf(((SmartArtTreeNode) layoutNode.getNodes().get_Item(0)).getShapeAdapter().getShape().getTextFrameFormat()).copy();
            Vector4 vector4 = new Vector4();
            // Each margin takes the first tree node's own margin when set, else its attribute (33,
            // 5, 19 or 25), else 0.56 times the base, as resolved in resolveMetric.
            vector4.second = resolveMetric(layoutNode, 33, height2, marginVector.second);
            vector4.fourth = resolveMetric(layoutNode, 5, height2, marginVector.fourth);
            vector4.first = resolveMetric(layoutNode, 19, height2, marginVector.first);
            vector4.third = resolveMetric(layoutNode, 25, height2, marginVector.third);
            ((TextFrameFormat) shape.getTextFrame().getTextFrameFormat()).setMarginsData(vector4.copy());
            // Bounds are recomputed after fonts and margins change, so callers that read the frame
            // extent afterwards see the new text size.
            ShapeTextLayout.updateShapeBounds(shape.getTextFrame().internalFrame);
        }
        return copy;
    }

    /**
     * Returns the shallowest level among nodes that count as sub-lines relative to base level i,
     * or 0 when none do.
     */
    private int minVisibleLineIndex(List<SmartArtTreeNode> list, int i) {
        int intValue = Integer.MAX_VALUE;
        Iterator it = list.iterator();
        try {
            while (it.hasNext()) {
                SmartArtTreeNode next = (SmartArtTreeNode) it.next();
                boolean z2 = getLineStyle().getAlignment() <= (next.getLevel() - i) + 1;
                if (z2 && intValue > next.getLevel()) {
                    intValue = next.getLevel();
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
        if (intValue == Integer.MAX_VALUE) {
            return 0;
        }
        return intValue;
    }

    /**
     * True only for an enabled connection whose shape data holds an entry with code 61 and
     * category 1; layoutShape then sizes the width to the text instead of bisecting the font.
     */
    private static boolean hasGrowFlag(LayoutNode layoutNode) {
        if (layoutNode.getConnection().isEnabled() && layoutNode.getShapeData() != null) {
            Iterator it = layoutNode.getShapeData().getAll().iterator();
            while (it.hasNext()) {
                ShapeAdapter2 shapeAdapter2 = (ShapeAdapter2) it.next();
                if (shapeAdapter2.getCode() == 61 && shapeAdapter2.getCategory() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void resizeToFit(LayoutNode layoutNode) {
        SmartArtShape shape = layoutNode.getConnection().getShape();
        ITextFrameFormat textFrameFormat = shape.getTextFrame().getTextFrameFormat();
        // The width is the larger of the preferred width and the frame extent plus 1 percent, 15
        // and both side margins; for example, extent 100 with margins of 7.2 each gives 101 + 15 +
        // 14.4 = 130.4.
        double width = MathUtil.max(layoutNode.getConnection().getPreferredWidth(), shape.getTextFrame().internalFrame.getExtent().x * 1.01d + 15.0d + textFrameFormat.getMarginLeft() + textFrameFormat.getMarginRight());
        layoutNode.setAttribute(61, width);
        layoutNode.getConnection().setWidth(width);
    }

    /**
     * Moves both font sizes by the gap between d and the current attribute 22 value, less one
     * unit; the subtraction is done in attribute units and the result converted with fromGrads.
     */
    public static void fitHeight(LayoutNode layoutNode, double d) {
        double doubleValue = layoutNode.getAttributeValue(22);
        adjustFontScale(layoutNode, GeometryHelper.fromGrads(d - GeometryHelper.toGrads(1.0d) - doubleValue), true, true, true);
    }

    /**
     * Adds d to each enabled font size whose current value lies strictly between 1 and 1000,
     * stores the new value in grads in attribute 22 or 27, and invalidates the node. Returns true
     * when at least one stored value, read back, is not close to the requested one. Returns false
     * otherwise, including when no axis was in range.
     */
    private static boolean adjustFontScale(LayoutNode layoutNode, double d, boolean z, boolean z2, boolean z3) {
        TextSize copy = getTextSize(layoutNode).copy();
        boolean z4 = false;
        double d2 = 1.0d;
        if (z && copy.getHeight() > 1.0d && copy.getHeight() < 1000.0d) {
            double height = copy.getHeight() + d;
            d2 = MathUtil.min(d2, height / copy.getHeight());
            double grads = GeometryHelper.toGrads(height);
            layoutNode.updateAttribute(22, grads, z3);
            layoutNode.invalidate();
            z4 |= !isClose(layoutNode.getAttributeValue(22), grads);
        }
        if (z2 && copy.getWidth() > 1.0d && copy.getWidth() < 1000.0d) {
            double width = copy.getWidth() + d;
            MathUtil.min(d2, width / copy.getWidth());
            double grads2 = GeometryHelper.toGrads(width);
            layoutNode.updateAttribute(27, grads2, z3);
            layoutNode.invalidate();
            z4 |= !isClose(layoutNode.getAttributeValue(27), grads2);
        }
        return z4;
    }

    /**
     * Has the same guards, writes and return value as adjustFontScale, but sets attribute 22 to d
     * and attribute 27 to d2 directly instead of adding a step; the range check still uses the
     * current sizes.
     */
    private static boolean adjustFontSizes(LayoutNode layoutNode, double d, double d2, boolean z, boolean z2, boolean z3) {
        TextSize copy = getTextSize(layoutNode).copy();
        boolean z4 = false;
        if (z && copy.getHeight() > 1.0d && copy.getHeight() < 1000.0d) {
            double grads = GeometryHelper.toGrads(d);
            layoutNode.updateAttribute(22, grads, z3);
            layoutNode.invalidate();
            z4 |= !isClose(layoutNode.getAttributeValue(22), grads);
        }
        if (z2 && copy.getWidth() > 1.0d && copy.getWidth() < 1000.0d) {
            double grads2 = GeometryHelper.toGrads(d2);
            layoutNode.updateAttribute(27, grads2, z3);
            layoutNode.invalidate();
            z4 |= !isClose(layoutNode.getAttributeValue(27), grads2);
        }
        return z4;
    }

    private ShapeLineStyle getLineStyle() {
        return (ShapeLineStyle) getLayoutInfo();
    }

    /**
     * Maps line style values 1, 2 and 3 to 0, 1 and 2; any other value becomes -1, the unset
     * alignment.
     */
    private static int toAlignment(int i) {
        switch (i) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                return -1;
        }
    }

    private static byte toAnchorType(int i) {
        switch (i) {
            case 1:
                return (byte) 0;
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * Returns the shallowest level in the list, or 0 for an empty list.
     */
    private static int minLineIndex(List<SmartArtTreeNode> list) {
        if (list.size() == 0) {
            return 0;
        }
        int intValue = Integer.MAX_VALUE;
        Iterator it = list.iterator();
        try {
            while (it.hasNext()) {
                SmartArtTreeNode smartArtTreeNode = (SmartArtTreeNode) it.next();
                if (intValue > smartArtTreeNode.getLevel()) {
                    intValue = smartArtTreeNode.getLevel();
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
        return intValue;
    }

    /**
     * Returns the attribute 22 size (getHeight) and the attribute 27 size (getWidth). An attribute
     * 22 that reads 0 and is absent is replaced by 38, which is also stored so later reads agree.
     * A missing attribute 27 defaults to the attribute 22 size times 0.78, for example 38 * 0.78 =
     * 29.64, passed to roundToEven.
     */
    private static TextSize getTextSize(LayoutNode layoutNode) {
        double d;
        double height = readMetric(22, layoutNode);
        if (height == 0.0d && !layoutNode.hasAttribute(22)) {
            d = 38.0d;
            layoutNode.setAttribute(22, GeometryHelper.toGrads(38.0d));
        } else {
            d = height;
        }
        return new TextSize(d, layoutNode.hasAttribute(27) ? readMetric(27, layoutNode) : MathUtil.roundToEven(d * 0.78d));
    }

    /**
     * An explicit margin d2 wins; otherwise attribute i is used, and failing that 0.56 times base
     * d, so base 20 gives 11.2. A NaN base yields NaN.
     */
    private static double resolveMetric(LayoutNode layoutNode, int i, double d, double d2) {
        if (!DoubleUtils.isNaN(d2)) {
            return d2;
        }
        return layoutNode.hasAttribute(i) ? readMetric(i, layoutNode) : d * 0.56d;
    }

    /**
     * Font sizes 22 and 27 keep one decimal digit after conversion from grads; other attributes go
     * through roundToEven.
     */
    private static double readMetric(int i, LayoutNode layoutNode) {
        if (i == 22 || i == 27) {
            return MathUtil.roundToDigits(GeometryHelper.fromGrads(layoutNode.getAttributeValue(i)), 1);
        }
        return MathUtil.roundToEven(GeometryHelper.fromGrads(layoutNode.getAttributeValue(i)));
    }

    // Bullet indent step grows by 4.5 for each font size threshold passed
    private static double lineSpacing(int i) {
        double d = 4.5d;
        // Example: 14 passes 11 and stops at 15, giving 9; 30 passes all four thresholds, giving
        // the maximum of 22.5; 11 or less gives 4.5.
        for (int i2 : new int[]{11, 15, 19, 27}) {
            if (i <= i2) {
                break;
            }
            d += 4.5d;
        }
        return d;
    }

    /**
     * Per-axis overflow flags: overflowX for the attribute 22 size and overflowY for the attribute
     * 27 size. Instances are compared, hashed and copied by value, and the fitting loops update an
     * existing instance through copyTo.
     */
    private static class Overflow extends CloneableBase {
        boolean overflowX;
        boolean overflowY;

        public Overflow() {
        }

        public final boolean isOverflowing() {
            return this.overflowX || this.overflowY;
        }

        public void copyTo(Overflow overflow) {
            overflow.overflowX = this.overflowX;
            overflow.overflowY = this.overflowY;
        }

        public Overflow copy() {
            Overflow overflow = new Overflow();
            copyTo(overflow);
            return overflow;
        }

        @Override
        public Object clone() {
            return copy();
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object obj) {
            copyTo((Overflow) obj);
        }

        @Override
        public int hashCode() {
            return HashCodes.hash(this.overflowX, this.overflowY);
        }

        private boolean sameAs(Overflow overflow) {
            return overflow.overflowX == this.overflowX && overflow.overflowY == this.overflowY;
        }

        @Override
        public boolean equals(Object obj) {
            if (ObjectUtils.referenceEquals(null, obj)) {
                return false;
            }
            if (ObjectUtils.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof Overflow)) {
                return false;
            }
            return sameAs((Overflow) obj);
        }
    }

    /**
     * Font size pair plus the fixed flag, which is set when a portion carries an explicit height.
     * getHeight returns the first constructor value, kept in the field named width, and getWidth
     * returns the second, kept in height; callers use getHeight for attribute 22 and getWidth for
     * attribute 27.
     */
    private static class TextSize extends CloneableBase {
        private double height;
        private boolean isFixed;
        private double width;

        public TextSize() {
        }

        public final double getHeight() {
            return this.width;
        }

        public final double getWidth() {
            return this.height;
        }

        public final boolean isFixed() {
            return this.isFixed;
        }

        public final void setFixed(boolean z) {
            this.isFixed = z;
        }

        public TextSize(double d, double d2) {
            this.width = d;
            this.height = d2;
            this.isFixed = false;
        }

        public void copyTo(TextSize textSize) {
            textSize.height = this.height;
            textSize.width = this.width;
            textSize.isFixed = this.isFixed;
        }

        public TextSize copy() {
            TextSize textSize = new TextSize();
            copyTo(textSize);
            return textSize;
        }

        @Override
        public Object clone() {
            return copy();
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object obj) {
            copyTo((TextSize) obj);
        }

        @Override
        public int hashCode() {
            return HashCodes.hash(this.height, this.width, this.isFixed);
        }

        private boolean sameAs(TextSize textSize) {
            return textSize.height == this.height && textSize.width == this.width && textSize.isFixed == this.isFixed;
        }

        @Override
        public boolean equals(Object obj) {
            if (ObjectUtils.referenceEquals(null, obj)) {
                return false;
            }
            if (ObjectUtils.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof TextSize)) {
                return false;
            }
            return sameAs((TextSize) obj);
        }
    }
}
