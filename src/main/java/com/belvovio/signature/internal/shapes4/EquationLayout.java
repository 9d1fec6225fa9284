/*
 * Lays out and then draws a tree of equation nodes in two passes that share this object's cursor
 * and render format. The layout pass runs bottom-up: layoutNode sizes every child before its
 * parent, layoutTextRun measures text runs, and each node ends up with a size, an above and a
 * below extent, plus metrics specific to fraction, delimiter, n-ary, radical and script nodes. The
 * draw pass, drawNode, then walks the same tree top-down. For each node it shifts the position
 * cursor, draws glyphs, bars and radical signs, then restores the cursor and advances it by the
 * width layout stored. Both passes raise scriptLevel for node types 104 to 106 and fractionLevel
 * for type 202 in the same way, so font scales, limit placement and operator break points agree
 * between them. Drawing depends on the metrics layout stored, so a tree must be fully laid out
 * before it is drawn, which the public layout method does.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.office.math.compat.system.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.core.office.math.compat.system.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.core.office.math.compat.system.drawing.drawing2d.GraphicsState;
import com.belvovio.signature.internal.core.office.math.rendering.pens.Pen;
import java.util.ArrayList;

/**
 * Implements equation nodes layout and rendering.
 */
class EquationLayout {
    /**
     * scriptScale shrinks fonts per script level in getScaleForLevel and getNaryScale. spacing
     * multiplies the width of a measured '+' to size the gap around operators in text runs.
     * stretchLimit is both the height ratio that triggers a stretched delimiter and a factor in
     * the stretch itself.
     */
    private float scriptScale, spacing, stretchLimit;
    /**
     * The one drawing cursor shared by every draw method. drawNode saves and restores it around
     * each node, while drawTextRun and the delimiter, slash and separator draws move it forward.
     */
    private PointF2 position;
    /**
     * A single format object reused for every string drawn; layout sets its alignment and flags
     * before the draw pass begins.
     */
    private StringFormat2 renderState;

    EquationLayout() {
        scriptScale = (float) 0.75;   // scale down in super- and sub-scripts
        spacing = (float) 0.35;           // space in relation to a '+' operator
        stretchLimit = (float) 1.1;   // a delimiter is stretched when the content is higher than this ratio

        // The cursor starts at the origin; layout later sets only its Y, so X carries over between
        // calls on the same instance.
        position = new PointF2(0, 0);
        renderState = new StringFormat2();
    }

    /**
     * First lays out then renders nodes tree in a paragraph (outside another equation node).
     * @param context Rendering context
     * @param root Paragraph node
     * @param scriptLevel Level in subscript or superscript
     * @param fractionLevel Level in fraction node
     */
    public void layout(RenderingContext context, EquationNodeParagraph root, int scriptLevel, int fractionLevel)
            throws Exception
    {
        int index = 0;

        // These values must be on renderState before any drawNode call, since every
        // drawStringFormatted call in this pass receives this same object.
        renderState.setAlignment(0);
        renderState.setFormatFlags(1);

        // Sizing has to finish first: drawNode, centerOffset and the fraction, n-ary and radical
        // branches read size, above, below and the metrics this pass stores on each node.
        layoutParagraph(context, root, scriptLevel, fractionLevel);
        // The baseline cursor starts root.below units down. In this code below grows with content
        // placed toward smaller Y (superscripts, the 102 child of a fraction) and above with
        // content toward larger Y, as the offsets in drawNode show.
        position.setY(root.below);

        // The sibling index is passed so drawNode can tell the first argument of a delimiter from
        // later ones, which get a separator drawn before them.
        for (EquationNode node : (ArrayList<EquationNode>) root.getChildNodes()) {
            drawNode(context, node, index++, scriptLevel, fractionLevel);
        }
    }

    /**
     * Lays out every child with its sibling index, then derives the paragraph box with
     * measureNode. layoutNode also calls it for nested paragraphs of type 200, passing the levels
     * through unchanged.
     */
    void layoutParagraph(RenderingContext context, EquationNodeParagraph root, int scriptLevel, int fractionLevel)
            throws Exception
    {
        int index = 0;
        for (EquationNode node : (ArrayList<EquationNode>) root.getChildNodes()) {
            layoutNode(context, node, index++, scriptLevel, fractionLevel);
        }

        // compute paragraph offsets and size
        root.size.setWidth(0);
        // Only width and height are zeroed; above and below keep whatever the node already held,
        // and measureNode can only raise them through Math.max.
        root.size.setHeight(0);
        measureNode(root);
    }

    /**
     * Accumulates the sizes and offsets of the child nodes into the node.
     */
    private void measureNode(EquationNode node) {
        // Width is the sum of the children's widths and height is that of the tallest child.
        // Example: a text run 12 high and a child 14 high with above 10 and below 4 give height
        // 14, above max(6, 10) = 10 and below max(6, 4) = 6 on a node that started at zero.
        for (EquationNode child : (ArrayList<EquationNode>) node.getChildNodes()) {
            node.size.setWidth(node.size.getWidth() + child.size.getWidth());
            node.size.setHeight(Math.max(node.size.getHeight(), child.size.getHeight()));

            switch (child.getEquationType()) {
                case 1: {
                    // text run: centered on the line
                    float onehalf = child.size.getHeight() / (float)2.0;
                    node.above = Math.max(node.above, onehalf);
                    node.below = Math.max(node.below, onehalf);
                    break;
                }
                // Type 201 takes the child's extents exactly as the default branch does.
                case 201:
                    node.above = Math.max(node.above, child.above);
                    node.below = Math.max(node.below, child.below);
                    break;
                default:
                    node.above = Math.max(node.above, child.above);
                    node.below = Math.max(node.below, child.below);
                    break;
            }
        }

        // For types 101 and 102 the box height is replaced by above plus below, so off-center
        // children make it taller: with above 10 and below 6 the height becomes 16 even if no
        // single child is that tall.
        switch (node.getEquationType()) {
            case 101:
            case 102:
                node.size.setHeight(node.above + node.below);
                break;
            default:
                break;
        }
    }

    /**
     * Individual node layout function, recurses if necessary
     */
    private void layoutNode(RenderingContext context, EquationNode node, int index,
            int scriptLevel, int fractionLevel) throws Exception
    {
        // index1 is each child's position among its siblings; text runs pass it on to
        // countBreakPoints, which decides spacing at the run's edges from it.
        int index1 = 0;

        // Set text scale and apply to font
        Font2 font = resolveFont(node);

        // Compute size of each child node.
        for (EquationNode child1 : (ArrayList<EquationNode>) node.getChildNodes()) {
            // Children are sized before their parent. Types 104, 105 and 106 raise scriptLevel and
            // type 202 raises fractionLevel; drawNode changes the levels the same way for the same
            // types, which keeps font scales and break points identical between passes.
            switch (child1.getEquationType()) {
                case 1:
                    layoutTextRun(context, (TextRunEquationNode) child1, index1, scriptLevel, fractionLevel);
                    break;
                case 104:
                case 105:
                case 106:
                    layoutNode(context, child1, index1, scriptLevel + 1, fractionLevel);
                    break;
                case 200:
                    layoutParagraph(context, (EquationNodeParagraph) child1, scriptLevel, fractionLevel);
                    break;
                case 202:
                    layoutNode(context, child1, index1, scriptLevel, fractionLevel + 1);
                    break;
                default:
                    layoutNode(context, child1, index1, scriptLevel, fractionLevel);
                    break;
            }

            index1++;
        }

        // Accumulate the size of each child node
        node.size.setWidth(0);
        // The cases below build the box from zero; a fraction type with no branch leaves the node
        // at zero width and height.
        node.size.setHeight(0);

        // Compute size of current node
        switch (node.getEquationType()) {
            case 202: {
                // Measure the font
                SizeF3 fontSize = measureOperator("+", context, font);

                FractionEquationNode fraction = (FractionEquationNode) node;

                for (EquationNode child2 : (ArrayList<EquationNode>) node.getChildNodes()) {
                    // Numerator and denominator metrics come from the 102 and 101 children; if a
                    // child of either type is absent, the matching fields keep their earlier
                    // values.
                    if (child2.getEquationType() == 102) {
                        fraction.numeratorHeight = child2.size.getHeight();
                        fraction.numeratorWidth = child2.size.getWidth();
                    } else if (child2.getEquationType() == 101) {
                        fraction.denominatorHeight = child2.size.getHeight();
                        fraction.denominatorWidth = child2.size.getWidth();
                    }
                }

                switch (fraction.getFractionType()) {
                    case 0:
                    case 1: {
                        // Compute fraction width
                        node.size.setWidth(Math.max(fraction.numeratorWidth, fraction.denominatorWidth));

                        // A fraction is laid out with fractionLevel already raised by its parent,
                        // so a top-level fraction has level 1 and ratio 0.5, and one nested inside
                        // it has level 2 and ratio 0.3.
                        float ratio = getSpacingRatio(scriptLevel, fractionLevel);

                        // water down the plus operator width (as a space)
                        fraction.barPadding = fontSize.getWidth() * ratio;

                        // Example: numerator 20 wide, denominator 30 wide, '+' 8 wide, ratio 0.5:
                        // barPadding 4 and width 34; drawNode later insets the bar by parts of
                        // this padding.
                        node.size.setWidth(node.size.getWidth() + fraction.barPadding);

                        // Compute fraction height
                        node.size.setHeight(fraction.numeratorHeight + fraction.denominatorHeight);
                        node.above = fraction.denominatorHeight;
                        node.below = fraction.numeratorHeight;

                        break;
                    }
                    // Type 2 puts the two parts side by side with a full slash between them,
                    // centered on the line: heights 10 and 14 give height 14, above 7 and below 7.
                    case 2: {
                        node.size.setWidth(fraction.numeratorWidth + fraction.denominatorWidth);
                        node.size.setHeight(Math.max(fraction.numeratorHeight, fraction.denominatorHeight));

                        // Add in a slash
                        SizeF3 slashSize = measureOperator("/", context, font);
                        node.size.setWidth(node.size.getWidth() + slashSize.getWidth());
                        node.above = node.size.getHeight() / (float) 2.0;
                        node.below = node.size.getHeight() / (float) 2.0;
                        break;
                    }
                    // Type 3 sums both widths and heights but adds only half the slash width,
                    // keeping the above/below split of the stacked types.
                    case 3: {
                        node.size.setWidth(fraction.numeratorWidth + fraction.denominatorWidth);
                        node.size.setHeight(fraction.numeratorHeight + fraction.denominatorHeight);

                        // Add in a slash
                        SizeF3 slashSize = measureOperator("/", context, font);
                        node.size.setWidth(node.size.getWidth() + slashSize.getWidth() / 2.0f);
                        node.above = fraction.denominatorHeight;
                        node.below = fraction.numeratorHeight;
                        break;
                    }
                    default:
                        break;
                }

                break;
            }
            case 204: {
                // measureNode first fills width, height and extents from the arguments, since the
                // size was just zeroed; the delimiter glyph widths are then added on top.
                measureNode(node);

                Font2 delimeterFont = font;

                // Add in begin delimeter size
                SizeF3 beginSize = measureOperator(((DelimiterEquationNode) node).getBeginChar(), context, delimeterFont);
                node.size.setWidth(node.size.getWidth() + beginSize.getWidth());

                // Add in end delimeter size
                SizeF3 endSize = measureOperator(((DelimiterEquationNode) node).getEndChar(), context, delimeterFont);
                node.size.setWidth(node.size.getWidth() + endSize.getWidth());

                // Add separator chars, if needed
                int childCount = node.getChildNodes().size();

                // One separator goes between each pair of arguments: three arguments with a
                // separator 3 wide add 6.
                if (childCount > 1) {
                    SizeF3 separatorSize = measureOperator(((DelimiterEquationNode) node).getSeparatorChar(), context, font);
                    node.size.setWidth(node.size.getWidth() + separatorSize.getWidth() * (childCount - 1));
                }

                break;
            }
            case 205: {
                measureOperator("+", context, font);

                // Compute new height
                NaryEquationNode nary = (NaryEquationNode) node;

                // The operator font is scaled by getNaryScale with the same arguments drawNode
                // uses, so the measured operator box matches the drawn glyph: 2.0 times at the top
                // level, or 1.8 when grow is set.
                Font2 naryFont = new Font2(font.getName(),
                        font.getSize() * getNaryScale(scriptLevel, fractionLevel, nary.getNaryGrow()),
                        font.getStyle());
                SizeF3 formulore_operator_size = measureOperator(nary.getNaryOperator(), context, naryFont);

                nary.operatorWidth = formulore_operator_size.getWidth();
                nary.operatorHeight = formulore_operator_size.getHeight();

                // Base metrics come from the 100 child and the two limit sizes from the 104 and
                // 105 children; other child types are ignored here.
                for (EquationNode child : (ArrayList<EquationNode>) node.getChildNodes()) {
                    switch (child.getEquationType()) {
                        case 100:
                            nary.baseWidth = child.size.getWidth();
                            nary.baseHeight = child.size.getHeight();
                            nary.baseAbove = child.above;
                            nary.baseBelow = child.below;
                            break;
                        case 104:
                            nary.subWidth = child.size.getWidth();
                            nary.subHeight = child.size.getHeight();
                            break;
                        case 105:
                            nary.supWidth = child.size.getWidth();
                            nary.supHeight = child.size.getHeight();
                            break;
                        default:
                            break;
                    }
                }

                // Hidden limits are zeroed after the loop, overriding what it read, so they add no
                // width or height to the limit block.
                if (nary.isHideSubscript()) {
                    nary.subWidth = 0;
                    nary.subHeight = 0;
                }

                if (nary.isHideSuperscript()) {
                    nary.supWidth = 0;
                    nary.supHeight = 0;
                }

                // Limits stack on either side of the operator only at the top level, outside
                // fractions, and when the location is not 1; drawNode repeats this test for the
                // operator and both limits.
                if (nary.getLimitLocation() != 1 && scriptLevel <= 0 && fractionLevel <= 0) {
                    // limits above and below the operator
                    nary.gap = formulore_operator_size.getWidth() / 10;
                    nary.limitsWidth = Math.max(Math.max(nary.supWidth, nary.subWidth), nary.operatorWidth);
                    nary.limitsHeight = nary.subHeight + nary.supHeight + nary.operatorHeight;
                    nary.above = nary.operatorHeight / 2 + nary.subHeight;
                    nary.above = Math.max(nary.above, nary.baseAbove);
                    nary.below = nary.operatorHeight / 2 + nary.supHeight;
                    nary.below = Math.max(nary.below, nary.baseBelow);
                } else {
                    // limits beside the operator
                    nary.limitsWidth = Math.max(nary.supWidth, nary.subWidth);
                    // Beside the operator, the block is the wider limit plus the operator plus one
                    // gap.
                    nary.gap = formulore_operator_size.getWidth() / 10;
                    nary.limitsWidth += nary.operatorWidth + nary.gap;

                    // Example: operator height 20 with a 105 limit 8 high and a 104 limit 12 high
                    // give h1 10, h2 12, limitsHeight 22, above max(12, baseAbove) and below
                    // max(10, baseBelow).
                    float nary_size1 = nary.operatorHeight / (float)2.0;
                    float h1 = Math.max(nary_size1, nary.supHeight);
                    float h2 = Math.max(nary_size1, nary.subHeight);

                    nary.limitsHeight = h1 + h2;
                    nary.above = h2;
                    nary.above = Math.max(nary.above, nary.baseAbove);
                    nary.below = h1;
                    nary.below = Math.max(nary.below, nary.baseBelow);
                }

                // The base sits after the limit block, so widths add while the height is whichever
                // of the two is taller.
                node.size.setWidth(nary.limitsWidth + nary.baseWidth);
                node.size.setHeight(Math.max(nary.limitsHeight, nary.baseHeight));

                break;
            }
            case 206: {
                RadicalEquationNode radical = (RadicalEquationNode) node;
                // The sign's size derives from a measured '+': 8 wide and 16 high gives signWidth
                // 4 and signGap 2.
                SizeF3 plusWidth = measureOperator("+", context, font);

                radical.signWidth = plusWidth.getWidth() / (float)2.0;
                radical.signGap = plusWidth.getHeight() / (float)8.0;

                for (EquationNode child : (ArrayList<EquationNode>) node.getChildNodes()) {
                    // Only the base sets the radical's above; the degree (106) contributes width
                    // only while it is shown.
                    if (child.getEquationType() == 100) {
                        node.size.setWidth(node.size.getWidth() + child.size.getWidth());
                        radical.baseHeight = child.size.getHeight();
                        radical.baseWidth = child.size.getWidth();
                        radical.baseAbove = child.above;
                        radical.baseBelow = child.below;
                        node.above = child.above;
                    } else if (child.getEquationType() == 106 && !radical.hideDegree) {
                        node.size.setWidth(node.size.getWidth() + child.size.getWidth());
                        radical.degreeHeight = child.size.getHeight();
                        radical.degreeWidth = child.size.getWidth();
                        radical.degreeAbove = child.above;
                        radical.degreeBelow = child.below;
                    }
                }

                // Example with a hidden degree, a base 20 wide, 14 high with below 7, and the sign
                // above: width 24, height 16, below 11.
                if (radical.hideDegree) {
                    node.size.setWidth(node.size.getWidth() + radical.signWidth);
                    node.size.setHeight(radical.baseHeight + radical.signGap);
                    node.below = radical.baseBelow + radical.signGap * 2;
                } else {
                    node.size.setWidth(node.size.getWidth() + radical.signWidth / (float)2.0);

                    // With a shown degree, a base at least as tall adds half the degree height: a
                    // base 14 high with below 7 and a degree 6 high give height 17 and below 10; a
                    // taller degree instead sits on three quarters of the base.
                    if (radical.baseHeight >= radical.degreeHeight) {
                        node.size.setHeight(radical.baseHeight + radical.degreeHeight / (float)2.0);
                        node.below = radical.baseBelow + radical.degreeHeight / (float)2.0;
                    } else {
                        float lower = radical.baseHeight * (float)0.75;
                        node.size.setHeight(lower + radical.degreeHeight);
                        node.below = radical.degreeHeight;
                    }
                }

                break;
            }
            case 207: {
                // Every child adds its width. Example: a base 14 high with below 7 and a 105 child
                // 10 high give height 19 and below 12; a 105 child taller than the base rests on
                // half of it instead.
                SubSupEquationNode subsup = (SubSupEquationNode) node;

                for (EquationNode child : (ArrayList<EquationNode>) node.getChildNodes()) {
                    node.size.setWidth(node.size.getWidth() + child.size.getWidth());

                    if (child.getEquationType() == 100) {
                        subsup.baseHeight = child.size.getHeight();
                        subsup.baseAbove = child.above;
                        subsup.baseBelow = child.below;
                        node.above = child.above;
                    } else if (child.getEquationType() == 105) {
                        subsup.supHeight = child.size.getHeight();
                        subsup.supAbove = child.above;
                        subsup.supBelow = child.below;
                    }
                }

                if (subsup.baseHeight >= subsup.supHeight) {
                    node.size.setHeight(subsup.baseHeight + subsup.supHeight / (float)2.0);
                    node.below = subsup.baseBelow + subsup.supHeight / (float)2.0;
                } else {
                    float sub1 = subsup.baseHeight / (float)2.0;
                    node.size.setHeight(sub1 + subsup.supHeight);
                    node.below = subsup.supHeight;
                }

                break;
            }
            case 208: {
                // Mirror of the 207 case: the 104 child extends above instead of below, and below
                // is the base's own.
                SubSupEquationNode subsup = (SubSupEquationNode) node;

                for (EquationNode child : (ArrayList<EquationNode>) node.getChildNodes()) {
                    node.size.setWidth(node.size.getWidth() + child.size.getWidth());

                    if (child.getEquationType() == 100) {
                        subsup.baseHeight = child.size.getHeight();
                        subsup.baseAbove = child.above;
                        subsup.baseBelow = child.below;
                        node.below = child.below;
                    } else if (child.getEquationType() == 104) {
                        subsup.subHeight = child.size.getHeight();
                        subsup.subAbove = child.above;
                        subsup.subBelow = child.below;
                    }
                }

                if (subsup.baseHeight >= subsup.subHeight) {
                    node.size.setHeight(subsup.baseHeight + subsup.subHeight / (float)2.0);
                    node.above = subsup.baseAbove + subsup.subHeight / (float)2.0;
                } else {
                    float sub = subsup.baseHeight / (float)2.0;
                    node.size.setHeight(sub + subsup.subHeight);
                    node.above = subsup.subHeight;
                }

                break;
            }
            case 209: {
                // Both scripts are read here, but height and below take only the 105 child into
                // account, while above stays the base's.
                SubSupEquationNode subsup = (SubSupEquationNode) node;

                for (EquationNode child : (ArrayList<EquationNode>) node.getChildNodes()) {
                    if (child.getEquationType() == 100) {
                        subsup.baseHeight = child.size.getHeight();
                        subsup.baseWidth = child.size.getWidth();
                        subsup.baseAbove = child.above;
                        subsup.baseBelow = child.below;
                        node.above = child.above;
                    } else if (child.getEquationType() == 105) {
                        subsup.supHeight = child.size.getHeight();
                        subsup.supWidth = child.size.getWidth();
                        subsup.supAbove = child.above;
                        subsup.supBelow = child.below;
                    } else if (child.getEquationType() == 104) {
                        subsup.subHeight = child.size.getHeight();
                        subsup.subWidth = child.size.getWidth();
                        subsup.subAbove = child.above;
                        subsup.subBelow = child.below;
                    }
                }

                // sub- and superscript are stacked, so only the wider one counts
                node.size.setWidth(subsup.baseWidth + Math.max(subsup.supWidth, subsup.subWidth));

                if (subsup.baseHeight >= subsup.supHeight) {
                    node.size.setHeight(subsup.baseHeight + subsup.supHeight / (float)2.0);
                    node.below = subsup.baseBelow + subsup.supHeight / (float)2.0;
                } else {
                    node.size.setHeight(subsup.baseHeight / (float)2.0 + subsup.supHeight);
                    node.below = subsup.supHeight;
                }

                break;
            }
            default:
                // Other node types, including the 100 to 106 children, take their box from
                // measureNode.
                measureNode(node);
                break;
        }
    }

    /**
     * Operator spacing ratio: 0.3 inside any script; otherwise 0.5 at fraction level 0 or 1, 0.3
     * at level 2, and 0.15 at level 3 or deeper and for negative levels.
     */
    private float getSpacingRatio(int scriptLevel, int fractionLevel) {
        if (scriptLevel > 0)
            return 0.3f;

        switch (fractionLevel) {
            case 0:
            case 1:
                return 0.5f;
            case 2:
                return 0.3f;
            case 3:
            default:
                return 0.15f;
        }
    }

    /**
     * Operator font factor: 2.0, or 1.8 with grow, only when both levels are zero; any positive
     * script level gives scriptScale (0.75), and every other combination gives 1.0.
     */
    private float getNaryScale(int scriptLevel, int fractionLevel, boolean grow) {
        if (scriptLevel == 0 && fractionLevel == 0)
            return grow ? 1.8f : 2.0f;

        return scriptLevel > 0 ? scriptScale : 1.0f;
    }

    /**
     * Measures one text run and stores its size, adding room for operator spacing at the top
     * level. drawTextRun repeats the same choices of options, font and scale so the drawn glyphs
     * match.
     */
    private void layoutTextRun(RenderingContext context, TextRunEquationNode trun, int index, int scriptLevel, int fractionLevel)
            throws Exception
    {
        TextOptions options;

        // A run's own options win; otherwise the nearest ancestor's options are used.
        if (trun.getOwnTextOptions() != null) {
            options = trun.getOwnTextOptions();
        } else {
            options = resolveTextOptions(trun.getParentNode());
        }

        Font2 font = createFont(options);

        // Example: an 11 pt run is measured at 11 at level 0, at 8.25 at level 1, and at 6.1875 at
        // level 2 or deeper.
        Font2 itemFont = new Font2(font.getName(), font.getSize() * getScaleForLevel(scriptLevel), font.getStyle());
        trun.size = measureOperator(trun.getText(), context, itemFont);

        // Break points are only built and spaced at script level 0, the same condition drawTextRun
        // uses to split the text.
        if (scriptLevel == 0) {

            // The list is rebuilt on every layout so break points from an earlier pass do not pile
            // up.
            trun.breakPoints = new ArrayList();

            // Example: "a+b" has one '+' between letters, giving 2 spaces; with '+' 8 wide and
            // spacing 0.35 each space is 2.8, so the width grows by 5.6.
            int breakOffset = countBreakPoints(trun, index);
            if (breakOffset > 0) {
                SizeF3 plusSize = measureOperator("+", context, itemFont);
                float plusWidth = plusSize.getWidth() * spacing;

                trun.size.setWidth(trun.size.getWidth() + plusWidth * breakOffset);
            }
        }

        // Runs in scripts or deeper than one fraction level get a shorter box: a measured height
        // of 20 becomes 15.9.
        if (fractionLevel > 1 || scriptLevel > 0) {
            trun.size.setHeight(trun.size.getHeight() * (float)0.795);
        }
    }

    /**
     * Records each '+' or '-' as a break point holding its index and flags for a space before
     * (low) and after (high), and returns how many spaces were flagged. A space is flagged only
     * next to a class 0 character, so adjacent operators such as "+-" get none between them.
     */
    private int countBreakPoints(TextRunEquationNode trun, int index) {

        String text = trun.getText();

        int offset = 0;
        int textLength = text.length();
        // siblings counts the parent's children so an operator at the end of a run can tell
        // whether more content follows.
        int siblings = trun.getParentNode().getChildNodes().size();

        for (int i = 0; i < textLength; i++) {
            char aChar = text.charAt(i);

            int charClass = getCharClass(aChar);

            if (charClass == 1) {
                IndexedRange c = new IndexedRange(i, (short) 0, (short) 0);

                // An operator that starts the run is spaced only when the run is not the first
                // child, so a leading sign in "-x" at index 0 gets no spaces but still becomes a
                // break point.
                if (i == 0) {
                    if (index > 0) {
                        offset++;
                        c.low = 1;
                    }

                    // A one-character run such as "+" at index 1 gets both spaces: offset 2.
                    if (i == textLength - 1) {
                        if (index > 0) {
                            offset++;
                            c.high = 1;
                        }
                    } else if (getCharClass(text.charAt(i + 1)) == 0) {
                        if (index > 0) {
                            offset++;
                            c.high = 1;
                        }
                    }
                } else if (i == textLength - 1) {
                    // At the end of the run, the space before depends on the previous character
                    // and the space after only on whether the run is the last of its siblings.
                    if (getCharClass(text.charAt(i - 1)) == 0) {
                        offset++;
                        c.low = 1;
                    }

                    if (index != siblings - 1) {
                        offset++;
                        c.high = 1;
                    }
                } else {
                    // Inside the run, each side is spaced only when its neighbour is class 0.
                    if (getCharClass(text.charAt(i - 1)) == 0) {
                        offset++;
                        c.low = 1;
                    }

                    if (getCharClass(text.charAt(i + 1)) == 0) {
                        offset++;
                        c.high = 1;
                    }
                }

                ListUtil.add(trun.breakPoints, c);
            } else if (charClass > 1) {
                offset += 2;

                IndexedRange c = new IndexedRange(i, (short) 1, (short) 1);
                ListUtil.add(trun.breakPoints, c);
            }
        }

        return offset;
    }

    /**
     * Only '+' and '-' are class 1; every other character is 0.
     */
    private int getCharClass(char aChar) {
        switch (aChar) {
            case '+':
            case '-':
                return 1;
        }

        return 0;
    }

    /**
     * Level 0 or below gives 1.0, level 1 gives 0.75, and deeper levels give 0.5625, the square of
     * scriptScale.
     */
    private float getScaleForLevel(int scriptLevel) {

        if (scriptLevel <= 0)
            return (float) 1.0;

        return scriptLevel == 0 ? 1.0f : (scriptLevel == 1 ? scriptScale : scriptScale * scriptScale);
    }

    /**
     * Moves the cursor right by half the slack when child is narrower than parent, and not at all
     * otherwise: widths 20 and 34 shift it by 7.
     */
    private void centerOffset(float child, float parent) {
        if (child < parent) {
            position.setX(position.getX() + (parent - child) / (float) 2.0);
        }
    }

    /**
     * Draws a laid-out node and its subtree. The node type first shifts the cursor or draws
     * leading glyphs, then each child is drawn and a delimiter's closing glyph follows. Finally
     * the cursor is put back and moved on by the node's width or by a type-specific amount.
     */
    private void drawNode(RenderingContext context, EquationNode node, int index,
            int scriptLevel, int fractionLevel) throws Exception
    {
        // Saved so that shifts made for this node and its children can be undone before the final
        // advance.
        float savedPositionX = position.getX();
        float savedPositionY = position.getY();

        // advance is cleared for children that must not push later siblings to the right.
        boolean advance = true;

        boolean stretch = false;
        float stretchFactor = 0;

        EquationNode parentNode = node.getParentNode();
        Font2 font = resolveFont(node);

        // The colour is read through the node's getTextOptions, while the font goes through
        // resolveTextOptions and its ancestor search.
        Color fore = node.getTextOptions().getColor();
        float rightPunc = 0;

        switch (node.getEquationType()) {
            // Each delimiter argument after the first is preceded by the delimiter's separator,
            // drawn in the parent's font.
            case 100:
                // separator between the arguments of a delimiter
                if (parentNode.getEquationType() == 204 && index > 0) {
                    Font2 delimiterFont = resolveFont(parentNode);
                    SizeF3 separatorSize = measureOperator(((DelimiterEquationNode) parentNode).getSeparatorChar(),
                            context, delimiterFont);
                    context.drawStringFormatted(((DelimiterEquationNode) parentNode).getSeparatorChar(), delimiterFont,
                            new SolidBrush2(fore), position, renderState);
                    position.setX(position.getX() + separatorSize.getWidth());
                }
                break;
            // In stacked fractions the 101 child is pushed toward larger Y by 1.3 times its below
            // and centered in the fraction's width; type 3 shifts it by its below only, and type 2
            // leaves it on the line.
            case 101: {
                SizeF3 nodeSize = node.size;
                SizeF3 parentSize = parentNode.size;

                switch (((FractionEquationNode) parentNode).getFractionType()) {
                    case 0:
                    case 1:
                        position.setY(position.getY() + (node.below * (float)1.3));
                        centerOffset(nodeSize.getWidth(), parentSize.getWidth());
                        break;
                    case 3:
                        position.setY(position.getY() + node.below);
                        break;
                    default:
                        break;
                }
                break;
            }
            // The 102 child moves toward smaller Y by its above, and in the stacked types it is
            // also centered. A 101 sibling starts at the same X only if this child is drawn before
            // it, since the final switch never advances the cursor for a 102 child of those types.
            case 102: {
                SizeF3 nodeSize = node.size;
                SizeF3 parentSize = parentNode.size;

                switch (((FractionEquationNode) parentNode).getFractionType()) {
                    case 0:
                    case 1:
                        advance = false;
                        position.setY(position.getY() - node.above);
                        centerOffset(nodeSize.getWidth(), parentSize.getWidth());
                        break;
                    case 3:
                        position.setY(position.getY() - node.above);
                        break;
                    default:
                        break;
                }
                break;
            }
            // A 104 child moves toward larger Y by an amount that depends on its parent; a type
            // 210 parent leaves it on the line.
            case 104:
                switch (parentNode.getEquationType()) {
                    case 205: {
                        NaryEquationNode nary = (NaryEquationNode) parentNode;
                        float n = nary.operatorHeight / (float) 2.0;

                        // This child was called with a scriptLevel one above the operator's, so
                        // the test for at most 1 here matches the test for at most 0 used when the
                        // operator itself was laid out and drawn.
                        if (nary.getLimitLocation() != 1 && scriptLevel <= 1 && fractionLevel <= 0) {
                            centerOffset(node.size.getWidth(), nary.limitsWidth);

                            // Stacked: the child drops past half the operator, 1.5 times its own
                            // below, and the gap.
                            position.setY(position.getY() + n + node.below * (float)1.5);

                            position.setY(position.getY() + nary.gap);
                        } else {
                            float shift = Math.max(node.below, n);
                            position.setY(position.getY() + shift);
                        }

                        break;
                    }
                    // Example: baseAbove 7, baseBelow 7, subBelow 5: the first guess is Y + 4.5; Y
                    // - 0.5 is not at most Y - 3.5, so Y + 4.5 is kept, otherwise the second
                    // formula would be used.
                    case 208: {
                        SubSupEquationNode subsup = (SubSupEquationNode) parentNode;

                        float newFloat = position.getY() + subsup.baseAbove - subsup.subBelow / (float) 2.0;
                        if (newFloat - subsup.subBelow <= position.getY() - subsup.baseBelow / (float) 2.0) {
                            newFloat = position.getY() + subsup.subBelow - subsup.baseAbove / (float) 2.0;
                        }

                        position.setY(newFloat);
                        break;
                    }
                    case 209: {
                        float shift = ((SubSupEquationNode) parentNode).subBelow;
                        position.setY(position.getY() + shift);
                        break;
                    }
                    case 210:
                        break;
                    default:
                        // With any other parent, the child shifts by a third of its own height.
                        position.setY(position.getY() + node.size.getHeight() / (float)3.0);
                        break;
                }

                // Only under a 208 parent does the 104 child push the cursor on; elsewhere the
                // next sibling starts at the same X.
                if (parentNode.getEquationType() != 208) {
                    advance = false;
                }
                break;
            // A 105 child moves toward smaller Y, mirroring the 104 rules.
            case 105:
                switch (parentNode.getEquationType()) {
                    case 205: {
                        NaryEquationNode nary = (NaryEquationNode) parentNode;
                        float n = nary.operatorHeight / (float) 2.0;

                        if (nary.getLimitLocation() != 1 && scriptLevel <= 1 && fractionLevel <= 0) {
                            centerOffset(node.size.getWidth(), nary.limitsWidth);

                            position.setY(position.getY() - n - node.above);

                            position.setY(position.getY() - nary.gap);
                        } else {
                            float shift = Math.max(node.above, n);
                            position.setY(position.getY() - shift);
                        }

                        break;
                    }
                    // Example: baseBelow 7, baseAbove 7, supAbove 4: the guess Y - 5 plus 4 gives
                    // Y - 1, which is not at least Y + 3.5, so Y - 5 is kept.
                    case 207: {
                        SubSupEquationNode subsup = (SubSupEquationNode) parentNode;

                        float newFloat = position.getY();
                        newFloat -= subsup.baseBelow;
                        newFloat += subsup.supAbove / (float) 2.0;

                        if (newFloat + subsup.supAbove >= (position.getY() + subsup.baseAbove / (float) 2.0)) {
                            newFloat = position.getY();
                            newFloat -= subsup.supAbove;
                            newFloat += subsup.baseBelow / (float) 2.0;
                        }

                        position.setY(newFloat);

                        break;
                    }
                    case 209: {
                        float shift = ((SubSupEquationNode) parentNode).supAbove;
                        position.setY(position.getY() - shift);
                        break;
                    }
                    case 210:
                        break;
                    default:
                        position.setY(position.getY() - node.size.getHeight() / (float)3.0);
                        break;
                }

                break;
            // The degree is moved from the base's below by half its own above, and moved further
            // toward smaller Y when it is taller than the base and newPositionY + degreeAbove
            // reaches Y - baseAbove / 2.
            case 106: {
                RadicalEquationNode radical = (RadicalEquationNode) parentNode;

                float newPositionY = position.getY();
                newPositionY -= radical.baseBelow;
                newPositionY += radical.degreeAbove / (float)2.0;

                if (radical.degreeHeight > radical.baseHeight
                        && (newPositionY + radical.degreeAbove) >= (position.getY() - radical.baseAbove / (float)2.0)) {
                    newPositionY = position.getY();
                    newPositionY -= radical.degreeAbove;
                    newPositionY -= radical.baseAbove / (float)2.0;
                }

                position.setY(newPositionY);

                break;
            }
            // Draws the opening glyph before the arguments; the closing glyph is drawn after the
            // children with the same stretch decision.
            case 204: {
                DelimiterEquationNode delimiter = (DelimiterEquationNode) node;

                SizeF3 beginCharSize = measureOperator(delimiter.getBeginChar(), context, font);

                float delimeterHeight = node.size.getHeight() - beginCharSize.getHeight();
                // Example: a node 30 high with a glyph 15 high gives delimeterHeight 15 and
                // stretchFactor 2, which passes both tests; the vertical factor is then 2 * 1.1 =
                // 2.2.
                stretchFactor = node.size.getHeight() / beginCharSize.getHeight();

                if (delimeterHeight > 1 && stretchFactor > stretchLimit) {
                    stretch = true;

                    SizeF3 stretchSize = new SizeF3((float) 1.0, stretchFactor * stretchLimit);

                    // The state taken before the scaling transform is added is handed back to
                    // addEntry after the glyph is drawn, bracketing the stretched draw.
                    GraphicsState graphicsState = context.getEntry();

                    ArcTransform nullTransform = new ArcTransform();
                    nullTransform.setSize(stretchSize.getWidth(), stretchSize.getHeight(), 0);

                    context.addItem(nullTransform);

                    float positionY = position.getY();

                    // The glyph is moved by half the difference between above and below toward the
                    // larger side, centering it on the content rather than on the line.
                    if (node.above > node.below) {
                        float below = node.above - node.below;
                        positionY = positionY + (below / (float) 2.0);
                    } else if (node.below > node.above) {
                        float above = node.below - node.above;
                        positionY = positionY - (above / (float) 2.0);
                    }

                    // Y is divided by the same factor given to the transform's size: an adjusted Y
                    // of 44 becomes 20 with factor 2.2.
                    positionY = positionY / (stretchFactor * stretchLimit);

                    context.drawStringFormatted(delimiter.getBeginChar(), font,
                            new SolidBrush2(fore), position.getX(), positionY, renderState);

                    position.setX(position.getX() + beginCharSize.getWidth());

                    context.addEntry(graphicsState);
                } else {
                    context.drawStringFormatted(delimiter.getBeginChar(), font,
                            new SolidBrush2(fore), position, renderState);
                    position.setX(position.getX() + beginCharSize.getWidth());
                }

                // The closing glyph's width is measured now and kept in rightPunc for the advance
                // after the children.
                SizeF3 endCharSize = measureOperator(delimiter.getEndChar(), context, font);
                rightPunc = endCharSize.getWidth();

                break;
            }
            case 205: {
                NaryEquationNode nary = (NaryEquationNode) node;

                // operator
                if (!"".equals(nary.getNaryOperator())) {
                    float naryScale = getNaryScale(scriptLevel, fractionLevel, nary.getNaryGrow());

                    Font2 naryFont = new Font2(font.getName(), font.getSize() * naryScale, font.getStyle());

                    // Same stacked-limits test as layout, on this node's own levels. The operator
                    // is centered in the limit block, moved left by two gaps and drawn, and X is
                    // put back so the limits and base set the advance.
                    if (nary.getLimitLocation() != 1 && scriptLevel <= 0 && fractionLevel <= 0) {
                        float pos = position.getX();
                        centerOffset(nary.operatorWidth, nary.limitsWidth);

                        position.setX(position.getX() - nary.gap * (float)2.0);
                        context.drawStringFormatted(nary.getNaryOperator(), naryFont, new SolidBrush2(fore), position, renderState);
                        position.setX(pos);
                    } else {
                        context.drawStringFormatted(nary.getNaryOperator(), naryFont, new SolidBrush2(fore), position, renderState);
                        // Beside the limits, the cursor passes the operator and one gap before the
                        // children are drawn.
                        position.setX(position.getX() + nary.operatorWidth);
                        position.setX(position.getX() + nary.gap);
                    }
                }

                break;
            }
            default:
                break;
        }

        int childIndex = 0;
        // Children are drawn in stored order with the same level changes as layoutNode; text runs
        // go to drawTextRun, which moves the cursor itself and is not wrapped in a save and
        // restore.
        for (FontSetting setting : (ArrayList<FontSetting>) node.getChildNodes()) {
            EquationNode child = (EquationNode) setting;

            switch (child.getEquationType()) {
                case 1:
                    drawTextRun(context, (TextRunEquationNode) setting, scriptLevel, fractionLevel);
                    break;
                case 104:
                case 105:
                case 106:
                    drawNode(context, child, childIndex, scriptLevel + 1, fractionLevel);
                    break;
                case 200: {
                    EquationNodeParagraph paragraph = (EquationNodeParagraph) setting;
                    // A nested paragraph was laid out with its parent, so it is drawn here from
                    // this instance's cursor, which then advances past it.
                    drawNode(context, paragraph, childIndex, scriptLevel, fractionLevel);

                    break;
                }
                case 202:
                    drawNode(context, child, childIndex, scriptLevel, fractionLevel + 1);
                    break;
                default:
                    drawNode(context, child, childIndex, scriptLevel, fractionLevel);
                    break;
            }

            childIndex++;
        }

        // The closing glyph uses the stretch decided for the opening one, with a freshly captured
        // state and the same centering and division of Y.
        switch (node.getEquationType()) {
            case 204: {
                DelimiterEquationNode delimiter = (DelimiterEquationNode) node;

                if (stretch) {
                    SizeF3 stretchSize = new SizeF3((float) 1.0, (stretchFactor * stretchLimit));

                    GraphicsState graphicsState = context.getEntry();

                    ArcTransform nullTransform = new ArcTransform();
                    nullTransform.setSize(stretchSize.getWidth(), stretchSize.getHeight(), 0);

                    context.addItem(nullTransform);

                    float positionY = position.getY();

                    if (node.above > node.below) {
                        positionY = positionY + ((node.above - node.below) / (float) 2.0);
                    } else if (node.below > node.above) {
                        positionY = positionY - ((node.below - node.above) / (float) 2.0);
                    }

                    positionY = positionY / (stretchFactor * stretchLimit);

                    context.drawStringFormatted(delimiter.getEndChar(), font,
                            new SolidBrush2(fore), position.getX(), positionY, renderState);

                    position.setX(position.getX() + rightPunc);
                    context.addEntry(graphicsState);
                } else {
                    context.drawStringFormatted(delimiter.getEndChar(), font,
                            new SolidBrush2(fore), position, renderState);
                    position.setX(position.getX() + rightPunc);
                }

                break;
            }
            default:
                break;
        }

        // Undoes every shift made above and by the children, so each node leaves the cursor on its
        // starting line and the switch below sets the advance.
        position.setX(savedPositionX);
        position.setY(savedPositionY);

        switch (node.getEquationType()) {
            // In types 2 and 3 the 102 child is followed by a slash: the cursor moves past the
            // child, draws '/', and passes the slash, so a 101 child drawn next lands after it.
            case 102:
                switch (((FractionEquationNode) parentNode).getFractionType()) {
                    case 2:
                    case 3: {
                        position.setX(position.getX() + node.size.getWidth());

                        SizeF3 slashSize = measureOperator("/", context, font);
                        context.drawStringFormatted("/", font, new SolidBrush2(fore), position, renderState);

                        position.setX(position.getX() + slashSize.getWidth());
                        break;
                    }
                    default:
                        break;
                }
                break;
            // After the 105 limit of an n-ary node, the cursor jumps past the whole limit block
            // when stacked, or past the part left after the operator when beside, so the base
            // follows the limits; under other parents a 105 child does not advance X.
            case 105:
                if (parentNode.getEquationType() == 205) {
                    NaryEquationNode nary = (NaryEquationNode) parentNode;

                    if (nary.getLimitLocation() != 1 && scriptLevel <= 1 && fractionLevel <= 0) {
                        position.setX(position.getX() + nary.limitsWidth);
                        break;
                    }

                    position.setX(position.getX() + nary.limitsWidth - nary.operatorWidth);
                }
                break;
            case 106: {
                // the radical sign is drawn after its degree
                RadicalEquationNode radical = (RadicalEquationNode) parentNode;

                // newFloat ends up holding the starting Y, used to restore it after the sign is
                // drawn; X keeps its move, so the base drawn next starts where the sign's bar
                // begins.
                float newFloat = position.getX();

                newFloat = position.getY();
                // The sign spans the base height plus one gap, and its bar is placed toward
                // smaller Y by the base's below plus one gap.
                float height = radical.baseHeight + radical.signGap;
                position.setY(position.getY() - radical.baseBelow);
                position.setY(position.getY() - radical.signGap);

                // With a hidden degree the bar starts one signWidth in; otherwise it starts past
                // the degree plus half a signWidth, matching the widths layout gave the radical.
                if (radical.hideDegree) {
                    position.setX(position.getX() + radical.signWidth);

                    drawRadical(context, fore, position, radical.baseWidth, height, radical.signWidth);
                    position.setY(newFloat);
                } else {
                    position.setX(position.getX() + radical.degreeWidth);
                    position.setX(position.getX() + radical.signWidth / (float)2.0);
                    drawRadical(context, fore, position, radical.baseWidth, height, radical.signWidth);
                    position.setY(newFloat);
                }

                break;
            }
            case 202: {
                FractionEquationNode fraction = (FractionEquationNode) node;

                switch (fraction.getFractionType()) {
                    // Only type 0 gets a bar, drawn on the cursor's line with a pen as wide as
                    // getUnitScale gives for the font.
                    case 0: {
                        // fraction bar
                        Pen pen = new Pen(fore);
                        float height = getUnitScale(font);
                        pen.setWidth(height);

                        // The bar is inset by parts of barPadding: with padding 4 it runs from X +
                        // 2.2 to X + width - 0.8.
                        context.fillRect(pen, position.getX() + fraction.barPadding * 0.55F, position.getY(),
                                position.getX() + node.size.getWidth() - fraction.barPadding * 0.2F, position.getY());
                        break;
                    }
                    default:
                        break;
                }

                // A fraction always advances by its full width, whatever its type.
                position.setX(position.getX() + node.size.getWidth());

                break;
            }
            default:
                // All other nodes advance by their laid-out width unless a branch above cleared
                // advance.
                if (advance)
                    position.setX(position.getX() + node.size.getWidth());

                break;
        }
    }

    /**
     * Line thickness from the font size: 11 pt gives about 0.433, or about 0.715 when bold.
     */
    private float getUnitScale(Font2 font) {
        float height = font.getSize() / (float)25.4;

        if (font.isBold()) {
            height = height * (float)1.65;
        }

        return height;
    }

    /**
     * Draws the radical sign with position at the start of its bar. The point pairs given to
     * fillRect trace a stroke from the bar start down to a foot, the bar across width, and a short
     * hook left of the foot. Example: position (10, 20), leg 4, height 16: foot at (8, 36), hook
     * points at (6.8, 34.67) and (6, 35.2).
     */
    private void drawRadical(RenderingContext context, Color fore, PointF2 position, float width, float height, float leg) {
        Pen pen = new Pen(fore);
        // draw the base portion
        {
            float x1, y1, x2, y2, x3, y3;

            x1 = position.getX();
            y1 = position.getY();

            x2 = position.getX() - leg / (float)2.0;
            y2 = position.getY() + height;

            x3 = position.getX() + width;
            y3 = y1;

            context.fillRect(pen, x1, y1, x2, y2);
            context.fillRect(pen, x1, y1, x3, y3);
        }

        {
            float x1, y1, x2, y2, x3, y3;

            x1 = position.getX() - leg;
            y1 = position.getY() + height - leg / (float) 5.0;

            x2 = position.getX() - leg * (float)0.8;
            y2 = position.getY() + height - leg / (float)3.0;

            x3 = position.getX() - leg / (float)2.0;
            y3 = position.getY() + height;

            context.fillRect(pen, x3, y3, x2, y2);
            context.fillRect(pen, x2, y2, x1, y1);
        }
    }

    private SizeF3 measureOperator(String s, RenderingContext context, Font2 font) throws Exception {
        // Measures with a fresh format copied from the generic typographic one; only the height is
        // then shrunk by getFontScale, so an 11 pt font measured 15 high returns 12.6 and the
        // width stays as measured.
        SizeF3 res = LabelBuilder.build(context, true, s, font, new StringFormat2(
                StringFormat2.getGenericTypographic()));
        float fontScale = getFontScale(font.getSize());
        res.setHeight(res.getHeight() * fontScale);
        return res;
    }

    /**
     * Height factor by font size: 0.84 up to 20, 0.82 above 20 up to 30, and 0.8 above 30.
     */
    private float getFontScale(float height) {
        float scale = 1;
        if (height <= 20) {
            scale = (float) 0.84;
        } else if (height > 20 && height <= 30) {
            scale = (float) 0.82;
        } else {
            scale = (float) 0.8;
        }

        return scale;
    }

    /**
     * Draws a text run at the cursor and leaves the cursor after it. At script level 0 with break
     * points, the text is drawn in pieces, with spacing inserted around operators where
     * countBreakPoints flagged it. Otherwise it is drawn whole and the cursor moves by the
     * laid-out width.
     */
    private void drawTextRun(RenderingContext context, TextRunEquationNode trun, int scriptLevel, int fractionLevel) throws Exception {
        EquationNode parentNode = trun.getParentNode();
        TextOptions options;

        if (trun.getOwnTextOptions() != null) {
            options = trun.getOwnTextOptions();
        } else {
            options = resolveTextOptions(parentNode);
        }

        Font2 font = createFont(options);

        Font2 itemFont = new Font2(font.getName(), font.getSize() * getScaleForLevel(scriptLevel), font.getStyle());
        Color fore = options.getColor();
        String text = trun.getText();

        SizeF3 size = trun.size;

        if (scriptLevel == 0) {

            // breakIndex is the position of the last break point; -1 means there are none and the
            // run is drawn whole.
            int breakIndex = trun.breakPoints.size() - 1;

            if (breakIndex > -1) {
                int safeLength, indexOfBreak;
                SizeF3 plusSize = measureOperator("+", context, itemFont);
                // Spacing is computed as in layoutTextRun, and each operator then advances the
                // cursor by the width of '+' whatever the character, so the final X is the sum of
                // the drawn pieces, not trun.size.
                float plusWidth = plusSize.getWidth() * spacing;

                String fragment;

                int textLength = text.length();

                // The first break splits off the text before it, which is drawn only when the
                // operator is not the first character.
                IndexedRange c = (IndexedRange) trun.breakPoints.get(0);
                indexOfBreak = c.value;

                // safeLength is the prefix length before the first operator.
                if ((safeLength = indexOfBreak - 0) > 0) {
                    fragment = text.substring(0, 0 + safeLength);
                    SizeF3 slice = measureOperator(fragment, context, itemFont);

                    context.drawStringFormatted(fragment, itemFont, new SolidBrush2(fore), position, renderState);
                    position.setX(position.getX() + slice.getWidth());
                }

                if (c.low == 1)
                    position.setX(position.getX() + plusWidth);

                fragment = text.substring(indexOfBreak, indexOfBreak + 1);

                context.drawStringFormatted(fragment, itemFont, new SolidBrush2(fore), position, renderState);
                position.setX(position.getX() + plusSize.getWidth());

                if (c.high == 1)
                    position.setX(position.getX() + plusWidth);

                // With a single break, the text after it is drawn and the run is done. Example:
                // "a+b" draws "a", a space, "+", a space, "b".
                if (breakIndex == 0) {
                    if (textLength > indexOfBreak + 1) {
                        safeLength = textLength - indexOfBreak - 1;
                        fragment = text.substring(indexOfBreak + 1, indexOfBreak + 1 + safeLength);
                        SizeF3 slice = measureOperator(fragment, context, itemFont);

                        context.drawStringFormatted(fragment, itemFont, new SolidBrush2(fore), position, renderState);
                        position.setX(position.getX() + slice.getWidth());
                    }
                } else {
                    // Middle breaks each draw the text since the previous operator and then their
                    // own operator with its flagged spaces; adjacent operators yield an empty
                    // fragment, which is skipped.
                    for (int i = 1; i < breakIndex; i++) {

                        int pos = indexOfBreak;

                        c = (IndexedRange) trun.breakPoints.get(i);
                        indexOfBreak = c.value;

                        safeLength = indexOfBreak - pos - 1;
                        fragment = text.substring(pos + 1, pos + 1 + safeLength);

                        if (fragment.length() > 0) {
                            SizeF3 slice = measureOperator(fragment, context, itemFont);

                            context.drawStringFormatted(fragment, itemFont, new SolidBrush2(fore), position, renderState);
                            position.setX(position.getX() + slice.getWidth());
                        }

                        fragment = text.substring(indexOfBreak, indexOfBreak + 1);

                        if (c.low == 1)
                            position.setX(position.getX() + plusWidth);

                        context.drawStringFormatted(fragment, itemFont, new SolidBrush2(fore), position, renderState);
                        position.setX(position.getX() + plusSize.getWidth());

                        if (c.high == 1)
                            position.setX(position.getX() + plusWidth);
                    }

                    {
                        // The last break is handled on its own so the text after it can follow.
                        // Example: "a+b-c" has breaks at 1 and 3; the middle loop does not run,
                        // and this block draws "b", "-" and then "c".
                        int pos = indexOfBreak;

                        c = (IndexedRange) trun.breakPoints.get(breakIndex);
                        indexOfBreak = c.value;

                        safeLength = indexOfBreak - pos - 1;
                        fragment = text.substring(pos + 1, pos + 1 + safeLength);

                        if (fragment.length() > 0) {
                            SizeF3 slice = measureOperator(fragment, context, itemFont);

                            context.drawStringFormatted(fragment, itemFont, new SolidBrush2(fore), position, renderState);
                            position.setX(position.getX() + slice.getWidth());
                        }

                        fragment = text.substring(indexOfBreak, indexOfBreak + 1);

                        if (c.low == 1)
                            position.setX(position.getX() + plusWidth);

                        context.drawStringFormatted(fragment, itemFont, new SolidBrush2(fore), position, renderState);
                        position.setX(position.getX() + plusSize.getWidth());

                        if (c.high == 1)
                            position.setX(position.getX() + plusWidth);

                        // Trailing text after the last operator, drawn only when there is any.
                        if ((safeLength = textLength - indexOfBreak - 1) > 0) {
                            fragment = text.substring(indexOfBreak + 1, indexOfBreak + 1 + safeLength);
                            SizeF3 slice = measureOperator(fragment, context, itemFont);

                            context.drawStringFormatted(fragment, itemFont, new SolidBrush2(fore), position, renderState);
                            position.setX(position.getX() + slice.getWidth());
                        }
                    }
                }
            } else {
                // A top-level run without operators is drawn in one piece.
                context.drawStringFormatted(text, itemFont, new SolidBrush2(fore), position, renderState);
                position.setX(position.getX() + size.getWidth());
            }
        } else {
            // In scripts the run is drawn whole with no operator spacing, matching layoutTextRun.
            context.drawStringFormatted(text, itemFont, new SolidBrush2(fore), position, renderState);
            position.setX(position.getX() + size.getWidth());
        }
    }

    /**
     * Font from the nearest text options up the tree, or the default font when no node on the path
     * has any.
     */
    private Font2 resolveFont(EquationNode node) {
        TextOptions txt = resolveTextOptions(node);
        if (txt != null) {
            return createFont(txt);
        }
        return defaultFont();
    }

    /**
     * Fallback font at 11 pt with style 0, in the same family createFont uses.
     */
    private Font2 defaultFont() {
        return new Font2("Cambria Math", (float) 11.0, 0);
    }

    /**
     * Walks up the parent chain to the first node whose textOptions field is set and returns that
     * node's options, or returns null once a node has no EquationNode parent.
     */
    private TextOptions resolveTextOptions(EquationNode parentNode) {
        if (parentNode.textOptions != null) {
            return parentNode.getTextOptions();
        }

        if (parentNode.getParentNode() != null && parentNode.getParentNode() instanceof EquationNode) {
            EquationNode pNode = parentNode.getParentNode();
            return resolveTextOptions(pNode);
        }

        return null;
    }

    /**
     * Builds the font from options with a fixed family; only bold and the strike type change the
     * style bits.
     */
    private Font2 createFont(TextOptions txt) {
        float size = txt.getSize();

        // A size of zero or less falls back to 11.
        if (size <= 0) {
            size = (float) 11.0;
        }

        int style = 0;

        // Bold sets bit 1.
        if (txt.isBold())
            style |= 1;

        // italic and underline do not change the style
        if (txt.isItalic()) {
        }

        if (txt.getUnderline() != 0) {
        }

        // Any strike type other than 2 sets bit 8.
        if (txt.getStrikeType() != 2)
            style |= 8;

        return new Font2("Cambria Math", size, style);
    }
}
