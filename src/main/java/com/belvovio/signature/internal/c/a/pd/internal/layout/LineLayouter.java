/*
 * Converts a run of laid-out page elements into export content nodes: text runs become a Line2
 * paragraph that holds TextRun children, and pictures become Cell2 nodes. handle passes the
 * pending node slot to layoutInto, which normalizes the run, derives its paragraph properties in
 * createRunProps, lays its groups out into text lines (flattenRun or layoutRun, depending on
 * layout mode), and merges those lines into TextRuns in mergeLines. The inherited LayoutState is
 * shared by every call and carries the current node, spacing, top, depth and pending block from
 * one element to the next, so elements must be handled in document order. Any element that is
 * neither a run nor a picture goes to the inherited handler.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout;

import com.belvovio.signature.internal.c.a.pd.internal.export.ExportContext;
import com.belvovio.signature.internal.c.a.pd.internal.pageexport.ExportOptions;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.Cell2;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.Line2;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.PropertyMap;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementGroup;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementRef;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.GraphicElement2;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.LineBox;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.ParentBlock;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.PictureElement;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.PlaneTextGrouping;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.PlacementLine;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.TextLine;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.ICollectionItem;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.ColorHelper;
import com.belvovio.signature.internal.c.a.pd.internal.linebox.ParentLookup;
import com.belvovio.signature.internal.c.a.pd.internal.mathutil.DoubleExtrema;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class LineLayouter extends LayoutHandler {
    /**
     * Group text longer than this many characters makes layoutRun end the group's last line with a
     * hard break ('\r') instead of a space.
     */
    private final int maxLineLength = 150;

    /**
     * Node produced by the most recent layoutInto call; mergeLines appends flushed text runs to
     * it, and handle publishes it as the state's pending block.
     */
    private ContentNode pendingRun = null;

    /**
     * Set to the line at the end of createRunProps, and cleared there when the line's parent does
     * not match the state's current node.
     */
    private LineBox lastBlock = null;

    /**
     * True when the last layoutInto call built a node here rather than delegating to the inherited
     * handler; handle only updates the pending block in that case.
     */
    private boolean placed;

    /**
     * Passed to every Cell2 built for a picture; set from outside through setJustified.
     */
    private boolean justified = false;

    public LineLayouter(LayoutHandler parent, LayoutState state) {
        super(parent, state);
    }

    public LineLayouter(LayoutState state) {
        this(null, state);
    }

    @Override
    public boolean handle(GraphicElement2 element) {
        // The one-element array lets layoutInto return the node it built in addition to its
        // boolean result.
        ContentNode[] nodes = new ContentNode[]{pendingRun};
        boolean result = layoutInto(element, nodes);
        pendingRun = nodes[0];

        // Published only when this handler built the node, so a delegated element leaves the
        // previous pending block in place for createRunProps to read.
        if (result && placed) state.getPendingBlock().setPendingBlock(pendingRun);

        return result;
    }

    /**
     * Dispatches on element type and writes the built node, or null, into nodes[0]. Runs (LineBox
     * or ElementGroup) become a Line2 with text children, pictures become a Cell2, and anything
     * else goes to the inherited handler.
     */
    public boolean layoutInto(GraphicElement2 element, ContentNode[] nodes) {
        nodes[0] = null;

        if (isRunOrText(element)) {
            Iterable layout = null;

            // An ElementGroup is copied into a fresh LineBox with the same parent, and the method
            // recurses once with that box, so the code below only ever sees a LineBox.
            if (element instanceof ElementGroup) {
                layout = ((ElementGroup) element);
            }

            if (layout != null) {
                LineBox runBox = new LineBox();
                runBox.setParent(element.getParent());
                for (Iterator<ElementRef> iterator = layout.iterator(); iterator.hasNext(); ) {
                    ElementRef elementRef = iterator.next();
                    runBox.addElement(elementRef.getItem());
                }
                return layoutInto(runBox, nodes);
            }

            LineBox run = (LineBox) element;
            // Normalized before createRunProps, which reads the run's bounds, lines and first
            // element.
            run.normalize();
            PropertyMap runProps = createRunProps(run);
            ExportOptions options = ExportContext.current().getOptions();

            // In layout mode 0 with wrap mode 0 and non-strict options, the x position (2) and
            // margin (3) that createRunProps may have set are dropped.
            if (options.getLayoutMode() == 0 && options.getWrapMode() == 0 &&
                    !options.isStrict()) {
                runProps.removeProperty(3);
                runProps.removeProperty(2);
            }

            // The same Line2 is both the returned node and pendingRun, because mergeLines flushes
            // text runs into either reference.
            nodes[0] = new Line2(runProps, run);
            pendingRun = nodes[0];

            // Layout mode 1 keeps the groups' own line ends (flattenRun); every other mode uses
            // layoutRun, which chooses between a break and a space and may remove property 3.
            FloatListBuilder renderings = options.getLayoutMode() == 1 ? flattenRun(run) :
                    layoutRun(run, runProps);

            // Finds the smallest index among visible text lines, with 0 meaning unset: visible
            // indexes 5 then 3 give 3, and the result is stored as property 30 only when nonzero.
            int minIndex = 0;
            for (Iterator iterator2 = ((Iterable) renderings).iterator(); iterator2.hasNext(); ) {
                TextLine subLine = TypeConverter.cast(iterator2.next(), TextLine.class);
                if (subLine == null || !subLine.isVisible()) {
                    continue;
                }

                if (minIndex == 0) {
                    minIndex = subLine.index;
                } else {
                    minIndex = MathHelper.min(minIndex, subLine.index);
                }
            }

            if (minIndex != 0) {
                runProps.putProperty(30, String.valueOf(minIndex));
            }

            // Turns the rendered lines and pictures into child nodes of nodes[0].
            mergeLines(renderings, nodes);

            if (renderings.size() > 0) {
                TextLine firstLine = TypeConverter.cast(renderings.get_Item(0), TextLine.class);
                // A scaled first line moves the baseline (property 1) down by font size × (1 −
                // scale) and records the scale as property 32; size 10 at scale 0.8 adds 2.
                if (firstLine != null && !FloatUtil.approxEquals(firstLine.getScale(), 1.0f)) {
                    float yAdjust = firstLine.getFont().getSize() * (1 - firstLine.getScale());
                    runProps.putProperty(1, TypeConverter.convertValue(Float.valueOf(TypeConverter.convertTo(runProps.getProperty(1), float.class).floatValue() + yAdjust)));
                    runProps.putProperty(32, TypeConverter.convertValue(Float.valueOf(firstLine.getScale())));
                }
            }

            placed = true;
            return true;
        } else if (isTextBlock(element)) {
            addTextBlock((PictureElement) element, nodes);
            placed = true;
            return true;
        } else {
            // The element is handled by the inherited handler, so placed is cleared and handle
            // will not publish a pending block.
            boolean result = super.handle(element);
            placed = false;
            return result;
        }
    }

    /**
     * Chooses a picture's horizontal alignment by comparing it with the neighbour that
     * ParentLookup finds. The three deltas are between left edges, right edges and origin x;
     * DoubleExtrema.min writes the position of the smallest delta into alignIndex. Without a
     * neighbour the picture's own coordinates are compared against 0. Example: deltas 12, 3 and 7
     * give index 1, which maps to hAlign 2.
     */
    private static PropertyMap createPositionProps(PictureElement pic) {
        boolean[] prevWasLine = new boolean[1];

        GraphicElement2 neighbor = ParentLookup.findParent(pic, prevWasLine);

        int hAlign = 0;
        double[] alignDeltas = new double[]{
                MathHelper.abs(pic.getBounds().getLeft() - (neighbor != null ? neighbor.getBounds().getLeft() : 0f)),
                MathHelper.abs(
                        pic.getBounds().getRight() - (neighbor != null ? neighbor.getBounds().getRight() : 0f)),
                MathHelper.abs(
                        pic.getOrigin().getX() - (neighbor != null ? neighbor.getOrigin().getX() : 0f)),};
        int[] alignIndex = new int[]{0};

        DoubleExtrema.min((double[]) alignDeltas, (int[]) alignIndex);

        // the closest edge (left, right or center) picks the alignment
        switch (alignIndex[0]) {
            case 0:
                hAlign = 0;
                break;

            case 1:
                hAlign = 2;
                break;

            case 2:
                hAlign = 1;
                break;

            default:
                throw new InvalidOperationException2("Please report exception.");
        }

        // The result carries only the alignment (property 11), and addTextBlock hands it to the
        // Cell2.
        PropertyMap props = new PropertyMap();
        props.setProperty(11, Integer.valueOf(hAlign));
        return props;
    }

    /**
     * True only for a parent that is a ParentBlock and is not broken; addTextBlock passes the
     * negation to Cell2.
     */
    private static boolean hasUnbrokenParent(GraphicElement2 pic) {
        return pic.getParent() instanceof ParentBlock &&
                !((ParentBlock) pic.getParent()).isBroken();
    }

    /**
     * Walks the rendered items in order and keeps one pending TextLine. A following line that may
     * merge is appended to the pending line's text. Otherwise the pending line is flushed as a
     * TextRun and the new line takes its place. A picture flushes the pending line first and then
     * becomes a Cell2, so the output keeps document order. The last pending line is flushed at the
     * end.
     */
    private void mergeLines(final FloatListBuilder renderings, final ContentNode[] nodes) {
        TextLine prevLine = null;
        TextLine lastPrevLine = null;
        Line2 runLine = null;
        float prevWidth = 0;

        // Yields null when nodes[0] is not a Line2, and attachLineContent then skips collecting
        // items.
        runLine = TypeConverter.cast(nodes[0], Line2.class);

        for (int i = 0; i < renderings.size(); i++) {
            TextLine line2 = TypeConverter.cast(renderings.get_Item(i), TextLine.class);

            if (line2 == null) {
                if (prevLine != null) {
                    // Flushes to nodes[0], while the other branch flushes to pendingRun; when
                    // called from layoutInto both refer to the same Line2.
                    nodes[0].accept(toLineBox(prevLine));
                    prevLine = null;
                }

                PictureElement pic = TypeConverter.cast(renderings.get_Item(i), PictureElement.class);
                if (pic != null) {
                    addTextBlock(pic, nodes);
                }
            } else {
                // Items from every text line are collected on the run line, including lines that
                // are later merged into a previous one.
                attachLineContent(line2, runLine);

                if (prevLine == null) {
                    // On the first line, or right after a picture flushed the pending line,
                    // lastPrevLine becomes null, so the final spacing check is skipped.
                    lastPrevLine = prevLine;
                    prevLine = line2;
                } else {
                    ExportOptions options = ExportContext.current().getOptions();

                    // Merging needs all of the following: the pending text has no '\r'
                    // (layoutRun's hard-break marker), line2.canMergeWith accepts it, the layout
                    // mode is not 0, and it is not the case that mode 1 or multiline is combined
                    // with wrap mode 0. For example, layout mode 1 with wrap mode 0 never merges.
                    if (StringHelper.indexOf(prevLine.getText(), "\r") == -1 && line2.canMergeWith((Object) prevLine) &&
                            !(
                                    (options.getLayoutMode() == 1 || options.isMultiline()) &&
                                            options.getWrapMode() == 0) &&
                            options.getLayoutMode() != 0) {
                        prevLine.setText(StringHelper.concat(new String[]{prevLine.getText(), line2.getText()}));
                        // The pending line stays pending, so further lines can keep merging into
                        // it.
                        continue;
                    } else {
                        pendingRun.accept(toLineBox(prevLine));
                        lastPrevLine = prevLine;
                        prevLine = line2;
                    }
                }
            }
        }

        if (prevLine != null) {
            if (lastPrevLine != null) {
                FloatListBuilder spaces = new FloatListBuilder();
                float[] justify = new float[1];

                // buildSpacing measures the gap from the previous line's right edge, and only a
                // result of exactly one space is prepended to the last line.
                String spaceText = prevLine.buildSpacing(lastPrevLine.getBounds().getRight(), -1f,
                        (float[]) justify, spaces, 0f, 0);

                prevWidth = justify[0];

                if (" ".equals(spaceText)) {
                    prevLine.setText(StringHelper.concat(new String[]{spaceText, prevLine.getText()}));
                }
            }

            nodes[0].accept(toLineBox(prevLine));
        }
    }

    /**
     * Appends a text line's items to the FloatListBuilder kept in property 25 of the run line,
     * creating that list on first use. Lines with no items, and calls without a run line, change
     * nothing.
     */
    private static void attachLineContent(final TextLine textLine, final Line2 runLine) {
        if (textLine.getItemList().size() == 0) {
            return;
        }

        if (runLine == null) {
            return;
        }

        if (!runLine.getProperties().hasProperty(25)) {
            runLine.getProperties().setProperty(25, new FloatListBuilder());
        }

        ((FloatListBuilder) runLine.getProperties().getProperty(25))
                .addRange((ICollectionItem) textLine.getItemList());
    }

    /**
     * Wraps a picture in a Cell2 and makes it the output node if the slot is empty, or a child of
     * the existing node otherwise. It then records the picture's top, mapped through its parent's
     * offsetPoint with the indent width, as the state's spacing. The next createRunProps measures
     * its line spacing from that value.
     */
    private void addTextBlock(PictureElement pic, ContentNode[] nodes) {
        Cell2 block = new Cell2(
                pic,
                !hasUnbrokenParent(pic),
                justified,
                pic.isSelected(),
                createPositionProps(pic));

        if (nodes[0] == null) {
            nodes[0] = block;
        } else {
            nodes[0].accept(block);
        }

        boolean[] prevWasLine = new boolean[1];

        GraphicElement2 parent = ParentLookup.findParent(pic, prevWasLine);

        FloatPoint pt = (parent == null)
                ? new FloatPoint(pic.getBounds().getLeft(), pic.getBounds().getTop())
                : parent.offsetPoint(
                        new FloatPoint(
                                pic.getBounds().getLeft(),
                                pic.getBounds().getTop()), state.getIndentWidth()).copy();

        state.setSpacing(pt.getY());
    }

    /**
     * Lays out every group in the run, passing the run's left edge and, below depth 0, its right
     * edge as the width limit (−1 at depth 0). Pictures are passed through unchanged. Each group's
     * last text line, except on the final placement line, gets a space appended, or '\r' when the
     * state marks a new paragraph.
     */
    private FloatListBuilder flattenRun(LineBox runBox) {
        FloatListBuilder renderings = new FloatListBuilder();

        for (int iLine = 0; iLine < runBox.getLineCount(); iLine++) {
            PlacementLine line = runBox.getLine(iLine);

            if (line.getChildCount() > 1) {
                // Placement lines with more than one child have flag 3 cleared; layoutRun does the
                // same.
                line.setFlag(3, false);
            }

            for (int iChild = 0; iChild < line.getChildCount(); iChild++) {
                ElementGroup group = null;

                if (line.getItem(iChild) instanceof ElementGroup) {
                    group = (ElementGroup) line.getItem(iChild);
                }

                if (group == null) {
                    PictureElement pic = null;

                    if (line.getItem(iChild) instanceof PictureElement) {
                        pic = (PictureElement) line.getItem(iChild);
                    }

                    if (pic != null) {
                        renderings.addItem(pic);
                    }
                } else {
                    FloatListBuilder groupLayout =
                            group.layoutItems(state.getDepth(), runBox.getBounds().getLeft(),
                                    state.getDepth() == 0 ? -1f : runBox.getBounds().getRight());

                    if (groupLayout.size() == 0) {
                        // A group that produced nothing adds no items and gets no line ending.
                        continue;
                    }

                    TextLine flatLastLine = null;

                    if (groupLayout.get_Item(groupLayout.size() - 1) instanceof TextLine) {
                        flatLastLine = (TextLine) groupLayout.get_Item(groupLayout.size() - 1);
                    }

                    if (flatLastLine != null && iLine != runBox.getLineCount() - 1) {
                        flatLastLine.setText(StringHelper.concat(new Object[]{flatLastLine.getText(), Character.valueOf(!state.isNewParagraph() ? ' ' : '\r')}));
                    }

                    renderings.addRange((ICollectionItem) groupLayout);
                }
            }
        }

        return renderings;
    }

    /**
     * Works like flattenRun but decides, for each group's last text line before the final
     * placement line, whether it ends with a hard break or a space. To decide, it looks one
     * placement line ahead. The next line's first group is laid out early and cached in
     * groupLayouts, so it is not laid out a second time when its own turn comes. Decisions are
     * stored in isBr, and endings are only appended after the loop.
     */
    private FloatListBuilder layoutRun(final LineBox runBox, final PropertyMap props) {
        FloatListBuilder renderings = new FloatListBuilder();
        Map<ElementGroup, FloatListBuilder> groupLayouts = new HashMap<ElementGroup, FloatListBuilder>();
        Map<TextLine, Boolean> isBr = new HashMap<TextLine, Boolean>();
        List<TextLine> layoutLines = new LinkedList<TextLine>();

        for (int iLine = 0; iLine < runBox.getLineCount(); iLine++) {
            PlacementLine line = runBox.getLine(iLine);
            TextLine nextLine = null;

            FloatListBuilder layout2 = null;

            if (iLine < runBox.getLineCount() - 1) {
                PlacementLine nextRunLine = runBox.getLine(iLine + 1);
                if (nextRunLine.getChildCount() > 0 &&
                        TypeConverter.isInstance((nextRunLine.getItem(0)), ElementGroup.class)) {
                    layout2 =
                            ((ElementGroup) nextRunLine.getItem(0))
                                    .layoutItems(state.getDepth(), runBox.getBounds().getLeft(),
                                            state.getDepth() == 0 ? -1f : runBox.getBounds().getRight());
                    groupLayouts.put(((ElementGroup) nextRunLine.getItem(0)), layout2);

                    // The first text line of the look-ahead layout is used for the indent test
                    // below.
                    if (layout2.size() > 0 && layout2.get_Item(0) instanceof TextLine) {
                        nextLine = (TextLine) layout2.get_Item(0);
                    }
                }
            }

            if (line.getChildCount() > 1) {
                line.setFlag(3, false);
            }

            for (int iChild = 0; iChild < line.getChildCount(); iChild++) {
                ElementGroup group = null;

                if (line.getItem(iChild) instanceof ElementGroup) {
                    group = (ElementGroup) line.getItem(iChild);
                }

                if (group == null) {
                    PictureElement pic = null;

                    if (line.getItem(iChild) instanceof PictureElement) {
                        pic = (PictureElement) line.getItem(iChild);
                    }

                    if (pic != null) {
                        renderings.addItem(pic);
                    }
                } else {
                    FloatListBuilder groupLayout;
                    if (groupLayouts.containsKey(group)) {
                        groupLayout = groupLayouts.get(group);
                    } else {
                        groupLayout =
                                group.layoutItems(state.getDepth(), runBox.getBounds().getLeft(),
                                        state.getDepth() == 0 ? -1f : runBox.getBounds().getRight());
                    }

                    if (groupLayout.size() == 0) {
                        continue;
                    }

                    TextLine lastLayoutLine = TypeConverter.cast(groupLayout.get_Item(groupLayout.size() - 1), TextLine.class);

                    if (lastLayoutLine != null && iLine != runBox.getLineCount() - 1) {
                        boolean br2 = false;

                        // Rule 1: the group's text is longer than maxLineLength.
                        if (group.getText().length() > maxLineLength) {
                            br2 = true;
                        }

                        if (!br2) {
                            // Rule 2: the next line's right indent exceeds the indent that
                            // ElementGroup.measureIndent computes for it.
                            br2 = nextLine != null && nextLine.getRightIndent() > ElementGroup.measureIndent(nextLine);
                        }

                        // break when the next line's first word would have fit on this line
                        if (!br2 && layout2 != null) {
                            for (TextLine l : (Iterable<TextLine>) layout2) {
                                if (StringHelper.isEmpty(StringHelper.trim(l.getText(), new char[]{' '}))) {
                                    continue;
                                }

                                // Rule 3: the first non-blank next-line text, measured with a
                                // leading space, fits into the run's free space to the right of
                                // the group, with 1 unit of slack. Example: run right 500 and
                                // group right 420 leave 80; a measure of 60 gives 80 ≥ 59, so the
                                // line ends in a break.
                                br2 = (runBox.getBounds().getRight() - group.getBounds().getRight()) >=
                                        (l.getFont().measure(StringHelper.concat(new String[]{" ", l.getText()})) -
                                                1);
                                break;
                            }
                        }

                        layoutLines.add(lastLayoutLine);
                        isBr.put(lastLayoutLine, br2);
                    }

                    renderings.addRange((ICollectionItem) groupLayout);
                }
            }
        }

        // When any line ending was recorded and the state marks a new paragraph, the paragraph's
        // margin (property 3) is removed.
        if (isBr.size() > 0 && state.isNewParagraph()) {
            props.removeProperty(3);
        }

        for (TextLine line : layoutLines) {
            // In a new paragraph every ending is '\r'; otherwise '\r' only where a break was
            // chosen. mergeLines never merges onto a line containing '\r'.
            line.setText(line.getText() +
                    (state.isNewParagraph() || isBr.get(line) ? '\r' : ' '));
        }

        return renderings;
    }

    /**
     * Builds a TextRun from a text line's text and rendering settings. Its properties hold the
     * font (23), foreground ARGB (21), background if any (40), order (27), ascent (39), left and
     * right indents (28, 29) and shared origin x (6). Auto-size stores the line index (30) instead
     * of the wrapped flag (31), and a space width is stored (35) only when it is not about 0.
     */
    private static TextRun toLineBox(TextLine line) {
        PropertyMap props = new PropertyMap();

        props.setProperty(23, line.getFont());
        props.setProperty(21, ColorHelper.toValue(
                line.getForeground()).toArgb());

        if (line.getBackground() != null) {
            props.setProperty(40, ColorHelper.toValue(
                    line.getBackground()));
        }

        props.setProperty(27, Integer.valueOf(line.getOrder()));
        props.setProperty(39, Float.valueOf(line.getAscent()));
        props.setProperty(28, Float.valueOf(line.getLeftIndent()));
        props.setProperty(29, Float.valueOf(line.getRightIndent()));
        props.setProperty(6, Float.valueOf(line.getSharedOrigin().getX()));

        if (!ExportContext.current().getOptions().isAutoSize()) {
            props.setProperty(31, Boolean.valueOf(line.isWrapped()));
        } else {
            props.setProperty(30, String.valueOf(line.index));
        }

        if (!FloatUtil.approxEquals(line.getSpaceWidth(), 0f)) {
            props.setProperty(
                    35,
                    TypeConverter.convertValue(Float.valueOf(line.getSpaceWidth())));
        }

        return new TextRun(line.getText(), props, line.getRenderingSettings());
    }

    /**
     * Returns the nearest PlaneTextGrouping found by walking from content up through its parents,
     * counting content itself, or null when the chain ends without one.
     */
    private PlaneTextGrouping findFrame(GraphicElement2 content) {
        if (content == null) return null;

        PlaneTextGrouping frame = TypeConverter.cast(content, PlaneTextGrouping.class);

        if (frame != null) return frame;

        return findFrame(content.getParent());
    }

    /**
     * Computes the paragraph properties for a run and advances the shared state. A run counts as
     * the same block when the state's current node and the run's parent have equal bounds and
     * equal labels. Along the way it updates the state's current node, spacing and top, so later
     * runs are measured against this one. It must run before the run's lines are laid out.
     */
    private PropertyMap createRunProps(LineBox line) {
        ExportOptions options = ExportContext.current().getOptions();

        float width = line.getWidth();

        boolean differentBlock = true;
        float xShift = 0;
        PropertyMap props = new PropertyMap();

        if (state.getCurrentNode() != null &&
                line.getParent() != null &&
                Rectangle2.sameBounds(state.getCurrentNode().getBounds(), line.getParent().getBounds()) &&
                StringHelper.equals(state.getCurrentNode().getLabel(), line.getParent().getLabel())) {
            differentBlock = false;
        } else {
            lastBlock = null;
        }

        PlaneTextGrouping frame = findFrame(line.getParent());

        if (!differentBlock || frame != null) {
            // In this branch maxY ("angle") and minY ("top") stand for the run's vertical extent,
            // and top is stored as property 26.
            float angle = line.getMaxY();
            float top = line.getMinY();
            props.setProperty(26, Float.valueOf(top));

            if (options.getLayoutMode() == 0 && state.getDepth() == 0) {
                if (angle > top) {
                    // Layout mode 0 at depth 0: an excess of maxY over minY becomes xShift, stored
                    // negated as 37 and later subtracted from the baseline. maxY 14 and minY 10
                    // give 37 = −4.
                    xShift = angle - top;
                    props.setProperty(37, Float.valueOf(-xShift));
                } else {
                    if (!state.isNewParagraph()) {
                        props.setProperty(4, Float.valueOf(top - angle));
                    }
                }
            } else if (state.getDepth() == 0 && angle < top) {
                // In other modes at depth 0 with maxY below minY, the fractional part of minY %
                // maxY is added when it is at least 0.4: top 10.5 and angle 4 give 2.5, fraction
                // 0.5, so angle becomes 4.5.
                float angleFrac = (top % angle) - (float) MathHelper.truncate(top %
                        angle);
                angle = angle + ((angleFrac < 0.4f) ? 0 : angleFrac);
            }

            // When the parent is itself a LineBox in mode 0 at depth 0, the excess goes into the
            // space before (4), and the stored position (13) falls back to the top.
            if (options.getLayoutMode() == 0 && state.getDepth() == 0 &&
                    TypeConverter.cast(line.getParent(), LineBox.class) != null &&
                    angle > top) {
                props.setProperty(4, Float.valueOf(angle - top));
                angle = top;
            }

            props.setProperty(13, Float.valueOf(angle));
        } else {
            // Outside a frame and in a new block, the position is minY at depth 0 and maxY when
            // nested.
            props.setProperty(
                    13, Float.valueOf(state.getDepth() == 0 ? line.getMinY() : line.getMaxY()));
        }

        // Layout mode 0 at depth 0 forces alignment 0; alignment 3 also stores the run's height as
        // property 6.
        int pAlign = (options.getLayoutMode() == 0 && state.getDepth() == 0) ?
                0 : line.getAlignment();

        props.setProperty(11, Integer.valueOf(pAlign));

        if (pAlign == 3) {
            props.setProperty(6, Float.valueOf(line.getBounds().getHeight()));
        }

        // p2 is the run's bottom-left corner mapped through the parent's offsetPoint; inside a
        // frame its x comes from the frame's mapping instead.
        FloatPoint p2 = (line.getParent() == null)
                ? new FloatPoint(line.getBounds().getLeft(), line.getBounds().getBottom())
                : line.getParent().offsetPoint(
                        new FloatPoint(
                                line.getBounds().getLeft(),
                                line.getBounds().getBottom()), state.getIndentWidth()).copy();

        if (frame != null) {
            FloatPoint p22 = new FloatPoint(line.getBounds().getLeft(), line.getBounds().getBottom());
            FloatPoint frameOrigin = frame.offsetPoint(p22, state.getIndentWidth()).copy();
            p2.setX(frameOrigin.getX());
        }

        // Distance from the spacing left by the previous element to this run's bottom: a stored
        // 100 and a bottom of 118 give 18.
        float absLineSpacing = p2.getY() - state.getSpacing();

        if (differentBlock) {
            // For a new block in a frame, the current node is walked up to the node matching the
            // frame. If that node is found and the distance exceeds 1, the distance is used;
            // otherwise the gap between the first line's baseline and the frame's baseline is
            // used.
            if (frame != null && line.getChildCount() > 0) {
                float baseline = line.getLine(0).getBounds().getBaseline();

                GraphicElement2 current = state.getCurrentNode();

                // walk up to the node that is the frame itself, if any
                while (current != null) {
                    if (!Rectangle2.sameBounds(current.getBounds(), frame.getBounds()) ||
                            !StringHelper.equals(current.getLabel(), frame.getLabel())) {
                        current = current.getParent();
                        continue;
                    }
                    break;
                }

                props.setProperty(
                        4,
                        Float.valueOf(absLineSpacing > 1f && current != null ? absLineSpacing
                                : (float) baseline - frame.getBounds().getBaseline()));
            } else {
                // Negative distances are clamped to 0. In the same block, the space before is set
                // only for a new paragraph or a nested run.
                props.setProperty(4, Float.valueOf(absLineSpacing < 0 ? 0 : absLineSpacing));
            }
        } else if (state.isNewParagraph() || state.getDepth() != 0) {
            props.setProperty(4, Float.valueOf(absLineSpacing < 0 ? 0 : absLineSpacing));
        }

        // Updated after the same-block test, so the next run is compared against this run's
        // parent.
        state.setCurrentNode(line.getParent());

        // A pending block carrying property 6 at or left of the computed x resets the x position
        // to 0.
        if (state.getPendingBlock().getPendingBlock().hasProperty(6) &&
                p2.getX() >=
                        (Float) state.getPendingBlock().getPendingBlock()
                                .getProperty(6)) {
            p2.setX(0f);
        }

        props.setProperty(2, Float.valueOf(p2.getX()));

        // Multi-line runs outside a new paragraph whose parent is shorter than the pending block's
        // property 6 get a margin (3). The margin is the run's right edge when the parent has no
        // parent of its own, and 0 otherwise.
        if (line.getLineCount() > 1 &&
                !state.isNewParagraph() &&
                state.getPendingBlock().getPendingBlock().hasProperty(6) &&
                line.getParent() != null &&
                line.getParent().getBounds().getHeight() <
                        (Float) state.getPendingBlock().getPendingBlock()
                                .getProperty(6) &&
                line.getLineCount() > 1) {
            float topMargin = 0;

            if (line.getParent() == null || line.getParent().getParent() == null) {
                topMargin = line.getBounds().getRight();
            }

            props.setProperty(
                    3,
                    Float.valueOf(topMargin < 0 ? 0 : topMargin));
        }

        // Height 20 over width 100 gives scaleX 1 + (0.2 − 1)/5 = 0.84; a centre of 50 then adds
        // 50 − 50/0.84 ≈ −9.5 to the state's top.
        float scaleX = 1 + (line.getBounds().getHeight() / width - 1f) / 5f;

        state.setTop(
                state.getTop() + line.getBounds().getCenterY() -
                        (line.getBounds().getCenterY() / scaleX));

        FloatPoint p3 = (line.getParent() == null)
                ? new FloatPoint(line.getBounds().getRight(), line.getBounds().getTop())
                : line.getParent().offsetPoint(
                        new FloatPoint(
                                line.getBounds().getRight(),
                                line.getBounds().getTop()), state.getIndentWidth()).copy();

        // The run's mapped top becomes the spacing reference that the next element measures from.
        state.setSpacing(p3.getY());

        Rectangle2 firstContent = new Rectangle2();

        // The first element of the first line decides the baseline. Inline or floating groups use
        // their first child's bounds, widened to the group width in mode 1 or multiline with wrap
        // mode 0; other groups use their own bounds.
        ElementGroup firstGroup = TypeConverter.cast(line.getElement(0, 0).getItem(), ElementGroup.class);

        if (firstGroup != null) {
            float groupOffset = firstGroup.getOffset();

            if (firstGroup.isInline() || firstGroup.isFloating()) {
                firstGroup.getChild(0).getItem().getBounds().copyInto((Rectangle2) firstContent);

                if (
                        (options.getLayoutMode() == 1 || options.isMultiline()) &&
                                options.getWrapMode() == 0) {
                    firstContent.extendTo(firstGroup.getBounds().getWidth());
                }
            } else {
                firstGroup.getBounds().copyInto((Rectangle2) firstContent);
            }

            float overShift = 0;

            if (options.getWrapMode() != 0) {
                float lineBottom = firstContent.getBottom();

                float vertDiff = state.getSpacing() - lineBottom;

                // When wrapping is on and the spacing lies below the content's bottom by less than
                // the run's offsetX, that gap is added to the baseline.
                if (vertDiff > 0 && vertDiff < line.getOffsetX()) {
                    overShift = state.getSpacing() - firstContent.getBottom();
                }
            }

            // Example: baseline 40, no overshift, group offset 2 and xShift 4 give property 1 =
            // 34.
            props.setProperty(
                    1,
                    Float.valueOf(firstContent.getBaseline() + overShift - groupOffset - xShift));

            props.setProperty(0, Float.valueOf(firstContent.getWidth()));

            if (options.isAnnotated()) {
                props.setProperty(41, Float.valueOf(line.getBounds().getRight()));
            }

            // Property 7 is the content's vertical centre plus 1.5 times the run's offsetX.
            props.setProperty(7, Float.valueOf(firstContent.getCenterY() +
                    line.getOffsetX() * 1.5f));
        }

        lastBlock = line;

        return props;
    }

    /**
     * Run types that layoutInto lays out as text; ElementGroup is repacked into a LineBox first.
     */
    private static boolean isRunOrText(GraphicElement2 element) {
        return element instanceof LineBox || element instanceof ElementGroup;
    }

    private static boolean isTextBlock(GraphicElement2 element) {
        return element instanceof PictureElement;
    }

    public void setJustified(boolean justified) {
        this.justified = justified;
    }
}
